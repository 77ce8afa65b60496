/*
 * Keeps the state of a contact picker, which has a chooser list of filtered contacts grouped under
 * letter headers and a separate list of picked contacts. onContactsFiltered rebuilds the chooser
 * and marks each row by looking its id up in selectedContactsMap, so picks survive refiltering.
 * The add, remove, rename and phone-edit handlers change the picked list and map together and
 * republish them, and onDoneClick emits the final Contact list. The getters create each LiveData
 * on first use, and every update goes through setValue, which LiveData allows only on the main
 * thread.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Contacts.ContactsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ContactEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Contact;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Phone;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactsViewModel extends BaseViewModel {

    /**
     * Keyed by contact id and holding the same ContactEntry objects as selectedContacts; insertion
     * order is kept, so onDoneClick returns contacts in the order they were first picked.
     */
    private LinkedHashMap<String,ContactEntry> selectedContactsMap=new LinkedHashMap<>();
    /**
     * onContactAdded appends here without checking the id, so one id can appear twice in this list
     * while the map keeps only the latest entry.
     */
    private List<ContactEntry> selectedContacts=new ArrayList<>();
    /**
     * Last list built by onContactsFiltered, with Header and ContactChoose entries mixed;
     * onContactRemoved searches it to clear a row's flag.
     */
    private List<ContactEntry> chooserContacts=new ArrayList<>();

    private MutableLiveData<List<ContactEntry>> dataSelectedContacts;
    private MutableLiveData<Integer> dataSelectedContactsScrollToPos;
    private MutableLiveData<List<ContactEntry>> dataChooserContacts;
    private MutableLiveData<List<Contact>> finalSelectedContacts;

    public ContactsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Seeded with an empty list, so chooser observers never receive null.
     */
    public MutableLiveData<List<ContactEntry>> getDataChooserContacts() {
        if(dataChooserContacts==null){
            dataChooserContacts=new MutableLiveData<>();
            dataChooserContacts.setValue(new ArrayList<>());
        }
        return dataChooserContacts;
    }

    public MutableLiveData<List<ContactEntry>> getDataSelectedContacts() {
        if(dataSelectedContacts==null){
            dataSelectedContacts=new MutableLiveData<>();
            dataSelectedContacts.setValue(new ArrayList<>());
        }
        return dataSelectedContacts;
    }

    /**
     * Starts as null, so an observer can tell that onDoneClick has not run yet apart from a run
     * with nothing picked.
     */
    public MutableLiveData<List<Contact>> getFinalSelectedContacts() {
        if(finalSelectedContacts==null){
            finalSelectedContacts=new MutableLiveData<>();
            finalSelectedContacts.setValue(null);
        }
        return finalSelectedContacts;
    }

    public MutableLiveData<Integer> getDataSelectedContactsScrollToPos() {
        if(dataSelectedContactsScrollToPos==null){
            dataSelectedContactsScrollToPos=new MutableLiveData<>();
            dataSelectedContactsScrollToPos.setValue(null);
        }
        return dataSelectedContactsScrollToPos;
    }

    /**
     * Adds a header whenever a contact's first letter differs from the previous contact's. Letters
     * are compared only with the previous contact, so the input must be sorted by name: Anna,
     * Adam, Bob, Alex yields headers A, B, A. A null or empty input publishes an empty list.
     */
    public void onContactsFiltered(List<Contact> filteredContacts){
        List<ContactEntry> contactEntries = new ArrayList<>();

        if(filteredContacts!=null && filteredContacts.size()>0) {
            String lastHeader = "";
            for(Contact contact:filteredContacts){
                //Add contact headers
                String header = getHeaderForContact(contact);
                if(!lastHeader.equals(header)){
                    ContactEntry contactEntry = new ContactEntry(header,String.class, ContactEntry.ContactType.Header);
                    contactEntry.setLayoutIdWithHolder(R.layout.list_item_contacts_header, ContactsAdapter.ContactHeaderViewHolder.class);
                    contactEntries.add(contactEntry);
                    lastHeader=header;
                }
                //Add contact
                boolean isSelected=isContactSelected(contact);
                // The selection is read before this call, which changes the caller's Contact and
                // resets its selected phone on every refilter.
                contact=setInitialSelectedPhone(contact);
                ContactEntry contactEntry = new ContactEntry(contact,Contact.class, ContactEntry.ContactType.ContactChoose);
                contactEntry.setLayoutIdWithHolder(R.layout.list_item_contacts_choose, ContactsAdapter.ContactChooseViewHolder.class);
                contactEntry.setSelected(isSelected);
                contactEntries.add(contactEntry);
            }
        }
        chooserContacts=new ArrayList<>(contactEntries);
        getDataChooserContacts().setValue(chooserContacts);
    }

    /**
     * Returns the upper-cased first character of the trimmed display name, so "  bob" gives "B". A
     * null contact or a name that is empty after trimming gives a single space, so such contacts
     * share one blank header.
     */
    private String getHeaderForContact(Contact contact){
        String firstLetter=" ";
        if(contact!=null){
            String name= Util.getEmptyOrWithValueString(contact.getDisplay_name()).trim();
            if(!TextUtils.isEmpty(name) && name.length()>0){
                firstLetter = name.substring(0,1).toUpperCase();
            }
        }
        return firstLetter;
    }

    /**
     * Stores a new Contact built from the argument, so later changes to the picked entry go to
     * that instance. The chooser row's selected flag is not touched here.
     */
    public void onContactAdded(Contact contact){
        //Add contact in selected contacts
        ContactEntry contactEntry = new ContactEntry(new Contact(contact),Contact.class, ContactEntry.ContactType.ContactSelected);
        contactEntry.setLayoutIdWithHolder(R.layout.list_item_contacts_selected, ContactsAdapter.ContactSelectedViewHolder.class);
        contactEntry.setSelected(true);
        selectedContacts.add(contactEntry);
        selectedContactsMap.put(contact.getContactId(),contactEntry);
        getDataSelectedContacts().setValue(selectedContacts);
        // After an append the list always has at least one entry, so this posts the last index,
        // for example 2 after the third pick.
        getDataSelectedContactsScrollToPos().setValue(selectedContacts.size()>0?selectedContacts.size()-1:0);
    }

    /**
     * Each list is changed only if the id is found there; a contact that was never picked leaves
     * both lists unchanged.
     */
    public void onContactRemoved(Contact contact){
        int indexInSelectedContacts = findContactIndexInSelectedContactsById(contact.getContactId());
        int indexInChooserContacts = findContactIndexInChooserContactsById(contact.getContactId());

        //Remove contact from selected contacts
        if(indexInSelectedContacts!=-1) {
            // Only the first matching entry is removed, and the map key is dropped even if a
            // duplicate stays in the list.
            selectedContacts.remove(indexInSelectedContacts);
            selectedContactsMap.remove(contact.getContactId());
            getDataSelectedContacts().setValue(selectedContacts);
        }
        //keep contact instance and set selected status to false
        if(indexInChooserContacts!=-1){
            // The row is kept and unflagged, not removed; posting the same list object again still
            // notifies observers, because setValue always dispatches.
            ContactEntry contactEntry=chooserContacts.get(indexInChooserContacts);
            contactEntry.setSelected(false);
            getDataChooserContacts().setValue(chooserContacts);
        }
    }

    /**
     * Joins the names with one space, so "Ann" and "Lee" give "Ann Lee". Nothing happens if the id
     * is not in the picked list.
     */
    public void onContactNameRenamed(Contact contact,String firstName,String lastName){
        int index = findContactIndexInSelectedContactsById(contact.getContactId());
        if(index!=-1){
            ((Contact)selectedContacts.get(index).getData()).setDisplay_name(firstName+" "+lastName);
            ((Contact)selectedContacts.get(index).getData()).setFirstName(firstName);
            ((Contact)selectedContacts.get(index).getData()).setLastName(lastName);

            // The map usually holds the same entry as the list; these setters reach a different
            // object only when an id was added twice.
            ContactEntry contactEntry=selectedContactsMap.get(contact.getContactId());
            if(contactEntry!=null) {
                ((Contact) contactEntry.getData()).setDisplay_name(firstName + " " + lastName);
                ((Contact) contactEntry.getData()).setFirstName(firstName);
                ((Contact) contactEntry.getData()).setLastName(lastName);
            }
            getDataSelectedContacts().setValue(selectedContacts);
        }
    }

    /**
     * getSelectedPhone() is used without a null check, so the picked copy must already have a
     * selected phone.
     */
    public void onContactPhoneEdited(Contact contact,String countryCodeStr,String nationalNumberStr){
        int index = findContactIndexInSelectedContactsById(contact.getContactId());
        if(index!=-1){
            ((Contact)selectedContacts.get(index).getData()).getSelectedPhone().setCountryCodeStr(countryCodeStr);
            ((Contact)selectedContacts.get(index).getData()).getSelectedPhone().setNationalNumberStr(nationalNumberStr);

            ContactEntry contactEntry=selectedContactsMap.get(contact.getContactId());
            if(contactEntry!=null) {
                ((Contact) contactEntry.getData()).getSelectedPhone().setCountryCodeStr(countryCodeStr);
                ((Contact) contactEntry.getData()).getSelectedPhone().setNationalNumberStr(nationalNumberStr);
            }
            getDataSelectedContacts().setValue(selectedContacts);
        }
    }

    /**
     * Linear scan that returns the first match or -1. The type check skips Header entries, whose
     * data is a String and would fail the cast to Contact.
     */
    private int findContactIndexInSelectedContactsById(String contactId){
        int index=-1;
        for(int i=0;i<selectedContacts.size();i++){
            ContactEntry contactEntry = selectedContacts.get(i);
            if((contactEntry.getContactType() == ContactEntry.ContactType.ContactChoose || contactEntry.getContactType() == ContactEntry.ContactType.ContactSelected) &&
                    ((Contact)contactEntry.getData()).getContactId().equals(contactId)){
                index=i;
                break;
            }
        }
        return index;
    }

    private int findContactIndexInChooserContactsById(String contactId){
        int index=-1;
        for(int i=0;i<chooserContacts.size();i++){
            ContactEntry contactEntry = chooserContacts.get(i);
            if((contactEntry.getContactType() == ContactEntry.ContactType.ContactChoose || contactEntry.getContactType() == ContactEntry.ContactType.ContactSelected) &&
                    ((Contact)contactEntry.getData()).getContactId().equals(contactId)){
                index=i;
                break;
            }
        }
        return index;
    }

    /**
     * True only while the id is in the map with its flag set; reading the map instead of the
     * chooser keeps marks across rebuilds.
     */
    private boolean isContactSelected(Contact contact){
        boolean isSelected=false;
        if(selectedContactsMap!=null && contact!=null && selectedContactsMap.containsKey(contact.getContactId())) {
            ContactEntry contactEntry = selectedContactsMap.get(contact.getContactId());
            if (contactEntry!=null && contactEntry.isSelected())
                isSelected = true;
        }
        return isSelected;
    }

    /**
     * With nothing picked this posts an empty list, not null.
     */
    public void onDoneClick(){
        List<Contact> selectedContactsList=new ArrayList<Contact>();
        for (Map.Entry<String,ContactEntry> current : selectedContactsMap.entrySet()) {
            String key = current.getKey();
            selectedContactsList.add((Contact) current.getValue().getData());
        }
        getFinalSelectedContacts().setValue(selectedContactsList);
    }

    public boolean hasContactMultiplePhones(Contact contact){
        if(contact!=null && contact.getPhoneList()!=null && contact.getPhoneList().size()>1){
            return true;
        }
        return false;
    }

    /**
     * Exactly one phone gives a new Phone built from it. Zero phones, several phones or a null
     * list give a new empty Phone.
     */
    private Contact setInitialSelectedPhone(Contact contact){
        if(contact!=null){
            if(contact.getPhoneList()!=null && contact.getPhoneList().size()==1){
                Phone myPhone=contact.getPhoneList().get(0);
                Phone selectedPhone = new Phone(myPhone);
                contact.setSelectedPhone(selectedPhone);
            }else {
                contact.setSelectedPhone(new Phone());
            }
        }
        return contact;
    }
}
