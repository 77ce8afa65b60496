/*
 * Shows a bottom sheet with day, month and year wheels and reports the chosen date to a listener
 * when the done text is tapped. Each wheel's range, default and current value live in int fields.
 * setInitData fills them with January 1 of this year, and years up to twenty ahead;
 * setDefaultDayMonthYear can replace the date. setupDialog copies these fields into the pickers,
 * so they must be set before the sheet is shown. Every change to a current value recalculates how
 * many days the selected month and year have, and the sheet expands after a posted delay that
 * onPause cancels.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FragmentDatePicker extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Gets the picked date; while null, tapping done only closes the sheet.
     */
    public OnDatePickerListener listener;

    private View contentView;

    private NumberPicker dayPicker, monthPicker, yearPicker;

    private TextView doneTv;

    /**
     * dCurrentValue follows the wheel through its change listener, while the default is read only
     * once, in setupDialog.
     */
    private int dMinValue = 0;
    private int dMaxValue = 0;
    private int dDefaultValue = 0;
    private int dCurrentValue = 0;

    /**
     * Months are zero-based, 0 for January to 11 for December, matching both Calendar.MONTH and
     * the index into months.
     */
    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mDefaultValue = 0;
    private int mCurrentValue = 0;

    private int yMinValue = 0;
    private int yMaxValue = 0;
    private int yDefaultValue = 0;
    private int yCurrentValue = 0;

    /**
     * A false flag hides that wheel with GONE at setup, but onClick still reads the hidden wheel's
     * value.
     */
    private boolean dPickerVisible = true;
    private boolean mPickerVisible = true;
    private boolean yPickerVisible = true;

    /**
     * Twelve names indexed by month; while this list is empty, setupDialog treats the fragment as
     * uninitialised and runs setInitData.
     */
    private List<String> months = new ArrayList<>();

    /**
     * Passed back unchanged in onDatePicked so the caller can tell which request opened the sheet.
     */
    private DatePickerRequest fromRequest = DatePickerRequest.NONE;

    private Locale locale = Locale.ENGLISH;

    /**
     * Kept in a field so onPause can drop the pending expansion.
     */
    private Handler mHandler;
    private BottomSheetBehavior mBehavior;

    /**
     * Fills the default range at once, so setDefaultDayMonthYear can then override the date before
     * the sheet is shown.
     */
    public FragmentDatePicker(Context context) {
        setInitData(context);
    }

    /**
     * Used by the framework when it recreates the sheet; the default range is filled in at setup.
     */
    public FragmentDatePicker() {
    }

    /**
     * Builds the view from the stored fields. The no-arg constructor leaves months empty, so the
     * defaults are filled here in that case.
     */
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        if (months.isEmpty()) {
            setInitData(getContext());
        }

        contentView = View.inflate(getContext(), R.layout.fragment_date_picker, null);
        dialog.setContentView(contentView);

        doneTv = contentView.findViewById(R.id.doneTv);
        doneTv.setOnClickListener(this);

        dayPicker = contentView.findViewById(R.id.dayPicker);
        monthPicker = contentView.findViewById(R.id.monthPicker);
        yearPicker = contentView.findViewById(R.id.yearPicker);

        WidgetUtils.setNumberPickerTextColor(dayPicker, ContextCompat.getColor(dialog.getContext(), R.color.white));
        WidgetUtils.setNumberPickerTextColor(monthPicker, ContextCompat.getColor(dialog.getContext(), R.color.white));
        WidgetUtils.setNumberPickerTextColor(yearPicker, ContextCompat.getColor(dialog.getContext(), R.color.white));

        // Blocks focus on each picker's inner text field, so the wheels are scrolled rather than
        // typed into.
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dayPicker.setOnValueChangedListener(dayPickerOnValueChange);
        monthPicker.setOnValueChangedListener(monthPickerOnValueChange);
        yearPicker.setOnValueChangedListener(yearPickerOnValueChange);

        // Min and max are set before setValue because NumberPicker clamps the value to its range.
        // setValue does not fire the change listeners, so the current-value fields keep what the
        // setters stored.
        dayPicker.setMinValue(getDayMinValue());
        dayPicker.setMaxValue(getDayMaxValue());
        dayPicker.setValue(getDayDefaultValue());
        dayPicker.setWrapSelectorWheel(true);

        monthPicker.setMinValue(getMonthMinValue());
        monthPicker.setMaxValue(getMonthMaxValue());
        monthPicker.setValue(getMonthDefaultValue());
        monthPicker.setWrapSelectorWheel(true);

        yearPicker.setMinValue(getYearMinValue());
        yearPicker.setMaxValue(getYearMaxValue());
        yearPicker.setValue(getYearDefaultValue());
        yearPicker.setWrapSelectorWheel(true);

        dayPicker.setVisibility(isDayPickerVisible() ? View.VISIBLE : View.GONE);
        monthPicker.setVisibility(isMonthPickerVisible() ? View.VISIBLE : View.GONE);
        yearPicker.setVisibility(isYearPickerVisible() ? View.VISIBLE : View.GONE);

        // NumberPicker needs at least max minus min plus one displayed values, twelve for 0..11,
        // and shows them in place of the numbers.
        monthPicker.setDisplayedValues(months.toArray(new String[months.size()]));

        // The content view only has a parent after setContentView, so the behaviour lookup runs
        // here, at the end of setup.
        openBottomSheetWithDelay(500L);
    }

    /**
     * The calendar is moved to January 1 of the current year, so the day default is 1 and the day
     * maximum is 31.
     */
    private void setInitData(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // The locale must be set before setMonthDisplayNames, which reads it for the month names.
        setLocale(SharedPrefs.getSelectedLanguageLocale(context));
        setMonthDisplayNames();
        setDayMinValue(1);
        setDayDefaultValue(calendar.get(Calendar.DAY_OF_MONTH));
        setDayCurrentValue(calendar.get(Calendar.DAY_OF_MONTH));
        setDayMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        setMonthMinValue(0);
        setMonthDefaultValue(calendar.get(Calendar.MONTH));
        setMonthCurrentValue(calendar.get(Calendar.MONTH));
        setMonthMaxValue(11);

        setYearMinValue(calendar.get(Calendar.YEAR));
        setYearDefaultValue(calendar.get(Calendar.YEAR));
        setYearCurrentValue(calendar.get(Calendar.YEAR));
        // Years are read before adding twenty, so the range runs from the current year to twenty
        // years later.
        calendar.add(Calendar.YEAR, 20);
        setYearMaxValue(calendar.get(Calendar.YEAR));
    }

    /**
     * Calendar.getInstance is lenient, so out-of-range input is normalised: day 31, month 1, year
     * 2023 becomes March 3, 2023, and the stored defaults are 3, 2 and 2023. The month is
     * zero-based, and this must run before the sheet is shown to affect it.
     */
    public void setDefaultDayMonthYear(int day, int month, int year, DatePickerRequest fromRequest) {

        setFromRequest(fromRequest);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        setDayDefaultValue(calendar.get(Calendar.DAY_OF_MONTH));
        setDayCurrentValue(calendar.get(Calendar.DAY_OF_MONTH));

        setMonthDefaultValue(calendar.get(Calendar.MONTH));
        setMonthCurrentValue(calendar.get(Calendar.MONTH));

        setYearDefaultValue(calendar.get(Calendar.YEAR));
        setYearCurrentValue(calendar.get(Calendar.YEAR));
    }

    /**
     * Each wheel listener stores the new value through its setter, which also recalculates the day
     * maximum.
     */
    private NumberPicker.OnValueChangeListener dayPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
            setDayCurrentValue(newValue);
        }
    };

    private NumberPicker.OnValueChangeListener monthPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
            setMonthCurrentValue(newValue);
        }
    };

    private NumberPicker.OnValueChangeListener yearPickerOnValueChange = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
            setYearCurrentValue(newValue);
        }
    };

    /**
     * Appends one long name per month, starting from January, so running it twice would leave 24
     * entries.
     */
    private void setMonthDisplayNames() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        for (int j = 0; j < 12; j++) {
            // getDisplayName uses the stored locale, but toUpperCase uses the device's default
            // locale.
            String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, getLocale()).toUpperCase();
            months.add(monthName);
            calendar.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Sets the day maximum to the length of the current month and year: month 1 in 2024 gives 29,
     * and in 2023 gives 28. When the maximum drops, NumberPicker lowers its own value to fit.
     */
    private void setMaxDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getYearCurrentValue());
        calendar.set(Calendar.MONTH, getMonthCurrentValue());
        // first day of the month, so a larger day cannot roll over into the next month
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        setDayMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The picker is still null while setInitData runs, so only the field is updated then.
        if (dayPicker != null) {
            dayPicker.setMaxValue(getDayMaxValue());
        }
    }

    /**
     * Finds the BottomSheetBehavior on the sheet's parent container and posts an expand to it
     * after the given delay.
     */
    private void openBottomSheetWithDelay(long duration) {
        final View view = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (view).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // When the parent has no BottomSheetBehavior, mBehavior stays null and the sheet is not
        // expanded here.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBehavior = (BottomSheetBehavior) behavior;

            // animate bottom sheet open
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, duration);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending expansion so it does not run while the fragment is paused.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides through the behaviour and then dismisses the dialog; mBehavior is set only when
     * openBottomSheetWithDelay found a BottomSheetBehavior.
     */
    private void closeBottomSheet() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        this.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doneTv:
                // Reads the values from the pickers themselves, not from the current-value fields;
                // the month is zero-based.
                int day = dayPicker.getValue();
                int month = monthPicker.getValue();
                int year = yearPicker.getValue();
                if (listener != null) {
                    // The listener is called before the sheet closes, with the request tag that
                    // setDefaultDayMonthYear stored.
                    listener.onDatePicked(getFromRequest(), day, month, year);
                }
                closeBottomSheet();
                break;
        }
    }

    public void setListener(OnDatePickerListener listener) {
        this.listener = listener;
    }

    public interface OnDatePickerListener {
        public void onDatePicked(DatePickerRequest request, int day, int month, int year);
    }

    /**
     * Tags the caller's purpose; NONE stays the value unless setDefaultDayMonthYear or
     * setFromRequest replaces it.
     */
    public enum DatePickerRequest {
        NONE, VACATION_Reset_Day
    }

    public DatePickerRequest getFromRequest() {
        return fromRequest;
    }

    public void setFromRequest(DatePickerRequest fromRequest) {
        this.fromRequest = fromRequest;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public int getDayMinValue() {
        return dMinValue;
    }

    public void setDayMinValue(int dMinValue) {
        this.dMinValue = dMinValue;
    }

    public int getDayMaxValue() {
        return dMaxValue;
    }

    public void setDayMaxValue(int dMaxValue) {
        this.dMaxValue = dMaxValue;
    }

    public int getDayDefaultValue() {
        return dDefaultValue;
    }

    public void setDayDefaultValue(int dDefaultValue) {
        this.dDefaultValue = dDefaultValue;
    }

    public int getDayCurrentValue() {
        return dCurrentValue;
    }

    /**
     * Each current-value setter calls setMaxDays, so a change of month or year recalculates the
     * day limit.
     */
    public void setDayCurrentValue(int dCurrentValue) {
        this.dCurrentValue = dCurrentValue;
        setMaxDays();
    }

    public int getMonthMinValue() {
        return mMinValue;
    }

    public void setMonthMinValue(int mMinValue) {
        this.mMinValue = mMinValue;
    }

    public int getMonthMaxValue() {
        return mMaxValue;
    }

    public void setMonthMaxValue(int mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public int getMonthDefaultValue() {
        return mDefaultValue;
    }

    public void setMonthDefaultValue(int mDefaultValue) {
        this.mDefaultValue = mDefaultValue;
    }

    public int getMonthCurrentValue() {
        return mCurrentValue;
    }

    public void setMonthCurrentValue(int mCurrentValue) {
        this.mCurrentValue = mCurrentValue;
        setMaxDays();
    }

    public int getYearMinValue() {
        return yMinValue;
    }

    public void setYearMinValue(int yMinValue) {
        this.yMinValue = yMinValue;
    }

    public int getYearMaxValue() {
        return yMaxValue;
    }

    public void setYearMaxValue(int yMaxValue) {
        this.yMaxValue = yMaxValue;
    }

    public int getYearDefaultValue() {
        return yDefaultValue;
    }

    public void setYearDefaultValue(int yDefaultValue) {
        this.yDefaultValue = yDefaultValue;
    }

    public int getYearCurrentValue() {
        return yCurrentValue;
    }

    public void setYearCurrentValue(int yCurrentValue) {
        this.yCurrentValue = yCurrentValue;
        setMaxDays();
    }

    public boolean isDayPickerVisible() {
        return dPickerVisible;
    }

    public void setDayPickerVisible(boolean dPickerVisible) {
        this.dPickerVisible = dPickerVisible;
    }

    public boolean isMonthPickerVisible() {
        return mPickerVisible;
    }

    public void setMonthPickerVisible(boolean mPickerVisible) {
        this.mPickerVisible = mPickerVisible;
    }

    public boolean isYearPickerVisible() {
        return yPickerVisible;
    }

    public void setYearPickerVisible(boolean yPickerVisible) {
        this.yPickerVisible = yPickerVisible;
    }

    /**
     * Returns the same list the month wheel is built from, so changes made through it affect the
     * next setupDialog.
     */
    public List<String> getMonths() {
        return months;
    }

    /**
     * A non-empty list set before the sheet is shown makes setupDialog skip setInitData. The month
     * wheel's range is then still 0..0 unless set, which leaves room for only one name.
     */
    public void setMonths(List<String> months) {
        this.months = months;
    }
}
