/*
 * Glide transformation that resizes each bitmap to the screen's width minus a fixed margin,
 * keeping the source aspect ratio, then center-crops or fit-centers it to that size. Glide's
 * requested outWidth and outHeight are ignored. Equality and the disk cache key depend only on the
 * margin and the resize type, so two instances that share those reuse each other's cached output.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.GlideHelpers.Transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class FullWidthBitmapTransformation extends BitmapTransformation
{
    private static final String ID = "FullWidthBitmapTransformation";

    private static final Paint DEFAULT_PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Held only for the orientation check; the screen size is read from the context Glide passes
     * to transform.
     */
    private final Context ctx;
    private int leftRightMarginPixels = 0;
    public enum ImageResizeType{
        centerCrop,
        fitCenter
    }
    private ImageResizeType imageResizeType = ImageResizeType.centerCrop;

    public FullWidthBitmapTransformation(Context context, int leftRightMarginPixels, ImageResizeType imageResizeType) {
        super();
        this.ctx = context;
        this.leftRightMarginPixels = leftRightMarginPixels;
        this.imageResizeType = imageResizeType;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        int originalWidth = toTransform.getWidth();
        int originalHeight = toTransform.getHeight();

        // Worked example: a portrait screen 1080 wide, a margin of 32 and an 800 by 600 source
        // give scaleRatio 0.75, desiredWidth 1048 and desiredHeight (int) 786.0 = 786.
        double scaleRatio = (double) originalHeight / originalWidth;
        double orientation = AppUtils.getScreenWidthInPixels(context);
        double subtractValue = leftRightMarginPixels;
        int desiredWidth = (int) (orientation - subtractValue);

        // In landscape the width is taken from the screen height instead, minus the same margin.
        if (OrientationUtil.isOrientationLandscape(ctx)) {
            orientation = AppUtils.getScreenHeightInPixels(context);
            subtractValue = leftRightMarginPixels;
            desiredWidth = (int) (orientation - subtractValue);
        }

        int desiredHeight = (int) (desiredWidth * scaleRatio);
        switch(imageResizeType)
        {
            case centerCrop:
                return TransformationUtils.centerCrop(pool, toTransform, desiredWidth, desiredHeight);
            case fitCenter:
                return TransformationUtils.fitCenter(pool, toTransform, desiredWidth, desiredHeight);
            default:
                return TransformationUtils.centerCrop(pool, toTransform, desiredWidth, desiredHeight);
        }
    }

    /**
     * Two instances compare equal and share one disk cache key only when their margin and
     * resize type match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FullWidthBitmapTransformation
                && ((FullWidthBitmapTransformation) o).leftRightMarginPixels == leftRightMarginPixels
                && ((FullWidthBitmapTransformation) o).imageResizeType == imageResizeType;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // ID, margin and resize type are concatenated, so a margin of 32 with centerCrop hashes
        // "FullWidthBitmapTransformation32centerCrop".
        messageDigest.update((ID + leftRightMarginPixels + imageResizeType).getBytes(CHARSET));
    }

    /**
     * Returns only the fixed ID, without the margin or the resize type.
     */
    public String key()
    {
        return ID;
    }

    @Override
    public int hashCode() {
        // Fixed value; equal instances always share it, so it stays consistent with equals.
        return 1315287311;
    }
}
