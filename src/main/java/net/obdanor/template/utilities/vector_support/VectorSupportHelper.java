/*
 * Reads the VectorSupport styleable attributes from a view's AttributeSet and applies them to that
 * view. The four side attributes become its start, top, end and bottom compound drawables. When
 * srcCompat is set, it is inflated as a VectorDrawableCompat against the view's theme and set as
 * the background. All work happens in the constructor, so callers create an instance and discard
 * it.
 */
package net.obdanor.template.utilities.vector_support;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import net.obdanor.template.R;

@SuppressWarnings("ALL")
public class VectorSupportHelper {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    VectorSupportHelper(View view, AttributeSet attrs) {
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.VectorSupport);
        Resources.Theme theme = view.getContext().getTheme();
        try {
            // getResourceId returns 0 for an attribute that was not given, and a 0 passed on below
            // leaves that side without a drawable.
            int vectorDrawStartResId = typedArray.getResourceId(R.styleable.VectorSupport_drawableStart, 0);
            int vectorDrawTopResId = typedArray.getResourceId(R.styleable.VectorSupport_drawableTop, 0);
            int vectorDrawEndResId = typedArray.getResourceId(R.styleable.VectorSupport_drawableEnd, 0);
            int vectorDrawBottomResId = typedArray.getResourceId(R.styleable.VectorSupport_drawableBottom, 0);

            int vectorDrawBackgroundResId = typedArray.getResourceId(R.styleable.VectorSupport_srcCompat, 0);
            VectorDrawableCompat vectorDrawableCompatBackground = null;
            // Only a non-zero ID is inflated; with none set, the background stays as the super
            // constructor left it.
            if (vectorDrawBackgroundResId != 0) {
                vectorDrawableCompatBackground = VectorDrawableCompat.create(view.getResources(), vectorDrawBackgroundResId, theme);
            }

            // The four IDs are passed in start, top, end, bottom order; a view of any other type
            // gets no compound drawables.
            if (view instanceof AppCompatTextView) {
                ((AppCompatTextView) view).setCompoundDrawablesWithIntrinsicBounds
                        (vectorDrawStartResId, vectorDrawTopResId, vectorDrawEndResId, vectorDrawBottomResId);
            } else if (view instanceof AppCompatEditText) {
                ((AppCompatEditText) view).setCompoundDrawablesWithIntrinsicBounds
                        (vectorDrawStartResId, vectorDrawTopResId, vectorDrawEndResId, vectorDrawBottomResId);
            } else if (view instanceof AppCompatButton) {
                ((AppCompatButton) view).setCompoundDrawablesWithIntrinsicBounds
                        (vectorDrawStartResId, vectorDrawTopResId, vectorDrawEndResId, vectorDrawBottomResId);
            }
            if (vectorDrawableCompatBackground != null) {
                view.setBackground(vectorDrawableCompatBackground);
            }

        } finally {
            // Recycled in finally so the TypedArray is returned even if inflating a drawable
            // throws.
            typedArray.recycle();
        }

    }

}
