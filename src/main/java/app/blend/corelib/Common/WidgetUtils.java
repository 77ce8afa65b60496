package app.blend.corelib.Common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The core library's widget helpers, on top of the app's WidgetUtils (showToast and the others
 * are reachable through this class too): text-field checks, underlining, and keyboard/focus
 * clean-up.
 */
public class WidgetUtils extends blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils {

    /**
     * True when the field holds something other than white space.
     */
    public static boolean isTextInputEditTextNotEmpty(TextView textView) {
        return textView != null && textView.getText() != null && textView.getText().toString().trim().length() > 0;
    }

    /**
     * The field's text without surrounding white space; "" for a null field or text.
     */
    public static String getTextOfInputEditText(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    public static void underLineTextView(TextView textView) {
        if (textView != null) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Hides the keyboard of the activity context belongs to.
     */
    public static void hideSoftKeyboard(Context context) {
        KeyboardUtils.hideKeyboardIfOpened(findActivity(context));
    }

    /**
     * Empties the text field that has the focus in the activity context belongs to and takes the
     * focus from it.
     */
    public static void clearActiveFocusAndText(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).setText("");
        }
        if (focused != null) {
            focused.clearFocus();
        }
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }
}
