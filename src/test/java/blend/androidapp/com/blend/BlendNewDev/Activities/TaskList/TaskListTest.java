/*
 * These are tests of the task list, the task form, the task view and the assign screen, each run
 * against the backend that AppDriver.backend() prepares, with users made by ChatTaskSession. Data
 * a test is not about is posted straight to the backend through the session's call, while the part
 * under test is driven through the screens' views, found by id name with AppDriver and
 * TaskScreens. Screens opened for a result are caught with TaskScreens.startedForResult into a
 * one-element array, and the test hands the result back itself with deliverResult, after which the
 * opener reloads. Because loading and saving run in the background, each step is followed by idle,
 * idleUntil or awaitTaskWork, and the backend is checked at the end.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.TaskList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.ChatTaskSession;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /**
     * Each screen here keeps its rows in a view with the id name recyclerView, so one lookup
     * serves the list, the form, the task view and the assign screen.
     */
    private static RecyclerView list(Activity a) {
        return (RecyclerView) AppDriver.find(a, "recyclerView");
    }

    @Test
    public void managerCreatesTaskTemplateWithChecklist() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Task Bar").signIn();
        Activity tasks = AppDriver.start(TaskScreens.intent(TaskListActivity.class));
        AppDriver.idle(500);
        // These are a manager's tabs; an employee sees PENDING in place of IN PROGRESS.
        assertEquals("[UPCOMING, IN PROGRESS, COMPLETED]", AppDriver.visibleText(tasks).subList(0, 3).toString());

        AppDriver.tap(tasks, "addFab");
        // startedForResult fills this with the form's start request, which deliverResult needs
        // later to hand the form's result back.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        FragmentActivity form = (FragmentActivity) TaskScreens.startedForResult(tasks, request);
        AppDriver.idle(300);
        // The form's fields are rows of this list, each found by the class name of its view
        // holder.
        RecyclerView rows = list(form);

        // name
        View nameRow = TaskScreens.rowOfHolder(rows, "TaskNameViewHolder");
        ((android.widget.EditText) TaskScreens.in(nameRow, form, "taskNameEt")).setText("Open the bar");
        // one checklist item through the add-new sheet
        TaskScreens.rowOfHolder(rows, "TaskAddNewViewHolder").performClick();
        AppDriver.idle(200);
        // The add-new row opens a sheet; its item name, the Tick box type and its add button
        // together make one checklist item.
        View sheet = AppDriver.find(form, "addNewTaskSheetView");
        ((android.widget.EditText) TaskScreens.in(sheet, form, "taskNameEt")).setText("Turn on the lights");
        TaskScreens.itemWithText(sheet, "Tick box").performClick();
        TaskScreens.in(sheet, form, "addBtn").performClick();
        AppDriver.idle(200);
        // today's date from the date picker, start and end time from the time picker
        View dateRow = TaskScreens.rowOfHolder(rows, "TaskDateTimeViewHolder");
        // Each date picker is confirmed with its preset date, so start and end are today; the row
        // is fetched again after every choice because the list may have rebound it.
        TaskScreens.in(dateRow, form, "startDateLL").performClick();
        TaskScreens.confirmLatestDialog();
        dateRow = TaskScreens.rowOfHolder(rows, "TaskDateTimeViewHolder");
        TaskScreens.in(dateRow, form, "endDateLL").performClick();
        TaskScreens.confirmLatestDialog();
        dateRow = TaskScreens.rowOfHolder(rows, "TaskDateTimeViewHolder");
        TaskScreens.in(dateRow, form, "startTimeLL").performClick();
        AppDriver.idle(200);
        // The time picker's dialog is closed with done, keeping the time it shows.
        TaskScreens.dialog(form).findViewById(TaskScreens.id(form, "doneTv")).performClick();
        AppDriver.idle(200);
        dateRow = TaskScreens.rowOfHolder(rows, "TaskDateTimeViewHolder");
        TaskScreens.in(dateRow, form, "endTimeLL").performClick();
        AppDriver.idle(200);
        TaskScreens.dialog(form).findViewById(TaskScreens.id(form, "doneTv")).performClick();
        AppDriver.idle(200);

        AppDriver.tap(form, "toolbar_right_container");
        boolean closed = AppDriver.idleUntil(form::isFinishing, 5000);
        // The message carries the latest toast, so a save the form refuses shows its reason when
        // the wait times out.
        assertTrue("the form closes after the save; toast " + ShadowToast.getTextOfLatestToast(), closed);
        // The list reloads only once the form's result reaches it, and the test must deliver that
        // result itself.
        TaskScreens.deliverResult(tasks, request[0], form);
        AppDriver.idleUntil(() -> TaskScreens.listTexts(list(tasks)).contains("Open the bar"), 10_000);

        JSONArray stored = new JSONObject(manager.call("GET", "api/tasks/manager/template/", null)).getJSONArray("results");
        // The backend holds exactly one template, with the typed name and the one checklist item.
        assertEquals(1, stored.length());
        assertEquals("Open the bar", stored.getJSONObject(0).getString("name"));
        assertEquals("Turn on the lights", stored.getJSONObject(0).getJSONArray("checklist_items").getJSONObject(0).getString("description"));
        List<String> shown = TaskScreens.listTexts(list(tasks));
        assertTrue(shown.toString(), shown.contains("Open the bar"));
    }

    @Test
    public void emptyTaskNameShowsItsErrorAndSendsNothing() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Task Bar").signIn();
        Activity tasks = AppDriver.start(TaskScreens.intent(TaskListActivity.class));
        AppDriver.idle(300);
        AppDriver.tap(tasks, "addFab");
        Activity form = TaskScreens.startedForResult(tasks, new ShadowActivity.IntentForResult[1]);
        AppDriver.idle(300);

        // Save is tapped with every field still empty.
        AppDriver.tap(form, "toolbar_right_container");
        AppDriver.idle(300);

        // The refusal shows the empty-name toast, keeps the form open and stores no template.
        assertEquals(form.getString(blend.androidapp.com.blend.R.string.task_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, new JSONObject(manager.call("GET", "api/tasks/manager/template/", null)).getJSONArray("results").length());
    }

    /** A one-off task of the day, started at midnight, with two checklist items, for the employee. */
    private static void taskFor(ChatTaskSession manager, ChatTaskSession employee, String name, java.time.LocalDate day) throws Exception {
        // The task is type 0, starts at 00:00 and ends at 23:59 on the same day, names the
        // employee by employeeId and has two checklist items, so its card starts at 0/2 completed.
        manager.call("POST", "api/tasks/manager/template/", "{\"name\":\"" + name + "\",\"type\":0,\"assignment_date\":\""
                + day + "\",\"assignment_time\":\"00:00\",\"deadline_date\":\"" + day
                + "\",\"deadline_time\":\"23:59\",\"employees\":[{\"employee\":" + employee.employeeId + "}],"
                + "\"checklist_items\":[{\"description\":\"Count the till\",\"type\":0},{\"description\":\"Lock the door\",\"type\":0}]}");
    }

    @Test
    public void employeeTicksChecklistItemsAndAddsNote() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Task Bar");
        // Both sessions and the task are made first and the employee signs in last, so the app
        // runs as the employee.
        ChatTaskSession employee = manager.invite("Eli", "Staff");
        taskFor(manager, employee, "Close the bar", java.time.LocalDate.now());
        employee.signIn();

        Activity tasks = AppDriver.start(TaskScreens.intent(TaskListActivity.class));
        // the first tab's load (which wipes the stored tasks before saving its page) ends first
        TaskScreens.awaitTaskWork(20_000);
        // These are an employee's tabs; the second, PENDING, lists today's task, which started at
        // midnight.
        assertEquals("[UPCOMING, PENDING, COMPLETED]", AppDriver.visibleText(tasks).subList(0, 3).toString());
        ((com.google.android.material.tabs.TabLayout) AppDriver.find(tasks, "tabLayout")).getTabAt(1).select();
        // the tab loads its tasks (and their checklists) from the backend and stores them
        AppDriver.idleUntil(() -> shows(tasks, "0/2 completed"), 20_000);
        // This waits again after the tab's load, before the refresh below.
        TaskScreens.awaitTaskWork(20_000);
        // Selecting the tab also lets the pager make the next (completed) tab, whose first-page load
        // wipes every stored task (all lists share one table) and may land after this tab's own
        // save (then the list or the task view, which reads the stored task, stays empty). The
        // user's pull-to-refresh on this tab, once all that is done, stores its tasks again, last.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) tasks).getSupportFragmentManager().getFragments()) {
            // Only the in-progress fragment that is resumed, the one on screen, is refreshed.
            if (f instanceof blend.androidapp.com.blend.BlendNewDev.Fragments.TaskList.FragmentTaskListInProgress && f.isResumed()) {
                ((blend.androidapp.com.blend.BlendNewDev.Fragments.TaskList.FragmentTaskListInProgress) f).onRefresh();
            }
        }
        AppDriver.idleUntil(() -> shows(tasks, "0/2 completed"), 20_000);
        TaskScreens.awaitTaskWork(20_000);
        RecyclerView pending = TaskScreens.shownList(tasks);
        // 0/2 means neither checklist item is ticked yet.
        assertTrue(TaskScreens.listTexts(pending).toString(), TaskScreens.listTexts(pending).contains("0/2 completed"));
        TaskScreens.rowWithText(pending, "Close the bar").performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Tapping the card opens the task view for a result, caught the same way as the form.
        Activity view = TaskScreens.startedForResult(tasks, request);
        AppDriver.idle(300);
        RecyclerView rows = list(view);

        // Each tap ticks one item, and both items are ticked.
        TaskScreens.rowWithText(rows, "Count the till").performClick();
        AppDriver.idle(300);
        TaskScreens.rowWithText(rows, "Lock the door").performClick();
        AppDriver.idle(300);
        View noteRow = TaskScreens.rowOfHolder(rows, "TaskViewNoteViewHolder");
        android.widget.EditText note = (android.widget.EditText) TaskScreens.in(noteRow, view, "taskNoteEt");
        note.setText("Till was short by 5");
        // The keyboard's done action is sent after the text, as a user finishing the note would.
        note.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // the app sends the ticks and the note in the background: wait until the server has the note
        AppDriver.idleUntil(() -> completedNote(employee).equals("Till was short by 5"), 10_000);

        // The first completed task on the backend carries the name, the note and the first item
        // ticked.
        JSONObject done = new JSONObject(employee.call("GET", "api/tasks/employee/completed-tasks/", null)).getJSONArray("results").getJSONObject(0);
        assertEquals("Close the bar", done.getString("name"));
        assertEquals("Till was short by 5", done.getString("note"));
        assertTrue(done.getJSONArray("checklist_items").getJSONObject(0).getBoolean("mark_completed"));
        List<String> after = AppDriver.visibleText(view);
        // The view shows the assignee by first and last name, as given to invite.
        assertTrue(after.toString(), after.stream().anyMatch(l -> l.startsWith("[taskAssignedNameTV] Eli Staff")));

        // back on the list, the task has moved to the completed tab
        view.finish();
        // The view is finished by hand and its result delivered; then the completed tab, index 2,
        // is selected.
        TaskScreens.deliverResult(tasks, request[0], view);
        ((com.google.android.material.tabs.TabLayout) AppDriver.find(tasks, "tabLayout")).getTabAt(2).select();
        AppDriver.idleUntil(() -> shows(tasks, "Close the bar"), 10_000);
        List<String> completed = TaskScreens.listTexts(TaskScreens.shownList(tasks));
        assertTrue(completed.toString(), completed.contains("Close the bar"));
    }

    @Test
    public void employeeSeesTomorrowsTaskUnderUpcoming() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Task Bar");
        ChatTaskSession employee = manager.invite("Eli", "Staff");
        // The task is dated tomorrow, so it has not started and belongs under upcoming.
        taskFor(manager, employee, "Restock the fridge", java.time.LocalDate.now().plusDays(1));
        employee.signIn();

        Activity tasks = AppDriver.start(TaskScreens.intent(TaskListActivity.class));
        // the first tab is the employee's upcoming tasks, loaded from the backend and stored
        AppDriver.idleUntil(() -> shows(tasks, "Restock the fridge"), 20_000);
        // The first visible text is the first tab's title.
        assertEquals("UPCOMING", AppDriver.visibleText(tasks).get(0));
        List<String> upcoming = TaskScreens.listTexts(TaskScreens.shownList(tasks));
        assertTrue(upcoming.toString(), upcoming.contains("Restock the fridge"));
        // a card of a task not started yet: its start and deadline, no progress
        assertTrue(upcoming.toString(), upcoming.stream().anyMatch(t -> t.endsWith(" - 00:00")));
        assertFalse(upcoming.toString(), upcoming.stream().anyMatch(t -> t.contains("completed")));
    }

    /** Whether the list of the tab on screen shows the text (false while the tab is still changing). */
    private static boolean shows(Activity tasks, String text) {
        // Any RuntimeException from the lookup counts as not yet, so idleUntil keeps polling
        // instead of failing.
        try {
            return TaskScreens.listTexts(TaskScreens.shownList(tasks)).contains(text);
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    /** The note of the employee's first completed task on the server, or "" while there is none. */
    private static String completedNote(ChatTaskSession employee) {
        try {
            JSONArray done = new JSONObject(employee.call("GET", "api/tasks/employee/completed-tasks/", null)).getJSONArray("results");
            // Any failed call or parse also gives "", so the wait polls on until the note arrives
            // or time runs out.
            return done.length() == 0 ? "" : done.getJSONObject(0).optString("note");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void managerEditsTemplateToRepeatWeeklyAndAssignsEmployee() throws Exception {
        ChatTaskSession manager = ChatTaskSession.newManager("Mara", "Task Bar");
        ChatTaskSession employee = manager.invite("Eli", "Staff");
        // This is a one-off template two days ahead, with times but no employees or checklist; the
        // form turns it into a repeating one.
        manager.call("POST", "api/tasks/manager/template/", "{\"name\":\"Stock check\",\"type\":0,\"assignment_date\":\""
                + java.time.LocalDate.now().plusDays(2) + "\",\"assignment_time\":\"10:00\",\"deadline_time\":\"11:00\"}");
        // The team is synced after signing in, before the assign screen below looks for Eli Staff.
        manager.signIn().syncTeam();

        Activity tasks = AppDriver.start(TaskScreens.intent(TaskListActivity.class));
        AppDriver.idle(500);
        TaskScreens.rowWithText(list(tasks), "Stock check").performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        FragmentActivity form = (FragmentActivity) TaskScreens.startedForResult(tasks, request);
        AppDriver.idle(300);
        RecyclerView rows = list(form);

        // repeat every Monday and Wednesday
        View dateRow = TaskScreens.rowOfHolder(rows, "TaskDateTimeViewHolder");
        // The switch inside the recurring row turns repeating on; day1 and day3 are Monday and
        // Wednesday, as recurring_mo and recurring_we on the backend show at the end.
        TaskScreens.in(TaskScreens.in(dateRow, form, "recurringTaskSwitchView"), form, "relative_switch").performClick();
        AppDriver.idle(100);
        TaskScreens.in(TaskScreens.rowOfHolder(rows, "TaskDateTimeViewHolder"), form, "day1RecurringMCV").performClick();
        AppDriver.idle(100);
        TaskScreens.in(TaskScreens.rowOfHolder(rows, "TaskDateTimeViewHolder"), form, "day3RecurringMCV").performClick();
        AppDriver.idle(100);

        // assign the employee on the assign-to screen
        TaskScreens.in(TaskScreens.rowOfHolder(rows, "TaskAssignToEmployeesViewHolder"), form, "taskAssignToAddLL").performClick();
        ShadowActivity.IntentForResult[] assignRequest = new ShadowActivity.IntentForResult[1];
        // The form opens the assign screen for a result, so that result goes back to the form, not
        // the list.
        Activity assign = TaskScreens.startedForResult(form, assignRequest);
        AppDriver.idle(300);
        RecyclerView people = list(assign);
        TaskScreens.rowWithText(people, "Eli Staff").performClick();
        AppDriver.idle(100);
        AppDriver.tap(assign, "toolbar_right_container");
        // The assign screen finishes right on save, with no wait.
        assertTrue(assign.isFinishing());
        TaskScreens.deliverResult(form, assignRequest[0], assign);
        AppDriver.idle(300);

        AppDriver.tap(form, "toolbar_right_container");
        boolean closed = AppDriver.idleUntil(form::isFinishing, 5000);
        assertTrue("the form closes after the save; toast " + ShadowToast.getTextOfLatestToast(), closed);
        TaskScreens.deliverResult(tasks, request[0], form);
        // The list groups templates; with the only one now repeating, it shows under Recurring
        // tasks.
        AppDriver.idleUntil(() -> TaskScreens.listTexts(list(tasks)).contains("Recurring tasks"), 10_000);

        JSONObject stored = new JSONObject(manager.call("GET", "api/tasks/manager/template/", null)).getJSONArray("results").getJSONObject(0);
        // The type is 1 after the edit, against 0 when posted; Tuesday stays off, and the chosen
        // employee is first in employees.
        assertEquals(1, stored.getInt("type"));
        assertTrue(stored.getBoolean("recurring_mo"));
        assertTrue(stored.getBoolean("recurring_we"));
        assertFalse(stored.getBoolean("recurring_tu"));
        assertEquals(employee.employeeId, stored.getJSONArray("employees").getJSONObject(0).getLong("employee"));
        List<String> shown = TaskScreens.listTexts(list(tasks));
        assertTrue(shown.toString(), shown.contains("Recurring tasks"));
        assertFalse(shown.toString(), shown.contains("One-off tasks"));
    }
}
