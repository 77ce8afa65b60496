/*
 * Filters a stored contact list against a search text and hands the result to a listener. A caller
 * sets the full list with setOriginalContactList, registers an OnContactsFilterHelperListener,
 * then calls onContactsSearch for each query. Filtering runs synchronously on the calling thread,
 * and the result goes back through onContactsFiltered together with the query that produced it.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.ContactsHelpers;

import android.app.Activity;
import android.text.TextUtils;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Contact;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Phone;

import java.util.ArrayList;
import java.util.List;

public class ContactsFilterHelper {
    public interface OnContactsFilterHelperListener {
        public void onContactsFiltered(List<Contact> filteredContactsList, String query);
    }

    private OnContactsFilterHelperListener listener;

    private final Activity activity;
    private List<Contact> originalContactList;

    public ContactsFilterHelper(final Activity activity) {
        this.activity = activity;
        this.originalContactList = new ArrayList<>();
    }

    public List<Contact> getOriginalContactList() {
        return originalContactList;
    }

    public void setOriginalContactList(List<Contact> originalContactList) {
        // Stores a shallow copy, so later adds or removes on the caller's list do not change what
        // is searched; the Contact objects themselves are shared.
        this.originalContactList = new ArrayList<>(originalContactList);
    }

    public void setListener(OnContactsFilterHelperListener listener) {
        this.listener = listener;
    }

    /**
     * The result is always computed, but it is delivered only when a listener is set.
     */
    public void onContactsSearch(String query) {
        List<Contact> filteredContactsList = filterResults(query);
        if (listener != null) {
            listener.onContactsFiltered(filteredContactsList, query);
        }
    }

    /**
     * Matching is a case-insensitive substring search: a contact is kept if the query occurs in
     * its display, first or last name, or else in any phone's number or normalized number. For
     * example, query "Ann" becomes "ann" and matches display name "Joanna". An empty or null query
     * returns a copy of the full list, and an empty or null stored list gives an empty list for
     * any query.
     */
    private List<Contact> filterResults(String query) {
        List<Contact> filteredContactsList = new ArrayList<>();
        if (originalContactList != null && originalContactList.size() > 0) {
            if (TextUtils.isEmpty(query) == false) {
                query = query.toLowerCase();
                for (Contact contact : originalContactList) {
                    String display_name = Util.getEmptyOrWithValueString(contact.getDisplay_name()).toLowerCase();
                    String first_name = Util.getEmptyOrWithValueString(contact.getFirstName()).toLowerCase();
                    String last_name = Util.getEmptyOrWithValueString(contact.getLastName()).toLowerCase();
                    List<Phone> phoneList = contact.getPhoneList();

                    // The else-if and the break below add each contact at most once and keep
                    // source order.
                    if (display_name.contains(query) || first_name.contains(query) || last_name.contains(query)) {
                        filteredContactsList.add(contact);
                    }
                    else if (phoneList != null && phoneList.size() > 0) {
                        for (Phone phone : phoneList) {
                            String phoneNumber = Util.getEmptyOrWithValueString(phone.getPhoneNumber()).toLowerCase();
                            String phoneNormalizedNumber = Util.getEmptyOrWithValueString(phone.getPhoneNormalizedNumber()).toLowerCase();
                            // Numbers are compared as text, so "0100" matches "555-0100", but
                            // "5550100" matches only if one of the two strings contains it
                            // literally.
                            if (phoneNumber.contains(query) || phoneNormalizedNumber.contains(query)) {
                                filteredContactsList.add(contact);
                                break;
                            }
                        }
                    }
                }
            }
            else {
                filteredContactsList = new ArrayList<>(originalContactList);
            }
        }

        return filteredContactsList;
    }
}
