/*
 * Lets the user pick device contacts and invite them as team members in a single request. Contacts
 * read by ContactsHelper are filtered by the search query and handed to ContactsViewModel, whose
 * live data drive two ContactsAdapter lists: a vertical chooser with sticky headers and a
 * horizontal strip of chosen contacts. Choosing a contact runs a chain of dialogs before the view
 * model adds it: name confirmation, then a phone pick when the contact has several numbers, then
 * number entry when the country code or number is zero. The toolbar's right text asks the view
 * model for the final list. That list is cleaned into BlendReqInviteEmployee items and posted
 * through InviteEmployeesViewModel, and on success the returned user ids go to the manage roles
 * screen.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Contacts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.ContactsHelpers.ContactsFilterHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.ContactsHelpers.ContactsHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Contacts.ContactsAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomListSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchViews.InviteSmsSwitchView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentEditContact;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.InviteEmployees.BlendReqInviteEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ContactEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ContactsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.InviteEmployeesViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Contact;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Phone;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.StickyHeaderItemDecoration;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;

/**
 * Both adapters get this activity as their OnContactsAdapterListener, and each also gets its own
 * click listener, so taps on the chooser and taps on the strip lead to different flows.
 */
public class ManageContactsActivity extends BaseActivity implements ContactsAdapter.OnContactsAdapterListener{

    private final static String TAG = "ManageContactsActivity";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Request & Result Codes for Activity. These are unique identifies used to get the Activity result.

    private final static int Activity_Invite_Team_Start_Now = 132;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Interface views variables.

    private RelativeLayout activityMainRL;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    /**
     * Its checked state is copied into inviteWithSmsSwitchIsOn, which onInviteMembers reads when
     * it builds each request item.
     */
    private InviteSmsSwitchView inviteSmsSwitchView;
    private RelativeLayout selectedContactsRL;
    private SearchView searchView;
    private RecyclerView selectedRecyclerView;
    private RecyclerView chooserRecyclerView;
    /**
     * One sheet serves both the phone-pick popup and the selected-contact actions popup. Each
     * popup replaces the sheet's data and listener before showing it, so only the most recently
     * set listener receives clicks.
     */
    private BottomListSheetView bottomListSheetView;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Data variables.

    private boolean inviteWithSmsSwitchIsOn = true;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Helper variables.

    private ContactsViewModel mContactsViewModel;
    private InviteEmployeesViewModel mInviteEmployeesViewModel;
    /**
     * Reads the device contacts and owns the ContactsFilterHelper. The helper's original list is
     * the total shown in the toolbar description, and permission results are forwarded to it.
     */
    private ContactsHelper ch;
    /**
     * A new instance is created on every showEditContactDialog call, so this field always refers
     * to the last dialog built.
     */
    private FragmentEditContact fragmentEditContact;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Recycler adapters

    private ContactsAdapter chooserAdapter;
    /**
     * Backs the horizontal strip of chosen contacts. Tapping a strip entry opens the actions popup
     * instead of toggling the entry.
     */
    private ContactsAdapter selectedAdapter;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Activity specific variables.

    private final static int Activity_Layout = R.layout.activity_manage_contacts;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Activity Override methods.

    @Override
    public int getActivityLayoutStyle() {
        // Supplies activity_manage_contacts as this screen's layout to the base class.
        return Activity_Layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Initialize VIEW-MODEL.

        mContactsViewModel = new ViewModelProvider(this).get(ContactsViewModel.class);
        // Both view models are obtained with ViewModelProvider(this), so they are scoped to this
        // activity and kept across configuration changes.
        mInviteEmployeesViewModel = new ViewModelProvider(this).get(InviteEmployeesViewModel.class);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Initialize views.

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        activityMainRL = findViewById(R.id.activity_main);
        inviteSmsSwitchView = findViewById(R.id.inviteSmsSwitchView);
        searchView = findViewById(R.id.searchView);
        selectedRecyclerView = findViewById(R.id.selectedRecyclerView);
        chooserRecyclerView = findViewById(R.id.chooserRecyclerView);
        selectedContactsRL = findViewById(R.id.selectedContactsRL);
        bottomListSheetView = findViewById(R.id.bottom_list_sheet_view);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Occlude views for screenshots.

        UXCam.occludeSensitiveView(chooserRecyclerView);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Initialize views properties.

        bottomListSheetView.setDisableDragging(true);

        inviteSmsSwitchView.setVisibility(View.VISIBLE);
        inviteSmsSwitchView.setSwitchBackgroundHeightDps(20);
        // The switch starts from the field's default of true, so the switch and the flag agree
        // before any user change.
        inviteSmsSwitchView.setSwitchChecked(inviteWithSmsSwitchIsOn);
        inviteSmsSwitchView.setInviteSmsText(getString(R.string.send_sms_to_invite_members));
        inviteSmsSwitchView.setListener(new InviteSmsSwitchView.OnInviteSmsSwitchViewListener() {
            @Override
            public void onSwitchStateChanged(boolean isChecked) {
                // Keeps the flag in step with every toggle, so the value read at invite time is
                // the switch state at that moment.
                inviteWithSmsSwitchIsOn = isChecked;
            }
        });

        // Both typing and submitting rerun the same contact filter.
        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setOnClickListener(searchViewClickListener);
        searchView.setOnQueryTextFocusChangeListener(searchFocusChangeListener);
        // Lets the root layout take focus, so that onResume can pull focus away from the search
        // view.
        activityMainRL.setFocusableInTouchMode(true);
        // Stays hidden until the selected-contacts observer sees at least one entry.
        selectedContactsRL.setVisibility(View.GONE);
        AppUtils.setSearchViewHintTextAndTextColors(searchView,
                getString(R.string.search_team_group_hint),
                Color.WHITE,
                Color.WHITE, FontUtils.FontStyle.MontserratMedium, 14.0f);

        initToolbar();

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Setup Recycler to show Contacts list.

        fragmentEditContact = new FragmentEditContact();

        chooserAdapter = new ContactsAdapter(this, chooserRecyclerViewClickListener, this);
        chooserRecyclerView.setAdapter(chooserAdapter);
        chooserRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chooserRecyclerView.addItemDecoration(new StickyHeaderItemDecoration(chooserRecyclerView, chooserAdapter));

        selectedAdapter = new ContactsAdapter(this, selectedRecyclerViewClickListener, this);
        selectedRecyclerView.setAdapter(selectedAdapter);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Setup Contacts filter helper.

        ch = new ContactsHelper(this);
        // Filter results go to the view model, not to the adapter. The chooser adapter is
        // refreshed only by the observer of getDataChooserContacts.
        ch.getContactsFilterHelper().setListener(new ContactsFilterHelper.OnContactsFilterHelperListener() {
            @Override
            public void onContactsFiltered(List<Contact> contacts, String query) {
                // The query argument is not used here, because the view model needs only the
                // filtered contacts.
                mContactsViewModel.onContactsFiltered(contacts);
            }
        });
        // The read reports either the full contact list or an error message. Permission results
        // for it arrive through onRequestPermissionsResult.
        ch.readContactsList(new ContactsHelper.OnContactsHelperReadContactsListener() {
            @Override
            public void onContactsRead(List<Contact> contacts) {
                // The full list becomes the filter's base list and also the total used in the
                // toolbar description.
                ch.getContactsFilterHelper().setOriginalContactList(contacts);
                // Reapplies whatever query is already in the search view, so text typed before the
                // read finished is still honoured. With no text the query is the empty string.
                ch.getContactsFilterHelper().onContactsSearch(searchView.getQuery().toString());
            }

            @Override
            public void onContactsReadError(String message) {
                // A read error only shows a toast, and the lists stay as they were.
                WidgetUtils.showToast(ManageContactsActivity.this, message);
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Observe Chooser Contact list.

        mContactsViewModel.getDataChooserContacts().observe(this, new Observer<List<ContactEntry>>() {
            @Override
            public void onChanged(List<ContactEntry> contactEntries) {
                // Null emissions are ignored, so the adapter keeps its last list.
                if (contactEntries != null){
                    // Update chooser contacts adapter.
                    chooserAdapter.refreshData(contactEntries);
                }
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Observe Selected Contact list.

        mContactsViewModel.getDataSelectedContacts().observe(this, new Observer<List<ContactEntry>>() {
            @Override
            public void onChanged(List<ContactEntry> contactEntries) {
                // For example, 3 chosen entries out of 120 read contacts produce "3 of 120
                // selected", built from the of and selected strings. An empty list hides the strip
                // container.
                if (contactEntries != null){
                    selectedAdapter.refreshData(contactEntries);

                    ///////////////////////////////////////////////////////////////////////////////////////////////////////
                    // Update selected contacts container visibility.

                    selectedContactsRL.setVisibility(contactEntries.size() == 0 ?
                            View.GONE : View.VISIBLE);

                    ///////////////////////////////////////////////////////////////////////////////////////////////////////
                    // Update toolbar description.

                    toolbarBackTitleTextView.setToolbarDesc(contactEntries.size() + " " +
                            getString(R.string.of) + " " +
                            ch.getContactsFilterHelper().getOriginalContactList().size() + " " +
                            getString(R.string.selected));
                }
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Observe Selected Contact scroll to pos.

        mContactsViewModel.getDataSelectedContactsScrollToPos().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Scrolls the strip to whatever index the view model emits, and ignores null.
                if (integer != null){
                    selectedRecyclerView.scrollToPosition(integer);
                }
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        // Final Selected Contacts.

        mContactsViewModel.getFinalSelectedContacts().observe(this, new Observer<List<Contact>>() {
            // Emits after the toolbar Add text calls onDoneClick. A null value does nothing, an
            // empty list shows a toast, and a non-empty list starts the invite.
            @Override
            public void onChanged(List<Contact> contacts) {
                if (contacts != null){
                    if (contacts.size() > 0){
                        onInviteMembers(contacts);
                    }else{
                        WidgetUtils.showToast(ManageContactsActivity.this, getString(R.string.select_at_least_one_member));
                    }

                }
            }
        });
    }

    /**
     * Permission results are forwarded to ch, which is created in onCreate, so it must exist
     * before any result arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to helpers
        ch.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus to the root layout each time the screen resumes, so the search view does not
        // hold it.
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Private methods - Mechanics to support the Activity view & logic.

    private void initToolbar(){
        // The toolbar setup goes through the base class first, with scrolling flags turned off.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        // The title is upper-cased in the current locale's rules through toUpperCase.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.add_members).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.add));
        toolbarBackTitleTextView.setHeightForLeftContainer(30);
        toolbarBackTitleTextView.setHeightForRightContainer(30);

        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // Starts empty, and the selected-contacts observer fills it with the selected count once
        // the view model emits.
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // Only asks the view model for the final list. The invite itself starts from the
                // getFinalSelectedContacts observer.
                mContactsViewModel.onDoneClick();
            }
        });
    }

    /**
     * Fills the shared sheet with entries built from the contact's phone list. The contact's entry
     * and position are kept so that a cancel can clear that chooser row.
     */
    private void showPopupPhoneSelection(final ContactEntry contactEntry, final int position, final Contact contact){
        bottomListSheetView.setBottomSheetData(this, BottomListSheetView.getManageContactsActivityContactPhoneListData(this, contact.getPhoneList()));
        bottomListSheetView.setListener(new BottomListSheetView.OnBottomListSheetViewClickListener() {
            @Override
            public void onItemClick(int pos, BottomSheetViewEntry entry) {
                switch (entry.getBottomSheetListItemType()){
                    case ContactPhoneNumber:
                        Phone data = (Phone) entry.getData();
                        // A copy of the picked phone becomes the selected phone. Validation may
                        // still ask for a number if its country code or national number is zero.
                        contact.setSelectedPhone(new Phone(data));
                        validateSelectedContactPhoneAndAddContact(contactEntry, position, contact);
                        break;
                    case ContactCancel:
                        String cancel = (String) entry.getData();
                        // The cancel item reuses the listener's own onCancelClick, which clears
                        // the chooser row's selection.
                        onCancelClick();
                        break;
                    default:
                        break;
                }
                // Called with true after any item is handled, whether a phone, cancel or other
                // type.
                bottomListSheetView.setSheetState(true);
            }

            @Override
            public void onCancelClick() {
                // The row was marked selected when tapped, so cancelling must clear the flag and
                // redraw that row, or it would appear chosen without being added.
                contactEntry.setSelected(false);
                chooserAdapter.notifyItemChanged(position);
            }
        });
        bottomListSheetView.setSheetState(false);
    }

    /**
     * Actions for a contact already in the strip are edit name, edit number, remove and cancel.
     * The edit dialogs receive a null entry and position 0, which is allowed because their cancel
     * paths never touch the entry.
     */
    private void showPopupSelectedContactActionsSelection(final Contact contact){

        bottomListSheetView.setBottomSheetData(this, BottomListSheetView.getManageContactsActivitySelectedContactActionsListData(this, contact));
        bottomListSheetView.setListener(new BottomListSheetView.OnBottomListSheetViewClickListener() {
            @Override
            public void onItemClick(int position, BottomSheetViewEntry entry) {
                switch (entry.getBottomSheetListItemType()){
                    case ContactActionEditName:
                        // isConfirmingName is false, so the result is treated as a rename of the
                        // existing contact, not as a new addition.
                        showEditContactDialog(null, 0, contact, false, FragmentEditContact.ContactEditAction.EDIT_NAME);
                        break;
                    case ContactActionEditNumber:
                        showEditContactDialog(null, 0, contact, false, FragmentEditContact.ContactEditAction.EDIT_NUMBER);
                        break;
                    case ContactActionRemove:
                        // Removal goes only through the view model, and the lists follow from its
                        // next emissions.
                        mContactsViewModel.onContactRemoved(contact);
                        break;
                    case ContactCancel:
                        onCancelClick();
                        break;
                    default:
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

    private void onContactSelected(Contact contact, ContactEntry contactEntry, int position){

        // Every chooser selection starts with a name confirmation, in EDIT_NAME mode with
        // isConfirmingName true.
        showEditContactDialog(contactEntry, position, contact, true, FragmentEditContact.ContactEditAction.EDIT_NAME);
    }

    private void onContactNameApprovedForAddInList(Contact contact, ContactEntry contactEntry, int position){

        // A contact with a single phone skips the phone popup and goes straight to validation.
        if (!mContactsViewModel.hasContactMultiplePhones(contact)){
            validateSelectedContactPhoneAndAddContact(contactEntry, position, contact);
        }else{
            showPopupPhoneSelection(contactEntry, position, contact);
        }
    }

    private void showEditContactDialog(final ContactEntry contactEntry,
                                       final int position,
                                       final Contact contact,
                                       final boolean isConfirmingName,
                                       final FragmentEditContact.ContactEditAction contactEditAction){

        // A fresh dialog is built for each call and configured with the action, contact and
        // confirming flag before show.
        fragmentEditContact = new FragmentEditContact();
        fragmentEditContact.closeDialogPopup();
        fragmentEditContact.setContactEditAction(contactEditAction);
        fragmentEditContact.setContact(contact);
        fragmentEditContact.setConfirmingName(isConfirmingName);

        fragmentEditContact.setListener(new FragmentEditContact.OnEditContactListener() {
            @Override
            public void onContactNameEdited(String firstName, String lastName, boolean isConfirmingName) {

                // Confirmation works on a copy of the contact, leaving the object inside the
                // chooser entry unchanged. For example, first name "A" and last name "B" give the
                // display name "A B".
                if (isConfirmingName){
                    Contact newContact = new Contact(contact);
                    newContact.setDisplay_name(firstName + " " + lastName);
                    newContact.setFirstName(firstName);
                    newContact.setLastName(lastName);
                    onContactNameApprovedForAddInList(newContact, contactEntry, position);
                }else{
                    // A rename of an already added contact is handled by the view model.
                    mContactsViewModel.onContactNameRenamed(contact, firstName, lastName);
                }
            }

            @Override
            public void onContactPhoneNumberEdited(String selectedPhoneStr, String selectedCode, String phoneId) {
                // Passes the new number string and code to the view model. phoneId is not used.
                mContactsViewModel.onContactPhoneEdited(contact, selectedPhoneStr, selectedCode);
            }

            @Override
            public void onContactPhoneNumberAdded(String selectedPhoneStr, String code, String phoneId) {
                // Stores the two strings reported by the dialog on the selected phone and adds the
                // contact directly, without the zero check in
                // validateSelectedContactPhoneAndAddContact.
                contact.getSelectedPhone().setCountryCodeStr(selectedPhoneStr);
                contact.getSelectedPhone().setNationalNumberStr(code);
                mContactsViewModel.onContactAdded(contact);
            }

            @Override
            public void onDialogCancelled() {

                // Only EDIT_NAME while confirming, and ADD_NUMBER, undo the chooser selection.
                // Both are reached only from a chooser tap, where contactEntry is not null. Edits
                // from the strip fall into the other cases and leave the entry alone.
                switch (contactEditAction){
                    case EDIT_NAME:
                        if (isConfirmingName){
                            contactEntry.setSelected(false);
                            chooserAdapter.notifyItemChanged(position);
                        }
                        break;
                    case ADD_NUMBER:
                        contactEntry.setSelected(false);
                        chooserAdapter.notifyItemChanged(position);
                        break;
                    default:
                        break;
                }
            }
        });
        // Shown with the fragment's own tag on the activity's support fragment manager.
        fragmentEditContact.show(getSupportFragmentManager(), fragmentEditContact.getTag());
    }

    /**
     * Closes the dialog most recently created by showEditContactDialog, if one was ever created.
     */
    private void closeEditContactDialog(){
        if (fragmentEditContact != null){
            fragmentEditContact.closeDialogPopup();
        }
    }

    /**
     * The entry and position are passed on so that cancelling the number dialog can clear the
     * chooser row.
     */
    private void validateSelectedContactPhoneAndAddContact(final ContactEntry contactEntry, final int position, final Contact contact){

        // A zero country code or a zero national number counts as no usable number, so the user is
        // asked to add one instead.
        if (contact.getSelectedPhone().getCountryCode() == 0 ||
                contact.getSelectedPhone().getNationalNumber() == 0){
            showEditContactDialog(contactEntry, position, contact, false, FragmentEditContact.ContactEditAction.ADD_NUMBER);
        }else{
            // Copies the numeric values into their string fields, which onInviteMembers reads
            // later. For example, 44 and 2079460000 become "44" and "2079460000".
            contact.getSelectedPhone().setCountryCodeStr(String.valueOf(contact.getSelectedPhone().getCountryCode()));
            contact.getSelectedPhone().setNationalNumberStr(String.valueOf(contact.getSelectedPhone().getNationalNumber()));
            mContactsViewModel.onContactAdded(contact);
        }
    }

    /**
     * Both callbacks return true to mark the event as handled.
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

        private void getResultsForQuery(String query){
            ch.getContactsFilterHelper().onContactsSearch(query);
        }
    };

    private View.OnClickListener searchViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap anywhere on the search view expands it, not only a tap on its icon.
            searchView.setIconified(false);
        }
    };

    private View.OnFocusChangeListener searchFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Mirrors focus into the view's selected state.
            searchView.setSelected(hasFocus);
        }
    };

    /**
     * Builds one request item per usable contact. Contacts that are null, lack a selected phone,
     * or lack either phone string are skipped.
     */
    private void onInviteMembers(final List<Contact> finalSelectedContacts){

        List<BlendReqInviteEmployee> blendReqInviteEmployees = new ArrayList<>();
        for (Contact contact : finalSelectedContacts){

            if (contact != null &&
                    contact.getSelectedPhone() != null &&
                    contact.getSelectedPhone().getCountryCodeStr() != null &&
                    contact.getSelectedPhone().getNationalNumberStr() != null){

                String firstName = contact.getFirstName();
                String lastName = contact.getLastName();
                String display_Name = contact.getDisplay_name();

                // Removes whitespace and then the characters ( ) and -, so "(020) 7946-0000"
                // becomes "02079460000".
                String countryCodeStr = contact.getSelectedPhone().getCountryCodeStr().replaceAll("\\s+","").trim().replaceAll("[()-]","");
                String nationalNumberStr = contact.getSelectedPhone().getNationalNumberStr().replaceAll("\\s+","").trim().replaceAll("[()-]","");

                // Validate that the Country code has the correct format.
                if (!countryCodeStr.startsWith("+")){
                    // For example, "44" becomes "+44", while "+1" is left unchanged.
                    countryCodeStr = "+"+countryCodeStr;
                }

                // The negation of the SMS switch is passed, together with an empty list as the
                // last argument.
                BlendReqInviteEmployee item = new BlendReqInviteEmployee(
                        firstName,
                        lastName,
                        countryCodeStr,
                        nationalNumberStr,
                        !inviteWithSmsSwitchIsOn,
                        new ArrayList<>());

                blendReqInviteEmployees.add(item);
            }
        }

        // If every contact was skipped, no request is sent and only the error toast appears.
        if (blendReqInviteEmployees.size() > 0){
            apiPostInviteMultipleEmployees(blendReqInviteEmployees);
        }else{
            // Show error
            WidgetUtils.showToast(this, getString(R.string.invite_members_error));
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // ApiPost -> Invite multiple employees.

    private void apiPostInviteMultipleEmployees(List<BlendReqInviteEmployee> blendReqInviteEmployees) {

        // Each call observes the LiveData returned for this request. LOADING shows the progress
        // dialog, while SUCCESS and ERROR hide it. Only emissions with the NETWORK data source are
        // handled, and any other source or status is ignored.
        mInviteEmployeesViewModel.apiPostInviteMultipleEmployees(blendReqInviteEmployees)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> listResource) {
                        if (listResource != null) {
                            switch (listResource.dataSource) {
                                case NETWORK:
                                    switch (listResource.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;
                                        case SUCCESS:
                                            hideBlendDialog();
                                            // On success the results are read as a list of User. A
                                            // null data or results value only hides the dialog.
                                            if (listResource.data != null && listResource.data.getResults() != null) {
                                                List<User> employeeUserResponses = (List<User>) listResource.data.getResults();
                                                if (employeeUserResponses != null && employeeUserResponses.size() > 0) {

                                                    // Get User ids to be added in Roles.
                                                    List<Long> invitedUserIds = new ArrayList<>();
                                                    // Ids are collected in response order. They are
                                                    // passed to
                                                    // userConfigViewModel.onInvitedUsersFromContacts and
                                                    // then to the manage roles screen.
                                                    for (User user : employeeUserResponses){
                                                        invitedUserIds.add(user.getId());
                                                    }

                                                    // Refresh local invited users ids.
                                                    userConfigViewModel.onInvitedUsersFromContacts(invitedUserIds);

                                                    // Go to manage roles activity.
                                                    NavigatorHelper.navigateToManageRolesActivity(ManageContactsActivity.this, invitedUserIds);

                                                }else {
                                                    // An empty user list shows a sync error toast and
                                                    // does not navigate.
                                                    WidgetUtils.showToast(ManageContactsActivity.this, getString(R.string.sync_error_of_my_invited_team));
                                                }
                                            }
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            // On error the results payload is taken as the
                                            // Throwable. It stays null when data or results are
                                            // absent, and even then it is passed to
                                            // RetrofitHelper, whose listener shows only the error
                                            // text.
                                            Throwable throwable = null;
                                            if (listResource.data != null && listResource.data.getResults() != null) {
                                                throwable = (Throwable) listResource.data.getResults();
                                            }
                                            RetrofitHelper.checkForRetrofitError(ManageContactsActivity.this, throwable, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int error_code, String error_text, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable th, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(ManageContactsActivity.this, error_text);
                                                }
                                            });
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Listeners.

    private IRecyclerViewClickListener chooserRecyclerViewClickListener = new IRecyclerViewClickListener() {
        // Header rows do nothing. Contact rows toggle their selected flag before any dialog opens,
        // so the row looks selected while the dialogs run, and every cancel path clears it again.
        @Override
        public void onClick(View view, int pos) {

            // pos is used directly as an index into the adapter's items, so it must match the
            // adapter's current list.
            if (chooserAdapter != null && chooserAdapter.getItems() != null){

                ///////////////////////////////////////////////////////////////////////////////////////////////////////
                // Get clicked contact entry.

                final   ContactEntry contactEntry = chooserAdapter.getItems().get(pos);

                switch (contactEntry.getContactType()){
                    case Header:
                        String header = (String) contactEntry.getData();
                        break;
                    case ContactChoose:
                    case ContactSelected:
                        final Contact contact = (Contact) contactEntry.getData();

                        ///////////////////////////////////////////////////////////////////////////////////////////////////////
                        // Toggle contact selection.

                        contactEntry.setSelected(!contactEntry.isSelected());
                        // Redraws only the tapped row.
                        chooserAdapter.notifyItemChanged(pos);

                        // A row that becomes selected starts the add flow. A row that becomes
                        // unselected removes the contact through the view model.
                        if (contactEntry.isSelected()){

                            ///////////////////////////////////////////////////////////////////////////////////////////////////////
                            // Handle contact selection.

                            onContactSelected(contact, contactEntry, pos);
                        }else{
                            ///////////////////////////////////////////////////////////////////////////////////////////////////////
                            // Handle the removal of a contact.

                            mContactsViewModel.onContactRemoved(contact);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    private IRecyclerViewClickListener selectedRecyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int pos) {

            // Strip taps on contact entries open the actions popup for that contact. Other entry
            // types are ignored.
            if (selectedAdapter != null && selectedAdapter.getItems() != null){

                ///////////////////////////////////////////////////////////////////////////////////////////////////////
                // Get clicked contact entry info.

                final   ContactEntry contactEntry = selectedAdapter.getItems().get(pos);

                switch (contactEntry.getContactType()){
                    case ContactChoose:
                    case ContactSelected:
                        final Contact contact = (Contact) contactEntry.getData();
                        showPopupSelectedContactActionsSelection(contact);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Handles results from the screen matched by request code 132, Activity_Invite_Team_Start_Now.
     * When that screen returns RESULT_OK, this activity hides the keyboard and finishes with
     * RESULT_OK as well, passing the success to its own caller. Any other result is left to the
     * base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Listen to Start Now Activity result to handle the Finish Activity Intent.
        if (resultCode == RESULT_OK && requestCode == Activity_Invite_Team_Start_Now)
        {
            hideKeyboardIfOpened();
            setResult(RESULT_OK);
            finish();
        }
    }
}
