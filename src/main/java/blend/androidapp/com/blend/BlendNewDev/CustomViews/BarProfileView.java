/*
 * Shows a bar's logo and name and reports clicks on its container. The logo comes either from a
 * Bar's logo URL through Glide (setBarData) or from a caller-supplied bitmap (setBarBitmapImage).
 * That bitmap is kept with its base64 string so the host can read both back through the getters.
 * Both image paths load into the same ImageView with a circle crop and a black circle placeholder,
 * and neither loads while ContextUtils reports the context as invalid.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;

import net.obdanor.template.database.Bar;

public class BarProfileView extends FrameLayout implements View.OnClickListener{

    public interface OnBarProfileViewListener {
        void onBarProfileViewClicked();
    }

    private OnBarProfileViewListener listener;

    private ImageView barProfileIV;
    private TextView barInitialsTV;
    private ImageView barDefaultIV;
    private TextView barNameTv;

    private RelativeLayout barContainerRL;
    private RelativeLayout barProfileRL;
    private LinearLayout barContainerLL;

    /**
     * Holds the last bitmap given to setBarBitmapImage. It is null until then, and setBarData does
     * not reset it.
     */
    private Bitmap bitmapIcon = null;
    /**
     * Stored with the bitmap exactly as given, and this class never decodes or checks it.
     */
    private String imgBase64 = null;

    public BarProfileView(Context context) {
        super(context);
        init();
    }

    public BarProfileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bar_profile_view, null);
        addView(view);

        barContainerRL = view.findViewById(R.id.barContainerRL);
        barContainerLL = view.findViewById(R.id.barContainerLL);
        barProfileRL = view.findViewById(R.id.barProfileRL);
        barProfileIV = view.findViewById(R.id.barProfileIV);
        barInitialsTV = view.findViewById(R.id.barInitialsTV);
        barDefaultIV = view.findViewById(R.id.barDefaultIV);
        barNameTv = view.findViewById(R.id.barNameTv);

        barContainerRL.setOnClickListener(this);
    }

    public void setListener(OnBarProfileViewListener listener) {
        this.listener = listener;
    }

    public Bitmap getBitmapIcon() {
        return bitmapIcon;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    /**
     * A null bar is ignored, so the view keeps whatever it showed before.
     */
    public void setBarData(Bar bar) {
        if (bar != null) {
            setBarImage(bar);
            setBarName(bar.getName());
        }
    }

    /**
     * A null bitmap still overwrites both stored fields with what was passed. The shown image
     * stays as it was, because setBarImageBitmap returns early.
     */
    public void setBarBitmapImage(Bitmap bitmap, String base64) {
        bitmapIcon = bitmap;
        imgBase64 = base64;
        setBarImageBitmap(bitmapIcon);
    }

    private void setBarName(String name) {
        barNameTv.setText(Util.getEmptyOrWithValueString(name));
    }

    private void setBarImage(Bar bar) {
        if (bar != null) {
            String downloadUrl = bar.getLogo();
            if (downloadUrl != null && !TextUtils.isEmpty(downloadUrl)) {
                // With a logo URL, the default icon and the initials are hidden so only the loaded
                // image shows.
                barDefaultIV.setVisibility(View.GONE);
                barInitialsTV.setVisibility(View.GONE);
                if (ContextUtils.isValidContext(getContext())) {
                    Glide.with(getContext())
                            .load(downloadUrl)
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.placeholderOf(R.drawable.photo_circle_black))
                            .into(barProfileIV);
                }
            } else {
                // Without a logo, the default icon is shown. The initials text is filled but stays
                // GONE, so only the icon and the placeholder circle are visible.
                barDefaultIV.setVisibility(View.VISIBLE);
                barInitialsTV.setVisibility(View.GONE);
                barInitialsTV.setText(Util.getEmptyOrWithValueString(AppUtils.getDisplayNameInFourChars(bar.getName())));
                barProfileIV.setImageResource(R.drawable.photo_circle_black);
            }
        }
    }

    private void setBarImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            barDefaultIV.setVisibility(View.GONE);
            barInitialsTV.setVisibility(View.GONE);

            // Re-encodes the bitmap as PNG, for which the quality value is ignored, so Glide can
            // load it from bytes through the same circle-crop pipeline as the URLs.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] imageBytes = bos.toByteArray();
            if (ContextUtils.isValidContext(getContext())) {
                Glide.with(getContext())
                        .load(imageBytes)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.placeholderOf(R.drawable.photo_circle_black))
                        .into(barProfileIV);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the container registers this listener, so the id check just confirms the source
        // before the listener is notified.
        if (view.getId() == barContainerRL.getId()) {
            if (listener!=null) {
                listener.onBarProfileViewClicked();
            }
        }
    }
}
