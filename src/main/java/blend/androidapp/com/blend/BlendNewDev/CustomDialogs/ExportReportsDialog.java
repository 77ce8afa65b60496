/*
 * Shows a full-screen dialog with a DatePickerCustomView preset to a start and end date. When the
 * send button is tapped, it hands the picked range to the caller as two strings in
 * TimeFormat.yyyy_MM_dd. The constructor only stores the dates and the listener; onCreate, run on
 * first show, pushes the defaults into the picker. Backdrop taps and the cancel button only
 * dismiss, and taps inside the container are kept from reaching the backdrop.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomDialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils.TimeFormat;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.DatePickerCustomView;

public class ExportReportsDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout dialogParentRL;
    private RelativeLayout dialogContainerRL;
    private DatePickerCustomView datePickerCustomView;
    private Button sendToEmailButton;
    private Button cancelButton;
    private OnExportReportsDialogListener listener;
    /**
     * Stay empty strings when the four-argument constructor is not used, and are passed to the
     * picker unchanged.
     */
    private String defaultStartDate = "";
    private String defaultEndDate = "";

    public ExportReportsDialog(Context context) {
        super(context, android.R.style.Theme_Light);
    }

    public ExportReportsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ExportReportsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ExportReportsDialog(Context context, String startDate, String endDate, OnExportReportsDialogListener listener) {
        // Chaining here applies Theme_Light before the fields are set.
        this(context);
        defaultStartDate = startDate;
        defaultEndDate = endDate;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested ahead of setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_export_reports);
        if (getWindow() != null) {
            // The window fills the screen with a transparent background, so dialogParentRL covers
            // everything around the container and serves as the dismiss target.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(true);
        dialogParentRL = findViewById(R.id.dialogParentRL);
        dialogContainerRL = findViewById(R.id.dialogContainerRL);
        datePickerCustomView = findViewById(R.id.datePickerCustomView);
        sendToEmailButton = findViewById(R.id.sendToEmailButton);
        cancelButton = findViewById(R.id.cancelButton);
        // Has to follow the findViewById calls, because the picker can only receive the defaults
        // once it is bound.
        datePickerCustomView.setDefaultStartEndDates(defaultStartDate, defaultEndDate);
        dialogParentRL.setOnClickListener(this);
        dialogContainerRL.setOnClickListener(this);
        sendToEmailButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == dialogParentRL.getId()) {
            dismiss();
        } else if (v.getId() == sendToEmailButton.getId()) {
            // Each picked date is turned into millis through CalendarUtils.getCalendarForStartDate
            // and then formatted back to a string in TimeFormat.yyyy_MM_dd, so the listener gets
            // both ends of the range in one format.
            String startDate = TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(datePickerCustomView.getStartDate()).getTimeInMillis(), TimeFormat.yyyy_MM_dd);
            String endDate = TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(datePickerCustomView.getEndDate()).getTimeInMillis(), TimeFormat.yyyy_MM_dd);
            if (listener != null) {
                // The callback runs before dismiss, so the listener acts while the dialog is still
                // open.
                listener.onSendReportsToEmailClick(startDate, endDate);
            }
            dismiss();
        } else if (v.getId() == dialogContainerRL.getId()) {
            // clicks inside the container are consumed so the dialog stays open
        } else if (v.getId() == cancelButton.getId()) {
            dismiss();
        }
    }

    public interface OnExportReportsDialogListener {
        void onSendReportsToEmailClick(String startDate, String endDate);
    }
}
