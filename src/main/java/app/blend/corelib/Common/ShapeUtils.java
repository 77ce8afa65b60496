package app.blend.corelib.Common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Backgrounds drawn in code: filled shapes with a stroke.
 */
public class ShapeUtils {

    /**
     * Gives view an oval background filled with fillColor and outlined with a strokeWidthDps wide
     * stroke of strokeColor; a width of 0 draws no outline.
     */
    public static void setOvalViewWithStroke(View view, Context context, int fillColor, int strokeWidthDps, int strokeColor) {
        if (view == null || context == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        if (strokeWidthDps > 0) {
            drawable.setStroke(Util.dpsToPixels(context, strokeWidthDps), strokeColor);
        }
        view.setBackground(drawable);
    }

    /**
     * Gives view a rounded background (corner radius cornerRadiusDps, so a small view with a large
     * radius is drawn as a pill or oval) filled with fillColor and outlined with a strokeWidthDps
     * wide stroke of strokeColor; a width of 0 draws no outline.
     */
    public static void setOvalViewWithStroke(View view, Context context, int fillColor, int cornerRadiusDps, int strokeWidthDps, int strokeColor) {
        if (view == null || context == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(Util.dpsToPixels(context, cornerRadiusDps));
        drawable.setColor(fillColor);
        if (strokeWidthDps > 0) {
            drawable.setStroke(Util.dpsToPixels(context, strokeWidthDps), strokeColor);
        }
        view.setBackground(drawable);
    }
}
