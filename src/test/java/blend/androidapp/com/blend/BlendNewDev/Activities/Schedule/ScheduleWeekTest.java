package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate.ManageRepeatingShiftActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.R;

/**
 * Building a week's schedule from the schedule screen: the week opens on the bar's first day, the
 * add-shift button opens the repeating-shift form, whose checks refuse a shift without a name or a
 * role, and a complete shift is stored for the week and shown on the schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleWeekTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /** Opens the schedule as the main menu does (NavigatorHelper, no dates: the current week). */
    static Activity openSchedule() {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        NavigatorHelper.navigateToScheduleActivity(host, "", "", "");
        Activity schedule = ScheduleSession.follow(host, 2500);
        assertEquals(ScheduleActivity.class, schedule.getClass());
        return schedule;
    }

    static int shiftsInWeek(ScheduleSession s) throws Exception {
        String start = CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd();
        String end = java.time.LocalDate.parse(start).plusDays(6).toString();
        // days with staff (a week shift is kept as seven day shifts; a day without staff has none)
        org.json.JSONArray shifts = new JSONObject(s.call("GET", "api/shifts/manager/week_schedule_v2/" + start + "/" + end + "/", null))
                .getJSONArray("shifts");
        int staffed = 0;
        for (int i = 0; i < shifts.length(); i++) if (shifts.getJSONObject(i).optInt("requirements") > 0) staffed++;
        return staffed;
    }

    static Activity openAddShift(Activity schedule) {
        AppDriver.tap(schedule, "fabAddNewShift");
        Activity form = ScheduleSession.follow(schedule, 1500);
        assertEquals(ManageRepeatingShiftActivity.class, form.getClass());
        return form;
    }

    @Test
    public void weekStartsOnTheBarsFirstDayAndAShiftWithoutANameIsRefused() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Maria", "Week Bar");
        Activity schedule = openSchedule();
        List<String> text = AppDriver.visibleText(schedule);
        assertTrue(text.toString(), text.stream().anyMatch(t -> t.startsWith("[day1TV] MON")));
        assertTrue(text.toString(), text.stream().anyMatch(t -> t.startsWith("[day7TV] SUN")));

        Activity form = openAddShift(schedule);
        AppDriver.tap(form, "toolbar_right_container");
        ScheduleSession.waitFor(() -> false, 300);
        assertEquals(form.getString(R.string.complete_shift_name_error_msg), ShadowToast.getTextOfLatestToast());

        AppDriver.type(form, "shiftNameEt", "Morning bar");
        AppDriver.tap(form, "toolbar_right_container");
        ScheduleSession.waitFor(() -> false, 300);
        assertEquals(form.getString(R.string.complete_role_error_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shiftsInWeek(s));
    }

    /** The row of the shift form's roles sheet showing this role, once the sheet lists it. */
    static View roleRow(Activity form, String role) {
        java.util.function.Supplier<View> find = () -> {
            for (View v : all(form.getWindow().getDecorView(), R.id.roleTV)) {
                if (role.contentEquals(((TextView) v).getText())) return (View) v.getParent();
            }
            return null;
        };
        assertTrue("role " + role + " not listed", ScheduleSession.waitFor(() -> find.get() != null, 10_000));
        return find.get();
    }

    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i), id));
        }
        return out;
    }

    /** Turns a picker to the item with this label, as a user's scroll would, telling its listener. */
    static void pick(View root, int id, String label) {
        NumberPicker picker = root.findViewById(id);
        String[] names = picker.getDisplayedValues();
        int index = java.util.Arrays.asList(names).indexOf(label);
        assertTrue(label + " not in " + java.util.Arrays.toString(names), index >= 0);
        int old = picker.getValue();
        picker.setValue(index);
        NumberPicker.OnValueChangeListener l = Shadows.shadowOf(picker).getOnValueChangeListener();
        if (l != null) l.onValueChange(picker, old, index);
    }

    @Test
    public void aCompleteShiftIsStoredForTheWeekAndShown() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Nikos", "Build Bar");
        s.call("POST", "api/bars/roles/", "{\"name\":\"Bartender\"}");
        Activity schedule = openSchedule();
        Activity form = openAddShift(schedule);

        AppDriver.type(form, "shiftNameEt", "Morning bar");
        // the role: the roles sheet lists the bar's roles; tap one
        AppDriver.tap(form, "roleLL");
        roleRow(form, "Bartender").performClick();
        ScheduleSession.waitFor(() -> false, 300);
        AppDriver.tap(form, "footerBtn");
        ScheduleSession.waitFor(() -> false, 300);

        // Monday's times
        for (View v : all(form.getWindow().getDecorView(), R.id.timesRL)) {
            if (v.hasOnClickListeners()) { v.performClick(); break; }
        }
        ScheduleSession.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10_000);
        Dialog times = ShadowDialog.getLatestDialog();
        View root = times.getWindow().getDecorView();
        pick(root, R.id.fromHourPicker, "09");
        pick(root, R.id.toHourPicker, "17");
        root.findViewById(R.id.applyTV).performClick();
        ScheduleSession.waitFor(() -> false, 300);

        AppDriver.tap(form, "toolbar_right_container");
        ScheduleSession.waitFor(form::isFinishing, 10_000);
        assertEquals(1, shiftsInWeek(s));

        // the form's result goes back to the schedule, which reloads the week and shows the shift
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(schedule).getNextStartedActivityForResult();
        Shadows.shadowOf(schedule).receiveResult(request.intent, Shadows.shadowOf(form).getResultCode(), Shadows.shadowOf(form).getResultIntent());
        boolean shown = ScheduleSession.waitFor(() -> AppDriver.visibleText(schedule).toString().contains("Morning bar"), 10_000);
        assertTrue(AppDriver.visibleText(schedule).toString(), shown);
    }
}
