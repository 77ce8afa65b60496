/*
 * Shows a bottom sheet with a wheel of text choices, such as country names or time zone labels,
 * and on Done reports the chosen text and its index to a listener the caller sets. Callers load
 * data with setPickerDataForCountries or setPickerDataForTimezones. These turn the items into
 * display strings and set a 0-based range, a default index and a request tag. setupDialog applies
 * them to the platform NumberPicker and expands the sheet after a delay. lastValue follows the
 * wheel through onValueChange and picks the displayed string when Done is clicked.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.Objects.Country;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentStringPicker extends BottomSheetDialogFragment implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    //region Class properties
    private View contentView;
    /**
     * Labels shown on the wheel, one for each index from 0 to maxValue.
     */
    private String[] displayStrings;
    private NumberPicker stringPicker;
    private BottomSheetBehavior mBehavior;
    private Handler mHandler;
    public OnStringPickerListener listener;

    private TextView doneTv;
    /**
     * Current wheel index; Done uses it directly as the index into the displayed labels.
     */
    private int lastValue = 0;

    private int minValue = 0;
    private int maxValue = 0;
    private int defaultValue = 0;

    private StringPickerRequest fromRequest = StringPickerRequest.NONE;

    /**
     * Tags the data source so the listener can route the result; setPickerDataValues sets it
     * together with the data.
     */
    public enum StringPickerRequest {
        NONE,
        COUNTRIES,
        TIMEZONES,
    }


    /**
     * Receives the request tag, the label at the chosen position and that position, which is the
     * item's index in the list given to the data setter.
     */
    public interface OnStringPickerListener {
        void onStringPicked(StringPickerRequest fromRequest, String stringValue, int index);
    }

    //endregion

    public FragmentStringPicker() {
    }

    //region Override methods

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        contentView = View.inflate(getContext(), R.layout.fragment_string_picker, null);
        dialog.setContentView(contentView);

        doneTv = contentView.findViewById(R.id.doneTv);
        stringPicker = contentView.findViewById(R.id.stringPicker);
        doneTv.setOnClickListener(this);
        stringPicker.setOnValueChangedListener(this);

        // Sets white wheel text through the shared helper and blocks descendant focus so the
        // wheel's inner text field does not take focus.
        WidgetUtils.setNumberPickerTextColor(stringPicker, ContextCompat.getColor(dialog.getContext(), R.color.white));
        stringPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // setup picker
        if (getMaxValue() >= getMinValue()) {
            stringPicker.setMinValue(getMinValue());
            stringPicker.setMaxValue(getMaxValue());
            stringPicker.setValue(getDefaultValue());
            stringPicker.setDisplayedValues(getDisplayStrings());
            // Lets scrolling past the last label continue at the first.
            stringPicker.setWrapSelectorWheel(true);
        }

        // Reads the picker's own value so Done without any scroll reports the default position.
        lastValue = stringPicker.getValue();

        // open sheet
        openBottomSheetWithDelay(500);
    }

    /**
     * Same lookup as in the number picker: behavior from the parent's CoordinatorLayout params,
     * and a delayed expand posted only if it is a BottomSheetBehavior.
     */
    private void openBottomSheetWithDelay(long millisToDelay) {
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

        // Only drops the pending expand; no listener is told about the pause.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    //endregion

    //region Private methods

    private void closeBottomSheet() {
        // Hides through the behavior set by openBottomSheetWithDelay, then dismisses the fragment.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        dismiss();
    }


    //endregion

    //region Click events

    public void setListener(OnStringPickerListener listener) {
        this.listener = listener;
    }

    //endregion

    //region Getters and setters

    public StringPickerRequest getFromRequest() {
        return fromRequest;
    }

    public void setFromRequest(StringPickerRequest fromRequest) {
        this.fromRequest = fromRequest;
    }

    //endregion

    //region Set and config picker data
    
    public void setPickerDataForCountries(List<Country> calendarCountries, int defaultPosition) {
        List<String> countryNames = new ArrayList<>();

        // Keeps list order, so the index reported on Done is the item's position in
        // calendarCountries.
        for (Country item : calendarCountries) {
            countryNames.add(item.getCountry_name());
        }

        setPickerDataValues(StringPickerRequest.COUNTRIES, countryNames, defaultPosition);
    }

    public void setPickerDataForTimezones(List<TimeZone> timezones, int defaultPosition) {
        List<String> timezoneNames = new ArrayList<>();

        // Same mapping for time zones: position in the list equals wheel index.
        for (TimeZone item : timezones) {
            timezoneNames.add(item.getDisplay_timezone());
        }

        setPickerDataValues(StringPickerRequest.TIMEZONES, timezoneNames, defaultPosition);
    }

    private void setPickerDataValues(StringPickerRequest stringPickerRequest, List<String> displayValues, int defaultPosition) {
        // Copies the labels into an array sized to the list, the form setDisplayedValues takes.
        String[] finalDataForStringPicker = displayValues.toArray(new String[displayValues.size()]);

        setFromRequest(stringPickerRequest);
        setMinValue(0);
        // An empty list gives a max of -1, which the platform NumberPicker rejects, so setup then
        // leaves the picker unset and Done reports nothing. Because the min is always 0, picker
        // values equal list indexes.
        setMaxValue(displayValues.size() - 1);
        // The default position is stored as given and is not checked against the list size.
        setDefaultValue(defaultPosition);
        setDisplayStrings(finalDataForStringPicker);
    }


    //endregion

    //region Setter methods

    public void setLastValue(int lastValue) {
        this.lastValue = lastValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }


    public void setDisplayStrings(String[] displayStrings) {
        this.displayStrings = displayStrings;
    }

    //endregion

    //region Getter methods

    public int getLastValue() {
        return lastValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public String[] getDisplayStrings() {
        return displayStrings;
    }

    //endregion

    //region On click events


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.doneTv) {
            // Reports only when the range was valid, using lastValue as both label index and
            // reported index: picking the third country sends its name and 2. The sheet closes
            // either way.
            if (this.listener != null && getMaxValue() >= getMinValue()) {
                this.listener.onStringPicked(getFromRequest(), stringPicker.getDisplayedValues()[lastValue], lastValue);
            }

            closeBottomSheet();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Follows every wheel move so Done needs no extra read from the picker.
        lastValue = newVal;
    }

    //endregion
}
