/*
 * Bottom-sheet dialog that wraps a BreakTimePickerView and forwards each picked or changed break
 * time to an OnBreakTimePickerListener. The starting value has to be set through
 * setBreakTimeMinutesDefaultValue before the dialog is set up, because setupDialog hands it to the
 * picker view only once. A final pick or a cancel closes the sheet, while value changes only
 * notify the listener. The sheet expands half a second after setup, and a pending expand is
 * dropped on pause.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.BreakTimePickerView;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FragmentBreakTimePicker extends BottomSheetDialogFragment {

    private View contentView;
    private BottomSheetBehavior mBehavior;
    private Handler mHandler;

    private BreakTimePickerView breakTimePickerView;

    /**
     * Holds the default divided by 5, not raw minutes; it is 0 unless the setter was called.
     */
    private int minutes = 0;

    private OnBreakTimePickerListener listener;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.fragment_break_time_picker, null);
        dialog.setContentView(contentView);

        breakTimePickerView = contentView.findViewById(R.id.breakTimePickerView);
        breakTimePickerView.setListener(breakTimePickerViewListener);

        // Uses the value as it stands at setup; later calls to the setter do not reach the view.
        breakTimePickerView.showBreakTimePickerView(minutes);

        initData();
        openBottomSheetWithDelay(500);
    }

    private void openBottomSheetWithDelay(long delay) {
        View view = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (view).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBehavior = (BottomSheetBehavior) behavior;

            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, delay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Drops the pending expand so it does not fire after the fragment pauses.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void closeBottomSheet() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        dismiss();
    }

    public void setListener(OnBreakTimePickerListener listener) {
        this.listener = listener;
    }

    public void setBreakTimeMinutesDefaultValue(int breakTimeMinutes) {
        // Integer division: 45 gives 9, 32 gives 6.
        minutes = breakTimeMinutes / 5;
    }

    private void initData() {

    }

    private BreakTimePickerView.OnBreakTimePickerViewListener breakTimePickerViewListener
            = new BreakTimePickerView.OnBreakTimePickerViewListener() {
        @Override
        public void onBreakTimePicked(int breakTimeMinutes, String breakTimePicked) {
            if (listener != null) {
                // The listener is told before the sheet closes.
                listener.onBreakTimeSelected(breakTimeMinutes, breakTimePicked);
            }
            closeBottomSheet();
        }

        @Override
        public void onBreakTimeValueChanged(int breakTimeMinutes, String breakTimePicked) {
            // Sends the same callback as a final pick but keeps the sheet open, so the listener
            // receives every intermediate value.
            if (listener != null) {
                listener.onBreakTimeSelected(breakTimeMinutes, breakTimePicked);
            }
        }

        @Override
        public void onCancelClicked() {
            // Closes without calling the listener.
            closeBottomSheet();
        }
    };

    public interface OnBreakTimePickerListener {
        void onBreakTimeSelected(int breakTimeMinutes, String breakTimePicked);
    }
}
