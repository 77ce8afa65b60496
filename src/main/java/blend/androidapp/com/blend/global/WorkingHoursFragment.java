/*
 * Bottom-sheet picker for a number of working hours from 1 to 100. The view is built in
 * setupDialog and the start value comes from the WORKING_HOURS argument. Each picker change is
 * tracked, and Done reports the last value to the hosting activity through OnWorkingHoursListener.
 * A delayed post expands the sheet shortly after it opens, and onPause removes that pending post.
 */
package blend.androidapp.com.blend.global;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.shawnlin.numberpicker.NumberPicker;

public class WorkingHoursFragment extends BottomSheetDialogFragment implements View.OnClickListener,
        NumberPicker.OnValueChangeListener {

    public static final String WORKING_HOURS = "working_hours";
    private BottomSheetBehavior mBehavior;
    private View contentView;
    private Handler mHandler;
    private NumberPicker numberPicker;
    /**
     * This is the value reported on Done. It is set from the initial value and updated in onValueChange.
     */
    private int lastValue = 40;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.fragment_working_hours, null);
        dialog.setContentView(contentView);
        initViewsAndData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initViewsAndData() {
        // The hosting activity must implement OnWorkingHoursListener or this cast throws.
        listener = (OnWorkingHoursListener) getActivity();
        contentView.findViewById(R.id.doneTv).setOnClickListener(this);
        numberPicker = contentView.findViewById(R.id.numberPicker);
        numberPicker.setOnValueChangedListener(this);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(100);
        if (getArguments() != null) {
            int workingHours = getArguments().getInt(WORKING_HOURS, 40);
            numberPicker.setValue(workingHours);
            // Read back from the picker rather than from the argument, so lastValue matches what
            // the picker holds.
            lastValue = numberPicker.getValue();
        }
        // contentView's parent is the sheet container, and its layout params carry the
        // BottomSheetBehavior. This lookup works only after setContentView has attached
        // contentView.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBehavior = (BottomSheetBehavior) behavior;
            mHandler = new Handler();
            // Expansion is posted 500 ms later. onPause cancels it if the fragment pauses first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, 500);
        }
    }

    private void closeBottomSheet() {
        // Hides the sheet, then dismisses the fragment.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        dismiss();
    }

    OnWorkingHoursListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doneTv:
                // Sends the latest picker value, or the initial value if the user never scrolled.
                if (listener != null)
                    listener.onWorkingHoursSelected(lastValue);
                closeBottomSheet();
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Called on each picker change, so lastValue follows the value last reported by the
        // picker.
        this.lastValue = newVal;
    }

    public interface OnWorkingHoursListener {
        public void onWorkingHoursSelected(int workingHours);
    }
}
