/*
 * Shows a modal AlertDialog with title, message and two buttons. One listener receives both clicks
 * and tells them apart by its which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE).
 * setCancelable(false) stops back presses from dismissing the dialog.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    public static void showAlertDialogWithNegPosButtons(Context context, String title, String message, String posButton, String negButton, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(posButton, onClickListener)
                .setNegativeButton(negButton, onClickListener)
                .setCancelable(false)
                .create()
                .show();
    }
}
