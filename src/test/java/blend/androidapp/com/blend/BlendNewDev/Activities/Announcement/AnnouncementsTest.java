package blend.androidapp.com.blend.BlendNewDev.Activities.Announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.LeaveSession;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnouncementsViewModel;
import blend.androidapp.com.blend.R;

/**
 * Announcements: a manager posts one from the dashboard's "new announcement" screen, edits it, an
 * empty message is refused, and the read-by screen lists who read it and who did not.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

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

    private static JSONArray announcements(LeaveSession s) throws Exception {
        return s.callArray("GET", "api/bars/announcements/", null);
    }

    /** Loads the bar's announcements into the app, as the dashboard does when it opens. */
    private static void syncAnnouncements() {
        LeaveSession.await(new AnnouncementsViewModel(RuntimeEnvironment.getApplication()).apiGetAllAnnouncements(), "announcements were not synced");
    }

    @Test
    public void managerPostsAnnouncement() throws Exception {
        LeaveSession manager = LeaveSession.newManager("Anna", "Post Bar");
        Activity editor = AppDriver.start(editorIntent(-1L));
        assertTrue(AppDriver.visibleText(editor).toString(), AppDriver.visibleText(editor).toString()
                .contains(editor.getString(R.string.new_announcement).toUpperCase()));

        AppDriver.type(editor, "announcement_edit_text", "Staff meeting on Monday at 10");
        AppDriver.tap(editor, "toolbarRightContainer");
        assertTrue("the editor closes once the server has it", AppDriver.idleUntil(editor::isFinishing, 10_000));

        JSONArray list = announcements(manager);
        assertEquals(1, list.length());
        assertEquals("Staff meeting on Monday at 10", list.getJSONObject(0).getString("message"));
    }

    @Test
    public void emptyAnnouncementIsRefusedAndNothingIsSent() throws Exception {
        LeaveSession manager = LeaveSession.newManager("Ben", "Empty Bar");
        Activity editor = AppDriver.start(editorIntent(-1L));

        AppDriver.tap(editor, "toolbarRightContainer");
        AppDriver.idle(500);

        assertEquals(editor.getString(R.string.announcement_empty_message_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(0, announcements(manager).length());
    }

    @Test
    public void managerEditsAnnouncement() throws Exception {
        LeaveSession manager = LeaveSession.newManager("Cleo", "Edit Bar");
        long id = manager.callObject("POST", "api/bars/announcement/", "{\"message\":\"Old text\",\"requires_read_confirmation\":true}").getLong("id");
        syncAnnouncements();

        Activity editor = AppDriver.start(editorIntent(id));
        assertTrue(AppDriver.visibleText(editor).toString().contains("Old text"));

        AppDriver.type(editor, "announcement_edit_text", "New text");
        AppDriver.tap(editor, "toolbarRightContainer");
        assertTrue(AppDriver.idleUntil(editor::isFinishing, 10_000));

        JSONObject stored = announcements(manager).getJSONObject(0);
        assertEquals(id, stored.getLong("id"));
        assertEquals("New text", stored.getString("message"));
    }

    @Test
    public void readByListsReadersFirstThenTheOthers() throws Exception {
        LeaveSession manager = LeaveSession.registerManager("Dora", "Read Bar");
        LeaveSession reader = manager.invite("Rita", "Reader");
        manager.invite("Ned", "Notyet");
        long id = manager.callObject("POST", "api/bars/announcement/", "{\"message\":\"Read me\",\"requires_read_confirmation\":true}").getLong("id");
        reader.call("POST", "api/bars/announcement/" + id + "/mark_read/", "{}");

        manager.signIn();
        manager.syncTeam();
        syncAnnouncements();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementReadByActivity.class);
        intent.putExtra(AnnouncementReadByActivity.EXTRA_ANNOUNCEMENT_PK_ID, id);
        Activity readBy = AppDriver.start(intent);
        RecyclerView list = (RecyclerView) AppDriver.find(readBy, "announcementReadByRecyclerView");
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 3, 5_000));

        String firstName = null;
        for (String line : AppDriver.visibleText(readBy)) {
            if (line.startsWith("[readByNameTV]")) { firstName = line; break; }
        }
        assertEquals("the reader comes first", "[readByNameTV] Rita Reader", firstName);
        list.scrollToPosition(2);
        AppDriver.idle(300);
        assertTrue("then the others: " + AppDriver.visibleText(readBy),
                AppDriver.visibleText(readBy).toString().contains("Ned Notyet"));
    }
}
