/*
 * Counter widget with minus and plus buttons around a number. Each tap changes the count by one,
 * never below zero, and passes the new value to OnCountListener before the text updates. Taps do
 * nothing until a listener is set. disableClick detaches both buttons until enableClick is called.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blend.androidapp.com.blend.R;

public class EmployeeCountController extends FrameLayout implements View.OnClickListener {

    private View minus;
    private View plus;
    private TextView countTv;
    /**
     * Current count; it starts at 0 and init shows it as text.
     */
    private int countRequired = 0;
    private OnCountListener listener;

    public interface OnCountListener {
        void onAdded(int count);
        void onRemoved(int count);
    }

    public EmployeeCountController(@NonNull Context context) {
        super(context);
        init();
    }

    public EmployeeCountController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmployeeCountController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_employee_count_controller_view, null);
        addView(view);
        countTv = view.findViewById(R.id.countTv);
        minus = view.findViewById(R.id.minusIv);
        plus = view.findViewById(R.id.plusIv);

        enableClick();
        setCountRequired(countRequired);
    }

    public void enableClick() {
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
    }

    /**
     * Both buttons ignore taps until enableClick is called again.
     */
    public void disableClick() {
        minus.setOnClickListener(null);
        plus.setOnClickListener(null);
    }

    public void setOnCountChangeListener(OnCountListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the count and its text without calling the listener; no bound is checked, so negative
     * values pass through here.
     */
    public void setCountRequired(int numberOfViews) {
        this.countRequired = numberOfViews;
        countTv.setText(String.valueOf(numberOfViews));
    }

    @Override
    public void onClick(View v) {

        // Without a listener, taps leave the count unchanged.
        if (listener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.minusIv:

                int count;
                // At zero the minus tap is ignored: 1 becomes 0 with onRemoved(0), and a further
                // tap does nothing.
                if (countRequired != 0) {
                    count = --countRequired;
                    listener.onRemoved(count);
                    setCountRequired(countRequired);
                }
                break;

            case R.id.plusIv:
                // count is declared in the minus case but shares the switch scope. There is no
                // upper limit: 2 becomes 3 with onAdded(3).
                count = ++countRequired;
                listener.onAdded(count);
                setCountRequired(countRequired);
                break;
        }
    }
}
