/*
 * Runs one runtime-permission request per call against a fixed Activity and reports granted,
 * denied or show-explanation through a listener. grantPermissions stores the request code, flags
 * and listener, and maps the code to a permission list for the running API level. It then either
 * reports granted at once, asks the caller to show an explanation, or calls
 * ActivityCompat.requestPermissions. The host activity must forward its onRequestPermissionsResult
 * here for the final answer, and must call grantPermissionsAfterExplanationDialogShown after its
 * own explanation dialog. All state lives in fields, so a new grantPermissions call replaces the
 * previous request.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.PermissionHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    /**
     * Request codes are sent to requestPermissions and matched again in
     * onRequestPermissionsResult; NONE is the fallback for unknown ids.
     */
    public enum PermissionReqCode {
        NONE(-1),
        PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE(10000),
        PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE(10001),
        PERMISSIONS_REQUEST_READ_WRITE_EXTERNAL_STORAGE(10002),
        PERMISSIONS_REQUEST_POST_NOTIFICATIONS(10003),
        ;

        private int id;

        PermissionReqCode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear search; any id not listed maps to NONE, which the switch in getPermissions leaves
         * as an empty list.
         */
        public static PermissionReqCode fromId(int id) {
            for (PermissionReqCode permissionReqCode : values()) {
                if (permissionReqCode.getId() == id) {
                    return permissionReqCode;
                }
            }
            return NONE;
        }
    }

    private final Activity activity;

    private int permissionReqCode = PermissionReqCode.NONE.getId();
    private String[] permissions = {};
    /**
     * Consumed once: it is set false the first time an explanation is asked for, so the follow-up
     * call goes straight to the system prompt.
     */
    private boolean showExplanation = false;
    private boolean grantPermissionsForAllApis = true;
    private PermissionHelperListener listener;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void grantPermissions(PermissionReqCode permissionReqCode,
                                 boolean showExplanation, /* will show user permission explanation dialog - will not request and callback onPermissionShowExplanation() implemented... */
                                 boolean grantPermissionsForAllApis, /* true if want for all Apis else only for above builds */
                                 PermissionHelperListener listener) {
        this.permissionReqCode = permissionReqCode.getId();
        this.showExplanation = showExplanation;
        this.grantPermissionsForAllApis = grantPermissionsForAllApis;
        this.listener = listener;
        // Must run after permissionReqCode and grantPermissionsForAllApis are set, since
        // getPermissions reads both from the fields.
        this.permissions = getPermissions();
        checkIfPermissionsGranted();
    }

    public void grantPermissionsAfterExplanationDialogShown() {
        // Does nothing when no list was built, for example before any grantPermissions call or
        // when the code mapped to an empty list.
        if (permissions.length == 0) {
            return;
        }
        checkIfPermissionsGranted();
    }

    private String[] getPermissions() {
        String[] permissions = {};
        /*** Android 10 or above ***/
        boolean isAndroid10OrAbove = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        PermissionReqCode permissionReqCodeEnum = PermissionReqCode.fromId(this.permissionReqCode);
        switch (permissionReqCodeEnum) {
            case PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // Below Android 10 the permission is always requested. On 10 and above it is
                // requested only when grantPermissionsForAllApis is true; otherwise the list is
                // empty and the request counts as granted.
                permissions = isAndroid10OrAbove ? (grantPermissionsForAllApis ? new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE} : new String[]{}) : new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                permissions = isAndroid10OrAbove ? (grantPermissionsForAllApis ? new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{}) : new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case PERMISSIONS_REQUEST_READ_WRITE_EXTERNAL_STORAGE:
                permissions = isAndroid10OrAbove ? (grantPermissionsForAllApis ? new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{}) : new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case PERMISSIONS_REQUEST_POST_NOTIFICATIONS:
                // Notifications are requested only on Android 13 and above, and there only when
                // grantPermissionsForAllApis is true. On older versions the list is empty, so the
                // listener hears onPermissionGranted at once.
                permissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? (grantPermissionsForAllApis ? new String[]{android.Manifest.permission.POST_NOTIFICATIONS} : new String[]{}) : new String[]{};
                break;

        }

        return permissions;
    }

    /**
     * Notifies the listener if all permissions are already granted, otherwise explains or requests them.
     */
    private void checkIfPermissionsGranted() {
        // When not granted, isPermissionsGranted has already shown the explanation or started the
        // system request, so the answer arrives later through the listener or
        // onRequestPermissionsResult.
        if (!isPermissionsGranted(this.permissionReqCode)) {
            return;
        }
        /*** if we are here, then ask for callback if listener implemented... ***/
        if (listener != null) {
            listener.onPermissionGranted();
        }
    }

    /**
     * The parameter is the request code passed to the system; the permission list comes from the
     * field.
     */
    private boolean isPermissionsGranted(int permissionReqCode) {
        /*** if permissions are missing, either ask the caller to show an explanation or request them ***/
        if (!hasPermissions(activity, permissions)) {
            if (showExplanation) {
                showExplanation = false;
                /*** caller shows the explanation, then calls grantPermissionsAfterExplanationDialogShown... ***/
                if (listener != null) {
                    listener.onPermissionShowExplanation();
                }
            } else {
                /*** final permissioning here... ***/
                ActivityCompat.requestPermissions(
                        activity,
                        permissions,
                        permissionReqCode);
            }
            // false means a prompt or explanation is pending, not that the user refused.
            return false;
        }
        return true;
    }

    /**
     * @param requestCode
     * @param permissions
     * @param permissionsResults- PERMISSION_GRANTED or PERMISSION_DENIED
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] permissionsResults) {
        if (requestCode == this.permissionReqCode) {
            // Only the first entry decides the outcome. An empty results array, which the system
            // delivers when the request is cancelled, is treated as denied.
            if (permissionsResults.length > 0 && permissionsResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permissions granted...
                if (listener != null) {
                    listener.onPermissionGranted();
                }
            } else {
                // permission denied callback
                if (listener != null) {
                    listener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * Check if we have required permissions...
     */
    private boolean hasPermissions(Context context, String... permissions) {
        // An empty array, or a null context or array, passes as granted; this is how the empty
        // lists from getPermissions lead straight to onPermissionGranted.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public interface PermissionHelperListener {
        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionShowExplanation();
    }
}
