/*
 * Requests a fixed set of permissions through the AndroidX Activity Result API and reports one
 * combined outcome to a listener. The constructor registers a RequestMultiplePermissions launcher
 * on the activity, so the object has to be built while the activity can still register, before it
 * is started. checkPermissions skips the system dialog when every permission is already held;
 * otherwise the launcher's callback collapses the returned map into granted or denied.
 * onActivityDestroyed clears every reference, and checkPermissions must not be called after it.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.PermissionHelpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

public class RequestPermissionUtil {
    private final String Tag = RequestPermissionUtil.class.getName();
    private ComponentActivity activity;
    private String[] permissions;
    private OnRequestPermissionListener listener;

    public RequestPermissionUtil(ComponentActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
        // Java runs field initialisers before this body, so the callback field is already set and
        // registration receives a non-null callback.
        registerMultiplePermissionActivityResultLauncher(activity);
    }

    private ActivityResultLauncher<String[]> multiplePermissionActivityResultLauncher;
    /**
     * Reads the listener field when the result arrives, so the listener from the latest
     * checkPermissions call is the one notified.
     */
    private final ActivityResultCallback<Map<String, Boolean>> activityResultCallback = new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public void onActivityResult(Map<String, Boolean> result)
        {
            // Any denied entry makes the whole result a denial. An empty result map counts as
            // denied.
            boolean allPermissionClear = !result.isEmpty();
            for (Map.Entry<String, Boolean> x : result.entrySet())
            {
                if (!x.getValue()) // if false
                {
                    allPermissionClear = false;
                }
            }

            if(allPermissionClear)
            {
                if(listener != null)
                {
                    listener.onPermissionsGranted();
                }
            }
            else
            {
                if(listener != null)
                {
                    // The full map is passed on so the caller can tell which permissions were
                    // refused; for example, {CAMERA=true, RECORD_AUDIO=false} is a denial.
                    listener.onPermissionsDenied(result);
                }
            }
        }
    };

    public void checkPermissions(OnRequestPermissionListener listener) {
        this.listener = listener;
        // The listener is also passed along for the already-granted path; the result path uses the
        // field set just above.
        checkIfAllPermissionsGranted(activity, permissions, listener);
    }

    public void onActivityDestroyed() {
        multiplePermissionActivityResultLauncher = null;
        activity = null;
        permissions = null;
        listener = null;
    }

    private void registerMultiplePermissionActivityResultLauncher(ComponentActivity activity)
    {
        multiplePermissionActivityResultLauncher =
                activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), activityResultCallback);
    }

    private void checkIfAllPermissionsGranted(Context activityContext, String[] permissions, OnRequestPermissionListener listener)
    {
        if(!hasGrantedAllPermissions(activityContext, permissions))
        {
            // Request permissions
            multiplePermissionActivityResultLauncher.launch(permissions);
        }
        else
        {
            if(listener != null)
            {
                listener.onPermissionsGranted();
            }
        }
    }

    private boolean hasGrantedAllPermissions(Context activityContext, String[] permissions)
    {
        // A null array counts as not granted, while an empty one passes the loop and counts as
        // granted; checking stops at the first missing permission.
        if(permissions != null)
        {
            for (String permission : permissions)
            {
                if (ContextCompat.checkSelfPermission(activityContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.d(Tag, "Permission is not granted: " + permission);
                    return false;
                } else {
                    Log.d(Tag, "Permission already granted: " + permission);
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    public interface OnRequestPermissionListener
    {
        void onPermissionsGranted();
        void onPermissionsDenied(Map<String, Boolean> map);
    }

}
