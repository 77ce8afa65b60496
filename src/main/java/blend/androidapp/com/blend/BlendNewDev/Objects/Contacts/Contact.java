package blend.androidapp.com.blend.BlendNewDev.Objects.Contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A contact read from the phone's address book: its id and names, its phone numbers (each once,
 * keyed in phoneNumbersMap by the number's text), and the one phone picked for the invite.
 */
public class Contact {

    private String contactId;
    private String display_name;
    private String firstName;
    private String lastName;
    private List<Phone> phoneList;
    private HashMap<String, String> phoneNumbersMap;
    private Phone selectedPhone;

    /**
     * Names start as "", the phone list and map empty, and the selected phone as an empty Phone.
     */
    public Contact() {
        this.contactId = "";
        this.display_name = "";
        this.firstName = "";
        this.lastName = "";
        this.phoneList = new ArrayList<>();
        this.phoneNumbersMap = new HashMap<>();
        this.selectedPhone = new Phone();
    }

    /**
     * A copy whose phones are copies too, so changing the copy's selected phone or its phones
     * leaves the original as it was.
     */
    public Contact(Contact contact) {
        this.contactId = contact.contactId;
        this.display_name = contact.display_name;
        this.firstName = contact.firstName;
        this.lastName = contact.lastName;
        this.phoneList = new ArrayList<>();
        if (contact.phoneList != null) {
            for (Phone phone : contact.phoneList) {
                this.phoneList.add(phone != null ? new Phone(phone) : null);
            }
        }
        this.phoneNumbersMap = contact.phoneNumbersMap != null ? new HashMap<>(contact.phoneNumbersMap) : new HashMap<>();
        this.selectedPhone = contact.selectedPhone != null ? new Phone(contact.selectedPhone) : new Phone();
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        this.phoneList = phoneList;
    }

    /**
     * The numbers already in phoneList, by their text, so a number is listed once.
     */
    public HashMap<String, String> getPhoneNumbersMap() {
        if (phoneNumbersMap == null) {
            phoneNumbersMap = new HashMap<>();
        }
        return phoneNumbersMap;
    }

    public void setPhoneNumbersMap(HashMap<String, String> phoneNumbersMap) {
        this.phoneNumbersMap = phoneNumbersMap;
    }

    public Phone getSelectedPhone() {
        return selectedPhone;
    }

    public void setSelectedPhone(Phone selectedPhone) {
        this.selectedPhone = selectedPhone;
    }
}
