/*
 * Shows a bottom sheet with a wheel of integers, tracks the value the user scrolls to, and on Done
 * sends it to the host activity tagged with the request that opened it. The caller sets min, max,
 * default and request through setMinMaxDefaultValuesForRequest before the dialog is built.
 * setupDialog copies these into the picker and then expands the sheet after a delay. For the two
 * minute-reminder requests the wheel shows each value times five and Done multiplies by five, so
 * the stored range counts steps of five minutes. Range, current value and request are written to
 * the saved-instance bundle and read back in onCreate.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.shawnlin.numberpicker.NumberPicker;

public class FragmentNumberPicker extends BottomSheetDialogFragment implements View.OnClickListener, com.shawnlin.numberpicker.NumberPicker.OnValueChangeListener {

    //region Class properties
    private View contentView;
    private NumberPicker numberPicker;
    private BottomSheetBehavior mBehavior;
    private Handler mHandler;
    public OnNumberPickerListener listener;
    private TextView doneTv;
    /**
     * Raw picker value, never multiplied by five; it is seeded in setupDialog, updated by
     * onValueChange, reported on Done and saved as the default once the picker exists.
     */
    private int lastValue = 0;

    /**
     * Bundle keys shared by onSaveInstanceState, which writes them, and onCreate, which reads them
     * back.
     */
    private static final String STATE_MIN_VALUE = "state_min_value";
    private static final String STATE_MAX_VALUE = "state_max_value";
    private static final String STATE_DEFAULT_VALUE = "state_default_value";
    private static final String STATE_FROM_REQUEST = "state_from_request";

    /**
     * Configured range and start value, read once when setupDialog builds the picker; for
     * step-five requests they are in five-minute units, so a max of 12 shows as 60.
     */
    private int minValue = 0;
    private int maxValue = 100;
    private int defaultValue = 0;

    private NumberPickerRequest fromRequest = NumberPickerRequest.NONE;


    /**
     * Tags which setting opened the picker so one listener can route the result;
     * SHIFT_REMINDER_MINUTES and TASK_NOTIFICATION_REMINDER_MINUTES_BEFORE also switch on the
     * step-five label and output.
     */
    public enum NumberPickerRequest {
        NONE,
        VACATION_USED_DAYS,
        VACATION_TOTAL_DAYS,
        SHIFT_REMINDER_HOURS,
        SHIFT_REMINDER_MINUTES,
        MIN_WORKING_HOURS,
        MAX_WORKING_HOURS,
        TASK_NOTIFICATION_REMINDER_MINUTES_BEFORE
    }


    /**
     * setupDialog casts the host activity to this interface, so the activity must implement it;
     * onNumberPickerOnPaused is called from onPause.
     */
    public interface OnNumberPickerListener {
        void onNumberPicked(NumberPickerRequest fromRequest, int numberValue);
        void onNumberPickerOnPaused();
    }

    //endregion

    public FragmentNumberPicker() {
    }


    //region Override methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only on recreation; each value falls back to the current field when absent, and
        // the request is rebuilt from its enum name, matching how onSaveInstanceState writes it.
        if (savedInstanceState != null) {
            setMinValue(savedInstanceState.getInt(STATE_MIN_VALUE, minValue));
            setMaxValue(savedInstanceState.getInt(STATE_MAX_VALUE, maxValue));
            setDefaultValue(savedInstanceState.getInt(STATE_DEFAULT_VALUE, defaultValue));
            String request = savedInstanceState.getString(STATE_FROM_REQUEST);
            if (request != null) {
                setFromRequest(NumberPickerRequest.valueOf(request));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_MIN_VALUE, getMinValue());
        outState.putInt(STATE_MAX_VALUE, getMaxValue());
        // Once the picker exists, the user's current raw position is saved as the new default, so
        // a recreated sheet reopens where the wheel was; before that the configured default is
        // kept.
        outState.putInt(STATE_DEFAULT_VALUE, numberPicker != null ? lastValue : getDefaultValue());
        outState.putString(STATE_FROM_REQUEST, getFromRequest().name());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        contentView = View.inflate(getContext(), R.layout.fragment_number_picker, null);
        dialog.setContentView(contentView);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setDimAmount(0f);
        }

        listener = (OnNumberPickerListener) getActivity();

        // Init click listeners
        doneTv = contentView.findViewById(R.id.doneTv);
        doneTv.setOnClickListener(this);


        // default value cannot be greater than max
        if (getDefaultValue() >= getMaxValue()) {
            setMaxValue(getDefaultValue());
        }

        // Picker
        numberPicker = contentView.findViewById(R.id.numberPicker);
        numberPicker.setOnValueChangedListener(this);
        numberPicker.setMinValue(getMinValue());
        numberPicker.setMaxValue(getMaxValue());
        numberPicker.setValue(getDefaultValue());

        // apply step 5 for minute reminders
        if (getFromRequest() == NumberPickerRequest.SHIFT_REMINDER_MINUTES ||
                getFromRequest() == NumberPickerRequest.TASK_NOTIFICATION_REMINDER_MINUTES_BEFORE) {
            // The formatter changes only the label: a raw value of 3 shows "15" while lastValue
            // stays 3.
            numberPicker.setFormatter(formatterStep5);
        }

        // Reads back the value as the picker holds it, so Done reports the starting position even
        // if the user never scrolls.
        lastValue = numberPicker.getValue();

        initData();

        // Open sheet with delay
        openBottomSheetWithDelay(500);
    }

    /**
     * Takes the behavior from the layout params of the content view's parent, which the cast
     * requires to be CoordinatorLayout params; if it is a BottomSheetBehavior, posts an expand on
     * a Handler for the calling thread's looper and keeps both in fields for onPause and
     * closeBottomSheet.
     */
    private void openBottomSheetWithDelay(long millisToDelay) {
        // Get behaviour and open sliding
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBehavior = (BottomSheetBehavior) behavior;
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, millisToDelay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the host first, then drops the pending expand so it cannot run after the sheet has
        // paused.
        if (this.listener != null) {
            this.listener.onNumberPickerOnPaused();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    //endregion

    //region Private methods

    private void closeBottomSheet() {
        // Depends on mBehavior, which openBottomSheetWithDelay sets; the sheet is hidden through
        // its behavior before the fragment is dismissed.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        dismiss();
    }

    //endregion

    //region Click events

    @Override
    public void onClick(View v) {

        if (v.getId() == doneTv.getId()) {
            // Converts back to minutes for the step-five requests: a raw value of 3 is sent as 15.
            if (getFromRequest() == NumberPickerRequest.SHIFT_REMINDER_MINUTES || getFromRequest() == NumberPickerRequest.TASK_NOTIFICATION_REMINDER_MINUTES_BEFORE) {
                if (this.listener != null) {
                    // Convert step 5 to regular and send
                    this.listener.onNumberPicked(getFromRequest(), (lastValue * 5));
                }
            }
            else {
                if (this.listener != null) {
                    this.listener.onNumberPicked(getFromRequest(), lastValue);
                }
            }

            // Runs whether or not a listener is set, so Done always dismisses the sheet.
            closeBottomSheet();
        }
    }

    @Override
    public void onValueChange(com.shawnlin.numberpicker.NumberPicker picker, int oldVal, int newVal) {
        // Stores the raw value only; the times-five conversion happens on Done.
        lastValue = newVal;
    }

    //endregion

    //region Helper methods

    public void setMinMaxDefaultValuesForRequest(int minValue, int maxValue, int defValue, NumberPickerRequest fromRequest) {
        // Only stores the values; call before the dialog is shown, since setupDialog reads them
        // once.
        setMinValue(minValue);
        setMaxValue(maxValue);
        setDefaultValue(defValue);
        setFromRequest(fromRequest);
    }

    //endregion

    //region Setter methods


    private void initData() {

    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public NumberPickerRequest getFromRequest() {
        return fromRequest;
    }

    public void setFromRequest(NumberPickerRequest fromRequest) {
        this.fromRequest = fromRequest;
    }

    //endregion

    //region Formatters

    private final NumberPicker.Formatter formatterStep5 = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // Label is the value times five as text, so 4 shows as "20".
            return value * 5 + "";
        }
    };

    //endregion
}
