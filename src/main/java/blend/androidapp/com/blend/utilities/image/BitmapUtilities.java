package blend.androidapp.com.blend.utilities.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Bitmap helpers of the profile photo picker: decode a picked file, scale by a factor, rotate,
 * and encode for upload.
 */
public class BitmapUtilities {

    private static final int COMPRESS_QUALITY = 90;

    private BitmapUtilities() {
    }

    /**
     * The image file decoded at full size; null when it cannot be decoded.
     */
    public static Bitmap convertToBitmap(File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
    }

    /**
     * The bitmap scaled by factor on both sides (0.5 halves it), at least 1 px each way.
     */
    public static Bitmap resize(Bitmap bitmap, float factor) {
        if (bitmap == null || factor <= 0f || factor == 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap turned clockwise by the given degrees.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap compressed in the given format, in Base64 without line breaks (no data URI
     * prefix). Null for a null bitmap.
     */
    public static String convertToString(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(format != null ? format : Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }
}
