package app.blend.corelib.Common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Recolouring a view's background while keeping its shape (rounded corners, ovals).
 */
public class DrawableUtils {

    /**
     * Colours view's background with the colour resource colorRes.
     */
    public static void setDrawableBackgroundColor(View view, Context context, int colorRes) {
        if (view == null || context == null) {
            return;
        }
        setDrawableBackgroundColorInt(view, context, ContextCompat.getColor(context, colorRes));
    }

    /**
     * Colours view's background with the ARGB colour. A shape background keeps its shape and
     * only changes its fill; a view without a background gets a plain colour.
     */
    public static void setDrawableBackgroundColorInt(View view, Context context, int color) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background == null) {
            view.setBackgroundColor(color);
            return;
        }
        background = background.mutate();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        } else if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(color);
        } else {
            background.setTintList(ColorStateList.valueOf(color));
        }
        view.setBackground(background);
    }
}
