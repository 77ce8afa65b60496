/*
 * Shows one week's schedule in a RecyclerView, in one of two modes chosen by whether the week is
 * published. setWeekSchedule is the entry point and does nothing for a null week. A published week
 * has each day's entries sorted by start time, then goes to ScheduleRecyclerAdapter under a
 * "published on" date line. An unpublished week goes to UnScheduleRecyclerAdapter, with a title
 * that is hidden once the week has started. initListener must run before a published week is set,
 * because the click listener is read when that adapter is built.
 */
package blend.androidapp.com.blend.main_flow.tabs.my_schedule.custom_views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.tabs.my_schedule.adapters.ScheduleRecyclerAdapter;
import blend.androidapp.com.blend.main_flow.tabs.my_schedule.adapters.UnScheduleRecyclerAdapter;
import blend.androidapp.com.blend.main_flow.tabs.my_schedule.models.PublishedScheduleAdapterModel;

import java.util.Collections;
import java.util.Comparator;

import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.ScheduleEntry;
import net.obdanor.template.database.WeekSchedule;
import net.obdanor.template.models.DaySchedule;
import net.obdanor.template.utilities.DateConverter;

public class ScheduleContainerView extends FrameLayout {
    private RecyclerView recyclerView;
    private TextView requestOffDutyTv;
    private TextView weekScheduleStatus;

    public ScheduleContainerView(Context context) {
        super(context);
        init();
    }

    public ScheduleContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null parent drops the layout root's own layout params, and addView then
        // gives it this FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_unscheduled_shift_view, null);
        addView(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        weekScheduleStatus = view.findViewById(R.id.weekScheduleStatus);
        requestOffDutyTv = view.findViewById(R.id.requestOffDutyTv);
    }

    UnScheduleRecyclerAdapter unScheduledAdapter;

    public void setUnScheduled(final WeekSchedule weekSchedule, String startDate, String endDate, UnScheduleRecyclerAdapter.OnEditRequestListener onEditRequestListener) {
        // The off-duty request text is hidden in both modes.
        requestOffDutyTv.setVisibility(View.INVISIBLE);
        boolean isStartDatePassed = CalendarUtils.isStartDatePassed(startDate);
        weekScheduleStatus.setVisibility(isStartDatePassed ? View.INVISIBLE : View.VISIBLE);
        weekScheduleStatus.setText(getContext().getString(R.string.un_schedule_title3));
        // A new adapter is built on every call. Passing the usable height divided by 7 makes seven
        // rows fill it: 1400 px usable gives 200 px rows.
        unScheduledAdapter = new UnScheduleRecyclerAdapter(getRecyclerViewItemHeight() / 7, startDate, endDate, getContext(), onEditRequestListener, weekSchedule);
        recyclerView.setAdapter(unScheduledAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The week is handed to the adapter again through refresh, after the adapter is attached.
        unScheduledAdapter.refresh(weekSchedule);
    }

    ScheduleRecyclerAdapter scheduledAdapter;

    /**
     * This stays null until initListener is called, and ScheduleRecyclerAdapter receives whatever
     * value it holds at construction.
     */
    ScheduleRecyclerAdapter.ClickOnPublishedSchedule clickOnPublishedSchedule;

    public void setScheduled(WeekSchedule weekSchedule) {
        requestOffDutyTv.setVisibility(View.INVISIBLE);
        weekScheduleStatus.setVisibility(View.VISIBLE);
        weekScheduleStatus.setText(getDate(weekSchedule));
        weekScheduleStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // This uses the same height-divided-by-7 row height as the unscheduled mode.
        scheduledAdapter = new ScheduleRecyclerAdapter(getContext(), clickOnPublishedSchedule, getRecyclerViewItemHeight() / 7);

        recyclerView.setAdapter(scheduledAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The already sorted week is converted into the adapter's model list here.
        scheduledAdapter.refreshData(PublishedScheduleAdapterModel.getPublishedSchedule(getContext(), weekSchedule));
    }

    /**
     * Builds "<published_on_lc> Mmm dd, yyyy" from three separate formats of published_date. The
     * month name is cut to three characters, so "January" becomes "Jan". Any exception, such as
     * substring on a month name shorter than three characters, is printed, and the empty string is
     * returned.
     */
    private String getDate(WeekSchedule weekSchedule) {
        String date = "";
        try {
            date = getContext().getString(R.string.published_on_lc) + " " +
                    DateConverter.getDateNormalFormat(getContext(), weekSchedule.published_date, "MMMM").substring(0, 3)
                    + " " + DateConverter.getDateNormalFormat(getContext(), weekSchedule.published_date, "dd")
                    + ", " + DateConverter.getDateNormalFormat(getContext(), weekSchedule.published_date, "yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Computes the height left for the list as the display height minus the calendar controller,
     * text block, bottom navigation and status bar heights. For example, 2000 - (300 + 100 + 150 +
     * 80) = 1370 px. The cast requires the view's context to be an Activity.
     */
    private int getRecyclerViewItemHeight() {
        int calendarControllerHeight = getResources().getDimensionPixelOffset(R.dimen.calendar_controller_height);
        int textsHeight = getResources().getDimensionPixelOffset(R.dimen.texts_height);
        int bottomNavSize = getResources().getDimensionPixelOffset(R.dimen.bottom_navigation_size);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int _height = displayMetrics.heightPixels;
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system dimension does not exist, so the status bar then
        // counts as 0 px.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        int actualHeight = _height -
                (calendarControllerHeight +
                        textsHeight +
                        bottomNavSize +
                        statusBarHeight);
        return actualHeight;
    }


    public void setWeekSchedule(final WeekSchedule weekSchedule, String startDate, String endDate, UnScheduleRecyclerAdapter.OnEditRequestListener onEditRequestListener) {
        if (weekSchedule != null) {
            if (weekSchedule.schedule_published) {
                // Entries are sorted before display, so published rows appear in start-time order.
                setScheduled(getWeekScheduleWithSortedScheduleEntries(weekSchedule));
            } else {
                setUnScheduled(weekSchedule, startDate, endDate, onEditRequestListener);
            }
        }

    }

    /**
     * Sorts each day's entry list in place, mutating the lists of the week passed in, and returns
     * that same object. A null week, null days, and null or empty lists are skipped.
     */
    private WeekSchedule getWeekScheduleWithSortedScheduleEntries(WeekSchedule weekSchedule) {
        if (weekSchedule != null) {
            if (weekSchedule.dayScheduleList != null && weekSchedule.dayScheduleList.size() > 0) {
                for (DaySchedule daySchedule : weekSchedule.dayScheduleList) {
                    if (daySchedule != null) {
                        if (daySchedule.getScheduleEntryList() != null && daySchedule.getScheduleEntryList().size() > 0) {
                            Collections.sort(daySchedule.getScheduleEntryList(), new Comparator<ScheduleEntry>() {
                                @Override
                                public int compare(ScheduleEntry o1, ScheduleEntry o2) {
                                    // Long.compare orders by ascending start time without the
                                    // overflow that subtracting two longs could cause.
                                    return Long.compare(o1.getStart_time(), o2.getStart_time());
                                }
                            });
                        }
                    }
                }
            }
        }
        return weekSchedule;
    }

    public void initListener(ScheduleRecyclerAdapter.ClickOnPublishedSchedule clickOnPublishedSchedule) {
        this.clickOnPublishedSchedule = clickOnPublishedSchedule;
    }

    public void refreshSpecificPositionOfDutyRequest(DutyRequest dutyRequest) {
    }

}
