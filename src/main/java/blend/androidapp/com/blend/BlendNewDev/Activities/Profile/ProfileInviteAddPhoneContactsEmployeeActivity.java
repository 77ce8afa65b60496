/*
 * Lets the user pick one contact from the device address book and stores that contact's phone
 * number as the phone number of the user whose id arrives in the intent. ContactsHelper reads the
 * contacts, and its filter helper narrows them by the search query. Each filtered list goes into
 * ContactsViewModel, whose LiveData feeds a vertical chooser list and a horizontal selected strip.
 * Tapping a contact in the chooser runs a chain: remove any earlier choice, pick one phone from a
 * bottom sheet if the contact has several, and ask for missing digits in an edit dialog. The
 * contact is then added to the view model. When the selected list holds exactly one entry, its
 * number is cleaned, validated and kept in the code and phone fields, which the toolbar's
 * right-hand action later writes through User and apiUpdateEmployeeProfile.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.ContactsHelpers.ContactsFilterHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.ContactsHelpers.ContactsHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Contacts.ContactsAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomListSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentEditContact;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ContactEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AddTeamManuallyViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ContactsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.InviteEmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Contact;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Phone;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.StickyHeaderItemDecoration;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

import java.util.List;

import net.obdanor.template.database.User;

import org.json.JSONObject;

public class ProfileInviteAddPhoneContactsEmployeeActivity extends ProfileBaseActivity implements ContactsAdapter.OnContactsAdapterListener {
    /**
     * Intent keys: the user id is read as a long that defaults to -1, and the invite flag is read
     * as a boolean that defaults to false; the flag only changes the toolbar label and widths.
     */
    public final static String EXTRA_USER_ID = "EXTRA_USER_ID_KEY";
    public final static String EXTRA_IS_FOR_INVITE = "EXTRA_IS_FOR_INVITE_KEY";

    private final static String TAG = ProfileInviteAddPhoneContactsEmployeeActivity.class.getSimpleName();
    /**
     * Returned from getActivityLayoutStyle.
     */
    private final static int Activity_Layout = R.layout.activity_profile_invite_add_phone_contacts_employee;

    private RelativeLayout activityMainRL;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private SearchView searchView;
    private RecyclerView selectedRecyclerView;
    private RecyclerView chooserRecyclerView;
    private RelativeLayout selectedContactsRL;

    /**
     * One sheet serves both popups; each popup replaces the sheet's data and listener before
     * opening it, so clicks reach only the listener set last.
     */
    private BottomListSheetView bottomListSheetView;

    /**
     * Both adapters hold ContactEntry items: the chooser is a vertical list with sticky headers,
     * and the selected adapter is a horizontal strip.
     */
    private ContactsAdapter selectedAdapter;
    private ContactsAdapter chooserAdapter;

    private FragmentEditContact fragmentEditContact;
    private ContactsHelper contactsHelper;

    /**
     * The contact behind the selected list when that list had exactly one entry; onContactSelected
     * removes it before adding a new one, so only one contact stays selected.
     */
    private Contact selectedContact;

    private AddTeamManuallyViewModel mAddTeamManuallyViewModel;
    private ContactsViewModel mContactsViewModel;
    private InviteEmployeesViewModel mInviteEmployeesViewModel;

    /**
     * Last values passed to validate and read by onAddUserPhoneNumber; code keeps a leading "+",
     * and both are empty whenever the selected list does not hold exactly one entry.
     */
    private String code = "";
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity through ViewModelProvider(this), so the lists survive
        // configuration changes.
        mAddTeamManuallyViewModel = new ViewModelProvider(this).get(AddTeamManuallyViewModel.class);
        mContactsViewModel = new ViewModelProvider(this).get(ContactsViewModel.class);
        mInviteEmployeesViewModel = new ViewModelProvider(this).get(InviteEmployeesViewModel.class);

        // Falls back to -1 when the extra is missing.
        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1);
        isForInvite = getIntent().getBooleanExtra(EXTRA_IS_FOR_INVITE, false);

        isInviteAddPhoneContactsEmployee = true;

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        activityMainRL = findViewById(R.id.activity_main);
        searchView = findViewById(R.id.searchView);

        selectedRecyclerView = findViewById(R.id.selectedRecyclerView);
        chooserRecyclerView = findViewById(R.id.chooserRecyclerView);
        selectedContactsRL = findViewById(R.id.selectedContactsRL);

        bottomListSheetView = findViewById(R.id.bottom_list_sheet_view);

        // Hides the contact list from UXCam session recordings.
        UXCam.occludeSensitiveView(chooserRecyclerView);

        // With dragging off, the sheet opens and closes only through setSheetState.
        bottomListSheetView.setDisableDragging(true);

        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setOnClickListener(searchViewClickListener);
        searchView.setOnQueryTextFocusChangeListener(searchFocusChangeListener);
        // Makes the root focusable so the requestFocus in onResume can take focus off the search
        // field.
        activityMainRL.setFocusableInTouchMode(true);
        selectedContactsRL.setVisibility(View.GONE);
        AppUtils.setSearchViewHintTextAndTextColors(searchView, getString(R.string.search_team_group_hint), -1, -1, FontUtils.FontStyle.MontserratMedium, 14);

        initToolbar();

        fragmentEditContact = new FragmentEditContact();

        // The activity is passed both as the context and as the OnContactsAdapterListener it
        // implements.
        chooserAdapter = new ContactsAdapter(this, chooserRecyclerViewClickListener, this);
        chooserRecyclerView.setAdapter(chooserAdapter);
        chooserRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration reads the chooser adapter to draw its section headers over the list.
        chooserRecyclerView.addItemDecoration(new StickyHeaderItemDecoration(chooserRecyclerView, chooserAdapter));

        selectedAdapter = new ContactsAdapter(this, selectedRecyclerViewClickListener, this);
        selectedRecyclerView.setAdapter(selectedAdapter);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        contactsHelper = new ContactsHelper(this);
        // Every filter result, whether from typing or from the first read, goes into the view
        // model, which then publishes the chooser data observed below.
        contactsHelper.getContactsFilterHelper().setListener(new ContactsFilterHelper.OnContactsFilterHelperListener() {
            @Override
            public void onContactsFiltered(List<Contact> filteredContacts, String query) {
                mContactsViewModel.onContactsFiltered(filteredContacts);
            }
        });
        // Once the read finishes, the full list becomes the filter's source and the current query
        // is applied at once, so text typed before the contacts arrived still narrows them.
        contactsHelper.readContactsList(new ContactsHelper.OnContactsHelperReadContactsListener() {
            @Override
            public void onContactsRead(List<Contact> contactList) {
                contactsHelper.getContactsFilterHelper().setOriginalContactList(contactList);
                contactsHelper.getContactsFilterHelper().onContactsSearch(searchView.getQuery().toString());
            }

            @Override
            public void onContactsReadError(String errMsg) {
                WidgetUtils.showToast(ProfileInviteAddPhoneContactsEmployeeActivity.this, errMsg);
            }
        });

        // Null emissions are skipped so the chooser keeps its last data.
        mContactsViewModel.getDataChooserContacts().observe(this, new Observer<List<ContactEntry>>() {
            @Override
            public void onChanged(List<ContactEntry> dataChooserContacts) {
                if (dataChooserContacts != null) {
                    chooserAdapter.refreshData(dataChooserContacts);
                }
            }
        });

        // Rebuilds the strip and, when exactly one contact is selected, derives the number to
        // validate; for example, country code "(44)" becomes "44" and then "+44", and national
        // "555 01-23" becomes "5550123".
        mContactsViewModel.getDataSelectedContacts().observe(this, new Observer<List<ContactEntry>>() {
            @Override
            public void onChanged(List<ContactEntry> dataSelectedContacts) {
                if (dataSelectedContacts != null) {
                    selectedAdapter.refreshData(dataSelectedContacts);
                    selectedContactsRL.setVisibility(dataSelectedContacts.size() == 0 ? View.GONE : View.GONE);

                    if (dataSelectedContacts.size() == 1) {
                        Contact contact = (Contact) dataSelectedContacts.get(0).getData();
                        selectedContact = contact;
                        String firstName = contact.getFirstName();
                        String lastName = contact.getLastName();
                        String display_name = contact.getDisplay_name();
                        // Relies on the selected phone being set, which holds on both paths in
                        // this class that call onContactAdded.
                        String code = contact.getSelectedPhone().getCountryCodeStr().replaceAll("\\s+", "").trim().replaceAll("[()-]", "");
                        String phone = contact.getSelectedPhone().getNationalNumberStr().replaceAll("\\s+", "").trim().replaceAll("[()-]", "");
                        // These locals shadow the fields of the same name; the fields are updated
                        // only through validate.
                        String phoneWithCode = code;
                        if (!phoneWithCode.startsWith("+")) {
                            phoneWithCode = "+" + phoneWithCode;
                        }
                        validate(phoneWithCode, phone);
                    } else {
                        // Any other count clears the stored code and phone and re-runs validation
                        // with empty strings.
                        validate("", "");
                    }

                }

            }
        });

        // Scrolls the strip to the position the view model publishes.
        mContactsViewModel.getDataSelectedContactsScrollToPos().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                if (position != null) {
                    selectedRecyclerView.scrollToPosition(position);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        contactsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }


    /**
     * Sets the toolbar up for the invite flag: "invite" or "add" as the right-hand text, with
     * container width 70 or 50. The right-hand text starts grey until validate recolors it.
     */
    private void initToolbar() {
        initializeToolbar(toolbarBackTitleTextView.getToolbar());
        initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.add_team).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(isForInvite ? R.string.invite_small : R.string.add));

        toolbarBackTitleTextView.setWidthForLeftContainer(isForInvite ? 70 : 50);
        toolbarBackTitleTextView.setWidthForRightContainer(isForInvite ? 70 : 50);
        toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(this, R.color.grey_light3));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // The action is gated by the view model's enabled check; when that check fails,
                // the user gets a toast asking them to pick a phone from contacts.
                if (mAddTeamManuallyViewModel.isInviteAddToolbarButtonEnabled()) {
                    if (isForInvite) {
                        onAddUserPhoneNumber();
                    } else {
                        onAddUserPhoneNumber();
                    }
                } else {
                    WidgetUtils.showToast(ProfileInviteAddPhoneContactsEmployeeActivity.this, getString(R.string.select_phone_from_contacts), Gravity.CENTER, Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume so the search field does not keep focus, or the selected state that
        // mirrors it, when the screen returns.
        activityMainRL.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Both submitting and every keystroke re-run the filter; returning true marks the event as
     * handled.
     */
    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            getResultsForQuery(s);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            getResultsForQuery(s);
            return true;
        }

        private void getResultsForQuery(String query) {
            contactsHelper.getContactsFilterHelper().onContactsSearch(query);
        }
    };

    private View.OnClickListener searchViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Expands the search view so a tap anywhere on it opens the text field.
            searchView.setIconified(false);
        }
    };

    private View.OnFocusChangeListener searchFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Keeps the view's selected state equal to its focus, for styling.
            searchView.setSelected(b);
        }
    };

    /**
     * Header rows do nothing. Contact rows flip their selected flag and redraw at once, then
     * either start the selection chain or remove the contact from the view model. The position
     * must lie inside the adapter's items.
     */
    private IRecyclerViewClickListener chooserRecyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (chooserAdapter != null && chooserAdapter.getItems() != null) {
                ContactEntry contactEntry = chooserAdapter.getItems().get(position);
                switch (contactEntry.getContactType()) {
                    case Header:
                        String header = (String) contactEntry.getData();
                        break;
                    case ContactChoose:
                    case ContactSelected:
                        Contact contact = (Contact) contactEntry.getData();
                        contactEntry.setSelected(!contactEntry.isSelected());
                        chooserAdapter.notifyItemChanged(position);

                        if (contactEntry.isSelected()) {
                            onContactSelected(contact, contactEntry, position);
                        } else {
                            mContactsViewModel.onContactRemoved(contact);
                        }
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Tapping a contact in the strip opens the action sheet for that contact.
     */
    private IRecyclerViewClickListener selectedRecyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (selectedAdapter != null && selectedAdapter.getItems() != null) {
                ContactEntry contactEntry = selectedAdapter.getItems().get(position);
                switch (contactEntry.getContactType()) {
                    case ContactSelected:
                    case ContactChoose:
                        Contact contact = (Contact) contactEntry.getData();
                        showPopupSelectedContactActionsSelection(contact);
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Lists the contact's phones in the sheet. Picking one stores a new Phone built from it as the
     * selected phone and runs validation. Cancel, through onCancelClick, unticks the chooser row.
     * setSheetState(true) runs after every item, so the sheet is dismissed whatever was chosen,
     * and setSheetState(false) at the end opens it.
     */
    private void showPopupPhoneSelection(ContactEntry contactEntry, int position, Contact contact) {

        bottomListSheetView.setBottomSheetData(this, BottomListSheetView.getManageContactsActivityContactPhoneListData(this, contact.getPhoneList()));
        bottomListSheetView.setListener(new BottomListSheetView.OnBottomListSheetViewClickListener() {
            @Override
            public void onItemClick(int itemPosition, BottomSheetViewEntry bottomSheetViewEntry) {
                switch (bottomSheetViewEntry.getBottomSheetListItemType()) {
                    case ContactPhoneNumber:
                        Phone phone = (Phone) bottomSheetViewEntry.getData();
                        contact.setSelectedPhone(new Phone(phone));
                        validateSelectedContactPhoneAndAddContact(contactEntry, position, contact);
                        break;

                    case ContactCancel:
                        String title = (String) bottomSheetViewEntry.getData();
                        onCancelClick();
                        break;
                }
                bottomListSheetView.setSheetState(true);
            }

            @Override
            public void onCancelClick() {
                contactEntry.setSelected(false);
                chooserAdapter.notifyItemChanged(position);
            }
        });
        bottomListSheetView.setSheetState(false);
    }

    /**
     * Offers edit name, edit number, remove and cancel. The edit dialogs get a null entry and
     * position 0 because their cancel handling touches the entry only for ADD_NUMBER, or for
     * EDIT_NAME while confirming, and neither case arises here. After a remove, the selected-list
     * observer re-validates.
     */
    private void showPopupSelectedContactActionsSelection(Contact contact) {
        bottomListSheetView.setBottomSheetData(this, BottomListSheetView.getManageContactsActivitySelectedContactActionsListData(this, contact));
        bottomListSheetView.setListener(new BottomListSheetView.OnBottomListSheetViewClickListener() {
            @Override
            public void onItemClick(int position, BottomSheetViewEntry bottomSheetViewEntry) {
                switch (bottomSheetViewEntry.getBottomSheetListItemType()) {
                    case ContactActionEditName:
                        showEditContactDialog(null, 0, contact, false, FragmentEditContact.ContactEditAction.EDIT_NAME);
                        break;

                    case ContactActionEditNumber:
                        showEditContactDialog(null, 0, contact, false, FragmentEditContact.ContactEditAction.EDIT_NUMBER);
                        break;

                    case ContactActionRemove:
                        mContactsViewModel.onContactRemoved(contact);
                        break;

                    case ContactCancel:
                        onCancelClick();
                        break;
                }
                bottomListSheetView.setSheetState(true);
            }

            @Override
            public void onCancelClick() {
            }
        });
        bottomListSheetView.setSheetState(false);
    }

    /**
     * Removes the earlier choice first, then ticks the row and passes a new Contact object.
     * Setting a selected phone on that new object leaves the chooser's Contact unchanged.
     */
    private void onContactSelected(Contact contact, ContactEntry contactEntry, int position) {
        // only one contact may be selected at a time
        if (selectedContact != null) {
            mContactsViewModel.onContactRemoved(selectedContact);
        }
        contactEntry.setSelected(true);
        chooserAdapter.notifyItemChanged(position);

        onContactNameApprovedForAddInList(new Contact(contact), contactEntry, position);
    }

    private void onContactNameApprovedForAddInList(Contact contact, ContactEntry contactEntry, int position) {
        // A contact with one phone goes straight to validation; one with several first needs a
        // choice from the sheet.
        if (!mContactsViewModel.hasContactMultiplePhones(contact)) {
            // contact has a single phone
            validateSelectedContactPhoneAndAddContact(contactEntry, position, contact);
        } else {
            // multiple phones
            showPopupPhoneSelection(contactEntry, position, contact);
        }
    }

    /**
     * Builds a new fragment for each dialog and configures it before showing it. A confirmed name
     * yields a copy, for example "Ann" and "Lee" giving the display name "Ann Lee", which
     * re-enters the phone-count step. An unconfirmed rename, an edited number and an added number
     * all go to the view model. Every caller in this class passes false for isConfirmingName.
     */
    private void showEditContactDialog(
            final ContactEntry contactEntry,
            final int position,
            Contact contact,
            boolean isConfirmingName,
            FragmentEditContact.ContactEditAction contactEditAction) {

        fragmentEditContact = new FragmentEditContact();
        fragmentEditContact.closeDialogPopup();
        fragmentEditContact.setContactEditAction(contactEditAction);
        fragmentEditContact.setContact(contact);
        fragmentEditContact.setConfirmingName(isConfirmingName);
        fragmentEditContact.setListener(new FragmentEditContact.OnEditContactListener() {
            @Override
            public void onContactNameEdited(String firstName, String lastName, boolean isConfirming) {
                if (isConfirming) {
                    Contact fixedContact = new Contact(contact);
                    fixedContact.setDisplay_name(firstName + " " + lastName);
                    fixedContact.setFirstName(firstName);
                    fixedContact.setLastName(lastName);
                    onContactNameApprovedForAddInList(fixedContact, contactEntry, position);
                } else {
                    mContactsViewModel.onContactNameRenamed(contact, firstName, lastName);
                }
            }

            @Override
            public void onContactPhoneNumberEdited(String newPhoneCountryCode, String newPhoneNationalNumber, String newPhoneNumber) {
                mContactsViewModel.onContactPhoneEdited(contact, newPhoneCountryCode, newPhoneNationalNumber);
            }

            @Override
            public void onContactPhoneNumberAdded(String newPhoneCountryCode, String newPhoneNationalNumber, String newPhoneNumber) {
                // Writes the entered digits into the selected phone before the contact is added,
                // because the selected-list observer reads these strings.
                contact.getSelectedPhone().setCountryCodeStr(newPhoneCountryCode);
                contact.getSelectedPhone().setNationalNumberStr(newPhoneNationalNumber);
                mContactsViewModel.onContactAdded(contact);
            }

            @Override
            public void onDialogCancelled() {
                // Cancelling an added number, or a name being confirmed, unticks the chooser row
                // so no tick stays on a contact that was never added.
                switch (contactEditAction) {
                    case EDIT_NAME:
                        if (isConfirmingName) {
                            contactEntry.setSelected(false);
                            chooserAdapter.notifyItemChanged(position);
                        }
                        break;

                    case ADD_NUMBER:
                        contactEntry.setSelected(false);
                        chooserAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });
        fragmentEditContact.show(getSupportFragmentManager(), fragmentEditContact.getTag());
    }

    /**
     * Dismisses the edit dialog if one has been created.
     */
    private void closeEditContactDialog() {
        if (fragmentEditContact != null) {
            fragmentEditContact.closeDialogPopup();
        }
    }

    /**
     * A zero country code or national number means the number is missing parts, so the user is
     * asked for them. Otherwise the numeric parts become strings, for example 44 and 2079460000
     * become "44" and "2079460000", and the contact is added.
     */
    private void validateSelectedContactPhoneAndAddContact(ContactEntry contactEntry, int position, final Contact contact) {
        if (contact.getSelectedPhone().getCountryCode() == 0
                || contact.getSelectedPhone().getNationalNumber() == 0) {
            /*
             * Invalid phoneNumber -> show edit dialog to ask for missing country code and/or phone number
             */
            showEditContactDialog(
                    contactEntry,
                    position,
                    contact,
                    false,
                    FragmentEditContact.ContactEditAction.ADD_NUMBER);
        } else {
            contact.getSelectedPhone().setCountryCodeStr(String.valueOf(contact.getSelectedPhone().getCountryCode()));
            contact.getSelectedPhone().setNationalNumberStr(String.valueOf(contact.getSelectedPhone().getNationalNumber()));
            mContactsViewModel.onContactAdded(contact);
        }
    }

    /**
     * Stores the values for onAddUserPhoneNumber and recolors the toolbar text according to the
     * view model's validity check.
     */
    private void validate(String countryCode, String phoneNumber) {
        code = countryCode;
        phone = phoneNumber;
        setToolbarButtonEnabledState(mAddTeamManuallyViewModel.isUserPhoneNumberValid(countryCode, phoneNumber));
    }

    /**
     * Only changes the color, white when valid and light grey otherwise; whether a click proceeds
     * is decided separately by isInviteAddToolbarButtonEnabled.
     */
    private void setToolbarButtonEnabledState(boolean isValidated) {
        toolbarBackTitleTextView.setToolbarRightTextColor(ContextCompat.getColor(this, isValidated ? R.color.white : R.color.grey_light3));
    }

    /**
     * Cleans the stored values again and drops one leading "+", so "+44" becomes "44"; an empty
     * code is left as it is. Then it saves the number locally, reloads the user and passes the
     * user with an empty JSON object to apiUpdateEmployeeProfile.
     */
    private void onAddUserPhoneNumber() {
        String countryCode = code.replaceAll("\\s+", "").trim().replaceAll("[()-]", "");
        String phoneNumber = phone.replaceAll("\\s+", "").trim().replaceAll("[()-]", "");
        if (!TextUtils.isEmpty(countryCode)) {
            if (countryCode.startsWith("+")) {
                countryCode = countryCode.substring(1);
            }
        }
        User.updatePhoneNumber(userId, countryCode, phoneNumber);
        User user = User.getUser(userId);
        JSONObject profileJsonobject = new JSONObject();

        apiUpdateEmployeeProfile(user, profileJsonobject);

    }
}
