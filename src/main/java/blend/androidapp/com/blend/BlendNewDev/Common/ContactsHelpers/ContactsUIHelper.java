/*
 * Formats a contact's phone numbers as short display strings, one for a chooser item and one for a
 * selected item. A single shared instance comes from getInstance. The context argument is not
 * kept, and neither method changes the contact.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.ContactsHelpers;

import android.content.Context;
import android.text.TextUtils;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Contact;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Phone;

import java.util.List;

public class ContactsUIHelper {
    /**
     * Universal Singleton Class
     */
    private static ContactsUIHelper INSTANCE;

    private static final String TAG = "ContactsUIHelper";

    /**
     * Double-checked locking on the class creates one instance on the first call, and the context
     * passed on later calls is ignored.
     */
    public static ContactsUIHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ContactsUIHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ContactsUIHelper(context);
                }
            }
        }

        return INSTANCE;
    }

    private ContactsUIHelper(Context context) { }

    /**
     * Contacts UI
     */
    public String getPhoneNumberInChooserItemForContact(final Contact contact) {
        // Shows only the first phone's number, then ", +N" counting the remaining phones. For
        // example, three phones starting with "555-0100" give "555-0100, +2". A null contact or an
        // empty phone list gives "".
        String str = "";
        StringBuilder sb = new StringBuilder();

        if (contact != null
                && contact.getPhoneList() != null
                && contact.getPhoneList().size() > 0) {

            List<Phone> phoneList = contact.getPhoneList();
            sb.append(Util.getEmptyOrWithValueString(phoneList.get(0).getPhoneNumber()));
            if (phoneList.size() > 1) {
                sb.append(", +");
                sb.append(phoneList.size() - 1);
            }
            str = sb.toString();
        }

        return str;
    }

    /**
     * Joins the country-code text and the national text with a space, and adds a leading "+" if it
     * is missing and there is a country code. For example, "1" and "4155550123" give
     * "+1 4155550123". Returns "" when there is no selected phone.
     */
    public String getPhoneNumberInSelectedItemForContact(final Contact contact) {
        String str = "";
        if (contact != null && contact.getSelectedPhone() != null) {
            Phone phone = contact.getSelectedPhone();
            String countryCode = Util.getEmptyOrWithValueString(phone.getCountryCodeStr());
            String nationalNumber = Util.getEmptyOrWithValueString(phone.getNationalNumberStr());
            countryCode = countryCode.trim();
            nationalNumber = nationalNumber.trim();
            // The outer trim removes the separator space when the national part is empty, so
            // country "1" with no national number gives "1", and then "+1".
            str = TextUtils.isEmpty(countryCode) ? nationalNumber
                    : (countryCode + " " + nationalNumber).trim();

            // Country code text that already starts with "+" is not prefixed a second time.
            if (TextUtils.isEmpty(countryCode) == false && str.startsWith("+") == false) {
                str = "+" + str;
            }
        }

        return str;
    }
}
