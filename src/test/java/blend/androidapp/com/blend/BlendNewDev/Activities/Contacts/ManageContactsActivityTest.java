/*
 * Tests the add-from-contacts path of the team screen. Each test fills the static CONTACTS list,
 * which the nested PhoneContacts provider serves to the app, then walks from ManageTeamActivity
 * through the two add-member buttons. openContacts turns the subscription on and syncs it before
 * opening the team screen, so the contacts screen opens; the third test skips that step and ends
 * on the team screen behind a dialog. After a contact is picked and confirmed, the backend team is
 * checked through TeamData. tearDown turns the subscription switch off again.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Billing;
import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.ManageTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.ManageTeam.TeamData;
import blend.androidapp.com.blend.BlendNewDev.Activities.Roles.ManageRolesActivity;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.ScreenFlow;
import blend.androidapp.com.blend.SessionHelper;

/**
 * Adding team members from the phone's contacts: the contacts come from a contacts provider of
 * this test (registered under ContactsContract's authority, READ_CONTACTS granted), the manager
 * picks one, confirms the name, and the invitation reaches the backend; only past the subscription
 * check, which a test opens with the backend's Billing switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ManageContactsActivityTest {

    /** The phone's address book for one test: id, display name, given, family, E.164 number. */
    public static final List<String[]> CONTACTS = new ArrayList<>();

    /**
     * The current test's manager; TeamData.member and TeamData.team read this session's team after
     * the invitation.
     */
    private SessionHelper.Session manager;

    @Before
    public void setUp() {
        AppDriver.backend();
        manager = SessionHelper.newManager("Maria", "Contacts Bar " + SessionHelper.uniquePhone());
        // CONTACTS is static and read by PhoneContacts, so it is emptied before each test to keep
        // rows from an earlier test out.
        CONTACTS.clear();
        // Contact queries the app makes under ContactsContract.AUTHORITY now reach
        // PhoneContacts.query.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        // Billing's switch is static backend state; resetting it keeps a test that opened the
        // contacts screen from leaving the next test paid.
        Billing.setSubscriptionActive(false);
    }

    private ScreenFlow openTeam() {
        return ScreenFlow.start(new Intent(RuntimeEnvironment.getApplication(), ManageTeamActivity.class));
    }

    private ScreenFlow openContacts() {
        // The switch is set first so that the sync that follows reads the paid state before the
        // team screen opens.
        Billing.setSubscriptionActive(true);
        TeamData.syncSubscription();
        ScreenFlow flow = openTeam();
        // Lets the team screen load before the add button is tapped, and then lets the contacts
        // button appear before it is tapped.
        flow.run(500);
        flow.tap("fabAddNewMember");
        flow.run(300);
        flow.tap("addMemberContactsFab");
        assertNotNull("past the subscription check the contacts screen opens",
                flow.until(ManageContactsActivity.class, 3_000));
        // Waits for the first contact's display name (element 1 of its row) to appear in a row; at
        // least one CONTACTS entry is required, otherwise get(0) throws.
        assertTrue("the phone's contacts are listed: " + TeamData.screen(flow.front()),
                ScreenFlow.idleUntil(() -> contactRow(flow.front(), CONTACTS.get(0)[1]) != null, 5_000));
        return flow;
    }

    @Test
    public void invitesAContactFromThePhoneAndGoesOnToItsRoles() throws Exception {
        // The national part is kept so the backend record can be checked for it; the address book
        // stores it as "+1" plus this part.
        String national = SessionHelper.uniquePhone();
        CONTACTS.add(new String[]{"7", "Lena Park", "Lena", "Park", "+1" + national});
        // Omar is listed but never picked, so the backend must not have him.
        CONTACTS.add(new String[]{"8", "Omar Said", "Omar", "Said", "+1" + SessionHelper.uniquePhone()});
        ScreenFlow flow = openContacts();

        // Tapping the row opens the name sheet, filled from the contact's given and family names
        // (elements 2 and 3).
        contactRow(flow.front(), "Lena Park").performClick();
        // the name is confirmed in the edit sheet, filled from the address book
        DialogFragment sheet = ScreenFlow.idleUntil(() -> editSheet(flow.front()) != null, 3_000) ? editSheet(flow.front()) : null;
        // sheet stays null when no showing DialogFragment appears within 3 s, so this assertion
        // reports the failure with its message.
        assertNotNull("the name confirmation sheet opens", sheet);
        View content = sheet.getDialog().getWindow().getDecorView();
        assertEquals("Lena", ((EditText) content.findViewById(R.id.firstNameEt)).getText().toString());
        assertEquals("Park", ((EditText) content.findViewById(R.id.lastNameEt)).getText().toString());
        content.findViewById(R.id.save_tv).performClick();
        // A condition that is never true just idles 300 ms, so the save can reach the selected
        // strip.
        ScreenFlow.idleUntil(() -> false, 300);
        RecyclerView selected = flow.front().findViewById(R.id.selectedRecyclerView);
        assertTrue("the contact joins the selected strip",
                ScreenFlow.idleUntil(() -> selected.getAdapter().getItemCount() == 1, 3_000));

        // The toolbar's right action sends the invitation for the selected contacts.
        flow.tap("toolbar_right_container");
        assertNotNull("the invitation succeeds and the roles screen opens; toast: " + TeamData.lastToast(),
                flow.until(ManageRolesActivity.class, 10_000));

        JSONObject lena = TeamData.member(manager, "Lena");
        assertNotNull("the backend has the invited contact", lena);
        // The match on the national part holds whether or not the backend keeps the +1 with it.
        assertTrue(lena.toString(), lena.toString().contains(national));
        assertNull("only the picked contact is invited", TeamData.member(manager, "Omar"));
    }

    @Test
    public void addWithNoContactPickedSendsNothing() throws Exception {
        // One contact is needed so that openContacts can see a row, but none is picked.
        CONTACTS.add(new String[]{"9", "Ivo Rado", "Ivo", "Rado", "+1" + SessionHelper.uniquePhone()});
        ScreenFlow flow = openContacts();
        flow.tap("toolbar_right_container");
        flow.run(300);
        // With nothing selected, the app shows the select-at-least-one toast, stays on the
        // contacts screen, and the team keeps only the manager.
        assertEquals(flow.front().getString(R.string.select_at_least_one_member), TeamData.lastToast());
        assertTrue(flow.front() instanceof ManageContactsActivity);
        assertEquals("only the manager is in the team", 1, TeamData.team(manager).length());
    }

    @Test
    public void addingFromContactsStopsAtTheSubscriptionCheck() {
        // Unlike openContacts, this test never calls setSubscriptionActive(true).
        TeamData.syncSubscription();   // the backend answers: unpaid
        ScreenFlow flow = openTeam();
        flow.run(500);
        flow.tap("fabAddNewMember");
        flow.run(300);
        flow.tap("addMemberContactsFab");
        flow.run(500);
        assertTrue("the front screen stays the team", flow.front() instanceof ManageTeamActivity);
        // The subscription check shows a dialog instead of opening ManageContactsActivity.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the first DialogFragment whose dialog exists and is showing, or null; fragments
     * without a dialog yet are skipped.
     */
    private static DialogFragment editSheet(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns the first child row of the chooser list whose text contains the name, or null when
     * the list is absent or no row matches; only rows attached as children of the list are
     * searched.
     */
    private static View contactRow(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.chooserRecyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (TeamData.textOf(child).contains(name)) {
                return child;
            }
        }
        return null;
    }

    /** The phone's contacts provider as the app queries it: contacts, their names and their phones. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers by URI path: the phones rows, then the other data rows (names), then
            // everything else as the contact list; the phones check comes first because
            // "/data/phones" also starts with "/data".
            String path = uri.getPath();
            if (path.startsWith("/data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE});
                for (String[] k : CONTACTS) {
                    // The contact id is matched against the last selection argument only, and no
                    // arguments yields an empty cursor; for example, a last argument of "7"
                    // returns Lena's row.
                    if (args != null && k[0].equals(args[args.length - 1])) {
                        // The E.164 string serves as both the number and the normalized number,
                        // always typed as mobile.
                        c.addRow(new Object[]{k[0], k[4], k[4], ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                    }
                }
                return c;
            }
            if (path.startsWith("/data")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Data.CONTACT_ID,
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME});
                for (String[] k : CONTACTS) {
                    if (args != null && k[0].equals(args[args.length - 1])) {
                        // Name row order is id, given, family, display; for example, "7" gives
                        // Lena, Park, Lena Park.
                        c.addRow(new Object[]{k[0], k[2], k[3], k[1]});
                    }
                }
                return c;
            }
            // Any other path lists every contact with HAS_PHONE_NUMBER "1", whatever the
            // selection.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (String[] k : CONTACTS) {
                c.addRow(new Object[]{k[0], k[1], "1"});
            }
            return c;
        }

        /**
         * The provider only answers queries: getType and insert return null, and delete and update
         * change no rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
