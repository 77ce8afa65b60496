package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window helpers.
 */
public class PopupUtils {

    private PopupUtils() {
    }

    /**
     * An empty popup window that takes focus and closes on a touch outside it or on back. It has
     * a transparent background, so only the content set on it shows. Content and size are the
     * caller's; it starts at wrap content.
     */
    public static PopupWindow newBasicPopupWindow(Context context) {
        PopupWindow window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return window;
    }
}
