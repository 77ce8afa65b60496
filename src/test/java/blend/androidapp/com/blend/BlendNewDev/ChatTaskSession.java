package blend.androidapp.com.blend.BlendNewDev;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.SessionHelper;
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
        String phone = uniquePhone();
        return new ChatTaskSession(SessionHelper.registerByHttp(phone, firstName, "Test", barName, 0), phone);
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
        SessionHelper.store(login);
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
        SessionHelper.syncTeam();
        return this;
    }

    /** An authorised call straight to the backend, for data a test is not about. */
    public String call(String method, String path, String json) throws Exception {
        return SessionHelper.http(method, path, json, key, slug);
    }
}
