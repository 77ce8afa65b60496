/*
 * Shows a dashboard status card for the schedule, with a message, a left icon and an optional
 * button whose look depends on which of four states it is set to. The constructors inflate the
 * layout, cache the child views and register the card as the button's click handler. The host
 * calls setCardDataAndRefresh with the role and state, which stores both and restyles the card
 * through one switch. A button click reaches the listener as onViewSchedule only when the stored
 * role is manager and a listener is set.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DashboardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;

import com.google.android.material.card.MaterialCardView;

public class DashboardScheduleCardView extends FrameLayout implements View.OnClickListener {

    /**
     * The three manager states show the view-schedule button; the employee state hides it.
     */
    public enum DashboardScheduleCardViewType {
        MANAGER_SCHEDULE_PUBLISHED,
        MANAGER_SCHEDULE_NOT_PUBLISHED,
        MANAGER_SCHEDULE_NEXT_WEEK_NOT_PUBLISHED,
        EMPLOYEE_NO_UPCOMING_SHIFTS
    }

    // VIEWS
    private TextView scheduleTV;
    private ImageView leftIconIV;
    private MaterialCardView buttonMCV;
    private TextView buttonTV;

    // LISTENER
    private OnDashboardScheduleCardViewListener mListener;

    // DATA
    private boolean isManager = false;
    /**
     * This default state applies until setCardDataAndRefresh is first called; the views keep their
     * layout contents until then, since init restyles nothing.
     */
    private DashboardScheduleCardViewType dashboardScheduleCardViewType = DashboardScheduleCardViewType.MANAGER_SCHEDULE_NOT_PUBLISHED;

    public DashboardScheduleCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public DashboardScheduleCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public DashboardScheduleCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dashboard_schedule_card_view, null);
        addView(view);

        scheduleTV = view.findViewById(R.id.scheduleTV);
        leftIconIV = view.findViewById(R.id.leftIconIV);
        buttonMCV = view.findViewById(R.id.buttonMCV);
        buttonTV = view.findViewById(R.id.buttonTV);

        // LISTENERS
        buttonMCV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both checks must pass: the click must come from the button and the stored role must be
        // manager, so an employee card ignores the tap.
        if (viewId == buttonMCV.getId() && isManager) {
            // GO TO SCHEDULE VIEW
            if (mListener != null) {
                mListener.onViewSchedule();
            }
        }
    }

    public void setListener(OnDashboardScheduleCardViewListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDashboardScheduleCardViewListener {
        void onViewSchedule();
    }

    // DATA

    public void setCardDataAndRefresh(boolean isManager, DashboardScheduleCardViewType dashboardScheduleCardViewType) {
        // Both values are saved before setCardUI runs, since the switch and the click handler read
        // the fields, not the arguments.
        this.isManager = isManager;
        this.dashboardScheduleCardViewType = dashboardScheduleCardViewType;

        // UI
        setCardUI();
    }

    // UI

    private void setCardUI() {

        // A null type makes this switch throw NullPointerException, so callers must pass one of
        // the enum values.
        switch (dashboardScheduleCardViewType) {
            // Every case sets the button's visibility explicitly, so moving from the employee
            // state, which hides it, back to a manager state shows it again.
            case MANAGER_SCHEDULE_PUBLISHED:
                // VIEWS
                buttonMCV.setVisibility(View.VISIBLE);
                // DATA
                scheduleTV.setText(getContext().getString(R.string.schedule_published));
                // The published state uses a tick icon and a transparent button with a grey stroke
                // and white text, unlike the filled green button with black text of the two
                // unpublished states.
                leftIconIV.setImageResource(R.drawable.ic_tick_green_light_25dp);
                buttonMCV.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.Trans));
                buttonMCV.setStrokeColor(ContextCompat.getColor(getContext(), R.color.grey_light5));
                buttonTV.setText(getContext().getString(R.string.button_view_schedule));
                buttonTV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case MANAGER_SCHEDULE_NOT_PUBLISHED:
                // VIEWS
                buttonMCV.setVisibility(View.VISIBLE);
                // DATA
                scheduleTV.setText(getContext().getString(R.string.schedule_no_published));
                leftIconIV.setImageResource(R.drawable.ic_circle_info_green_light_25dp);
                buttonMCV.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_light));
                buttonMCV.setStrokeColor(ContextCompat.getColor(getContext(), R.color.green_light));
                buttonTV.setText(getContext().getString(R.string.button_view_schedule));
                buttonTV.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            // This case has the same styling as the not-published case; only the message text
            // differs.
            case MANAGER_SCHEDULE_NEXT_WEEK_NOT_PUBLISHED:
                // VIEWS
                buttonMCV.setVisibility(View.VISIBLE);
                // DATA
                scheduleTV.setText(getContext().getString(R.string.schedule_next_week_not_published));
                leftIconIV.setImageResource(R.drawable.ic_circle_info_green_light_25dp);
                buttonMCV.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_light));
                buttonMCV.setStrokeColor(ContextCompat.getColor(getContext(), R.color.green_light));
                buttonTV.setText(getContext().getString(R.string.button_view_schedule));
                buttonTV.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            // Only visibility, message and icon change here; the button keeps the colors and text
            // an earlier state gave it, which stay unseen while it is gone.
            case EMPLOYEE_NO_UPCOMING_SHIFTS:
                // VIEWS
                buttonMCV.setVisibility(View.GONE);
                // DATA
                scheduleTV.setText(getContext().getString(R.string.you_dont_have_upcoming_shifts));
                leftIconIV.setImageResource(R.drawable.ic_circle_snooze_green_light_25dp);
                break;
        }

    }
}
