/*
 * Permission gate for ContactPickerHelper's contact picker. showChooseContactActivityWithCheck
 * chooses between opening the picker, showing a rationale, and requesting READ_CONTACTS.
 * onRequestPermissionsResult finishes the flow when the system replies. On the rationale path, the
 * helper receives a PermissionRequest whose proceed and cancel go back into the same request or
 * denial handling.
 */
package blend.androidapp.com.blend.global;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ContactPickerHelperPermissionsDispatcher {

    /**
     * Ties the system's permission reply to this flow. Any other request code is ignored in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_SHOWCHOOSECONTACTACTIVITY = 2;
    private static final String[] PERMISSION_SHOWCHOOSECONTACTACTIVITY = new String[]{Manifest.permission.READ_CONTACTS};

    private ContactPickerHelperPermissionsDispatcher() {
    }

    static void showChooseContactActivityWithCheck(ContactPickerHelper target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCHOOSECONTACTACTIVITY)) {
            target.showChooseContactActivity();
        } else {
            // The rationale dialog is shown only when the system says one should be. Otherwise the
            // system permission dialog is requested straight away.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCHOOSECONTACTACTIVITY)) {
                target.showRationaleForContacts(new ShowChooseContactActivityPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCHOOSECONTACTACTIVITY, REQUEST_SHOWCHOOSECONTACTACTIVITY);
            }
        }
    }

    static void onRequestPermissionsResult(ContactPickerHelper target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCHOOSECONTACTACTIVITY:
                // A grant opens the picker. Any other outcome shows the denial toast.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showChooseContactActivity();
                } else {
                    target.showDeniedForContacts();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep a destroyed activity
     * alive. If the activity is already gone, proceed and cancel do nothing.
     */
    private static final class ShowChooseContactActivityPermissionRequest implements PermissionRequest {
        private final WeakReference<ContactPickerHelper> weakTarget;

        private ShowChooseContactActivityPermissionRequest(ContactPickerHelper target) {
            this.weakTarget = new WeakReference<ContactPickerHelper>(target);
        }

        @Override
        public void proceed() {
            ContactPickerHelper target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCHOOSECONTACTACTIVITY, REQUEST_SHOWCHOOSECONTACTACTIVITY);
        }

        @Override
        public void cancel() {
            ContactPickerHelper target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForContacts();
        }
    }
}
