/*
 * Reaches the menu tab from the launcher as a signed-in manager and finds the "About Blend" row by
 * its text in the menu's RecyclerView. Clicking the row opens BlendStoryActivity. The story screen
 * is checked by its toolbar title and by the asset URL its WebView loaded, as recorded by
 * Robolectric's shadow. The toolbar's back must then return to MainActivity with the menu tab
 * still selected. withText does the row lookup by walking the view tree depth first.
 */
package blend.androidapp.com.blend.main_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.main_flow.menu.activities.BlendStoryActivity;

/** The menu tab's "About Blend" row opens the story screen; its toolbar's back closes it again. */
@RunWith(RobolectricTestRunner.class)
public class MenuAboutTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    @Test
    public void aboutBlendOpensTheStoryAndBackReturnsToTheMenu() {
        SessionHelper.signInWithTeam();
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        MainActivity main = flow.until(MainActivity.class, 8000);
        assertNotNull("front: " + flow.front(), main);
        BottomNavigationView nav = (BottomNavigationView) AppDriver.find(main, "bottomNavigationView");
        nav.findViewById(R.id.navigation_menu).performClick();
        flow.run(300);

        String about = main.getString(R.string.about_blend);
        RecyclerView list = (RecyclerView) AppDriver.find(main, "recyclerView");
        // Polled until the adapter exists and has rows, since the menu list fills after the tab
        // opens.
        assertTrue("no menu rows", ScreenFlow.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000));
        View row = null;
        // Scrolls one position at a time and stops at the first position whose laid-out rows
        // include the text; otherwise the loop ends after the last item.
        for (int i = 0; i < list.getAdapter().getItemCount() && row == null; i++) {
            list.scrollToPosition(i);
            // Measuring and laying out by hand at the list's current size applies the scroll now,
            // so the rows around position i are bound and attached before withText searches them.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            row = withText(list, about);
        }
        assertNotNull("no row " + about, row);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();

        BlendStoryActivity story = flow.until(BlendStoryActivity.class, 5000);
        assertNotNull("front: " + flow.front(), story);
        assertTrue(AppDriver.visibleText(story).toString(),
                AppDriver.visibleText(story).contains("[toolBarTitle] " + story.getString(R.string.blend_story_)));
        // The shadow keeps the last URL passed to the WebView, so this checks which asset the
        // story screen loads.
        assertEquals("file:///android_asset/about_blendapp.htm",
                shadowOf((WebView) AppDriver.find(story, "blend_Story_text")).getLastLoadedUrl());

        flow.toolbarBack();
        assertNotNull("front: " + flow.front(), flow.until(MainActivity.class, 3000));
        // The navigation view read before leaving is checked again, so the menu tab must still be
        // selected on return.
        assertEquals(R.id.navigation_menu, nav.getSelectedItemId());
    }

    private static View withText(View v, String text) {
        // A match needs a TextView that is shown, meaning it and its ancestors are visible, and
        // whose text equals the target exactly; contentEquals compares characters, so styled text
        // also matches.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Children are tried in order and the first hit anywhere below is returned; null means
            // this subtree holds no match.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
