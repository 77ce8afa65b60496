/*
 * Builds a form for one recurring day off: a day row backed by a spinner, a whole-day switch, and
 * from/to time rows that show only while the switch is off. Picking a day from the spinner stores
 * it in dayEnum, marks it selected and reports it to the listener, while taps on the time rows are
 * only forwarded to the listener. showTimePicker writes the chosen hour and minute into
 * startTimeCal or endTimeCal and updates the matching row. Each time goes from hours and minutes
 * into a Calendar, then through an HH:mm string to text in the 12- or 24-hour style from the
 * profile. After init the switch is on, both time rows are hidden, and the times are 12:00 and
 * 00:00.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SpinnerViews.FirstDayOfWeekSpinnerView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentTimePicker;
import blend.androidapp.com.blend.BlendNewDev.Objects.Spinner.SpinnerDayOfWeekEntry;
import blend.androidapp.com.blend.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.obdanor.template.database.MyProfile;

public class RecurringDayOffSelectionView extends FrameLayout implements View.OnClickListener {

    /**
     * MONDAY is returned by getDayEnum even when no day has been picked; isDaySelected tells the
     * two cases apart.
     */
    private PublicEnums.DAY dayEnum = PublicEnums.DAY.MONDAY;
    /**
     * Set to true only by tapping the day row and never reset; spinner item callbacks that arrive
     * before that first tap are ignored.
     */
    private boolean clickedToOpenDaysSpinner = false;
    private boolean isDaySelected = false;

    private RelativeLayout selectDayRL;

    private RelativeLayout partDayOffFromRL;
    private RelativeLayout partDayOffToRL;

    private CardViewPickerView selectDayRightMCV;
    private CardViewPickerView partDayOffFromRightMCV;
    private CardViewPickerView partDayOffToRightMCV;

    private SwitchIndicatorView wholeDayRightSwitchView;
    private FirstDayOfWeekSpinnerView daySpinnerView;

    private OnRecurringDayOffSelectionViewListener listener;

    /**
     * A fixed 24-hour pattern in Locale.US, so the string handed to the row setters does not
     * depend on the device locale.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * Created on first use by setCalendarStart and setCalendarEnd. Only hour, minute and second
     * are set, so the date stays the day the Calendar was created. The getters return these same
     * instances, not copies.
     */
    private Calendar startTimeCal;
    private Calendar endTimeCal;

    public RecurringDayOffSelectionView(Context context){
        super(context);
        init();
    }

    public RecurringDayOffSelectionView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        init();
    }

    public RecurringDayOffSelectionView(Context context, AttributeSet attributeSet, int defaultStyle){
        super(context, attributeSet, defaultStyle);
        init();
    }

    /**
     * The switch is set before its listener is attached, and the rows are hidden by a direct call,
     * so the starting state does not rely on a switch callback.
     */
    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_recurring_day_off_selection_view, null);
        addView(view);

        selectDayRL = view.findViewById(R.id.selectDayRL);
        partDayOffFromRL = view.findViewById(R.id.partDayOffFromRL);
        partDayOffToRL = view.findViewById(R.id.partDayOffToRL);
        selectDayRightMCV = view.findViewById(R.id.selectDayRightMCV);
        partDayOffFromRightMCV = view.findViewById(R.id.partDayOffFromRightMCV);
        partDayOffToRightMCV = view.findViewById(R.id.partDayOffToRightMCV);
        wholeDayRightSwitchView = view.findViewById(R.id.wholeDayRightSwitchView);

        daySpinnerView = view.findViewById(R.id.daySpinnerView);
        daySpinnerView.setListener(daySpinnerViewClickListener);

        wholeDayRightSwitchView.setSwitchBackgroundHeight(20);
        wholeDayRightSwitchView.setChecked(true, false);
        wholeDayRightSwitchView.setListener(switchIndicatorViewListener);
        onSwitchIsForTheWholeDayStateChanged(true);

        selectDayRL.setOnClickListener(this);
        partDayOffFromRL.setOnClickListener(this);
        partDayOffToRL.setOnClickListener(this);

        // Null arguments give the defaults: start 12:00:00 and end 00:00:00, both shown in the
        // time rows.
        initStartEndTimes(null, null);
    }

    public void setListener(OnRecurringDayOffSelectionViewListener listener) {
        this.listener = listener;
    }

    public void setSelectDayRightMCVText(String selectedDayText){
        selectDayRightMCV.setPickerViewValueText(Util.getEmptyOrWithValueString(selectedDayText));
    }

    /**
     * The row text comes from the enum's string resource, so the label follows the app language.
     */
    public void setDayEnum(PublicEnums.DAY dayEnum){
        this.dayEnum = dayEnum;
        setSelectDayRightMCVText(getContext().getString(dayEnum.getKeyRes()));
    }

    /**
     * A selected day shows in the ENABLED style; otherwise the row keeps the ENABLED_PLACEHOLDER
     * look.
     */
    public void setDaySelected(boolean daySelected) {
        isDaySelected = daySelected;
        selectDayRightMCV.setCardViewPickerViewState(isDaySelected ?
                CardViewPickerView.CardViewPickerViewState.ENABLED
                : CardViewPickerView.CardViewPickerViewState.ENABLED_PLACEHOLDER);
    }

    /**
     * The HH:mm string is turned into millis and formatted again in the style picked by
     * MyProfile.has24HFormat(); setPartDayOffToRightMCVText below does the same for the end row.
     */
    public void setPartDayOffFromRightMCVText(String timeSchedule){
        TimeStrUtils.TimeFormat timeFormat;
        boolean hours24Format = MyProfile.has24HFormat();
        if(hours24Format){
            timeFormat = TimeStrUtils.TimeFormat.HH_mm;
        } else {
            timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
        }

        String emptyOrWithValueString = Util.getEmptyOrWithValueString(timeSchedule);
        long millisFomDayTime = TimeUtils.getTimeMillisFromString(emptyOrWithValueString);
        String timeFormatStr = TimeStrUtils.getTimeFormatStr(getContext(), millisFomDayTime, timeFormat);
        partDayOffFromRightMCV.setPickerViewValueText(timeFormatStr);
    }

    public void setPartDayOffToRightMCVText(String timeSchedule){
        TimeStrUtils.TimeFormat timeFormat;
        boolean hours24Format = MyProfile.has24HFormat();
        if(hours24Format){
            timeFormat = TimeStrUtils.TimeFormat.HH_mm;
        } else {
            timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
        }

        String emptyOrWithValueString = Util.getEmptyOrWithValueString(timeSchedule);
        long millisFomDayTime = TimeUtils.getTimeMillisFromString(emptyOrWithValueString);
        String timeFormatStr = TimeStrUtils.getTimeFormatStr(getContext(), millisFomDayTime, timeFormat);
        partDayOffToRightMCV.setPickerViewValueText(timeFormatStr);
    }

    /**
     * Updates the row visibility directly as well, so setting the switch from code shows or hides
     * the time rows without waiting for a switch callback.
     */
    public void setWholeDayRightSwitchViewCheckedState(boolean value){
        wholeDayRightSwitchView.setChecked(value, false);
        onSwitchIsForTheWholeDayStateChanged(value);
    }

    public void setPartDayOffFromRLVisibility(int visibility){
        partDayOffFromRL.setVisibility(visibility);
    }

    public void setPartDayOffToRLVisibility(int visibility){
        partDayOffToRL.setVisibility(visibility);
    }

    public Calendar getStartTimeCal() {
        return startTimeCal;
    }

    public Calendar getEndTimeCal() {
        return endTimeCal;
    }

    public PublicEnums.DAY getDayEnum(){
        return dayEnum;
    }

    public boolean isDaySelected(){
        return isDaySelected;
    }

    /**
     * Reads the switch itself, so it matches whatever the user last toggled.
     */
    public boolean isAllDayOff(){
        return wholeDayRightSwitchView.isChecked();
    }

    /**
     * The flag is set before the spinner opens so that the item click that follows is accepted.
     * Taps on the time rows only notify the listener; no picker is opened here.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == selectDayRL.getId()){
            clickedToOpenDaysSpinner = true;
            daySpinnerView.openSpinner();
        } else if(viewId == partDayOffFromRL.getId()){
            if(listener != null)
                listener.onPartDayOffFromTimeClicked();
        } else if(viewId == partDayOffToRL.getId()){
            if(listener != null)
                listener.onPartDayOffToTimeClicked();
        }
    }

    /**
     * true (whole day) hides both time rows; false shows them.
     */
    private void onSwitchIsForTheWholeDayStateChanged(boolean value){
        setPartDayOffFromRLVisibility(value ? GONE : VISIBLE);
        setPartDayOffToRLVisibility(value ? GONE : VISIBLE);
    }

    /**
     * Only hour and minute are taken from each millis value, read in the device's default time
     * zone, and seconds are forced to 0. For example, a start value that falls at 09:45:30 local
     * time becomes 09:45:00.
     */
    public void initStartEndTimes(Long startTimeMillis, Long endTimeMillis){
        if(startTimeMillis != null){
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTimeInMillis(startTimeMillis);
            int hours = tempCal.get(Calendar.HOUR_OF_DAY);
            int minutes = tempCal.get(Calendar.MINUTE);
            setCalendarStart(hours, minutes, 0);
        } else {
            setCalendarStart(12, 0, 0);
        }

        if(endTimeMillis != null){
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTimeInMillis(endTimeMillis);
            int hours = tempCal.get(Calendar.HOUR_OF_DAY);
            int minutes = tempCal.get(Calendar.MINUTE);
            setCalendarEnd(hours, minutes, 0);
        } else {
            setCalendarEnd(0, 0, 0);
        }
    }

    /**
     * Reuses the existing Calendar after the first call, so earlier references from
     * getStartTimeCal see the change.
     */
    private void setCalendarStart(int hours, int minutes, int seconds) {
        if(startTimeCal == null) {
            startTimeCal = Calendar.getInstance();
        }

        startTimeCal.set(Calendar.HOUR_OF_DAY, hours);
        startTimeCal.set(Calendar.MINUTE, minutes);
        startTimeCal.set(Calendar.SECOND, seconds);

        String timeFormat = simpleDateFormat.format(startTimeCal.getTimeInMillis());
        setPartDayOffFromRightMCVText(timeFormat);
    }

    private void setCalendarEnd(int hours, int minutes, int seconds) {
        if(endTimeCal == null) {
            endTimeCal = Calendar.getInstance();
        }

        endTimeCal.set(Calendar.HOUR_OF_DAY, hours);
        endTimeCal.set(Calendar.MINUTE, minutes);
        endTimeCal.set(Calendar.SECOND, seconds);

        String timeFormat = simpleDateFormat.format(endTimeCal.getTimeInMillis());
        setPartDayOffToRightMCVText(timeFormat);
    }

    /**
     * A new picker is built on each call, and request decides which Calendar its result updates.
     * Colours are passed as resource ids.
     */
    public void showTimePicker(FragmentActivity fragmentActivity, int defaultHours, int defaultMins,
                               boolean showCancelButton, String cancelText, FragmentTimePicker.TimePickerRequest request){
        FragmentTimePicker fragmentTimePicker = new FragmentTimePicker();
        fragmentTimePicker.setHourDefaultValue(defaultHours);
        fragmentTimePicker.setMinuteDefaultValue(defaultMins);
        fragmentTimePicker.setCancelButtonVisible(showCancelButton);
        fragmentTimePicker.setCancelText(cancelText);
        fragmentTimePicker.setHourTextColor(R.color.white);
        fragmentTimePicker.setMinuteTextColor(R.color.white);
        fragmentTimePicker.setFromRequest(request);
        fragmentTimePicker.setListener(new FragmentTimePicker.OnTimePickerListener() {
            @Override
            public void onTimePicked(FragmentTimePicker.TimePickerRequest fromRequest, int selectedHour, int selectedMinute) {
                // Request values other than START_TIME and END_TIME change nothing.
                switch (fromRequest){
                    case START_TIME:
                        setCalendarStart(selectedHour, selectedMinute, 0);
                        break;
                    case END_TIME:
                        setCalendarEnd(selectedHour, selectedMinute, 0);
                        break;
                }
            }

            @Override
            public void onTimeValueChanged(FragmentTimePicker.TimePickerRequest fromRequest, int selectedHour, int selectedMinute) {
                onTimePicked(fromRequest, selectedHour, selectedMinute);
            }

            @Override
            public void onTimeCancelled(FragmentTimePicker.TimePickerRequest fromRequest) {
                switch (fromRequest){
                    case START_TIME:
                        break;
                    case END_TIME:
                        break;
                }
            }
        });
        fragmentTimePicker.show(fragmentActivity.getSupportFragmentManager(), fragmentTimePicker.getTag());
    }

    /**
     * A user toggle shows or hides the time rows in the same way
     * setWholeDayRightSwitchViewCheckedState does.
     */
    private SwitchIndicatorView.OnSwitchIndicatorViewListener switchIndicatorViewListener =
        new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
            @Override
            public void onSwitchStateChanged(boolean isChecked) {
                onSwitchIsForTheWholeDayStateChanged(isChecked);
            }
        };

    /**
     * Order matters: the day is stored and the row marked selected before the listener hears of
     * it, so getDayEnum and isDaySelected already hold the new values inside onDaySelected.
     */
    private FirstDayOfWeekSpinnerView.OnFirstDayOfWeekSpinnerViewClickListener daySpinnerViewClickListener =
        new FirstDayOfWeekSpinnerView.OnFirstDayOfWeekSpinnerViewClickListener() {
            @Override
            public void onItemClick(int position, SpinnerDayOfWeekEntry selectedObject) {
                if(!clickedToOpenDaysSpinner) return;
                setDayEnum(selectedObject.getDay());
                setDaySelected(true);
                if(listener != null)
                    listener.onDaySelected(selectedObject.getDay());
            }
        };

    public interface OnRecurringDayOffSelectionViewListener {
        void onDaySelected(PublicEnums.DAY day);
        void onPartDayOffFromTimeClicked();
        void onPartDayOffToTimeClicked();
    }

}
