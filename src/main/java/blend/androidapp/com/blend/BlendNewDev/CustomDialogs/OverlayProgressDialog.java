/*
 * Wraps a non-cancelable ProgressDialog that shows a message. showDialog updates the message even
 * when the dialog is already showing, and show and dismiss are each skipped when the dialog is
 * already in that state.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomDialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class OverlayProgressDialog {
    private final Context context;
    private final ProgressDialog pd;

    public OverlayProgressDialog(Context context) {
        this.context = context;
        this.pd = new ProgressDialog(context);
        this.pd.setIndeterminate(false);
        this.pd.setCancelable(false);
    }

    public void showDialog(String message) {
        pd.setMessage(message);
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    public void dismissDialog() {
        if (pd.isShowing()) {
            pd.dismiss();
        }
    }
}
