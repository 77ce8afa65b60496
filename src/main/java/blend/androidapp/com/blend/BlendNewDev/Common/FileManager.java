/*
 * Builds the storage locations for saved media: absolute directories under the external storage
 * root for direct file access, and MediaStore relative paths for Android Q and later. FileHelper
 * inserts MediaStore rows with the relative paths and uses the absolute ones for direct writes and
 * existence checks.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import blend.androidapp.com.blend.R;

import java.io.File;

public class FileManager {

    public static final String VIDEO_DIRECTORY_DOWNLOADS = "/media/videos/download";
    public static final String IMAGE_DIRECTORY_DOWNLOADS = "/media/images/download";

    public static String getVideoDirectoryDownloads(Context context) {
        String videoDirectoryDownloads = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q the absolute video directory is the root joined with the relative path, so it
            // matches where MediaStore puts rows created with getVideoRelativePath.
            videoDirectoryDownloads = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getVideoRelativePath(context);
        } else {
            videoDirectoryDownloads =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + VIDEO_DIRECTORY_DOWNLOADS;
        }
        return videoDirectoryDownloads;
    }

    public static String getImageDirectoryDownloads(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + IMAGE_DIRECTORY_DOWNLOADS;
    }

    public static String getVideoRelativePath(Context context) {
        // The app name joins the suffix with no separator: an app_name of "X" yields DCIM/XVideos.
        return Environment.DIRECTORY_DCIM + File.separator + context.getString(R.string.app_name) + "Videos";
    }

    public static String getImageRelativePath(Context context) {
        return Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_name) + "Images";
    }
}
