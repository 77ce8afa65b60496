/*
 * Shows the week days in a spinner, one entry per PublicEnums.DAY value in declaration order. Each
 * entry pairs a day with a string resource, and a custom adapter shows that resource's text both
 * in the closed spinner and in each drop-down row. The item-selected listener passes the position
 * and entry to the screen's listener, whether the selection came from a tap or from
 * setSelectedDay. The screen may also open the drop-down itself with openSpinner.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.SpinnerViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Objects.Spinner.SpinnerDayOfWeekEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of the seven week days, Monday first. The screen shows the chosen day in its own text
 * view and opens the drop-down with openSpinner; each selection goes to the listener.
 */
public class FirstDayOfWeekSpinnerView extends AppCompatSpinner {

    public interface OnFirstDayOfWeekSpinnerViewClickListener {
        void onItemClick(int position, SpinnerDayOfWeekEntry spinnerDayOfWeekEntry);
    }

    private OnFirstDayOfWeekSpinnerViewClickListener listener;
    /**
     * This list backs the adapter, so its order is the order of the spinner positions.
     */
    private final List<SpinnerDayOfWeekEntry> items = new ArrayList<>();

    public FirstDayOfWeekSpinnerView(Context context) {
        super(context);
        init();
    }

    public FirstDayOfWeekSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FirstDayOfWeekSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Empties the list before filling it, so it ends with exactly one entry per day.
        items.clear();
        for (PublicEnums.DAY day : PublicEnums.DAY.values()) {
            items.add(new SpinnerDayOfWeekEntry(day.getKeyRes(), day));
        }

        // An ArrayAdapter shows each entry's toString by default. Both of these overrides replace
        // that with the entry's string resource, so the day's name shows in the closed view and in
        // the list.
        ArrayAdapter<SpinnerDayOfWeekEntry> adapter = new ArrayAdapter<SpinnerDayOfWeekEntry>(getContext(), android.R.layout.simple_spinner_item, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                return setDayText(super.getView(position, convertView, parent), position);
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                return setDayText(super.getDropDownView(position, convertView, parent), position);
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);

        // Android can call onItemSelected for the first selection at layout and for calls to
        // setSelection, not only for taps, so the listener can hear a selection nobody touched.
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the list, such as INVALID_POSITION, never reach the listener.
                if (listener != null && position >= 0 && position < items.size()) {
                    listener.onItemClick(position, items.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Only a TextView is relabelled, and any other view is returned unchanged.
     */
    private View setDayText(View view, int position) {
        if (view instanceof TextView && position >= 0 && position < items.size()) {
            ((TextView) view).setText(getContext().getString(items.get(position).getDayOfWeek()));
        }
        return view;
    }

    public void setListener(OnFirstDayOfWeekSpinnerViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same list the adapter shows, not a copy.
     */
    public List<SpinnerDayOfWeekEntry> getItems() {
        return items;
    }

    /**
     * Selects the given day without opening the drop-down.
     */
    public void setSelectedDay(PublicEnums.DAY day) {
        // The first entry whose day matches is selected. A day not in the list leaves the
        // selection as it was.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDay() == day) {
                setSelection(i);
                return;
            }
        }
    }

    /**
     * Opens the drop-down, as a tap on the spinner does.
     */
    public void openSpinner() {
        // performClick on a spinner opens its drop-down or dialog.
        performClick();
    }
}
