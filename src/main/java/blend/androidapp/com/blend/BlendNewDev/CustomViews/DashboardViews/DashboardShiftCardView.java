/*
 * Shows one shift on the dashboard: its name, date, times, break length, an optional split-time
 * row and a clock-in duration. The constructors inflate the layout, cache the child views and
 * register the card as the click handler for the clock-in button and the more button. The host
 * pushes all shift values at once through setCardDataAndRefresh, which stores them and rewrites
 * every field in setCardUI.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DashboardViews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

import com.google.android.material.card.MaterialCardView;

public class DashboardShiftCardView extends FrameLayout implements View.OnClickListener {

    // VIEWS
    private TextView shiftNameTV;
    private TextView shiftDateTV;
    private TextView shiftTimeTV;
    private TextView shiftBreakTV;
    private TextView shiftSplitTimeTV;
    private ConstraintLayout shiftSplitTimeCL;
    private TextView clockInDurationValueTV;
    private MaterialCardView clockInButtonMCV;
    private MaterialCardView clockInMoreMCV;

    // LISTENER
    private OnDashboardShiftCardViewListener mListener;

    // DATA
    private boolean isManager = false;
    /**
     * These start as empty strings, so the fields hold non-null values before the first refresh.
     */
    private String shiftName = "";
    private String shiftDate = "";
    private String shiftTimes = "";
    private String shiftSplitTimes = "";
    private int breakTime = 0;

    public DashboardShiftCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public DashboardShiftCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public DashboardShiftCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dashboard_shift_card_view, null);
        addView(view);

        shiftNameTV = view.findViewById(R.id.shiftNameTV);
        shiftDateTV = view.findViewById(R.id.shiftDateTV);
        shiftTimeTV = view.findViewById(R.id.shiftTimeTV);
        shiftBreakTV = view.findViewById(R.id.shiftBreakTV);
        shiftSplitTimeTV = view.findViewById(R.id.shiftSplitTimeTV);
        shiftSplitTimeCL = view.findViewById(R.id.shiftSplitTimeCL);
        clockInDurationValueTV = view.findViewById(R.id.clockInDurationValueTV);
        clockInButtonMCV = view.findViewById(R.id.clockInButtonMCV);
        clockInMoreMCV = view.findViewById(R.id.clockInMoreMCV);

        // LISTENERS
        clockInButtonMCV.setOnClickListener(this);
        clockInMoreMCV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == clockInButtonMCV.getId()) {
        }

        if (viewId == clockInMoreMCV.getId()) {
        }
    }

    public void setListener(OnDashboardShiftCardViewListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDashboardShiftCardViewListener {

    }

    // DATA

    public void setCardDataAndRefresh(boolean isManager, String shiftName, String shiftDate, String shiftTimes, String shiftSplitTimes, int breakTime) {
        // All six values are replaced together; one field cannot be updated without passing the
        // rest again.
        this.isManager = isManager;
        this.shiftName = shiftName;
        this.shiftDate = shiftDate;
        this.shiftTimes = shiftTimes;
        this.shiftSplitTimes = shiftSplitTimes;
        this.breakTime = breakTime;

        // UI
        setCardUI();
    }

    // UI

    private void setCardUI() {
        // The name, date and times text pass through Util.getEmptyOrWithValueString before
        // display, as does the split-time text below.
        shiftNameTV.setText(Util.getEmptyOrWithValueString(shiftName));
        shiftDateTV.setText(Util.getEmptyOrWithValueString(shiftDate));
        shiftTimeTV.setText(Util.getEmptyOrWithValueString(shiftTimes));
        // The break is shown as raw minutes with an "m" suffix: 30 becomes "30m" and 90 becomes
        // "90m", with no conversion to hours.
        shiftBreakTV.setText(String.valueOf(breakTime + "m"));
        shiftSplitTimeTV.setText(Util.getEmptyOrWithValueString(shiftSplitTimes));
        // TextUtils.isEmpty is true for null or a zero-length string, so the split-time row is
        // shown only when split times were given; "" hides the row and any non-empty text shows
        // it.
        shiftSplitTimeCL.setVisibility(!TextUtils.isEmpty(shiftSplitTimes) ? View.VISIBLE : View.GONE);
        // The duration label is reset to zero on every refresh; nothing in this card changes it
        // afterwards.
        clockInDurationValueTV.setText("0h 00m");
    }

}
