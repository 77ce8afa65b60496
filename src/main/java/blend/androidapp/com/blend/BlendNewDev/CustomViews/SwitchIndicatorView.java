/*
 * Draws a two-state switch from an inflated layout made of a background image and an indicator
 * image. When on, the indicator is pinned to the right/end edge and tinted colorPrimary; when off,
 * it is pinned to the left/start edge and tinted red. A tap on the relative_switch container
 * toggles the state through setChecked, which moves and tints the indicator and then notifies the
 * single listener. isChecked is the only state, and every change to it goes through
 * setSwitchState, so the picture stays in step with the field.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

public class SwitchIndicatorView extends FrameLayout implements View.OnClickListener{
    public interface OnSwitchIndicatorViewListener {
        void onSwitchStateChanged(boolean isSwitchOn);
    }

    private RelativeLayout relative_switch;
    private ImageView switch_back_img, switch_indicator_img;

    private OnSwitchIndicatorViewListener listener;
    /**
     * Written before setSwitchState runs, so the callback's isChecked() reads the new value.
     */
    private boolean isChecked;

    public SwitchIndicatorView(Context context) {
        super(context);
        init();
    }

    public SwitchIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_switch_indicator_view, null);
        addView(view);
        relative_switch = view.findViewById(R.id.relative_switch);
        switch_back_img = view.findViewById(R.id.switch_back_img);
        switch_indicator_img = view.findViewById(R.id.switch_indicator_img);

        // Tints only the background the layout supplies; a drawable set later with
        // setSwitchBackgroundDrawable is not retinted. setChecked(false) runs before any listener
        // can be attached, so construction fires no callback.
        setSwitchBackgroundColor(R.color.dark_blue2);
        relative_switch.setOnClickListener(this);

        setChecked(false);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Always redraws and notifies the listener, even when the state is unchanged.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        setSwitchState(isChecked, true);
    }

    /**
     * Pass false to update silently. In this class the flag only gates the callback.
     */
    public void setChecked(boolean isChecked, boolean shouldAnimateAndCallBack) {
        this.isChecked = isChecked;
        setSwitchState(isChecked, shouldAnimateAndCallBack);
    }

    /**
     * A disabled container no longer delivers taps to onClick, while setChecked still works from
     * code.
     */
    public void setSwitchEnable(boolean isEnable) {
        relative_switch.setEnabled(isEnable);
    }

    public void setListener(OnSwitchIndicatorViewListener listener) {
        this.listener = listener;
    }

    public void setSwitchBackgroundDrawable(int resource_drawable_id) {
        switch_back_img.setBackground(ContextCompat.getDrawable(getContext(), resource_drawable_id));
    }

    public void setSwitchBackgroundColor(int resource_color_id) {
        // SRC_ATOP keeps the drawable's shape and replaces its colour. With no background, the
        // call does nothing.
        if (switch_back_img.getBackground() != null) {
            switch_back_img.getBackground().setColorFilter(ContextCompat.getColor(getContext(), resource_color_id), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setSwitchBackgroundHeight(int dp) {
        // The cast requires switch_back_img to sit in a RelativeLayout. dp is converted with
        // Util.dpsToPixels; SplitBreakTimeView passes 20.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) switch_back_img.getLayoutParams();
        layoutParams.height = Util.dpsToPixels(getContext(), dp);
        switch_back_img.setLayoutParams(layoutParams);
    }

    private void setSwitchState(boolean shouldBeChecked, boolean shouldAnimateAndCallBack) {
        if (shouldBeChecked) {
            switch_indicator_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) switch_indicator_img.getLayoutParams();
            // addRule with 0 removes a rule, so each branch clears the opposite edge in both its
            // absolute and relative forms. Without that, the left and right rules would both stay
            // set.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
            switch_indicator_img.setLayoutParams(layoutParams);
        } else {
            switch_indicator_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) switch_indicator_img.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            switch_indicator_img.setLayoutParams(layoutParams);
        }

        // Reports the field value, which setChecked has just written.
        if (listener != null && shouldAnimateAndCallBack) {
            listener.onSwitchStateChanged(isChecked());
        }
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the container toggle the switch; other ids are ignored.
        if (view.getId() == R.id.relative_switch) {
            setChecked(!isChecked);
        }
    }
}
