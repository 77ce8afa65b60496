/*
 * A horizontal schedule header that shows seven day cells for one week, a clock/avatar toggle that
 * switches between a by-shifts and a by-teams view, and a badge counting pending off-duty
 * requests. Callers pick the week with setDaysForWeekWithPastWeekPagesCount, which stores the
 * week's start and end dates, and set the page type, which decides badge visibility and starts the
 * badge query for those stored dates. setUnderStaffDays then colours each day red or green, but
 * only when its schedule covers exactly the stored week. Clicks on the toggle or on a day cell are
 * reported through OnScheduleDaysViewListener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews;

import android.app.Application;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.ScheduleDisplayType;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.SchedulePageType;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BadgeView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewAndPublishViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewOffDutyRequestsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.R;

import java.util.Calendar;
import java.util.LinkedHashMap;

import net.obdanor.template.database.Schedule;

import static blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getDateFormat_yyyy_MM_dd;
import static blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getDayOfMonthTwoLetters;
import static blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getDayOfWeekFormat_EEE;
import static blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS;
import static blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.SchedulePageType.REVIEW_AND_PUBLISH;

public class ScheduleDaysView extends FrameLayout implements View.OnClickListener {

    /**
     * Callback contract for the hosting screen; both methods are invoked only when a listener has
     * been set, so events raised before setListener are dropped.
     */
    public interface OnScheduleDaysViewListener {
        void onScheduleDisplayTypeChanged(PublicEnums.ScheduleDisplayType scheduleDisplayType);
        /**
         * The date string comes from datesHashMap, the day-of-week is a java.util.Calendar
         * DAY_OF_WEEK value (1 = Sunday to 7 = Saturday), and the page type is the one current at
         * click time.
         */
        void onDayClicked(String selectedDayStr_yyyy_MM_dd, int selectedCalendarDayOfWeek, PublicEnums.SchedulePageType schedulePageType);
    }

    /* MAIN SCHEDULE PAGE - KEEP LAST SELECTED DISPLAY TYPE.

        When true, the current display type is kept when the page type changes.
        Set it to false to always reset the display type to "By Shifts".
    */

    public static boolean isDisplayTypeLastSelectedEnabled = true;

    /**
     * The seven dayNRL containers are the clickable cells; cell N shows the date stored under key
     * N-1 in datesHashMap.
     */
    private RelativeLayout
            buttonsRL,
            day1RL,
            day2RL,
            day3RL,
            day4RL,
            day5RL,
            day6RL,
            day7RL,
            day5DayRL

    ;
    private TextView day1TV,day2TV,day3TV,day4TV,day5TV,day6TV,day7TV;
    private RelativeLayout scheduleClockRL,scheduleAvatarRL;
    private ImageView scheduleClockIV,scheduleAvatarIV;
    /**
     * Shows the pending off-duty request count; hidden on the PUBLISHED page and otherwise fed by
     * the LiveData observer below.
     */
    private BadgeView viewRequestsBadgeView;

    /**
     * These defaults are applied to the UI again by init, so the first render matches them even
     * before a caller sets anything.
     */
    private SchedulePageType schedulePageType = SchedulePageType.EDIT_SHIFT_REQUIREMENTS;
    private ScheduleDisplayType scheduleDisplayType = ScheduleDisplayType.BY_SHIFTS;
    private OnScheduleDaysViewListener listener;

    private ReviewOffDutyRequestsViewModel mReviewOffDutyRequestsViewModel;
    private ReviewAndPublishViewModel mReviewAndPublishViewModel;

    /**
     * Kept as a pair so the current observer can be detached from exactly the LiveData it was
     * registered on, both when a new query replaces it and when the view leaves the window.
     */
    private LiveData<Resource<BlendResponse>> pendingRequestsCountLiveData;
    private Observer<Resource<BlendResponse>> pendingRequestsCountObserver;

    /**
     * Start and end of the displayed week in yyyy-MM-dd form; empty until
     * setDaysForWeekWithPastWeekPagesCount runs, and used both as the badge query range and as the
     * key that setUnderStaffDays must match.
     */
    private String startDate = "", endDate = "";
    /**
     * Maps cell index 0 to 6 to that cell's yyyy-MM-dd date, in insertion order; it is empty until
     * setDaysTextViews fills it, so get returns null for a cell before any week has been set.
     */
    private LinkedHashMap<Integer,String> datesHashMap = new LinkedHashMap<>();

    public ScheduleDaysView(Context context) {
        super(context);
        init();
    }

    public ScheduleDaysView(Context context, AttributeSet attrs) { // Constructor used when the view is inflated from XML.
        super(context, attrs);
        init();
    }
    public ScheduleDaysView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors funnel here, so every instance finds its child views, wires click
     * handling and applies the default page type, display type and badge count in the same order.
     */
    private void init(){
        // Inflating with a null root means layout params on the XML root are not applied; addView
        // then attaches the tree with default FrameLayout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_schedule_days_view,null);
        addView(view);

        // Containers
        buttonsRL = view.findViewById(R.id.buttonsRL);
        day1RL = view.findViewById(R.id.day1RL);
        day2RL = view.findViewById(R.id.day2RL);
        day3RL = view.findViewById(R.id.day3RL);
        day4RL = view.findViewById(R.id.day4RL);
        day5RL = view.findViewById(R.id.day5RL);
        day6RL = view.findViewById(R.id.day6RL);
        day7RL = view.findViewById(R.id.day7RL);
        day5DayRL = view.findViewById(R.id.day5DayRL);

        // Individual ui items
        day1TV = view.findViewById(R.id.day1TV);
        day2TV = view.findViewById(R.id.day2TV);
        day3TV = view.findViewById(R.id.day3TV);
        day4TV = view.findViewById(R.id.day4TV);
        day5TV = view.findViewById(R.id.day5TV);
        day6TV = view.findViewById(R.id.day6TV);
        day7TV = view.findViewById(R.id.day7TV);

        scheduleClockIV = view.findViewById(R.id.scheduleClockIV);
        scheduleAvatarIV = view.findViewById(R.id.scheduleAvatarIV);

        scheduleClockRL = view.findViewById(R.id.scheduleClockRL);
        scheduleAvatarRL = view.findViewById(R.id.scheduleAvatarRL);

        viewRequestsBadgeView = view.findViewById(R.id.viewRequestsBadgeView);

        // Listeners

        buttonsRL.setOnClickListener(this);

        // Days...
        day1RL.setOnClickListener(this);
        day2RL.setOnClickListener(this);
        day3RL.setOnClickListener(this);
        day4RL.setOnClickListener(this);
        day5RL.setOnClickListener(this);
        day6RL.setOnClickListener(this);
        day7RL.setOnClickListener(this);

        // View Models
        mReviewOffDutyRequestsViewModel = new ReviewOffDutyRequestsViewModel((Application) getContext().getApplicationContext());
        // Both view models are created directly from the application context rather than through a
        // ViewModelProvider, so they are not scoped to any Activity or Fragment and live as long
        // as this view holds them.
        mReviewAndPublishViewModel = new ReviewAndPublishViewModel((Application) getContext().getApplicationContext());

        datesHashMap = new LinkedHashMap<>();
        // Must run after every findViewById above, because the page-type and display-type setters
        // immediately touch the clock, avatar and badge views; at this point startDate and endDate
        // are still empty, so the first badge query uses empty dates.
        setSchedulePageType(SchedulePageType.EDIT_SHIFT_REQUIREMENTS);
        setScheduleDisplayType(ScheduleDisplayType.BY_SHIFTS);
        setViewRequestsBadgeView(0);
    }

    public void setListener(ScheduleDaysView.OnScheduleDaysViewListener listener) {
        this.listener = listener;
    }

    /**
     * All three listed page types share one path; the PUBLISHED type differs only in hiding the
     * badge and skipping the count query.
     */
    private void setUIForSchedulePageType(){
        switch (schedulePageType){
            case EDIT_SHIFT_REQUIREMENTS:
            case REVIEW_AND_PUBLISH:
            case PUBLISHED:
                scheduleClockRL.setVisibility(View.VISIBLE);
                scheduleAvatarRL.setVisibility(View.VISIBLE);
                viewRequestsBadgeView.setVisibility(View.VISIBLE);
                if(schedulePageType == SchedulePageType.PUBLISHED) {
                    viewRequestsBadgeView.setVisibility(View.GONE);
                }
                // Resetting to 0 first means a stale count from the previous page type is never
                // shown while the new query is pending.
                setViewRequestsBadgeView(0);
                // Only these two page types start a query; on PUBLISHED a previously attached
                // observer may still deliver, which is why the observer re-checks the page type
                // before writing the count.
                if(schedulePageType == SchedulePageType.EDIT_SHIFT_REQUIREMENTS || schedulePageType == SchedulePageType.REVIEW_AND_PUBLISH) {
                    setViewRequestsBadgeViewAsync();
                }
                buttonsRL.setOnClickListener(this); // clock & avatar button also changes lists to shift-by/team-by.

                // Either branch re-runs setUIForScheduleDisplayType, so the toggle colours are
                // always repainted after a page-type change.
                if(isDisplayTypeLastSelectedEnabled){
                    setScheduleDisplayType(getScheduleDisplayType()); // Keeps the last selected display type.
                } else {
                    setScheduleDisplayType(ScheduleDisplayType.BY_SHIFTS); // Resets the display type to "By Shifts".
                }

                break;
        }
    }
    private void setUIForScheduleDisplayType(){  // Highlights the clock button for BY_SHIFTS and the avatar button for BY_TEAMS.
        switch (scheduleDisplayType){
            case BY_SHIFTS:
                scheduleClockIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue5));
                scheduleAvatarIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_light3));
                // getBackground must return a drawable here, so both button containers need a
                // background in the layout; SRC_ATOP tints only the drawable's opaque pixels,
                // keeping its shape.
                scheduleClockRL.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light), PorterDuff.Mode.SRC_ATOP); // Green Clock
                scheduleAvatarRL.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlackMainBackground), PorterDuff.Mode.SRC_ATOP); // Black Avatar
                break;
            case BY_TEAMS:
                scheduleClockIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_light3));
                scheduleAvatarIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue5));
                scheduleClockRL.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlackMainBackground), PorterDuff.Mode.SRC_ATOP); // Black Clock
                scheduleAvatarRL.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.green_light), PorterDuff.Mode.SRC_ATOP); // Green Avatar
                break;
        }
    }
    /**
     * The week offset is pager position minus the number of past-week pages; for example item 5
     * with 4 past pages gives 1, and item 4 gives 0, so the page at index pastWeekPagesCount maps
     * to an offset of zero weeks.
     */
    public void setDaysForWeekWithPastWeekPagesCount(int currentADViewPagerItem, int pastWeekPagesCount){
        WeekDates weekDates = CalendarUtils.getWeekDatesByAddingWeeks(currentADViewPagerItem - pastWeekPagesCount);
        startDate = weekDates.getStartDate_yyyy_MM_dd();
        endDate = weekDates.getEndDate_yyyy_MM_dd();
        setDaysTextViews(startDate,endDate);
    }
    /**
     * Setting a page type always re-applies its UI, including a fresh badge query for the dates
     * stored at that moment, so callers should set the week first.
     */
    public void setSchedulePageType(SchedulePageType schedulePageType){
        this.schedulePageType = schedulePageType;
        setUIForSchedulePageType();
    }
    /**
     * Stores and repaints only; it does not notify the listener, unlike a tap on buttonsRL.
     */
    public void setScheduleDisplayType(ScheduleDisplayType scheduleDisplayType){
        this.scheduleDisplayType = scheduleDisplayType;
        setUIForScheduleDisplayType();
    }
    /**
     * Lets the host re-broadcast the current display type, for example to newly created fragments,
     * without toggling it.
     */
    public void informAllActiveFragmentsForDisplayTypeChanged(){
        if(listener != null){
            listener.onScheduleDisplayTypeChanged(getScheduleDisplayType());
        }
    }
    public void setViewRequestsBadgeView(int count){
        viewRequestsBadgeView.setBadgeCount(count);
    }
    /**
     * Starts a database count query for the stored startDate to endDate range and routes its
     * results into the badge.
     */
    public void setViewRequestsBadgeViewAsync(){
        // Dropping the previous observer first stops an older query, such as one for the previous
        // week, from overwriting the badge after the new one starts.
        if (pendingRequestsCountLiveData != null && pendingRequestsCountObserver != null) {
            pendingRequestsCountLiveData.removeObserver(pendingRequestsCountObserver);
        }
        pendingRequestsCountObserver = new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                // DATABASE ONLY SPECIFIC PART
                if(response != null) {
                    if (response.data != null) {
                        if (response.data.getResults() != null) {
                            // The badge is updated only for successful results that came from the
                            // database; any other status or source leaves the current count
                            // untouched.
                            if (response.status == Resource.Status.SUCCESS) {
                                if (response.dataSource == Resource.DataSource.DATABASE) {
                                    Object count = response.data.getResults();
                                    int requestsCount = (int) count;
                                    // The page type is read when the data arrives, not when the
                                    // query started, so a result delivered after switching to
                                    // PUBLISHED sets the badge to 0.
                                    if(schedulePageType == EDIT_SHIFT_REQUIREMENTS || schedulePageType == REVIEW_AND_PUBLISH) {
                                        setViewRequestsBadgeView(requestsCount);
                                    } else {
                                        setViewRequestsBadgeView(0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
        // observeForever is not tied to a lifecycle, so this view owns removing the observer, done
        // in setViewRequestsBadgeViewAsync and onDetachedFromWindow.
        pendingRequestsCountLiveData = mReviewOffDutyRequestsViewModel.dbGetPendingDutyRequestsCount(startDate,endDate);
        pendingRequestsCountLiveData.observeForever(pendingRequestsCountObserver);
    }

    /**
     * Re-registers the stored observer when the view returns to a window, so the badge resumes
     * updating after having been detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingRequestsCountLiveData != null && pendingRequestsCountObserver != null) {
            pendingRequestsCountLiveData.observeForever(pendingRequestsCountObserver);
        }
    }

    /**
     * Removing before super keeps the forever-observer from updating a view that is no longer
     * shown and from keeping it reachable through the LiveData.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (pendingRequestsCountLiveData != null && pendingRequestsCountObserver != null) {
            pendingRequestsCountLiveData.removeObserver(pendingRequestsCountObserver);
        }
        super.onDetachedFromWindow();
    }

    public SchedulePageType getSchedulePageType() {
        return schedulePageType;
    }
    public ScheduleDisplayType getScheduleDisplayType() {
        return scheduleDisplayType;
    }

    /**
     * Fills the seven cell labels and datesHashMap from the given start date, one day per cell;
     * end_date is not read, since the range is always seven days.
     */
    private void setDaysTextViews(String start_date,String end_date){
        Calendar calendar = CalendarUtils.getCalendarForStartDate(start_date);
        String currentDateString = getDayOfWeekFormat_EEE(getContext(), calendar) + " " + getDayOfMonthTwoLetters(getContext(),calendar);
        // Cleared so a later week fully replaces the earlier dates instead of leaving keys from
        // both.
        datesHashMap.clear();
        for (int i = 0; i < 7; i++){
            datesHashMap.put(i,getDateFormat_yyyy_MM_dd(getContext(),calendar));
            switch (i) {
                case 0:
                    day1TV.setText(currentDateString);
                    break;
                case 1:
                    day2TV.setText(currentDateString);
                    break;
                case 2:
                    day3TV.setText(currentDateString);
                    break;
                case 3:
                    day4TV.setText(currentDateString);
                    break;
                case 4:
                    day5TV.setText(currentDateString);
                    break;
                case 5:
                    day6TV.setText(currentDateString);
                    break;
                case 6:
                    day7TV.setText(currentDateString);
                    break;
            }
            // Adding 1 to DAY_OF_WEEK rolls the Calendar forward one day, crossing month and year
            // boundaries; the label is then rebuilt so iteration i + 1 shows the next day's text.
            calendar.add(Calendar.DAY_OF_WEEK, 1);
            currentDateString = getDayOfWeekFormat_EEE(getContext(), calendar) + " " + getDayOfMonthTwoLetters(getContext(),calendar);
        }
    }

    /**
     * Colours a cell red when its day has a staff shortage and green otherwise; every failed check
     * (null entry, null schedule, edit page, empty dates, or a schedule week that differs from the
     * displayed week) falls back to all green.
     */
    public void setUnderStaffDays(Long schedule_id, ScheduleDaysDataEntry mScheduleDaysDataEntry){
        if(mScheduleDaysDataEntry != null) {
            if (mScheduleDaysDataEntry.getSchedule() != null) {
                if(schedulePageType != EDIT_SHIFT_REQUIREMENTS) {
                    if(startDate != null && !startDate.isEmpty() && endDate != null && !endDate.isEmpty()) {
                        if (mScheduleDaysDataEntry.getSchedule().getStart_date() != null && !mScheduleDaysDataEntry.getSchedule().getStart_date().isEmpty() && mScheduleDaysDataEntry.getSchedule().getEnd_date() != null && !mScheduleDaysDataEntry.getSchedule().getEnd_date().isEmpty()) {
                            // Requiring an exact match of both dates keeps a result for another
                            // week from colouring the cells of the week now shown.
                            if(startDate.equals(mScheduleDaysDataEntry.getSchedule().getStart_date()) && endDate.equals(mScheduleDaysDataEntry.getSchedule().getEnd_date())) {
                                Schedule schedule = mScheduleDaysDataEntry.getSchedule();
                                LinkedHashMap<Integer, Integer> shortOnStaffDaysMap = mScheduleDaysDataEntry.getShortOnStaffDaysMap();
                                if (schedule != null) {
                                    String start_date = schedule.getStart_date();
                                    String end_date = schedule.getEnd_date();
                                    Calendar calendar = CalendarUtils.getCalendarForStartDate(start_date);
                                    for (int i = 0; i < 7; i++) {
                                        int calendarDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                                        int calDay = CalendarUtils.getCALDayToSQLDay(calendarDayOfWeek);
                                        // The map is keyed by the value from getCALDayToSQLDay,
                                        // not by cell index; a missing key or a null value both
                                        // count as 0, so only a stored amount above 0 marks a day
                                        // as short.
                                        int shortAmount = (shortOnStaffDaysMap != null && shortOnStaffDaysMap.containsKey(calDay)) ? (shortOnStaffDaysMap.get(calDay) != null) ? shortOnStaffDaysMap.get(calDay) : 0 : 0;
                                        boolean hasShortage = shortAmount > 0;
                                        // For example, an amount of 2 gives red and an amount of 0
                                        // gives green.
                                        int color = (hasShortage) ? R.color.red : R.color.green_light;
                                        switch (i) {
                                            case 0:
                                                day1TV.setTextColor(ContextCompat.getColor(getContext(), color));
                                                break;
                                            case 1:
                                                day2TV.setTextColor(ContextCompat.getColor(getContext(), color));
                                                break;
                                            case 2:
                                                day3TV.setTextColor(ContextCompat.getColor(getContext(), color));
                                                break;
                                            case 3:
                                                day4TV.setTextColor(ContextCompat.getColor(getContext(), color));
                                                break;
                                            case 4:
                                                day5TV.setTextColor(ContextCompat.getColor(getContext(), color));
                                                break;
                                            case 5:
                                                day6TV.setTextColor(ContextCompat.getColor(getContext(), color));
                                                break;
                                            case 6:
                                                day7TV.setTextColor(ContextCompat.getColor(getContext(), color));
                                                break;
                                        }
                                        // The loop starts at the schedule start date, which equals
                                        // startDate here, so cell i gets the same day that
                                        // setDaysTextViews put in cell i.
                                        calendar.add(Calendar.DAY_OF_WEEK, 1);
                                    }
                                } else {
                                    setAllDaysDefaultColors();
                                }
                            }else {
                                setAllDaysDefaultColors();
                            }
                        }else {
                            setAllDaysDefaultColors();
                        }
                    }else {
                        setAllDaysDefaultColors();
                    }
                } else {
                    setAllDaysDefaultColors();
                }
            }else {
                setAllDaysDefaultColors();
            }
        }else {
            setAllDaysDefaultColors();
        }
    }
    /**
     * Green is the neutral colour, the same one used for days without a shortage, so resetting
     * makes every day look fully staffed.
     */
    private void setAllDaysDefaultColors(){
        int color = R.color.green_light;
        day1TV.setTextColor(ContextCompat.getColor(getContext(), color));
        day2TV.setTextColor(ContextCompat.getColor(getContext(), color));
        day3TV.setTextColor(ContextCompat.getColor(getContext(), color));
        day4TV.setTextColor(ContextCompat.getColor(getContext(), color));
        day5TV.setTextColor(ContextCompat.getColor(getContext(), color));
        day6TV.setTextColor(ContextCompat.getColor(getContext(), color));
        day7TV.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Exposes these containers so the host can position or show other views relative to them.
     */
    public RelativeLayout getDay5DayRL() { return day5DayRL; }
    public RelativeLayout getButtonsRL(){ return buttonsRL; }

    /**
     * A single handler serves the toggle and all seven cells, telling them apart by view id.
     */
    @Override
    public void onClick(View v) {
        // The toggle flips between exactly two display types and, unlike setScheduleDisplayType,
        // notifies the listener at once.
        if(v.getId() == buttonsRL.getId()){
            if(getScheduleDisplayType() == ScheduleDisplayType.BY_SHIFTS) {
                setScheduleDisplayType(ScheduleDisplayType.BY_TEAMS);
            } else {
                setScheduleDisplayType(ScheduleDisplayType.BY_SHIFTS);
            }
            if(listener != null){
                listener.onScheduleDisplayTypeChanged(getScheduleDisplayType());
            }
        } else if(v.getId() == day1RL.getId()){
            // Each cell passes its own index's date, which is null if no week has been set yet.
            onDayClicked(datesHashMap.get(0));
        } else if(v.getId() == day2RL.getId()){
            onDayClicked(datesHashMap.get(1));
        } else if(v.getId() == day3RL.getId()){
            onDayClicked(datesHashMap.get(2));
        } else if(v.getId() == day4RL.getId()){
            onDayClicked(datesHashMap.get(3));
        } else if(v.getId() == day5RL.getId()){
            onDayClicked(datesHashMap.get(4));
        } else if(v.getId() == day6RL.getId()){
            onDayClicked(datesHashMap.get(5));
        } else if(v.getId() == day7RL.getId()) {
            onDayClicked(datesHashMap.get(6));
        }
    }
    /**
     * Parses the stored date back into a Calendar so the listener also gets its day of week
     * without parsing the string itself.
     */
    private void onDayClicked(String date_yyyyMMdd){
        Calendar calendar = CalendarUtils.getCalendarForStartDate(date_yyyyMMdd);
        int calendarDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (listener != null) {
            listener.onDayClicked(date_yyyyMMdd, calendarDayOfWeek, schedulePageType);
        }
    }
}
