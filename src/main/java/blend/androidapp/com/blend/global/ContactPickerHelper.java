/*
 * Activity base that opens the system contact picker once the READ_CONTACTS permission is in
 * place. showChooseAContactActivity goes through the permissions dispatcher, which either launches
 * the picker, shows the rationale dialog defined here, or asks the system. The system's answer
 * returns through onRequestPermissionsResult and is handed back to the dispatcher. The picker is
 * started with EmployeePickerHelper's request code so that subclass's onActivityResult can handle
 * the chosen contact.
 */
package blend.androidapp.com.blend.global;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatBaseActivity;
import blend.androidapp.com.blend.R;

import permissions.dispatcher.PermissionRequest;

public class ContactPickerHelper extends CometChatBaseActivity {

    @Override
    public <T> void onResponse(T result, String requestType) {

    }

    /**
     * Callers use this instead of showChooseContactActivity so the permission check runs first.
     */
    public void showChooseAContactActivity() {
        ContactPickerHelperPermissionsDispatcher.showChooseContactActivityWithCheck(ContactPickerHelper.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so the base activity still sees the result before the dispatcher acts
        // on its own request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Delegate the permission handling to the dispatcher
        ContactPickerHelperPermissionsDispatcher.onRequestPermissionsResult(ContactPickerHelper.this, requestCode, grantResults);
    }

    /**
     * Package-private so the dispatcher in the same package can call it once permission is held.
     */
    void showChooseContactActivity() {
        // Create intent to Open Contact Picker
        final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Launch the Contact Picker
        startActivityForResult(intent, EmployeePickerHelper.REQUEST_CONTACT_CODE);
    }

    /**
     * Tells the user that the contacts permission was denied.
     */
    void showDeniedForContacts() {
        Toast.makeText(ContactPickerHelper.this, R.string.permission_contacts_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Explains why contacts access is needed and lets the user allow or deny the request.
     *
     * @param request
     */
    void showRationaleForContacts(final PermissionRequest request) {
        // Allow dismisses the dialog and lets the request proceed, which asks the system for the
        // permission. Deny cancels the request and shows the denial toast.
        new AlertDialog.Builder(this)
                .setMessage(R.string.blend_needs_contacts_permission)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        dialog.dismiss();
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        dialog.dismiss();
                        request.cancel();
                        showDeniedForContacts();
                    }
                })
                .show();
    }
}
