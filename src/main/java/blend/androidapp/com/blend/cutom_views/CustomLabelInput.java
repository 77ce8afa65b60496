/*
 * Shows a non-cancellable dialog with one text field for editing a label, then reports the result
 * through OnAddDeleteLabelListener. Callers pass the current label and, optionally, a date and
 * day, which are stored and handed back unchanged when a label is added. The keyboard's Done
 * action and the add button both run checkInput, which chooses between add and delete and then
 * closes the dialog. The cancel button closes it without telling the listener.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import blend.androidapp.com.blend.R;

public class CustomLabelInput implements View.OnClickListener, TextView.OnEditorActionListener {

    private final Context context;
    private AlertDialog alertDialog;
    private AppCompatEditText editText;
    private OnAddDeleteLabelListener listener;
    /**
     * Records whether the dialog opened without a label, so checkInput can tell clearing an
     * existing label (a delete) apart from leaving a new one blank.
     */
    private boolean wasLabelEmpty;
    /**
     * date and day keep the values from the last three-argument showDialog call; the one-argument
     * overload leaves them as they were.
     */
    private int day;
    private String date;

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the Done action is consumed; returning false for other actions lets the editor
        // apply its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            checkInput();
            return true;
        }
        return false;
    }

    public interface OnAddDeleteLabelListener {
        void onLabelAdded(String text, String date, int day);
        void onLabelDeleted();
    }

    public CustomLabelInput(Context context, OnAddDeleteLabelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog(String label, String date, int day) {
        this.date = date;
        this.day = day;
        showDialog(label);
    }

    public void showDialog(String label) {

        Boolean labelIsEmpty = label == null || label.isEmpty();
        wasLabelEmpty = labelIsEmpty;

        // A dialog still open from an earlier call is dismissed before the alertDialog reference
        // is replaced.
        hideAlertDialog();
        View v = LayoutInflater.from(context).inflate(R.layout.layout_label_input, null);

        editText = v.findViewById(R.id.editText);
        editText.setOnEditorActionListener(this);

        v.findViewById(R.id.cancelBtn).setOnClickListener(this);
        v.findViewById(R.id.addLabelBtn).setOnClickListener(this);

        hideAlertDialog();
        editText.setText(label);
        // Places the cursor after the existing text, e.g. at index 4 for "Work".
        if (label != null && !label.isEmpty()) {
            editText.setSelection(label.length());
        }
        // Built non-cancellable, so back presses and outside taps don't close it; only the
        // buttons, Done, or a later showDialog do.
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(null)
                .setView(v)
                .setCancelable(false)
                .create();

        alertDialog.show();

        try {
            // Widens the window to full width with content height; getWindow can return null,
            // which the catch logs.
            alertDialog.getWindow()
                    .setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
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
        switch (v.getId()) {
            case R.id.cancelBtn:
                hideAlertDialog();
                break;
            case R.id.addLabelBtn:
                checkInput();
                break;
        }
    }

    private void checkInput() {
        String strText = editText.getText().toString();

        if (listener != null) {
            // Delete is reported only when a label existed and the field is now empty. Every other
            // case reports an add with the text as typed, including a new label left blank:
            // opening with "" and confirming "" calls onLabelAdded("", date, day).
            if (!wasLabelEmpty && (strText == null || strText.isEmpty())) {
                listener.onLabelDeleted();
            } else {
                listener.onLabelAdded(strText, date, day);
            }
        }

        // The dialog closes after confirmation even when no listener is set.
        hideAlertDialog();
    }
}
