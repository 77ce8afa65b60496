package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The top area of the shift templates screen. It holds the views its layout places in it and has
 * no behaviour of its own.
 */
public class AddShiftTopView extends FrameLayout {

    public AddShiftTopView(Context context) {
        super(context);
    }

    public AddShiftTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddShiftTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
