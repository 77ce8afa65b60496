/*
 * Shows a date-range bar with back and next arrows for the stats screen and turns the selected tab
 * (daily, weekly, monthly or yearly) plus a page offset into a start and end date in yyyy-MM-dd
 * form. Arrow clicks and the public tab methods change page or selectedTab and then call
 * calculateDateRange, which hands off to one calculator per tab. Every calculator ends in
 * setNewDateRange, which stores both dates, rewrites the title text and notifies the listener.
 * Page 0 is the current period, negative pages go back and positive pages go forward. No range is
 * computed at construction, so the date fields stay empty until a tab, page or refresh call.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView.StatsTabsViewTab;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.R;

import java.util.Calendar;

import net.obdanor.template.database.Bar;
import net.obdanor.template.database.MyProfile;

/**
 * Implements OnClickListener itself so both arrows share one handler, onClick, which tells them
 * apart by view id.
 */
public class StatsBarView extends FrameLayout implements View.OnClickListener {

    private TextView dateTV;
    /**
     * Clickable arrow containers; each click moves page by exactly one and recomputes the range.
     */
    private RelativeLayout arrowLeftRL, arrowRightRL;
    //BAR DATA
    private Bar bar;
    // SELECTING A TAB

    private StatsTabsViewTab selectedTab = StatsTabsViewTab.WEEKLY_TAB;
    //PAGE
    private int page =0;
    /**
     * Optional; while null, a range change only updates the title.
     */
    private OnStatsBarViewListener listener;
    /**
     * Empty until the first calculation, then overwritten together by setNewDateRange and read by
     * setBarDateTitle and the getters.
     */
    private String start_date_yyyy_MM_dd = "", end_date_yyyy_MM_dd = "";


    public StatsBarView(Context context) {
        super(context);
        init();
    }

    public StatsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatsBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflated with no parent and then added as this frame's only child, so the title and
        // arrows live inside this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_stats_bar_view,null);
        addView(view);
        dateTV = view.findViewById(R.id.dateTV);
        arrowLeftRL = view.findViewById(R.id.arrowLeftRL);
        arrowRightRL = view.findViewById(R.id.arrowRightRL);
        // GETTING BAR DATA
        bar = MyProfile.getMyBar();
        // SETTING ON CLICK LISTENER
        arrowLeftRL.setOnClickListener(this);
        arrowRightRL.setOnClickListener(this);
    }

//--------------------------------------------------
// ON CLICK
//--------------------------------------------------

    @Override
    public void onClick(View view) {
        // Ids are read from the arrow views themselves, so the check follows whatever ids the
        // layout gives them; a click from any other view does nothing.
        int id = view.getId();
        if(id==arrowLeftRL.getId()){
            onBarBackClicked();
        }else if(id == arrowRightRL.getId()){
            onBarNextClicked();
        }
    }

//--------------------------------------------------
// LISTENER
//--------------------------------------------------

    public interface OnStatsBarViewListener {
        /**
         * Called after every recalculation, even when the range did not change (for example from
         * refreshCurrentPage), together with the page that produced it.
         */
        void onDateRangeChanged(String startDate_yyyy_MM_dd, String endDate_yyyy_MM_dd, int page);
    }

    public void setListener(OnStatsBarViewListener listener) {
        // Setting a listener does not replay the current range; call refreshCurrentPage to push it
        // again.
        this.listener = listener;
    }

    // SETTING DATE
    private void setDateText(String dateStr){
        dateTV.setText(Util.getEmptyOrWithValueString(dateStr));
    }

//--------------------------------------------------
// HELPERS
//--------------------------------------------------

    public String getStart_date_yyyy_MM_dd() {
        return start_date_yyyy_MM_dd;
    }

    public String getEnd_date_yyyy_MM_dd() {
        return end_date_yyyy_MM_dd;
    }

    public StatsTabsViewTab getSelectedTab() {
        // WEEKLY_TAB until a tab method is called.
        return selectedTab;
    }

    public int getPage() {
        return page;
    }

    public void refreshCurrentPage(){
        // Recomputes with the current tab and page and re-reads today's date, so the range can
        // move when the day changes.
        calculateDateRange();
    }


//--------------------------------------------------
// TAB SETTING
//--------------------------------------------------


    public void onTabPageSelected(StatsTabsViewTab tab, int page){
        // Keeps the given page, so a caller can restore a tab at a past or future offset.
        this.selectedTab = tab;
        this.page = page;
        calculateDateRange();
    }

    public void onTabSelected(StatsTabsViewTab tab){
        this.selectedTab = tab;
        // Changing tabs returns to page 0, the period that contains today.
        this.page = 0;
        calculateDateRange();
    }


//--------------------------------------------------
// ON ARROW CLICKED
//--------------------------------------------------
    private void onBarBackClicked(){
        // No bound in either direction: page goes below zero for past periods.
        page--;
        calculateDateRange();
    }

    private void onBarNextClicked(){
        page++;
        calculateDateRange();
    }
//--------------------------------------------------
// COMPUTING DATES FOR SELECTED TAB AND PAGE
//--------------------------------------------------

    private void calculateDateRange(){
        // Only the four listed tabs have a case; a tab without one leaves the stored range and
        // title as they were.
        switch (selectedTab){
            case DAILY_TAB:
                calculateDailyRange();
            break;
            case WEEKLY_TAB:
                calculateWeeklyRange();
            break;
            case MONTHLY_TAB:
                calculateMonthlyRange();
            break;
            case YEARLY_TAB:
                calculateYearlyRange();
            break;
        }
    }

    //--------------------------------------------------
    // DAILY DATE RANGE CALCULATION
    //--------------------------------------------------

    private void calculateDailyRange(){
        // Today is the anchor; CalendarUtils turns it and page into the single day this page
        // shows.
        Calendar cal = Calendar.getInstance();
        String currentDate_yyyy_MM_dd = CalUtils.getDateFormat_yyyy_MM_dd(cal);
        // Start and end are both this day, so the daily range covers exactly one date.
        String pageDate_yyyy_MM_dd = CalendarUtils.getDailyViewPagerDateForPage(currentDate_yyyy_MM_dd, page);
        //ADDING 1 DAYS TO GET THE NEXT DATE
        Calendar calNextDay = CalendarUtils.getCalendarForStartDate(pageDate_yyyy_MM_dd);
        calNextDay.add(Calendar.DAY_OF_WEEK,1);
        String nextDate_yyyy_MM_dd = CalUtils.getDateFormat_yyyy_MM_dd(calNextDay);
        //SETTING THE DATE RANGE
        setNewDateRange(pageDate_yyyy_MM_dd, pageDate_yyyy_MM_dd);
    }
    //--------------------------------------------------
    // WEEKLY DATE RANGE CALCULATION
    //--------------------------------------------------

    private void calculateWeeklyRange(){
        // The week boundaries come from CalendarUtils for the week that lies page weeks from the
        // current one; this view only forwards its start and end.
        WeekDates weekDates = CalendarUtils.getWeekDatesByAddingWeeks(page);
        setNewDateRange(weekDates.getStartDate_yyyy_MM_dd(), weekDates.getEndDate_yyyy_MM_dd());
    }

    //--------------------------------------------------
    // MONTHLY DATE RANGE CALCULATION
    //--------------------------------------------------

    private void calculateMonthlyRange(){
        // The day is moved to the 1st before months are added, so the shift cannot clamp. Example:
        // today in mid-March with page -1 gives 1 Feb as start, then getActualMaximum sets the end
        // to 28 or 29 Feb.
        Calendar cal = Calendar.getInstance();
        //GETTING THE CURRENT MONTH
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        cal.add(Calendar.MONTH,page);
        String startDate_yyyy_MM_dd = CalUtils.getDateFormat_yyyy_MM_dd(cal);
        // The maximum is read after the month shift, so the end matches the target month's length.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        String endDate_yyyy_MM_dd = CalUtils.getDateFormat_yyyy_MM_dd(cal);
        //SETTING DATE RANGE
        setNewDateRange(startDate_yyyy_MM_dd, endDate_yyyy_MM_dd);
    }

    //--------------------------------------------------
    // YEARLY DATE RANGE CALCULATION
    //--------------------------------------------------
    private void calculateYearlyRange(){
        // With a bar, the range is one reset cycle: the reset day moved into this year, pushed
        // back a year if it is still ahead. Example: reset on 1 April and today 10 June gives 1
        // April this year to 1 April next year; today 10 February gives 1 April last year to 1
        // April this year. Without a bar it runs from 1 January this year to now.
        Calendar startCalendarDate = Calendar.getInstance();
        Calendar endCalendarDate = Calendar.getInstance();

        // bar is read from MyProfile once in init, so a reset day changed later is seen only by a
        // new view.
        if(bar!=null) {
            //FINDING WHAT CYCLE WE ARE ON
            Calendar cal = Calendar.getInstance();
            // Only the year is replaced below; month, day and time of day stay those of the reset
            // moment, and that time takes part in the comparison with now.
            cal.setTimeInMillis(bar.getVacation_reset_day());
            cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
            //calculate the start date and end date
            if (Calendar.getInstance().getTimeInMillis() > cal.getTimeInMillis()) {
                //MEANS THAT THE CYCLE STARTED THIS YEAR AND ENDS NEXT YEAR
                startCalendarDate.set(Calendar.YEAR,cal.get(Calendar.YEAR));
                // Only year, month and day are copied; the start keeps the current time of day.
                startCalendarDate.set(Calendar.MONTH,cal.get(Calendar.MONTH));
                startCalendarDate.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DATE));
                //END DATE
                endCalendarDate.set(Calendar.YEAR,startCalendarDate.get(Calendar.YEAR));
                endCalendarDate.set(Calendar.MONTH,startCalendarDate.get(Calendar.MONTH));
                endCalendarDate.set(Calendar.DAY_OF_MONTH,startCalendarDate.get(Calendar.DATE));
                // End is the start plus one year.
                endCalendarDate.add(Calendar.YEAR,1);
            }else{
                //MEANS THAT THE CYCLE STARTED LAST YEAR AND ENDS THIS YEAR
                //START DATE
                startCalendarDate.set(Calendar.YEAR,cal.get(Calendar.YEAR));
                startCalendarDate.set(Calendar.MONTH,cal.get(Calendar.MONTH));
                startCalendarDate.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DATE));
                // The reset moment is still ahead this year, so the running cycle began one year
                // earlier.
                startCalendarDate.add(Calendar.YEAR,-1);
                //END DATE
                endCalendarDate.set(Calendar.YEAR,startCalendarDate.get(Calendar.YEAR));
                endCalendarDate.set(Calendar.MONTH,startCalendarDate.get(Calendar.MONTH));
                endCalendarDate.set(Calendar.DAY_OF_MONTH,startCalendarDate.get(Calendar.DATE));
                endCalendarDate.add(Calendar.YEAR,1);
            }
        }else{
            //START DATE
            startCalendarDate.set(Calendar.YEAR,Calendar.getInstance().get(Calendar.YEAR));
            // Start becomes 1 January of this year; endCalendarDate is left at now.
            startCalendarDate.set(Calendar.DAY_OF_YEAR,1);
            //END DATE IS THE CURRENT DATE
        }
        //ADDING YEARS SELECTED BY THE PAGE
        startCalendarDate.add(Calendar.YEAR,page);
        // Both ends move by the same number of years, so page -1 gives the previous cycle, or,
        // without a bar, 1 January last year to today's date last year.
        endCalendarDate.add(Calendar.YEAR,page);
        //  TO YYYY-MM-DD AND SETTING DATE RANGE
        String startDate = CalUtils.getDateFormat_yyyy_MM_dd(startCalendarDate);
        String endDate = CalUtils.getDateFormat_yyyy_MM_dd(endCalendarDate);
        //SETTING DATE RANGE
        setNewDateRange(startDate, endDate);
    }

//---------------------------------------------------------------------------------------------------
// SETTING DATE RANGE
//---------------------------------------------------------------------------------------------------

    private void setNewDateRange(String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd) {
        //SETTING NEW DATE RANGE
        this.start_date_yyyy_MM_dd = start_date_yyyy_MM_dd;
        // Both fields are stored before the title is built, because setBarDateTitle reads them.
        this.end_date_yyyy_MM_dd = end_date_yyyy_MM_dd;
        //SETTING BAR TITLE
        setBarDateTitle();
        //INFORM THE LISTENER
        if (listener != null) {
            // The listener runs after the title is already updated.
            listener.onDateRangeChanged(this.start_date_yyyy_MM_dd, this.end_date_yyyy_MM_dd, page);
        }
    }

    //---------------------------------------------------------------------------------------------------
    // SETTING THE DATE TITLE
    //---------------------------------------------------------------------------------------------------

    private void setBarDateTitle(){
        // Each tab formats the stored yyyy-MM-dd strings through CalendarUtils and TimeStrUtils;
        // weekly and yearly build "start MMM dd, yyyy - end MMM dd, yyyy" from four separate
        // format calls.
        String dateStr = "";
        if(selectedTab==StatsTabsViewTab.DAILY_TAB){
            //DAILY
            dateStr = TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(start_date_yyyy_MM_dd).getTimeInMillis(), TimeStrUtils.TimeFormat.EEEE_MMM_dd_yyyy);
        }else if(selectedTab==StatsTabsViewTab.WEEKLY_TAB){
            //WEEKLY
            dateStr = TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(start_date_yyyy_MM_dd).getTimeInMillis(), TimeStrUtils.TimeFormat.MMM_dd)
                    + ", " + TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(start_date_yyyy_MM_dd).getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy)
                    + " - " + TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(end_date_yyyy_MM_dd).getTimeInMillis(), TimeStrUtils.TimeFormat.MMM_dd)
                    + ", " + TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(end_date_yyyy_MM_dd).getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy);
        }else if(selectedTab==StatsTabsViewTab.MONTHLY_TAB){
            //MONTHLY
            dateStr = TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(start_date_yyyy_MM_dd).getTimeInMillis(), TimeStrUtils.TimeFormat.MMMM_yyyy);
        }else if(selectedTab==StatsTabsViewTab.YEARLY_TAB){
            //YEARLY
            //GETTING END DATE TO ONE DAY BEFORE FOR VISUAL PURPOSES
            Calendar endDateCal = CalendarUtils.getCalendarForStartDate(end_date_yyyy_MM_dd);
            // Yearly ends are exclusive when there is a bar, so the title shows the last day inside
            // the cycle. Without a bar the end is today, which is already inclusive.
            if(bar!=null) {
                endDateCal.add(Calendar.DAY_OF_MONTH,-1);
            }
            //DATE STR
            dateStr = TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(start_date_yyyy_MM_dd).getTimeInMillis(), TimeStrUtils.TimeFormat.MMM_dd)
                    + ", " + TimeStrUtils.getTimeFormatStr(getContext(), CalendarUtils.getCalendarForStartDate(start_date_yyyy_MM_dd).getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy)
                    + " - " + TimeStrUtils.getTimeFormatStr(getContext(), endDateCal.getTimeInMillis(), TimeStrUtils.TimeFormat.MMM_dd)
                    + ", " + TimeStrUtils.getTimeFormatStr(getContext(), endDateCal.getTimeInMillis(), TimeStrUtils.TimeFormat.yyyy);
        }
        //SETTING THE DATE TEXT
        setDateText(Util.getEmptyOrWithValueString(dateStr));
    }
}
