package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.utilities.network.CallParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: decoding and shrinking picked photos, turning them upright by their EXIF
 * orientation, Base64 for uploads, rounded corners for chat thumbnails, video frames, and
 * drawing views into bitmaps for sharing.
 */
public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();
    private static final int JPEG_QUALITY = 90;

    private BitmapUtils() {
    }

    //region Decoding and sizing

    /**
     * Decodes an image file no larger than maxSize px on its longer side, upright by its EXIF
     * orientation. Null when the file cannot be decoded.
     */
    public static Bitmap resizeImageAndGetBitmap(Context context, File file, int maxSize) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, maxSize, maxSize);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        bitmap = getBitmapWithMaxWidthAndMaxHeight(bitmap, maxSize, maxSize);

        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            return applyExifOrientation(bitmap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return bitmap;
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The bitmap scaled down, keeping its proportions, to fit within maxWidth x maxHeight. A bitmap
     * that already fits is returned as it is.
     */
    public static Bitmap getBitmapWithMaxWidthAndMaxHeight(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Same as getBitmapWithMaxWidthAndMaxHeight: the bitmap shrunk to fit maxWidth x maxHeight.
     */
    public static Bitmap getReducedSizeBitmap(Context context, Bitmap bitmap, int maxWidth, int maxHeight) {
        return getBitmapWithMaxWidthAndMaxHeight(bitmap, maxWidth, maxHeight);
    }

    //endregion

    //region Orientation

    /**
     * Turns a photo upright by the EXIF orientation of the image it was read from (rotations
     * only). The bitmap is returned unchanged when there is no orientation to apply.
     */
    public static Bitmap rotateImageIfRequired(Context context, Bitmap bitmap, Uri imageUri) {
        int orientation = readExifOrientation(context, imageUri);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotate(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotate(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotate(bitmap, 270);
            default:
                return bitmap;
        }
    }

    /**
     * Turns a photo upright by the EXIF orientation of the image it was read from, rotations and
     * mirrorings both.
     */
    public static Bitmap modifyOrientation(Context context, Bitmap bitmap, Uri imageUri) {
        return applyExifOrientation(bitmap, readExifOrientation(context, imageUri));
    }

    private static int readExifOrientation(Context context, Uri imageUri) {
        if (context == null || imageUri == null) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
        InputStream input = null;
        try {
            if ("file".equals(imageUri.getScheme()) && imageUri.getPath() != null) {
                return new ExifInterface(imageUri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            input = context.getContentResolver().openInputStream(imageUri);
            if (input == null) {
                return ExifInterface.ORIENTATION_NORMAL;
            }
            return new ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            Log.w(TAG, "No EXIF orientation for " + imageUri, e);
            return ExifInterface.ORIENTATION_NORMAL;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Bitmap applyExifOrientation(Bitmap bitmap, int orientation) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.preScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.preScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(270);
                matrix.postScale(-1, 1);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //endregion

    //region Base64

    /**
     * The bitmap as JPEG in Base64, without line breaks. Null for a null bitmap.
     */
    public static String getBitmapToBase64String(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The bitmap as a JPEG data URI ("data:image/jpeg;base64,..."), as the photo uploads send it.
     * Null for a null bitmap.
     */
    public static String getImageInBase64String(Bitmap bitmap) {
        String base64 = getBitmapToBase64String(bitmap);
        return base64 != null ? CallParams.BASE64_IMAGE_CODE + base64 : null;
    }

    //endregion

    //region Drawing

    /**
     * The bitmap, drawn at width x height, with its corners rounded by radiusDp (in dp). Each
     * square flag keeps that corner square (top left, top right, bottom left, bottom right).
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input, int radiusDp, int width, int height,
                                                boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR) {
        if (input == null || width <= 0 || height <= 0) {
            return input;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        float radius = radiusDp * density;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF000000);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Square corners are filled back in over the rounded ones.
        if (squareTL) canvas.drawRect(0, 0, width / 2f, height / 2f, paint);
        if (squareTR) canvas.drawRect(width / 2f, 0, width, height / 2f, paint);
        if (squareBL) canvas.drawRect(0, height / 2f, width / 2f, height, paint);
        if (squareBR) canvas.drawRect(width / 2f, height / 2f, width, height, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, null, rect, paint);
        return output;
    }

    /**
     * The view drawn at width x height on a background of the given colour resource. The view is
     * laid out at that size for the drawing and asked to lay itself out again afterwards.
     */
    public static Bitmap loadBitmapFromView(View view, int width, int height, int backgroundColorRes) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ContextCompat.getColor(view.getContext(), backgroundColorRes));

        int left = view.getLeft();
        int top = view.getTop();
        view.layout(left, top, left + w, top + h);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        view.requestLayout();
        return bitmap;
    }

    /**
     * One bitmap with top above bottom, as wide as the wider of the two. A null part is left out.
     */
    public static Bitmap combineBitmapsVertically(Bitmap top, Bitmap bottom) {
        if (top == null) return bottom;
        if (bottom == null) return top;
        int width = Math.max(top.getWidth(), bottom.getWidth());
        int height = top.getHeight() + bottom.getHeight();
        Bitmap combined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(top, 0f, 0f, null);
        canvas.drawBitmap(bottom, 0f, top.getHeight(), null);
        return combined;
    }

    //endregion

    //region Video

    /**
     * The frame of the video at (or the key frame nearest to) the given second. Null when the
     * file cannot be read.
     */
    public static Bitmap getVideoFrameBitmapAtSec(File videoFile, int second) {
        if (videoFile == null || !videoFile.exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime(second * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                frame = retriever.getFrameAtTime();
            }
            return frame;
        } catch (Exception e) {
            Log.w(TAG, "No frame from " + videoFile, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    //endregion
}
