package blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Menu.MenuAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnualLeaveViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UsersViewModel;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.main_flow.MainActivity;
import net.obdanor.template.database.MyProfile;

/**
 * Test helper for the leave, request, announcement and bar-settings screens. A manager with a new
 * bar is registered on the backend replacement the way the onboarding screens register one (verify
 * phone, code, account, bar); team members are invited and sign in with a one-time code. A login
 * reply is stored by the app's own repository (BarAccountsViewModel.dbSyncMyProfileInfoOnCreateBarAccount,
 * as RegisterAccountCreateBarActivity does), and the team is synced by the app's UsersViewModel.
 */
public final class LeaveSession {
    private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 1_000_000L);

    public final String key;
    public final String slug;
    /** The signed-in person's employee id in this bar. */
    public final long employeeId;
    public final String phone;
    public final JSONObject login;

    private LeaveSession(JSONObject login, String phone) {
        this.login = login;
        this.key = login.optString("key");
        this.slug = login.optString("bar_slug_name");
        this.employeeId = login.optJSONObject("user").optLong("id");
        this.phone = phone;
    }

    public static String uniquePhone() {
        return "9" + String.format("%07d", 5_000_000L + NEXT.incrementAndGet() % 5_000_000L);
    }

    /** Registers a new manager with a new bar (not yet stored in the app). */
    public static LeaveSession registerManager(String firstName, String barName) throws Exception {
        String phone = uniquePhone();
        return new LeaveSession(SessionHelper.registerByHttp(phone, firstName, "Boss", barName, 1), phone);
    }

    /** Registers a new manager with a new bar and signs the app in as that manager. */
    public static LeaveSession newManager(String firstName, String barName) throws Exception {
        LeaveSession s = registerManager(firstName, barName);
        s.signIn();
        return s;
    }

    /** Invites a team member (as this manager) and returns the member's session, not signed in. */
    public LeaveSession invite(String firstName, String lastName) throws Exception {
        String phone = uniquePhone();
        call("POST", "api/bars/invite_employee/", "{\"first_name\":\"" + firstName + "\",\"last_name\":\"" + lastName
                + "\",\"phone_number_country_code\":\"+357\",\"phone_number_national_number\":\"" + phone + "\"}");
        SessionHelper.http("POST", "api/accounts/otp-login/", "{\"country_code\":\"+357\",\"phone_number\":\"" + phone + "\"}", null, null);
        String code = Auth.lastCode("login", Auth.phoneKey("+357", phone));
        JSONObject login = new JSONObject(SessionHelper.http("POST", "api/accounts/otp-login/", "{\"otp\":\"" + code
                + "\",\"country_code\":\"+357\",\"phone_number\":\"" + phone + "\",\"bar_slug_name\":\"" + slug + "\"}", null, null));
        return new LeaveSession(login, phone);
    }

    /** Stores this login through the app's repository and waits until MyProfile holds it. */
    public LeaveSession signIn() {
        SessionHelper.store(login);
        return this;
    }

    /** Syncs the team into the app's database, as the team screens do. */
    public void syncTeam() {
        SessionHelper.syncTeam();
    }

    /** Syncs the taken annual-leave totals into the app's database, as the leave screens do. */
    public void syncLeaveTotals() {
        await(new AnnualLeaveViewModel(RuntimeEnvironment.getApplication()).apiGetAllTotalAnnualLeaves(), "leave totals were not synced");
    }

    public static Resource<BlendResponse> await(LiveData<Resource<BlendResponse>> live, String what) {
        AtomicReference<Resource<BlendResponse>> last = new AtomicReference<>();
        live.observeForever(last::set);
        AppDriver.idleUntil(() -> last.get() != null && last.get().status != Resource.Status.LOADING, 10_000);
        if (last.get() == null || last.get().status != Resource.Status.SUCCESS) {
            throw new IllegalStateException(what + ": " + (last.get() == null ? null : last.get().message));
        }
        return last.get();
    }

    /** Starts the app as the launcher does and taps one entry of the main screen's menu tab. */
    public static ScreenFlow openFromMenu(MenuEntry.MenuContentType entry) {
        SessionHelper.skipOnboarding();
        ScreenFlow flow = ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        MainActivity main = flow.until(MainActivity.class, 8_000);
        if (main == null) throw new AssertionError("not on the main screen: " + flow.front());
        AppDriver.find(main, "bottomNavigationView").findViewById(R.id.navigation_menu).performClick();
        flow.run(500);
        RecyclerView[] menu = new RecyclerView[1];
        if (!ScreenFlow.idleUntil(() -> (menu[0] = menuList(main.getWindow().getDecorView())) != null && position(menu[0], entry) >= 0, 5_000)) {
            throw new AssertionError("the menu has no " + entry);
        }
        int pos = position(menu[0], entry);
        menu[0].scrollToPosition(pos);
        flow.run(200);
        menu[0].findViewHolderForAdapterPosition(pos).itemView.performClick();
        flow.run(500);
        return flow;
    }

    private static RecyclerView menuList(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MenuAdapter && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = menuList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static int position(RecyclerView menu, MenuEntry.MenuContentType entry) {
        MenuAdapter adapter = (MenuAdapter) menu.getAdapter();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (((MenuEntry) adapter.getItems().get(i)).getMenuContentType() == entry) return i;
        }
        return -1;
    }

    /** An authorised call straight to the backend as this person, for data a test is not about. */
    public String call(String method, String path, String json) throws Exception {
        return SessionHelper.http(method, path, json, key, slug);
    }

    public JSONObject callObject(String method, String path, String json) throws Exception {
        return new JSONObject(call(method, path, json));
    }

    public JSONArray callArray(String method, String path, String json) throws Exception {
        String text = call(method, path, json);
        if (text.trim().startsWith("{")) return new JSONObject(text).getJSONArray("results");
        return new JSONArray(text);
    }
}
