/*
 * Extends the Material text input layout so that, whenever error display is switched on, the error
 * label is stretched to full width, pushed down by 20dp and centered. It reaches that label by
 * fixed child positions: the second child of this layout, then that child's first child, then that
 * one's first child. The restyling therefore depends on how the superclass orders its internal
 * views.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputLayoutCenter extends TextInputLayout {
    public TextInputLayoutCenter(@NonNull Context context) {
        super(context);
        initLayout();
    }

    public TextInputLayoutCenter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public TextInputLayoutCenter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout(){

    }
    /**
     * super runs first so the error views exist before they are looked up; turning errors off
     * returns without touching the layout.
     */
    @Override
    public void setErrorEnabled(boolean enabled){
        super.setErrorEnabled(enabled);
        if(enabled==false) return;
        //do the center text and stuff
        try {
            // Any ClassCastException, missing child or other failure on this path lands in the
            // catch, which leaves the default error styling in place.
            TextView textView = (TextView) ((ViewGroup)((ViewGroup) getChildAt(1)).getChildAt(0)).getChildAt(0);
            if(textView!=null) {
                //increase the width
                ((ViewGroup)getChildAt(1)).getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
                ((ViewGroup)getChildAt(1)).getChildAt(0).getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
                //add a top margin of 20dp
                float dpValue=20f;
                // Convert dp to pixel
                float pixel = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dpValue,
                        getResources().getDisplayMetrics()
                );
                //set it with respect to the layout params of the framelayout
                int pixel_int=(int)pixel;
                // The cast expects the label's parent to use FrameLayout params. The 20dp becomes
                // 40 px at density 2.0, and at 2.625 it becomes 52.5, truncated to 52.
                FrameLayout.LayoutParams params=(FrameLayout.LayoutParams  )textView.getLayoutParams();
                params.setMargins(0,pixel_int,0,0);
                //center gravity
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                // Reassigning the params is what applies the new top margin.
                textView.setLayoutParams(params);
            }
        }catch(Exception e){
            //do nothing
        }
    }

}
