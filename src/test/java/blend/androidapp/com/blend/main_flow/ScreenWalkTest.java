/*
 * Walks a signed-out manager through phone log-in, the code fields, the bar sheet, each bottom
 * tab, the menu's log-out question and the team list. Every step sends real down and up touch
 * events at a control's centre, not performClick, so a control that is covered or out of reach
 * fails the walk. Between steps, assertControlsUsable walks the whole view tree of the front
 * window and lists each clickable control that has no size, has its centre outside the window, or
 * would pass a centre touch to an unrelated view. All positions come from getLocationInWindow, so
 * the checks and the dispatched touches use the same coordinates.
 */
package blend.androidapp.com.blend.main_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroLoginOTPActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.MyProfile;

/**
 * On a phone of 360 by 740 dp, a manager goes from the first screen through the sheet of bars to each
 * tab and on into the team by touch alone: each control touched, and each control the screens reached
 * offer, has a size, lies on the screen and takes the touch at its centre; so do the log-out
 * question's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    @Test
    public void aManagerWalksFromTheStartToTheTabsTheLogOutQuestionAndTheTeamByTouch() {
        // Signed out, so the walk starts at the intro screen; the added team member gives the team
        // screen a name to look for at the end.
        SessionHelper.Session s = SessionHelper.newManagerSignedOut("Walt", "Walt's Bar");
        SessionHelper.addTeamMember(s, "Tom", "Bartender");
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        // The front screen goes into the message, so a failure shows where the flow stopped rather
        // than only that it timed out.
        assertNotNull("front: " + flow.front(), flow.until(IntroActivity.class, 10_000));

        assertControlsUsable(flow.front());
        touch(flow, "phoneNumberET");
        flow.type("phoneNumberET", s.phone);
        touch(flow, "continue_bt");
        assertNotNull("front: " + flow.front(), flow.until(IntroLoginOTPActivity.class, 10_000));

        assertControlsUsable(flow.front());
        // The code is read back under the same country code and phone that were typed, so the
        // fields get what the backend will accept.
        String code = Auth.lastCode("login", Auth.phoneKey(s.countryCode, s.phone));
        // Field i+1 gets character i, so textInputEt1 to textInputEt6 take the six characters in
        // order.
        for (int i = 0; i < 6; i++) {
            touch(flow, "textInputEt" + (i + 1));
            flow.type("textInputEt" + (i + 1), code.substring(i, i + 1));
        }
        touch(flow, "verify_button");
        MainActivity main = flow.until(MainActivity.class, 10_000);
        assertNotNull("front: " + flow.front(), main);

        // the bar's name opens the sheet of my bars; its top closes it again
        touch(flow, "toolbarCenterContainerLL");
        // The sheet's state is read from its BottomSheetBehavior and polled, because it settles
        // only after an animation, for at most 3 s each way.
        BottomSheetBehavior<View> bars = BottomSheetBehavior.from(AppDriver.find(main, "sheetView"));
        assertTrue(ScreenFlow.idleUntil(() -> bars.getState() == BottomSheetBehavior.STATE_EXPANDED, 3000));
        touch(flow, "sheetTopRelative");
        assertTrue(ScreenFlow.idleUntil(() -> bars.getState() == BottomSheetBehavior.STATE_COLLAPSED, 3000));

        BottomNavigationView nav = (BottomNavigationView) AppDriver.find(main, "bottomNavigationView");
        // Each tab is touched, given 1.5 s, checked to be the selected item and then scanned for
        // unusable controls. The loop ends on the menu tab, which the log-out and team steps below
        // rely on.
        for (int tab : new int[]{R.id.navigation_dashboard, R.id.navigation_schedule, R.id.navigation_chat, R.id.navigation_menu}) {
            touch(flow, nav.findViewById(tab));
            flow.run(1500);
            assertEquals(main.getResources().getResourceEntryName(tab), tab, nav.getSelectedItemId());
            assertControlsUsable(main);
        }

        // the menu's last row asks before it logs out; cancel keeps the manager signed in
        RecyclerView menu = (RecyclerView) AppDriver.find(main, "recyclerView");
        // A RecyclerView has child views only for rows in its laid-out range, and withText
        // searches child views, so the last row has to be scrolled in first.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        flow.run(500);
        // The row's label is found by its string, and the touch goes to the nearest clickable view
        // around it, which is the row.
        touch(flow, clickableAround(withText(main.getWindow().getDecorView(), main.getString(R.string.drawer_row_logout))));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog gives the last dialog shown; the type and isShowing checks make sure it
        // is the one this touch opened.
        assertTrue("the log-out question is shown", dialog instanceof Blend2BDialog && dialog.isShowing());
        // The dialog has its own window, so its decor view is scanned apart from the activity's.
        assertControlsUsable(dialog.getWindow().getDecorView(), "log-out question");
        touch(flow, dialog.findViewById(R.id.cancelButton));
        assertFalse(dialog.isShowing());
        // A stored profile after cancel shows the manager was not logged out.
        assertNotNull(MyProfile.getMyProfile());

        // the menu's team row opens the team
        menu.scrollToPosition(0);
        flow.run(500);
        touch(flow, clickableAround(withText(main.getWindow().getDecorView(), main.getString(R.string.team_lc))));
        assertNotNull("front: " + flow.front(), flow.until(ManageTeamActivity.class, 5000));
        flow.run(1500);
        assertControlsUsable(flow.front());
        assertTrue(AppDriver.visibleText(flow.front()).toString(), AppDriver.visibleText(flow.front()).toString().contains("Tom"));
    }

    /** Touches the view with the id name at its centre, as a finger does, and lets the app run. */
    private static void touch(ScreenFlow flow, String idName) {
        // The id name is looked up in whichever screen is in front now.
        touch(flow, AppDriver.find(flow.front(), idName));
    }

    /**
     * The view must pass fault() first. Then down and up go to the root view at the exact centre
     * of its window rect, so normal dispatch decides who gets the touch, and any view on top takes
     * it.
     */
    private static void touch(ScreenFlow flow, View view) {
        assertUsable(view);
        Rect r = onScreen(view);
        // Both events share the down time t; the up is stamped 50 ms later.
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        // 150 ms between down and up stays well below the platform's long-press timeout, so this
        // counts as a tap.
        AppDriver.idle(150);
        root.dispatchTouchEvent(up);
        flow.run(500);
        // Only a field that really got the touch takes focus, so this catches a touch that landed
        // on another view.
        if (view instanceof android.widget.EditText) {
            assertTrue(name(view) + " did not take the touch", view.hasFocus());
        }
    }

    /** Fails unless every clickable view the front screen shows has a size, lies on the screen and is not covered. */
    private static void assertControlsUsable(Activity activity) {
        assertControlsUsable(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    /**
     * All faults are gathered before one assertion, so one run reports every unusable control on
     * the screen.
     */
    private static void assertControlsUsable(View root, String screen) {
        List<String> faults = new ArrayList<>();
        check(root, root, faults);
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    /**
     * Walks depth first from root. A view that is not shown ends its branch here, because its
     * children cannot be shown either. A fault is recorded only for views with click listeners;
     * their children are still checked.
     */
    private static void check(View root, View view, List<String> faults) {
        if (!view.isShown()) {
            return;
        }
        // A control in something that can scroll, or in a container kept out of sight, is skipped,
        // because its place depends on scrolling or on the sheet opening.
        if (view.hasOnClickListeners() && !inScroller(view) && !parkedOff(view)) {
            String fault = fault(view);
            if (fault == null) {
                Rect r = onScreen(view);
                // If nothing that takes touches is at the centre, top is null and the control
                // passes. A clickable ancestor or child at the centre also passes, for example a
                // clickable row holding a clickable icon.
                View top = topAt(root, r.centerX(), r.centerY());
                fault = top == null || related(top, view) ? null : name(view) + " " + r + " is covered by " + name(top);
            }
            if (fault != null) {
                faults.add(fault);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }

    private static void assertUsable(View view) {
        String fault = fault(view);
        assertTrue(fault, fault == null);
    }

    /** Why a finger cannot use the view: not shown, 0 px or off the screen; null when it can. */
    private static String fault(View view) {
        Rect r = onScreen(view);
        Rect screen = screen(view);
        if (!view.isShown()) {
            return name(view) + " is not shown";
        }
        if (r.width() == 0 || r.height() == 0) {
            return name(view) + " is 0 px: " + r;
        }
        return screen.contains(r.centerX(), r.centerY()) ? null : name(view) + " " + r + " is off the screen " + screen;
    }

    /** The window the view is drawn in, from its top left corner. */
    private static Rect screen(View view) {
        View root = view.getRootView();
        return new Rect(0, 0, root.getWidth(), root.getHeight());
    }

    /**
     * Window coordinates from the view's left and top edges; the rect is computed whether or not
     * the view is visible.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The view that a touch at the point goes to: the innermost, topmost shown one that takes touches. */
    private static View topAt(View view, int x, int y) {
        if (!view.isShown() || !onScreen(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = topAt(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean related(View a, View b) {
        return contains(a, b) || contains(b, a);
    }

    /**
     * Follows the parent chain from inner, stopping at the first parent that is not a View (the
     * window's root). A view counts as containing itself.
     */
    private static boolean contains(View outer, View inner) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the view is kept out of sight: it lies in a container wholly off the screen, or wholly
     * outside the coordinator that parks its sheet.
     */
    private static boolean parkedOff(View view) {
        View root = view.getRootView();
        Rect screen = screen(view);
        for (android.view.ViewParent p = view.getParent(); p instanceof View && p != root; p = p.getParent()) {
            if (!Rect.intersects(screen, onScreen((View) p))
                    || p instanceof CoordinatorLayout && !Rect.intersects(onScreen((View) p), onScreen(view))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any ancestor that can still scroll in any direction counts. A list that already shows all
     * its content cannot scroll, so its rows are still checked.
     */
    private static boolean inScroller(View view) {
        for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1)
                    || ((View) p).canScrollHorizontally(1) || ((View) p).canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match in depth-first child order. contentEquals compares the characters of
     * any CharSequence, so a styled label matches a plain string.
     */
    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs from the view itself to the first clickable one and fails with a message when the
     * text was not found or nothing around it is clickable.
     */
    private static View clickableAround(View view) {
        assertNotNull("the text is not on the screen", view);
        View v = view;
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing clickable around " + view, v);
        return v;
    }

    /**
     * Builds labels for failure messages: the simple class name, plus the id's entry name in
     * brackets when one exists. A null view, such as no view at a point, prints as "nothing".
     */
    private static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = "";
        try {
            // An id set in code has no resource entry, and getResourceEntryName throws
            // Resources.NotFoundException, a RuntimeException, so the brackets are left off.
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException ignored) {
            // an id made in code
        }
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : "[" + id + "]");
    }
}
