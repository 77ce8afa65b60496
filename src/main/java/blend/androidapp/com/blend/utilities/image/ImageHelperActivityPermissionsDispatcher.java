/*
 * Guards openCamera and openGallery of ImageHelperActivity behind the camera and external storage
 * read permissions. Each ...WithCheck method calls the target at once when the permission is
 * already held. Otherwise it shows the activity's rationale dialog with a request object when the
 * platform says a rationale is due, or else asks the system directly. The system's answer arrives
 * in onRequestPermissionsResult, keyed by REQUEST_OPENCAMERA or REQUEST_OPENGALLERY, and ends in
 * either the open call or the denied toast.
 */
package blend.androidapp.com.blend.utilities.image;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ImageHelperActivityPermissionsDispatcher {
  /**
   * Request codes 0 and 1 identify these two flows in onRequestPermissionsResult, so any other
   * request code the activity uses must differ from them.
   */
  private static final int REQUEST_OPENCAMERA = 0;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Only static members are used; the private constructor prevents instances.
   */
  private ImageHelperActivityPermissionsDispatcher() {
  }

  static void openCameraWithCheck(ImageHelperActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      // The platform returns true when the user refused before without choosing not to be asked
      // again; the system request then waits until the dialog calls proceed.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
        target.showRationaleForCamera(new OpenCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
      }
    }
  }

  private static final class OpenCameraPermissionRequest implements PermissionRequest {
    /**
     * Holds the activity weakly so an open rationale dialog does not keep it alive; once it is
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<ImageHelperActivity> weakTarget;

    private OpenCameraPermissionRequest(ImageHelperActivity target) {
      this.weakTarget = new WeakReference<ImageHelperActivity>(target);
    }

    @Override
    public void proceed() {
      ImageHelperActivity target = weakTarget.get();
      if (target == null) return;
      // Uses the same request code as the direct path, so both lead into the same branch of
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }

    @Override
    public void cancel() {
      ImageHelperActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }

  private static final int REQUEST_OPENGALLERY = 1;

  private static final String[] PERMISSION_OPENGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  static void openGalleryWithCheck(ImageHelperActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENGALLERY)) {
      target.openGallery();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENGALLERY)) {
        target.showRationaleForGallery(new OpenGalleryPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY);
      }
    }
  }

  /**
   * Mirrors OpenCameraPermissionRequest for the gallery flow and its storage permission.
   */
  private static final class OpenGalleryPermissionRequest implements PermissionRequest {
    private final WeakReference<ImageHelperActivity> weakTarget;

    private OpenGalleryPermissionRequest(ImageHelperActivity target) {
      this.weakTarget = new WeakReference<ImageHelperActivity>(target);
    }

    @Override
    public void proceed() {
      ImageHelperActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_OPENGALLERY, REQUEST_OPENGALLERY);
    }

    @Override
    public void cancel() {
      ImageHelperActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForGallery();
    }
  }

  static void onRequestPermissionsResult(ImageHelperActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
      // verifyPermissions requires every entry in grantResults to be a grant; a single refusal
      // leads to the denied toast.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openCamera();
      } else {
        target.showDeniedForCamera();
      }
      break;
      case REQUEST_OPENGALLERY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openGallery();
      } else {
        target.showDeniedForGallery();
      }
      break;
      // Codes not issued by this class are ignored.
      default:
      break;
    }
  }
}
