/*
 * A single Robolectric test opens the add-shift form from the schedule screen, names the shift,
 * picks the Bartender role and presses the footer button, then works the requirements dialog
 * twice. Three helpers serve it: one lists the form's clickable requirement cells, one reads the
 * count next to the first of them, and one taps that cell and waits for the dialog. After saving,
 * the test reads the Monday shift back from the backend.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.RequirementsDialog;
import blend.androidapp.com.blend.R;

/**
 * Setting how many people a new shift needs per day, with the requirements dialog of the
 * add-shift form (opened from the schedule's add button): the picked count goes to the picked
 * days only (with the day unticked, Apply changes nothing), and the saved shift has that many
 * slots on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRequirementsTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /**
     * Cells without a click listener are dropped, so index 0 is the first tappable cell, which the
     * test takes as Monday.
     */
    static List<View> requiredCells(Activity form) {
        List<View> cells = ScheduleWeekTest.all(form.getWindow().getDecorView(), R.id.requiredRL);
        cells.removeIf(v -> !v.hasOnClickListeners());
        return cells;
    }

    static String mondayCount(Activity form) {
        // Throws IndexOutOfBoundsException if no cell is clickable yet; the count is in a sibling
        // requiredTV, so it is looked up through the cell's parent.
        View cell = requiredCells(form).get(0);
        return ((TextView) ((View) cell.getParent()).findViewById(R.id.requiredTV)).getText().toString();
    }

    static Dialog openRequirements(Activity form) {
        requiredCells(form).get(0).performClick();
        // Waits up to 10 seconds; checking isShowing as well keeps an older dialog that is still
        // the latest one recorded from passing.
        assertTrue(ScheduleSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RequirementsDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDialogSetsMondaysStaffAndTheShiftIsSavedWithThatMany() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Eleni", "Req Bar");
        s.call("POST", "api/bars/roles/", "{\"name\":\"Bartender\"}");
        Activity schedule = ScheduleWeekTest.openSchedule();
        Activity form = ScheduleWeekTest.openAddShift(schedule);
        AppDriver.type(form, "shiftNameEt", "Brunch");
        AppDriver.tap(form, "roleLL");
        ScheduleWeekTest.roleRow(form, "Bartender").performClick();
        // A condition that never holds makes waitFor just wait its full 300 ms before the next
        // step.
        ScheduleSession.waitFor(() -> false, 300);
        AppDriver.tap(form, "footerBtn");
        ScheduleSession.waitFor(() -> false, 300);
        String before = mondayCount(form);

        // Monday unticked: Apply changes nothing
        Dialog dialog = openRequirements(form);
        View root = dialog.getWindow().getDecorView();
        ScheduleWeekTest.pick(root, R.id.requirementsPicker, "4");
        // The dialog opens with the tapped day ticked, so this tap unticks it and the picked 4
        // goes to no day.
        root.findViewById(R.id.day1TV).performClick();
        root.findViewById(R.id.applyTV).performClick();
        ScheduleSession.waitFor(() -> false, 300);
        assertEquals(before, mondayCount(form));

        // Monday ticked (the tapped day is ticked when the dialog opens): 3
        dialog = openRequirements(form);
        root = dialog.getWindow().getDecorView();
        ScheduleWeekTest.pick(root, R.id.requirementsPicker, "3");
        root.findViewById(R.id.applyTV).performClick();
        ScheduleSession.waitFor(() -> false, 300);
        assertEquals("3", mondayCount(form));

        // Monday's times, then save
        for (View v : ScheduleWeekTest.all(form.getWindow().getDecorView(), R.id.timesRL)) {
            // Only the first clickable times cell, Monday's, is opened before the loop stops.
            if (v.hasOnClickListeners()) { v.performClick(); break; }
        }
        // The times dialog is known only as the latest dialog that is not a RequirementsDialog.
        ScheduleSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof RequirementsDialog), 10_000);
        View times = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ScheduleWeekTest.pick(times, R.id.fromHourPicker, "10");
        ScheduleWeekTest.pick(times, R.id.toHourPicker, "14");
        times.findViewById(R.id.applyTV).performClick();
        ScheduleSession.waitFor(() -> false, 300);
        AppDriver.tap(form, "toolbar_right_container");
        assertTrue(ScheduleSession.waitFor(form::isFinishing, 10_000));
        // The saved Monday shift must hold the 3 that was applied, not the 4 from the first,
        // unticked try.
        assertEquals(3, ScheduleJobs.monday(s, "Brunch").getInt("requirements"));
    }
}
