package blend.androidapp.com.blend.BlendNewDev.Fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Fragments.AppBaseFragment;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.R;
import net.obdanor.template.network.CocoonNetworkResponse;
import net.obdanor.template.utilities.image.CocoonActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's own fragments. It is corelib's AppBaseFragment (page id, screen name,
 * interaction listener, recycler view, toolbar helpers, visibility tracking) with plain defaults
 * for its abstract parts, so a page only overrides what differs: a vertical linear list, the page
 * id as fragment id, no hiding bars and no sticky headers.
 *
 * Like the activities' CocoonActivity it also answers Volley requests (CocoonNetworkResponse),
 * keeps the handlers and parsers it started so they can be cancelled when the fragment stops, and
 * manages one alert dialog and one progress ("blend") dialog.
 */
public abstract class BaseFragment extends AppBaseFragment implements CocoonNetworkResponse {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * The fragment's inflated layout. Pages that keep their view between onCreateView calls
     * inflate it once into this field and return it again.
     */
    protected View rootView;

    private List<Handler> handlerList;
    private List<AsyncTask> parserList;

    private AlertDialog progressDialog;
    private AlertDialog alertDialog;

    public BaseFragment() {
        // Required empty public constructor
    }

    //******************************************************************************************************************
    // APP BASE FRAGMENT DEFAULTS
    //******************************************************************************************************************

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView recyclerView) {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public int getFragmentID() {
        return pageId;
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    //******************************************************************************************************************
    // HANDLERS AND PARSERS
    //******************************************************************************************************************

    /**
     * Pending callbacks of the handlers registered here are removed when the fragment stops.
     */
    protected void addHandler(Handler handler) {
        if (handlerList == null) {
            handlerList = new ArrayList<>();
        }
        handlerList.add(handler);
    }

    /**
     * Tasks registered here are cancelled, with interruption, when the fragment stops; a cancelled
     * task never reaches onPostExecute.
     */
    protected void addAsyncTask(AsyncTask asyncTask) {
        if (parserList == null) {
            parserList = new ArrayList<>();
        }
        parserList.add(asyncTask);
    }

    public void cancelAllParsersAndHandlers() {
        if (parserList != null) {
            for (AsyncTask asyncTask : parserList) {
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
            }
            parserList.clear();
        }
        if (handlerList != null) {
            for (Handler handler : handlerList) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            handlerList.clear();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelAllParsersAndHandlers();
    }

    @Override
    public void onDestroyView() {
        // Dialogs belong to the window of the view that goes away.
        hideAlertDialog();
        hideProgressDialog();
        super.onDestroyView();
    }

    //******************************************************************************************************************
    // TOASTS AND DIALOGS
    //******************************************************************************************************************

    protected void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int resource) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(resource), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean canShowDialog() {
        FragmentActivity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded();
    }

    /**
     * Not cancellable: only its button closes it. A previous alert is dismissed first.
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
        if (!canShowDialog()) {
            return;
        }
        hideAlertDialog();
        alertDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, onClickListener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    protected void showAlertDialogWithButton(String title, String message, String button, DialogInterface.OnClickListener onClickListener) {
        if (!canShowDialog()) {
            return;
        }
        hideAlertDialog();
        alertDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, onClickListener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    /**
     * The second (negative) button only closes the dialog.
     */
    protected void showAlertDialogWithTwoButtons(String title, String message, String button1, String button2, DialogInterface.OnClickListener onClickListener) {
        if (!canShowDialog()) {
            return;
        }
        hideAlertDialog();
        alertDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button1, onClickListener)
                .setNegativeButton(button2, null)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    protected void hideAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    protected void showProgressDialog() {
        showProgressDialog(null);
    }

    protected void showProgressDialog(String title) {
        if (!canShowDialog()) {
            return;
        }
        View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_dialog, null);
        hideProgressDialog();
        progressDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setView(progressView)
                .setCancelable(false)
                .create();
        progressDialog.show();
    }

    protected boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * The app's loading overlay: a non-cancellable dialog on a transparent window. It shares its
     * slot with the progress dialog, so either hide closes whichever shows, and a second show while
     * one is up does nothing.
     */
    protected void showBlendDialog() {
        if (isProgressDialogShowing() || !canShowDialog()) {
            return;
        }
        View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_dialog_, null);
        progressDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(null)
                .setView(progressView)
                .setCancelable(false)
                .create();
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected void hideBlendDialog() {
        hideProgressDialog();
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    //******************************************************************************************************************
    // VOLLEY (CocoonNetworkResponse)
    //******************************************************************************************************************

    /**
     * Pages that send Volley requests override this to handle their replies.
     */
    @Override
    public <T> void onResponse(T response, String tag) {
        Log.d(TAG, "Response for " + tag);
    }

    /**
     * Closes the loading dialog and shows the error's message, if it has one.
     */
    @Override
    public void onError(VolleyError error) {
        hideProgressDialog();
        String errorMessage = getErrorMessage(error);
        if (errorMessage != null && !errorMessage.isEmpty()) {
            showAlertDialog(null, errorMessage, null);
        }
    }

    /**
     * The message the server put in an error reply, worded as the host activity words it when the
     * host is a CocoonActivity: no connection; "File is too large" for 413; the "detail" of a JSON
     * object, else the first message of its first field; the first item of a JSON array. Null for
     * an error without a reply body.
     */
    public String getErrorMessage(VolleyError error) {
        if (error == null) {
            return null;
        }
        if (getActivity() instanceof CocoonActivity) {
            return ((CocoonActivity) getActivity()).getErrorMessage(error);
        }
        if (error instanceof NoConnectionError) {
            return isAdded() ? getString(R.string.no_internet_connection) : "No internet connection";
        }
        if (error.networkResponse == null || error.networkResponse.data == null) {
            return null;
        }
        String body = new String(error.networkResponse.data);
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        try {
            jsonObject = new JSONObject(body);
        } catch (JSONException e) {
            try {
                jsonArray = new JSONArray(body);
            } catch (JSONException e2) {
                // Neither form.
            }
        }
        if (jsonObject == null && jsonArray == null) {
            return error.networkResponse.statusCode == 413 ? "File is too large" : "Error";
        }
        String message;
        if (jsonObject != null) {
            message = jsonObject.optString("detail");
            if (message.isEmpty() && jsonObject.keys().hasNext()) {
                String key = jsonObject.keys().next();
                JSONArray fieldErrors = jsonObject.optJSONArray(key);
                message = fieldErrors != null ? fieldErrors.optString(0) : jsonObject.optString(key);
            }
        } else {
            message = jsonArray.optString(0);
        }
        return message.isEmpty() ? "An error occurred" : message;
    }
}
