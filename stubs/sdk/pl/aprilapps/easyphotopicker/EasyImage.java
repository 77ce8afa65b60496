// Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which the registry does not serve. A small
// working replacement of the calls the app makes: it opens the gallery, the camera or a chooser of both
// through Android's own intents, and when the result comes back it copies the chosen image(s) into the
// app's cache folder (cache/EasyImage) and hands those files to the callbacks.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EasyImage {

    private static final String TAG = "EasyImageStandIn";

    /** Request codes of the picker's own activity results; other results are left alone. */
    private static final int REQUEST_GALLERY = 4971;
    private static final int REQUEST_CAMERA = 4972;
    private static final int REQUEST_CHOOSER = 4973;

    private static final String PREFS = "easyimage_standin";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CAMERA_URI = "camera_uri";
    private static final String KEY_CANCELED_PHOTO = "canceled_photo";
    private static final String FOLDER = "EasyImage";

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private EasyImage() {
    }

    /** Lets the user pick an image from the gallery; {@code type} comes back to the callbacks. */
    public static void openGallery(Activity activity, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).remove(KEY_CAMERA_URI).apply();
        start(activity, galleryIntent(), REQUEST_GALLERY);
    }

    /** Lets the user take a photo with the camera app; {@code type} comes back to the callbacks. */
    public static void openCamera(Activity activity, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).apply();
        start(activity, cameraIntent(activity), REQUEST_CAMERA);
    }

    /** Offers the gallery and the camera in one chooser with the given title. */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).apply();
        Intent chooser = Intent.createChooser(galleryIntent(), chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(activity)});
        start(activity, chooser, REQUEST_CHOOSER);
    }

    /**
     * To be called from the activity's onActivityResult. Results of the picker's own requests end in
     * exactly one callback: onImagesPicked with the copied files, onCanceled, or onImagePickerError.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            Callbacks callbacks) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CHOOSER) {
            return;
        }
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        String cameraUriString = prefs.getString(KEY_CAMERA_URI, null);
        Uri cameraUri = cameraUriString != null ? Uri.parse(cameraUriString) : null;
        prefs.edit().remove(KEY_CAMERA_URI).apply();

        ImageSource source;
        if (requestCode == REQUEST_GALLERY) {
            source = ImageSource.GALLERY;
        } else if (requestCode == REQUEST_CAMERA) {
            source = ImageSource.CAMERA;
        } else {
            source = pickedUris(data, cameraUri).isEmpty() ? ImageSource.CAMERA : ImageSource.GALLERY;
        }

        try {
            if (resultCode != Activity.RESULT_OK) {
                if (source == ImageSource.CAMERA) {
                    keepCanceledPhoto(activity, cameraUri);
                }
                callbacks.onCanceled(source, type);
                return;
            }
            List<File> files;
            try {
                files = source == ImageSource.GALLERY
                        ? copyPicked(activity, pickedUris(data, cameraUri))
                        : Collections.singletonList(takePhoto(activity, cameraUri, data));
            } catch (Exception e) {
                callbacks.onImagePickerError(e, source, type);
                return;
            }
            callbacks.onImagesPicked(files, source, type);
        } finally {
            deleteMediaEntry(activity, cameraUri);
        }
    }

    /**
     * The photo of the last camera capture that the user cancelled after the camera had already saved
     * it (copied into the cache folder), or null when there is none.
     */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        SharedPreferences prefs = prefs(context);
        String path = prefs.getString(KEY_CANCELED_PHOTO, null);
        if (path == null) {
            return null;
        }
        prefs.edit().remove(KEY_CANCELED_PHOTO).apply();
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    // ---------------------------------------------------------------------------------- intents

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * The camera writes into a new entry of the device's media store, which is copied into the cache
     * folder when the result comes back and then removed. Where no entry can be made, the camera app's
     * small preview bitmap is used instead.
     */
    private static Intent cameraIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            output = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.w(TAG, "No media store entry for the camera; using its preview image", e);
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            editor.putString(KEY_CAMERA_URI, output.toString());
        } else {
            editor.remove(KEY_CAMERA_URI);
        }
        editor.apply();
        return intent;
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app on this device can handle " + intent.getAction(), e);
        }
    }

    // ---------------------------------------------------------------------------------- results

    private static List<Uri> pickedUris(Intent data, Uri cameraUri) {
        Set<Uri> uris = new LinkedHashSet<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (cameraUri != null) {
            uris.remove(cameraUri); // a camera app that echoes its output location picked nothing
        }
        return new ArrayList<>(uris);
    }

    private static List<File> copyPicked(Context context, List<Uri> uris) throws IOException {
        if (uris.isEmpty()) {
            throw new IOException("No image was picked");
        }
        List<File> files = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            File file = new File(folder(context), "picked_" + now + "_" + i + "." + extensionOf(context, uri));
            if (copy(context, uri, file) == 0) {
                file.delete();
                throw new IOException("The picked image is empty: " + uri);
            }
            files.add(file);
        }
        return files;
    }

    private static File takePhoto(Context context, Uri cameraUri, Intent data) throws IOException {
        File file = new File(folder(context), "camera_" + System.currentTimeMillis() + ".jpg");
        long copied = 0;
        if (cameraUri != null) {
            try {
                copied = copy(context, cameraUri, file);
            } catch (FileNotFoundException e) {
                copied = 0;
            }
        }
        if (copied > 0) {
            return file;
        }
        Bitmap preview = data != null ? data.<Bitmap>getParcelableExtra("data") : null;
        if (preview == null) {
            file.delete();
            throw new IOException("The camera returned no photo");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            preview.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static void keepCanceledPhoto(Context context, Uri cameraUri) {
        if (cameraUri == null) {
            return;
        }
        File file = null;
        try {
            file = new File(folder(context), "camera_canceled_" + System.currentTimeMillis() + ".jpg");
            if (copy(context, cameraUri, file) > 0) {
                prefs(context).edit().putString(KEY_CANCELED_PHOTO, file.getPath()).apply();
                return;
            }
        } catch (IOException e) {
            // nothing was saved by the camera
        }
        if (file != null) {
            file.delete();
        }
    }

    private static void deleteMediaEntry(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            Log.w(TAG, "Could not remove the camera's media store entry " + uri, e);
        }
    }

    private static long copy(Context context, Uri from, File to) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(from)) {
            if (in == null) {
                throw new FileNotFoundException("Cannot open " + from);
            }
            try (OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[16 * 1024];
                long total = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                }
                return total;
            }
        }
    }

    private static String extensionOf(Context context, Uri uri) {
        String mime;
        try {
            mime = context.getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            mime = null; // the provider does not say: go by the name
        }
        String extension = mime != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) : null;
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return extension == null || extension.isEmpty() ? "jpg" : extension;
    }

    private static File folder(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
