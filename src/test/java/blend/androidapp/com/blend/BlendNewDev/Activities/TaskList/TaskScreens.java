package blend.androidapp.com.blend.BlendNewDev.Activities.TaskList;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import blend.androidapp.com.blend.AppDriver;

/** Finders and taps for the task screens' lists, dialogs and started-for-result screens. */
final class TaskScreens {
    private TaskScreens() {
    }

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** Lays out the row at {@code position} of the list (scrolling to it) and returns its view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new IllegalStateException("row " + position + " is not laid out");
        }
        return holder.itemView;
    }

    /** How long a list may take to show what the app loads from the backend. */
    static final long LOAD_MS = 10_000;

    /** The first row of the list whose holder class has the simple name given (waiting for the list to show it). */
    static View rowOfHolder(RecyclerView list, String holderName) {
        AppDriver.idleUntil(() -> findRowOfHolder(list, holderName) != null, LOAD_MS);
        View v = findRowOfHolder(list, holderName);
        if (v == null) {
            throw new IllegalStateException("no " + holderName + " row");
        }
        return v;
    }

    private static View findRowOfHolder(RecyclerView list, String holderName) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i);
            if (list.getChildViewHolder(v).getClass().getSimpleName().equals(holderName)) {
                return v;
            }
        }
        return null;
    }

    static View in(View root, Activity a, String idName) {
        View v = root.findViewById(id(a, idName));
        if (v == null) {
            throw new IllegalArgumentException("no " + idName + " in " + root);
        }
        return v;
    }

    /** The text of every TextView under the view, shown or not laid out yet. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list item (child of a RecyclerView) holding a TextView with this text. */
    static View itemWithText(View root, String text) {
        View tv = findText(root, text);
        if (tv == null) {
            throw new IllegalArgumentException("no text " + text);
        }
        View v = tv;
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v.getParent() instanceof RecyclerView ? v : tv;
    }

    /** The row of the list (scrolled into view) that shows this text, waiting for the list to show it. */
    static View rowWithText(RecyclerView list, String text) {
        AppDriver.idleUntil(() -> findRowWithText(list, text) != null, LOAD_MS);
        View r = findRowWithText(list, text);
        if (r == null) {
            throw new IllegalArgumentException("no row shows " + text + " among " + listTexts(list));
        }
        return r;
    }

    private static View findRowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (findText(r, text) != null) {
                return r;
            }
        }
        return null;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Presses the positive button of the latest plain dialog (a date picker keeps its date). */
    static void confirmLatestDialog() {
        AppDriver.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), LOAD_MS);
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
    }

    /** The RecyclerView with id recyclerView that is on screen (the pager's current page). */
    static RecyclerView shownList(Activity a) {
        List<RecyclerView> found = new ArrayList<>();
        findLists(a.getWindow().getDecorView(), id(a, "recyclerView"), found);
        for (RecyclerView r : found) {
            if (r.isShown() && r.getGlobalVisibleRect(new android.graphics.Rect())) {
                return r;
            }
        }
        throw new IllegalStateException("no list shown among " + found.size());
    }

    private static void findLists(View v, int id, List<RecyclerView> out) {
        if (v instanceof RecyclerView && v.getId() == id) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findLists(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The texts of all rows of a list. */
    static List<String> listTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(texts(row(list, i)));
        }
        return out;
    }

    /** The open dialog fragment of the activity (or of one of its fragments). */
    static Dialog dialog(FragmentActivity a) {
        AppDriver.idleUntil(() -> openDialog(a) != null, LOAD_MS);
        Dialog d = openDialog(a);
        if (d == null) {
            throw new IllegalStateException("no dialog open");
        }
        return d;
    }

    private static Dialog openDialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    /** Starts the screen the activity asked for with a result request, and returns it. */
    static Activity startedForResult(Activity from, ShadowActivity.IntentForResult[] holder) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppDriver.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null, LOAD_MS);
        ShadowActivity.IntentForResult next = started[0];
        if (next == null) {
            throw new IllegalStateException("no screen was started for a result");
        }
        holder[0] = next;
        return AppDriver.start(next.intent);
    }

    /** Hands the finished screen's result back to the screen that asked for it, as the system does. */
    static void deliverResult(Activity from, ShadowActivity.IntentForResult request, Activity finished) {
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static boolean waitFor(Predicate<Void> p, long ms) {
        return AppDriver.idleUntil(() -> p.test(null), ms);
    }

    static Intent intent(Class<?> cls) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Lets the app run until its task calls to the backend and its database work (greenDAO's
     * background runner) have stayed finished for a while, or the time is up. Each task list saves
     * its first page by first wiping every stored task, so a screen that reads a task from the
     * database must not be opened while another list's load is still on its way.
     */
    static void awaitTaskWork(long millis) {
        int[] quiet = {0};
        AppDriver.idleUntil(() -> {
            quiet[0] = taskWorkRunning() ? 0 : quiet[0] + 1;
            return quiet[0] >= 10;
        }, millis);
    }

    private static boolean taskWorkRunning() {
        // OkHttp names a dispatcher thread after the call's address while it runs the call
        String calls = "OkHttp " + AppDriver.url();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith(calls) && t.getName().contains("/api/tasks/")) {
                return true;
            }
        }
        try {
            java.lang.reflect.Field f = Class.forName("org.greenrobot.greendao.async.AsyncOperationExecutor").getDeclaredField("executorService");
            f.setAccessible(true);
            Object pool = f.get(null);
            return pool instanceof java.util.concurrent.ThreadPoolExecutor
                    && (((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount() > 0
                    || !((java.util.concurrent.ThreadPoolExecutor) pool).getQueue().isEmpty());
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
