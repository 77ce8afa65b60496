/*
 * Builds the header bar of a weekly schedule screen. It inflates a fixed layout, binds its
 * buttons, and turns their taps into calls on one OnScheduleCalendarWeekViewListener that the host
 * registers. The current SchedulePageType decides which buttons are shown, their colours, whether
 * they accept taps, and whether the publish button reads Update or Publish. setSchedulePageType
 * reapplies both setUIForSchedulePageType and setButtonStatusForSchedulePageType, and that label
 * depends on startDate, which setTitleForWeekWithPastWeekPagesCount fills from a week offset. The
 * menu button opens a SchedulePopupWindow whose item clicks are relayed to the same listener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews;

import android.app.Application;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.StringUtils;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums.SchedulePageType;
import blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow.SchedulePopupWindow;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageShiftView.SHIFT_ACTION_TYPE;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewOffDutyRequestsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.obdanor.template.caching.PrefsUtilities;

/**
 * Acts as the single click handler for every header view, and onClick tells the views apart by
 * their ids.
 */
public class ScheduleCalendarWeekView extends FrameLayout implements View.OnClickListener
{
    private RelativeLayout backButtonRL;
    private TextView calendarTitleTV;
    private ImageView startNavigator;
    private ImageView endNavigator;
    private TextView moreTV;
    private TextView helpTV;
    private TextView autoFillTV;
    private TextView publishTV;
    private FrameLayout currentWeekFL;
    private TextView currentWeekTV;

    private RelativeLayout swapViewRL;
    private TextView closeSwapTV;
    private TextView swapTV;
    private RelativeLayout publishedRL;

    /**
     * The field initialiser always runs before init, and init, which every constructor calls,
     * replaces this formatter with one in the language locale stored in SharedPrefs.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd", Locale.US);

    /**
     * Bounds of the visible week as yyyy-MM-dd strings taken from WeekDates. They are empty until
     * setTitleForWeekWithPastWeekPagesCount or the setters run, and an empty startDate counts as a
     * week that has not started.
     */
    private String startDate="";
    private String endDate="";

    /**
     * Two-digit day of the month in US digits, for example "07" on the seventh, shown in the
     * current-week button.
     */
    private String currentDay = "";
    private ReviewOffDutyRequestsViewModel mReviewOffDutyRequestsViewModel;

    /**
     * Mode used until setSchedulePageType is called; init applies it straight away.
     */
    private SchedulePageType schedulePageType = SchedulePageType.EDIT_SHIFT_REQUIREMENTS;

    private SchedulePopupWindow schedulePopupWindow;

    /**
     * Callbacks the host implements; the navigation, publish, swap and help buttons and the popup
     * menu items all report through this one interface.
     */
    public interface OnScheduleCalendarWeekViewListener
    {
        void onExit();
        void onPrevious();
        void onNext();
        void onAutoFill();
        void onPublish();
        void onPublishError();
        void onCreateSchedule();
        void onCurrentWeek();
        void onLabelPublished();

        void onSwapModeClosed();
        void onSwapModeSwapped();
        void onScheduleManageShift(SHIFT_ACTION_TYPE actionType, ShiftData shiftData);

        void onEmployeeCostAndSalesClicked(Long employeeId);
        void onRepeatingShiftsClick();
        void onSortShiftsClick();
        void onSortEmployeesClick();
        void onCopyPreviousSchedule();
        void onManageDayLabelsClick();
        void onCostSalesClick();

        void onPrint();
        void onExportPrintableSchedule();
        void onScreenshot();
        void onReset();

        void onHelp();
    }

    /**
     * Stays null until setListener is called, so every forwarding call checks it and a tap before
     * registration does nothing.
     */
    private OnScheduleCalendarWeekViewListener listener = null;

    /**
     * Every constructor ends in init, so the layout, the popup and the click wiring exist however
     * the view is created.
     */
    public ScheduleCalendarWeekView(@NonNull Context context)
    {
        super(context);
        init();
    }

    public ScheduleCalendarWeekView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ScheduleCalendarWeekView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Inflated without a parent and then added, so this FrameLayout becomes the container for
        // the whole header layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_schedule_calendar_week_view, null);
        addView(view);

        mReviewOffDutyRequestsViewModel = new ReviewOffDutyRequestsViewModel((Application)getContext().getApplicationContext());
        Locale locale = SharedPrefs.getSelectedLanguageLocale(getContext());
        // Formatted from the current time when the view is created, for example "23" on the
        // twenty-third, and not refreshed afterwards in this class.
        currentDay = new SimpleDateFormat("dd", Locale.US). format(Calendar.getInstance().getTimeInMillis());
        simpleDateFormat = new SimpleDateFormat("MMM dd", locale);

        // Created once here and reused on every menu tap; its item clicks go to the relay object
        // defined at the end of the class.
        schedulePopupWindow = new SchedulePopupWindow(getContext());
        schedulePopupWindow.setListener(onSchedulePopupWindowMenuItemClickListener);

        backButtonRL = view.findViewById(R.id.backButtonRL);
        calendarTitleTV = view.findViewById(R.id.calendarTitleTV);
        startNavigator = view.findViewById(R.id.startNavigator);
        endNavigator = view.findViewById(R.id.endNavigator);

        moreTV = view.findViewById(R.id.moreTV);
        helpTV = view.findViewById(R.id.helpTV);
        autoFillTV = view.findViewById(R.id.autoFillTV);
        publishTV = view.findViewById(R.id.publishTV);
        currentWeekFL = view.findViewById(R.id.currentWeekFL);
        currentWeekTV = view.findViewById(R.id.currentWeekTV);

        publishedRL = view.findViewById(R.id.publishedRL);

        swapViewRL = view.findViewById(R.id.swapViewRL);
        closeSwapTV = view.findViewById(R.id.closeSwapTV);
        swapTV = view.findViewById(R.id.swapTV);

        // All tappable views start wired to this class; the enable setters later detach some of
        // them again.
        startNavigator.setOnClickListener(this);
        endNavigator.setOnClickListener(this);
        backButtonRL.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        helpTV.setOnClickListener(this);
        autoFillTV.setOnClickListener(this);
        publishTV.setOnClickListener(this);
        currentWeekFL.setOnClickListener(this);
        publishedRL.setOnClickListener(this);
        swapViewRL.setOnClickListener(this);
        closeSwapTV.setOnClickListener(this);
        swapTV.setOnClickListener(this);

        // These calls come last because they touch the views bound above. startDate is still empty
        // at this point, so the publish button starts as Publish and auto-fill starts visible, but
        // grey and without a click listener.
        setCurrentWeekTextViewText(currentDay);
        setSchedulePageType(SchedulePageType.EDIT_SHIFT_REQUIREMENTS);
        setSwapViewVisibility(View.GONE);
        setSwapTextViewColor(R.color.dark_blue5);
    }

    //Determines the UI buttons that need to be shown for each SchedulePageType
    private void setUIForSchedulePageType()
    {
        String scheduleUpdateOrPublishButtonText = "";
        switch (schedulePageType)
        {
            case EDIT_SHIFT_REQUIREMENTS:
            {
                currentWeekFL.setVisibility(View.GONE);

                backButtonRL.setVisibility(View.VISIBLE);
                moreTV.setVisibility(View.VISIBLE);
                helpTV.setVisibility(View.VISIBLE);
                autoFillTV.setVisibility(View.VISIBLE);
                publishTV.setVisibility(View.VISIBLE);

                publishTV.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                // The page type id is stored on the button so onClick can recover the mode from
                // the view that was tapped.
                publishTV.setTag(schedulePageType.getId());

                setMoreTextViewText(getContext().getString(R.string.menu));
                setAutoFillTextViewText(getContext().getString(R.string.auto_fill));
                // If startDate is the start of a week CalendarUtils reports as passed, the button
                // reads Update; with an empty startDate, or a week still to come, it reads the
                // capitalised Publish string.
                scheduleUpdateOrPublishButtonText = isVisibleScheduleStartDatePassed() ?
                        getContext().getString(R.string.update) :
                        StringUtils.capitalized(getContext().getString(R.string.publish));
                setPublishTextViewText(scheduleUpdateOrPublishButtonText);
            }
            break;

            case REVIEW_AND_PUBLISH:
            {
                currentWeekFL.setVisibility(View.GONE);

                backButtonRL.setVisibility(View.VISIBLE);
                moreTV.setVisibility(View.VISIBLE);
                helpTV.setVisibility(View.VISIBLE);
                autoFillTV.setVisibility(View.VISIBLE);
                publishTV.setVisibility(View.VISIBLE);

                publishTV.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                publishTV.setTag(schedulePageType.getId());

                setMoreTextViewText(getContext().getString(R.string.menu));
                setAutoFillTextViewText(getContext().getString(R.string.auto_fill));
                scheduleUpdateOrPublishButtonText = isVisibleScheduleStartDatePassed() ?
                                                    getContext().getString(R.string.update) :
                                                    StringUtils.capitalized(getContext().getString(R.string.publish));
                setPublishTextViewText(scheduleUpdateOrPublishButtonText);
            }
            break;

            case PUBLISHED:
            {
                currentWeekFL.setVisibility(View.GONE);

                backButtonRL.setVisibility(View.VISIBLE);
                moreTV.setVisibility(View.VISIBLE);
                helpTV.setVisibility(View.VISIBLE);
                // This case differs from the other two in this method only here: auto-fill keeps
                // its space in the layout but is hidden.
                autoFillTV.setVisibility(View.INVISIBLE);
                publishTV.setVisibility(View.VISIBLE);

                publishTV.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                publishTV.setTag(schedulePageType.getId());

                setMoreTextViewText(getContext().getString(R.string.menu));
                setAutoFillTextViewText(getContext().getString(R.string.auto_fill));
                scheduleUpdateOrPublishButtonText = isVisibleScheduleStartDatePassed() ?
                                                    getContext().getString(R.string.update) :
                                                    StringUtils.capitalized(getContext().getString(R.string.publish));
                setPublishTextViewText(scheduleUpdateOrPublishButtonText);
            }
            break;

        }

        // Runs after the texts and visibilities above and can override them; in PUBLISHED it hides
        // the publish button and shows the published label.
        setButtonStatusForSchedulePageType();
    }

    //Sets enable disable each schedule button status like select deselect etc.
    private void setButtonStatusForSchedulePageType()
    {
        switch (schedulePageType)
        {
            case EDIT_SHIFT_REQUIREMENTS:
            {
                setBackButtonEnabled(true, R.color.white);
                setMoreEnabled(true, R.color.green_light);
                setMoreTextViewVisibility(View.VISIBLE);
                setHelpEnabled(true, R.color.green_light);
                setHelpTextViewVisibility(View.VISIBLE);
                // Auto-fill and publish are left disabled here, grey and with publish unselected;
                // only the public enable setters turn them on again.
                setAutoFillEnabled(false, R.color.grey_light3);
                // Once the visible week has started, auto-fill keeps its space in the layout but
                // is hidden.
                setAutoFillTextViewVisibility(!isVisibleScheduleStartDatePassed() ? View.VISIBLE : View.INVISIBLE);
                setPublishEnabled(false, R.color.grey_light3);
                setPublishTextViewVisibility(View.VISIBLE);
                // Called last, so the visibilities it sets for publish, auto-fill and the
                // published label are the ones that remain on screen.
                setPublishedModeEnabled(false);
            }
            break;

            case REVIEW_AND_PUBLISH:
            {
                setBackButtonEnabled(true, R.color.white);
                setMoreEnabled(true, R.color.green_light);
                setMoreTextViewVisibility(View.VISIBLE);
                setHelpEnabled(true, R.color.green_light);
                setHelpTextViewVisibility(View.VISIBLE);
                setAutoFillEnabled(false, R.color.grey_light3);
                setAutoFillTextViewVisibility(!isVisibleScheduleStartDatePassed() ? View.VISIBLE : View.INVISIBLE);
                setPublishEnabled(false, R.color.grey_light3);
                setPublishTextViewVisibility(View.VISIBLE);
                setPublishedModeEnabled(false);
            }
            break;

            case PUBLISHED:
            {
                setBackButtonEnabled(true, R.color.white);
                setMoreEnabled(true, R.color.green_light);
                setMoreTextViewVisibility(View.VISIBLE);
                setHelpEnabled(true, R.color.green_light);
                setHelpTextViewVisibility(View.VISIBLE);
                setAutoFillEnabled(false, R.color.grey_light3);
                setAutoFillTextViewVisibility(View.INVISIBLE);
                setPublishEnabled(false, R.color.grey_light3);
                setPublishTextViewVisibility(View.INVISIBLE);
                // Shows the published label and turns publish and auto-fill GONE, after they were
                // made INVISIBLE just above.
                setPublishedModeEnabled(true);
            }
            break;

        }
    }

    private boolean isVisibleScheduleStartDatePassed()
    {
        boolean isVisibleScheduleStartDatePassed = false;

        // An empty startDate, meaning no week has been set yet, short-circuits to false, so
        // CalendarUtils never receives an empty string.
        if(!TextUtils.isEmpty(startDate))
        {
            isVisibleScheduleStartDatePassed = CalendarUtils.isStartDatePassed(startDate);
        }

        return isVisibleScheduleStartDatePassed;
    }



    /**
     * Switches between two layouts: true shows only the published label, and false shows publish
     * and auto-fill with the label removed.
     */
    public void setPublishedModeEnabled(boolean isEnabled)
    {
        if(isEnabled)
        {
            publishedRL.setVisibility(View.VISIBLE);
            publishTV.setVisibility(View.GONE);
            autoFillTV.setVisibility(View.GONE);
        }
        else
        {
            publishedRL.setVisibility(View.GONE);
            publishTV.setVisibility(View.VISIBLE);
            autoFillTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows publish while removing both auto-fill and the published label from the layout, without
     * touching the page type or click wiring.
     */
    public void setPublishModeDisabledInReviewOffDutyRequests()
    {
        publishedRL.setVisibility(View.GONE);
        publishTV.setVisibility(View.VISIBLE);
        autoFillTV.setVisibility(View.GONE);
    }

    /**
     * Enabling attaches this view as the click listener and disabling detaches it, so taps on a
     * disabled back button never reach onClick.
     */
    public void setBackButtonEnabled(boolean isEnabled, int colorId)
    {
        backButtonRL.setOnClickListener(isEnabled ? this : null);
    }

    /**
     * The colour parameter is a colour resource id, resolved through ContextCompat. Disabling
     * detaches the listener, so the menu popup cannot open.
     */
    public void setMoreEnabled(boolean isEnabled, int colorId)
    {
        moreTV.setTextColor(ContextCompat.getColor(getContext(), colorId));
        moreTV.setOnClickListener(isEnabled ? this : null);
    }

    public void setHelpEnabled(boolean isEnabled, int colorId)
    {
        helpTV.setTextColor(ContextCompat.getColor(getContext(), colorId));
        helpTV.setOnClickListener(isEnabled ? this : null);
    }

    public void setAutoFillEnabled(boolean isEnabled, int colorId)
    {
        autoFillTV.setTextColor(ContextCompat.getColor(getContext(), colorId));
        autoFillTV.setOnClickListener(isEnabled ? this : null);
    }

    /**
     * Unlike the other enable setters, this one keeps the listener attached and stores enablement
     * in the selected state. onClick reads that state to choose between onPublish and
     * onPublishError, so a tap on a disabled button still reports an error.
     */
    public void setPublishEnabled(boolean isEnabled, int colorId)
    {
        publishTV.setTextColor(ContextCompat.getColor(getContext(), colorId));
        publishTV.setOnClickListener(this);
        publishTV.setSelected(isEnabled);
    }

    public void setMoreTextViewText(String moreTextViewText)
    {
        moreTV.setText(moreTextViewText);
    }

    public void setHelpTextViewText(String helpTextViewText)
    {
        helpTV.setText(helpTextViewText);
    }
    
    public void setAutoFillTextViewText(String autoFillTextViewText)
    {
        autoFillTV.setText(autoFillTextViewText);
    }

    public void setPublishTextViewText(String publishTextViewText)
    {
        publishTV.setText(publishTextViewText);
    }

    public void setCurrentWeekTextViewText(String currentWeekTextViewText)
    {
        currentWeekTV.setText(currentWeekTextViewText);
    }

    public void setListener(OnScheduleCalendarWeekViewListener listener)
    {
        this.listener = listener;
    }

    /**
     * The only entry point that redraws the mode-dependent buttons. Call it again after changing
     * startDate so the Update/Publish label and auto-fill visibility are recomputed.
     */
    public void setSchedulePageType(SchedulePageType schedulePageType)
    {
        this.schedulePageType = schedulePageType;
        setUIForSchedulePageType();
    }

    public void setMoreTextViewVisibility(int visibility)
    {
        moreTV.setVisibility(visibility);
    }

    public void setHelpTextViewVisibility(int visibility)
    {
        helpTV.setVisibility(visibility);
    }

    public void setAutoFillTextViewVisibility(int visibility)
    {
        autoFillTV.setVisibility(visibility);
    }

    public void setPublishTextViewVisibility(int visibility)
    {
        publishTV.setVisibility(visibility);
    }

    /**
     * The swap bar is hidden in init and shown only through this setter; a tap on closeSwapTV
     * hides it again.
     */
    public void setSwapViewVisibility(int visibility) {swapViewRL.setVisibility(visibility);}

    /**
     * Takes a colour resource id, not a resolved colour value.
     */
    public void setSwapTextViewColor(int color) {swapTV.setTextColor(ContextCompat.getColor(getContext(), color));}

    public void setSwapTextViewVisibility(int visibility) {swapTV.setVisibility(visibility);}

    public void setTitleForWeekWithPastWeekPagesCount(int currentWeekPosition,
                                                      int currentWeekPagesCount)
    {
        // Offset in weeks passed to CalendarUtils. For example, position 12 with a count of 10
        // gives 2, position 10 gives 0, and position 7 gives -3.
        int weeksToAdd = currentWeekPosition - currentWeekPagesCount;
        WeekDates weekDates = CalendarUtils.getWeekDatesByAddingWeeks(weeksToAdd);
        // Stored for the Update/Publish decision and the getters, but no button is refreshed here;
        // setSchedulePageType must follow for the label to match the new week.
        startDate = weekDates.getStartDate_yyyy_MM_dd();
        endDate   = weekDates.getEndDate_yyyy_MM_dd();
        
        weekDates.getDateRange();
        weekDates.getDateRangeStr();
        String calendarTitle = weekDates.getDateRangeLocalisedStr();
        calendarTitleTV.setText(Util.getEmptyOrWithValueString(calendarTitle));
    }
    
    public String getStartDate()
    {
        return startDate;
    }
    
    /**
     * Changes only the stored value, and nothing on screen updates until setSchedulePageType runs.
     */
    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }
    
    public String getEndDate()
    {
        return endDate;
    }
    
    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    /**
     * Returns the live view, so a caller can change it outside the page-type rules; the next
     * setSchedulePageType call resets its text, colour and visibility.
     */
    public TextView getAutoFillTV()
    {
        return autoFillTV;
    }

    public TextView getPublishTV()
    {
        return publishTV;
    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by id in this order. Every branch except the menu checks the listener,
        // so only the menu popup works before setListener.
        if(v.getId() == startNavigator.getId())
        {
            if(listener != null)
            {
                listener.onPrevious();
            }
        }
        else if(v.getId() == endNavigator.getId())
        {
            if(listener != null)
            {
                listener.onNext();
            }
        }
        else if(v.getId() == backButtonRL.getId())
        {
            if(listener != null)
            {
                listener.onExit();
            }
        }
        else if(v.getId() == moreTV.getId())
        {
            showScheduleWindowPopup();
        }
        else if(v.getId() == helpTV.getId())
        {
            if(listener != null)
            {
                listener.onHelp();
            }
        }
        else if(v.getId() == autoFillTV.getId())
        {
            if(listener != null)
            {
                listener.onAutoFill();
            }
        }
        else if(v.getId() == publishTV.getId())
        {
            // The mode comes from the tag set in setUIForSchedulePageType, so the tag must hold an
            // Integer page type id for this cast to succeed.
            SchedulePageType schedulePageType = SchedulePageType.fromId((Integer)publishTV.getTag());
            boolean isSelected = publishTV.isSelected();

            switch (schedulePageType)
            {
                case EDIT_SHIFT_REQUIREMENTS:
                case REVIEW_AND_PUBLISH:
                case PUBLISHED:
                {
                    // Selected means setPublishEnabled(true) was called last; otherwise the host
                    // is told the publish attempt is not allowed.
                    if(isSelected)
                    {
                        if(listener != null)
                        {
                            listener.onPublish();
                        }
                    }
                    else
                    {
                        if(listener != null)
                        {
                            listener.onPublishError();
                        }
                    }
                }
                break;
            }
        }
        else if(v.getId() == currentWeekFL.getId())
        {
            if(listener != null)
            {
                listener.onCurrentWeek();
            }
        }
        else if(v.getId() == publishedRL.getId())
        {
            if(listener != null)
            {
                listener.onLabelPublished();
            }
        }
        else if(v.getId() == closeSwapTV.getId())
        {
            // The bar is hidden before the listener is notified, so the host already sees swap
            // mode closed.
            setSwapViewVisibility(View.GONE);

            if(listener != null)
            {
                listener.onSwapModeClosed();
            }
        }
        else if(v.getId() == swapTV.getId())
        {
            // Unlike the close button, confirming a swap leaves the swap bar visible; hiding it is
            // up to the host through setSwapViewVisibility.
            if(listener != null)
            {
                listener.onSwapModeSwapped();
            }
        }
    }

    private void showScheduleWindowPopup()
    {
        // Menu items are rebuilt for the current page type on every tap, so a mode change is
        // reflected the next time the popup opens.
        schedulePopupWindow.setMenuItems(schedulePageType);
        schedulePopupWindow.showPopupWindow(moreTV, 0, 0);
        // Records in preferences that the schedule menu has been opened; the flag is written as
        // true on every tap, after the popup is shown.
        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SCHEDULE_MENU_CLICKED", true);
    }

    /**
     * Relays each popup menu item to the host listener, mapping names such as
     * onCopyPreviousScheduleClick to onCopyPreviousSchedule. As with the buttons, an item tap is
     * dropped while no listener is set.
     */
    private SchedulePopupWindow.OnSchedulePopupWindowMenuItemClickListener onSchedulePopupWindowMenuItemClickListener = new SchedulePopupWindow.OnSchedulePopupWindowMenuItemClickListener()
    {
        @Override
        public void onRepeatingShiftsClick()
        {
            if(listener != null)
            {
                listener.onRepeatingShiftsClick();
            }
        }

        @Override
        public void onSortShiftsClick()
        {
            if(listener != null)
            {
                listener.onSortShiftsClick();
            }
        }

        @Override
        public void onSortEmployeesClick()
        {
            if(listener != null)
            {
                listener.onSortEmployeesClick();
            }
        }

        @Override
        public void onCopyPreviousScheduleClick()
        {
            if(listener != null)
            {
                listener.onCopyPreviousSchedule();
            }
        }

        @Override
        public void onManageDayLabelsClick()
        {
            if(listener != null)
            {
                listener.onManageDayLabelsClick();
            }
        }

        @Override
        public void onCostSalesClick()
        {
            if(listener != null)
            {
                listener.onCostSalesClick();
            }
        }

        @Override
        public void onPrintClick()
        {
            if(listener != null)
            {
                listener.onPrint();
            }
        }

        @Override
        public void onExportPrintableScheduleClick()
        {
            if(listener != null)
            {
                listener.onExportPrintableSchedule();
            }
        }

        @Override
        public void onScreenshotClick()
        {
            if(listener != null)
            {
                listener.onScreenshot();
            }
        }

        @Override
        public void onResetClick()
        {
            if(listener != null)
            {
                listener.onReset();
            }
        }

    };
}
