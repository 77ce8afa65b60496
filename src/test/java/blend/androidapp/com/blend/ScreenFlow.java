package blend.androidapp.com.blend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Follows the app's own navigation the way the system would, for the sign-in and main screens'
 * tests: lets the main looper run with its clock moving (so postDelayed work fires), starts each
 * activity the app asks for, keeps the back stack, and hands a finishing activity's result to the
 * activity that started it for a result.
 */
public final class ScreenFlow {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the first screen from an intent. */
    public static ScreenFlow start(Intent intent) {
        ScreenFlow flow = new ScreenFlow();
        flow.push(intent, -1);
        return flow;
    }

    /** Runs the main looper, moving its clock, until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        return AppDriver.idleUntil(condition, millis);
    }

    /** The activity in front. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run for up to millis, or until an activity of the given class is in front. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> cls, long millis) {
        idleUntil(() -> {
            step();
            return cls.isInstance(front());
        }, millis);
        return cls.isInstance(front()) ? (T) front() : null;
    }

    /** Lets the app run for millis, following every screen it opens. */
    public Activity run(long millis) {
        idleUntil(() -> {
            step();
            return false;
        }, millis);
        return front();
    }

    /** Taps a view by id name on the front screen, then lets the app run briefly. */
    public ScreenFlow tap(String idName) {
        AppDriver.tap(front(), idName);
        step();
        return this;
    }

    /** In the list dialog on screen, taps the first item whose text contains the given text. */
    public ScreenFlow choose(String prefix) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                : d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getListView() : null;
        if (list == null) {
            throw new IllegalStateException("no list dialog on screen: " + d);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(prefix)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                step();
                return this;
            }
        }
        throw new IllegalArgumentException("no item " + prefix + " in the dialog");
    }

    /** Taps the navigation (back) button of the front screen's toolbar (id "toolbar"). */
    public ScreenFlow toolbarBack() {
        android.view.ViewGroup toolbar = (android.view.ViewGroup) AppDriver.find(front(), "toolbar");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
                step();
                return this;
            }
        }
        throw new IllegalStateException("the toolbar has no back button");
    }

    public ScreenFlow type(String idName, String text) {
        AppDriver.type(front(), idName, text);
        return this;
    }

    /** One round: hand finished screens' results back, then start the screens the app asked for. */
    private void step() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity a = c.get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                continue;
            }
            stack.remove(i);
            int rc = requestCodes.remove(i);
            boolean wasFront = i == stack.size();
            if (!a.isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // already on its way out
                }
            }
            if (i > 0 && wasFront) {
                ActivityController<? extends Activity> below = stack.get(i - 1);
                if (rc >= 0) {
                    ShadowActivity sa = shadowOf(a);
                    shadowOf(below.get()).receiveResult(a.getIntent(), sa.getResultCode(), sa.getResultIntent());
                }
                if (!below.get().isFinishing()) {
                    try {
                        below.restart().resume();
                    } catch (RuntimeException ignored) {
                        below.resume();
                    }
                }
            }
        }
        while (true) {
            // each start is recorded twice, as started and as started for a result (request code -1
            // for a plain start): both records of one start are taken together
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            if (next == null) {
                return;
            }
            int rc = forResult == null ? -1 : forResult.requestCode;
            if (next.getComponent() == null) {
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    c.get().finish();
                }
            }
            if (!stack.isEmpty() && !front().isFinishing()) {
                try {
                    stack.get(stack.size() - 1).pause().stop();
                } catch (RuntimeException ignored) {
                    // paused already
                }
            }
            push(next, rc);
            // screens finished on the way (e.g. CLEAR_TASK) leave now
            for (int i = stack.size() - 2; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    ActivityController<? extends Activity> c = stack.remove(i);
                    requestCodes.remove(i);
                    if (!a.isDestroyed()) {
                        try {
                            c.destroy();
                        } catch (RuntimeException ignored) {
                            // already on its way out
                        }
                    }
                }
            }
        }
    }

    /** Request code each stack entry was started with (-1: not for a result), by position. */
    private final List<Integer> requestCodes = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            requestCodes.add(requestCode);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
