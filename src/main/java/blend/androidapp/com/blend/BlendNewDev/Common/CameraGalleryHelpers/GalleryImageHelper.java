package blend.androidapp.com.blend.BlendNewDev.Common.CameraGalleryHelpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GalleryImageHelper {

    private final boolean showReadExternalStorageExplanation = false;
    private final Activity activity;

    /**
     * Codes in the 3000s keep gallery results apart from the camera helpers' codes.
     */
    public static final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_GALLERY = 3000;
    public static final int GALLERY_REQUEST_CODE = 3001;

    /**
     * Replaced by each readGalleryImage call and reused when a grant resumes the pick; callbacks
     * skip it when null.
     */
    private OnGalleryImageListener galleryImageListener;

    public GalleryImageHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * From Android Q on the check is skipped and true is returned. Below Q a missing
     * READ_EXTERNAL_STORAGE triggers a request, since the rationale flag is always false, and
     * false is returned.
     */
    private boolean isPermissionsReadExternalStorageGranted(int requestCode) {
        final boolean canUseExternalStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        String[] permissionsStorage = !canUseExternalStorage ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE} : new String[0];

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !canUseExternalStorage) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && showReadExternalStorageExplanation) {
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            }

            return false;
        }

        return true;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_GALLERY: {
                // Only the first grant result is checked, which matches the single permission
                // requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-entering readGalleryImage now passes the check and opens the picker.
                    readGalleryImage(galleryImageListener);
                } else {
                    if (galleryImageListener != null) {
                        galleryImageListener.onGalleryImageError("Read Gallery - Permission denied");
                    }
                }
                break;
            }
        }
    }

    public void readGalleryImage(OnGalleryImageListener galleryImageListener) {
        this.galleryImageListener = galleryImageListener;

        if (!isPermissionsReadExternalStorageGranted(PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_GALLERY))
            return;

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        activity.startActivityForResult(photoPickerIntent, GALLERY_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancellation of the gallery request reports an empty error message.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A RESULT_OK for any other request code is ignored.
                switch (requestCode) {
                    case GALLERY_REQUEST_CODE:
                        onGalleryImagePicked(data);
                        return;
                }
                return;
            case Activity.RESULT_CANCELED:
                if(requestCode == GALLERY_REQUEST_CODE && galleryImageListener!= null) {
                    galleryImageListener.onGalleryImageError("");
                }
                return;
        }
    }

    private void onGalleryImagePicked(Intent data) {
        try {
            final Uri imageUri = data.getData();
            if(imageUri != null) {
                // openInputStream throws FileNotFoundException when the Uri cannot be opened, and
                // the outer catch reports it with its message.
                final InputStream imageStream = activity.getContentResolver().openInputStream(imageUri);
                final Bitmap selectedImage;
                try {
                    // decodeStream returns null for data it cannot decode; the finally block
                    // closes the stream whether or not decoding succeeds.
                    selectedImage = BitmapFactory.decodeStream(imageStream);
                } finally {
                    if (imageStream != null) {
                        try {
                            // A failure to close is ignored, because the bitmap has already been
                            // decoded by then.
                            imageStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // BitmapUtils.modifyOrientation gets the decoded bitmap and the source Uri, and
                // the listener receives its result, not the raw decode.
                final Bitmap modifiedSelectedImage = BitmapUtils.modifyOrientation(activity, selectedImage, imageUri);

                if(galleryImageListener != null) {
                    galleryImageListener.onGalleryImageRead(modifiedSelectedImage, imageUri);
                }
            }else{
                // A result with no Uri is reported as an error with no exception text.
                if(galleryImageListener != null) {
                    galleryImageListener.onGalleryImageError("Something went wrong during picking an Image");
                }
            }
        } catch (FileNotFoundException e) {
            if(galleryImageListener != null) {
                galleryImageListener.onGalleryImageError("Something went wrong during picking an Image "+e.getMessage());
            }
        }
    }

    /**
     * onGalleryImageRead receives the bitmap and the picked Uri; onGalleryImageError receives a
     * message, which is empty on cancel.
     */
    public interface OnGalleryImageListener {
        void onGalleryImageRead(@Nullable Bitmap bitmap, @Nullable Uri bitmapUri);

        void onGalleryImageError(String errorMessage);
    }
}
