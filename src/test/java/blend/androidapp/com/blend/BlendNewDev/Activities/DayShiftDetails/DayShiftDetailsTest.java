/*
 * Opens DayShiftDetailsActivity through NavigatorHelper from a fragment in a plain host activity,
 * the way the calendar opens it, and reads the screen's visible text tagged by view id. One test
 * expects the manager's published shift on the day after the current week's start, with its name,
 * times and the upper-cased date title. The other test opens the day one week after the week start
 * and expects no shift rows.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.DayShiftDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleTestAccess;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;

/**
 * A day's shift details, opened as the my-schedule calendar opens it for a tapped day: who works
 * that day on which shift, and who does not.
 */
@RunWith(RobolectricTestRunner.class)
public class DayShiftDetailsTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /**
     * An empty host with a headless fragment lets the navigator start the screen from a fragment;
     * the day is passed both as its local-midnight epoch millis and as yyyy-MM-dd text.
     */
    static Activity openDay(LocalDate day) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment calendar = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(calendar, "calendar").commitNow();
        NavigatorHelper.navigateToDayShiftDetailsActivity(calendar, day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), day.toString());
        // follow waits up to 2500 for the activity the host started; the class check fails at once
        // if another screen opened.
        Activity details = AppDriver.follow(host, 2500);
        assertEquals(DayShiftDetailsActivity.class, details.getClass());
        return details;
    }

    @Test
    public void theDaysShiftsAndWhoWorksThemAreListed() throws Exception {
        ScheduleTestAccess.publishedWeekForManager("Eva", "Day Bar", 8.0);
        // One day after the start date CalendarUtils gives for the current week, inside the week
        // that was just published.
        LocalDate tuesday = LocalDate.parse(CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd()).plusDays(1);
        Activity details = openDay(tuesday);
        // The expected title is the abbreviated weekday, day, abbreviated month and year in
        // English, upper-cased.
        String title = tuesday.format(java.time.format.DateTimeFormatter.ofPattern("EEE, d MMM yyyy", java.util.Locale.ENGLISH)).toUpperCase();
        // The wait's result is kept and asserted after the text is read, so a failure prints the
        // whole screen.
        boolean shown = AppDriver.idleUntil(() -> AppDriver.visibleText(details).contains("[user_name_tv] Eva Test"), 5000);
        java.util.List<String> text = AppDriver.visibleText(details);
        assertTrue(text.toString(), shown);
        assertTrue(text.toString(), text.contains("[toolbar_title] " + title));
        assertTrue(text.toString(), text.contains("[shift_name_tv] Day bar"));
        assertTrue(text.toString(), text.contains("[shift_times_tv] 09:00 - 17:00"));
    }

    @Test
    public void onADayWithoutShiftsNobodyIsListedAsWorking() throws Exception {
        ScheduleTestAccess.publishedWeekForManager("Nora", "Quiet Bar", 8.0);
        // One week after the current week's start, outside the published week.
        LocalDate nextMonday = LocalDate.parse(CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd()).plusWeeks(1);
        Activity details = openDay(nextMonday);
        // The check is for an absence, with nothing to wait for, so it idles a fixed 2500 before
        // reading the screen.
        AppDriver.idle(2500);
        java.util.List<String> text = AppDriver.visibleText(details);
        assertTrue(text.toString(), text.stream().noneMatch(t -> t.startsWith("[shift_name_tv]")));
    }
}
