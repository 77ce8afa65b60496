/*
 * Reads the device's contacts with their phone numbers and reports them to a listener, asking for
 * the READ_CONTACTS permission first when needed. readContactsList stores the listener, checks the
 * permission, and either starts a background task or requests the permission. The host activity
 * must forward its permission result to onRequestPermissionsResult, which restarts the read or
 * reports a denial. The task fills each contact's names, collects deduplicated phones parsed into
 * country code and national number, and delivers the list or an error on the UI thread.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.ContactsHelpers;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Contact;
import blend.androidapp.com.blend.BlendNewDev.Objects.Contacts.Phone;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.List;

/**
 * ContactsHelper to handle ContactsReading and filtering from here
 */

public class ContactsHelper {
    public interface OnContactsHelperReadContactsListener {
        public void onContactsRead(List<Contact> contactList);
        public void onContactsReadError(final String error);
    }

    /**
     * ContactsHelper
     */
    private final Activity activity;
    private final boolean showReadContactsExplanation = false;

    /**
     * Kept so that the permission callback can resume the read with the same listener that started
     * it.
     */
    private OnContactsHelperReadContactsListener readContactsListener;
    private final ContactsFilterHelper contactsFilterHelper;

    public ContactsHelper(Activity activity) {
        this.activity = activity;
        this.contactsFilterHelper = new ContactsFilterHelper(activity);
    }

    /**
     * ReadContacts
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS_LIST = 1000;

    /**
     * Returns true only if the permission is already held. Otherwise it starts an asynchronous
     * system request with the given code and returns false, and the answer arrives later through
     * onRequestPermissionsResult.
     */
    private boolean isPermissionsReadContactsGranted(int PERMISSIONS_REQUEST_READ_CONTACTS_LIST) {
        boolean isPermissionsReadContactsGranted = true;

        /**
         * Check if the Read Contacts permission has been granted
         * if not granted, check if the app should show basic rationale required for Read Contacts permission
         * again prompt the user for the permission
         */
        if (ContextCompat.checkSelfPermission(this.activity,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            isPermissionsReadContactsGranted = false;
            ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_CONTACTS);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS_LIST);
        }
        return isPermissionsReadContactsGranted;
    }

    /**
     * Only request code 1000 is handled, and other codes are ignored. An empty grantResults array,
     * as when the permission dialog is dismissed, is treated as a denial.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS_LIST: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, read the contacts
                    readContactsList(readContactsListener);
                } else {
                    // permission denied, report the error
                    if (readContactsListener != null) {
                        readContactsListener.onContactsReadError("Read Contacts - Permission denied");
                    }
                }
                return;
            }
        }
    }

    /**
     * A static nested task that holds the helper explicitly and reaches the activity through it,
     * both for the dialog and for the content resolver.
     */
    private static class AsyncTaskReadContacts extends AsyncTask<Void, Void, List<Contact>> {
        private final ContactsHelper contactsHelper;
        private final OnContactsHelperReadContactsListener readContactsListener;
        private ProgressDialog progressDialog;
        /**
         * Set only when doInBackground catches an exception; a non-empty value makes onPostExecute
         * report an error instead of the list.
         */
        private String error;

        private AsyncTaskReadContacts(final ContactsHelper contactsHelper, final OnContactsHelperReadContactsListener readContactsListener) {
            this.contactsHelper = contactsHelper;
            this.readContactsListener = readContactsListener;
            this.error = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This runs on the UI thread before the background work. The dialog cannot be
            // cancelled, so it stays until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(this.contactsHelper.activity);
            progressDialog.setMessage("Please wait...Reading contacts");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected List<Contact> doInBackground(Void... voids) {
            List<Contact> contactList = new ArrayList<>();

            try {
                // Returns one row per contact, ordered by display name. For each row, names are
                // filled by a separate Data query and phones by a Phone query filtered on the
                // contact id.
                Cursor phones = this.contactsHelper.activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name ASC");
                if (phones != null) {
                    while (phones.moveToNext()) {
                        String contactId = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
                        String hasPhoneNumberStr = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        String display_name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        Contact contact = new Contact();
                        contact.setContactId(contactId);
                        contact.setDisplay_name(display_name);
                        contact.setPhoneList(new ArrayList<>());

                        contact = this.contactsHelper.getContactFirstNameLastNameByContactId(contact, contactId);

                        boolean hasPhoneNumber = false;
                        // The flag column is compared as text: "1" means true, and any other value
                        // goes to Boolean.parseBoolean. So "true" in any letter case also counts,
                        // while "0" or null count as false.
                        if (TextUtils.equals("1", hasPhoneNumberStr)) {
                            hasPhoneNumber = true;
                        }
                        else {
                            hasPhoneNumber = Boolean.parseBoolean(hasPhoneNumberStr);
                        }

                        if (hasPhoneNumber) {
                            Cursor phoneNumbers = this.contactsHelper.activity.getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                            if (phoneNumbers != null) {
                                while (phoneNumbers.moveToNext()) {
                                    String phoneNumber = phoneNumbers.getString(phoneNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    String phoneNormalizedNumber = phoneNumbers.getString(phoneNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                                    int phoneType = phoneNumbers.getInt(phoneNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                                    if (phoneType != ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {

                                    }

                                    Phone phone = new Phone();
                                    phone.setPhoneNumber(phoneNumber);
                                    phone.setPhoneNormalizedNumber(phoneNormalizedNumber);
                                    // The normalized number is parsed, not the displayed one; when
                                    // parsing fails, getPhoneWithCountryNationalNumber may replace
                                    // the phone's number with that normalized value.
                                    phone = this.contactsHelper.getPhoneWithCountryNationalNumber(phone, phoneNormalizedNumber);

                                    if (TextUtils.isEmpty(phone.getPhoneNumber()) == false) {
                                        // Phones are deduplicated per contact by their exact
                                        // number string, with the contact's map serving as a
                                        // seen-set. Two rows with "555-0100" yield one Phone,
                                        // while "555-0100" and "5550100" stay separate, and empty
                                        // numbers are dropped.
                                        if (contact.getPhoneNumbersMap().containsKey(phone.getPhoneNumber()) == false) {
                                            contact.getPhoneNumbersMap().put(phone.getPhoneNumber(), "");
                                            contact.getPhoneList().add(phone);
                                        }
                                    }
                                }

                                phoneNumbers.close();
                                // Contacts are added only here, so a contact with no phone number,
                                // or whose phone query returned no cursor, never appears in the
                                // result.
                                contactList.add(contact);
                            }
                        }
                    }

                    phones.close();
                }
            }
            catch (Exception e) {
                // Any exception ends the scan. When the message is non-empty, onPostExecute
                // reports only this error and not the contacts read so far.
                error = e.getMessage();
            }

            return contactList;
        }

        @Override
        protected void onPostExecute(List<Contact> contactList) {
            super.onPostExecute(contactList);

            // The dialog is dismissed on the UI thread before either listener call.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (TextUtils.isEmpty(error) == false) {
                if (this.readContactsListener != null) {
                    this.readContactsListener.onContactsReadError(error);
                }
            }
            else {
                if (this.readContactsListener != null) {
                    this.readContactsListener.onContactsRead(contactList);
                }
            }
        }
    }

    public void readContactsList(final OnContactsHelperReadContactsListener readContactsListener) {
        this.readContactsListener = readContactsListener;
        // When the permission is missing, no task starts now; the stored listener is reused once
        // the permission result is forwarded.
        if (isPermissionsReadContactsGranted(PERMISSIONS_REQUEST_READ_CONTACTS_LIST) == false) {
            return;
        }

        AsyncTaskReadContacts asyncTaskReadContacts = new AsyncTaskReadContacts(this, readContactsListener);
        asyncTaskReadContacts.execute();
    }

    /**
     * Queries the contact's structured-name data rows, ordered by given name. Each row with a
     * non-empty given or family name overwrites the value from earlier rows, so the last such row
     * wins. If both names are still empty and a display name exists, the display name is split
     * instead. Any exception is swallowed, and the contact is returned as filled so far.
     */
    private Contact getContactFirstNameLastNameByContactId(Contact contact, final String contactId) {
        try {
            String selection = ContactsContract.Data.MIMETYPE + " = ?" + " AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?";
            String[] selectionArgs = { ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId };

            Cursor cursor = this.activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, selection, selectionArgs, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    String first_name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                    String last_name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));

                    if (TextUtils.isEmpty(first_name) == false) {
                        contact.setFirstName(first_name);
                    }

                    if (TextUtils.isEmpty(last_name) == false) {
                        contact.setLastName(last_name);
                    }
                }
                cursor.close();
            }

            if (TextUtils.isEmpty(contact.getFirstName()) && TextUtils.isEmpty(contact.getLastName())) {
                if (TextUtils.isEmpty(contact.getDisplay_name())) {
                }
                else {
                    String full_name = contact.getDisplay_name();

                    contact = getContactWithFirstNameLastName(contact, full_name);
                }
            }
        }
        catch(Exception e) {}

        return contact;
    }

    /**
     * Splits at the first space: the part before it becomes the first name, and the rest, with all
     * its spaces removed, becomes the last name. For example, "Ada Mary Lovelace" gives first name
     * "Ada" and last name "MaryLovelace".
     */
    private Contact getContactWithFirstNameLastName(Contact contact, String full_name) {
        String first_name = "";
        String last_name = "";

        try {
            if (TextUtils.isEmpty(full_name)) {

            }
            else {
                if (full_name.contains(" ")) {
                    int index = full_name.indexOf(" ");
                    first_name = full_name.substring(0, index);
                    last_name = full_name.substring(index + 1).replace(" ", "");
                    full_name = first_name;
                }
            }
        }
        catch (Exception e) {
            full_name = first_name;
        }

        // without a space the whole name is used as the first name
        contact.setFirstName(full_name);
        contact.setLastName(last_name);
        return contact;
    }

    /**
     * Parses with an empty default region, so a number needs an international "+" prefix to parse.
     * For example, "+14155550123" sets country code 1 and national number 4155550123. On failure
     * the phone's number is replaced by the string passed in, and an empty argument leaves the
     * phone unchanged.
     */
    private Phone getPhoneWithCountryNationalNumber(Phone phone, final String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(this.activity);
        try {
            if (TextUtils.isEmpty(phoneNumber) == false) {
                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumber, "");
                int countryCode = numberProto.getCountryCode();
                long nationalSignificantNumber = numberProto.getNationalNumber();

                phone.setCountryCode(countryCode);
                phone.setNationalNumber(nationalSignificantNumber);
            }
        }
        catch (NumberParseException e) {
            phone.setPhoneNumber(phoneNumber);
        }
        catch (Exception e) {
            phone.setPhoneNumber(phoneNumber);
        }

        return phone;
    }

    /**
     * Contacts Filter Helper
     */
    public ContactsFilterHelper getContactsFilterHelper() {
        // Returns the single filter helper created in the constructor; its list stays empty until
        // setOriginalContactList is called.
        return this.contactsFilterHelper;
    }
}
