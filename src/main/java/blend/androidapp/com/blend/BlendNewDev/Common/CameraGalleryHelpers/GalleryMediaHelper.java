/*
 * Lets the user pick one image or video from the gallery and hands it to a listener.
 * readGalleryMedia stores the listener, then either starts the picker at once or asks for storage
 * permission and waits for onRequestPermissionsResult, which calls readGalleryMedia again with the
 * stored listener. The picker's result comes in through onActivityResult and goes to
 * onGalleryMediaPicked, where isVideo chooses the path. An image is decoded on the calling thread.
 * A video is resolved by getVideoFile on a pool thread, and its result is posted back to the UI
 * thread. Every failure, and every cancellation, reaches the same onGalleryMediaError callback.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.CameraGalleryHelpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;
import net.obdanor.template.application.CocoonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image or one video from the gallery through ACTION_PICK, like GalleryImageHelper does
 * for images only. An image comes back decoded and upright; a video comes back as a file (a copy
 * in the app's cache when the gallery hands a content URI). The host must forward the permission
 * and activity results here (request codes 4000 and 4001).
 */
public class GalleryMediaHelper {

    private final boolean showReadExternalStorageExplanation = false;
    private final Activity activity;

    public static final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_GALLERY_MEDIA = 4000;
    public static final int GALLERY_MEDIA_REQUEST_CODE = 4001;

    /**
     * Copies of content-URI videos go into this folder under the app's cache directory. A copy
     * with the same display name overwrites the earlier one.
     */
    private static final String CACHE_VIDEOS_DIR_NAME = "gallery_videos";

    /**
     * Set by each readGalleryMedia call and read by every later callback, including the retry
     * after the permission is granted. It may be null, in which case results and errors are
     * dropped silently.
     */
    private OnGalleryMediaListener galleryMediaListener;

    public GalleryMediaHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True means the picker may open now. False means a permission request is in flight, and its
     * answer comes to onRequestPermissionsResult under requestCode. For example, API 28 without
     * the grant asks and returns false, while API 29 returns true whatever the grant.
     */
    private boolean isPermissionsReadExternalStorageGranted(int requestCode) {
        // From Q the picker grants access to what it returns, so no storage permission is asked.
        final boolean canUseExternalStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !canUseExternalStorage) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && showReadExternalStorageExplanation) {
                // No explanation is shown; the request is made in any case.
            }
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            // Picking resumes from onRequestPermissionsResult.
            return false;
        }

        return true;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored, so the host can forward every permission result here.
        if (requestCode == PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_GALLERY_MEDIA) {
            // An empty grantResults, as from an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission is now granted, so this pass goes straight on to the picker.
                readGalleryMedia(galleryMediaListener);
            } else if (galleryMediaListener != null) {
                galleryMediaListener.onGalleryMediaError("Read Gallery - Permission denied");
            }
        }
    }

    public void readGalleryMedia(OnGalleryMediaListener galleryMediaListener) {
        this.galleryMediaListener = galleryMediaListener;

        if (!isPermissionsReadExternalStorageGranted(PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_GALLERY_MEDIA))
            return;

        Intent mediaPickerIntent = new Intent(Intent.ACTION_PICK);
        mediaPickerIntent.setType("*/*");
        mediaPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        try {
            // When no app handles the intent, this throws ActivityNotFoundException, which the
            // catch below turns into an error.
            activity.startActivityForResult(mediaPickerIntent, GALLERY_MEDIA_REQUEST_CODE);
        } catch (Exception e) {
            if (galleryMediaListener != null) {
                galleryMediaListener.onGalleryMediaError("No gallery to pick from");
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancellation reports an empty error message.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A successful result under another request code is ignored, and result codes
                // other than OK and CANCELED report nothing.
                if (requestCode == GALLERY_MEDIA_REQUEST_CODE) {
                    onGalleryMediaPicked(data);
                }
                return;
            // This branch does not check requestCode, so a forwarded cancellation from any
            // activity reaches the listener as an empty error.
            case Activity.RESULT_CANCELED:
                if (galleryMediaListener != null) {
                    galleryMediaListener.onGalleryMediaError("");
                }
                return;
        }
    }

    private void onGalleryMediaPicked(Intent data) {
        // Without data or a URI in it there is nothing to read, so the listener gets an error.
        final Uri mediaUri = data != null ? data.getData() : null;
        if (mediaUri == null) {
            if (galleryMediaListener != null) {
                galleryMediaListener.onGalleryMediaError("Something went wrong during picking a media file");
            }
            return;
        }

        try {
            // Anything not typed as video, including an unknown type, takes the image path and
            // fails there if it cannot be decoded.
            if (isVideo(mediaUri)) {
                // Copying a large video takes long, so it runs off the main thread and the listener
                // hears back on the main thread.
                CocoonApplication.getInstance().getThreadPoolExecutor().execute(() -> {
                    try {
                        // getVideoFile returns null when the cache folder cannot be made or the
                        // resolver gives no stream. Both cases end in the "does not exists" error
                        // below.
                        File videoFile = getVideoFile(mediaUri);
                        // galleryMediaListener is read when this runs on the UI thread. A
                        // readGalleryMedia call made in the meantime with a new listener therefore
                        // gets this result.
                        activity.runOnUiThread(() -> {
                            if (videoFile != null && videoFile.exists()) {
                                if (galleryMediaListener != null) {
                                    galleryMediaListener.onGalleryVideoRead(videoFile, mediaUri);
                                }
                            } else if (galleryMediaListener != null) {
                                galleryMediaListener.onGalleryMediaError("Video File does not exists");
                            }
                        });
                    } catch (Exception e) {
                        activity.runOnUiThread(() -> {
                            if (galleryMediaListener != null) {
                                galleryMediaListener.onGalleryMediaError("Something went wrong during picking a media file " + e.getMessage());
                            }
                        });
                    }
                });
            } else {
                // This runs on the thread that delivered onActivityResult and decodes the image at
                // full size.
                InputStream imageStream = activity.getContentResolver().openInputStream(mediaUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                if (imageStream != null) {
                    imageStream.close();
                }
                // decodeStream returns null when the data is in no format BitmapFactory
                // understands.
                if (selectedImage == null) {
                    if (galleryMediaListener != null) {
                        galleryMediaListener.onGalleryMediaError("Something went wrong during picking an Image");
                    }
                    return;
                }
                // The listener receives the bitmap returned here, not the raw decode.
                Bitmap modifiedSelectedImage = BitmapUtils.modifyOrientation(activity, selectedImage, mediaUri);
                if (galleryMediaListener != null) {
                    galleryMediaListener.onGalleryImageRead(modifiedSelectedImage, mediaUri);
                }
            }
        } catch (Exception e) {
            // This catch covers the image path and the handoff to the executor. Exceptions inside
            // the background task are reported by its own catch.
            if (galleryMediaListener != null) {
                galleryMediaListener.onGalleryMediaError("Something went wrong during picking a media file " + e.getMessage());
            }
        }
    }

    /**
     * By the content resolver's type, else by the file extension.
     */
    private boolean isVideo(Uri uri) {
        // The resolver may give no type, for example for a file URI. The extension then decides:
        // ".../clip.MP4" gives "MP4", which is lowercased to "mp4" and maps to "video/mp4".
        String mimeType = activity.getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mimeType)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        // A null type counts as not a video.
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * A file URI is used as it is; any other is copied into the app's cache under its display
     * name.
     */
    private File getVideoFile(Uri uri) throws IOException {
        // A file URI is returned without copying, and the file may not exist. The caller checks
        // that.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }

        File dir = new File(activity.getCacheDir(), CACHE_VIDEOS_DIR_NAME);
        // If the folder neither exists nor can be created, the result is null, and the caller
        // reports that as a missing file.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, getDisplayName(uri));

        // A FileNotFoundException from here propagates to the background task's catch, while a
        // null stream gives a null result.
        InputStream input = activity.getContentResolver().openInputStream(uri);
        if (input == null) {
            return null;
        }
        // Try-with-resources closes both streams even if the copy throws. A partly written target
        // file is left in place in that case.
        try (InputStream in = input; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read signals the end with -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return target;
    }

    private String getDisplayName(Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            // Any failure of this query is swallowed, and the timestamp fallback name is used
            // instead.
            cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            // The fallback is "vid_" plus the current milliseconds with an ".mp4" extension,
            // whatever the video's real format.
            name = "vid_" + System.currentTimeMillis() + ".mp4";
        }
        // Only the file name part, so the copy stays in the cache folder.
        return new File(name).getName();
    }

    /**
     * An empty error message means the user cancelled.
     */
    public interface OnGalleryMediaListener {
        /**
         * This helper calls it only with a non-null bitmap and URI.
         */
        void onGalleryImageRead(@Nullable Bitmap bitmap, @Nullable Uri bitmapUri);

        void onGalleryVideoRead(@Nullable File videoFile, @Nullable Uri videoUri);

        void onGalleryMediaError(String errorMessage);
    }
}
