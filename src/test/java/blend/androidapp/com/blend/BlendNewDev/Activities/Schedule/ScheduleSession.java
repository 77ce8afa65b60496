package blend.androidapp.com.blend.BlendNewDev.Activities.Schedule;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Activity;
import android.content.Intent;

import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicLong;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import net.obdanor.template.database.MyProfile;

/**
 * Test helper for the scheduling screens: a manager who owns a new bar on the backend replacement,
 * registered as the onboarding screens register one (verify phone, code, account, bar). Its login
 * reply is stored by the app's own repository (BarAccountsViewModel.dbSyncMyProfileInfoOnCreateBarAccount),
 * as RegisterAccountCreateBarActivity does; each test's fresh app database gets it again through
 * {@link #signIn()}.
 */
final class ScheduleSession {
    private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 1_000_000L);

    final JSONObject login;
    final String key;
    final String slug;
    final long userId;

    private ScheduleSession(JSONObject login) {
        this.login = login;
        this.key = login.optString("key");
        this.slug = login.optString("bar_slug_name");
        this.userId = login.optJSONObject("user").optLong("id");
    }

    static String uniquePhone() {
        return "97" + String.format("%06d", NEXT.incrementAndGet() % 1_000_000L);
    }

    /** Registers a new manager with a new bar (its own data, apart from other tests) and signs the app in. */
    static ScheduleSession newManager(String firstName, String barName) throws Exception {
        JSONObject login = SessionHelper.registerByHttp(uniquePhone(), firstName, "Test", barName, 0);
        ScheduleSession session = new ScheduleSession(login);
        session.signIn();
        return session;
    }

    /** Stores the login reply through the app's repository and waits until MyProfile holds it. */
    void signIn() {
        SessionHelper.store(login);
    }

    /**
     * Stores the bar's team in the app's database as the main screen does on start
     * (AttrsDownloader.getAttrs: UsersViewModel.apiGetAllMyTeam) and waits until it is stored. The
     * schedule's totals and the reports count only the people stored this way: a person the app
     * first meets in a schedule reply is stored as not active.
     */
    void syncTeam() {
        SessionHelper.syncTeam();
    }

    /** An authorised call straight to the backend, only for data a test is not about. */
    String call(String method, String path, String json) throws Exception {
        return SessionHelper.http(method, path, json, key, slug);
    }

    /**
     * Lets the app run until the condition holds: the main looper's clock moves on as real time
     * passes (the schedule screens post delayed work, e.g. the pager's 700 ms page check), and the
     * network replies arrive.
     */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        return AppDriver.idleUntil(condition, millis);
    }

    /** Runs the app for the given time, starting each activity it asks for; returns the one in front. */
    static Activity follow(Activity current, long millis) {
        long end = System.currentTimeMillis() + millis;
        Activity front = current;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> false, 60);
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                front = AppDriver.start(next);
            }
        }
        return front;
    }
}
