/*
 * Renders an invite button with three visual states and reports taps to an OnInviteClickListener.
 * Each state setter recolors the background through a color filter, sets the text color and label,
 * and shows the right-hand spinner area only while loading, when an endless rotation runs. Loading
 * blocks clicks by adding a view inflated from dummy_layout to a parent frame supplied through
 * setParentLayout, and the other states remove it, so setParentLayout has to be called before
 * setLoading.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;

public class InviteButtonView extends FrameLayout implements View.OnClickListener {

    private Animation rotationAnim;

    public enum ButtonState {
        INACTIVE, ACTIVE, LOADING
    }

    private RelativeLayout leftRelative, rightRelative;
    private TextView textView;
    private ImageView rotateImage, blendIcon;
    private View layout;
    OnInviteClickListener listener;
    /**
     * Null until a state setter runs; onClick treats null the same as ACTIVE.
     */
    private ButtonState buttonState;
    private FrameLayout parentLayout;
    private LinearLayout parentLinear;

    public InviteButtonView(Context context) {
        super(context);
        init();
    }

    public InviteButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InviteButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_invite_button_view, null);
        this.addView(layout);
        leftRelative = layout.findViewById(R.id.left_relative);
        rightRelative = layout.findViewById(R.id.right_relative);
        textView = layout.findViewById(R.id.textView);
        rotateImage = layout.findViewById(R.id.rotateImage);
        blendIcon = layout.findViewById(R.id.blendIcon);
        parentLinear = layout.findViewById(R.id.linear_parent);
        parentLinear.setOnClickListener(this);
    }


    public void setOnInviteListener(OnInviteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inactive and active differ only in background color; in both the spinner area is gone and
     * taps are delivered, each state to a different callback.
     */
    public void setInactive() {
        buttonState = ButtonState.INACTIVE;
        enableClicks();
        rightRelative.setVisibility(View.GONE);
        parentLinear.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_green), PorterDuff.Mode.SRC_ATOP);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
        textView.setText(getContext().getString(R.string.invite));
    }

    public void setActive() {
        buttonState = ButtonState.ACTIVE;
        enableClicks();
        rightRelative.setVisibility(View.GONE);
        parentLinear.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light), PorterDuff.Mode.SRC_ATOP);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
        textView.setText(getContext().getString(R.string.invite));
    }

    /**
     * Starts a fresh rotation on each call and keeps it in rotationAnim so stopLoading can cancel
     * it; the label is a fixed string, not a resource.
     */
    public void setLoading() {
        buttonState = ButtonState.LOADING;
        disableClicks();
        rightRelative.setVisibility(View.VISIBLE);
        parentLinear.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_green), PorterDuff.Mode.SRC_ATOP);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_light));
        textView.setText("PREPARING INVITATION…");
        rotationAnim = AnimationUtils.loadAnimation(getContext(), R.anim.infinite_rotation);
        rotateImage.startAnimation(rotationAnim);
    }

    /**
     * The lookup by R.id.dummy keeps at most one dummy view in the parent, so repeated setLoading
     * calls add nothing after the first.
     */
    private void disableClicks() {
        if (parentLayout.findViewById(R.id.dummy) != null) return;
        View dummyLayout = LayoutInflater.from(getContext()).inflate(R.layout.dummy_layout,null);
        parentLayout.addView(dummyLayout);
    }

    /**
     * Skips when no parent frame has been set, so setActive and setInactive can run before
     * setParentLayout.
     */
    private void enableClicks() {
        if (parentLayout == null) return;
        parentLayout.removeView(parentLayout.findViewById(R.id.dummy));
    }

    /**
     * Always lands in ACTIVE, whatever state preceded loading.
     */
    public void stopLoading() {
        if (rotationAnim != null)
            rotationAnim.cancel();
        setActive();
    }

    public void setParentLayout(View view) {
        // The cast requires a FrameLayout; any other view type throws ClassCastException here.
        parentLayout = (FrameLayout) view;
    }

    @Override
    public void onClick(View view) {
        // Example: after setInactive a tap calls onInviteInactive; after setActive or setLoading
        // it calls onInvite.
        if (view.getId() == R.id.linear_parent) {
            if (listener != null) {
                if (buttonState == ButtonState.INACTIVE) {
                    listener.onInviteInactive();
                } else {
                    listener.onInvite();
                }
            }
        }
    }

    public interface OnInviteClickListener {
        public void onInvite();

        public void onInviteInactive();
    }
}
