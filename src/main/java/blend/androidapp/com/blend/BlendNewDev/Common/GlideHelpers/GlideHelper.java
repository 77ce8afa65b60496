/*
 * Wraps Glide so a caller loads a URL into an ImageView in one call. The variants differ only in
 * their RequestOptions: a square center crop, a fit-center, a square circle crop, or a raw bitmap
 * handed to a callback. Each method skips the request entirely when ContextUtils.isValidContext
 * rejects the given context, so nothing is queued for a finishing activity. Glide.with ties each
 * request to that context's lifecycle, and each request runs asynchronously, so the methods return
 * before any image arrives.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.GlideHelpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnGlideListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideHelper
{
    public static void loadGlideImageCenterCropAsync(Activity activity, String imageUrl, float resizeDimenValue, ImageView imageView, int placeholderImageResourceId)
    {
        /*** check if activity valid, if so proceed else don't... ***/
        if(ContextUtils.isValidContext(activity))
        {
            // The float size is truncated, not rounded, into a square override, so 120.7f becomes
            // 120 by 120 pixels and the crop fills that square. RESOURCE caching stores the
            // decoded, transformed result on disk rather than the downloaded source.
            Glide.with(activity)
                    .load(Util.getEmptyOrWithValueString(imageUrl))
                    .apply(new RequestOptions()
                            .placeholder(placeholderImageResourceId)
                            .override((int) resizeDimenValue, (int) resizeDimenValue)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(imageView);
        }
    }

    public static void loadGlideImageFitCenterAsync(Activity activity, String imageUrl, ImageView imageView, int placeholderImageResourceId)
    {
        /*** check if activity valid, if so proceed else don't... ***/
        if(ContextUtils.isValidContext(activity))
        {
            // No override is set, so Glide sizes the image from the ImageView's own bounds and
            // scales it to fit inside without cropping.
            Glide.with(activity)
                    .load(Util.getEmptyOrWithValueString(imageUrl))
                    .apply(new RequestOptions()
                            .placeholder(placeholderImageResourceId)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(imageView);
        }
    }

    public static void loadGlideImageCircleCropAsync(Activity activity, String imageUrl, float resizeDimenValue, ImageView imageView, int placeholderImageResourceId)
    {
        /*** check if activity valid, if so proceed else don't... ***/
        if(ContextUtils.isValidContext(activity))
        {
            // Uses the same truncated square size as the center-crop variant, but cuts the image
            // to a circle.
            Glide.with(activity)
                    .load(Util.getEmptyOrWithValueString(imageUrl))
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(placeholderImageResourceId)
                            .override((int) resizeDimenValue, (int) resizeDimenValue)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(imageView);
        }
    }

    /**
     * Loads the URL as a Bitmap into a detached SimpleTarget instead of binding it to the view, so
     * both imageView and listener may be null. The URL is passed as is, without the Util wrapper
     * the other methods use, and no size override or disk cache setting is given.
     */
    public static void loadGlideImageAsBitMap(Context context, String imageUrl, ImageView imageView, OnGlideListener listener)
    {
        /*** check if activity valid, if so proceed else don't... ***/
        if(ContextUtils.isValidContext(context))
        {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>()
                    {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition)
                        {
                            // The view is set by hand because the target is not bound to it; a
                            // null view still lets the listener receive the bitmap.
                            if(imageView != null)
                            {
                                imageView.setImageBitmap(bitmap);
                            }
                            if(listener != null)
                            {
                                /*** listen for bitMap ready ***/
                                listener.onBitmapReady(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Calls the base class first, then reports the failure; the listener
                            // gets no bitmap and the view is left unchanged.
                            super.onLoadFailed(errorDrawable);
                            if(listener != null)
                            {
                                /*** error happened while converting to bitMap... ***/
                                listener.onBitmapFailedToLoad();
                            }
                        }

                    }) ;
        }
    }
}
