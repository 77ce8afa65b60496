/*
 * Shows a dashboard card that sums up the user's tasks in progress as a message with a matching
 * icon. The constructors inflate the layout and cache the text and icon views.
 * setCardDataAndRefresh stores the role and the count, then redraws the card through setCardUI.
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

import blend.androidapp.com.blend.R;

public class DashboardTaskCardView extends FrameLayout implements View.OnClickListener {

    // VIEWS
    private TextView taskTV;
    private ImageView leftIconIV;

    // LISTENER
    private OnDashboardTaskCardViewListener mListener;

    // DATA
    private boolean isManager = false;
    private int tasksInProgress = 0;

    public DashboardTaskCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public DashboardTaskCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public DashboardTaskCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dashboard_task_card_view, null);
        addView(view);

        taskTV = view.findViewById(R.id.taskTV);
        leftIconIV = view.findViewById(R.id.leftIconIV);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

    }

    public void setListener(OnDashboardTaskCardViewListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDashboardTaskCardViewListener {

    }

    // DATA

    public void setCardDataAndRefresh(boolean isManager, int tasksInProgress) {
        this.isManager = isManager;
        // The count is stored before setCardUI, which reads the field; isManager is saved but does
        // not change what is shown.
        this.tasksInProgress = tasksInProgress;

        // UI
        setCardUI();
    }

    // UI

    private void setCardUI() {
        // Only a positive count takes this branch: 4 gives "4 " plus the in-progress label with
        // the in-progress icon, while 0 or a negative count shows the no-tasks message with a tick
        // icon.
        if (tasksInProgress > 0) {
            taskTV.setText(String.valueOf(tasksInProgress + " " + getContext().getString(R.string.tasks_in_progress)));
            leftIconIV.setImageResource(R.drawable.ic_in_progress_green_light_25dp);
        }
        else {
            // Both branches set the text and the icon, so switching between them on a later
            // refresh leaves no stale icon.
            taskTV.setText(String.valueOf(getContext().getString(R.string.you_dont_have_any_tasks)));
            leftIconIV.setImageResource(R.drawable.ic_tick_green_light_25dp);        }
    }

}
