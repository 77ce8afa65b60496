/*
 * Base fragment that inflates a layout chosen by subclasses, stops registered handlers and async
 * tasks with the lifecycle, and offers toasts, alert and progress dialogs and the mapping of
 * network errors to text. onCreateView inflates getLayoutResource() when it is not -1 and then
 * calls init, so subclasses can look up views in init or later through findViewById on rootView.
 * Registered AsyncTasks are cancelled in onPause and Handler callbacks are cleared in
 * onDestroyView. onError, which overrides the request base class, hides the progress dialog and
 * shows getErrorMessage's text in an alert.
 */
package net.obdanor.template.utilities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.obdanor.template.R;
import net.obdanor.template.network.RequestFragment;
import net.obdanor.template.utilities.image.CocoonActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CocoonFragment extends RequestFragment {
    private static final String TAG = CocoonFragment.class.getSimpleName();
    /**
     * Created lazily by addHandler and null until the first registration, which is why the cancel
     * loop checks for null.
     */
    private List<Handler> handlerList;
    /**
     * Tasks stay in this list after they are cancelled or finished; nothing removes them.
     */
    private List<AsyncTask> parserList;

    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    public boolean isVisible;
    protected View rootView;

    /**
     * One progress dialog and one alert are tracked at a time; each show method dismisses the
     * previous one before replacing the field.
     */
    private AlertDialog progressDialog;
    private AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -1 is the default from getLayoutResource and means the subclass gives no layout, so the
        // parent's view is used instead.
        if (getLayoutResource() != -1) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // init runs after rootView is assigned, so findViewById already works inside it.
        init(savedInstanceState);
        return rootView;
    }

    protected void init(Bundle savedInstanceState) {

    }

    protected void addHandler(Handler handler) {
        if (handlerList == null)
            handlerList = new ArrayList<>();
        handlerList.add(handler);
    }

    protected void addAsyncTask(AsyncTask asyncTask) {
        if (parserList == null)
            parserList = new ArrayList<>();
        parserList.add(asyncTask);
    }

    private void cancelAllHandlers() {
        if (handlerList != null)
            for (Handler handler : handlerList) {
                // Passing null removes every pending callback and message of that handler, so
                // delayed work cannot run against a destroyed view.
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
            }
    }

    private void cancelAllParsers() {
        if (parserList != null)
            for (AsyncTask asyncTask : parserList) {
                if (asyncTask != null)
                    asyncTask.cancel(true);
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause means a task started before a pause never delivers its result, even
        // if the fragment resumes.
        cancelAllParsers();
    }

    @Override
    public void onDestroyView() {
        cancelAllHandlers();
        super.onDestroyView();
    }

    protected int getLayoutResource() {
        return -1;
    }

    /**
     * Returns null until onCreateView has set rootView, or when no view was created.
     */
    protected View findViewById(int viewId) {
        if (rootView == null)
            return null;
        return rootView.findViewById(viewId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void setTitle(String title) {
        try {
            // If the host is another activity type or the fragment is detached, the title stays
            // unchanged and the exception is only printed.
            getCocoonActivity().setTitle(title);
        } catch (CocoonException e) {
            e.printStackTrace();
        }
    }

    protected void showToast(String message) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resource) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), getString(resource), Toast.LENGTH_SHORT).show();
    }

    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
        // The dialog cannot be cancelled by back or outside touch, so the user has to press the
        // button; a null listener just dismisses it.
        hideAlertDialog();
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, onClickListener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    protected void showAlertDialogWithButton(String title, String message, String button, DialogInterface.OnClickListener onClickListener) {
        hideAlertDialog();
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, onClickListener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    /**
     * The negative button has no listener and only dismisses, so onClickListener receives only
     * positive presses.
     */
    protected void showAlertDialogWithTwoButtons(String title, String message, String button1, String button2, DialogInterface.OnClickListener onClickListener) {
        hideAlertDialog();
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button1, onClickListener)
                .setNegativeButton(button2, null)
                .setCancelable(false)
                .create();
        alertDialog.show();

    }

    protected void hideAlertDialog() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    protected void showProgressDialog() {
        if (getActivity() != null) {
            View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_dialog, null);
            // The previous dialog is dismissed after the new view is inflated and before the new
            // dialog is built.
            hideProgressDialog();
            progressDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(null)
                    .setView(progressView)
                    .setCancelable(false)
                    .create();
            progressDialog.show();
        }
    }

    protected boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Uses a second layout and makes the dialog window transparent after showing it, so only the
     * layout's own content is visible; a missing window is caught and printed.
     */
    protected void showBlendDialog() {
        hideProgressDialog();
        if (getActivity() != null) {
            View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_dialog_, null);
            progressDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(null)
                    .setView(progressView)
                    .setCancelable(false)
                    .create();
            progressDialog.show();
            try {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    protected void hideBlendDialog() {
        hideProgressDialog();
    }

    /**
     * Same as showProgressDialog() but with a title above the progress view.
     */
    protected void showProgressDialog(String title) {
        if (getActivity() != null) {
            View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_dialog, null);
            hideProgressDialog();
            progressDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setView(progressView)
                    .setCancelable(false)
                    .create();
            progressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Throws when getActivity() is null as well as when the host is another activity class, since
     * instanceof is false for null.
     */
    private CocoonActivity getCocoonActivity() throws CocoonException {
        CocoonActivity cocoonActivity = null;
        if (getActivity() instanceof CocoonActivity)
            cocoonActivity = (CocoonActivity) getActivity();
        else
            throw new CocoonException("Parent activity should extend CocoonActivity to use this method");
        return cocoonActivity;
    }

    @Override
    public void onError(VolleyError error) {
        // Every error hides the progress dialog, but an alert appears only when getErrorMessage
        // returns non-empty text, so errors with no response body show nothing.
        hideProgressDialog();
        String errorMessage = getErrorMessage(error);
        if (errorMessage != null && !errorMessage.isEmpty())
            showAlertDialog(null, errorMessage, null);
    }

    /**
     * A missing connection gives fixed text and a response without body data gives null. Otherwise
     * the body is tried as a JSON object and as a JSON array; if both fail the result is "Error".
     * An object yields its "detail" text, or else the first message of the first field's array; an
     * array yields its first element; empty text becomes "An error occurred". Example:
     * {"email":["Invalid address."]} gives "Invalid address.". error itself must not be null.
     */
    public String getErrorMessage(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return "No internet connection";
        } else if (error.networkResponse != null && error.networkResponse.data != null) {
            Log.d("Error message", " : " + new String(error.networkResponse.data));
            JSONObject jsonObjectError = null;
            JSONArray jsonArrayError = null;
            try {
                jsonObjectError = new JSONObject(new String(error.networkResponse.data));
            } catch (JSONException e) {
                e.printStackTrace();
                // Any body fails at least one of the two parses, so every 413 response with data
                // ends in "File is too large", whatever the body holds.
                if (error.networkResponse.statusCode == 413) {
                    return "File is too large";
                }
            }
            try {
                jsonArrayError = new JSONArray(new String(error.networkResponse.data));
            } catch (JSONException e) {
                e.printStackTrace();
                if (error.networkResponse.statusCode == 413) {
                    return "File is too large";
                }
            }

            if (jsonObjectError == null && jsonArrayError == null) {
                return "Error";
            } else {
                String properError = "";
                if (jsonObjectError != null) {
                    // optString returns "" when "detail" is absent, which triggers the fallback
                    // below.
                    String errorMessage = jsonObjectError.optString("detail");
                    if (errorMessage.isEmpty()) {
                        // Fall back to the first message of the first field error
                        Iterator<String> iterator = jsonObjectError.keys();
                        // Only the first key in iteration order is looked at, and only if its
                        // value is an array.
                        if (iterator.hasNext()) {
                            String value = iterator.next();
                            JSONArray jsonArray = jsonObjectError.optJSONArray(value);
                            if (jsonArray != null)
                                errorMessage = jsonArray.optString(0);
                        }
                    }
                    properError = errorMessage;
                } else {
                    properError = jsonArrayError.optString(0);
                }
                return properError.isEmpty() ? "An error occurred" : properError;
            }
        } else {
            return null;
        }
    }
}
