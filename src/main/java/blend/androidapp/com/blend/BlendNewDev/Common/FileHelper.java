/*
 * Writes bitmaps and videos to places other apps can reach: a PNG handed to a send intent, a JPEG
 * in the shared pictures area, and a video copied into the shared DCIM area. It also checks for an
 * already downloaded video and deletes files without complaint when they are missing. Every target
 * location comes from FileManager. From Android Q onward, the image and video saves insert
 * MediaStore rows with a relative path instead of writing files directly. Caught exceptions are
 * reported through OnFileSaveListener or FirestoreChatHelper's download listener, and every
 * listener argument may be null.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.FirestoreChatHelper;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnFileSaveListener;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.VideoMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class FileHelper {
    public static final String FILE_PROVIDER_EXTENSION_NAME = ".easyphotopicker.fileprovider";
    /**
     * Subfolder of the app's internal files directory that receives shared images;
     * FileProvider.getUriForFile throws unless the provider's path configuration covers this
     * folder, and that exception lands in the catch below as an error callback.
     */
    public static final String FILES_PATH_IMAGES_DIR_NAME = "images";

    /**
     * Saves the bitmap as filesDir/images/<fileName> in PNG form and starts an ACTION_SEND
     * activity with a content URI to it. A null context or bitmap, or an empty name, reports
     * onFileSavedError with an empty message and writes nothing. An existing file with the same
     * name is overwritten, so reusing one name keeps a single shared copy.
     */
    public static void shareBitmapFileUsingFileProvider(Context context, Bitmap bitmap, String fileName, OnFileSaveListener onFileSaveListened) {
        if (context == null || bitmap == null || TextUtils.isEmpty(fileName)) {
            if (onFileSaveListened != null) {
                onFileSaveListened.onFileSavedError("");
            }
            return;
        }
        try {
            File filesDirectory = context.getApplicationContext().getFilesDir();
            File imagesDirectory = new File(filesDirectory.getAbsolutePath() + File.separator + FILES_PATH_IMAGES_DIR_NAME);
            // mkdir is enough because getFilesDir creates the parent; its result is not checked,
            // so a failure shows up as an exception when the stream opens.
            if (!imagesDirectory.exists()) imagesDirectory.mkdir();
            File sharedFile = new File(imagesDirectory, fileName);
            FileOutputStream outStream = new FileOutputStream(sharedFile);
            // PNG is lossless, so the encoder ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // Lets the receiving app read the content URI without holding a storage permission of
            // its own.
            sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the provider declared in the manifest, and the URI is built
            // from it plus the file's path relative to the configured root.
            Uri screenshotUri = FileProvider.getUriForFile(context, "blend.androidapp.com.blend.easyphotopicker.fileprovider", sharedFile);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType("image/*");
            context.startActivity(sharingIntent);
            // Success here means the send activity was started, not that the receiving app
            // finished sharing.
            if (onFileSaveListened != null) {
                onFileSaveListened.onFileSavedSuccess();
            }
        } catch (Exception e) {
            if (onFileSaveListened != null) {
                onFileSaveListened.onFileSavedError(e.getMessage());
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG at quality 100. From Q it inserts a MediaStore image row and
     * streams into it; below Q it writes a file under FileManager.getImageDirectoryDownloads. A
     * null context or bitmap throws inside the try and reaches the listener as an error.
     */
    public static void saveBitmapToDownloadFolder(Context context, Bitmap bitmap, String fileName, OnFileSaveListener onFileSaveListened) {
        try{
            OutputStream fileOutputStream;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Month-day-year followed by 12-hour time with milliseconds and the AM/PM marker;
                // Locale.US keeps digits and marker in ASCII whatever the device language.
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy-hh.mm.ss.SSS.a",
                        Locale.US);
                String formattedTimeString = formatter.format(new Date());
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                // TITLE and DESCRIPTION get the timestamp appended so repeated saves of one name
                // differ there, while DISPLAY_NAME, which becomes the file name, stays the bare
                // name.
                contentValues.put(MediaStore.MediaColumns.TITLE, fileName + formattedTimeString);
                contentValues.put(MediaStore.Images.Media.DESCRIPTION, fileName + formattedTimeString);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // Puts the image under Pictures/<app_name>Images in shared storage.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, FileManager.getImageRelativePath(context));
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                try {
                    // A null URI from insert fails requireNonNull and is reported through the
                    // inner catch.
                    fileOutputStream = resolver.openOutputStream(Objects.requireNonNull(uri));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    Objects.requireNonNull(fileOutputStream);
                    fileOutputStream.close();
                    if (onFileSaveListened != null) {
                        onFileSaveListened.onFileSavedSuccess();
                    }
                } catch (Exception e) {
                    if (onFileSaveListened != null) {
                        onFileSaveListened.onFileSavedError(e.getMessage());
                    }
                }
            } else {
                // Below Q the file goes to <external storage>/<package>/media/images/download;
                // mkdirs does nothing if the folder exists, and its result is not checked.
                File fileMediaDirectory = new File(FileManager.getImageDirectoryDownloads(context));
                fileMediaDirectory.mkdirs();
                File file = new File(fileMediaDirectory, fileName);
                // Any earlier file of the same name is removed first, so the new image replaces
                // it.
                if (file.exists()) {
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                if (onFileSaveListened != null) {
                    onFileSaveListened.onFileSavedSuccess();
                }
            }
        }catch (Exception e){
            if (onFileSaveListened != null) {
                onFileSaveListened.onFileSavedError(e.getMessage());
            }
        }
    }

    /**
     * Wraps the path and name in a fresh VideoMessage and copies without deleting the source,
     * passing a listener whose callbacks do nothing, so the caller learns neither result nor
     * error.
     */
    public static void saveVideoToDCIMFolder(Context context, String videoPath, String videoFileName) {
        File videoFile = new File(videoPath);
        VideoMessage message = new VideoMessage();
        message.setFileName(videoFileName);
        saveVideoToDCIMFolder(context, videoFile, message, false, new FirestoreChatHelper.OnFirestoreChatDownloadVideoListener() {
            @Override
            public void onDownloadStarts(BaseMessage message) {
            }

            @Override
            public void onDownloadProgress(double progress, BaseMessage message) {
            }

            @Override
            public void onDownloadSucceed(File file, BaseMessage message) {
            }

            @Override
            public void onDownloadFailed(String msg, BaseMessage message) {
            }
        });
    }

    /**
     * Copies a local video into shared storage under the message's file name, optionally deletes
     * the source, then reports onDownloadSucceed with the resulting File or onDownloadFailed with
     * a message. Below Q it writes straight into FileManager.getVideoDirectoryDownloads; from Q it
     * reuses or creates a MediaStore video row in DCIM/<app_name>Videos. A null videoMessage
     * throws inside the try and reaches the listener as a failure.
     */
    public static void saveVideoToDCIMFolder(Context context, File videoFile, VideoMessage videoMessage, boolean shouldDeletedAfter, FirestoreChatHelper.OnFirestoreChatDownloadVideoListener chatListener) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File videoMediaDirectory = new File(FileManager.getVideoDirectoryDownloads(context));
                // Fails early with a callback when the directory is missing and cannot be created,
                // so past this point the folder exists.
                if (!videoMediaDirectory.exists() && !videoMediaDirectory.mkdirs()) {
                    if (chatListener != null) {
                        chatListener.onDownloadFailed("Failed to create directory to download the file", videoMessage);
                    }
                    return;
                }

                File destinationFile = new File(videoMediaDirectory, videoMessage.getFileName());
                if (!videoMediaDirectory.exists()) {
                    videoMediaDirectory.mkdirs();
                }

                if (!destinationFile.exists()) {
                    destinationFile.createNewFile();
                }

                File videoF = new File(videoFile.getPath());
                // Both streams close automatically; the copy runs byte by byte, with
                // BufferedInputStream sparing each read a disk access.
                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(videoF));
                     FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
                    int i;
                    for (; (i = bufferedInputStream.read()) != -1; ) {
                        outputStream.write(i);
                    }

                    outputStream.flush();
                }

                // The source is deleted only after the copy finished without throwing, so a failed
                // copy keeps the original.
                if (shouldDeletedAfter) {
                    FileHelper.deleteFile(videoFile);
                }

                if (chatListener != null) {
                    chatListener.onDownloadSucceed(destinationFile, videoMessage);
                }
            } else {
                File videoF = new File(videoFile.getPath());
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy-hh.mm.ss.SSS.a",
                        Locale.US);
                String formattedTimeString = formatter.format(new Date());
                // From Q the destination is the MediaStore relative path DCIM/<app_name>Videos
                // rather than a raw file path.
                String videoRelativePathToDownload = FileManager.getVideoRelativePath(context);
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.TITLE, videoMessage.getFileName());
                values.put(MediaStore.Video.Media.DESCRIPTION, videoMessage.getFileName() + formattedTimeString);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, videoMessage.getFileName());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, videoRelativePathToDownload);
                Uri contentUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                } else {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                String[] projection = new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE
                };
                // Matches rows whose TITLE equals the file name, so saving the same name again
                // writes into the existing entry instead of adding a second one.
                String selection = MediaStore.Video.Media.TITLE + " = ?";
                String[] selectionArgs = new String[]{
                        String.valueOf(videoMessage.getFileName())
                };
                String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
                Uri videoUri = null;
                try (Cursor cursor = contentResolver.query(
                        contentUri,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                )) {
                    // A null cursor throws here and is reported through the outer catch.
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                    int displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                    int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                    // Only the id is used; when several rows match, the last one in DISPLAY_NAME
                    // order wins.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        String title = cursor.getString(titleColumn);
                        String displayName = cursor.getString(displayNameColumn);
                        int duration = cursor.getInt(durationColumn);
                        int size = cursor.getInt(sizeColumn);
                        videoUri = ContentUris.withAppendedId(contentUri, id);
                    }
                }
                // With no match a new row is inserted from the values above; a null result makes
                // the opens below throw, which the inner catch reports.
                if (videoUri == null) {
                    videoUri = contentResolver.insert(contentUri, values);
                }
                try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(videoUri, "w", null);
                     OutputStream outputStream = contentResolver.openOutputStream(Objects.requireNonNull(videoUri));
                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                     BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(videoF))) {
                    int i;
                    while ((i = bufferedInputStream.read()) != -1) {
                        bufferedOutputStream.write(i);
                    }
                    // Flush and close happen before the optional delete, so every byte is written
                    // out before the source can go.
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    bufferedInputStream.close();

                    if (shouldDeletedAfter) {
                        FileHelper.deleteFile(videoFile);
                    }

                    // The reported File is rebuilt from FileManager; from Q that directory is the
                    // storage root plus the same DCIM relative path, so it names where MediaStore
                    // placed the video under its display name.
                    File videoM = new File(FileManager.getVideoDirectoryDownloads(context));
                    File file = new File(videoM, videoMessage.getFileName());
                    if (chatListener != null) {
                        chatListener.onDownloadSucceed(file, videoMessage);
                    }
                } catch (Exception e) {
                    if (chatListener != null) {
                        chatListener.onDownloadFailed(e.getMessage(), videoMessage);
                    }
                }
            }
        } catch (Exception e) {
            if (chatListener != null) {
                chatListener.onDownloadFailed(e.getMessage(), videoMessage);
            }
        }
    }

    /**
     * Returns fileToUpload unchanged; the file is neither compressed nor copied.
     */
    public static File getCompressedFile(Context context, File fileToUpload) {
        BytesUtils.getBytesToMegaBytes(fileToUpload.length());
        BytesUtils.getBytesToMegaBytes(fileToUpload.length());
        return fileToUpload;
    }

    /**
     * Null or missing files are ignored, and neither the delete result nor any exception reaches
     * the caller.
     */
    public static void deleteFile(File file) {
        try {
            if (file == null) {
                return;
            }
            if (!file.exists()) {
                return;
            }
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the message's video if a regular file with its file name exists under
     * FileManager.getVideoDirectoryDownloads, else null. From Q a MediaStore query for a matching
     * TITLE also runs, but the returned value depends only on the file check.
     */
    public static File isVideoDownloaded(Context context, VideoMessage videoMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            String[] projection = new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE
            };
            String selection = MediaStore.Video.Media.TITLE + " = ?";
            String[] selectionArgs = new String[]{
                    String.valueOf(videoMessage.getFileName())
            };
            String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
            Uri videoUri = null;
            // Query failures, including a null cursor, are swallowed so the file check below still
            // runs.
            try (Cursor cursor = resolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            )) {
                // Cache column indices.
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                int displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    String title = cursor.getString(titleColumn);
                    String displayName = cursor.getString(displayNameColumn);
                    int duration = cursor.getInt(durationColumn);
                    int size = cursor.getInt(sizeColumn);
                    videoUri = ContentUris.withAppendedId(uri, id);
                }
            } catch (Exception e) {
            }

            File videoM = new File(FileManager.getVideoDirectoryDownloads(context));
            File file = new File(videoM, videoMessage.getFileName());
            // A directory with the video's name does not count as downloaded.
            if (file != null && file.exists() && !file.isDirectory()) {
                return file;
            } else {
                return null;
            }
        } else {
            File videoM = new File(FileManager.getVideoDirectoryDownloads(context));
            File file = new File(videoM, videoMessage.getFileName());
            if (file != null && file.exists() && !file.isDirectory()) {
                return file;
            } else {
                return null;
            }
        }
    }
}
