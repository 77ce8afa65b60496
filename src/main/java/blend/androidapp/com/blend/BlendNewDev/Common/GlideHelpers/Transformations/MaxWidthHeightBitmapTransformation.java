/*
 * Glide transformation that shrinks a bitmap so its longer side stays within a pixel limit,
 * keeping the aspect ratio, then center-crops or fit-centers it to that size. Images already
 * inside the limits keep their size. The requested outWidth and outHeight are ignored. key()
 * encodes both limits and the resize type, and equals, hashCode and the disk cache key are all
 * built from it, so they stay in step.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.GlideHelpers.Transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class MaxWidthHeightBitmapTransformation extends BitmapTransformation
{

    private static final String ID = "MaxWidthHeightBitmapTransformation";

    private static final Paint DEFAULT_PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    private int maxWidthPixels = 0;
    private int maxHeightPixels = 0;
    public enum ImageResizeType{
        centerCrop,
        fitCenter
    }
    private ImageResizeType imageResizeType = ImageResizeType.centerCrop;

    public MaxWidthHeightBitmapTransformation(int maxWidthPixels, int maxHeightPixels, ImageResizeType imageResizeType) {
        super();
        this.maxWidthPixels = maxWidthPixels;
        this.maxHeightPixels = maxHeightPixels;
        this.imageResizeType = imageResizeType;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        int originalWidth = toTransform.getWidth();
        int originalHeight = toTransform.getHeight();

        // The branch below picks which side the limit applies to; a square source uses
        // maxHeightPixels for both sides, so 900 by 900 with a limit of 600 becomes 600 by 600.
        int desiredWidth = 0, desiredHeight = 0;

        double scaleRatio = (double) originalHeight / originalWidth;
        // Landscape: 2000 by 1000 with maxWidthPixels 800 gives scaleRatio 0.5, width 800 and
        // height 400. Only the width limit is applied in this branch.
        if (originalWidth > originalHeight)
        {
            // w, h
            desiredWidth = Math.min(originalWidth, this.maxWidthPixels);
            desiredHeight = (int) (desiredWidth * scaleRatio);
        }
        else if (originalHeight > originalWidth)
        {
            // h, w
            desiredHeight = Math.min(originalHeight, this.maxHeightPixels);
            // Portrait: 1000 by 2000 with maxHeightPixels 600 gives scaleRatio 2.0, height 600 and
            // width (int) 300.0 = 300.
            desiredWidth = (int) (desiredHeight / scaleRatio);
        }
        else
        {
            // w, h equal
            desiredHeight = desiredWidth = Math.min(originalHeight, this.maxHeightPixels);
        }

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
     * Two instances compare equal and share one disk cache key only when their limits and
     * resize type match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MaxWidthHeightBitmapTransformation
                && key().equals(((MaxWidthHeightBitmapTransformation) o).key());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(CHARSET));
    }

    public String key()
    {
        // Limits of 800 and 600 with fitCenter give
        // "MaxWidthHeightBitmapTransformation.800.600.fitCenter".
        return ID + "." + maxWidthPixels + "." + maxHeightPixels + "." + imageResizeType;
    }

    @Override
    public int hashCode() {
        // Derived from the key, consistent with equals.
        return key().hashCode();
    }
}
