/*
 * Opens the account setup guide for a step id and checks what a user sees: how many page dots the
 * indicator holds, which step title and description the visible page shows, and what closing does.
 * Each test first calls AppDriver.backend(), then opens the guide through open(), which starts it
 * with the step id extra and lets it lay out. shown() turns the visible text into one string that
 * serves both as the string searched and as the failure message.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.AccountSetupCheckList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PageIndicatorView;
import blend.androidapp.com.blend.ScreenFlow;

/** The account setup guide: a step's pages, swiped through with the dots following, closed with "got it". */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupGuideTest {

    @Before
    public void setUp() {
        // Each test gets a new Application, so the app's singletons and static state are reset and
        // the backend address is set before the guide opens.
        AppDriver.backend();
    }

    /** Opened as NavigatorHelper.navigateToAccountSetupGuideActivity does, for a step id. */
    private static ScreenFlow open(int stepId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSetupGuideActivity.class);
        intent.putExtra(AccountSetupGuideActivity.EXTRA_KEY_ACCOUNT_SETUP_STEP_ID, stepId);
        ScreenFlow flow = ScreenFlow.start(intent);
        // Lets the first page and the dots lay out before a test reads them.
        flow.run(300);
        return flow;
    }

    private static String shown(ScreenFlow flow) {
        // Each line carries the view's id name as "[name] ", so expected texts such as
        // "[stepTitle] Publish" name the view they must come from.
        return String.join(" | ", AppDriver.visibleText(flow.front()));
    }

    @Test
    public void publishScheduleGuideShowsItsThreePagesAndClosesWithGotIt() {
        ScreenFlow flow = open(PublicEnums.AccountSetupStepType.StepCreatePublishSchedule.getId());
        // Three dots for this guide, matching the three pages the test swipes through.
        assertEquals(3, ((ViewGroup) AppDriver.find(flow.front(), "stepIndicatorView")).getChildCount());
        assertTrue(shown(flow), shown(flow).contains("[stepTitle] Open the schedule"));

        ViewPager pager = (ViewPager) AppDriver.find(flow.front(), "viewpager");
        // Setting the item stands in for the swipe, and the run after it lets the new page's texts
        // show.
        pager.setCurrentItem(2);   // swiped to the last page
        flow.run(300);
        assertTrue(shown(flow), shown(flow).contains("[stepTitle] Publish")
                && shown(flow).contains("[stepDesc] Publish the schedule and your team is notified."));

        flow.tap("gotItBtn");
        // Any of three outcomes counts as closed: no activity in front, the guide finishing, or
        // another activity in front.
        assertTrue(flow.front() == null || flow.front().isFinishing() || !(flow.front() instanceof AccountSetupGuideActivity));
    }

    @Test
    public void aNewStepCountReplacesTheDots() {
        ScreenFlow flow = open(PublicEnums.AccountSetupStepType.StepCreatePublishSchedule.getId());
        PageIndicatorView dots = (PageIndicatorView) AppDriver.find(flow.front(), "stepIndicatorView");
        // The indicator already holds three dots, so two children means the old dots were removed
        // rather than added to, which would give five.
        dots.setStepCount(2);
        assertEquals("only the two new dots are shown", 2, dots.getChildCount());
    }

    @Test
    public void anUnknownStepOpensTheInviteTeamGuide() {
        // 42 is an id the test treats as matching no step type.
        ScreenFlow flow = open(42);
        // The fallback guide has two pages, so two dots.
        assertEquals(2, ((ViewGroup) AppDriver.find(flow.front(), "stepIndicatorView")).getChildCount());
        assertTrue(shown(flow), shown(flow).contains("[stepTitle] Add your team"));
        assertFalse(shown(flow), shown(flow).contains("Open the schedule"));
    }
}
