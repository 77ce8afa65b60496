package blend.androidapp.com.blend;

import android.app.Application;

import androidx.lifecycle.LiveData;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import backend.Auth;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateUser;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountPhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendResRegisterAccount;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RegisterAccountViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UsersViewModel;
import net.obdanor.template.database.Bar;
import net.obdanor.template.database.MyProfile;

/**
 * Test-side signed-in session for the screens past sign-in.
 * <p>
 * Registers a new manager with a new bar on the backend replacement through the app's own
 * RegisterAccountViewModel (verify phone, the code from the backend's log via Auth.lastCode, the
 * person, the bar), then stores the create-bar reply with BarAccountsViewModel
 * .dbSyncMyProfileInfoOnCreateBarAccount, exactly as RegisterAccountCreateBarActivity does; the app is
 * then signed in (MyProfile holds key, bar slug and user).
 * <p>
 * Usage, in a Robolectric test:
 * <pre>
 *   &#64;Before public void setUp() { AppDriver.backend(); }
 *   SessionHelper.Session s = SessionHelper.signIn();        // shared manager+bar, registered once per run
 *   SessionHelper.Session t = SessionHelper.signInWithTeam(); // same, its bar with a member and roles: launcher -> MainActivity
 *   SessionHelper.Session own = SessionHelper.newManager("Maria", "Blue Bar"); // a bar of the test's own
 *   SessionHelper.skipOnboarding();  // optional: LauncherActivity then routes to MainActivity, not team onboarding
 * </pre>
 * Each Robolectric test gets a new application and database, so signIn() stores the (cached) reply
 * again in every test; the backend keeps its data for the whole run.
 */
public final class SessionHelper {

    private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 1_000_000L);
    private static Session shared;

    private SessionHelper() {
    }

    /** A registered manager and bar; key and slug are what the app sends in its headers. */
    public static final class Session {
        public final String countryCode;
        public final String phone;
        public final String firstName;
        public final String barName;
        public final String key;
        public final String slug;
        public final long userId;
        /** The create-bar reply (key, bar_slug_name, user, bar_setup_progression). */
        public final JSONObject login;

        Session(String countryCode, String phone, String firstName, String barName, JSONObject login) {
            this.countryCode = countryCode;
            this.phone = phone;
            this.firstName = firstName;
            this.barName = barName;
            this.login = login;
            this.key = login.optString("key");
            this.slug = login.optString("bar_slug_name");
            JSONObject user = login.optJSONObject("user");
            this.userId = user == null ? -1 : user.optLong("id", -1);
        }

        /** The phone as the app writes it as a user name ("+1" + number). */
        public String username() {
            return countryCode + phone;
        }

        /** An authorised call straight to the backend, for data a test is not about; returns the body. */
        public String call(String method, String path, String json) {
            return http(method, path, json, key, slug);
        }
    }

    /** The country code the sign-in screens preselect under Robolectric (its locale is en-US). */
    public static final String COUNTRY_CODE = "+1";

    /**
     * A national number no other test has used in this run, valid for the phone screens' check
     * (a US number: area code 201, then a 7-digit subscriber number starting with 5).
     */
    public static String uniquePhone() {
        return "2015" + String.format("%06d", NEXT.incrementAndGet() % 1_000_000L);
    }

    /**
     * The shared manager (registered on first use in the run) stored as signed in in this test's app.
     */
    public static synchronized Session signIn() {
        if (shared == null) {
            shared = register("Sam", "Session Bar " + uniquePhone(), true);
        } else {
            store(shared.login);
        }
        return shared;
    }

    /** A new manager with a new bar, signed in in this test's app. */
    public static Session newManager(String firstName, String barName) {
        return register(firstName, barName, true);
    }

    /** A new manager with a new bar on the backend only; this test's app stays signed out. */
    public static Session newManagerSignedOut(String firstName, String barName) {
        return register(firstName, barName, false);
    }

    /**
     * The shared manager, whose bar also has a team member and both have a role, signed in with a
     * fresh login (so the app's setup flags say the team is set up): LauncherActivity then routes
     * to MainActivity, as for any returning manager with a team.
     */
    public static synchronized Session signInWithTeam() {
        Session s = signIn();
        if (!teamAdded) {
            addTeamMember(s, "Tom", "Bartender");
            teamAdded = true;
        }
        relogin(s);
        return s;
    }

    private static boolean teamAdded;

    /**
     * Invites a member with a new phone to the session's bar and gives them and the manager a role,
     * on the backend. Returns the member's employee id.
     */
    public static long addTeamMember(Session s, String firstName, String role) {
        try {
            JSONObject emp = new JSONObject(s.call("POST", "api/bars/invite_employee/", new JSONObject()
                    .put("first_name", firstName).put("last_name", "Test")
                    .put("phone_number_country_code", COUNTRY_CODE).put("phone_number_national_number", uniquePhone())
                    .put("skip_sms_invitation", true).toString()));
            long id = emp.getLong("id");
            s.call("POST", "api/bars/assign-multiple-roles/", new org.json.JSONArray()
                    .put(new JSONObject().put("role_name", role).put("employee_ids", new org.json.JSONArray().put(id)))
                    .put(new JSONObject().put("role_name", "Manager").put("employee_ids", new org.json.JSONArray().put(s.userId)))
                    .toString());
            return id;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in again to the session's bar with the app's own switch-account call, storing the fresh reply. */
    public static void relogin(Session s) {
        await(new BarAccountsViewModel(RuntimeEnvironment.getApplication()).apiGetSwitchAccountLogin(s.slug), "switch-account login");
    }

    public static String http(String method, String path, String json, String key, String slug) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (key != null) c.setRequestProperty("Authorization", "Token " + key);
            if (slug != null) c.setRequestProperty("bar-slug-name", slug);
            if (json != null) {
                c.setDoOutput(true);
                try (java.io.OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            if (status >= 400) throw new IllegalStateException(method + " " + path + " -> " + status + " " + text);
            return text;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the team onboarding skipped, through the app's own UserConfigViewModel. */
    public static void skipOnboarding() {
        new UserConfigViewModel(RuntimeEnvironment.getApplication()).onOnboardingSkipped();
    }

    /** The backend's address, starting it (and preparing the app, see AppDriver.backend) only if not running yet. */
    static String base() {
        return AppDriver.url();
    }

    private static Session register(String firstName, String barName, boolean signIn) {
        base();
        Application app = RuntimeEnvironment.getApplication();
        RegisterAccountViewModel vm = new RegisterAccountViewModel(app);
        String cc = COUNTRY_CODE;
        String phone = uniquePhone();

        await(vm.apiPostRegisterAccountPhoneConfirm(new BlendReqRegisterAccountPhoneConfirm(cc, phone)), "verify phone");
        String code = Auth.lastCode("register", Auth.phoneKey(cc, phone));
        if (code == null) {
            throw new IllegalStateException("the backend logged no code for " + cc + phone);
        }
        await(vm.apiPostRegisterAccountVerifyCode(new BlendReqRegisterAccountVerifyCode(cc, phone, code)), "verification code");
        BlendResRegisterAccount account = (BlendResRegisterAccount) await(vm.apiPostRegisterAccountCreateUserAccount(
                new BlendReqRegisterAccountCreateUser(cc, phone, code, firstName, "Test", phone + "@example.com", "")), "create account")
                .getResults();
        JSONObject login = (JSONObject) await(vm.apiPostRegisterAccountCreateBarAccount(account.getKey(),
                new BlendReqRegisterAccountCreateBar(barName, "Cyprus", "Nicosia", "Europe/Nicosia", account.getNonce_code(), "EUR", Bar.BAR_FIRST_DAY_OF_WEEK.MONDAY.getId(), 20)),
                "create bar").getResults();
        if (signIn) {
            store(login);
        }
        return new Session(cc, phone, firstName, barName, login);
    }

    /**
     * Registers a new manager (country code +357) with a new bar straight on the backend, with the
     * calls the onboarding screens make (verify phone, code, account, bar); returns the create-bar reply.
     */
    public static JSONObject registerByHttp(String phone, String firstName, String lastName, String barName, int weekdayStart)
            throws org.json.JSONException {
        String body = "{\"country_code\":\"+357\",\"phone_number\":\"" + phone + "\"";
        http("POST", "api/onboarding/verify_phone/", body + "}", null, null);
        String code = Auth.lastCode("register", Auth.phoneKey("+357", phone));
        http("POST", "api/onboarding/verification_code/", body + ",\"verification_code\":\"" + code + "\"}", null, null);
        JSONObject account = new JSONObject(http("POST", "api/onboarding/create_account/", body + ",\"verification_code\":\"" + code
                + "\",\"first_name\":\"" + firstName + "\",\"last_name\":\"" + lastName + "\",\"email\":\"" + phone + "@example.com\"}", null, null));
        return new JSONObject(http("POST", "api/onboarding/create_bar/", "{\"bar_name\":\"" + barName + "\",\"nonce_code\":\""
                + account.getString("nonce_code") + "\",\"timezone\":\"Europe/Nicosia\",\"currency_code\":\"EUR\",\"schedule_weekday_start\":"
                + weekdayStart + "}", account.getString("key"), null));
    }

    /** Brings the bar's team into the app's database through the app's repository (UsersViewModel.apiGetAllMyTeam). */
    public static void syncTeam() {
        await(new UsersViewModel(RuntimeEnvironment.getApplication()).apiGetAllMyTeam(), "my team");
    }

    /** Stores a login reply with the app's repository, as RegisterAccountCreateBarActivity does. */
    public static void store(JSONObject login) {
        await(new BarAccountsViewModel(RuntimeEnvironment.getApplication()).dbSyncMyProfileInfoOnCreateBarAccount(login), "store login");
        if (MyProfile.getMyProfile() == null) {
            throw new IllegalStateException("the login was not stored");
        }
    }

    /** Observes a repository call until it leaves LOADING; throws unless it succeeded. */
    public static BlendResponse await(LiveData<Resource<BlendResponse>> live, String what) {
        AtomicReference<Resource<BlendResponse>> last = new AtomicReference<>();
        live.observeForever(last::set);
        AppDriver.idleUntil(() -> last.get() != null && last.get().status != Resource.Status.LOADING, 20_000);
        Resource<BlendResponse> r = last.get();
        if (r == null || r.status != Resource.Status.SUCCESS || r.data == null) {
            throw new IllegalStateException(what + " failed: " + (r == null ? "no answer" : r.status + " " + r.message));
        }
        return r.data;
    }

    /**
     * Each test's fresh start: now the same as AppDriver.backend(), which starts the backend once,
     * forgets the singletons an earlier test's application left behind and makes the default
     * FirebaseApp. Kept so tests written against it keep working.
     */
    public static void freshApp() {
        AppDriver.backend();
    }
}
