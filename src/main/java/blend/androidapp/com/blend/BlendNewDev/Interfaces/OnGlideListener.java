package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import android.graphics.Bitmap;

/**
 * Result of loading an image as a bitmap.
 */
public interface OnGlideListener {
    void onBitmapReady(Bitmap bitmap);

    void onBitmapFailedToLoad();
}
