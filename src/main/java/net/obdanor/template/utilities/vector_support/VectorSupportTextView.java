/*
 * Text view that, when inflated from XML, passes its attributes to VectorSupportHelper so vector
 * drawables from the VectorSupport attributes become its compound drawables or background.
 */
package net.obdanor.template.utilities.vector_support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

public class VectorSupportTextView extends AppCompatTextView {

    static {
        // Turns on the app-wide AppCompat flag for loading vectors from resources before any
        // instance is built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public VectorSupportTextView(Context context) {
        // Built from code there are no attributes to read, so the helper is not run.
        super(context);
    }

    public VectorSupportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new VectorSupportHelper(this, attrs);
    }

    public VectorSupportTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new VectorSupportHelper(this, attrs);
    }


}
