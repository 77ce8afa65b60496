/*
 * Lets a user pick a count from 0 to 25 on a wheel and choose the days of the week it applies to,
 * then reports both to a listener. Callers set the listener, header, default count and selected
 * day, then call setAllDaysListAndSetDaysUI. That call labels up to seven day buttons from the
 * given list and preselects the selected day. Day taps toggle membership in one shared selection
 * list, and the all button selects or clears every listed day; button colors are repainted from
 * that list after each change. Scrolling reports each new count, apply reports the current one and
 * clear resets the wheel to 0, each passing the selection list.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RequirementsPickerView extends FrameLayout implements View.OnClickListener {

    // The view

    private TextView                   headerTV;
    private TextView                   clearTV;
    private TextView                   applyTV;

    private TextView                   day1TV;
    private TextView                   day2TV;
    private TextView                   day3TV;
    private TextView                   day4TV;
    private TextView                   day5TV;
    private TextView                   day6TV;
    private TextView                   day7TV;
    private TextView                   daysAllTV;

    private NumberPicker               requirementsPicker;

    // State

    private Day                        selectedDay;

    /**
     * Picker index of the count. It equals the count itself because the display names run from "0"
     * to "25" in order.
     */
    private int                        requirementsCurrentValue = 0;

    /**
     * Display names indexed by wheel position. Built once in init, they are also used to turn a
     * position back into a count.
     */
    private List<String>               requirementsDisplayNames;

    /**
     * Days currently chosen, kept in insertion order with no duplicates. The same list object is
     * passed to every listener call, not a copy.
     */
    private List<Day>                  selectedDaysList;
    /**
     * Caller's days, in the order they fill the seven day buttons.
     */
    private List<Day>                  allDaysList;

    // Listener

    public interface OnRequirementsPickerViewListener {
        void onRequirementsPicked(int requirementsValue, List<Day> pickedDays);
        void onRequirementsCleared(List<Day> daysToBeCleared);
        void onRequirementsAppliedToAllDays(int requirementsValue, List<Day> pickedDays);
        void onRequirementsValueChanged(int requirementsValue, List<Day> pickedDays);
    }

    private OnRequirementsPickerViewListener mListener;


    public RequirementsPickerView(@NonNull Context context) {
        super(context);
        init();
    }

    public RequirementsPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RequirementsPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_requirements_picker_view, null);

        addView(root);

        headerTV = root.findViewById(R.id.headerTV);
        clearTV = root.findViewById(R.id.clearTV);
        applyTV = root.findViewById(R.id.applyTV);
        day1TV = root.findViewById(R.id.day1TV);
        day2TV = root.findViewById(R.id.day2TV);
        day3TV = root.findViewById(R.id.day3TV);
        day4TV = root.findViewById(R.id.day4TV);
        day5TV = root.findViewById(R.id.day5TV);
        day6TV = root.findViewById(R.id.day6TV);
        day7TV = root.findViewById(R.id.day7TV);
        daysAllTV = root.findViewById(R.id.daysAllTV);

        requirementsPicker = root.findViewById(R.id.requirementsPicker);
        WidgetUtils.setNumberPickerTextColor(requirementsPicker, ContextCompat.getColor(getContext(), R.color.white));
        requirementsPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        requirementsPicker.setOnValueChangedListener(requirementsPickerOnValueChange);
        requirementsDisplayNames = getRequirementsDisplayNames();
        requirementsPicker.setMinValue(0);
        // Max is size minus one, so the range 0..25 has exactly as many entries as the 26 display
        // names set below.
        requirementsPicker.setMaxValue(requirementsDisplayNames.size() - 1);
        requirementsPicker.setWrapSelectorWheel(true);
        // Starts on the position of "0", which is index 0.
        setRequirementsCurrentValue(getRequirementDisplayNamePosition("0"));
        requirementsPicker.setDisplayedValues(requirementsDisplayNames.toArray(new String[requirementsDisplayNames.size()]));

        // Starts empty; days enter only through setDaysUI, the day buttons and the all button.
        selectedDaysList = new ArrayList<>();

        clearTV.setOnClickListener(this);
        applyTV.setOnClickListener(this);
        day1TV.setOnClickListener(this);
        day2TV.setOnClickListener(this);
        day3TV.setOnClickListener(this);
        day4TV.setOnClickListener(this);
        day5TV.setOnClickListener(this);
        day6TV.setOnClickListener(this);
        day7TV.setOnClickListener(this);
        daysAllTV.setOnClickListener(this);
    }

    /**
     * Updates the stored index before reporting, so requirementsCurrentValue matches what the
     * listener is told.
     */
    private NumberPicker.OnValueChangeListener requirementsPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            requirementsCurrentValue = newVal;
            onRequirementsValueChanged();
        }
    };

    /**
     * Builds "0" through "25", so position i shows the count i and parsing a name gives back its
     * position.
     */
    private List<String> getRequirementsDisplayNames() {
        List<String> requirementsDisplayNames = new ArrayList<>();
        for(int i = 0; i < 26; i++) {
            requirementsDisplayNames.add("" + String.valueOf(i));
        }
        return requirementsDisplayNames;
    }

    /**
     * Searches linearly, ignoring case. An empty or unknown name falls back to position 0, e.g.
     * "7" gives 7 and "30" gives 0.
     */
    private int getRequirementDisplayNamePosition(String requirementDisplayName) {
        if (!TextUtils.isEmpty(requirementDisplayName)) {
            for (int i = 0; i < requirementsDisplayNames.size(); i++) {
                if (requirementsDisplayNames.get(i).equalsIgnoreCase(requirementDisplayName))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Updates the stored index and the wheel together. The value is meant to lie in 0..25, the
     * wheel's range.
     */
    private void setRequirementsCurrentValue(int requirementsCurrentValue) {
        this.requirementsCurrentValue = requirementsCurrentValue;
        requirementsPicker.setValue(requirementsCurrentValue);
    }

    /**
     * Takes a display name such as "12" rather than an index; an unknown name selects 0.
     */
    public void setRequirementsDefaultValue(String requirementsDisplayName) {
        int position = getRequirementDisplayNamePosition(requirementsDisplayName);
        setRequirementsCurrentValue(position);
    }

    public void setListener(OnRequirementsPickerViewListener mListener) {
        this.mListener = mListener;
    }

    public void setHeaderTVText(String headerTxt) {
        headerTV.setText(Util.getEmptyOrWithValueString(headerTxt));
    }

    /**
     * Call this before setAllDaysListAndSetDaysUI, because setDaysUI skips all work while
     * selectedDay is null.
     */
    public void setSelectedDay(Day selectedDay) {
        this.selectedDay = selectedDay;
    }

    /**
     * Stores the caller's list object itself and redraws the day buttons at once.
     */
    public void setAllDaysListAndSetDaysUI(List<Day> allDaysList) {
        this.allDaysList = allDaysList;
        setDaysUI();
    }

    // Click action

    @Override
    public void onClick(View v) {
        // Dispatches by comparing ids with each button. Apply reports with forAllDays false.
        int id = v.getId();

        if (id == applyTV.getId()) {                             onRequirementsPicked(false);
        } else if (id == clearTV.getId()) {                      onClearRequirementsPicker();
        } else if (id == day1TV.getId()) {                       onDayTextViewClicked(day1TV);
        } else if (id == day2TV.getId()) {                       onDayTextViewClicked(day2TV);
        } else if (id == day3TV.getId()) {                       onDayTextViewClicked(day3TV);
        } else if (id == day4TV.getId()) {                       onDayTextViewClicked(day4TV);
        } else if (id == day5TV.getId()) {                       onDayTextViewClicked(day5TV);
        } else if (id == day6TV.getId()) {                       onDayTextViewClicked(day6TV);
        } else if (id == day7TV.getId()) {                       onDayTextViewClicked(day7TV);
        } else if (id == daysAllTV.getId()) {                    onDayTextViewAllClicked();
        }
    }

    /**
     * Runs only with a non-empty day list and a selected day. For each day in list order, it
     * preselects the day if it is selectedDay. It builds the day's name from TimeStrUtils with the
     * EE format and cuts it to two characters when longer, e.g. "Tue" becomes "Tu". It then fills
     * the button at the same position with the tag, colour and label. Days past the seventh get no
     * button, and earlier selections stay because the list is not cleared here.
     */
    private void setDaysUI() {
        if (allDaysList!= null && allDaysList.size() > 0 && selectedDay != null) {
            int position = 0;
            for (Day day : allDaysList) {
                // Reference equality works because Day values are enum constants, as the switch
                // below requires.
                if (day == selectedDay) {
                    addOrRemoveDayInSelectedDaysList(day, true);
                }
                Calendar cal = Calendar.getInstance();
                switch (day) {
                    case MONDAY:                                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        break;
                    case TUESDAY:                               cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                        break;
                    case WEDNESDAY:                             cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                        break;
                    case THURSDAY:                              cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                        break;
                    case FRIDAY:                                cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                        break;
                    case SATURDAY:                              cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                        break;
                    case SUNDAY:                                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        break;
                }
                String dayStr = TimeStrUtils.getTimeFormatStr(getContext(), cal.getTimeInMillis(), TimeStrUtils.TimeFormat.EE);
                if (!TextUtils.isEmpty(dayStr) && dayStr.length() > 2)
                    dayStr = dayStr.substring(0, 2);
                switch (position) {
                    case 0 :                      day1TV.setTag(day); setDayTextColor(day1TV, day); setDayTextLabel(day1TV, dayStr);
                        break;
                    case 1 :                      day2TV.setTag(day); setDayTextColor(day2TV, day); setDayTextLabel(day2TV, dayStr);
                        break;
                    case 2 :                      day3TV.setTag(day); setDayTextColor(day3TV, day); setDayTextLabel(day3TV, dayStr);
                        break;
                    case 3 :                      day4TV.setTag(day); setDayTextColor(day4TV, day); setDayTextLabel(day4TV, dayStr);
                        break;
                    case 4 :                      day5TV.setTag(day); setDayTextColor(day5TV, day); setDayTextLabel(day5TV, dayStr);
                        break;
                    case 5 :                      day6TV.setTag(day); setDayTextColor(day6TV, day); setDayTextLabel(day6TV, dayStr);
                        break;
                    case 6 :                      day7TV.setTag(day); setDayTextColor(day7TV, day); setDayTextLabel(day7TV, dayStr);
                        break;
                }
                position++;
            }
        }
    }

    /**
     * Reads the Day that setDaysUI stored as the tag and toggles it in the selection. It repaints
     * this button and the all button, since one tap can complete or break a full selection.
     */
    private void onDayTextViewClicked(TextView dayTextView) {
        Day day = (Day) dayTextView.getTag();
        if (isDaySelected(day)) {
            addOrRemoveDayInSelectedDaysList(day, false);
        } else {
            addOrRemoveDayInSelectedDaysList(day, true);
        }
        setDayTextColor(dayTextView, day);
        setDaysAllTextColor();
    }

    /**
     * Decides from the state before clearing: if every listed day was selected the result is none,
     * otherwise every listed day. For example, 3 of 7 selected becomes 7 of 7, and 7 of 7 becomes
     * 0.
     */
    private void onDayTextViewAllClicked() {
        if (allDaysList != null && allDaysList.size() > 0) {
            boolean shouldAdd = !isAllDaysSelected();

            selectedDaysList.clear();

            int position = 0;
            for (Day day : allDaysList) {
                addOrRemoveDayInSelectedDaysList(day, shouldAdd);
                switch (position) {
                    case 0 :                      setDayTextColor(day1TV, day);
                        break;
                    case 1 :                      setDayTextColor(day2TV, day);
                        break;
                    case 2 :                      setDayTextColor(day3TV, day);
                        break;
                    case 3 :                      setDayTextColor(day4TV, day);
                        break;
                    case 4 :                      setDayTextColor(day5TV, day);
                        break;
                    case 5 :                      setDayTextColor(day6TV, day);
                        break;
                    case 6 :                      setDayTextColor(day7TV, day);
                        break;
                }
                position++;
            }
            setDaysAllTextColor();

        }
    }

    /**
     * Selected days show black text on a green_light tint, others green_light text on dark_blue2.
     * The tint is a SRC_ATOP colour filter on the view's existing background, so that background
     * must be non-null.
     */
    private void setDayTextColor(TextView dayTextView, Day day) {
        dayTextView.setTextColor(isDaySelected(day) ? ContextCompat.getColor(getContext(), R.color.black) : ContextCompat.getColor(getContext(), R.color.green_light));
        dayTextView.getBackground().setColorFilter(isDaySelected(day) ?
                ContextCompat.getColor(getContext(), R.color.green_light) : ContextCompat.getColor(getContext(), R.color.dark_blue2),  PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Same scheme as the day buttons, but driven by whether every listed day is selected.
     */
    private void setDaysAllTextColor() {
        daysAllTV.setTextColor(isAllDaysSelected() ? ContextCompat.getColor(getContext(), R.color.black) : ContextCompat.getColor(getContext(), R.color.green_light));
        daysAllTV.getBackground().setColorFilter(isAllDaysSelected() ?
                ContextCompat.getColor(getContext(), R.color.green_light) : ContextCompat.getColor(getContext(), R.color.dark_blue2),  PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Passes the label through Util.getEmptyOrWithValueString, as setHeaderTVText does.
     */
    private void setDayTextLabel(TextView dayTextView, String dayStr) {
        dayTextView.setText(Util.getEmptyOrWithValueString(dayStr));
    }

    /**
     * Adding skips a day that is already present, so there are no duplicates; removing an absent
     * day leaves the list unchanged.
     */
    private void addOrRemoveDayInSelectedDaysList(Day day, boolean shouldAdd) {
        if (shouldAdd) {
            if (!selectedDaysList.contains(day))
                selectedDaysList.add(day);
        } else
            selectedDaysList.remove(day);
    }

    private boolean isDaySelected(Day day) {
        return selectedDaysList.contains(day);
    }

    private boolean isAllDaysSelected() {
        // All selected means every day in allDaysList is in the selection, whatever the list's size.
        return allDaysList != null && allDaysList.size() > 0 && selectedDaysList.containsAll(allDaysList);
    }

    /**
     * Resets the wheel to 0 but keeps the day selection, and passes the selection list itself to
     * the listener.
     */
    private void onClearRequirementsPicker() {
        setRequirementsDefaultValue("0");
        if (mListener != null)
            mListener.onRequirementsCleared(selectedDaysList);
    }

    /**
     * Parses the display name at the wheel's position, which equals that position, e.g. position 8
     * reports 8. forAllDays decides which listener method receives it.
     */
    private void onRequirementsPicked(boolean forAllDays) {
        int position = requirementsPicker.getValue();
        String displayName = requirementsDisplayNames.get(position);
        if (forAllDays) {
            if (mListener != null)
                mListener.onRequirementsAppliedToAllDays(Integer.parseInt(displayName), selectedDaysList);
        } else {
            if (mListener != null)
                mListener.onRequirementsPicked(Integer.parseInt(displayName), selectedDaysList);
        }
    }

    /**
     * Reads the wheel itself rather than requirementsCurrentValue, and reports the count together
     * with the current selection list.
     */
    private void onRequirementsValueChanged() {
        int position = requirementsPicker.getValue();
        String displayName = requirementsDisplayNames.get(position);
        if (mListener != null)
            mListener.onRequirementsValueChanged(Integer.parseInt(displayName), selectedDaysList);
    }
}
