/*
 * Abstract activity that turns a picked phone contact into an employee invite. The picker's result
 * reaches onActivityResult, which reads the contact's id, name and has-phone flag, loads its
 * numbers, and passes one number to onContactPicked, asking the user to choose when there are
 * several. showAddEmployeeActivity splits a name, parses a number into a FullNamePhone and opens
 * UserFullNameActivity. That activity's result returns through onActivityResult to
 * onFullNamePicked. Subclasses implement both callbacks.
 */
package blend.androidapp.com.blend.global;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.invite_employee.UserFullNameActivity;
import blend.androidapp.com.blend.models.FullNamePhone;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import net.obdanor.template.utilities.ListDialog;

import java.util.Arrays;

public abstract class EmployeePickerHelper extends ContactPickerHelper {

    /**
     * ContactPickerHelper launches the picker with this code, and onActivityResult matches it to
     * route the picked contact.
     */
    public static final int REQUEST_CONTACT_CODE = 69;

    @Override
    public <T> void onResponse(T result, String requestType) {

    }

    /**
     * userName must not be null, since getSplitFullName calls contains on it.
     */
    public void showAddEmployeeActivity(String userName, String phoneNumber) {
        FullNamePhone fullNamePhone = new FullNamePhone();
        getSplitFullName(userName, fullNamePhone);
        getPhoneNumber(phoneNumber, fullNamePhone);
        showFullNameActivity(fullNamePhone);
    }

    /**
     * Splits at the first space only: "Ana Maria Lopez" gives firstName "Ana" and lastName "Maria
     * Lopez". A name with no space fills only firstName and leaves lastName unchanged.
     */
    private void getSplitFullName(String userContactName, FullNamePhone fullNamePhone) {
        if (userContactName.contains(" ")) {
            fullNamePhone.firstName = userContactName.substring(0, userContactName.indexOf(" "));
            fullNamePhone.lastName = userContactName.substring(userContactName.indexOf(" ") + 1);
        } else {
            fullNamePhone.firstName = userContactName;
        }
    }

    /**
     * Parses with an empty default region. A number with a leading plus, such as "+44 20 7946
     * 0000", gives country code "44" and national number "2079460000". If parsing throws, the raw
     * string is stored as phoneNumber instead.
     */
    private FullNamePhone getPhoneNumber(String userPhone, FullNamePhone fullNamePhone) {
        String countryCode = "", phoneNumber = "";
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(EmployeePickerHelper.this);
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(userPhone, "");
            countryCode = String.valueOf(numberProto.getCountryCode());
            phoneNumber = String.valueOf(numberProto.getNationalNumber());
            fullNamePhone.setPhone(countryCode, phoneNumber);
        } catch (NumberParseException e) {
            fullNamePhone.phoneNumber = userPhone;
        }
        return fullNamePhone;
    }

    public void showFullNameActivity() {
        startActivityForResult(new Intent(EmployeePickerHelper.this, UserFullNameActivity.class), UserFullNameActivity.FULL_NAME_REQUEST_CODE);
    }

    public void showFullNameActivity(FullNamePhone fullNamePhone) {
        Intent intent = new Intent(EmployeePickerHelper.this, UserFullNameActivity.class);
        intent.putExtra("full_name_key", fullNamePhone);
        startActivityForResult(intent, UserFullNameActivity.FULL_NAME_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are dropped without any
        // callback.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CONTACT_CODE) {
                parseSelectedContact(data);
            } else if (requestCode == UserFullNameActivity.FULL_NAME_REQUEST_CODE) {
                // UserFullNameActivity must return the FullNamePhone under the same
                // "full_name_key" extra that was used to send it.
                FullNamePhone fullNamePhone = data.getParcelableExtra("full_name_key");
                onFullNamePicked(fullNamePhone);
            }
        }
    }

    private void parseSelectedContact(Intent data) {
        Uri uri = data.getData();
        // Queries the contact from the URI the picker returned. Only the first row is read.
        @SuppressLint("Recycle") Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String id;
            String name;

            boolean has_Phone_no;

            try {
                // Any exception while reading these columns or the numbers is caught and printed,
                // so the user sees no message in that case.
                id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Data._ID));
                name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
                has_Phone_no = (
                        cursor.getString(cursor.getColumnIndex(
                                ContactsContract.
                                        CommonDataKinds.Phone.HAS_PHONE_NUMBER))).equalsIgnoreCase("1");
                // Closed as soon as the three values are read. The check at the end of the method
                // closes the cursor only when an exception came first.
                cursor.close();

                if (has_Phone_no) {
                    String[] phoneNos = parsePhoneNumbers(id);
                    // null means the contact has no phone rows. An empty array means rows exist
                    // but none has a normalized number. Both cases show the error dialog.
                    if (phoneNos != null && phoneNos.length != 0) {
                        showSelectContactDialog(phoneNos, name);
                    } else {
                        showAlertDialog(getString(R.string.error), getString(R.string.no_phone_number_found), null);
                    }
                }//User Has No Phone Number
                else {
                    showToast(R.string.user_has_not_phone);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

    /**
     * Returns the phone numbers of the contact, read from DATA4 (the normalized number
     * column) and skipping rows without one, or null when there are no rows. The cursor is
     * closed on both paths.
     */
    private String[] parsePhoneNumbers(String userId) {
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                        + " = ?",
                new String[]{userId}, null);

        if (phones != null && phones.moveToFirst()) {
            String[] phones_res = new String[phones.getCount()];
            int count = 0;
            do {
                // count tracks the filled slots, so copyOf trims the array: three rows with one
                // null number give two numbers.
                String phoneNo = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA4));
                if (phoneNo != null)
                    phones_res[count++] = phoneNo;
            } while (phones.moveToNext());
            phones.close();
            return Arrays.copyOf(phones_res, count);
        } else {
            if (phones != null)
                phones.close();
            return null;
        }
    }

    private void showSelectContactDialog(String[] phones, String userName) {
        // A single number is passed on at once. With two or more, a list dialog is shown and the
        // tapped index selects the number.
        if (phones.length == 1) {
            onContactPicked(userName, phones[0]);
        } else {
            ListDialog listDialog = new ListDialog(this);
            listDialog.setArray(phones, R.layout.layout_contact_list_dialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onContactPicked(userName, phones[which]);
                }
            }).setTitle(R.string.choose_number).setCancelable(true).create().show();
        }
    }

    /**
     * Receives the contact's display name and one phone number as stored in its data row.
     */
    public abstract void onContactPicked(String userName, String phoneNumber);

    /**
     * Receives the FullNamePhone returned by UserFullNameActivity.
     */
    public abstract void onFullNamePicked(FullNamePhone fullNamePhone);
}
