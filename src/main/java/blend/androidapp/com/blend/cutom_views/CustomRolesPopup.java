/*
 * Shows a non-cancellable dialog that displays a roles string and closes when its OK button is
 * tapped. Each showDialog call dismisses any dialog this instance opened earlier before building a
 * new one, so only the latest stays on screen.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import blend.androidapp.com.blend.R;

public class CustomRolesPopup implements View.OnClickListener {

    private final Context context;
    private AlertDialog alertDialog;

    public CustomRolesPopup(Context context) {
        this.context = context;
    }

    public void showDialog(String rolesStr) {

        hideAlertDialog();
        View v = LayoutInflater.from(context).inflate(R.layout.layout_custom_roles_popup, null);

        v.findViewById(R.id.okButton).setOnClickListener(this);
        ((TextView)v.findViewById(R.id.rolesText)).setText(rolesStr);
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(null)
                .setView(v)
                .setCancelable(false)
                .create();

        alertDialog.show();

        try {
            // Sizes the window to its content and makes its background transparent, so only the
            // inflated layout is drawn; a null window is caught and logged.
            Window window = alertDialog.getWindow();
            window.setLayout(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            FrameLayout.LayoutParams parent = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            parent.gravity = Gravity.CENTER;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void hideAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // OK is the only view given this listener, and because the dialog is non-cancellable it is
        // the only way to close it.
        hideAlertDialog();
    }
}
