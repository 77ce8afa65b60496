/*
 * Static helpers that adjust existing views and measure text. The font methods ask FontUtils for a
 * Typeface by style enum. They either apply it to tab labels, or measure text with it in pixels
 * and convert the width to dp through Util. Other helpers reach into widget internals, such as
 * NumberPicker's wheel paint and TabLayout's child tree. If something goes wrong, try/catch makes
 * them do nothing, or return 0 for the measurements.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Common.Util;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class WidgetUtils {

    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        try {
            // Before Android 10 (API 29), NumberPicker has no public text color setter. So the
            // wheel Paint, read by reflection from a private field, and the EditText showing the
            // current value are both recolored, and the invalidate redraws the wheel with the new
            // Paint.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                } catch (Exception e) {
                    // A missing field only logs a warning, so the EditText is still recolored.
                    Log.w("setNumPickerTextColor", e);
                }

                final int count = numberPicker.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = numberPicker.getChildAt(i);
                    if (child instanceof EditText) {
                        ((EditText) child).setTextColor(color);
                    }
                }
                numberPicker.invalidate();
            } else {
                numberPicker.setTextColor(color);
            }
        } catch (Exception ignore) {

        }
    }

    public static void setViewScrollingFlags(View view, boolean setScrolling) {
        if (view != null && view.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) view.getLayoutParams();
            if (setScrolling) {
                // Scroll plus enterAlways lets the view scroll off with the content and come back
                // on any downward scroll. Flags of 0 keep it fixed in place.
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            } else {
                params.setScrollFlags(0);
            }
            // Setting the params again makes the view apply the changed flags.
            view.setLayoutParams(params);
        }
    }
    public static void setSwipeRefreshLayoutRefreshing(SwipeRefreshLayout swipeRefreshLayout, boolean isRefreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }
    public static void showToast(Context context, String message) {
        // A null or empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
    public static void showToast(Context context, String message, int gravity, int toastLength) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(context, message, toastLength);
            // Both offsets are zero, so the toast sits exactly where the gravity puts it.
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }
    public static void removeAllItemDecorators(RecyclerView recyclerView) {
        if (recyclerView != null) {
            try {
                // Always removes index 0, because the remaining decorations shift down after each
                // removal. Removing by a rising index would skip every other one.
                while (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
            } catch (Exception ignore) {
            }
        }

    }

    public static void changeTabsLayoutFontStyle(Context context, TabLayout tabLayout, FontUtils.FontStyle fontStyle, int sp) {
        try {
            if (tabLayout == null || context == null) return;
            // Expects the tab strip to be the TabLayout's first child, with one ViewGroup per tab
            // inside it. Any other structure throws a ClassCastException, which the catch absorbs,
            // possibly after some tabs were already changed.
            ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
            int viewGroupChildCount = viewGroup.getChildCount();
            for (int i = 0; i < viewGroupChildCount; i++) {
                ViewGroup vgTab = (ViewGroup) viewGroup.getChildAt(i);
                int vgTabChildCount = vgTab.getChildCount();
                for (int j = 0; j < vgTabChildCount; j++) {
                    View tabViewChild = vgTab.getChildAt(j);
                    // Every TextView in a tab gets the same typeface and sp size.
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(FontUtils.getInstance(context).getFontByEnum(fontStyle));
                        ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
                    }
                }
            }
        } catch (Exception ignore) {

        }
    }
    public static int getTextWidthInDps(Context context, String text, FontUtils.FontStyle fontStyle, int sp, Paint.Cap strokeCap) {
        int  widthIndps = 0;
        try {
            Typeface typeface = FontUtils.getInstance(context).getFontByEnum(fontStyle);
            // Converts sp to pixels with the display's scaled density, so the user's font scale
            // changes the result.
            float textSizeInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
            Paint paint = new Paint();
            paint.setTextSize(textSizeInPixels);
            paint.setTypeface(typeface);
            paint.setStrokeCap(strokeCap);
            // A null text or context throws, and the method returns 0.
            int textWidth = (int) paint.measureText(text, 0, text.length());

            return Util.pixelsToDps(context, textWidth);
        } catch (Exception ignore) {

        }

        return widthIndps;
    }

    public static int getButtonTextWidthInDps(Context context, String buttonTitle, FontUtils.FontStyle fontStyle, int sp, boolean isAllCapsMode, int marginInDps) {
        int  widthIndps = 0;
        try {
            Typeface typeface = FontUtils.getInstance(context).getFontByEnum(fontStyle);

            Button btnTmp = new Button(context);
            btnTmp.setTypeface(typeface);
            btnTmp.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            btnTmp.setAllCaps(isAllCapsMode);
            btnTmp.setText(buttonTitle);
            // Measures the text as it is shown. With all caps on, the transformation uppercases
            // it, so "Save" is measured as "SAVE".
            CharSequence shownTitle = btnTmp.getTransformationMethod() != null ? btnTmp.getTransformationMethod().getTransformation(buttonTitle, btnTmp) : buttonTitle;
            int btnWidth = (int) btnTmp.getPaint().measureText(shownTitle, 0, shownTitle.length());
            int gap = Util.dpsToPixels(context, marginInDps);
            // Only the text width plus the margin is counted; the button's own padding is left
            // out.
            int availableWidth = btnWidth + gap;
            return Util.pixelsToDps(context, availableWidth);
        } catch (Exception ignore) {
        }

        return widthIndps;
    }
}
