/*
 * Overlay view that slides an inflated message panel in and out by animating its vertical
 * translation. The content starts invisible; reveal makes it visible and slides it up by its own
 * height, and hide slides it back down. The visible flag stops repeated calls from stacking
 * animations. setMessages fills two text lines from string resources, and a tap on the background
 * or the cancel image notifies the optional listener before hiding.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import blend.androidapp.com.blend.R;

public class CustomPopUp extends FrameLayout implements View.OnClickListener {


    private View layout;
    private RelativeLayout parent;
    private TextView firstTv;
    private TextView secondTv;
    private ImageView cancelImage;
    /**
     * True between reveal and hide; each animation runs only when this state changes.
     */
    private boolean visible;
    private CustomPopUp.OnCustomPopUpListener listener;

    public interface OnCustomPopUpListener {
        void onHideClick();
    }

    public CustomPopUp(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomPopUp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPopUp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnPopUpCancelListener(CustomPopUp.OnCustomPopUpListener listener) {
        this.listener = listener;
    }

    private void init() {
        layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_popup_view, null);
        addView(layout);
        // The content stays invisible until the first reveal moves it below its resting place.
        layout.setVisibility(INVISIBLE);

        parent = findViewById(R.id.relative_parent);
        cancelImage = findViewById(R.id.cancelImage);
        firstTv = findViewById(R.id.firstTv);
        secondTv = findViewById(R.id.secondTv);

        parent.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        // The cancel image starts GONE, so until it is made visible only taps on the parent area
        // reach onClick.
        cancelImage.setVisibility(GONE);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hidden again once inflation from XML completes.
        layout.setVisibility(INVISIBLE);
    }

    /**
     * Both arguments are string resource ids, not text; an id with no matching string makes
     * getString throw.
     */
    public void setMessages(int firstTv, int secondTv) {
        this.firstTv.setText(getContext().getString(firstTv));
        this.secondTv.setText(getContext().getString(secondTv));
    }

    public void setMarginTop(final int margin) {
        try {
            // Converts dp to pixels using the screen density, e.g. 16 dp at density 2.0 gives 32
            // px, truncated to int below.
            final float marginPixels=
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            margin,
                            getContext().getResources().getDisplayMetrics()
                    );

            // Only params from a ConstraintLayout parent are changed, and the other three margins
            // are kept. With any other parent, or if any exception is thrown, the call does
            // nothing.
            if (getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
                params.setMargins(params.leftMargin, (int) (marginPixels), params.rightMargin, params.bottomMargin);
                setLayoutParams(params);
            }
        }catch (Exception e) {

        }


    }

    public void reveal() {
        // On the first reveal the content is made visible and pushed down by its height before the
        // animation starts.
        if(layout.getVisibility()==INVISIBLE){
            layout.setVisibility(VISIBLE);
            layout.setTranslationY(layout.getHeight());
        }
        if (!visible){
            // Slides the content up by its height over 300 ms.
            layout.animate()
                    .translationY(layout.getHeight())
                    .translationYBy(-layout.getHeight())
                    .setDuration(300)
                    .start();
        }
        visible = true;
    }

    public void hide() {
        if(visible) {
            // Slides the content down by its height over 300 ms; it stays VISIBLE, only offset.
            layout.animate()
                    .translationY(0)
                    .translationYBy(layout.getHeight())
                    .setDuration(300)
                    .start();
        }
        visible = false;
    }

    @Override
    public void onClick(View v) {
        // The listener is told first, and hide runs whether or not a listener is set.
        if (v.getId() == R.id.cancelImage || v.getId() == R.id.relative_parent) {
            if (listener != null) {
                listener.onHideClick();
            }
            hide();
        }
    }
}
