/*
 * Turns one week's schedule into a flat list of row models for a list adapter, with one or more
 * rows per day. getPublishedSchedule walks the seven days built by initEntries and pairs day i
 * with the i-th day schedule and the i-th duty request of the week, so both lists need at least
 * seven items in day order. A day with entries gives a parent row followed by child rows for its
 * later entries. A day without entries gives a single parent row marked off duty. The enum's order
 * values become the rows' view types.
 */
package blend.androidapp.com.blend.main_flow.tabs.my_schedule.models;

import android.content.Context;

import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.database.DayLabel;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.ScheduleEntry;
import net.obdanor.template.database.WeekSchedule;
import net.obdanor.template.models.DaySchedule;

public class PublishedScheduleAdapterModel {

    /**
     * Row view type taken from PublishedScheduleAdapterModelType.order: 0 for the first row of a
     * day, 1 for each later row of that day.
     */
    public int holderViewType;
    /**
     * isOFFDuty is true when the row has no schedule entry or its entry has no shift name;
     * getPublishedSchedule passes true for hasEvent in every row it builds.
     */
    public boolean isOFFDuty, hasEvent;
    /**
     * Two-letter upper-case weekday in the user's selected language, for example MO from an
     * English "Mon".
     */
    public String dayOfTheWeek;
    /**
     * Day of month padded to two digits, such as "07".
     */
    public String dayOfMonth;
    public DayLabel dayLabel;
    public DutyRequest dutyRequest;
    public ScheduleEntry scheduleEntry;
    public long workingDate;
    public boolean has24HFormat;

    public PublishedScheduleAdapterModel(int holderViewType, boolean isOFFDuty, boolean hasEvent,
                                          String dayOfTheWeek, String dayOfMonth, DayLabel dayLabel,
                                          DutyRequest dutyRequest, ScheduleEntry scheduleEntry, long workingDate, boolean has24HFormat) {
        this.holderViewType = holderViewType;
        this.isOFFDuty = isOFFDuty;
        this.hasEvent = hasEvent;
        this.dayLabel = dayLabel;
        this.dutyRequest = dutyRequest;
        this.scheduleEntry = scheduleEntry;
        this.dayOfTheWeek = dayOfTheWeek;
        this.dayOfMonth = dayOfMonth;
        this.workingDate = workingDate;
        this.has24HFormat = has24HFormat;
    }

    public static List<PublishedScheduleAdapterModel> getPublishedSchedule(Context context, WeekSchedule weekSchedule) {

        List<PublishedScheduleAdapterModel> publishedSchedule = new ArrayList<>();
        SimpleDateFormat monthDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<DutyRequest> dutyRequests = new ArrayList<>(weekSchedule.dutyRequestList);
        List<DaySchedule> daySchedules = new ArrayList<>(weekSchedule.dayScheduleList);
        Locale locale = SharedPrefs.getSelectedLanguageLocale(context);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EE", locale);
        // Read once per week, and every row of the week gets the same value.
        boolean has24HFormat = MyProfile.has24HFormat();
        // Seven entries, for day indexes 0 to 6; only their working dates are read below.
        List<ScheduleEntry> entries = initEntries(weekSchedule.startDate, weekSchedule.endDate);

        for (int i = 0; i < entries.size(); i++) {
            long workingDate = entries.get(i).getWorking_date();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(workingDate);
            String dayLabel = monthDateFormat.format(cal.getTimeInMillis()).toUpperCase();
            // substring(0, 2) needs the "EE" abbreviation in the selected locale to have at least
            // two characters.
            String dayOfTheWeek = simpleDateFormat1.format(workingDate).toUpperCase().substring(0, 2);
            String dayOfMonth = getFixedDayOfMonth(String.valueOf(cal.get(Calendar.DATE)));
            // Index i must exist in both lists; fewer than seven items throws
            // IndexOutOfBoundsException.
            DaySchedule daySchedule = daySchedules.get(i);
            DutyRequest dutyRequest = dutyRequests.get(i);
            DayLabel dayLabelObj = DayLabel.getDayLabelByWorkingDate(workingDate);
            int holderViewType;


            List<ScheduleEntry> scheduleEntries = daySchedule.getScheduleEntryList();
            if (scheduleEntries != null && scheduleEntries.size() > 0) {
                for (int k = 0; k < scheduleEntries.size(); k++) {
                    ScheduleEntry scheduleEntry = scheduleEntries.get(k);

                    // Example: a day with three entries yields rows of types 0, 1, 1, all sharing
                    // that day's date strings, label and duty request.
                    if (k == 0) {
                        holderViewType = PublishedScheduleAdapterModelType.PARENT_VIEW_TYPE.order;
                    } else {
                        holderViewType = PublishedScheduleAdapterModelType.CHILD_VIEW_TYPE.order;
                    }
                    // An entry without a shift name counts as off duty; an entry with one counts
                    // as on duty.
                    if (scheduleEntry.getShift_name() == null) {

                        publishedSchedule.add(new PublishedScheduleAdapterModel(holderViewType, true, true, dayOfTheWeek, dayOfMonth, dayLabelObj, dutyRequest, scheduleEntry, workingDate, has24HFormat)); //OFF dutyRequest
                    } else if (scheduleEntry.getShift_name() != null) {
                        publishedSchedule.add(new PublishedScheduleAdapterModel(holderViewType, false, true, dayOfTheWeek, dayOfMonth, dayLabelObj, dutyRequest, scheduleEntry, workingDate, has24HFormat)); //ON dutyRequest
                    }
                }

            } else {
                // A null or empty entry list still gives the day one parent row, with a null
                // scheduleEntry and marked off duty.
                holderViewType = PublishedScheduleAdapterModelType.PARENT_VIEW_TYPE.order;
                publishedSchedule.add(new PublishedScheduleAdapterModel(holderViewType, true, true, dayOfTheWeek, dayOfMonth, dayLabelObj, dutyRequest, null, workingDate, has24HFormat)); //OFF dutyRequest
            }

        }

        return publishedSchedule;

    }

    /**
     * Builds the entries from the day index and the week's start and end date strings.
     */
    private static List<ScheduleEntry> initEntries(String startDate, String endDate) {
        List<ScheduleEntry> entries = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            entries.add(new ScheduleEntry(i, startDate, endDate));
        }
        return entries;
    }

    /**
     * Pads a one-digit day number, so "5" becomes "05" while "14" is returned unchanged.
     */
    private static String getFixedDayOfMonth(String dayOfMonth) {
        if (dayOfMonth.length() == 1) {
            return "0" + dayOfMonth;
        } else {
            return dayOfMonth;
        }
    }

    public enum PublishedScheduleAdapterModelType {

        PARENT_VIEW_TYPE(0), CHILD_VIEW_TYPE(1);

        /**
         * Integer handed to the adapter as the view type.
         */
        int order;

        PublishedScheduleAdapterModelType(int order) {
            this.order = order;
        }
    }

}
