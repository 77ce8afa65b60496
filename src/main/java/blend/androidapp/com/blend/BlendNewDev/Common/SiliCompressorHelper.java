/*
 * Compresses a video into the app's cache directory in the background and reports the outcome
 * through an optional listener. Callers take the shared instance from getInstance and call
 * compressVideoAsync. That method checks the cache directory and starts an AsyncTask, which shows
 * a non-cancelable progress dialog and runs SiliCompressor's compressVideo on the source URI
 * string and the directory path. The task then dismisses the dialog and calls onCompressSuccess
 * with the output file, or onCompressError. Setup failures are reported at once, on the caller's
 * thread.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.net.URISyntaxException;

public class SiliCompressorHelper {

    private final static String TAG = "SiliCompressorHelper";

    /**
     * Lazily created shared instance; it is only assigned inside getInstance.
     */
    private static SiliCompressorHelper INSTANCE;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops a second instance when two threads pass the outer test together.
     */
    public static SiliCompressorHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (SiliCompressorHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SiliCompressorHelper();
                }
            }
        }
        return INSTANCE;
    }

    private SiliCompressorHelper() {
    }

    /**
     * The listener may be null, and every callback is guarded. Any exception before the task
     * starts, such as a null videoUri failing on toString, is caught and reported as "Video
     * Compression Failed - " plus the exception message.
     */
    public void compressVideoAsync(Context context, Uri videoUri, OnSiliCompressorListener onSiliCompressorListener) {
        try {
            File destinationDir = context.getCacheDir();
            // mkdirs returns false when the directory already exists, so isDirectory accepts the
            // usual existing cache directory; the error is reported only when neither holds.
            if (destinationDir.mkdirs() || destinationDir.isDirectory()) {
                // The two strings must stay in this order, because doInBackground reads the source
                // as paths[0] and the destination as paths[1].
                new VideoCompressAsyncTask(context, onSiliCompressorListener).execute(videoUri.toString(), destinationDir.getPath());
            } else if (onSiliCompressorListener != null) {
                onSiliCompressorListener.onCompressError("Video Compression Failed - Unable to create destination directory");
            }
        } catch (Exception e) {
            if (onSiliCompressorListener != null) {
                onSiliCompressorListener.onCompressError("Video Compression Failed - " + e.getMessage());
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////// Classes ///

    private class VideoCompressAsyncTask extends AsyncTask<String, String, String> {
        /**
         * The ProgressDialog is built from this context, so it must be one that can show a dialog,
         * such as an Activity.
         */
        private final Context mContext;
        private final OnSiliCompressorListener onSiliCompressorListener;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        private ProgressDialog progressDialog;

        private VideoCompressAsyncTask(Context context, OnSiliCompressorListener onSiliCompressorListener) {
            mContext = context;
            this.onSiliCompressorListener = onSiliCompressorListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Loading..");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... paths) {

            String filePath = null;
            try {
                // Runs on the worker thread; a URISyntaxException leaves filePath null, which
                // onPostExecute reports as a failure.
                filePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1]);

            } catch (URISyntaxException e) {
            }
            return filePath;

        }


        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            File imageFile = null;

            // The dialog is dismissed before either callback, so the listener never runs with it
            // still on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null or empty path means no output file and leads to the error callback.
            if (!TextUtils.isEmpty(compressedFilePath)) {
                imageFile = new File(compressedFilePath);
                imageFile.length();
                if (onSiliCompressorListener != null) {
                    onSiliCompressorListener.onCompressSuccess(imageFile);
                }
            } else {
                if (onSiliCompressorListener != null) {
                    onSiliCompressorListener.onCompressError("Video Compression Failed");
                }
            }
        }
    }

    /**
     * onCompressSuccess and onCompressError run on the main thread when called from the task, but
     * compressVideoAsync can call onCompressError directly on the caller's thread.
     */
    public interface OnSiliCompressorListener {
        void onCompressSuccess(File compressFile);

        void onCompressError(String error);
    }
}
