/*
 * Launches the system camera for one still photo and hands the result to a listener as a Bitmap.
 * It asks for camera permission first, and for write-storage too below Android Q. In high
 * resolution a MediaStore image row is inserted, passed as the capture output, then read back and
 * run through BitmapUtils.rotateImageIfRequired. In low resolution only the thumbnail in the
 * result intent's "data" extra is used. The owning activity must forward
 * onRequestPermissionsResult and onActivityResult here, and readCameraImage must come first
 * because it stores the listener and output Uri those callbacks read.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.CameraGalleryHelpers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;

public class CameraImageHelper {

    /**
     * Always false, so in isPermissionsCameraGranted a missing permission is always requested
     * outright and the rationale branch is never taken.
     */
    private final boolean showCameraExplanation = false;
    private final Activity activity;

    /**
     * These codes sit apart from the gallery helper's 3000s and the media helper's 5000s, so one
     * activity can forward its results to several helpers without mixing them up.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 2000;
    public static final int CAMERA_REQUEST_CODE = 2001;

    /**
     * Fixed per instance; it decides both how the capture intent is built and how its result is
     * read back.
     */
    private final CameraResult cameraResult;

    /**
     * Replaced by each readCameraImage call and reused when a permission grant resumes the
     * capture; it may be null, which every callback site checks.
     */
    private OnCameraImageListener cameraImageListener;

    /**
     * Output row of the pending high-resolution capture; null in low resolution, and reset to null
     * once a cancel deletes the row.
     */
    private Uri imageUri;

    public enum CameraResult {
        RESULT_LOW_RESOLUTION,
        RESULT_HIGH_RESOLUTION
    }

    public CameraImageHelper(Activity activity, CameraResult cameraResult) {
        this.activity = activity;
        this.cameraResult = cameraResult;
    }

    /**
     * Returns true when every listed permission is granted, and also when the context or the array
     * is null or the array is empty.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isPermissionsCameraGranted(int requestCode) {
        // Below Android Q the request also includes WRITE_EXTERNAL_STORAGE; from Q on only CAMERA
        // is checked.
        final boolean canUseExternalStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        String[] permissions = !canUseExternalStorage ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA};

        // When anything is missing the request is fired and false is returned; the capture then
        // restarts from onRequestPermissionsResult, not from here.
        if (!hasPermissions(activity, permissions)) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) && showCameraExplanation) {
                //Manage what to do about rationale
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }

            return false;
        }

        return true;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes fall through untouched, so the same forwarded call can be passed to
        // several helpers.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                // Capture resumes only when every requested permission is now granted.
                if (grantResults.length > 0 && hasPermissions(activity, permissions)) {
                    // Re-entering readCameraImage re-checks permissions, which now pass, and
                    // launches the camera with the stored listener.
                    readCameraImage(cameraImageListener);
                } else {
                    if (cameraImageListener != null) {
                        cameraImageListener.onCameraImageError("Read Camera - Permission denied");
                    }
                }
                break;
            }
        }
    }

    public void readCameraImage(OnCameraImageListener cameraImageListener) {
        this.cameraImageListener = cameraImageListener;

        if (!isPermissionsCameraGranted(PERMISSIONS_REQUEST_CAMERA))
            return;


        // Title and description become metadata of the new MediaStore row; they are built in both
        // modes but only used in high resolution.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");


        // The MediaStore row is created only in high resolution, which hands it to the camera and
        // reads it back.
        imageUri = cameraResult == CameraResult.RESULT_HIGH_RESOLUTION
                ? activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values) : null;


        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        switch (cameraResult) {
            case RESULT_LOW_RESOLUTION:
                break;
            case RESULT_HIGH_RESOLUTION:
                // With EXTRA_OUTPUT the camera writes the full-size picture into imageUri; without
                // it, as in low resolution, it returns only a small thumbnail in the result
                // extras.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                break;
        }
        activity.startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on the result code first: RESULT_OK acts only for CAMERA_REQUEST_CODE,
        // RESULT_CANCELED reports an empty error for any request code, and other result codes are
        // ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CAMERA_REQUEST_CODE:
                        onCameraImagePicked(data);
                        return;
                }
                return;
            case Activity.RESULT_CANCELED:
                // Deleting the pre-inserted row keeps an empty image entry from staying in the
                // MediaStore after the user backs out of the camera.
                if (requestCode == CAMERA_REQUEST_CODE && imageUri != null) {
                    activity.getContentResolver().delete(imageUri, null, null);
                    imageUri = null;
                }
                if (cameraImageListener != null) {
                    cameraImageListener.onCameraImageError("");
                }
                return;
        }
    }

    private void onCameraImagePicked(Intent data) {
        // The default branch falls back to the low-resolution reader.
        switch (cameraResult) {
            case RESULT_LOW_RESOLUTION: {
                processCameraResultLowResolution(data);
            }
            break;
            case RESULT_HIGH_RESOLUTION: {
                processCameraResultHighResolution(data);
            }
            break;
            default: {
                processCameraResultLowResolution(data);
            }
            break;
        }
    }

    private void processCameraResultLowResolution(Intent data) {
        try {

            Bitmap bitmapResult = null;
            // A null data intent makes getExtras throw, and the catch below then reports the
            // exception message as an error.
            if(data.getExtras() != null && data.getExtras().get("data") != null) {
                bitmapResult = (Bitmap) data.getExtras().get("data");
            }else {
                if (cameraImageListener != null) {
                    cameraImageListener.onCameraImageError("Something went wrong during capturing an Image");
                }
                return;
            }

            if (cameraImageListener != null) {
                // Low resolution stores no file, so the Uri passed is always null.
                cameraImageListener.onCameraImageRead(bitmapResult, null);
            }
            return;
        } catch (Exception e) {
            if (cameraImageListener != null) {
                cameraImageListener.onCameraImageError("Something went wrong during capturing an Image "+e.getMessage());
            }
            return;
        }
    }

    private void processCameraResultHighResolution(Intent data) {
        try {

            getRealPathFromURI(imageUri);
            // Loads the full image the camera wrote into imageUri; a null or unreadable Uri throws
            // and ends in the catch.
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
            final Bitmap modifiedBitmapResult = BitmapUtils.rotateImageIfRequired(activity, bitmap, imageUri);

            if (cameraImageListener != null) {
                cameraImageListener.onCameraImageRead(modifiedBitmapResult, imageUri);
            }
            return;
        } catch (Exception e) {
            if (cameraImageListener != null) {
                cameraImageListener.onCameraImageError("Something went wrong during capturing an Image "+e.getMessage());
            }
            return;
        }
    }

    /**
     * Reads the DATA column of the first row for the Uri; any failure, such as a null cursor or an
     * empty result, returns an empty string instead of throwing.
     */
    private String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Audio.Media.DATA};
            Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * onCameraImageRead gets the Bitmap and, in high resolution only, its MediaStore Uri;
     * onCameraImageError gets a message, which is empty on cancel.
     */
    public interface OnCameraImageListener {
        void onCameraImageRead(@Nullable Bitmap bitmap, @Nullable Uri bitmapUri);

        void onCameraImageError(String errorMessage);
    }
}
