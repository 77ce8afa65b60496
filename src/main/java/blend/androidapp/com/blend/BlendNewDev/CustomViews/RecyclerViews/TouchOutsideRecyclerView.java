/*
 * A RecyclerView that reports presses on empty space, meaning points with no item view under them,
 * to one listener while still handling the touch normally. onTouchEvent checks each initial press
 * with findChildViewUnder and, when nothing is under the point, calls the private notifier. The
 * notifier forwards only if setListener has supplied a listener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchOutsideRecyclerView extends RecyclerView {
    // Touch Outside RecyclerView
    private OnTouchOutsideRecyclerViewListener listener;

    public TouchOutsideRecyclerView(Context context) {
        super(context);
    }

    public TouchOutsideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchOutsideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Detect outside touch:
                if (findChildViewUnder(event.getX(), event.getY()) == null) {
                    // The touch is not on any child view
                    onRecyclerViewTouchOutsideClicked();
                }
                break;
        }
        // Delegating to super after the check keeps scrolling and flinging as usual, whether or
        // not the touch was outside.
        return super.onTouchEvent(event);
    }

    public void setListener(OnTouchOutsideRecyclerViewListener listener) {
        this.listener = listener;
    }


    private void onRecyclerViewTouchOutsideClicked() {
        if (listener != null) {
            listener.onRecyclerViewTouchOutsideClicked();
        }
    }

    public interface OnTouchOutsideRecyclerViewListener {
        void onRecyclerViewTouchOutsideClicked();
    }
}
