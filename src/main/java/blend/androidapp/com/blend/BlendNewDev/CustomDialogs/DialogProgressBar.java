/*
 * Wraps a plain, non-cancelable Dialog that holds a horizontal ProgressBar and a text view echoing
 * the number, for an Activity to drive. The expected sequence is showDialog, then updateProgress
 * calls, then dismissDialog. Both show and dismiss reset the display to 0, so a reused instance
 * never starts from a stale value.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomDialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import blend.androidapp.com.blend.R;

public class DialogProgressBar {
    private final Activity activity;
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView percentageTV;
    private final Window window;

    public DialogProgressBar(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key does not close it; only dismissDialog does.
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_progressbar);
        this.progressBar = dialog.findViewById(R.id.progress_horizontal);
        this.percentageTV = this.dialog.findViewById(R.id.value123);
        this.window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showDialog() {
        setUIProgress(0);
        if (!this.dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        setUIProgress(0);
        if (this.dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void updateProgress(int progress) {
        setUIProgress(progress);
    }

    /**
     * The bar keeps its value within its own range, while the text shows the raw number unchanged.
     */
    private void setUIProgress(int progress) {
        progressBar.setProgress(progress);
        percentageTV.setText(String.valueOf(progress));
    }
}
