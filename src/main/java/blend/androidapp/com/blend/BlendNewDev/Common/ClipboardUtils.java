package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import blend.androidapp.com.blend.R;

public class ClipboardUtils {

    /**
     * Replaces whatever is on the primary clipboard and shows a confirmation toast on every call,
     * so callers need no toast of their own.
     */
    public static void copyText(Context context, String text) {
        // Get the ClipboardManager
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // Create a ClipData object (label can be anything, here it's "Text")
        ClipData clip = ClipData.newPlainText("Text", text);

        // Set the primary clipboard data
        clipboard.setPrimaryClip(clip);

        // Show a success message
        Toast.makeText(context, context.getString(R.string.success_copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }
}
