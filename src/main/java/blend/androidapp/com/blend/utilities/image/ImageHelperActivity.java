/*
 * Offers a choice between camera and gallery and, once the matching permission is held, starts
 * ImagePickerActivity for a result. showGetImageDialog hands the chosen row to
 * ImageHelperActivityPermissionsDispatcher. The dispatcher then calls openCamera or openGallery
 * directly, shows one of the rationale dialogs, or asks the system for the permission. The
 * system's answer comes back through onRequestPermissionsResult and is forwarded to the same
 * dispatcher. The picker's result returns to this activity under request code IMAGE_CODE.
 */
package blend.androidapp.com.blend.utilities.image;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatBaseActivity;
import blend.androidapp.com.blend.R;

import net.obdanor.template.utilities.ListDialog;

import permissions.dispatcher.PermissionRequest;

public class ImageHelperActivity extends CometChatBaseActivity {


    /**
     * PHOTO_LIBRARY and TAKE_PHOTO are row positions in the image_inputs list, not the CAMERA and
     * GALLERY source codes of ImagePickerActivity, whose numbering runs the other way round.
     */
    public static final int PHOTO_LIBRARY = 1;
    public static final int TAKE_PHOTO = 0;
    public static final int IMAGE_CODE = 100;


    public void showGetImageDialog() {
        new ListDialog(this).setArray(R.array.image_inputs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any row past index 1 only closes the dialog.
                switch (which) {
                    case TAKE_PHOTO:
                        ImageHelperActivityPermissionsDispatcher.openCameraWithCheck(ImageHelperActivity.this);
                        break;
                    case PHOTO_LIBRARY:
                        ImageHelperActivityPermissionsDispatcher.openGalleryWithCheck(ImageHelperActivity.this);
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        }).create().show();
    }

    /**
     * openCamera, openGallery and the rationale and denied callbacks are package-private so the
     * dispatcher in this package can invoke them; making them private would break those calls.
     */
    void openCamera() {
        getImageRequest(ImagePickerActivity.CAMERA);
    }

    void openGallery() {
        getImageRequest(ImagePickerActivity.GALLERY);
    }


    /**
     * requestMode travels as the IMAGE_SOURCE extra; ImagePickerActivity falls back to the camera
     * when that extra is absent.
     */
    private void getImageRequest(int requestMode) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.IMAGE_SOURCE, requestMode);
        startActivityForResult(intent, IMAGE_CODE);
    }


    /**
     * Allow calls proceed, which asks the system for the permission again. Deny calls cancel,
     * which ends in showDeniedForCamera.
     */
    void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.blend_needs_camera_permission)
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
                    }
                })
                .show();
    }

    /**
     * Same flow as the camera rationale, for the storage permission that guards openGallery.
     */
    void showRationaleForGallery(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.blend_needs_storage_permission)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        dialog.dismiss();
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        request.cancel();
                    }
                })
                .show();
    }


    /**
     * Reached when the system request is refused and also from the rationale dialog's Deny button.
     */
    void showDeniedForCamera() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    void showDeniedForGallery() {
        Toast.makeText(this, R.string.permission_gallery_denied, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher acts only on its own two request codes, so results for any other code are
        // left to the super call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageHelperActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
