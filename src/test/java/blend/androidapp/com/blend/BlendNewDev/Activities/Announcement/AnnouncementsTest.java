/*
 * Runs the announcement flows end to end under Robolectric. Each test creates its people and data
 * with LeaveSession calls straight to the backend, drives the screens with ScreenFlow and
 * AppDriver, and then checks two things: what the screen shows, and what the server stores, read
 * back as the manager. Dashboard tests start at LauncherActivity and wait for MainActivity through
 * openDashboard. They reach edit, delete and read-by through chooseInRowMenu, which takes the
 * card's PopupMenu out of its view holder by reflection. The empty-message test starts
 * AnnouncementsActivity directly with editorIntent. Each test signs its person in before it starts
 * any screen.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.LeaveSession;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.main_flow.MainActivity;

/**
 * Announcements: a manager posts one from the dashboard's "new announcement" screen, edits and
 * deletes it from its card's menu on the dashboard, an empty message is refused, an employee marks
 * it read, and the read-by screen (from the card's menu) lists who read it and who did not.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    /**
     * Runs before each test, ahead of any session registration in it.
     */
    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /** The intent DashboardFragment builds for "new announcement" (-1) or "edit" (the id). */
    private static Intent editorIntent(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementsActivity.class);
        intent.putExtra("EXTRA_ANNOUNCEMENT_PK_ID_KEY", id);
        return intent;
    }

    /**
     * callArray accepts either a bare JSON array or an object carrying a results array, so these
     * reads work with both reply shapes.
     */
    private static JSONArray announcements(LeaveSession s) throws Exception {
        return s.callArray("GET", "api/bars/announcements/", null);
    }

    @Test
    public void managerPostsAnnouncementFromDashboard() throws Exception {
        // newManager both registers and signs in, because nothing has to be created on the server
        // before the app opens; the other tests use registerManager and sign in after their data
        // exists.
        LeaveSession manager = LeaveSession.newManager("Anna", "Post Bar");
        // Onboarding is skipped before the launcher starts, so MainActivity can be reached.
        SessionHelper.skipOnboarding();
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        assertNotNull("front: " + flow.front(), flow.until(MainActivity.class, 8_000));
        // The view id is resolved by resource name on whatever activity is in front. A missing
        // view and a hidden view both count as not ready, so the tap below only happens once the
        // entry is really on screen.
        assertTrue("the dashboard offers a new announcement", ScreenFlow.idleUntil(() -> {
            int id = flow.front().getResources().getIdentifier("createAnnouncementLinear", "id", flow.front().getPackageName());
            View v = flow.front().findViewById(id);
            return v != null && v.isShown();
        }, 8_000));
        flow.tap("createAnnouncementLinear");

        Activity editor = flow.until(AnnouncementsActivity.class, 5_000);
        assertNotNull(editor);
        // The title is compared with the upper-cased new_announcement string; on failure the
        // message prints all visible text.
        assertTrue(AppDriver.visibleText(editor).toString(), AppDriver.visibleText(editor).toString()
                .contains(editor.getString(R.string.new_announcement).toUpperCase()));
        AppDriver.type(editor, "announcement_edit_text", "Staff meeting on Monday at 10");
        // toolbarRightContainer is the send action; a successful post leads back to the dashboard.
        AppDriver.tap(editor, "toolbarRightContainer");

        assertNotNull("back on the dashboard", flow.until(MainActivity.class, 10_000));
        assertTrue("the dashboard shows it: " + AppDriver.visibleText(flow.front()),
                ScreenFlow.idleUntil(() -> AppDriver.visibleText(flow.front()).toString().contains("Staff meeting on Monday at 10"), 8_000));
        // Exactly one stored announcement with the typed text shows that a single post reached the
        // server.
        JSONArray list = announcements(manager);
        assertEquals(1, list.length());
        assertEquals("Staff meeting on Monday at 10", list.getJSONObject(0).getString("message"));
    }

    @Test
    public void emptyAnnouncementIsRefusedAndNothingIsSent() throws Exception {
        LeaveSession manager = LeaveSession.newManager("Ben", "Empty Bar");
        // Started straight into the editor with -1, the "new announcement" value, as no dashboard
        // is needed here.
        Activity editor = AppDriver.start(editorIntent(-1L));

        // Sends with the message field never typed into; the short idle lets the toast appear
        // before it is read.
        AppDriver.tap(editor, "toolbarRightContainer");
        AppDriver.idle(500);

        // The error toast, the editor still open and zero announcements on the server together
        // show the send was refused locally.
        assertEquals(editor.getString(R.string.announcement_empty_message_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(0, announcements(manager).length());
    }

    @Test
    public void managerEditsAnnouncementFromDashboard() throws Exception {
        // registerManager does not sign in, so the announcement can be created on the server first
        // and is already there when the app loads the dashboard.
        LeaveSession manager = LeaveSession.registerManager("Cleo", "Edit Bar");
        // The returned id is kept so the test can prove the edit changed this record rather than
        // adding a new one.
        long id = manager.callObject("POST", "api/bars/announcement/", "{\"message\":\"Old text\",\"requires_read_confirmation\":true}").getLong("id");
        manager.signIn();
        ScreenFlow flow = openDashboard("Old text");
        chooseInRowMenu(flow, R.id.menu_edit);

        Activity editor = flow.until(AnnouncementsActivity.class, 5_000);
        assertNotNull(editor);
        assertTrue(AppDriver.visibleText(editor).toString().contains("Old text"));
        AppDriver.type(editor, "announcement_edit_text", "New text");
        AppDriver.tap(editor, "toolbarRightContainer");

        assertNotNull("back on the dashboard", flow.until(MainActivity.class, 10_000));
        assertTrue("the dashboard shows the new text: " + AppDriver.visibleText(flow.front()),
                ScreenFlow.idleUntil(() -> AppDriver.visibleText(flow.front()).toString().contains("New text"), 8_000));
        // With a single announcement, the first entry must keep the original id and carry the new
        // text.
        JSONObject stored = announcements(manager).getJSONObject(0);
        assertEquals(id, stored.getLong("id"));
        assertEquals("New text", stored.getString("message"));
    }

    @Test
    public void readByListsReadersFirstThenTheOthers() throws Exception {
        LeaveSession manager = LeaveSession.registerManager("Dora", "Read Bar");
        // Rita marks the announcement read through a direct call and Ned does not, so the list
        // must hold both a reader and a non-reader.
        LeaveSession reader = manager.invite("Rita", "Reader");
        manager.invite("Ned", "Notyet");
        long id = manager.callObject("POST", "api/bars/announcement/", "{\"message\":\"Read me\",\"requires_read_confirmation\":true}").getLong("id");
        reader.call("POST", "api/bars/announcement/" + id + "/mark_read/", "{}");

        manager.signIn();
        // syncTeam puts the team into the app's database before the dashboard opens. The read-by
        // list is then expected to reach three rows.
        manager.syncTeam();
        ScreenFlow flow = openDashboard("Read me");
        chooseInRowMenu(flow, R.id.menu_view_read_by);

        Activity readBy = flow.until(AnnouncementReadByActivity.class, 5_000);
        assertNotNull(readBy);
        RecyclerView list = (RecyclerView) AppDriver.find(readBy, "announcementReadByRecyclerView");
        // Polls for the adapter count, because the rows may be filled after the activity has
        // started.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 3, 5_000));

        // visibleText tags each line with its view id in brackets. The first line tagged
        // readByNameTV is therefore the top name on screen, and it must be Rita's.
        String firstName = null;
        for (String line : AppDriver.visibleText(readBy)) {
            if (line.startsWith("[readByNameTV]")) { firstName = line; break; }
        }
        assertEquals("the reader comes first", "[readByNameTV] Rita Reader", firstName);
        // Scrolls to position 2, the last of three rows, so Ned's row is laid out before the text
        // is read again.
        list.scrollToPosition(2);
        AppDriver.idle(300);
        assertTrue("then the others: " + AppDriver.visibleText(readBy),
                AppDriver.visibleText(readBy).toString().contains("Ned Notyet"));
    }

    /** The options menu of the dashboard row holding the view (the row's own PopupMenu). */
    private static PopupMenu rowMenu(View inRow) throws Exception {
        // Climbs parent by parent until the view is a direct child of a RecyclerView, which is the
        // row's item view.
        View v = inRow;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        Object holder = ((RecyclerView) v.getParent()).getChildViewHolder(v);
        // Reads the holder's private field named popup by reflection. If that field is renamed or
        // removed in the adapter, this throws NoSuchFieldException.
        java.lang.reflect.Field f = holder.getClass().getDeclaredField("popup");
        f.setAccessible(true);
        return (PopupMenu) f.get(holder);
    }

    /** Opens the options menu of the dashboard's announcement card and chooses an item in it. */
    private static void chooseInRowMenu(ScreenFlow flow, int itemId) throws Exception {
        // Takes the first editRelative found on the front screen; each test here has only one
        // announcement, so this is its card.
        View edit = AppDriver.find(flow.front(), "editRelative");
        edit.performClick();
        // performIdentifierAction returns false when no item with that id can be run, so a missing
        // menu entry fails here. flow.run then gives the next screen time to start.
        assertTrue(rowMenu(edit).getMenu().performIdentifierAction(itemId, 0));
        flow.run(200);
    }

    /** Starts the app as the launcher does and waits for the dashboard to show the announcement. */
    private static ScreenFlow openDashboard(String message) {
        SessionHelper.skipOnboarding();
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        assertNotNull("front: " + flow.front(), flow.until(MainActivity.class, 8_000));
        assertTrue("the dashboard shows it: " + AppDriver.visibleText(flow.front()),
                ScreenFlow.idleUntil(() -> AppDriver.visibleText(flow.front()).toString().contains(message), 8_000));
        return flow;
    }

    @Test
    public void employeeMarksAnnouncementRead() throws Exception {
        LeaveSession manager = LeaveSession.registerManager("Ella", "Mark Bar");
        LeaveSession reader = manager.invite("Tom", "Reader");
        long id = manager.callObject("POST", "api/bars/announcement/", "{\"message\":\"Please confirm the rota\",\"requires_read_confirmation\":true}").getLong("id");
        reader.signIn();
        ScreenFlow flow = openDashboard("Please confirm the rota");
        // The read button is expected because this announcement was posted with
        // requires_read_confirmation true.
        View readButton = AppDriver.find(flow.front(), "messageReadBtn");
        assertTrue(readButton.isShown());

        readButton.performClick();

        // Waits for the whole messageReadRelative container to hide, then checks the button on its
        // own.
        assertTrue("the read button goes away", ScreenFlow.idleUntil(() -> !AppDriver.find(flow.front(), "messageReadRelative").isShown(), 8_000));
        assertFalse("the button itself is no longer shown", AppDriver.find(flow.front(), "messageReadBtn").isShown());
        JSONObject stored = announcements(manager).getJSONObject(0);
        assertEquals(id, stored.getLong("id"));
        // read_by is checked as text containing the reader's employee id, so the check does not
        // depend on the exact shape of the entries.
        assertTrue("the server has the reader: " + stored, stored.getJSONArray("read_by").toString().contains(String.valueOf(reader.employeeId)));

        // A second start from the launcher reloads the dashboard, showing the read state comes
        // back from the server and is not only a local hide.
        ScreenFlow again = openDashboard("Please confirm the rota");
        assertFalse("nor after a new start", AppDriver.find(again.front(), "messageReadBtn").isShown());
    }

    @Test
    public void managerDeletesAnnouncementFromDashboard() throws Exception {
        LeaveSession manager = LeaveSession.registerManager("Fay", "Delete Bar");
        // This card needs no read confirmation, and the id is not needed because the check is a
        // count of zero.
        manager.callObject("POST", "api/bars/announcement/", "{\"message\":\"Old notice\",\"requires_read_confirmation\":false}");
        manager.signIn();
        ScreenFlow flow = openDashboard("Old notice");

        chooseInRowMenu(flow, R.id.menu_delete);
        // The delete item opens a confirmation AlertDialog; pressing its positive button confirms
        // the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue("the dashboard drops it: " + AppDriver.visibleText(flow.front()),
                ScreenFlow.idleUntil(() -> !AppDriver.visibleText(flow.front()).toString().contains("Old notice"), 8_000));
        assertEquals(0, announcements(manager).length());
    }
}
