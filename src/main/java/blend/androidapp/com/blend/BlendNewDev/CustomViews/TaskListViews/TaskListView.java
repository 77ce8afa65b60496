/*
 * Renders one task row as a FrameLayout that inflates layout_task_list_view and fills its name,
 * start and end times, status, info icon and seven day badges through public setters. Every
 * constructor runs init, which inflates the layout and looks up the child views, so each setter
 * depends on init having run and on those ids existing in the layout. All day badges share one
 * styling routine that switches background tint and text color between an enabled pair and a
 * disabled pair. The time texts turn green or red depending on how the end time compares with now.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.TaskListViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.R;

public class TaskListView extends FrameLayout {

    private TextView taskListNameTV, taskStartDayTimeTV, taskEndDayTimeTV, taskListCompletedStatusTV;
    /**
     * Seven badges, one per day slot, all styled through setDayRecurringTextAppearance; each
     * public setDayN method only picks which badge to style.
     */
    private TextView day1RecurringTV, day2RecurringTV, day3RecurringTV, day4RecurringTV, day5RecurringTV, day6RecurringTV,
            day7RecurringTV;
    private ConstraintLayout recurringEveryCL;
    private ImageView taskInfoIV;
    private OnTaskListViewListener listener;

    public interface OnTaskListViewListener {

    }

    public TaskListView(@NonNull Context context) {
        super(context);
        initAttrs(null);
        init();
    }

    public TaskListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public TaskListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    private void init() {
        // Inflating with a null root means the root's layout_ attributes from the XML are not
        // applied, so addView attaches the tree with this FrameLayout's default layout params. The
        // findViewById calls below search this inflated tree and return null for any id the layout
        // lacks.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_task_list_view, null);
        addView(v);
        taskListNameTV = v.findViewById(R.id.taskListNameTV);
        taskStartDayTimeTV = v.findViewById(R.id.taskStartDayTimeTV);
        taskEndDayTimeTV = v.findViewById(R.id.taskEndDayTimeTV);
        taskInfoIV = v.findViewById(R.id.taskInfoIV);
        taskListCompletedStatusTV = v.findViewById(R.id.taskListCompletedStatusTV);
        recurringEveryCL = v.findViewById(R.id.recurringEveryCL);
        day1RecurringTV = v.findViewById(R.id.day1RecurringTV);
        day2RecurringTV = v.findViewById(R.id.day2RecurringTV);
        day3RecurringTV = v.findViewById(R.id.day3RecurringTV);
        day4RecurringTV = v.findViewById(R.id.day4RecurringTV);
        day5RecurringTV = v.findViewById(R.id.day5RecurringTV);
        day6RecurringTV = v.findViewById(R.id.day6RecurringTV);
        day7RecurringTV = v.findViewById(R.id.day7RecurringTV);
    }

    public void setListener(OnTaskListViewListener listener) {
        this.listener = listener;
    }

    public void setTaskListNameText(String name) {
        taskListNameTV.setText(Util.getEmptyOrWithValueString(name));
    }

    /**
     * The text is always set, but the view is shown only for a non-empty status; null or "" hides
     * it with GONE, so it takes no space in the row.
     */
    public void setTaskListCompletedStatusTV(String status) {
        taskListCompletedStatusTV.setText(Util.getEmptyOrWithValueString(status));
        taskListCompletedStatusTV.setVisibility(!TextUtils.isEmpty(status) ? VISIBLE : GONE);
    }


    public void setTaskStartDayTimeText(String startTime) {
        taskStartDayTimeTV.setText(Util.getEmptyOrWithValueString(startTime));
    }

    public void setTaskEndDayTimeText(String endTime) {
        taskEndDayTimeTV.setText(Util.getEmptyOrWithValueString(endTime));
    }

    public void setTaskListInfoImageViewVisible(boolean toggleVisible) {
        taskInfoIV.setVisibility(toggleVisible ? VISIBLE : GONE);
    }

    public void setDay1RecurringTextAppearance(String text, boolean isEnabled) {
        setDayRecurringTextAppearance(day1RecurringTV, text, isEnabled);
    }

    public void setDay2RecurringTextAppearance(String text, boolean isEnabled) {
        setDayRecurringTextAppearance(day2RecurringTV, text, isEnabled);
    }

    public void setDay3RecurringTextAppearance(String text, boolean isEnabled) {
        setDayRecurringTextAppearance(day3RecurringTV, text, isEnabled);
    }

    public void setDay4RecurringTextAppearance(String text, boolean isEnabled) {
        setDayRecurringTextAppearance(day4RecurringTV, text, isEnabled);
    }

    public void setDay5RecurringTextAppearance(String text, boolean isEnabled) {
        setDayRecurringTextAppearance(day5RecurringTV, text, isEnabled);
    }

    public void setDay6RecurringTextAppearance(String text, boolean isEnabled) {
        setDayRecurringTextAppearance(day6RecurringTV, text, isEnabled);
    }

    public void setDay7RecurringTextAppearance(String text, boolean isEnabled) {
        setDayRecurringTextAppearance(day7RecurringTV, text, isEnabled);
    }

    /**
     * The enabled flag picks one pair: dark_blue2 background tint with green_light text, or
     * dark_blue3 tint with grey_light3 text. SRC_ATOP keeps the background's alpha and replaces
     * its color, so the badge shape survives the tint. getBackground() must return a drawable, so
     * each day view needs a background in the layout.
     */
    private void setDayRecurringTextAppearance(TextView dayRecurringTV, String text, boolean isEnabled) {
        dayRecurringTV.setText(Util.getEmptyOrWithValueString(text));
        if (isEnabled) {
            dayRecurringTV.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
            dayRecurringTV.setTextColor(ContextCompat.getColor(getContext(), R.color.green_light));
        } else {
            dayRecurringTV.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue3), PorterDuff.Mode.SRC_ATOP);
            dayRecurringTV.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_light3));
        }
    }

    /**
     * Shows or hides the whole container of day badges; GONE removes its space from the row
     * instead of leaving a blank area.
     */
    public void setHasRecurringDays(boolean hasRecurringDays) {
        recurringEveryCL.setVisibility(hasRecurringDays ? VISIBLE : GONE);
    }

    /**
     * The end time is compared with the current moment from CalendarUtils.getDateCalendarNow. An
     * end at or after now colors both times green_light, and an earlier end colors both red. For
     * example, if now is 1000 ms, an end of 1000 is green and an end of 999 is red.
     */
    public void setTaskStartEndDatesColors(long startDateMillis, long endDateMillis) {
        if (endDateMillis >= CalendarUtils.getDateCalendarNow().getTimeInMillis()) {
            taskStartDayTimeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.green_light));
            taskEndDayTimeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.green_light));
        } else {
            taskStartDayTimeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            taskEndDayTimeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        }
    }

    /**
     * Applies the same green_light as the not-yet-ended branch above, but with no date comparison.
     */
    public void setGreenStartEndTimesColors() {
        taskStartDayTimeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.green_light));
        taskEndDayTimeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.green_light));
    }

    private void initAttrs(AttributeSet attrs) {
    }
}
