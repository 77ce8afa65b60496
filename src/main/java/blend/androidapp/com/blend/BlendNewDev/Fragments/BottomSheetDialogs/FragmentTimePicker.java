/*
 * Hosts a TimePickerView in a bottom sheet and passes its pick, live-change and cancel events to a
 * listener, each tagged with the request that opened it. Callers set defaults, colors, cancel
 * button, request and listener before showing. setupDialog pushes these into the view, registers
 * this fragment as the view's listener, and expands the sheet on the next pass of the message
 * loop. Picking or cancelling notifies the listener and then hides and dismisses the sheet; value
 * changes only notify.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.TimePickerView;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FragmentTimePicker extends BottomSheetDialogFragment implements TimePickerView.OnTimePickerViewListener {

    //region Class properties
    private View contentView;
    private TimePickerView timePickerView;
    private BottomSheetBehavior mBehavior;
    private Handler mHandler;
    /**
     * onTimeValueChanged can fire many times while the sheet stays open; onTimePicked and
     * onTimeCancelled come just before it closes.
     */
    public interface OnTimePickerListener {
        void onTimePicked(TimePickerRequest fromRequest, int hour, int minute);
        void onTimeValueChanged(TimePickerRequest fromRequest, int hour, int minute);
        void onTimeCancelled(TimePickerRequest fromRequest);
    }

    public OnTimePickerListener listener;

    /**
     * Defaults are kept as two-digit strings because setupDialog hands them to the view as
     * strings; the int setters below do the padding.
     */
    private String hourDefaultValue = "12";
    private String minuteDefaultValue = "00";
    private boolean isCancelButtonVisible = false;
    /**
     * Color resource ids rather than resolved colors; setupDialog passes them to the view
     * unchanged.
     */
    private int hourTextColor = R.color.white;
    private int minuteTextColor = R.color.white;
    private int ampTextColor = R.color.white;
    /**
     * Empty by default; setupDialog turns null or empty text into an empty string.
     */
    private String cancelText = "";

    private TimePickerRequest fromRequest = TimePickerRequest.NONE;


    public enum TimePickerRequest {
        NONE,
        START_TIME,
        END_TIME,
        START_SPLIT_TIME,
        END_SPLIT_TIME,
    }

    //endregion


    public FragmentTimePicker() {
    }


    //region Override methods


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);


        contentView = View.inflate(getContext(), R.layout.fragment_time_picker, null);
        dialog.setContentView(contentView);

        timePickerView = contentView.findViewById(R.id.timePickerView);
        // The cancel button stays hidden unless it was enabled before the sheet was shown.
        timePickerView.setCancelTvVisibility(isCancelButtonVisible() ? View.VISIBLE : View.GONE);
        timePickerView.setCancelText(!TextUtils.isEmpty(getCancelText()) ? getCancelText() : "");
        timePickerView.setHourDefaultValue(getHourDefaultValue());
        timePickerView.setMinuteDefaultValue(getMinuteDefaultValue());
        timePickerView.setHourTextColor(getHourTextColor());
        timePickerView.setMinuteTextColor(getMinuteTextColor());
        timePickerView.setAMPMTextColor(getAmpTextColor());
        // Registered after all values are applied, so this fragment becomes the view's listener
        // last.
        timePickerView.setListener(this);

        // A zero delay still goes through the handler queue, so the expand runs after setupDialog
        // returns, not inside it.
        openBottomSheetWithDelay(0);
    }

    /**
     * Same lookup as in the other pickers: expand is posted only when the parent's behavior is a
     * BottomSheetBehavior, and the handler is kept for onPause.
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

        if (mHandler != null) {
            // Drops the pending expand if the sheet pauses before it runs.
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

    @Override
    public void onTimePicked(int hour24, int minute) {
        if (this.listener != null) {
            // Passes the view's hour and minute on unchanged, adding this fragment's request tag,
            // then closes.
            this.listener.onTimePicked(fromRequest, hour24,minute);
        }

        closeBottomSheet();
    }

    @Override
    public void onTimeValueChanged(int hour24, int minute) {
        if (this.listener != null) {
            // Does not close the sheet, so the listener sees each change before the final pick.
            this.listener.onTimeValueChanged(fromRequest, hour24,minute);
        }
    }

    @Override
    public void onCancelClicked() {
        if (this.listener != null) {
            // Only the request tag is sent; the sheet closes whether or not a listener is set.
            this.listener.onTimeCancelled(fromRequest);
        }

        closeBottomSheet();
    }

    /**
     * The listener is supplied only here; without it, events just close the sheet.
     */
    public void setListener(OnTimePickerListener listener) {
        this.listener = listener;
    }

    //endregion

    //region Getter and setter methods

    public String getHourDefaultValue() {
        return hourDefaultValue;
    }

    public void setHourDefaultValue(int hourDefaultSegment) {
        // Pads to two digits, so 7 becomes "07"; String.format without a locale uses the default
        // locale for digits.
        this.hourDefaultValue = String.format("%02d", hourDefaultSegment);
    }

    public String getMinuteDefaultValue() {
        return minuteDefaultValue;
    }

    public void setMinuteDefaultValue(int minuteDefaultSegment) {
        // 5 becomes "05"; values over 99 are not cut, so 123 stays "123".
        this.minuteDefaultValue = String.format("%02d", minuteDefaultSegment);
    }

    public boolean isCancelButtonVisible() {
        return isCancelButtonVisible;
    }

    public void setCancelButtonVisible(boolean cancelButtonVisible) {
        isCancelButtonVisible = cancelButtonVisible;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public int getHourTextColor() {
        return hourTextColor;
    }

    public void setHourTextColor(int hourTextColor) {
        this.hourTextColor = hourTextColor;
    }

    public int getMinuteTextColor() {
        return minuteTextColor;
    }

    public void setMinuteTextColor(int minuteTextColor) {
        this.minuteTextColor = minuteTextColor;
    }

    public int getAmpTextColor() {
        return ampTextColor;
    }

    public void setAmpTextColor(int ampTextColor) {
        this.ampTextColor = ampTextColor;
    }

    public TimePickerRequest getFromRequest() {
        return fromRequest;
    }

    public void setFromRequest(TimePickerRequest fromRequest) {
        this.fromRequest = fromRequest;
    }

    //endregion
}
