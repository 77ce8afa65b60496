/*
 * Shows the daily schedule's top bar: a date title, previous and next arrows, back, done, help, a
 * More menu, and a publish-status label for the shown day's week range. Clicks and popup menu
 * choices go to a single OnDailyViewCalendarBarViewListener. The exceptions are More, which opens
 * its popup here, and the More menu's display-by item, which opens the sort popup. setDateTitle
 * gives the bar its date: it derives the week range, updates the title and starts a background
 * schedule lookup whose result sets scheduleId and the published label. Until that lookup returns,
 * getScheduleId still reports the previous value.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow.DailyViewMorePopupWindow;
import blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow.DailyViewSortPopupWindow;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.R;

import java.util.Calendar;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.Schedule;

public class DailyViewCalendarBarView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout backButtonRL;
    private TextView calendarTitleTV;
    private ImageView startNavigator, endNavigator;
    private TextView moreTV, helpTV, doneTV, publishStatusTV;
    private DailyViewMorePopupWindow dailyViewMorePopupWindow;
    private DailyViewSortPopupWindow dailyViewSortPopupWindow;
    /**
     * These are empty until setDateTitle runs. startDate and endDate bound the week used both for
     * the schedule lookup and for checking its result.
     */
    private String pageDate = "", startDate = "", endDate = "";
    private Calendar dateCal;
    /**
     * -1 means no matching schedule. Only the lookup callback changes this value.
     */
    private Long scheduleId = -1L;
    private OnDailyViewCalendarBarViewListener listener;

    public DailyViewCalendarBarView(Context context) {
        super(context);
        init();
    }

    public DailyViewCalendarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyViewCalendarBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor. Java runs field initialisers right after super() and before the
     * constructor body, so the two popup listener fields are already non-null when they are handed
     * to the popups here.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_view_calendar_bar_view, null);
        addView(v);
        backButtonRL = v.findViewById(R.id.backButtonRL);
        calendarTitleTV = v.findViewById(R.id.calendarTitleTV);
        startNavigator = v.findViewById(R.id.startNavigator);
        endNavigator = v.findViewById(R.id.endNavigator);
        moreTV = v.findViewById(R.id.moreTV);
        helpTV = v.findViewById(R.id.helpTV);
        doneTV = v.findViewById(R.id.doneTV);
        publishStatusTV = v.findViewById(R.id.publishStatusTV);
        startNavigator.setOnClickListener(this);
        endNavigator.setOnClickListener(this);
        backButtonRL.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        helpTV.setOnClickListener(this);
        doneTV.setOnClickListener(this);
        dailyViewMorePopupWindow = new DailyViewMorePopupWindow(getContext());
        dailyViewSortPopupWindow = new DailyViewSortPopupWindow(getContext());
        dailyViewMorePopupWindow.setListener(onDailyViewMorePopupWindowMenuItemClickListener);
        dailyViewSortPopupWindow.setListener(onDailyViewSortPopupWindowMenuItemClickListener);
    }

    public void setDateTitle(String currentDate, int currentPage, int centerPage) {
        // The page's offset from the centre selects the date, e.g. currentPage 52 with centerPage
        // 50 passes +2 to CalendarUtils. The week range for that date then feeds the
        // publish-status lookup started at the end of this method.
        pageDate = CalendarUtils.getDailyViewPagerDateForPage(currentDate, currentPage - centerPage);
        dateCal = CalendarUtils.getCalendarForStartDate(pageDate);
        long selectedDateMillis = dateCal.getTimeInMillis();
        CalendarUtils.getSQLITEDayFromCalendar(dateCal).getId();
        WeekDates weekDates = CalendarUtils.getWeekDatesForWorkingDate(selectedDateMillis);
        startDate = weekDates.getStartDate_yyyy_MM_dd();
        endDate = weekDates.getEndDate_yyyy_MM_dd();
        String formattedDate = CalUtils.getDateFormat_EEEE_dd_MMM(getContext(), dateCal);
        setCalendarTitleTV(formattedDate);
        setScheduleStatusAsync();
    }

    /**
     * The schedule is fetched through TaskRunner. Any exception becomes null, which the callback
     * treats the same as no schedule.
     */
    private void setScheduleStatusAsync() {
        new TaskRunner().executeAsync(() -> {
            try {
                return Schedule.getScheduleByStartEndDates(startDate, endDate);
            } catch (Exception exception) {
                return null;
            }
        }, result -> {
            boolean isPublished = false;
            // A result is accepted only if it has a real id and its start and end dates equal the
            // bar's current week. A reply for an earlier week that arrives after the user has
            // paged on is therefore treated as unpublished, with id -1.
            if(result != null && result.getId() != null && result.getId() != -1 && !TextUtils.isEmpty(result.getStart_date()) && !TextUtils.isEmpty(result.getEnd_date()) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.equals(result.getStart_date()) && endDate.equals(result.getEnd_date())) {
                scheduleId = result.getId();
                // Only the PUBLISHED status counts; any other status leaves the label at not
                // published.
                isPublished = PublicEnums.SCHEDULE_STATUS.fromId(result.getStatus()) == PublicEnums.SCHEDULE_STATUS.PUBLISHED;
            } else {
                scheduleId = -1L;
            }
            setPublishStatus(isPublished);
        });
    }

    /**
     * Shows "published" in light green or "not published" in red.
     */
    private void setPublishStatus(boolean isPublished) {
        setPublishStatusTitleTV(getContext().getString(isPublished ? R.string.published : R.string.not_published));
        setPublishStatusTextColorTV(ContextCompat.getColor(getContext(), isPublished ? R.color.green_light : R.color.red));
    }

    public void setCalendarTitleTV(String calendarTitle) {
        calendarTitleTV.setText(Util.getEmptyOrWithValueString(calendarTitle));
    }

    public void setPublishStatusTitleTV(String title) {
        publishStatusTV.setText(Util.getEmptyOrWithValueString(title));
    }

    public void setPublishStatusTextColorTV(int textColor) {
        publishStatusTV.setTextColor(textColor);
    }

    public void setListener(OnDailyViewCalendarBarViewListener listener) {
        this.listener = listener;
    }
    //=== Getters ===
    public String getPageDate() {
        return pageDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Long getScheduleId() {
        return scheduleId;
    }
    //=== Click Listeners ===
    private DailyViewMorePopupWindow.OnDailyViewMorePopupWindowMenuItemClickListener onDailyViewMorePopupWindowMenuItemClickListener = new DailyViewMorePopupWindow.OnDailyViewMorePopupWindowMenuItemClickListener() {
        @Override
        public void onShowHideWorkingEmployeesOnlyClick() {
            if(listener != null) {
                listener.onShowHideWorkingEmployeesOnlyClick();
            }
        }

        @Override
        public void onShowHideLabourCostAndSalesClick() {
            if(listener != null) {
                listener.onShowHideLabourCostAndSalesClick();
            }
        }

        @Override
        public void onDisplayByClick() {
            showSortWindowPopup();
        }

        @Override
        public void onZoomInOutClick() {
            if(listener != null) {
                listener.onZoomInOutClick();
            }
        }
    };
    /**
     * Each sort choice is only forwarded. This view does not track the chosen sort; callers update
     * it through setSortPopupWindowSortType.
     */
    private DailyViewSortPopupWindow.OnDailyViewSortPopupWindowMenuItemClickListener onDailyViewSortPopupWindowMenuItemClickListener = new DailyViewSortPopupWindow.OnDailyViewSortPopupWindowMenuItemClickListener() {
        @Override
        public void onSortByDividersClick() {
            if(listener != null) {
                listener.onSortByDividersClick();
            }
        }

        @Override
        public void onSortByStartTimeClick() {
            if(listener != null) {
                listener.onSortByStartTimeClick();
            }
        }

        @Override
        public void onSortByDividersAndStartTimeClick() {
            if(listener != null) {
                listener.onSortByDividersAndStartTimeClick();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Matches the clicked view by id against each wired child. Every branch except More does
        // nothing while no listener is set.
        int id = v.getId();
        if(id == startNavigator.getId()) {
            if(listener != null) {
                listener.onPrevious();
            }
        } else if(id == endNavigator.getId()) {
            if(listener != null) {
                listener.onNext();
            }
        } else if(id == doneTV.getId()) {
            if(listener != null) {
                listener.onDone();
            }
        } else if(id == moreTV.getId()) {
            showMoreWindowPopup();
        } else if(id == helpTV.getId()) {
            if(listener != null) {
                listener.onHelp();
            }
        } else if(id == backButtonRL.getId()) {
            if(listener != null) {
                listener.onBack();
            }
        }
    }

    private void showMoreWindowPopup() {
        dailyViewMorePopupWindow.showPopupWindow(moreTV, 0,0);
        // Records under KEY_SCHEDULE_MENU_CLICKED that the More menu has been opened; this is
        // saved every time the menu is shown.
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SCHEDULE_MENU_CLICKED", true);
    }

    private void showSortWindowPopup() {
        // Positioned with Gravity.CENTER using moreTV as the anchor.
        dailyViewSortPopupWindow.showPopupWindowAtLocation(moreTV, Gravity.CENTER , 0,0);
    }

    /**
     * This and the setters below only pass state to the popups, so their labels match what the
     * host screen shows.
     */
    public void setMorePopupWindowTextWorkingEmployeesOnlyTV(boolean show) {
        dailyViewMorePopupWindow.setTextWorkingEmployeesOnlyTV(show);
    }

    public void setMorePopupWindowTextLabourCostsSalesTV(boolean show) {
        dailyViewMorePopupWindow.setTextLabourCostsSalesTV(show);
    }

    public void setMorePopupWindowTextZoomInOutTV(boolean zoomIn) {
        dailyViewMorePopupWindow.setTextAndImageZoomInOutTV(zoomIn);
    }

    public void setSortPopupWindowSortType(DailyViewSortPopupWindow.DailyViewSortType dailyViewSortType) {
        dailyViewSortPopupWindow.setSortType(dailyViewSortType);
    }

    /**
     * Callbacks from the bar: navigation, back, done and help events, plus each More and sort menu
     * choice except display-by.
     */
    public interface OnDailyViewCalendarBarViewListener {
        void onBack();
        void onPrevious();
        void onNext();
        void onDone();
        void onHelp();
        //======== More Menu Listeners ========
        void onShowHideWorkingEmployeesOnlyClick();
        void onShowHideLabourCostAndSalesClick();
        void onZoomInOutClick();
        //====== Sort Menu Listeners ==========
        void onSortByDividersClick();
        void onSortByStartTimeClick();
        void onSortByDividersAndStartTimeClick();
    }
}
