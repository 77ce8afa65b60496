/*
 * Lets the user pick a time of day on hour, minute and AM/PM wheels inside a layout inflated into
 * this frame, and always reports the choice as a 24-hour hour and a minute. init reads the
 * profile's 24-hour setting once, builds label lists to suit it, sizes each wheel to its list and
 * starts at 12:00, which is 12 PM in 12-hour mode. Each wheel value is an index into its label
 * list, and the public setters take label text and search for its index. Scrolling and the done
 * button both turn the selected labels back into hour-of-day and minute. In 12-hour mode they do
 * this through a Calendar before calling the listener.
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

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.AMPMTypes;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.TimeFormat;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.MyProfile;

import static blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.TimeFormat.TIME_FORMAT_12H;
import static blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.TimeFormat.TIME_FORMAT_24H;

public class TimePickerView extends FrameLayout implements View.OnClickListener{
    private TextView cancelTv,doneTv;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker apmPicker;

    /**
     * These mirror wheel indices, not clock values; hour index 12 is the label "12" only in
     * 24-hour mode.
     */
    private int hourCurrentValue = 12;
    private int minuteCurrentValue = 0;
    private int apmCurrentValue = 0;

    private List<String> hourDisplayNames,minuteDisplayNames,apmDisplayNames;
    private TimePickerView.OnTimePickerViewListener listener;

    /**
     * Set only in init. The hour labels and the AM/PM wheel's visibility are derived from it.
     */
    private TimeFormat timeFormat = TIME_FORMAT_24H;


    private NumberPicker.OnValueChangeListener hourPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            hourCurrentValue = newVal;
            onTimeValueChanged();
        }
    };

    private NumberPicker.OnValueChangeListener minutePickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            minuteCurrentValue = newVal;
            onTimeValueChanged();
        }
    };
    private NumberPicker.OnValueChangeListener apmPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            apmCurrentValue = newVal;
            onTimeValueChanged();
        }
    };

    public TimePickerView(Context context) {
        super(context);
        init();
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.layout_time_picker_view,null);
        addView(contentView);

        cancelTv = contentView.findViewById(R.id.cancelTv);
        doneTv = contentView.findViewById(R.id.doneTv);
        hourPicker =contentView.findViewById(R.id.hourPicker);
        minutePicker = contentView.findViewById(R.id.minutePicker);
        apmPicker = contentView.findViewById(R.id.apmPicker);
        WidgetUtils.setNumberPickerTextColor(hourPicker, ContextCompat.getColor(getContext(),R.color.green_light));
        WidgetUtils.setNumberPickerTextColor(minutePicker, ContextCompat.getColor(getContext(),R.color.green_light));
        WidgetUtils.setNumberPickerTextColor(apmPicker, ContextCompat.getColor(getContext(),R.color.green_light));
        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than typed.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        apmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setOnValueChangedListener(hourPickerOnValueChange);
        minutePicker.setOnValueChangedListener(minutePickerOnValueChange);
        apmPicker.setOnValueChangedListener(apmPickerOnValueChange);

        // Must be decided before the label lists are built, because getHourDisplayNames switches
        // on it.
        timeFormat = MyProfile.has24HFormat() ? TIME_FORMAT_24H : TIME_FORMAT_12H;

        // In 24-hour mode the AM/PM wheel is hidden, but it is still filled and its value is still
        // read.
        apmPicker.setVisibility(timeFormat == TIME_FORMAT_12H ? View.VISIBLE : GONE);

        hourDisplayNames = getHourDisplayNames();
        minuteDisplayNames = getMinuteDisplayNames();
        apmDisplayNames = getAMPMDisplayNames();


        //Set data for the pickers
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(hourDisplayNames.size() - 1);
        hourPicker.setWrapSelectorWheel(true);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteDisplayNames.size() - 1);
        minutePicker.setWrapSelectorWheel(true);

        apmPicker.setMinValue(0);
        apmPicker.setMaxValue(apmDisplayNames.size() - 1);
        apmPicker.setWrapSelectorWheel(true);


        //SetDefaultValues
        setHourPickerCurrentValue(getHourDisplayNamePosition("12"));
        // "0" does not equal the label "00", so the minute wheel reaches index 0 through the
        // lookup's fallback. The hour default "12" is index 12 in 24-hour mode and index 11 in
        // 12-hour mode.
        setMinutePickerCurrentValue(getMinuteDisplayNamePosition("0"));
        // The default AM/PM position is found by looking up the localized PM label text.
        setAMPMPickerCurrentValue(getAMPMDisplayNamePosition(getContext().getString(AMPMTypes.PM.getKey())));


        //SetDisplayNames
        hourPicker.setDisplayedValues(hourDisplayNames.toArray(new String[hourDisplayNames.size()]));
        minutePicker.setDisplayedValues(minuteDisplayNames.toArray(new String[minuteDisplayNames.size()]));
        apmPicker.setDisplayedValues(apmDisplayNames.toArray(new String[apmDisplayNames.size()]));


        // Cancel is hidden by default; setCancelTvVisibility and setCancelText let a caller offer
        // it.
        setCancelTvVisibility(View.GONE);

        cancelTv.setOnClickListener(this);
        doneTv.setOnClickListener(this);
    }





    /**
     * In 24-hour mode the labels are "00" to "23". In 12-hour mode they are "01" to "12", so index
     * 0 is 1 o'clock and index 11 is 12.
     */
    private List<String> getHourDisplayNames() {
        List<String> arrayList = new ArrayList<>();
        switch (timeFormat){
            case TIME_FORMAT_24H:
                for (int i = 0; i < 24; i++) {
                    arrayList.add("" + String.format("%02d",i));
                }
                break;
            case TIME_FORMAT_12H:
                for (int i = 1; i < 13; i++) {
                    arrayList.add("" + String.format("%02d",i));
                }
                break;

        }

        return arrayList;
    }

    private List<String> getMinuteDisplayNames() {
        List<String> arrayList = new ArrayList<>();
        // Builds 12 labels "00" to "55", so index i means 5*i minutes and other minutes cannot be
        // shown.
        for (int i = 0; i < 60; i+=5) {
            arrayList.add("" + String.format("%02d",i));
        }
        return arrayList;
    }


    /**
     * Adds one localized label per AMPMTypes constant, in declaration order. The label's index is
     * what onTimePicked passes to AMPMTypes.fromId.
     */
    private List<String> getAMPMDisplayNames() {
        List<String> arrayList = new ArrayList<>();
        for (AMPMTypes type :AMPMTypes.values()) {

            arrayList.add("" + getContext().getString(type.getKey()));
        }

        return arrayList;
    }


    /**
     * Matches the text exactly against two-digit labels, ignoring case, so "9" misses "09". Empty
     * or unmatched text returns 12.
     */
    private int getHourDisplayNamePosition(String displayName){
        if(!TextUtils.isEmpty(displayName)){
            for (int i = 0;i < hourDisplayNames.size();i++){
                if(hourDisplayNames.get(i).equalsIgnoreCase(displayName)){
                    return i;
                }
            }
        }
        return 12;
    }

    /**
     * "35" gives index 7, while "5" or "0" match nothing and fall back to index 0, which is "00".
     */
    private int getMinuteDisplayNamePosition(String displayName){
        if(!TextUtils.isEmpty(displayName)){
            for (int i = 0;i < minuteDisplayNames.size();i++){
                if(minuteDisplayNames.get(i).equalsIgnoreCase(displayName)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Compares against localized label text. The fallback 0 is the first AMPMTypes constant.
     */
    private int getAMPMDisplayNamePosition(String displayName){
        if(!TextUtils.isEmpty(displayName)){
            for (int i = 0;i < apmDisplayNames.size();i++){
                if(apmDisplayNames.get(i).equalsIgnoreCase(displayName)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * These three setters take wheel indices, not clock values. setValue from code does not
     * trigger the change listeners, so no onTimeValueChanged is sent.
     */
    private void setHourPickerCurrentValue(int hourCurrentValue){
        this.hourCurrentValue = hourCurrentValue;
        hourPicker.setValue(hourCurrentValue);
    }
    private void setMinutePickerCurrentValue(int minuteCurrentValue){
        this.minuteCurrentValue = minuteCurrentValue;
        minutePicker.setValue(minuteCurrentValue);
    }
    private void setAMPMPickerCurrentValue(int apmCurrentValue){
        this.apmCurrentValue = apmCurrentValue;
        apmPicker.setValue(apmCurrentValue);
    }

    /**
     * In 24-hour mode the text is looked up as a label and needs two digits, such as "09". In
     * 12-hour mode it is parsed as an hour of day from 0 to 23, and non-numeric text throws
     * NumberFormatException. For example, "15" gives HOUR 3 and PM, which selects "03" (index 2)
     * and the PM label.
     */
    public void setHourDefaultValue(String hourText){

        switch (timeFormat){
            case TIME_FORMAT_24H:
                this.setHourPickerCurrentValue(getHourDisplayNamePosition(hourText));
                break;
            case TIME_FORMAT_12H:
                Calendar calendar = CalendarUtils.getDateCalendarNow();
                calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hourText));
                int hour = calendar.get(Calendar.HOUR);
                // Calendar.HOUR is 0 for both midnight and noon, and the wheel shows that as 12:
                // "0" becomes 12 AM and "12" becomes 12 PM.
                hour = hour == 0 ? 12 : hour;
                int ampm = calendar.get(Calendar.AM_PM);
                setHourPickerCurrentValue(getHourDisplayNamePosition(
                        String.valueOf(String.format("%02d",hour))));
                switch (ampm){
                    case Calendar.AM:
                        setAMPMDefaultValue(getContext().getString(AMPMTypes.AM.getKey()));
                        break;
                    case Calendar.PM:
                        setAMPMDefaultValue(getContext().getString(AMPMTypes.PM.getKey()));
                        break;
                }
                break;
        }

    }

    /**
     * Expects a two-digit multiple of 5: "30" selects index 6.
     */
    public void setMinuteDefaultValue(String minuteText){
        this.setMinutePickerCurrentValue(getMinuteDisplayNamePosition(minuteText));

    }

    public void setAMPMDefaultValue(String AMPMText){
        this.setAMPMPickerCurrentValue(getAMPMDisplayNamePosition(AMPMText));
    }

    public void setListener(TimePickerView.OnTimePickerViewListener listener) {
        this.listener = listener;
    }

    public void setCancelTvVisibility(int visibility){
        cancelTv.setVisibility(visibility);
    }

    /**
     * These take a color resource id, not an ARGB value, and resolve it through
     * ContextCompat.getColor.
     */
    public void setHourTextColor(int color){
        WidgetUtils.setNumberPickerTextColor(hourPicker,ContextCompat.getColor(getContext(),color));
    }
    public void setMinuteTextColor(int color){
        WidgetUtils.setNumberPickerTextColor(minutePicker,ContextCompat.getColor(getContext(),color));
    }
    public void setAMPMTextColor(int color){
        WidgetUtils.setNumberPickerTextColor(apmPicker,ContextCompat.getColor(getContext(),color));
    }

    public void setCancelText(String cancelText){
        cancelTv.setText(cancelText);
    }




    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel only notifies the listener and leaves the wheels as they are.
        if(id == cancelTv.getId()){
            if(listener != null){
                listener.onCancelClicked();
            }
        }
        else if(id == doneTv.getId()){
            onTimePicked();
        }
    }

    /**
     * Reads the wheels directly. In 24-hour mode the parsed labels go straight to the listener,
     * and in 12-hour mode the hour is first converted to hour of day.
     */
    private void onTimePicked() {
        int hourSelectedValue = hourPicker.getValue();
        int minuteSelectedValue = minutePicker.getValue();
        int AMPMSelectedValue = apmPicker.getValue();
        String hourDisplayValue = hourDisplayNames.get(hourSelectedValue);
        String minuteDisplayValue = minuteDisplayNames.get(minuteSelectedValue);
        String AMPMDisplayValue = apmDisplayNames.get(AMPMSelectedValue);
        AMPMTypes type = AMPMTypes.fromId(AMPMSelectedValue);


        switch (timeFormat){
            case TIME_FORMAT_24H:
                if(listener != null){
                    listener.onTimePicked(Integer.parseInt(hourDisplayValue),Integer.parseInt(minuteDisplayValue));
                }
                break;
            case TIME_FORMAT_12H:
                int hour = Integer.parseInt(hourDisplayValue);
                // 12 becomes 0 because Calendar.HOUR runs 0–11. Together with AM_PM this gives
                // HOUR_OF_DAY: "12" AM is 0, "12" PM is 12, and "07" PM is 19.
                hour = hour == 12 ? 0 : hour;
                Calendar calendar = CalendarUtils.getDateCalendarNow();
                calendar.set(Calendar.HOUR,hour);
                // Only AMPMTypes.AM selects Calendar.AM (0); any other type gives PM (1).
                calendar.set(Calendar.AM_PM,type == AMPMTypes.AM ? 0 : 1);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                hourDisplayValue = String.valueOf(String.format("%02d",hour));
                if(listener != null){
                    listener.onTimePicked(Integer.parseInt(hourDisplayValue),Integer.parseInt(minuteDisplayValue));
                }
                break;

        }

    }

    /**
     * Does the same conversion as onTimePicked, but on every wheel change, so the listener sees
     * live 24-hour values: "02", "30" and PM report (14, 30).
     */
    private void onTimeValueChanged() {
        int hourSelectedValue = hourPicker.getValue();
        int minuteSelectedValue = minutePicker.getValue();
        int AMPMSelectedValue = apmPicker.getValue();
        String hourDisplayValue = hourDisplayNames.get(hourSelectedValue);
        String minuteDisplayValue = minuteDisplayNames.get(minuteSelectedValue);
        String AMPMDisplayValue = apmDisplayNames.get(AMPMSelectedValue);
        AMPMTypes type = AMPMTypes.fromId(AMPMSelectedValue);

        switch (timeFormat){
            case TIME_FORMAT_24H:
                if(listener != null){
                    listener.onTimeValueChanged(Integer.parseInt(hourDisplayValue),Integer.parseInt(minuteDisplayValue));
                }
                break;
            case TIME_FORMAT_12H:
                int hour = Integer.parseInt(hourDisplayValue);
                hour = hour == 12 ? 0 : hour;
                Calendar calendar = CalendarUtils.getDateCalendarNow();
                calendar.set(Calendar.HOUR,hour);
                calendar.set(Calendar.AM_PM,type == AMPMTypes.AM ? 0 : 1);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                hourDisplayValue = String.valueOf(String.format("%02d",hour));
                if(listener != null){
                    listener.onTimeValueChanged(Integer.parseInt(hourDisplayValue),Integer.parseInt(minuteDisplayValue));
                }
                break;

        }
    }


    /**
     * The hour passed is always 0–23 in either display mode, and minutes are a multiple of 5 from
     * 0 to 55.
     */
    public interface OnTimePickerViewListener {
        void onTimePicked(int hour,int minutes);

        void onTimeValueChanged(int hour,int minutes);

        void onCancelClicked();
    }
}
