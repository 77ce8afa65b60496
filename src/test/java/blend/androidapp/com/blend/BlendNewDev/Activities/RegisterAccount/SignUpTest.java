package blend.androidapp.com.blend.BlendNewDev.Activities.RegisterAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Auth;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroLoginOTPActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Intro.IntroSignUpActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamOnboardingActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.Onboarding.InfoStepActivity;
import blend.androidapp.com.blend.BlendNewDev.Objects.Country;
import blend.androidapp.com.blend.BlendNewDev.Objects.Currency;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;
import blend.androidapp.com.blend.LauncherActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.global.activities.BlendPrivacy;
import blend.androidapp.com.blend.main_flow.MainActivity;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;
import net.obdanor.template.database.Bar;
import net.obdanor.template.database.MyProfile;

/**
 * A new user signs up from the launcher, through the intro's Continue or its Sign up button: phone,
 * the code the backend sent, the person, the bar with country, time zone, currency and first day
 * of week, or the team of a manager who invited the phone; the app is then signed in with that bar.
 * The create-account screen's terms and privacy links open their documents.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    /** Types into an auto-complete field and taps the suggestion whose label contains the text. */
    private static void pick(ScreenFlow flow, String idName, String typed, String label) {
        AutoCompleteTextView field = (AutoCompleteTextView) AppDriver.find(flow.front(), idName);
        field.requestFocus();
        field.setText(typed);
        ListAdapter adapter = field.getAdapter();
        int[] found = {-1};
        ScreenFlow.idleUntil(() -> {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (label(adapter.getItem(i)).contains(label)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 3000);
        assertTrue("no suggestion " + label + " for " + typed, found[0] >= 0);
        ListView row = new ListView(flow.front());
        row.setAdapter(adapter);
        AdapterView.OnItemClickListener listener = field.getOnItemClickListener();
        listener.onItemClick(row, null, found[0], found[0]);
    }

    private static String label(Object item) {
        if (item instanceof Country) return ((Country) item).getCountry_name();
        if (item instanceof TimeZone) return ((TimeZone) item).getDisplay_timezone();
        if (item instanceof Currency) return ((Currency) item).getName() + " (" + ((Currency) item).getSymbol() + ")";
        return String.valueOf(item);
    }

    /**
     * Launcher -> sign-in screen -> a new phone -> the one-time code the backend sent: the app finds
     * no account for the phone and opens the create-account screen. Returns the phone.
     */
    private static String verifyNewPhone(ScreenFlow flow) {
        assertNotNull(flow.until(IntroActivity.class, 10_000));
        String phone = SessionHelper.uniquePhone();
        flow.type("phoneNumberET", phone).tap("continue_bt");
        assertNotNull(flow.until(IntroLoginOTPActivity.class, 10_000));
        enterCode(flow, Auth.lastCode("login", Auth.phoneKey(SessionHelper.COUNTRY_CODE, phone)));
        assertNotNull("front: " + flow.front(), flow.until(RegisterAccountCreateUserActivity.class, 10_000));
        return phone;
    }

    /** Types the six digits into the code screen's six boxes and taps verify. */
    public static void enterCode(ScreenFlow flow, String code) {
        assertNotNull("no code was sent", code);
        for (int i = 0; i < 6; i++) {
            flow.type("textInputEt" + (i + 1), code.substring(i, i + 1));
        }
        flow.tap("verify_button");
    }

    private static ScreenFlow launch() {
        return ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
    }

    @Test
    public void newUserSignsUpWithABarAndIsSignedIn() {
        ScreenFlow flow = launch();
        String phone = verifyNewPhone(flow);
        createsUserAndBarAndReachesTeamSetup(flow, phone);
    }

    /** From the create-account screen: the person, then a new team, up to the bar's screen. */
    private static void toCreateBarScreen(ScreenFlow flow, String phone) {
        flow.type("firstNameEt", "Maria").type("lastNameEt", "Georgiou").type("emailEt", phone + "@example.com")
                .tap("checkboxIV").tap("toolbar_right_container");
        assertNotNull(flow.until(InfoStepActivity.class, 10_000));
        flow.tap("createNewTeamCompleteProfileBtn");
        assertNotNull(flow.until(RegisterAccountCreateBarActivity.class, 10_000));
    }

    /**
     * From the create-account screen: the person, a new team, the bar with country, time zone,
     * currency and first day of week; the app is signed in with that bar and opens team setup.
     */
    private static void createsUserAndBarAndReachesTeamSetup(ScreenFlow flow, String phone) {
        toCreateBarScreen(flow, phone);

        flow.type("barNameEt", "Blue Bar").type("cityEt", "Nicosia");
        pick(flow, "countryEt", "Cypr", "Cyprus");
        pick(flow, "timezoneEt", "Nicosia", "Europe/Nicosia");
        pick(flow, "currencyEt", "Eur", "Euro (€)");
        flow.tap("firstDayOfWeekRL");
        flow.run(500);
        ((Spinner) AppDriver.find(flow.front(), "firstDayOfWeekSpinnerView")).setSelection(6); // Sunday
        flow.tap("toolbar_right_container");

        // signed in: the new manager's bar has no team yet, so the app opens the team onboarding
        assertNotNull("front: " + flow.front() + " " + AppDriver.visibleText(flow.front()), flow.until(ManageTeamOnboardingActivity.class, 10_000));
        MyProfile profile = MyProfile.getMyProfile();
        assertNotNull(profile);
        assertEquals("Maria", profile.getUser().getFirst_name());
        assertEquals("Blue Bar", MyProfile.getMyBarName());
        assertEquals("Europe/Nicosia", MyProfile.getMyBarTimezoneCode());
        assertEquals("EUR", MyProfile.getMyBarCurrencyCode());
        assertEquals(Bar.BAR_FIRST_DAY_OF_WEEK.SUNDAY.getId(), MyProfile.getMyBarFirstDayOfWeek());
    }

    @Test
    public void emptyCountryShowsItsErrorAndCreatesNoBar() {
        ScreenFlow flow = launch();
        String phone = verifyNewPhone(flow);
        toCreateBarScreen(flow, phone);

        // the country is left empty
        flow.type("barNameEt", "Green Bar").type("cityEt", "Nicosia");
        pick(flow, "timezoneEt", "Nicosia", "Europe/Nicosia");
        pick(flow, "currencyEt", "Eur", "Euro (€)");
        flow.tap("toolbar_right_container");
        flow.run(1000);

        assertTrue(flow.front() instanceof RegisterAccountCreateBarActivity);
        String error = "[textinput_error] " + flow.front().getString(blend.androidapp.com.blend.R.string.field_empty);
        assertTrue(AppDriver.visibleText(flow.front()).toString(), AppDriver.visibleText(flow.front()).contains(error));
        assertNull(MyProfile.getMyProfile());
    }

    @Test
    public void aTimeZoneTypedOverThePickedOneIsTheOneSaved() {
        ScreenFlow flow = launch();
        String phone = verifyNewPhone(flow);
        toCreateBarScreen(flow, phone);

        flow.type("barNameEt", "Blue Bar").type("cityEt", "Nicosia");
        pick(flow, "countryEt", "Cypr", "Cyprus");
        pick(flow, "timezoneEt", "Nicosia", "Europe/Nicosia");
        // the user changes their mind and types another time zone of the list in full
        flow.type("timezoneEt", "(GMT+02:00) Europe/Athens");
        pick(flow, "currencyEt", "Eur", "Euro (€)");
        flow.tap("toolbar_right_container");

        assertNotNull("front: " + flow.front(), flow.until(ManageTeamOnboardingActivity.class, 10_000));
        assertEquals("Europe/Athens", MyProfile.getMyBarTimezoneCode());
    }

    /**
     * The intro's Sign up button: a wrong code is refused, the right one goes on; back from the
     * create-account screen returns to the code screen, and the sign-up ends at team setup, as
     * through Continue.
     */
    @Test
    public void signUpButtonRefusesAWrongCodeAndEndsAtTeamSetup() {
        ScreenFlow flow = launch();
        String phone = signUpButtonToCodeScreen(flow);
        String code = Auth.lastCode("register", Auth.phoneKey(SessionHelper.COUNTRY_CODE, phone));
        assertNotNull(code);
        flow.type("verify_code_ET", code.equals("000000") ? "111111" : "000000").tap("verify_button");
        flow.run(1500);
        assertTrue("front: " + flow.front(), flow.front() instanceof RegisterAccountVerifyCodeActivity);
        // the right code then goes on
        flow.type("verify_code_ET", code).tap("verify_button");
        assertNotNull(flow.until(RegisterAccountCreateUserActivity.class, 10_000));
        flow.tap("toolbar_left_container");
        assertNotNull("front: " + flow.front(), flow.until(RegisterAccountVerifyCodeActivity.class, 3000));
        flow.tap("verify_button");
        assertNotNull(flow.until(RegisterAccountCreateUserActivity.class, 10_000));
        createsUserAndBarAndReachesTeamSetup(flow, phone);
    }

    /** Launcher -> the intro's Sign up button -> "Are you the manager?" Yes -> a new phone: the code screen. */
    private static String signUpButtonToCodeScreen(ScreenFlow flow) {
        assertNotNull(flow.until(IntroActivity.class, 10_000));
        flow.tap("sign_up_bt");
        assertNotNull(flow.until(IntroSignUpActivity.class, 10_000));
        flow.tap("sure_bt");
        assertNotNull(flow.until(RegisterAccountActivity.class, 10_000));
        String phone = SessionHelper.uniquePhone();
        flow.tap("countryCodeTv").choose("United States").type("phoneNumberET", phone).tap("send_verification_button");
        assertNotNull(flow.until(RegisterAccountVerifyCodeActivity.class, 10_000));
        return phone;
    }

    /**
     * Through the Sign up button, joining the team of a manager who invited the phone signs in to
     * that team with the code entered on the code screen, as through Continue.
     */
    @Test
    public void signUpButtonJoiningAnInvitingTeamSignsInToIt() throws Exception {
        ScreenFlow flow = launch();
        String phone = signUpButtonToCodeScreen(flow);
        flow.type("verify_code_ET", Auth.lastCode("register", Auth.phoneKey(SessionHelper.COUNTRY_CODE, phone))).tap("verify_button");
        assertNotNull(flow.until(RegisterAccountCreateUserActivity.class, 10_000));
        flow.type("firstNameEt", "Nina").type("lastNameEt", "Joiner").type("emailEt", phone + "@example.com")
                .tap("checkboxIV").tap("toolbar_right_container");
        assertNotNull(flow.until(InfoStepActivity.class, 10_000));

        SessionHelper.Session boss = SessionHelper.newManagerSignedOut("Boris", "Boris's Bar " + phone);
        boss.call("POST", "api/bars/invite_employee/", new JSONObject().put("first_name", "Nina").put("last_name", "Joiner")
                .put("phone_number_country_code", SessionHelper.COUNTRY_CODE).put("phone_number_national_number", phone)
                .put("skip_sms_invitation", true).toString());
        flow.tap("joinExistingTeamBtn");
        assertTrue("front: " + flow.front(), ScreenFlow.idleUntil(() -> {
            flow.run(100);
            return boss.barName.equals(MyProfile.getMyBarName());
        }, 10_000));
        assertNotNull("front: " + flow.front(), flow.until(MainActivity.class, 8000));
        assertEquals("Nina", MyProfile.getMyProfile().getUser().getFirst_name());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirDocumentsAndBackKeepsTheForm() {
        ScreenFlow flow = launch();
        verifyNewPhone(flow);
        flow.type("firstNameEt", "Maria");

        opensDocumentAndComesBack(flow, "greenTV1", R.string.terms_and_conditions_cap, "file:///android_asset/terms_of_service_blendapp.htm");
        opensDocumentAndComesBack(flow, "greenTV2", R.string.privacy_policy_caps, "file:///android_asset/privacy_policy_blendapp.htm");
        assertEquals("Maria", ((android.widget.EditText) AppDriver.find(flow.front(), "firstNameEt")).getText().toString());
        assertNull(MyProfile.getMyProfile());
    }

    /** Taps a link of the sign-up form: its document opens with its title, and back returns to the form. */
    private static void opensDocumentAndComesBack(ScreenFlow flow, String link, int titleRes, String url) {
        flow.tap(link);
        BlendPrivacy document = flow.until(BlendPrivacy.class, 5000);
        assertNotNull("front: " + flow.front(), document);
        assertTrue(AppDriver.visibleText(document).contains("[toolBarTitle] " + document.getString(titleRes)));
        assertEquals(url, org.robolectric.Shadows.shadowOf((WebView) AppDriver.find(document, "webView")).getLastLoadedUrl());
        flow.toolbarBack();
        assertNotNull(flow.until(RegisterAccountCreateUserActivity.class, 3000));
    }
}
