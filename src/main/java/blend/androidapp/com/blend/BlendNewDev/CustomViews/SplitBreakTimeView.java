/*
 * Builds a form block for an optional split shift (a start and an end time) and a break duration,
 * inflated into this FrameLayout. Taps on the add/remove row, the two time areas and the break
 * area arrive in onClick, which toggles a flag and then shows or hides the matching embedded
 * picker. The pickers report back through the three listener fields, which update the labels and
 * forward values to the single OnSplitBreakTimeViewListener. The boolean flags are the state that
 * the visibility methods read, so each flag change must be followed by its set...State call.
 * Initial state comes from XML attributes, which are read before inflation.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.BreakTimePickerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.TimePickerView;
import blend.androidapp.com.blend.R;

import java.lang.reflect.Field;

/**
 * Child references are looked up once in init, and all four clickable areas share this class as
 * their click listener.
 */
public class SplitBreakTimeView extends FrameLayout implements View.OnClickListener {
    /**
     * Every call is skipped while no listener is set, which includes the reset calls made during
     * construction, since setListener can only run after the constructor.
     */
    public interface OnSplitBreakTimeViewListener {
        void onStartSplitTimeAreaClicked();

        void onEndSplitTimeAreaClicked();

        void onBreakTimeAreaClicked();

        /**
         * Fired on every wheel change as well as on the final pick, so one selection can reach the
         * host several times.
         */
        void onStartSplitTimeSet(int hour, int minute);

        void onEndSplitTimeSet(int hour, int minute);

        /**
         * Fired when the split is collapsed, and when the start picker's clear button is pressed.
         */
        void onStartSplitTimeReset();

        void onEndSplitTimeReset();

        void onBreakTimeSelected(int breakTimeMinutes);
    }

    private RelativeLayout splitShiftRL;
    private TextView startTimeSplitTV;
    private TextView endTimeSplitTV;
    private LinearLayout startTimeSplitLL;
    private LinearLayout endTimeSplitLL;
    private RelativeLayout addRemoveSplitRL;
    private TextView addRemoveSplitTV;
    private ImageView addRemoveSplitIV;
    private LinearLayout breakTimeLL;
    private SwitchIndicatorView breakTimeSwitchView;
    private TextView breakTimeTV;
    private RelativeLayout breakTimeSwitchRL;

    private BreakTimePickerView breakTimePickerView;
    private TimePickerView startTimeSplitPickerView;
    private TimePickerView endTimeSplitPickerView;

    private OnSplitBreakTimeViewListener listener;

    /**
     * Current UI state. Each flag only takes effect when setSplitShiftExpanded or its set...State
     * method applies it to visibility.
     */
    private boolean isExpanded = false;
    private boolean showStartTimeSplitPicker = false;
    private boolean showEndTimeSplitPicker = false;
    private boolean showBreakTimePicker = false;

    /**
     * Text shown in the break label. onClick parses the label back to an int, so it should hold
     * whole minutes such as "15".
     */
    private String breakTime = "0";
    /**
     * Kept in step with the switch by its callback, although setBreakTimeTextAndVisibility keeps
     * the switch row hidden.
     */
    private boolean breakTimeSwitchIsOn = true;

    /**
     * When false, the matching picker stays hidden whatever its show flag says. The setters do not
     * re-apply visibility, so a change shows up only on the next state call or click.
     */
    private boolean useTimePickerViews = true;
    private boolean useBreakTimePickerView = true;

    /**
     * Copies each switch change into breakTimeSwitchIsOn.
     */
    private SwitchIndicatorView.OnSwitchIndicatorViewListener switchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
        @Override
        public void onSwitchStateChanged(boolean isChecked) {
            breakTimeSwitchIsOn = isChecked;
        }
    };
    private BreakTimePickerView.OnBreakTimePickerViewListener breakTimePickerViewListener = new BreakTimePickerView.OnBreakTimePickerViewListener() {

        @Override
        public void onBreakTimePicked(int breakTimeMinutes, String value) {
            // Closing before setBreakTime hides the picker on a final pick. value is the display
            // string and becomes the label text.
            closeBreakTimePicker();
            setBreakTime(value);
            if (listener != null) {
                // BreakTimePickerView already passes the scaled minutes here, not the picker
                // index: "15" picked at index 3 reports 15.
                listener.onBreakTimeSelected(breakTimeMinutes);
            }
        }

        @Override
        public void onBreakTimeValueChanged(int breakTimeMinutes, String value) {
            // Live update while the wheel moves: the label and the host follow it, but the picker
            // stays open.
            setBreakTime(value);
            if (listener != null) {
                listener.onBreakTimeSelected(breakTimeMinutes);
            }
        }

        @Override
        public void onCancelClicked() {
            // Cancel only closes the picker. The label keeps the last value already pushed by
            // onBreakTimeValueChanged.
            closeBreakTimePicker();
        }
    };
    private TimePickerView.OnTimePickerViewListener splitStartTimePickerViewListener = new TimePickerView.OnTimePickerViewListener() {
        @Override
        public void onTimePicked(int hour, int minutes) {
            // Hides the picker and then reports the final time. The label text is not set here and
            // is left to the host.
            hideStartTimeSplitPicker();
            if (listener != null) {
                listener.onStartSplitTimeSet(hour, minutes);
            }
        }

        @Override
        public void onTimeValueChanged(int hour, int minutes) {
            if (listener != null) {
                listener.onStartSplitTimeSet(hour, minutes);
            }
        }

        @Override
        public void onCancelClicked() {
            // In init this button is shown and relabelled with R.string.clear. Pressing it puts
            // --:-- back on the start label, resets the wheel defaults to 12 and 00 and hides the
            // picker before telling the host.
            clearSplitStartTime();
            if (listener != null) {
                listener.onStartSplitTimeReset();
            }
        }
    };
    private TimePickerView.OnTimePickerViewListener splitEndTimePickerViewListener = new TimePickerView.OnTimePickerViewListener() {
        @Override
        public void onTimePicked(int hour, int minutes) {
            hideEndTimeSplitPicker();
            if (listener != null) {
                listener.onEndSplitTimeSet(hour, minutes);
            }
        }

        @Override
        public void onTimeValueChanged(int hour, int minutes) {
            if (listener != null) {
                listener.onEndSplitTimeSet(hour, minutes);
            }
        }

        @Override
        public void onCancelClicked() {
            // Same as the start side, except that the end wheel defaults are 00 and 00.
            clearSplitEndTime();
            if (listener != null) {
                listener.onEndSplitTimeReset();
            }
        }
    };

    /**
     * Attributes are read before init because init applies them to the inflated children. The
     * code-only constructor uses the same defaults as when no attributes are given.
     */
    public SplitBreakTimeView(Context context) {
        super(context);
        initAttrs(null);
        init();
    }

    public SplitBreakTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public SplitBreakTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            // Resolves the attributes through the theme. recycle in finally returns the TypedArray
            // even if a read throws.
            final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SplitBreakTimeView, 0, 0);
            try {
                isExpanded = typedArray.getBoolean(R.styleable.SplitBreakTimeView_isExpanded, false);
                showStartTimeSplitPicker = typedArray.getBoolean(R.styleable.SplitBreakTimeView_showStartTimeSplitPicker, false);
                showEndTimeSplitPicker = typedArray.getBoolean(R.styleable.SplitBreakTimeView_showEndTimeSplitPicker, false);
                showBreakTimePicker = typedArray.getBoolean(R.styleable.SplitBreakTimeView_showBreakTimePicker, false);
                breakTime = typedArray.getString(R.styleable.SplitBreakTimeView_breakTime);
                // getString gives null when the attribute is absent, and onClick needs a parseable
                // label.
                if (breakTime == null) {
                    breakTime = "0";
                }
                breakTimeSwitchIsOn = typedArray.getBoolean(R.styleable.SplitBreakTimeView_breakTimeSwitchIsOn, true);
            } finally {
                typedArray.recycle();
            }
        } else {
            // Explicit defaults, so this path matches the attribute defaults above.
            isExpanded = false;
            showStartTimeSplitPicker = false;
            showEndTimeSplitPicker = false;
            showBreakTimePicker = false;
            breakTime = "0";
            breakTimeSwitchIsOn = true;
        }
    }

    private void init() {
        // Inflating with a null root discards the layout root's own layout params, so addView
        // gives it default FrameLayout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_split_break_time_view, null);
        addView(view);
        splitShiftRL = view.findViewById(R.id.splitShiftRL);
        startTimeSplitTV = view.findViewById(R.id.start_time_split);
        endTimeSplitTV = view.findViewById(R.id.end_time_split);
        startTimeSplitPickerView = view.findViewById(R.id.startTimeSplitPickerView);
        endTimeSplitPickerView = view.findViewById(R.id.endTimeSplitPickerView);
        startTimeSplitLL = view.findViewById(R.id.startTimeSplitLL);
        endTimeSplitLL = view.findViewById(R.id.endTimeSplitLL);
        addRemoveSplitRL = view.findViewById(R.id.addRemoveSplitRL);
        addRemoveSplitTV = view.findViewById(R.id.addRemoveSplitTV);
        addRemoveSplitIV = view.findViewById(R.id.addRemoveSplitIV);
        breakTimeLL = view.findViewById(R.id.breakTimeLL);
        breakTimePickerView = view.findViewById(R.id.breakTimePickerView);
        breakTimeSwitchView = view.findViewById(R.id.breakTimeSwitchView);
        breakTimeTV = view.findViewById(R.id.break_time);
        breakTimeSwitchRL = view.findViewById(R.id.breakTimeSwitchRL);

        // Listeners are attached before setBreakTimeSwitchIsOn below, so its callback already
        // reaches switchIndicatorViewListener.
        breakTimeSwitchView.setSwitchBackgroundHeight(20);
        breakTimeSwitchView.setListener(switchIndicatorViewListener);
        breakTimePickerView.setListener(breakTimePickerViewListener);

        // setExpanded and clearSplitShift hide both time pickers and set their flags to false, so
        // the XML values are saved here and restored afterwards. Clearing never touches the break
        // flag, so it needs no copy. clearSplitShift runs even when expanded, so both time labels
        // always start as --:--.
        final boolean startPickerFlag = showStartTimeSplitPicker;
        final boolean endPickerFlag = showEndTimeSplitPicker;
        setExpanded(isExpanded);
        clearSplitShift();
        showStartTimeSplitPicker = startPickerFlag;
        showEndTimeSplitPicker = endPickerFlag;
        setShowStartTimeSplitPickerState();
        setShowEndTimeSplitPickerState();
        setShowBreakTimePickerState();
        setBreakTime(breakTime);
        setBreakTimeSwitchIsOn(breakTimeSwitchIsOn);

        // onClick tells the four areas apart by view id.
        addRemoveSplitRL.setOnClickListener(this);
        startTimeSplitLL.setOnClickListener(this);
        endTimeSplitLL.setOnClickListener(this);
        breakTimeLL.setOnClickListener(this);

        // Both time pickers get a visible cancel button labelled as clear, which their listeners
        // treat as a reset.
        startTimeSplitPickerView.setCancelTvVisibility(View.VISIBLE);
        startTimeSplitPickerView.setCancelText(getContext().getString(R.string.clear));
        startTimeSplitPickerView.setListener(splitStartTimePickerViewListener);
        endTimeSplitPickerView.setCancelTvVisibility(View.VISIBLE);
        endTimeSplitPickerView.setCancelText(getContext().getString(R.string.clear));
        endTimeSplitPickerView.setListener(splitEndTimePickerViewListener);
    }

    public void setListener(OnSplitBreakTimeViewListener listener) {
        this.listener = listener;
    }

    public void setUseTimePickerViews(boolean useTimePickerViews) {
        this.useTimePickerViews = useTimePickerViews;
    }

    public void setUseBreakTimePickerView(boolean useBreakTimePickerView) {
        this.useBreakTimePickerView = useBreakTimePickerView;
    }

    /**
     * Collapsing also clears both times and fires both reset callbacks. Expanding keeps whatever
     * the labels hold.
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
        setSplitShiftExpanded(isExpanded);
    }

    /**
     * Updates only the field and the label, and does not notify the listener.
     */
    public void setBreakTime(String breakTime) {
        this.breakTime = breakTime;
        setBreakTimeTextAndVisibility(breakTime);
    }

    /**
     * SwitchIndicatorView.setChecked fires its callback, which writes this same value back into
     * the field.
     */
    public void setBreakTimeSwitchIsOn(boolean breakTimeSwitchIsOn) {
        this.breakTimeSwitchIsOn = breakTimeSwitchIsOn;
        setBreakTimeSwitchState(breakTimeSwitchIsOn);
    }

    /**
     * Swaps the add/remove text and icon together with the split row's visibility.
     */
    private void setSplitShiftExpanded(boolean isExpanded) {
        splitShiftRL.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        addRemoveSplitTV.setText(getContext().getString(isExpanded ? R.string.remove_split_shift : R.string.add_split_shift));
        addRemoveSplitIV.setImageResource(isExpanded ? R.drawable.ic_minus_box : R.drawable.ic_add_box);
        if (!isExpanded) {
            clearSplitShift();
        }
    }

    /**
     * Resets both sides, then sends the host one reset call for each side.
     */
    private void clearSplitShift() {
        clearSplitStartTime();
        clearSplitEndTime();

        if (listener != null) {
            listener.onStartSplitTimeReset();
        }

        if (listener != null) {
            listener.onEndSplitTimeReset();
        }
    }

    /**
     * The defaults are passed as strings. Hiding goes through the flag, so a later tap reopens the
     * picker instead of toggling it shut.
     */
    private void clearSplitStartTime() {
        setStartTimeSplitText("--:--");
        setStartTimeSplitHourDefaultValue("12");
        setStartTimeSplitMinuteDefaultValue("00");
        hideStartTimeSplitPicker();
    }

    /**
     * The end wheel defaults to 00:00, while the start wheel defaults to 12:00.
     */
    private void clearSplitEndTime() {
        setEndTimeSplitText("--:--");
        setEndTimeSplitHourDefaultValue("00");
        setEndTimeSplitMinuteDefaultValue("00");
        hideEndTimeSplitPicker();
    }

    private void hideStartTimeSplitPicker() {
        showStartTimeSplitPicker = false;
        setShowStartTimeSplitPickerState();
    }

    private void hideEndTimeSplitPicker() {
        showEndTimeSplitPicker = false;
        setShowEndTimeSplitPickerState();
    }

    private void setBreakTimeTextAndVisibility(String breakTime) {
        breakTimeTV.setText(breakTime);
        // The break time switch row is always hidden.
        breakTimeSwitchRL.setVisibility(View.GONE);
    }

    private void setBreakTimeSwitchState(boolean isOn) {
        breakTimeSwitchView.setChecked(isOn);
    }

    public void setStartTimeSplitText(String text) {
        startTimeSplitTV.setText(text);
    }

    public void setEndTimeSplitText(String text) {
        endTimeSplitTV.setText(text);
    }

    public void setStartTimeSplitHourDefaultValue(String hourDefaultValue) {
        startTimeSplitPickerView.setHourDefaultValue(hourDefaultValue);
    }

    public void setStartTimeSplitMinuteDefaultValue(String minuteDefaultValue) {
        startTimeSplitPickerView.setMinuteDefaultValue(minuteDefaultValue);
    }

    public void setEndTimeSplitHourDefaultValue(String hourDefaultValue) {
        endTimeSplitPickerView.setHourDefaultValue(hourDefaultValue);
    }

    public void setEndTimeSplitMinuteDefaultValue(String minuteDefaultValue) {
        endTimeSplitPickerView.setMinuteDefaultValue(minuteDefaultValue);
    }

    /**
     * Must follow any change to showStartTimeSplitPicker. closeStartTimeSplitPicker instead clears
     * the flag and hides in one step, whatever useTimePickerViews says.
     */
    public void setShowStartTimeSplitPickerState() {
        if (useTimePickerViews) {
            startTimeSplitPickerView.setVisibility(showStartTimeSplitPicker ? View.VISIBLE : View.GONE);
        } else {
            startTimeSplitPickerView.setVisibility(View.GONE);
        }
    }

    public void setShowEndTimeSplitPickerState() {
        if (useTimePickerViews) {
            endTimeSplitPickerView.setVisibility(showEndTimeSplitPicker ? View.VISIBLE : View.GONE);
        } else {
            endTimeSplitPickerView.setVisibility(View.GONE);
        }
    }

    public void closeStartTimeSplitPicker() {
        showStartTimeSplitPicker = false;
        startTimeSplitPickerView.setVisibility(View.GONE);
    }

    public void closeEndTimeSplitPicker() {
        showEndTimeSplitPicker = false;
        endTimeSplitPickerView.setVisibility(View.GONE);
    }

    /**
     * Same gate as the time pickers, using useBreakTimePickerView.
     */
    public void setShowBreakTimePickerState() {
        if (useBreakTimePickerView) {
            breakTimePickerView.setVisibility(showBreakTimePicker ? View.VISIBLE : View.GONE);
        } else {
            breakTimePickerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides without changing the label, and does not notify the listener.
     */
    public void closeBreakTimePicker() {
        showBreakTimePicker = false;
        breakTimePickerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each branch toggles a flag and re-applies it, so a second tap on the same area closes
        // its picker. The host hears about the tap either way.
        int id = view.getId();
        if (id == addRemoveSplitRL.getId()) {
            // The assignment flips the field, setExpanded writes the same value back and then
            // updates the rows. Collapsing also clears both times.
            setExpanded(isExpanded = !isExpanded);
        } else if (id == startTimeSplitLL.getId()) {
            showStartTimeSplitPicker = !showStartTimeSplitPicker;
            setShowStartTimeSplitPickerState();
            if (listener != null) {
                listener.onStartSplitTimeAreaClicked();
            }
        } else if (id == endTimeSplitLL.getId()) {
            showEndTimeSplitPicker = !showEndTimeSplitPicker;
            setShowEndTimeSplitPickerState();
            if (listener != null) {
                listener.onEndSplitTimeAreaClicked();
            }
        } else if (id == breakTimeLL.getId()) {
            showBreakTimePicker = !showBreakTimePicker;
            setShowBreakTimePickerState();
            // Positions the wheel only when opening. The label value divided by 5 gives the index:
            // "15" gives 3 and "25" gives 5. Integer division rounds a value like "7" down to
            // index 1.
            if (showBreakTimePicker) {
                final int breakTimeValue = Integer.parseInt(breakTimeTV.getText().toString());
                final int position = breakTimeValue / 5;
                breakTimePickerView.showBreakTimePickerView(position);
            }
            if (listener != null) {
                listener.onBreakTimeAreaClicked();
            }
        }
    }

    /**
     * Another break chooser, in an AlertDialog. Its NumberPicker has indices 0 to 60, displayed as
     * multiples of 5 (0 to 300 minutes). value is an index, not minutes.
     */
    private void showNumberPickerDialog(int value) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getContext().getString(R.string.shift_select_break_time));
        dialog.setView(R.layout.dialog_number_picker);
        final AlertDialog d = dialog.create();
        // Shown before the lookups, because the views from setView exist only once the dialog's
        // content has been created on show.
        d.show();

        final Button button = d.findViewById(R.id.setButton);
        final NumberPicker numberPicker = d.findViewById(R.id.numberPicker1);
        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return "" + (i * 5);
            }
        };

        // If either view is missing, nothing is configured and the dialog stays open as inflated.
        if (numberPicker != null && button != null) {
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(60);
            numberPicker.setValue(value);
            numberPicker.setWrapSelectorWheel(true);
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            numberPicker.setFormatter(formatter);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    // i1 is the new index. Formatting and then parsing turns index 4 into "20" and
                    // then 20, so the label and the host both get minutes.
                    setBreakTime(formatter.format(i1));
                    final int breakTimeMinutes = Integer.parseInt(formatter.format(i1));
                    if (listener != null) {
                        listener.onBreakTimeSelected(breakTimeMinutes);
                    }
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the wheel's current index, so Set works even if the wheel was never
                    // scrolled. The dialog is dismissed before the host is told.
                    setBreakTime(formatter.format(numberPicker.getValue()));
                    d.dismiss();
                    final int breakTimeMinutes = Integer.parseInt(formatter.format(numberPicker.getValue()));
                    if (listener != null) {
                        listener.onBreakTimeSelected(breakTimeMinutes);
                    }
                }
            });

            // Removes the input filters of the picker's internal text field so formatted values display correctly
            try {
                Field inputText = NumberPicker.class.getDeclaredField("mInputText");
                inputText.setAccessible(true);

                EditText e = (EditText) inputText.get(numberPicker);
                e.setFilters(new InputFilter[0]);
            } catch (Exception e) {

            }
        }
    }
}
