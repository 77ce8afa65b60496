/*
 * Base activity for the app's screens, extending RequestActivity. It reports lifecycle steps to
 * the CocoonApplication singleton, and attachBaseContext applies the stored language and ViewPump
 * wrapping before any view is created. Subclasses register Handlers and AsyncTasks, whose pending
 * work is cancelled in onStop. It shows at most one alert dialog and one progress dialog at a
 * time, each held in a field and dismissed before being replaced. Volley failures reach onError,
 * where getErrorMessage turns the response body into text shown in an alert.
 */
package net.obdanor.template.utilities.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.blend.corelib.Common.ActivityUtils;
import app.blend.corelib.Common.LocaleHelper;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.R;
import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.network.RequestActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CocoonActivity extends RequestActivity {
    /**
     * Window in milliseconds within which a second back press leaves the app.
     */
    private static final long BACK_PRESS_EXIT_DELAY = 1500;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread
     * constructing the activity. It is not in handlerList, so onStop does not clear it.
     */
    private Handler mHandler = new Handler();
    private boolean mCanExit = false;
    /**
     * Created lazily on first add. Entries are never removed, so each later stop cancels the same
     * objects again.
     */
    private List<Handler> handlerList;
    private List<AsyncTask> parserList;
    /**
     * Each field holds only the most recent dialog of its kind; the show methods dismiss the
     * previous one first.
     */
    private AlertDialog progressDialog, alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the onActivityResume and onActivityPause calls below, letting the application
        // track this activity.
        CocoonApplication.getInstance().onActivityCreate(this);
    }

    /**
     * The framework calls this overload only for activities declared with persistableMode. It
     * lowers the shared Configuration object's font scale to 1 in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Configuration configuration = getResources().getConfiguration();
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the application is told of the resume, so font scale is capped on every
        // return to the screen.
        adjustFontScale(getResources().getConfiguration());
        CocoonApplication.getInstance().onActivityResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        CocoonApplication.getInstance().onActivityPause(this);
    }

    /**
     * Takes a color resource id, not a color value. Android draws the status bar color only with
     * system bar backgrounds enabled and translucent status cleared, hence the two flag calls
     * first.
     */
    protected void setStatusBarColor(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,color));
    }



    /**
     * Caps font scale at 1 and recomputes scaledDensity as scale times density. With density 2.0
     * and font scale 1.3, scaledDensity becomes 2.0 instead of 2.6. Scales of 1 or below are left
     * alone.
     */
    private void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale > 1.0) {
            configuration.fontScale=1;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            createConfigurationContext(configuration);
        }
    }

    /**
     * Duplicates are allowed, and a null entry is skipped at cancel time.
     */
    protected void addHandler(Handler handler) {
        if (handlerList == null) handlerList = new ArrayList<>();
        handlerList.add(handler);
    }

    protected void addAsyncTask(AsyncTask parser) {
        if (parserList == null) parserList = new ArrayList<>();
        parserList.add(parser);
    }

    private void cancelAllHandlers() {
        if (handlerList != null) {
            for (Handler handler : handlerList) {
                if (handler != null) {
                    // A null token removes every pending callback and message on that handler.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    private void cancelAllParsers() {
        if (parserList != null) {
            for (AsyncTask parser : parserList) {
                if (parser != null) {

                    // Passing true allows the worker thread of a running task to be interrupted.
                    parser.cancel(true);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so work registered earlier does not deliver results to a screen that
        // is no longer visible.
        cancelAllParsers();
        cancelAllHandlers();
    }

    /**
     * Same cleanup as onStop, available to callers outside the lifecycle.
     */
    public void cancelAllParsersAndHandlers() {
        cancelAllParsers();
        cancelAllHandlers();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int msgResId) {
        Toast.makeText(this, getString(msgResId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only this variant lets the caller choose cancelability. A null listener leaves the OK button
     * to just dismiss the dialog.
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        hideAlertDialog();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .setCancelable(cancelable)
                .create();
        alertDialog.show();
    }


    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
        hideAlertDialog();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    protected void showAlertDialogWithButton(String title, String message, String button, DialogInterface.OnClickListener listener) {
        hideAlertDialog();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    /**
     * The negative button has no listener, so it only dismisses; the listener hears the positive
     * button alone.
     */
    protected void showAlertDialogWithTwoButtons(String title, String message, String positiveButtonText, String negativeButton, DialogInterface.OnClickListener listener) {
        hideAlertDialog();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButton, null)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }


    /**
     * One listener serves both buttons; it tells them apart by the which argument, BUTTON_POSITIVE
     * or BUTTON_NEGATIVE.
     */
    protected void showAlertDialogWithNegPosButtons(String title, String message, String positiveButtonText, String negativeButton, DialogInterface.OnClickListener listener) {
        hideAlertDialog();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButton, listener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the language must come from the application singleton. An empty
        // value falls back to "en".
        String lang = CocoonApplication.getInstance().getSelectedLanguage();
        if (TextUtils.isEmpty(lang))
            lang = Locale.ENGLISH.getLanguage();
        Context context = LocaleHelper.setLanguage(newBase, new Locale(lang));
        // ViewPump wraps the localized context, so inflation in this activity passes through
        // ViewPump interceptors while resources use the chosen locale.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    /**
     * The field is not cleared, so later calls may dismiss an already-dismissed dialog.
     */
    protected void hideAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void showProgressDialog() {

        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog, null);
        // The new view is inflated before the old dialog is dismissed; unlike showBlendDialog, an
        // open progress dialog is always replaced.
        hideProgressDialog();


        progressDialog = new AlertDialog.Builder(this)
                .setTitle(null)
                .setView(v)
                .setCancelable(false)
                .create();
        progressDialog.show();
    }


    @Override
    public void showProgressDialog(String title) {

        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog, null);
        hideProgressDialog();


        progressDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(v)
                .setCancelable(false)
                .create();
        progressDialog.show();
    }

    /**
     * Public alias for showBlendDialog.
     */
    public void showBDialog() {
        showBlendDialog();
    }

    /**
     * Public alias for hideBlendDialog.
     */
    public void hideBDialog() {
        hideBlendDialog();
    }

    protected void showBlendDialog() {
        // Repeated calls while a progress dialog is visible do nothing, so overlapping requests
        // share one dialog.
        if (progressDialog != null && progressDialog.isShowing()) return;
        // Skipped whenever ActivityUtils.isActivityFinishingOrDestroyed reports true for this
        // activity.
        if (ActivityUtils.isActivityFinishingOrDestroyed(CocoonActivity.this))
            return;



        // Uses the layout_progress_dialog_ layout, not the one used by showProgressDialog.
        View v = LayoutInflater.from(CocoonActivity.this).inflate(R.layout.layout_progress_dialog_, null);
        hideProgressDialog();

        progressDialog = new AlertDialog.Builder(CocoonActivity.this)
                .setTitle(null)
                .setView(v)
                .setCancelable(false)
                .create();
        progressDialog.show();
        try {
            // Colour 0 is fully transparent, so only the inflated layout is visible. A null window
            // is caught and logged.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    protected void hideBlendDialog() {
        hideProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        // Dismissal also runs while the activity is finishing, so the dialog window is released;
        // it is skipped once the activity is destroyed.
        if ((progressDialog != null) && !isDestroyed())
            progressDialog.dismiss();
    }

    protected void doubleBackPressExit() {
        // The first press shows a toast and opens the window; a second press within 1500 ms sends
        // the task to the back without finishing the activity. For example, presses at 0 and 1000
        // ms exit, while presses at 0 and 2000 ms show the toast twice.
        if (mCanExit) {
            moveTaskToBack(true);
        } else {
            Toast.makeText(this, R.string.press_back_again_to_exit,
                    Toast.LENGTH_SHORT).show();
            mCanExit = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCanExit = false;
                }
            }, BACK_PRESS_EXIT_DELAY);
        }

    }

    protected Fragment getCurrentFragment() {
        // -1 is the "no container" value returned by getContainerViewId unless a subclass
        // overrides it.
        if (getContainerViewId() == -1)
            return null;
        return getSupportFragmentManager().findFragmentById(getContainerViewId());
    }

    public void showErrorDialog(String errorMessage) {
        hideProgressDialog();
        // Empty messages and finishing activities get no dialog, though the progress dialog is
        // still hidden.
        if (!TextUtils.isEmpty(errorMessage) && !isFinishing()) {
            showAlertDialog(null, errorMessage, null);

        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        hideProgressDialog();
        String errorMessage = getErrorMessage(volleyError);
        // A null result from getErrorMessage, meaning no response body, shows nothing.
        if (errorMessage != null && !errorMessage.isEmpty() && !isFinishing()) {
            showAlertDialog(null, errorMessage, null);
        }
    }

    /**
     * Order of cases: NoConnectionError gives the no-internet string. A body is parsed first as an
     * object and then as an array, independently. Status 413 with a body that is not JSON gives
     * "File is too large". If neither parse succeeds the result is "Error". An object yields its
     * "detail" field, or its whole text if that is empty, so {"detail":"Bad token"} gives "Bad
     * token" and {"code":5} gives {"code":5}. An array yields its first element as text. A missing
     * response or body gives null.
     */
    public String getErrorMessage(VolleyError error) {
        try {
            if (error instanceof NoConnectionError) {
                return getString(R.string.no_internet_connection);
            }
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && error.networkResponse.data != null) {
                Log.d("Error message", " : " + new String(error.networkResponse.data));
                JSONObject errorResponseObject = null;
                JSONArray errorResponseArray = null;
                try {
                    errorResponseObject = new JSONObject(new String(error.networkResponse.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (error.networkResponse.statusCode == 413) {
                        return "File is too large";
                    }
                }
                try {
                    // Also runs when the object parse succeeded; that failure is logged, and the
                    // 413 check cannot return here because errorResponseObject is already set.
                    errorResponseArray = new JSONArray(new String(error.networkResponse.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (error.networkResponse.statusCode == 413) {
                        return "File is too large";
                    }
                }
                String errorMsg;
                if (errorResponseObject == null && errorResponseArray == null) {
                    return "Error";
                } else if (errorResponseObject != null) {
                    errorMsg = errorResponseObject.optString("detail");
                    if (errorMsg.isEmpty()) {
                        errorMsg = errorResponseObject.toString();
                    }

                } else {
                    // optString(0) returns an empty string for an empty array, which the check
                    // below replaces with the generic message.
                    errorMsg = errorResponseArray.optString(0);

                }
                if (errorMsg.isEmpty()) {
                    errorMsg = getString(R.string.an_error_occured);
                }
                return errorMsg;
            }
            return null;
        } catch (Exception e) {
            // Any unexpected failure while reading the response falls back to the generic message
            // instead of propagating to onError.
            return getString(R.string.an_error_occured);
        }

    }

    /**
     * Subclasses with a fragment container return its view id so getCurrentFragment can find the
     * fragment.
     */
    public int getContainerViewId() {
        return -1;
    }

    /**
     * Overloads rather than overrides Activity's setTitle(CharSequence). A call whose argument is
     * typed String resolves here and has no effect unless a subclass overrides it.
     */
    public void setTitle(String title) {

    }
}
