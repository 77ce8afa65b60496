/*
 * Drives the team screen and its arrange and divider screens through ScreenFlow, setting up and
 * reading backend data through TeamData for a manager created fresh in setUp. Rows are found by
 * walking a RecyclerView's attached children (row, holderWithText, sheetRow), so a row counts only
 * once it is laid out, and the tall h1600dp qualifier leaves room for more rows. Swipes are fed in
 * as raw MotionEvents through touch, with frame drawing the list between moves, while drags in the
 * arrange list call the screen's ithCallback directly.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/**
 * The team screen: the team by category, the actions on an employee's row, arranging the team with
 * its dividers, and the subscription check in front of adding members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ManageTeamActivityTest {

    private SessionHelper.Session manager;

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        // The uniquePhone suffix keeps each test's bar name distinct on the backend.
        manager = SessionHelper.newManager("Maria", "Team Bar " + SessionHelper.uniquePhone());
    }

    private ScreenFlow openTeam() {
        return ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ManageTeamActivity.class));
    }

    private static String text(Activity a) {
        return TeamData.screen(a);
    }

    @Test
    public void showsTheTeamUnderItsCategories() throws Exception {
        long nina = TeamData.employee(manager, "Nina", "Kos");
        TeamData.employee(manager, "Omar", "Lee");
        // The first result of the POST response is the new category, and its id is then set on
        // Nina's employee record.
        JSONObject kitchen = TeamData.results(TeamData.call(manager, "POST", "api/category/employee_category/",
                "{\"name\":\"Kitchen\"}")).getJSONObject(0);
        TeamData.call(manager, "PUT", "api/bars/employee/partial_update/" + nina + "/", "{\"category\":" + kitchen.getLong("id") + "}");

        ScreenFlow flow = openTeam();
        // Waits for both names and the category header; the header is matched in lower case, so
        // its letter case on screen does not matter.
        boolean shownAll = (ScreenFlow.idleUntil(() -> text(flow.front()).contains("Nina") && text(flow.front()).contains("Omar")
                && text(flow.front()).toLowerCase().contains("kitchen"), 10_000));
        assertTrue(text(flow.front()), shownAll);
        String shown = text(flow.front());
        // the employee in the category comes after its header; the manager sees the member count
        assertTrue(shown, shown.toLowerCase().indexOf("kitchen") < shown.indexOf("Nina"));
        // The two employees added here plus the manager make three members.
        assertTrue(shown, shown.contains("3 members"));
    }

    @Test
    public void invitingAnEmployeeFromTheRowSendsTheInvitation() throws Exception {
        TeamData.employee(manager, "Petra", "Novak");
        ScreenFlow flow = openTeam();
        assertTrue(text(flow.front()), ScreenFlow.idleUntil(() -> row(flow.front(), "Petra") != null, 10_000));

        View invite = row(flow.front(), "Petra").findViewById(R.id.notInvitedCardView);
        assertTrue("a member added without a text message shows the invite action", invite.isShown());
        invite.performClick();

        // Waits for the toast that confirms the text message invitation.
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.lastToast().equals(
                flow.front().getString(R.string.sms_invitation_sent_to_your_team)), 10_000));
        // The backend record passes with last_invite_at either as a positive number or as a
        // non-empty string.
        assertTrue(TeamData.member(manager, "Petra").optLong("last_invite_at", 0) > 0
                || !TeamData.member(manager, "Petra").optString("last_invite_at", "").isEmpty());
    }

    @Test
    public void callingFromTheRowDialsTheEmployeesPhone() throws Exception {
        TeamData.employee(manager, "Rita", "Ola");
        JSONObject rita = TeamData.member(manager, "Rita");
        ScreenFlow flow = openTeam();
        assertTrue(ScreenFlow.idleUntil(() -> row(flow.front(), "Rita") != null, 10_000));
        View row = row(flow.front(), "Rita");
        View phone = row.findViewById(R.id.phoneRL);
        phone.performClick();
        // Robolectric records started activities instead of opening them, so the next one recorded
        // is the dial intent.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the phone action starts a call", dial);
        String number = String.valueOf(dial.getData());
        assertTrue(number, number.startsWith("tel:+357"));
        // The tel URI must end with the national number stored in the member's profile on the
        // backend.
        assertTrue(number + " / " + rita, number.endsWith(rita.getJSONObject("profile").getString("phone_number_national_number")));
    }

    @Test
    public void swipingARowLeftUncoversItsButtonsAndItsPhoneButtonDials() throws Exception {
        TeamData.employee(manager, "Vera", "Swann");
        JSONObject vera = TeamData.member(manager, "Vera");
        ScreenFlow flow = openTeam();
        assertTrue(ScreenFlow.idleUntil(() -> row(flow.front(), "Vera") != null, 10_000));
        RecyclerView list = flow.front().findViewById(R.id.manageTeamRecyclerView);
        View row = row(flow.front(), "Vera");
        // Touches go through the vertical middle of Vera's row, starting 5 px inside the list's
        // right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float right = list.getWidth() - 5;
        // The open distance in pixels; at density 2 it is 320 px.
        float open = 160 * list.getResources().getDisplayMetrics().density;   // two 80dp buttons

        // a finger drags the row to the left past both buttons and lets go: the row stays open on them
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, right, y);
        // Ten moves of 0.15 of the open distance carry the finger 1.5 times that distance; at
        // density 1 that is 24 px a move and 240 px in all.
        for (int i = 1; i <= 10; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, right - i * open * 0.15f, y);
            frame(list);
        }
        touch(list, down, MotionEvent.ACTION_UP, right - 1.5f * open, y);
        // frame returns true, so it can sit inside the wait condition and draw the list on each
        // poll until the row rests at exactly -open.
        assertTrue("translation " + row.getTranslationX(), ScreenFlow.idleUntil(() -> frame(list) && row.getTranslationX() == -open, 3_000));

        // a tap on the phone button (the left one of the two) dials the employee and closes the row
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        down = SystemClock.uptimeMillis();
        // At 0.75 of the open distance from the right edge, the touch lands in the left button: at
        // density 1 that is 120 px from the edge, between 80 and 160.
        touch(list, down, MotionEvent.ACTION_DOWN, list.getWidth() - 0.75f * open, y);
        touch(list, down, MotionEvent.ACTION_UP, list.getWidth() - 0.75f * open, y);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the phone button starts a call", dial);
        assertEquals("tel:+357" + vera.getJSONObject("profile").getString("phone_number_national_number"), String.valueOf(dial.getData()));
        // After the call the row slides back to translation 0.
        assertTrue(ScreenFlow.idleUntil(() -> row.getTranslationX() == 0f, 3_000));
    }

    /** Draws the list as the display would each frame (Robolectric draws nothing by itself). */
    private static boolean frame(View list) {
        // Each call draws into a new ARGB_8888 bitmap the size of the list, which is not kept.
        list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(list.getWidth(), list.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        return true;
    }

    private static void touch(View list, long downTime, int action, float x, float y) {
        // All events of one gesture carry the same downTime; recycle returns the event to
        // MotionEvent's pool once the list has handled it.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void arrangingAddsADividerAndSavesTheOrder() throws Exception {
        TeamData.employee(manager, "Sara", "Bell");
        TeamData.employee(manager, "Tom", "Reed");
        ScreenFlow flow = openTeam();
        assertTrue(ScreenFlow.idleUntil(() -> text(flow.front()).contains("Sara") && text(flow.front()).contains("Tom"), 10_000));

        flow.tap("toolbar_right_container");
        assertNotNull(flow.until(ManageTeamArrangeActivity.class, 3_000));

        // the keyboard's done key on an empty divider name is refused and nothing is created
        ((TextView) AppDriver.find(flow.front(), "textInputEditText")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A condition that never holds just runs the app for 300 ms before the toast and the
        // backend are checked.
        ScreenFlow.idleUntil(() -> false, 300);
        assertEquals(flow.front().getString(R.string.group_divider_not_empty), TeamData.lastToast());
        assertEquals(0, TeamData.categories(manager).length());

        flow.type("textInputEditText", "Floor");
        flow.tap("addTV");
        boolean floorShown = ScreenFlow.idleUntil(() -> text(flow.front()).contains("Floor"), 10_000);
        // On failure the message also gives the arrange list's item count.
        assertTrue(text(flow.front()) + " / " + ((RecyclerView) AppDriver.find(flow.front(), "recyclerView")).getAdapter().getItemCount(), floorShown);
        JSONArray cats = TeamData.categories(manager);
        assertEquals(1, cats.length());
        assertEquals("Floor", cats.getJSONObject(0).getString("name"));

        // drag Sara below the new divider, as the row's drag handle does, then save with done
        ManageTeamArrangeActivity arrange = (ManageTeamArrangeActivity) flow.front();
        RecyclerView list = (RecyclerView) AppDriver.find(arrange, "recyclerView");
        RecyclerView.ViewHolder sara = holderWithText(list, "Sara");
        RecyclerView.ViewHolder floor = holderWithText(list, "Floor");
        // Sara starts above the divider, so moving her onto its place puts her below it.
        assertTrue(sara.getAdapterPosition() < floor.getAdapterPosition());
        // onMove and then clearView are the calls made while a drag moves a row and when the drag
        // ends.
        arrange.ithCallback.onMove(list, sara, floor);
        arrange.ithCallback.clearView(list, sara);
        ScreenFlow.idleUntil(() -> false, 500);

        flow.tap("toolbarRightContainer");
        ManageTeamActivity team = flow.until(ManageTeamActivity.class, 5_000);
        assertNotNull("done saves the order and returns to the team", team);
        assertTrue(ScreenFlow.idleUntil(() -> text(flow.front()).contains("Floor"), 10_000));
        // Compares Sara's category on the backend with the id of the divider made above.
        assertEquals("Sara now belongs to the Floor divider", cats.getJSONObject(0).getLong("id"),
                TeamData.member(manager, "Sara").optLong("category", -1));
        // Tom and the manager ("You") stay outside any divider and are still listed, also after reopening
        String you = team.getString(R.string.you);
        assertTrue(text(flow.front()), ScreenFlow.idleUntil(() -> text(flow.front()).contains("Tom") && text(flow.front()).contains(you), 10_000));
        // A second team screen loads the saved arrangement again from the backend.
        ScreenFlow again = openTeam();
        assertTrue(text(again.front()), ScreenFlow.idleUntil(() -> text(again.front()).contains("Floor")
                && text(again.front()).contains("Sara") && text(again.front()).contains("Tom") && text(again.front()).contains(you), 10_000));
    }

    @Test
    public void renamingADividerFromArrangeSavesTheNewName() throws Exception {
        // uniquePhone makes both names unique, so neither can clash with other backend data.
        String old = "Bar " + SessionHelper.uniquePhone();
        String renamed = "Terrace " + SessionHelper.uniquePhone();
        long id = TeamData.results(TeamData.call(manager, "POST", "api/category/employee_category/",
                "{\"name\":\"" + old + "\"}")).getJSONObject(0).getLong("id");
        ScreenFlow flow = openTeam();
        // Lets the team screen settle before its toolbar button is tapped.
        flow.run(300);
        flow.tap("toolbar_right_container");
        ManageTeamArrangeActivity arrange = flow.until(ManageTeamArrangeActivity.class, 3_000);
        assertNotNull(arrange);
        RecyclerView list = (RecyclerView) AppDriver.find(arrange, "recyclerView");
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.screen(arrange).contains(old), 10_000));

        // the divider's edit mark offers rename and delete; rename opens the divider's name form
        holderWithText(list, old).itemView.findViewById(R.id.editRelative).performClick();
        // Waits for the sheet's rename row; sheetRow yields null until that sheet list is shown.
        assertTrue(ScreenFlow.idleUntil(() -> sheetRow(arrange, arrange.getString(R.string.menu_edit_employee_category)) != null, 3_000));
        sheetRow(arrange, arrange.getString(R.string.menu_edit_employee_category)).performClick();
        ManageTeamAddDividerActivity form = flow.until(ManageTeamAddDividerActivity.class, 3_000);
        assertNotNull(form);
        assertEquals(old, ((TextView) AppDriver.find(form, "divider_edit_text")).getText().toString());

        // an emptied name takes the done button away, so nothing can be sent
        flow.type("divider_edit_text", "");
        assertFalse(AppDriver.find(form, "toolbar_done").isShown());
        // performClick returns false here, so no click listener is attached to the container while
        // the name is empty.
        assertFalse(AppDriver.find(form, "toolbarRightContainer").performClick());

        flow.type("divider_edit_text", renamed);
        flow.tap("toolbarRightContainer");
        assertNotNull("saving returns to the arrangement", flow.until(ManageTeamArrangeActivity.class, 5_000));
        assertTrue(ScreenFlow.idleUntil(() -> TeamData.screen(flow.front()).contains(renamed), 10_000));
        JSONArray cats = TeamData.categories(manager);
        assertEquals(1, cats.length());
        // One category with the same id: the rename changed the existing divider instead of adding
        // a new one.
        assertEquals(id, cats.getJSONObject(0).getLong("id"));
        assertEquals(renamed, cats.getJSONObject(0).getString("name"));
    }

    private static View sheetRow(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.sheetRecView);
        // The loop ends at once, returning null, when the sheet list is missing or not shown.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            if (TeamData.textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static RecyclerView.ViewHolder holderWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (TeamData.textOf(child).contains(text)) {
                return list.getChildViewHolder(child);
            }
        }
        // Fails the test at once instead of returning null, so callers can use the holder
        // directly.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void addingMembersStopsAtTheSubscriptionCheck() {
        TeamData.syncSubscription();   // the backend answers: unpaid
        ScreenFlow flow = openTeam();
        // The pauses let the first button's menu open before addMemberManuallyFab is tapped.
        flow.run(500);
        flow.tap("fabAddNewMember");
        flow.run(300);
        flow.tap("addMemberManuallyFab");
        flow.run(500);
        // The check blocks the add: no new screen comes to the front, and a dialog is showing
        // instead.
        assertTrue("the front screen stays the team", flow.front() instanceof ManageTeamActivity);
        assertNotNull("the subscription-ended pop-up is shown", ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The team row whose name starts with the given text, or null. */
    static View row(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.manageTeamRecyclerView);
        // Falls back to the arrange screen's list id when the team list is not in this activity.
        if (list == null) {
            list = a.findViewById(R.id.recyclerView);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView n = child.findViewById(R.id.userNameTv);
            // startsWith lets a first name match a longer name shown in the row; the first
            // matching row wins.
            if (n != null && n.getText().toString().startsWith(name)) {
                return child;
            }
        }
        return null;
    }
}
