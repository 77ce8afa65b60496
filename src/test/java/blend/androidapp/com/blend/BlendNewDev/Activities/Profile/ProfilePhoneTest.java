/*
 * Tests how a manager gives a team member a phone number from the member's profile, and whether
 * the invitation is then recorded on the server. Members without a phone are created straight
 * through the API by memberWithoutPhone. openInviteByPhone reuses
 * ProfileEditEmployeeActivityTest.openProfile, clicks the invitation button, then picks one row of
 * the add-phone sheet, and that row decides which screen opens next. Outcomes are read with
 * TeamData.member, which looks for the number in the member's JSON and for a non-null
 * last_invite_at. contactRow and sheetRow return null until a row with the wanted text is present.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Contacts.ManageContactsActivityTest;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/**
 * A member's phone as the manager sets it from the member's profile: a member added without a
 * phone gets one typed by hand and the invitation goes out; a member's phone is changed; an
 * invitation without a number is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfilePhoneTest {

    /**
     * Session of the manager created for the current test; the API calls and member reads go
     * through it.
     */
    private SessionHelper.Session manager;

    @Before
    public void setUp() {
        AppDriver.backend();
        manager = SessionHelper.newManager("Maria", "Phone Bar " + SessionHelper.uniquePhone());
    }

    /** A member added by hand without a phone and without an SMS invitation. */
    private void memberWithoutPhone(String first, String last) throws Exception {
        // The body is a JSON array holding one member with skip_sms_invitation set to true; the
        // refusal test expects that member's last_invite_at to still be null afterwards.
        TeamData.call(manager, "POST", "api/bars/invite_multiple_employees_without_phone_number/",
                new JSONArray().put(new JSONObject().put("first_name", first).put("last_name", last)
                        .put("skip_sms_invitation", true)).toString());
    }

    private ScreenFlow openProfile(String fullName) {
        ScreenFlow flow = ProfileEditEmployeeActivityTest.openProfile(fullName);
        // Runs the flow for a further 300 ms after the profile opens, before its buttons are
        // looked up.
        flow.run(300);
        return flow;
    }

    private ScreenFlow openInviteByPhone(String fullName) {
        // With no choice given, the phone is typed by hand.
        return openInviteByPhone(fullName, R.string.add_phone_manually);
    }

    /** "Send invitation" on the profile of a member without a phone, then one of the add-phone choices. */
    private ScreenFlow openInviteByPhone(String fullName, int choice) {
        ScreenFlow flow = openProfile(fullName);
        View send = AppDriver.find(flow.front(), "resendInvitationBtn");
        // The invitation button must be visible on the profile of a member without a phone; if it
        // is hidden the test stops here.
        assertTrue("a member without a phone is offered the invitation", send.isShown());
        send.performClick();
        // The profile is captured now because the add-phone sheet opens over it and is searched in
        // this activity.
        Activity profile = flow.front();
        assertTrue("the add-phone choices open", ScreenFlow.idleUntil(
                () -> sheetRow(profile, profile.getString(choice)) != null, 3_000));
        sheetRow(profile, profile.getString(choice)).performClick();
        // Any choice other than add_phone_manually waits for the contacts screen; only these two
        // strings are passed in this class.
        Class<? extends Activity> next = choice == R.string.add_phone_manually
                ? ProfileInviteAddPhoneManuallyEmployeeActivity.class : ProfileInviteAddPhoneContactsEmployeeActivity.class;
        assertNotNull(flow.until(next, 3_000));
        return flow;
    }

    @Test
    public void aPhoneTypedByHandIsSavedAndTheInvitationSent() throws Exception {
        memberWithoutPhone("Ivy", "Cole");
        ScreenFlow flow = openInviteByPhone("Ivy Cole");
        // A fresh national number, so this member's number cannot match one left over from another
        // test.
        String national = SessionHelper.uniquePhone();
        // a member without a phone has no country yet: the manager picks it, then types the number
        flow.tap("countryCodeTv");
        // The country is picked by its visible name before the number is typed.
        flow.choose("United States");
        flow.type("phoneNumberET", national);
        flow.tap("toolbar_right_container");
        assertNotNull("the profile shows again", flow.until(ProfileEditEmployeeActivity.class, 10_000));
        boolean sent = ScreenFlow.idleUntil(() -> {
            try {
                JSONObject ivy = TeamData.member(manager, "Ivy");
                // The number is searched anywhere in the member's JSON text, and last_invite_at
                // must no longer be null, which means the invitation went out.
                return ivy.toString().contains(national) && !ivy.isNull("last_invite_at");
            } catch (Exception e) {
                return false;
            }
        }, 10_000);
        // The message adds the member, the last toast and the front screen, so a failure shows the
        // state at the time.
        assertTrue("the phone is saved and the invitation sent: " + TeamData.member(manager, "Ivy") + " toast " + TeamData.lastToast()
                + " front " + flow.front(), sent);
    }

    @Test
    public void aPhoneFromThePhonesContactsIsSavedAndTheInvitationSent() throws Exception {
        String national = SessionHelper.uniquePhone();
        // CONTACTS is a static list belonging to ManageContactsActivityTest; clearing it first
        // leaves Kim Ray as the only contact.
        ManageContactsActivityTest.CONTACTS.clear();
        // The contact's number is "+1" followed by the national number; the check below looks only
        // for the national digits.
        ManageContactsActivityTest.CONTACTS.add(new String[]{"3", "Kim Ray", "Kim", "Ray", "+1" + national});
        // Registers ManageContactsActivityTest.PhoneContacts under ContactsContract.AUTHORITY, so
        // contact queries in this test go to it.
        Robolectric.setupContentProvider(ManageContactsActivityTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        // Granting READ_CONTACTS here lets the picker list the contact as soon as it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        memberWithoutPhone("Kim", "Ray");
        ScreenFlow flow = openInviteByPhone("Kim Ray", R.string.add_phone_from_contacts);
        Activity picker = flow.front();
        assertTrue("the phone's contacts are listed", ScreenFlow.idleUntil(() -> contactRow(picker, "Kim Ray") != null, 5_000));
        contactRow(picker, "Kim Ray").performClick();
        flow.run(300);
        flow.tap("toolbar_right_container");
        assertNotNull("the profile shows again", flow.until(ProfileEditEmployeeActivity.class, 10_000));
        boolean sent = ScreenFlow.idleUntil(() -> {
            try {
                JSONObject kim = TeamData.member(manager, "Kim");
                return kim.toString().contains(national) && !kim.isNull("last_invite_at");
            } catch (Exception e) {
                return false;
            }
        }, 10_000);
        assertTrue("the contact's phone is saved and the invitation sent: " + TeamData.member(manager, "Kim") + " toast "
                + TeamData.lastToast() + " front " + flow.front(), sent);
    }

    @Test
    public void anInvitationWithoutANumberIsRefused() throws Exception {
        memberWithoutPhone("Jon", "Reed");
        ScreenFlow flow = openInviteByPhone("Jon Reed");
        flow.tap("toolbar_right_container");
        flow.run(300);
        // Tapping save with no number and no country shows the phone_or_country_code_missing toast
        // and keeps the manual-entry screen in front.
        assertEquals(flow.front().getString(R.string.phone_or_country_code_missing), TeamData.lastToast());
        assertTrue(flow.front() instanceof ProfileInviteAddPhoneManuallyEmployeeActivity);
        // last_invite_at is still null, so no invitation was recorded.
        assertTrue("nothing is sent", TeamData.member(manager, "Jon").isNull("last_invite_at"));
    }

    @Test
    public void changesAMembersPhone() throws Exception {
        // Lea is created through TeamData.employee, so her profile offers the phone row rather
        // than the invitation button.
        long id = TeamData.employee(manager, "Lea", "Frost");
        ScreenFlow flow = openProfile("Lea Frost");
        flow.tap("phoneRelative");
        assertNotNull(flow.until(ProfileEditPhoneEmployeeActivity.class, 3_000));
        String national = SessionHelper.uniquePhone();
        flow.type("phoneNumberET", national);
        // On this screen, the resend_invite_button is tapped after the number is typed.
        flow.tap("resend_invite_button");
        assertTrue("the new phone reaches the server", ScreenFlow.idleUntil(() -> {
            try {
                // optString gives an empty string when the field is missing, which does not match
                // the generated number.
                return national.equals(TeamData.member(manager, "Lea").getJSONObject("profile").optString("phone_number_national_number"));
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
        // The id is unchanged, so the member's own record got the new phone.
        assertEquals(id, TeamData.member(manager, "Lea").getLong("id"));
        assertNotNull("the profile shows again", flow.until(ProfileEditEmployeeActivity.class, 5_000));
    }

    private static View contactRow(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.chooserRecyclerView);
        // A missing chooserRecyclerView returns null, so idleUntil keeps polling while another
        // screen is in front.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (TeamData.textOf(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View sheetRow(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.sheetRecView);
        // Rows of a sheet list that exists but is not shown are skipped, so a row counts only once
        // the sheet is open.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (TeamData.textOf(child).contains(text)) {
                return child;
            }
        }
        return null;
    }
}
