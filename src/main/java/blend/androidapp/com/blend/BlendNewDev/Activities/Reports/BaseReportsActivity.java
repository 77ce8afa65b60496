/*
 * Exports shift reports for a chosen date range by email and shows the server's answer as a toast.
 * showExportReportsPopup opens the date dialog, and its callback posts start_date and end_date to
 * the manager URL when MyProfile.isManager() is true, otherwise to the employee URL. A progress
 * dialog stays up from the post until onResponse matches the reply's key and
 * handleResponseExportReportEmail hides it.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Reports;

import android.os.Bundle;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.ExportReportsDialog;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.network.CallParams;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.network.CocoonJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public abstract class BaseReportsActivity extends BaseActivity {

    private static final String TAG = "BaseReportsActivity";

    // Response keys: request method id followed by the request URL
    private static final String POST_EXPORT_REPORTS_MANAGER_BAR_SHIFT_REQUEST = "1https://api.shiftapp.example/api/shifts/manager/reports/export_bar_shifts/";
    private static final String POST_EXPORT_REPORTS_EMPLOYEE_MY_SHIFT_REQUEST = "1https://api.shiftapp.example/api/shifts/employee/reports/export_my_shifts/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public <T> void onResponse(T response, String request_uri) {
        // Both export keys share one handler; any other key falls through and is ignored here, so
        // a subclass overriding this must call super for export replies to be handled.
        switch (request_uri) {
            case POST_EXPORT_REPORTS_EMPLOYEE_MY_SHIFT_REQUEST:
            case POST_EXPORT_REPORTS_MANAGER_BAR_SHIFT_REQUEST:
                handleResponseExportReportEmail(((JSONObject) response));
                break;
        }
    }

    protected void showExportReportsPopup(String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd) {
        // The dates given here only prefill the dialog; the request uses the dates passed to the
        // callback, so a range edited in the dialog is what gets sent.
        new ExportReportsDialog(this, start_date_yyyy_MM_dd, end_date_yyyy_MM_dd, (start_date, end_date) -> apiPostExportReportEmail(MyProfile.isManager() ? "https://api.shiftapp.example/api/shifts/manager/reports/export_bar_shifts/" : "https://api.shiftapp.example/api/shifts/employee/reports/export_my_shifts/", start_date, end_date)).show();
    }

    private void apiPostExportReportEmail(String requestUri, String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd) {
        JSONObject params = new JSONObject();
        try {
            params.put("start_date", start_date_yyyy_MM_dd);
            params.put("end_date", end_date_yyyy_MM_dd);
            // method(1) and the URL together form the key that onResponse matches, so changing the
            // method id or a URL here means changing the matching constant too.
            CocoonJsonRequest.with(requestUri, this)
                    .method(1)
                    .jsonObject(params)
                    .headers(CallParams.getHeadersWithBar())
                    .callAsync();
            // Shown only after the request is queued; if building the params throws, neither the
            // request nor the dialog happens.
            showBlendDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleResponseExportReportEmail(JSONObject jsonObject) {
        // A reply with non_field_errors shows that text whatever success says; otherwise
        // {"success": true} gives sent_successful, while false or a missing or null success gives
        // sent_unsuccessful.
        String errorMessage = jsonObject.isNull("non_field_errors") ? null : jsonObject.optString("non_field_errors");
        if (Objects.isNull(errorMessage)) {
            showToast(getString(jsonObject.isNull("success") || (!jsonObject.optBoolean("success")) ? R.string.sent_unsuccessful : R.string.sent_successful));
        } else {
            showToast(errorMessage);
        }
        // Runs on both branches, so every handled export reply closes the dialog opened in
        // apiPostExportReportEmail.
        hideBlendDialog();
    }
}
