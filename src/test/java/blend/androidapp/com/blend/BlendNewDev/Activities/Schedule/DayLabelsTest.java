package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.R;

/**
 * Day labels on the schedule: tapping a day's label cell opens the label form for that date, its
 * Done sends the label to the backend and the schedule shows it on that day; a label sent empty is
 * not kept (the day shows no label); the week's label list edits every day's label at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DayLabelsTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    static JSONArray labelsOfWeek(ScheduleSession s) throws Exception {
        String start = CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd();
        String end = java.time.LocalDate.parse(start).plusDays(6).toString();
        return new JSONObject(s.call("GET", "api/shifts/manager/week_schedule_v2/" + start + "/" + end + "/", null))
                .getJSONArray("day_labels");
    }

    static void deliverResult(Activity from, Activity finished) {
        ScheduleScreens.deliverResult(from, finished);
    }

    /** Taps the third day's label cell on the schedule and types the label into the form that opens. */
    static Activity labelWednesday(Activity schedule, String text) {
        AppDriver.tap(schedule, "day3RL");
        Activity form = ScheduleSession.follow(schedule, 1200);
        assertEquals(ScheduleAddDayLabelActivity.class, form.getClass());
        AppDriver.type(form, "add_label_edit_text", text);
        AppDriver.tap(form, "toolbar_right_container");
        ScheduleSession.waitFor(form::isFinishing, 2000);
        assertTrue(form.isFinishing());
        return form;
    }

    @Test
    public void aLabelTypedForADayIsStoredAndShownOnThatDay() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Eleni", "Label Bar");
        Activity schedule = ScheduleWeekTest.openSchedule();
        String wednesday = java.time.LocalDate.parse(CalendarUtils.getCurrentWeekStartDateYYYY_MM_dd()).plusDays(2).toString();

        Activity form = labelWednesday(schedule, "Live music");
        deliverResult(schedule, form);
        TextView shown = schedule.findViewById(R.id.day3DayLabelTV);
        boolean ok = ScheduleSession.waitFor(() -> "LIVE MUSIC".contentEquals(shown.getText()), 4000);
        assertTrue("day 3 label: " + shown.getText(), ok);
        assertEquals(View.VISIBLE, ((View) schedule.findViewById(R.id.day3DayLabelRL)).getVisibility());

        JSONArray labels = labelsOfWeek(s);
        assertEquals(1, labels.length());
        assertEquals(wednesday, labels.getJSONObject(0).getString("working_date"));
        assertEquals("Live music", labels.getJSONObject(0).getString("text"));
    }

    @Test
    public void anEmptyLabelIsNotKeptAndTheDayShowsNone() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Petros", "Empty Label Bar");
        Activity schedule = ScheduleWeekTest.openSchedule();
        Activity form = labelWednesday(schedule, "Quiz night");
        deliverResult(schedule, form);
        TextView shown = schedule.findViewById(R.id.day3DayLabelTV);
        assertTrue("day 3 label: " + shown.getText(), ScheduleSession.waitFor(() -> "QUIZ NIGHT".contentEquals(shown.getText()), 6000));

        // the form opens with the stored label; the manager clears it and taps Done
        AppDriver.tap(schedule, "day3RL");
        Activity again = ScheduleSession.follow(schedule, 1200);
        assertEquals("Quiz night", ((TextView) again.findViewById(R.id.add_label_edit_text)).getText().toString());
        AppDriver.type(again, "add_label_edit_text", "");
        AppDriver.tap(again, "toolbar_right_container");
        ScheduleSession.waitFor(again::isFinishing, 2000);
        deliverResult(schedule, again);

        boolean cleared = ScheduleSession.waitFor(() -> shown.getText().length() == 0, 4000);
        assertTrue("day 3 label: " + shown.getText(), cleared);
        assertEquals(View.GONE, ((View) schedule.findViewById(R.id.day3DayLabelRL)).getVisibility());
        assertEquals(0, labelsOfWeek(s).length());
    }

    @Test
    public void theWeeksLabelListEditsADaysLabel() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Kostas", "Manage Label Bar");
        Activity schedule = ScheduleWeekTest.openSchedule();
        ScheduleScreens.moreMenu(schedule, "menu_manage_day_labels_RL");
        Activity manage = ScheduleSession.follow(schedule, 1500);
        assertEquals(ScheduleManageDayLabelsActivity.class, manage.getClass());

        // one row per day of the week
        androidx.recyclerview.widget.RecyclerView list = manage.findViewById(R.id.manageDayLabelsRecyclerView);
        ScheduleSession.waitFor(() -> list.getAdapter().getItemCount() == 7, 3000);
        assertEquals(7, list.getAdapter().getItemCount());
        java.util.List<View> rows = ScheduleWeekTest.all(list, R.id.dayLabelEditText);

        // Friday's row: type while it has focus, then Done
        android.widget.EditText friday = (android.widget.EditText) rows.get(4);
        friday.requestFocus();
        friday.setText("Private party");
        AppDriver.tap(manage, "toolbar_right_container");
        assertTrue(ScheduleSession.waitFor(manage::isFinishing, 3000));

        String fridayDate = ScheduleScreens.thisWeek().plusDays(4).toString();
        // the screen closes at once; its label request may still be on its way
        ScheduleSession.waitFor(() -> {
            try {
                return labelsOfWeek(s).length() > 0;
            } catch (Exception notYet) {
                return false;
            }
        }, 10_000);
        JSONArray labels = labelsOfWeek(s);
        assertEquals(labels.toString(), 1, labels.length());
        assertEquals(fridayDate, labels.getJSONObject(0).getString("working_date"));
        assertEquals("Private party", labels.getJSONObject(0).getString("text"));

        // the schedule reads its labels from the local store, which the label response fills
        ScheduleSession.waitFor(() -> net.obdanor.template.application.CocoonApplication.getInstance().getDaoSession().getDayLabelDao()
                .loadAll().stream().anyMatch(l -> "Private party".equals(l.getText())), 10_000);
        deliverResult(schedule, manage);
        TextView shown = schedule.findViewById(R.id.day5DayLabelTV);
        assertTrue("day 5 label: " + shown.getText(), ScheduleSession.waitFor(() -> "PRIVATE PARTY".contentEquals(shown.getText()), 15_000));
    }
}
