package blend.androidapp.com.blend.BlendNewDev.CustomViews.SpinnerViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of whole numbers in a range set by initSpinnerData. Each selection goes to the
 * listener.
 */
public class NumberSpinnerView extends AppCompatSpinner {

    public interface OnNumberSpinnerViewClickListener {
        void onItemClick(int position, Integer item);
    }

    private OnNumberSpinnerViewClickListener listener;
    private final List<Integer> items = new ArrayList<>();
    private ArrayAdapter<Integer> adapter;

    public NumberSpinnerView(Context context) {
        super(context);
        init();
    }

    public NumberSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);

        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && position >= 0 && position < items.size()) {
                    listener.onItemClick(position, items.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setListener(OnNumberSpinnerViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the spinner with every number from min to max, both included. A max below min gives
     * an empty spinner.
     */
    public void initSpinnerData(int min, int max) {
        items.clear();
        for (int i = min; i <= max; i++) {
            items.add(i);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the given number (setSelection takes its position). A number outside the range
     * leaves the selection as it was.
     */
    public void setSelectedNumber(int number) {
        int position = items.indexOf(number);
        if (position >= 0) {
            setSelection(position);
        }
    }

    public Integer getSelectedNumber() {
        int position = getSelectedItemPosition();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Opens the drop-down, as a tap on the spinner does.
     */
    public void openSpinner() {
        performClick();
    }
}
