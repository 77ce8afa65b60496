/*
 * Drives the costs screen end to end under Robolectric. Each test first makes a manager session,
 * then opens the schedule and follows its more-menu entry to the costs activity, works the UI and
 * waits for the activity to finish. It then reads back what was stored through the session's own
 * API calls. Waits poll with a timeout, so rows that load asynchronously and a finish that comes
 * after the save both have time to happen before anything is asserted.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.LabourCosts.LabourCostsActivity;
import blend.androidapp.com.blend.R;

/**
 * Costs and sales from the schedule's more menu: the labour-cost page lists the team with their pay
 * rate, a typed rate is saved on Done (text that is not a number counts as 0); the projected-sales
 * page adds up the days as they are typed and saves the week's template on Done.
 */
@RunWith(RobolectricTestRunner.class)
public class LabourCostsTest {

    @Before
    public void setUp() {
        // Prepares the app's backend before any session or screen is made, because every test
        // talks to it through both.
        AppDriver.backend();
    }

    /**
     * Opens the week, picks the cost-and-sales entry in the more menu and follows the activity
     * that starts; the class check fails early if something else opened.
     */
    static Activity openCosts() {
        Activity schedule = ScheduleWeekTest.openSchedule();
        ScheduleScreens.moreMenu(schedule, "menu_cost_sales_RL");
        Activity costs = ScheduleSession.follow(schedule, 1500);
        assertEquals(LabourCostsActivity.class, costs.getClass());
        return costs;
    }

    /**
     * Searches the whole window rather than using findViewById, so fields inside list rows and
     * inside either pager page can be found and counted.
     */
    static List<View> views(Activity a, int id) {
        return ScheduleWeekTest.all(a.getWindow().getDecorView(), id);
    }

    /**
     * A fresh manager's account is expected to hold exactly one payroll entry, so its
     * payment_amount is returned; the array text is the failure message, so a mismatch shows what
     * came back.
     */
    static double payOf(ScheduleSession s, long employeeUserId) throws Exception {
        JSONArray a = new JSONArray(s.call("GET", "api/payroll/employee_payroll/", null));
        assertEquals(a.toString(), 1, a.length());
        return a.getJSONObject(0).getDouble("payment_amount");
    }

    /** Types into the first employee's cost field and taps Done; returns when the screen closed. */
    static void typeCostAndSave(Activity costs, String cost) {
        // Rows arrive after loading, so this polls for up to 10 seconds until at least one cost
        // field exists before typing.
        assertTrue("no employee rows", ScheduleSession.waitFor(() -> !views(costs, R.id.costEditText).isEmpty(), 10_000));
        // Takes the first field, which the one-entry payroll read back by payOf is expected to
        // match.
        EditText field = (EditText) views(costs, R.id.costEditText).get(0);
        field.setText(cost);
        // The toolbar's right container acts as Done; the tap should save and close the screen.
        AppDriver.tap(costs, "toolbar_right_container");
        // isFinishing becomes true once the activity has begun to close, which is the point after
        // which the stored pay is read.
        assertTrue("costs screen stayed open", ScheduleSession.waitFor(costs::isFinishing, 10_000));
    }

    @Test
    public void aPayRateTypedForAnEmployeeIsSavedOnDone() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Marios", "Cost Bar");
        Activity costs = openCosts();
        typeCostAndSave(costs, "12.5");
        // With 12.5 typed, the stored amount must equal 12.5 within 0.0001, which absorbs
        // floating-point rounding.
        assertEquals(12.5, payOf(s, s.userId), 0.0001);
    }

    @Test
    public void aPayRateTypedForAnEmployeeIsSavedOnTheBackKey() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Nikos", "Back Key Bar");
        Activity costs = openCosts();
        assertTrue("no employee rows", ScheduleSession.waitFor(() -> !views(costs, R.id.costEditText).isEmpty(), 10_000));
        ((EditText) views(costs, R.id.costEditText).get(0)).setText("14");
        // Sends the back key straight to onKeyDown, so leaving by back, not only by Done, is
        // checked to save.
        costs.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue("costs screen stayed open", ScheduleSession.waitFor(costs::isFinishing, 10_000));
        assertEquals(14, payOf(s, s.userId), 0.0001);
    }

    @Test
    public void aCostThatIsNotANumberCountsAsZero() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Katerina", "Zero Cost Bar");
        // Seeds a nonzero pay first, so that a stored 0 later can only come from the typed text.
        JSONObject pay = new JSONArray(s.call("GET", "api/payroll/employee_payroll/", null)).getJSONObject(0);
        // The edited entry is sent back as a one-element array with payment_amount 9 and
        // payment_frequency 0.
        s.call("PUT", "api/payroll/employee_payroll/", "[" + pay.put("payment_amount", 9).put("payment_frequency", 0) + "]");
        Activity costs = openCosts();
        // Waits until the field shows the seeded 9, so the typed text replaces loaded data instead
        // of racing the load.
        assertTrue(ScheduleSession.waitFor(() -> !views(costs, R.id.costEditText).isEmpty()
                && ((TextView) views(costs, R.id.costEditText).get(0)).getText().toString().startsWith("9"), 10_000));
        // A lone period does not parse as a number, and the stored amount must then be 0.0.
        typeCostAndSave(costs, ".");
        assertEquals(0.0, payOf(s, s.userId), 0.0001);
    }

    /** Scrolls the list that holds the row to its last row. */
    private static void scrollToLastRow(View row) {
        // Precondition: the row must sit inside a RecyclerView, because the loop only stops on
        // reaching one.
        android.view.ViewParent p = row.getParent();
        while (!(p instanceof androidx.recyclerview.widget.RecyclerView)) p = p.getParent();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) p;
        // Position is count minus one, so 9 items scroll to position 7... the last index, 8, which
        // brings the final rows into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void projectedSalesAreAddedUpAndTheWeeksTemplateIsSaved() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Giorgos", "Sales Bar");
        Activity costs = openCosts();
        ViewPager pager = costs.findViewById(R.id.viewPager);
        // 1 - current switches to the other of two pages: 0 becomes 1 and 1 becomes 0, whichever
        // page the screen opened on.
        pager.setCurrentItem(1 - pager.getCurrentItem());
        // At least two day fields are needed, because the first two are typed into.
        assertTrue("no day rows", ScheduleSession.waitFor(() -> views(costs, R.id.dayProjectedSaleEditText).size() >= 2, 10_000));
        List<View> days = views(costs, R.id.dayProjectedSaleEditText);
        ((EditText) days.get(0)).setText("1000");
        ((EditText) days.get(1)).setText("250");
        // A condition that is never true just lets 300 ms pass, giving the screen time to react to
        // the typed text before scrolling.
        ScheduleSession.waitFor(() -> false, 300);
        // The total row is looked for only after scrolling to the end of the list.
        scrollToLastRow(days.get(0));
        assertTrue("no total row", ScheduleSession.waitFor(() -> !views(costs, R.id.totalProjectedSaleTV).isEmpty(), 10_000));
        TextView total = (TextView) views(costs, R.id.totalProjectedSaleTV).get(0);
        // 1000 + 250 = 1250. The text only has to contain that number, so any formatting around it
        // does not matter.
        assertTrue("total: " + total.getText(), ScheduleSession.waitFor(() -> total.getText().toString().contains("1250"), 10_000));

        AppDriver.tap(costs, "toolbar_right_container");
        assertTrue(ScheduleSession.waitFor(costs::isFinishing, 10_000));
        JSONObject template = new JSONObject(s.call("GET", "api/payroll/projected_sales_template/", null));
        // The first two day rows must be stored as monday (1000) and tuesday (250) in the week's
        // template.
        assertEquals(1000, template.getDouble("monday"), 0.001);
        assertEquals(250, template.getDouble("tuesday"), 0.001);
    }

    @Test
    public void aLabourCostTargetTypedOnTheKeyboardIsSavedAsItShows() throws Exception {
        ScheduleSession s = ScheduleSession.newManager("Eleni", "Target Bar");
        Activity costs = openCosts();
        ViewPager pager = costs.findViewById(R.id.viewPager);
        pager.setCurrentItem(1 - pager.getCurrentItem());
        assertTrue("no day rows", ScheduleSession.waitFor(() -> !views(costs, R.id.dayProjectedSaleEditText).isEmpty(), 10_000));
        // The target field is looked for only after scrolling to the end of the list.
        scrollToLastRow(views(costs, R.id.dayProjectedSaleEditText).get(0));
        assertTrue("no target row", ScheduleSession.waitFor(() -> !views(costs, R.id.targetCostEditText).isEmpty(), 10_000));
        EditText target = (EditText) views(costs, R.id.targetCostEditText).get(0);
        // the user types 12.5 on the keyboard over the shown 0
        target.requestFocus();
        // selectAll after focus makes the keys replace the shown 0 instead of being added to it.
        target.selectAll();
        // Real key events go through the field's own input handling, unlike setText.
        for (int code : new int[]{android.view.KeyEvent.KEYCODE_1, android.view.KeyEvent.KEYCODE_2, android.view.KeyEvent.KEYCODE_PERIOD, android.view.KeyEvent.KEYCODE_5}) {
            target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
            target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        }
        // The expected value is whatever the field ends up showing, so the check is that Done
        // stores what is displayed.
        String shown = target.getText().toString();

        AppDriver.tap(costs, "toolbar_right_container");
        assertTrue(ScheduleSession.waitFor(costs::isFinishing, 10_000));
        JSONObject template = new JSONObject(s.call("GET", "api/payroll/projected_sales_template/", null));
        // The shown text is parsed and compared with labor_cost_target within 0.001.
        assertEquals("field showed " + shown, Double.parseDouble(shown), template.getDouble("labor_cost_target"), 0.001);
    }
}
