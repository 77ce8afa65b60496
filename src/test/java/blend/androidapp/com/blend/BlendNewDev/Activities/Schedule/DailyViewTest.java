/*
 * Tests open a day of the schedule through openDay, which taps a day cell and follows the daily
 * view it launches, and drive the daily view's menus through menu, which clicks a row of the
 * latest popup window. hours counts the hour labels in the timeline bar, text dumps the visible
 * text, and scrollObservers counts, by reflection, the observers of each daily fragment's scroll-x
 * LiveData. Zoom and sort choices are held in static fields of FragmentDailyView, so the zoom test
 * overwrites them before opening another day, and only a read from the app's preferences can bring
 * the chosen values back.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow.DailyViewSortPopupWindow;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.FragmentDailyView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

/**
 * The daily view: tapping a day on the schedule opens that day's timeline with the team and the
 * day's hours, shifts and labour cost; the more menu zooms the timeline (30 or 15 hours) and sorts
 * the rows, and both choices are kept for the next time the view opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyViewTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /** Taps the n-th day (1..7) in the schedule's days bar. */
    static Activity openDay(Activity schedule, int day) {
        View daysBar = schedule.findViewById(R.id.scheduleDaysView);
        // The cell id is looked up by a name built from the day number, so day 3 gives "day3RL".
        int id = schedule.getResources().getIdentifier("day" + day + "RL", "id", schedule.getPackageName());
        daysBar.findViewById(id).performClick();
        // follow waits up to 2500 ms for the activity launched from the schedule.
        Activity daily = ScheduleSession.follow(schedule, 2500);
        assertEquals(ScheduleDailyViewActivity.class, daily.getClass());
        return daily;
    }

    /** Opens the daily view's more menu and taps one of its rows (a row of the latest popup). */
    static void menu(Activity daily, String openerIdName, String rowIdName) {
        // A null opener skips the tap, for a popup that the previous menu row already opened.
        if (openerIdName != null) AppDriver.tap(daily, openerIdName);
        // Idles 200 ms so the popup is shown before the latest one is read.
        ScheduleSession.waitFor(() -> false, 200);
        // Robolectric's application shadow returns the popup window shown last, that is the one
        // the preceding tap opened.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(daily.getResources().getIdentifier(rowIdName, "id", daily.getPackageName())).performClick();
        ScheduleSession.waitFor(() -> false, 300);
    }

    static long hours(Activity daily) {
        // One timeTV per hour label, so the 30-hour timeline counts 30 and the zoomed one 15.
        return ScheduleWeekTest.all(daily.findViewById(R.id.timesHorizontalBarLL), R.id.timeTV).size();
    }

    static String text(Activity a) {
        return AppDriver.visibleText(a).toString();
    }

    /** Observers of the scroll x of every daily page (the drag views' touch listeners observe it). */
    static int scrollObservers(Activity daily) throws Exception {
        // LiveData's observer map is private and the class offers only hasObservers, so the count
        // is read from the field by reflection.
        java.lang.reflect.Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        int n = 0;
        // Sums over every FragmentDailyView in the activity, so observers on all daily pages are
        // counted.
        for (Fragment f : ((FragmentActivity) daily).getSupportFragmentManager().getFragments())
            if (f instanceof FragmentDailyView)
                n += ((SafeIterableMap<?, ?>) observers.get(((FragmentDailyView) f).getDailyViewViewModel().getScrollXLiveData())).size();
        return n;
    }

    @Test
    public void aDayOpensItsTimelineWithTheDaysHoursAndCost() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Stella", "Daily Bar");
        long employee = ScheduleScreens.managerEmployeeId(s);
        // Takes the first payroll entry, sets payment_amount to 10 and payment_frequency to 2, and
        // PUTs it back as a one-element array.
        org.json.JSONObject pay = new org.json.JSONArray(s.call("GET", "api/payroll/employee_payroll/", null)).getJSONObject(0);
        s.call("PUT", "api/payroll/employee_payroll/", "[" + pay.put("payment_amount", 10).put("payment_frequency", 2) + "]");
        ScheduleScreens.addShift(s, ScheduleScreens.thisWeek(), "Brunch", "Waiter", "10:00", "15:00");
        // Assigns the manager's own employee to the week's shifts, so the shift counts towards the
        // day's hours and cost.
        ScheduleScreens.assignAll(s, ScheduleScreens.thisWeek(), employee);

        Activity schedule = ScheduleWeekTest.openSchedule();
        Activity daily = openDay(schedule, 3);
        // The third day is the week start plus two days, formatted as full weekday, day number and
        // short month in English and upper-cased to match the title text.
        String wednesday = ScheduleScreens.thisWeek().plusDays(2).format(java.time.format.DateTimeFormatter.ofPattern("EEEE d MMM", java.util.Locale.ENGLISH)).toUpperCase();
        assertTrue(text(daily), ScheduleSession.waitFor(() -> text(daily).contains("[calendarTitleTV] " + wednesday), 10_000));
        // The 10:00 to 15:00 shift gives 5.0 hours in one shift.
        boolean loaded = ScheduleSession.waitFor(() -> text(daily).contains("5.0 hrs (1 Shifts)"), 10_000);
        assertTrue(text(daily), loaded);
        assertTrue(text(daily), text(daily).contains("[displayNameTV] Stella Test"));
        // 50.0 matches five hours times the payment amount of 10 set above.
        assertTrue(text(daily), text(daily).contains("50.0"));
    }

    @Test
    public void zoomAndSortChoicesAreAppliedAndKept() throws Exception {
        ScheduleSession.newManager("Lefteris", "Zoom Bar");
        Activity schedule = ScheduleWeekTest.openSchedule();
        Activity daily = openDay(schedule, 1);
        ScheduleSession.waitFor(() -> hours(daily) > 0, 10_000);
        // The timeline starts at 30 hours.
        assertEquals(30, hours(daily));

        menu(daily, "moreTV", "menuZoomInOutRL");
        // Zoom switches the static TOTAL_HOURS to 15, and the timeline redraws with 15 hour
        // labels.
        assertEquals(15, FragmentDailyView.TOTAL_HOURS);
        assertEquals(15, hours(daily));

        menu(daily, "moreTV", "menuDisplayByRL");
        // No opener tap here, because the display-by row opened the sort popup.
        menu(daily, null, "menuSortByStartTimeRL");
        assertEquals(DailyViewSortPopupWindow.DailyViewSortType.BY_START_TIME, FragmentDailyView.SORT_TYPE);

        // the next daily view starts with both choices, read back from the app's preferences
        FragmentDailyView.TOTAL_HOURS = 30;
        FragmentDailyView.SORT_TYPE = DailyViewSortPopupWindow.DailyViewSortType.BY_DIVIDERS;
        // Opens day 2 from the same schedule; it can only show 15 hours and start-time sorting if
        // it reads the stored choices.
        Activity again = openDay(schedule, 2);
        ScheduleSession.waitFor(() -> hours(again) > 0, 10_000);
        assertEquals(15, hours(again));
        assertEquals(DailyViewSortPopupWindow.DailyViewSortType.BY_START_TIME, FragmentDailyView.SORT_TYPE);
        // The preference under KEY_DAILY_VIEW_SORT_TYPE holds the sort type's id; the fallback -1
        // is returned only when it is absent.
        assertEquals(DailyViewSortPopupWindow.DailyViewSortType.BY_START_TIME.getId(),
                SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).getIntPreference("KEY_DAILY_VIEW_SORT_TYPE", -1));
    }

    @Test
    public void rebuildingTheRowsDoesNotPileUpScrollObservers() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Olga", "Rows Bar");
        ScheduleScreens.addShift(s, ScheduleScreens.thisWeek(), "Lunch", "Waiter", "11:00", "15:00");
        ScheduleScreens.assignAll(s, ScheduleScreens.thisWeek(), ScheduleScreens.managerEmployeeId(s));
        Activity daily = openDay(ScheduleWeekTest.openSchedule(), 3);
        // The 11:00 to 15:00 shift gives 4.0 hours.
        assertTrue(text(daily), ScheduleSession.waitFor(() -> text(daily).contains("4.0 hrs (1 Shifts)"), 10_000));
        // Idles a second so the rows and their touch listeners are in place before the baseline
        // count.
        ScheduleSession.waitFor(() -> false, 1_000);
        int shown = scrollObservers(daily);
        // A zero baseline would make the equality check below meaningless.
        assertTrue(shown > 0);

        // each zoom rebuilds the rows with new drag views and touch listeners
        menu(daily, "moreTV", "menuZoomInOutRL");
        // Two zooms bring the timeline back to 30 hours, so the layout matches the baseline and
        // the observer count must match too; observers left behind by each rebuild would raise it.
        menu(daily, "moreTV", "menuZoomInOutRL");
        ScheduleSession.waitFor(() -> false, 1_000);
        assertEquals(shown, scrollObservers(daily));
    }
}
