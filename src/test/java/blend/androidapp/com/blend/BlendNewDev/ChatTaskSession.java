package blend.androidapp.com.blend.BlendNewDev;

import android.app.Application;

import androidx.lifecycle.LiveData;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.SessionHelper;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import net.obdanor.template.database.MyProfile;

/**
 * Test helper for the chat, task and notification screens: a person registered on the backend
 * replacement the way the onboarding screens do it (verify phone, code, account, bar) or invited
 * into a bar and logged in with a one-time code; {@link #signIn()} stores the login reply through
 * the app's own repository (BarAccountsViewModel.dbSyncMyProfileInfoOnCreateBarAccount), so the
 * screens find a signed-in profile as after the app's sign-in.
 */
public final class ChatTaskSession {
    private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 1_000_000L);

    public final JSONObject login;
    public final String key;
    public final String slug;
    public final long employeeId;
    public final String phone;

    private ChatTaskSession(JSONObject login, String phone) {
        this.login = login;
        this.key = login.optString("key");
        this.slug = login.optString("bar_slug_name");
        this.employeeId = login.optJSONObject("user").optLong("id");
        this.phone = phone;
    }

    public static String uniquePhone() {
        return "9" + String.format("%07d", NEXT.incrementAndGet() % 10_000_000L);
    }

    /** Registers a new manager who owns a new bar (not yet signed in to the app). */
    public static ChatTaskSession newManager(String firstName, String barName) throws Exception {
        String base = AppDriver.url();
        String phone = uniquePhone();
        String body = "{\"country_code\":\"+357\",\"phone_number\":\"" + phone + "\"";
        SessionHelper.http("POST", "api/onboarding/verify_phone/", body + "}", null, null);
        String code = Auth.lastCode("register", Auth.phoneKey("+357", phone));
        SessionHelper.http("POST", "api/onboarding/verification_code/", body + ",\"verification_code\":\"" + code + "\"}", null, null);
        JSONObject account = new JSONObject(SessionHelper.http("POST", "api/onboarding/create_account/", body + ",\"verification_code\":\"" + code
                + "\",\"first_name\":\"" + firstName + "\",\"last_name\":\"Test\",\"email\":\"" + phone + "@example.com\"}", null, null));
        JSONObject login = new JSONObject(SessionHelper.http("POST", "api/onboarding/create_bar/", "{\"bar_name\":\"" + barName + "\",\"nonce_code\":\""
                + account.getString("nonce_code") + "\",\"timezone\":\"Europe/Nicosia\",\"currency_code\":\"EUR\",\"schedule_weekday_start\":0}",
                account.getString("key"), null));
        return new ChatTaskSession(login, phone);
    }

    /** Invites a new team member into this manager's bar and logs them in with a one-time code. */
    public ChatTaskSession invite(String firstName, String lastName) throws Exception {
        String phone = uniquePhone();
        call("POST", "api/bars/invite_employee/", "{\"first_name\":\"" + firstName + "\",\"last_name\":\"" + lastName
                + "\",\"phone_number_country_code\":\"+357\",\"phone_number_national_number\":\"" + phone + "\",\"skip_sms_invitation\":true}");
        String body = "{\"country_code\":\"+357\",\"phone_number\":\"" + phone + "\"";
        SessionHelper.http("POST", "api/accounts/otp-login/", body + "}", null, null);
        String code = Auth.lastCode("login", Auth.phoneKey("+357", phone));
        JSONObject login = new JSONObject(SessionHelper.http("POST", "api/accounts/otp-login/", body + ",\"otp\":\"" + code + "\"}", null, null));
        return new ChatTaskSession(login, phone);
    }

    /** Stores this login in the app (as the sign-in screens do) and waits until MyProfile holds it. */
    public ChatTaskSession signIn() {
        Application app = RuntimeEnvironment.getApplication();
        LiveData<Resource<BlendResponse>> live = new BarAccountsViewModel(app).dbSyncMyProfileInfoOnCreateBarAccount(login);
        AtomicReference<Resource<BlendResponse>> last = new AtomicReference<>();
        live.observeForever(last::set);
        AppDriver.idleUntil(() -> last.get() != null && last.get().status != Resource.Status.LOADING, 10_000);
        if (last.get() == null || last.get().status != Resource.Status.SUCCESS || MyProfile.getMyProfile() == null) {
            throw new IllegalStateException("login was not stored: " + (last.get() == null ? null : last.get().message));
        }
        return this;
    }

    /**
     * The device is on a network with internet (Robolectric's default active network reports no
     * capabilities, and the chat helpers check NET_CAPABILITY_INTERNET before they open a chat).
     */
    public static void online() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The value of a node of the app's Firebase Realtime Database (the in-process stand-in), or null. */
    public static Object firebaseValue(String path) {
        AtomicReference<Object> value = new AtomicReference<>();
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(
                new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        value.set(snapshot.getValue(Object.class));
                        done.set(true);
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                        done.set(true);
                    }
                });
        AppDriver.idleUntil(done::get, 5000);
        return value.get();
    }

    /** Loads the team into the app's database as the main screen does (UsersViewModel.apiGetAllMyTeam). */
    public ChatTaskSession syncTeam() {
        Application app = RuntimeEnvironment.getApplication();
        LiveData<Resource<BlendResponse>> live = new blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UsersViewModel(app).apiGetAllMyTeam();
        AtomicReference<Resource<BlendResponse>> last = new AtomicReference<>();
        live.observeForever(last::set);
        AppDriver.idleUntil(() -> last.get() != null && last.get().status != Resource.Status.LOADING, 10_000);
        if (last.get() == null || last.get().status != Resource.Status.SUCCESS) {
            throw new IllegalStateException("team was not loaded: " + (last.get() == null ? null : last.get().message));
        }
        return this;
    }

    /** An authorised call straight to the backend, for data a test is not about. */
    public String call(String method, String path, String json) throws Exception {
        return SessionHelper.http(method, path, json, key, slug);
    }
}
