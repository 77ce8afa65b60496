/*
 * Robolectric tests that walk from the launcher through the main screen's menu tab into the help
 * video list, with playlist videos seeded through OutsideApi and the YouTube key given as a system
 * property. openVideoList signs in a fresh manager with one team member, launches the app, opens
 * the menu tab, waits for the MenuAdapter to hold the help and support entry, scrolls to it and
 * taps it, returning the ScreenFlow with YoutubeVideoListActivity in front. The tests then check
 * the shown text through shown(), the latest toast, or the intents the screens start.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.OutsideApi;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Menu.MenuAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.ServerSettings;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.main_flow.MainActivity;

/**
 * Help &amp; support in the main screen's menu lists the help videos of the manager's playlist from
 * the YouTube API (the backend's stand-in); a tapped video opens in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeTest {

    /** The managers' help playlist, as YoutubeVideoListActivity asks for it. */
    private static final String MANAGER_PLAYLIST = "PLzFnIhjAs_2h1R9l64zpFgcCXR5Uj21fz";

    @Before
    public void setUp() {
        // Every test runs against the backend, so it is set up before each one, ahead of any
        // seeding or sign-in.
        AppDriver.backend();
    }

    @After
    public void tearDown() {
        // System properties live for the whole test JVM, so the key one test sets is removed here;
        // the no-key test needs it absent.
        System.clearProperty(ServerSettings.PROPERTY_YOUTUBE_KEY);
    }

    private static String shown(ScreenFlow flow) {
        // Joins the front screen's visible texts with " | ", so a contains check can hit any
        // single text and a failed assertion prints all of them.
        return String.join(" | ", AppDriver.visibleText(flow.front()));
    }

    /** Launcher, main screen, the menu tab, then its help & support card. */
    private static ScreenFlow openVideoList() {
        // The phone-based suffix gives each run its own bar on the shared backend.
        SessionHelper.Session s = SessionHelper.newManager("Vera", "Vera's Bar " + SessionHelper.uniquePhone());
        SessionHelper.addTeamMember(s, "Tom", "Bartender");
        SessionHelper.relogin(s);
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        // until waits up to 8000 ms for MainActivity to be in front and gives null otherwise,
        // which the assertion reports with the screen that was in front.
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);
        BottomNavigationView nav = (BottomNavigationView) AppDriver.find(main, "bottomNavigationView");
        // The menu tab is pressed through its item inside the bottom navigation view; the 500 ms
        // run lets the tab's content lay out.
        nav.findViewById(R.id.navigation_menu).performClick();
        flow.run(500);

        RecyclerView menu = findMenuList(main.getWindow().getDecorView());
        assertNotNull("the menu list is not on screen", menu);
        // The menu's entries may arrive after layout; helpCardPosition gives -1 until the help
        // entry exists, so it doubles as the wait condition.
        assertTrue(ScreenFlow.idleUntil(() -> helpCardPosition(menu) >= 0, 5000));
        int pos = helpCardPosition(menu);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // is scrolled and run for 200 ms first.
        menu.scrollToPosition(pos);
        flow.run(200);
        RecyclerView.ViewHolder card = menu.findViewHolderForAdapterPosition(pos);
        assertNotNull(card);
        card.itemView.performClick();
        assertNotNull("front: " + flow.front(), flow.until(YoutubeVideoListActivity.class, 5000));
        return flow;
    }

    private static RecyclerView findMenuList(View v) {
        // Depth-first and first match wins; isShown skips a menu list that sits in a hidden part
        // of the screen.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MenuAdapter && v.isShown()) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findMenuList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Adapter position of the first MENU_HELP_AND_SUPPORT entry, or -1 when none is there yet.
     */
    private static int helpCardPosition(RecyclerView menu) {
        MenuAdapter adapter = (MenuAdapter) menu.getAdapter();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).getMenuType() == MenuEntry.MenuType.MENU_HELP_AND_SUPPORT) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void helpVideosOfThePlaylistAreListedAndATappedOneOpensInThePlayer() {
        // Set before the screen opens, so the list's request to the API carries a key.
        System.setProperty(ServerSettings.PROPERTY_YOUTUBE_KEY, "test-key");
        // The suffixes make ids and titles unique, so the contains checks cannot match a video
        // another test added to the same playlist.
        String videoA = "vidA" + SessionHelper.uniquePhone(), videoB = "vidB" + SessionHelper.uniquePhone();
        OutsideApi.addPlaylistVideo(MANAGER_PLAYLIST, videoA, "Building your first schedule " + videoA);
        OutsideApi.addPlaylistVideo(MANAGER_PLAYLIST, videoB, "Inviting your team " + videoB);

        ScreenFlow flow = openVideoList();
        assertTrue(shown(flow), ScreenFlow.idleUntil(() -> shown(flow).contains("Building your first schedule " + videoA)
                && shown(flow).contains("Inviting your team " + videoB), 8000));

        // tap the second video
        RecyclerView list = (RecyclerView) AppDriver.find(flow.front(), "recyclerView");
        View row = null;
        // Only the rows attached to the list are scanned, stopping at the first whose description
        // contains videoB; the click goes to that row's videoContainerRL view.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View tv = list.getChildAt(i).findViewById(R.id.videoDescTV);
            if (tv != null && String.valueOf(((android.widget.TextView) tv).getText()).contains(videoB)) {
                row = list.getChildAt(i).findViewById(R.id.videoContainerRL);
            }
        }
        assertNotNull("no row for " + videoB, row);
        row.performClick();
        YoutubePlayerActivity player = flow.until(YoutubePlayerActivity.class, 5000);
        assertNotNull("front: " + flow.front(), player);
        // The player must get the tapped video's id, which shows the row was bound to the right
        // video.
        assertEquals(videoB, player.getIntent().getStringExtra(YoutubePlayerActivity.EXTRA_VIDEO_ID));
    }

    @Test
    public void withoutAnApiKeyTheListStaysEmptyAndSaysWhy() {
        // no YouTube key configured: the API refuses and the screen shows its message
        OutsideApi.addPlaylistVideo(MANAGER_PLAYLIST, "vidC" + SessionHelper.uniquePhone(), "Never shown");
        ScreenFlow flow = openVideoList();
        // Waits up to 8 s for any toast, then requires that it mention the API key and that the
        // seeded title never shows.
        assertTrue(ScreenFlow.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 8000));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("API key"));
        assertFalse(shown(flow), shown(flow).contains("Never shown"));
    }

    @Test
    public void aListOpenedForOneVideoDoesNotOpenThePlayerAgainWhenRecreated() {
        System.setProperty(ServerSettings.PROPERTY_YOUTUBE_KEY, "test-key");
        String video = "vidD" + SessionHelper.uniquePhone();
        OutsideApi.addPlaylistVideo(MANAGER_PLAYLIST, video, "Publishing the week " + video);
        SessionHelper.Session s = SessionHelper.newManager("Vera", "Vera's Bar " + SessionHelper.uniquePhone());
        // No team member and no launcher here: the list is built directly with a video id, as a
        // notification would open it.
        SessionHelper.relogin(s);

        // a notification about one help video opens the list for it, and the list opens the player
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoListActivity.class)
                .putExtra(YoutubeVideoListActivity.EXTRA_VIDEO_ID, video);
        // setup() drives the list through create to resume, during which it starts the player;
        // getNextStartedActivity takes that start off the queue, so the later check sees only new
        // starts.
        ActivityController<YoutubeVideoListActivity> list = Robolectric.buildActivity(YoutubeVideoListActivity.class, intent).setup();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(player);
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());

        // the user closed the player and turns the device: the list is recreated, the player stays closed
        list.recreate();
        // A condition that never holds just runs the app for 500 ms, giving the recreated list
        // time to start anything.
        ScreenFlow.idleUntil(() -> false, 500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
