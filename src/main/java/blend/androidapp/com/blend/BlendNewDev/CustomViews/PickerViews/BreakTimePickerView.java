/*
 * Shows a break-length wheel inside a panel that starts hidden. The wheel offers 0 to 300 in steps
 * of five by storing picker indexes 0 to 60 and formatting each index as index times five. A
 * caller sets a listener, then opens the panel with showBreakTimePickerView and an index. Each
 * scroll reports the new formatted value, and the done button hides the panel and reports the
 * final one. Both reports format the index and then parse the text back, so the listener receives
 * the same number as a string and as an int.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.R;

import java.lang.reflect.Field;

public class BreakTimePickerView extends FrameLayout implements View.OnClickListener {

    // The view

    private RelativeLayout    breakTimePickerRL;
    private TextView          cancelTv;
    private TextView          doneTv;
    private NumberPicker      breakTimePicker;

    // State

    private int breakTimeCurrentValue = 0;

    // Formatter

    private final NumberPicker.Formatter formatter = new NumberPicker.Formatter() {

        // Turns a picker index into the text shown on the wheel, e.g. index 12 becomes "60" and
        // index 60 becomes "300".
        @Override
        public String format(int value) {
            int tmpValue = value * 5;
            return "" + tmpValue;
        }

    };

    // Listener

    public interface OnBreakTimePickerViewListener {
        void onCancelClicked();
        void onBreakTimePicked(int breakTimeValue, String breakTimeDisplayName);
        void onBreakTimeValueChanged(int breakTimeValue, String breakTimeDisplayName);
    }

    private OnBreakTimePickerViewListener listener;


    public BreakTimePickerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BreakTimePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreakTimePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without a parent and then added, so this frame becomes the only
        // container of the layout's root.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_break_time_picker_view, null);

        addView(root);

        breakTimePickerRL = root.findViewById(R.id.breakTimePickerRL);

        cancelTv = root.findViewById(R.id.cancelTv);
        doneTv = root.findViewById(R.id.doneTv);

        breakTimePicker = root.findViewById(R.id.breakTimePicker);
        WidgetUtils.setNumberPickerTextColor(breakTimePicker, ContextCompat.getColor(getContext(), R.color.green_light));
        breakTimePicker.setMinValue(0);
        // These are indexes, not shown values: 61 entries that read 0 to 300 once formatted.
        // Wrapping lets a scroll past 300 come back to 0.
        breakTimePicker.setMaxValue(60);
        breakTimePicker.setValue(0);
        breakTimePicker.setWrapSelectorWheel(true);
        // Blocks focus for the wheel's child views, so its inner text field cannot take focus and
        // the value changes by scrolling.
        breakTimePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        breakTimePicker.setFormatter(formatter);
        breakTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Goes through the formatter so the int and the string agree, e.g. newVal 3 gives
                // "15" and 15.
                String breakTimeDisplayName = formatter.format(newVal);
                int breakTimeValue = Integer.parseInt(breakTimeDisplayName);
                if (listener != null) {
                    listener.onBreakTimeValueChanged(breakTimeValue, breakTimeDisplayName);
                }
            }
        });
        // Runs after the formatter is set and replaces the input filters on the wheel's text
        // field.
        setNumberPickerWithFormatter();

        cancelTv.setOnClickListener(this);
        doneTv.setOnClickListener(this);

        // The panel starts hidden and the cancel button is gone, so the done button is the only
        // one offered.
        setBreakTimePickerRLVisibility(false);
        cancelTv.setVisibility(GONE);
    }

    /**
     * Takes a picker index, not a shown value: passing 6 selects the entry shown as "30". The
     * panel is made visible before the value is set.
     */
    public void showBreakTimePickerView(int breakTimeCurrentValue) {
        setBreakTimePickerRLVisibility(true);
        setBreakTimeCurrentValue(breakTimeCurrentValue);
    }

    private void setBreakTimeCurrentValue(int breakTimeCurrentValue) {
        breakTimePicker.setValue(breakTimeCurrentValue);
    }

    /**
     * Reads the NumberPicker's private mInputText field by reflection and gives that text field an
     * empty filter array. Any exception, such as NoSuchFieldException when the field is absent, is
     * swallowed, and the text field then keeps its filters.
     */
    private void setNumberPickerWithFormatter() {
        try {
            Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mInputText");
            selectorWheelPaintField.setAccessible(true);
            EditText numberpickerEditText = (EditText) selectorWheelPaintField.get(breakTimePicker);

            if (numberpickerEditText != null) {
                numberpickerEditText.setFilters(new InputFilter[0]);
            }

        } catch (Exception e) {}
    }

    public void setListener(OnBreakTimePickerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the panel, then formats the wheel's current index and reports it, e.g. index 9 gives
     * 45 and "45".
     */
    private void onDoneClicked() {
        setBreakTimePickerRLVisibility(false);

        String breakTimeDisplayName = formatter.format(breakTimePicker.getValue());
        int breakTimeValue = Integer.parseInt(breakTimeDisplayName);
        if (listener != null)
            listener.onBreakTimePicked(breakTimeValue, breakTimeDisplayName);
    }

    /**
     * Hides the panel and tells the listener, if one is set, without reporting any value.
     */
    private void onCancelClicked() {
        setBreakTimePickerRLVisibility(false);
        if (listener != null)
            listener.onCancelClicked();
    }

    private void setBreakTimePickerRLVisibility(boolean isVisibility) {
        breakTimePickerRL.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view's id against the two buttons; any other id is ignored.
        int id = v.getId();

        if (id == cancelTv.getId()) {                onCancelClicked();
        } else if (id == doneTv.getId()) {           onDoneClicked();
        }
    }
}
