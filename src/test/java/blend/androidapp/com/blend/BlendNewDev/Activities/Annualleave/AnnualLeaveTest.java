/*
 * Tests the employee's leave request screen. Each test starts AnnualLeaveActivity with the same
 * extras the schedule calendar passes, fills one page of its pager, submits, and reads the
 * employee's duty requests back from the server for the requested days. setUp gives each test a
 * new manager and an invited employee. Only the employee signs in to the app; the manager's
 * session is used for bar settings and server calls. Page 0 is the day-off form and page 1 the
 * annual-leave form. Both pages hold views with the same ids, such as submitBtn, so helpers look
 * views up inside one page's fragment view and not the whole activity.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.R;

/**
 * An employee asks for a day off, a part day off or annual leave from the request screen the
 * schedule calendar opens (AnnualLeaveActivity with FragmentDayOff and FragmentAnnualLeave); the
 * leave balance is shown, leave longer than the days left is refused, and leave crossing the bar's
 * vacation reset day goes out as two requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnualLeaveTest {

    /**
     * Every date in a test derives from this one, three days after the run date.
     */
    private final LocalDate day = LocalDate.now().plusDays(3);
    private LeaveSession manager;
    private LeaveSession employee;

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        // invite returns the member's session already logged in on the server but not stored in
        // the app; each test calls signIn itself.
        manager = LeaveSession.registerManager("Lena", "Leave Bar");
        employee = manager.invite("Emil", "Staff");
    }

    /** The intent ScheduleCalendarFragment.onUnScheduleClicked builds for a new request on a day. */
    private Intent newRequestIntent(LocalDate date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnualLeaveActivity.class);
        // Monday of the date's week. For a Wednesday, getValue is 3, so two days are subtracted;
        // the next line adds 7 - 3 = 4 days to reach Sunday.
        intent.putExtra("EXTRA_SCHEDULE_START_DATE_KEY", date.minusDays(date.getDayOfWeek().getValue() - 1).toString());
        intent.putExtra("EXTRA_SCHEDULE_END_DATE_KEY", date.plusDays(7 - date.getDayOfWeek().getValue()).toString());
        intent.putExtra("EXTRA_WORKING_DATE_STRING_KEY", date.toString());
        // Midnight of that date in the device's time zone, as epoch milliseconds.
        intent.putExtra("EXTRA_WORKING_DATE_LONG_KEY", date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        return intent;
    }

    /** The view of one page of the request screen: 0 day off, 1 annual leave. */
    private static View page(Activity screen, int index) {
        // Reads the activity's fragmentPagerAdapter field directly; an index past the fragment
        // list throws.
        List<BaseFragment> pages = ((AnnualLeaveActivity) screen).fragmentPagerAdapter.getFragments();
        return pages.get(index).getView();
    }

    private static void tapOnPage(Activity screen, int index, int id) {
        page(screen, index).findViewById(id).performClick();
        AppDriver.idle(200);
    }

    private JSONArray myRequests(LocalDate from, LocalDate to) throws Exception {
        // The endpoint returns the date range's duty requests under duty_requests. Only entries
        // whose employee field equals this employee's id are kept.
        JSONArray all = employee.callObject("GET", "api/shifts/employee/week_requests_date_range/" + from + "/" + to + "/", null)
                .getJSONArray("duty_requests");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("employee") == employee.employeeId) mine.put(all.getJSONObject(i));
        }
        return mine;
    }

    /** Picks the last leave day in the "to" date picker. */
    private static void pickEndDate(Activity screen, LocalDate last) {
        // The "to" field lives on page 1, so the annual-leave tab must already be selected.
        tapOnPage(screen, 1, R.id.to_date_linear);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so March (3) is passed as 2.
        picker.getDatePicker().updateDate(last.getYear(), last.getMonthValue() - 1, last.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(200);
    }

    @Test
    public void employeeRequestsDayOff() throws Exception {
        employee.signIn();
        Activity screen = AppDriver.start(newRequestIntent(day));
        ((TextView) page(screen, 0).findViewById(R.id.textInputEditTextNote)).setText("Family visit");

        tapOnPage(screen, 0, R.id.submitBtn);

        // The screen finishing is taken as the sign that the server accepted the request.
        assertTrue("the screen closes once the server has the request", AppDriver.idleUntil(screen::isFinishing, 10_000));
        JSONArray requests = myRequests(day, day);
        assertEquals(1, requests.length());
        JSONObject r = requests.getJSONObject(0);
        // Day off is stored with request_type 0 and status 0, with the note as reason_for_request.
        assertEquals(0, r.getInt("request_type"));
        assertEquals(0, r.getInt("status"));
        assertEquals(day.toString(), r.getString("working_date"));
        assertEquals("Family visit", r.getString("reason_for_request"));
    }

    @Test
    public void switchingToPartDayOffSendsTheHours() throws Exception {
        employee.signIn();
        Activity screen = AppDriver.start(newRequestIntent(day));
        // relative_switch turns on the part-day form and shows offTimesLinear. No times are
        // picked, so the 12:00 to 18:00 checked below are the form's own times.
        tapOnPage(screen, 0, R.id.relative_switch);
        assertEquals(View.VISIBLE, page(screen, 0).findViewById(R.id.offTimesLinear).getVisibility());

        tapOnPage(screen, 0, R.id.submitBtn);

        assertTrue(AppDriver.idleUntil(screen::isFinishing, 10_000));
        JSONObject r = myRequests(day, day).getJSONObject(0);
        assertEquals(3, r.getInt("request_type"));
        // substring(0, 5) drops any seconds, so "12:00:00" compares as "12:00".
        assertEquals("12:00", r.getString("from_time").substring(0, 5));
        assertEquals("18:00", r.getString("until_time").substring(0, 5));
    }

    @Test
    public void employeeRequestsAnnualLeaveAndSeesBalance() throws Exception {
        employee.signIn();
        Activity screen = AppDriver.start(newRequestIntent(day));
        AppDriver.tap(screen, "toolbarTabAnnualLeave");
        AppDriver.idle(500);
        // The new employee is expected to have 20 days in total and none used.
        assertEquals("20", ((TextView) page(screen, 1).findViewById(R.id.vacation_total_value)).getText().toString());
        assertEquals("0", ((TextView) page(screen, 1).findViewById(R.id.vacation_used_value)).getText().toString());

        // Leave from day to day + 2 is three days, so the return date is day + 3 and duration_days
        // is 3.
        pickEndDate(screen, day.plusDays(2));
        tapOnPage(screen, 1, R.id.submitBtn);

        assertTrue(AppDriver.idleUntil(screen::isFinishing, 10_000));
        JSONArray requests = myRequests(day, day.plusDays(2));
        assertEquals(1, requests.length());
        JSONObject r = requests.getJSONObject(0);
        assertEquals(2, r.getInt("request_type"));
        assertEquals(day.toString(), r.getString("working_date"));
        assertEquals("the return date is the day after the last leave day", day.plusDays(3).toString(), r.getString("return_date"));
        assertEquals(3, r.getInt("duration_days"));
    }

    @Test
    public void leaveLongerThanTheDaysLeftIsRefused() throws Exception {
        employee.signIn();
        Activity screen = AppDriver.start(newRequestIntent(day));
        AppDriver.tap(screen, "toolbarTabAnnualLeave");
        AppDriver.idle(300);

        // Twenty-five days against a balance of 20 must bring up the error toast, keep the screen
        // open and send nothing.
        pickEndDate(screen, day.plusDays(24));   // 25 days, 20 allowed
        tapOnPage(screen, 1, R.id.submitBtn);
        AppDriver.idle(500);

        assertEquals(screen.getString(R.string.no_remaining_days_error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, myRequests(day, day.plusDays(24)).length());
    }

    @Test
    public void leaveCrossingTheResetDayIsSentAsTwoRequests() throws Exception {
        // With the reset day at day + 1, the leave day to day + 2 splits. The first span runs
        // day..day + 1 and returns on the reset day; the second runs day + 1..day + 3.
        LocalDate reset = day.plusDays(1);
        JSONArray requests = requestThreeDaysWithResetDay(reset);
        List<String> spans = new ArrayList<>();
        for (int i = 0; i < requests.length(); i++) {
            spans.add(requests.getJSONObject(i).getString("working_date") + ".." + requests.getJSONObject(i).getString("return_date"));
        }
        assertEquals(2, spans.size());
        assertTrue(spans.toString(), spans.contains(day + ".." + reset));
        assertTrue(spans.toString(), spans.contains(reset + ".." + day.plusDays(3)));
    }

    @Test
    public void leaveStartingOnTheResetDayIsSentAsOneRequest() throws Exception {
        // With the reset day equal to the first leave day, no split is expected, so one span
        // day..day + 3.
        JSONArray requests = requestThreeDaysWithResetDay(day);
        assertEquals(requests.toString(), 1, requests.length());
        assertEquals(day.toString(), requests.getJSONObject(0).getString("working_date"));
        assertEquals(day.plusDays(3).toString(), requests.getJSONObject(0).getString("return_date"));
    }

    /**
     * With the bar's vacation reset day set, the employee asks for leave from day to day + 2; the
     * requests the server then holds for that span.
     */
    private JSONArray requestThreeDaysWithResetDay(LocalDate reset) throws Exception {
        // The bar id comes from the manager's login reply. The reset day is set on the server
        // before the employee signs in and opens the screen.
        long barId = manager.login.getJSONObject("user").getJSONObject("bar").getLong("id");
        manager.call("PUT", "api/bars/bar_details/" + barId + "/", "{\"vacation_reset_day\":\"" + reset + "\"}");
        employee.signIn();
        Activity screen = AppDriver.start(newRequestIntent(day));
        AppDriver.tap(screen, "toolbarTabAnnualLeave");
        AppDriver.idle(300);

        pickEndDate(screen, day.plusDays(2));
        tapOnPage(screen, 1, R.id.submitBtn);

        assertTrue(AppDriver.idleUntil(screen::isFinishing, 10_000));
        // Both halves of a split start within day..day + 2, so this range returns them all.
        return myRequests(day, day.plusDays(2));
    }
}
