/*
 * Captures either a still photo or a video with the system camera and reports it to a listener. It
 * requests camera permission first, plus read and write storage below Android Q. readCameraMedia
 * records the media type and listener; then captureImage inserts a MediaStore image row, or
 * captureVideo builds a file Uri under the public DCIM folder. That Uri is passed as the capture
 * output and kept in mediaUri. When the activity forwards onActivityResult, the stored type picks
 * the reader: images are decoded from the Uri and rotated via BitmapUtils, while videos are
 * checked on disk and returned as a File.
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
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BytesUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraMediaHelper {

    /**
     * Always false, so a missing permission is always requested directly.
     */
    private final boolean showCameraExplanation = false;
    private final Activity activity;

    /**
     * Codes in the 5000s keep these results apart from the other helpers' when one activity
     * forwards to several.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 5000;
    public static final int CAMERA_MEDIA_REQUEST_CODE = 5001;

    /**
     * Starts as image capture and is overwritten by each readCameraMedia call; it is read again
     * when the permission grant or the capture result arrives.
     */
    private CameraResultType cameraResultType = CameraResultType.IMAGE_CAPTURE;

    private OnCameraMediaListener cameraMediaListener;

    private Uri mediaUri;

    public enum CameraResultType {
        IMAGE_CAPTURE,
        VIDEO_CAPTURE
    }

    public CameraMediaHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when every permission is granted, and also when the context or the array is null.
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
        final boolean canUseExternalStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        // Before Android Q both storage permissions join CAMERA; from Q on only CAMERA is checked.
        String[] permissions = !canUseExternalStorage ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA};

        if (!hasPermissions(activity, permissions)) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) && showCameraExplanation) {
                //Manage what to do about rationale
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }

            // False means the capture waits for onRequestPermissionsResult to replay it.
            return false;
        }

        return true;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                // The live permission state is checked rather than the grant array, so any
                // permission still missing reports a denial.
                if (grantResults.length > 0 && hasPermissions(activity, permissions)) {
                    // Replays the capture with the stored type and listener, and the permission
                    // check now passes.
                    readCameraMedia(cameraResultType, cameraMediaListener);
                } else {
                    if (cameraMediaListener != null) {
                        cameraMediaListener.onCameraMediaError("Read Camera - Permission denied");
                    }
                }
                break;
            }
        }
    }

    public void readCameraMedia(CameraResultType cameraResultType, OnCameraMediaListener cameraMediaListener) {
        this.cameraResultType = cameraResultType;
        this.cameraMediaListener = cameraMediaListener;

        if (!isPermissionsCameraGranted(PERMISSIONS_REQUEST_CAMERA))
            return;

        // The default branch falls back to image capture.
        switch (cameraResultType) {
            case IMAGE_CAPTURE: {
                captureImage();
            }
            break;
            case VIDEO_CAPTURE: {
                captureVideo();
            }
            break;
            default: {
                captureImage();
            }
            break;
        }
    }

    private void captureImage() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

        // The inserted row becomes the camera's output target, and processCameraImage later reads
        // the full-size picture back from it.
        mediaUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);

        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
        activity.startActivityForResult(takePictureIntent, CAMERA_MEDIA_REQUEST_CODE);
    }

    private void captureVideo() {
        // relax the VM policy so a file:// output uri can be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A fresh builder with nothing enabled installs an empty VM policy, replacing any earlier
        // one for the whole process.
        StrictMode.setVmPolicy(builder.build());

        //create new Intent
        Intent intentCapVideo = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        // Null here means the storage or directory setup failed, which is reported instead of
        // launching the camera.
        mediaUri = getOutputVideoUri();

        if (mediaUri != null) {
            intentCapVideo.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            // Quality 1 asks the camera for high-quality recording.
            intentCapVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(intentCapVideo, CAMERA_MEDIA_REQUEST_CODE);
        }else {
            if (cameraMediaListener != null) {
                cameraMediaListener.onCameraMediaError("Cannot record video - VideoUri is not configured");
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with CAMERA_MEDIA_REQUEST_CODE is processed; RESULT_CANCELED reports an
        // empty error for any request code, and other result codes do nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CAMERA_MEDIA_REQUEST_CODE:
                        onCameraMediaPicked(data);
                        return;
                }
                return;
            case Activity.RESULT_CANCELED:
                if (cameraMediaListener != null) {
                    cameraMediaListener.onCameraMediaError("");
                }
                return;
        }
    }

    private void onCameraMediaPicked(Intent data) {
        switch (cameraResultType) {
            case IMAGE_CAPTURE: {
                processCameraImage(data);
            }
            break;
            case VIDEO_CAPTURE: {
                processCameraVideo(data);
            }
            break;
            default: {
                processCameraImage(data);
            }
            break;
        }
    }

    private void processCameraImage(Intent data) {
        try {
            getRealPathFromURI(mediaUri);
            // Reads the full image from the inserted row; a null or unreadable Uri throws and
            // lands in the catch, which reports the exception message.
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), mediaUri);
            final Bitmap modifiedBitmapResult = BitmapUtils.rotateImageIfRequired(activity, bitmap, mediaUri);

            if (cameraMediaListener != null) {
                cameraMediaListener.onCameraImageRead(modifiedBitmapResult, mediaUri);
            }
            return;
        } catch (Exception e) {
            if (cameraMediaListener != null) {
                cameraMediaListener.onCameraMediaError("Something went wrong during capturing an Image "+e.getMessage());
            }
            return;
        }
    }

    private void processCameraVideo(Intent data) {
        try {
            File video = new File(mediaUri.getPath());
            BytesUtils.getBytesToMegaBytes(video.length());

            // A RESULT_OK alone is not enough: the file must exist on disk before it is delivered.
            if (video.exists()) {
                if (cameraMediaListener != null) {
                    cameraMediaListener.onCameraVideoRead(video, mediaUri);
                }
            }else {
                if (cameraMediaListener != null) {
                    cameraMediaListener.onCameraMediaError("Video File does not exists");
                }
            }
            return;
        } catch (Exception e) {
            if (cameraMediaListener != null) {
                cameraMediaListener.onCameraMediaError("Something went wrong during recording a Video "+e.getMessage());
            }
            return;
        }
    }

    /**
     * Reads the DATA column of the first row for the Uri; a null cursor, an empty result or a
     * missing column all return an empty string.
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

    private Uri getOutputVideoUri() {
        try {

            final String state = Environment.getExternalStorageState();
            // Only a null state stops here; any other state, mounted or not, carries on.
            if (state == null) {
                return null;
            }

            final File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), activity.getPackageName() + ".videos");

            // create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // Creation is attempted only when the folder is absent, and a failed mkdirs aborts
                // with null.
                if (!mediaStorageDir.mkdirs()) {
                    Log.e("CameraMediaHelper", "Failed to create directory: " + mediaStorageDir);
                    return null;
                }
            }

            // create the file name
            final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

            final String mediaFileName = "vid_" + timeStamp + ".mp4";

            // create a file to save the video
            final File mediaFile = new File(mediaStorageDir, mediaFileName);
            return Uri.fromFile(mediaFile);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * onCameraImageRead and onCameraVideoRead each deliver their media with its output Uri;
     * onCameraMediaError gets a message, which is empty on cancel.
     */
    public interface OnCameraMediaListener {
        void onCameraImageRead(@Nullable Bitmap bitmap, @Nullable Uri bitmapUri);

        void onCameraVideoRead(@Nullable File videoFile, @Nullable Uri videoUri);

        void onCameraMediaError(String errorMessage);
    }
}
