/*
 * Shows one wheel of break lengths from 0 to 300 minutes in steps of 5, inside a layout inflated
 * into this frame, with clear, apply and apply-to-all-days buttons. Each constructor runs init,
 * which builds the labels, sizes the wheel to them and starts it at 0. The wheel's value is an
 * index into breakTimeDisplayNames. Each callback turns that index back into minutes by parsing
 * the label at it. Scrolling reports the minutes at once; the buttons report them, or a clear, to
 * the single listener given to setListener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class TimeBreakPickerView extends FrameLayout implements View.OnClickListener{
    private TextView headerTV,clearTV,applyTV,applyToAllDaysTV;
    private NumberPicker breakTimePicker;
    /**
     * Holds the wheel index, not minutes: index 3 stands for the label "15".
     */
    private int breakTimeCurrentValue = 0;
    private List<String> breakTimeDisplayNames;
    private OnTimeBreakPickerViewListener mListener;
    private NumberPicker.OnValueChangeListener breakTimePickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            breakTimeCurrentValue = newVal;
            onBreakTimeValueChanged();
        }
    };




    private void init(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.layout_time_break_picker_view,null);
        addView(contentView);

        headerTV = contentView.findViewById(R.id.headerTV);
        clearTV = contentView.findViewById(R.id.clearTV);
        applyTV = contentView.findViewById(R.id.applyTV);
        applyToAllDaysTV = contentView.findViewById(R.id.applyToAllDaysTV);

        breakTimePicker =contentView.findViewById(R.id.breakTimePicker);

        WidgetUtils.setNumberPickerTextColor(breakTimePicker, ContextCompat.getColor(getContext(),R.color.white));
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than typed.
        breakTimePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        breakTimePicker.setOnValueChangedListener(breakTimePickerOnValueChange);
        breakTimeDisplayNames = getBreakTimeDisplayNames();


        //Set data for the pickers
        breakTimePicker.setMinValue(0);
        // The highest index is 60 for 61 labels, so the range matches the array later passed to
        // setDisplayedValues.
        breakTimePicker.setMaxValue(breakTimeDisplayNames.size() - 1);
        breakTimePicker.setWrapSelectorWheel(true);


        //SetDefaultValues
        setBreakTimeCurrentValue(getBreakTimeDisplayNamePosition("0"));


        //SetBreakTimeDisplayNames
        breakTimePicker.setDisplayedValues(breakTimeDisplayNames.toArray(new String[breakTimeDisplayNames.size()]));

        setApplyToAllDaysTvVisibility(View.GONE);

        clearTV.setOnClickListener(this);
        applyTV.setOnClickListener(this);
        applyToAllDaysTV.setOnClickListener(this);
    }

    public TimeBreakPickerView(Context context) {
        super(context);
        init();
    }

    public TimeBreakPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeBreakPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private List<String> getBreakTimeDisplayNames() {
        List<String> arrayList = new ArrayList<>();
        // Builds 61 labels "0", "5", … "300", so index i always means i*5 minutes.
        for (int i = 0; i < 61; i++) {
            arrayList.add("" + String.valueOf(i * 5));
        }
        return arrayList;
    }

    /**
     * Does a linear search for the exact label. Empty text, or a value that is not a multiple of 5
     * up to 300 such as "7", falls back to index 0, which is 0 minutes.
     */
    private int getBreakTimeDisplayNamePosition(String displayName) {
        if (!TextUtils.isEmpty(displayName)) {
            for (int i = 0; i < breakTimeDisplayNames.size(); i++) {
                if (breakTimeDisplayNames.get(i).equalsIgnoreCase(displayName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Takes a wheel index, not minutes. A setValue call from code does not reach the change
     * listener, so the field is updated here and no onBreakTimeValueChanged is sent.
     */
    private void setBreakTimeCurrentValue(int baseMinuteValue) {
        this.breakTimeCurrentValue = baseMinuteValue;
        this.breakTimePicker.setValue(baseMinuteValue);
    }

    /**
     * Takes minutes as text: "45" selects index 9, and unmatched text selects 0.
     */
    public void setBreakTimeDefaultValue(String minuteText) {
        this.setBreakTimeCurrentValue(getBreakTimeDisplayNamePosition(minuteText));

    }

    //Listener
    public void setListener(OnTimeBreakPickerViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Every minutes argument is the parsed label at the current wheel index, so it lies between 0
     * and 300 in steps of 5.
     */
    public interface OnTimeBreakPickerViewListener {
        void onBreakTimePicked(int minutes);
        void onBreakTimeCleared();
        void onBreakTimeAppliedToAllDays(int minutes);
        void onBreakTimeValueChanged(int minutes);
    }

    /**
     * init hides the apply-to-all-days button, so a caller must pass View.VISIBLE to offer it.
     */
    public void setApplyToAllDaysTvVisibility(int visibility){
        applyToAllDaysTV.setVisibility(visibility);
    }

    public void setHeaderTVText(String text){
        headerTV.setText(Util.getEmptyOrWithValueString(text));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == applyTV.getId()){
            onBreakTimePicked(false);
        }
        else if(id == applyToAllDaysTV.getId()){
            onBreakTimePicked(true);
        }
        else if(id == clearTV.getId()){
            onClearBreakTimePicker();
        }

    }

    /**
     * Resets the wheel to 0 before notifying. The listener gets onBreakTimeCleared but no
     * onBreakTimeValueChanged for the reset.
     */
    private void onClearBreakTimePicker(){
        setBreakTimeDefaultValue("0");
        if(mListener != null){
            mListener.onBreakTimeCleared();
        }
    }

    /**
     * Reads the picker itself rather than breakTimeCurrentValue. For example, index 12 gives the
     * label "60", and 60 goes to whichever callback the flag selects. With no listener set, the
     * click does nothing.
     */
    private void onBreakTimePicked(boolean applyToAllDays) {

        int breakTimeSelectedValue = breakTimePicker.getValue();
        String breakTimeDisplayValue = breakTimeDisplayNames.get(breakTimeSelectedValue);
        if(applyToAllDays){
            if(mListener != null){
                mListener.onBreakTimeAppliedToAllDays(Integer.parseInt(breakTimeDisplayValue));
            }
        }
        else {
            if(mListener != null){
                mListener.onBreakTimePicked(Integer.parseInt(breakTimeDisplayValue));
            }
        }

    }

    /**
     * Runs after the scroll listener has stored the new index. For example, index 2 is reported as
     * 10 minutes.
     */
    private void onBreakTimeValueChanged() {
        int breakTimeSelectedValue = breakTimePicker.getValue();
        String breakTimeDisplayValue = breakTimeDisplayNames.get(breakTimeSelectedValue);
        if(mListener != null){
            mListener.onBreakTimeValueChanged(Integer.parseInt(breakTimeDisplayValue));
        }
    }
}
