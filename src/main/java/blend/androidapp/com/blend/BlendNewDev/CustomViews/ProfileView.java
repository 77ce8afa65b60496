/*
 * Builds an avatar widget from an inflated layout and fills it from a User: a frame image, an
 * inner image, an initials label and a display-name label. setProfile passes the avatar work to a
 * shared helper. setChatProfile chooses one of three looks: a group icon or group photo, a
 * person's photo or initials over their profile colour, or a generic avatar when the user is null.
 * The other setters resize, restyle or hide these parts, using the references that init looks up
 * in every constructor.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.Helper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.uxcam.UXCam;

import net.obdanor.template.database.ProfileColor;
import net.obdanor.template.database.User;

public class ProfileView extends FrameLayout {

    /**
     * Child views found once in init; every public method works on these references.
     */
    private ImageView user_image_frame;
    private ImageView user_image;
    private TextView user_name_first_letter;
    private TextView user_display_name;

    public ProfileView(Context context){
        super(context);
        init();
    }

    public ProfileView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        init();
    }

    public ProfileView(Context context, AttributeSet attributeSet, int defaultStyle){
        super(context, attributeSet, defaultStyle);
        init();
    }

    /**
     * The layout is inflated with a null parent, so the root's own layout_ attributes are not
     * applied; addView then gives it this frame's default layout params.
     */
    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_view, null);
        addView(view);

        user_image_frame = view.findViewById(R.id.user_image_frame);
        user_image = view.findViewById(R.id.user_image);
        user_name_first_letter = view.findViewById(R.id.user_name_first_letter);
        user_display_name = view.findViewById(R.id.user_display_name);

        // Marks the whole inflated tree for occlusion in UXCam session recordings, since it shows
        // a user's name and picture.
        UXCam.occludeSensitiveView(view);
    }

    /**
     * A null user changes nothing, so whatever name and avatar were shown before stay on screen.
     */
    public void setProfile(User user){
        if(user != null) {
            user_display_name.setText(AppUtils.getUserDisplayName(user));
            Helper.setUserPhotoTextBorderBlack(user, getContext(), user_image, user_image_frame, user_name_first_letter);
        }
    }

    /**
     * isGroupChat wins over user: in a group chat the user argument is never read.
     */
    public void setChatProfile(User user, boolean isGroupChat, String groupPhotoUrl){
        if(isGroupChat){
            user_image_frame.setColorFilter(ContextCompat.getColor(getContext(),
                    R.color.colorCometChatUploadPhotoBackground));
            user_image.clearColorFilter();
            user_image.setImageResource(R.drawable.ic_avatar_group_white_24dp);
            user_name_first_letter.setVisibility(View.GONE);
            // With no URL or no valid context the group keeps the white group icon on the
            // default-coloured frame; otherwise Glide replaces the icon with the circle-cropped
            // photo.
            if(!TextUtils.isEmpty(groupPhotoUrl)) {
                if(ContextUtils.isValidContext(getContext())) {
                    user_image.clearColorFilter();
                    Glide.with(getContext())
                            .load(groupPhotoUrl)
                            .apply(RequestOptions.circleCropTransform())
                            .into(user_image);
                }
            }
        } else {
            if(user != null) {
                String profile_photo = user.getProfile_photo();

                ProfileColor myProfileColor = user.getProfileColor();
                // The hex code goes through Color.parseColor, which accepts forms like "#3F51B5"
                // and throws IllegalArgumentException for a string it cannot parse.
                if (myProfileColor != null && !TextUtils.isEmpty(myProfileColor.getHex_code())) {
                    user_image_frame.setColorFilter(Color.parseColor(myProfileColor.getHex_code()));
                    user_image.setColorFilter(Color.parseColor(myProfileColor.getHex_code()));
                } else {
                    user_image_frame.setColorFilter(ContextCompat.getColor(getContext(),
                            R.color.colorCometChatUploadPhotoBackground));
                    user_image.setColorFilter(ContextCompat.getColor(getContext(),
                            R.color.colorCometChatUploadPhotoBackground));
                }

                // A photo needs a non-empty URL and a valid context. Otherwise the image is cleared
                // and the initials show over the frame tinted with the profile colour.
                if (!TextUtils.isEmpty(profile_photo) && ContextUtils.isValidContext(getContext())) {
                    user_name_first_letter.setVisibility(View.GONE);
                    user_image.clearColorFilter();
                    Glide.with(getContext())
                            .load(profile_photo)
                            .apply(RequestOptions.circleCropTransform())
                            .into(user_image);
                } else {
                    if (ContextUtils.isValidContext(getContext())) {
                        // Clearing the Glide target cancels any photo request still pending for
                        // this image, so a late load cannot replace the initials.
                        Glide.with(getContext()).clear(user_image);
                    }
                    user_image.setImageDrawable(null);
                    user_name_first_letter.setVisibility(View.VISIBLE);
                    user_name_first_letter.setText(AppUtils.getDisplayNameInitials(user));
                }
            } else {
                // No user in a one-to-one chat shows the generic white avatar on the default
                // background colour.
                user_image_frame.setColorFilter(ContextCompat.getColor(getContext(),
                        R.color.colorCometChatUploadPhotoBackground));
                user_image.clearColorFilter();
                user_image.setImageResource(R.drawable.ic_avatar_white_24dp);
                user_name_first_letter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each dp value goes through Util.dpsToPixels before use. The cast needs the initials label's
     * parent to be a RelativeLayout, or it throws ClassCastException; setLayoutParams is called
     * again so the new margins are laid out.
     */
    public void setUserInitialsMargins(int leftMarginDp, int topMarginDp, int rightMarginDp, int bottomMarginDp){
        int l = Util.dpsToPixels(getContext(), leftMarginDp);
        int t = Util.dpsToPixels(getContext(), topMarginDp);
        int r = Util.dpsToPixels(getContext(), rightMarginDp);
        int b = Util.dpsToPixels(getContext(), bottomMarginDp);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) user_name_first_letter.getLayoutParams();
        layoutParams.setMargins(l,t,r,b);

        user_name_first_letter.setLayoutParams(layoutParams);
    }

    /**
     * Sp units scale with the user's font-size setting as well as screen density.
     */
    public void setUserInitialsTextSize(int textSizeSp){
        user_name_first_letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setUserDisplayNameVisibility(int visibility){
        user_display_name.setVisibility(visibility);
    }

    public void setUserDisplayName(User user){
        user_display_name.setText(AppUtils.getUserDisplayName(user));
    }

    public void setUserDisplayNameTextSize(int textSizeSp){
        user_display_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setUserDisplayNameTypeface(FontUtils.FontStyle fontStyleEnum){
        Typeface fontByEnum = FontUtils.getInstance(getContext()).getFontByEnum(fontStyleEnum);
        user_display_name.setTypeface(fontByEnum);
    }

    public void setUserDisplayNameTextAllCaps(boolean value){
        user_display_name.setAllCaps(value);
    }

    /**
     * For example, 40 dp on a screen with density 2.0 gives 80.0, stored as 80 px; fractions are
     * truncated by the cast. The params are changed in place without requesting a layout, so the
     * size takes effect on the next layout pass.
     */
    public void setWidthAndHeightForImageFrame(int widthDp, int heightDp){
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getContext().getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getContext().getResources().getDisplayMetrics());

        user_image_frame.getLayoutParams().width = (int)width;
        user_image_frame.getLayoutParams().height = (int)height;
    }

    public void setWidthAndHeightForImage(int widthDp, int heightDp){
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getContext().getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getContext().getResources().getDisplayMetrics());

        user_image.getLayoutParams().width = (int)width;
        user_image.getLayoutParams().height = (int)height;
    }

}
