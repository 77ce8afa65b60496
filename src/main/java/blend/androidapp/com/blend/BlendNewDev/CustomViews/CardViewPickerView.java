/*
 * A card-styled picker field that shows one value text with an image beside it, built by inflating
 * a layout into this FrameLayout and keeping references to its card, container, text and image.
 * Each constructor runs init, which sets the text to "0" and applies the ENABLED state. The state
 * drives the look: setCardViewPickerViewState stores it, and setUIState rewrites image visibility,
 * card background, text color and text gravity through the public setters. Styling applied through
 * those setters therefore lasts only until the next state change.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

import com.google.android.material.card.MaterialCardView;

public class CardViewPickerView extends FrameLayout {

    private MaterialCardView pickerViewMCV;
    private LinearLayout pickerViewContainerLL;
    private TextView pickerViewValueTV;
    private ImageView pickerViewValueIV;

    /**
     * Read only by setUIState; it changes only through setCardViewPickerViewState, which repaints
     * straight after storing it.
     */
    private CardViewPickerViewState cardViewPickerViewState = CardViewPickerViewState.ENABLED;

    /**
     * ENABLED and ENABLED_PLACEHOLDER differ only in text color (white against light grey).
     * DISABLED also hides the image, clears the card background and moves the text to the end
     * side.
     */
    public enum CardViewPickerViewState{
        ENABLED,
        ENABLED_PLACEHOLDER,
        DISABLED
    }

    public CardViewPickerView(Context context) {
        super(context);
        init();
    }

    public CardViewPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardViewPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null parent drops the layout root's own layout parameters, so addView
        // gives it this FrameLayout's default parameters instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_card_view_picker_view, null);
        addView(view);

        pickerViewMCV = view.findViewById(R.id.pickerViewMCV);
        pickerViewContainerLL = view.findViewById(R.id.pickerViewContainerLL);
        pickerViewValueTV = view.findViewById(R.id.pickerViewValueTV);
        pickerViewValueIV = view.findViewById(R.id.pickerViewValueIV);

        setPickerViewValueText("0");
        // The visibility set here is overwritten at once by the state applied next; ENABLED also
        // makes the image visible.
        setPickerViewValueImageVisibility(View.VISIBLE);

        setCardViewPickerViewState(CardViewPickerViewState.ENABLED);
    }


    public void setPickerViewValueText(String value) {
        pickerViewValueTV.setText(Util.getEmptyOrWithValueString(value));
    }

    /**
     * colorID is a color resource id resolved against this view's context by
     * ContextCompat.getColor, not a packed ARGB value; the card color setters below take resource
     * ids in the same way.
     */
    public void setPickerViewValueTextColor(int colorID) {
        pickerViewValueTV.setTextColor(ContextCompat.getColor(getContext(), colorID));
    }

    public void setPickerViewValueGravity(int gravity) {
        pickerViewValueTV.setGravity(gravity);
    }

    public void setPickerViewValueImageVisibility(int visibility) {
        pickerViewValueIV.setVisibility(visibility);
    }

    public void setPickerViewCardBackgroundColor(int colorID) {
        pickerViewMCV.setCardBackgroundColor(ContextCompat.getColor(getContext(), colorID));
    }

    /**
     * Only the width goes through Util.dpsToPixels. No state touches the stroke, so a stroke set
     * here survives later state changes.
     */
    public void setPickerViewCardStrokeWidthColor(int colorID, int strokeWidth) {
        pickerViewMCV.setStrokeColor(ContextCompat.getColor(getContext(), colorID));
        pickerViewMCV.setStrokeWidth(Util.dpsToPixels(getContext(), strokeWidth));
    }

    /**
     * The field must be stored before repainting, because setUIState reads the field rather than
     * taking an argument.
     */
    public void setCardViewPickerViewState(CardViewPickerViewState cardViewPickerViewState) {
        this.cardViewPickerViewState = cardViewPickerViewState;
        setUIState();
    }

    private void setUIState() {

        switch (this.cardViewPickerViewState) {
            case ENABLED:
                setPickerViewValueImageVisibility(View.VISIBLE);

                setPickerViewCardBackgroundColor(R.color.dark_blue5);

                setPickerViewValueTextColor(R.color.white);
                setPickerViewValueGravity(Gravity.START);
                break;

            case ENABLED_PLACEHOLDER:
                setPickerViewValueImageVisibility(View.VISIBLE);

                setPickerViewCardBackgroundColor(R.color.dark_blue5);

                setPickerViewValueTextColor(R.color.light_grey_9);
                setPickerViewValueGravity(Gravity.START);
                break;

            case DISABLED:
                // GONE rather than INVISIBLE, so the image takes no space in the layout while
                // disabled.
                setPickerViewValueImageVisibility(View.GONE);

                setPickerViewCardBackgroundColor(R.color.Trans);

                setPickerViewValueTextColor(R.color.white);
                setPickerViewValueGravity(Gravity.END);
                break;
        }
    }

}
