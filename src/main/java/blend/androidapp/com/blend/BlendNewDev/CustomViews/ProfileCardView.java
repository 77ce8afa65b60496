/*
 * Shows a user's profile card: photo or initials, name, roles, a role badge from the embedded
 * ProfileStatusView, and phone, chat and email action buttons. Everything is inflated from one
 * layout at construction, which starts in non-edit mode with the badge hidden. setProfile fills
 * the content from a User. setEditEmployee switches edit mode, rewires the click listeners and
 * decides whether the action bar shows. setCardProfileBackgroundColor can recolor the card from a
 * different ProfileColor. Clicks on the image area, the details area and the three buttons go
 * through onClick to an optional listener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendUtils;
import blend.androidapp.com.blend.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;

import net.obdanor.template.database.ProfileColor;
import net.obdanor.template.database.User;

public class ProfileCardView extends FrameLayout implements View.OnClickListener
{
    /**
     * Read only by setViewsVisibilities, where it decides whether the action bar may show at all.
     */
    private boolean isEditEmployee = false;
    private TextView nameTv;
    private TextView rolesTv;
    private LinearLayout cardLinear;
    private RelativeLayout camRelative;
    private ImageView cameraImage;
    private RelativeLayout profileRelative;
    private RelativeLayout profileDetailsRelative;
    private ProfileStatusView profileStatusView;
    private ImageView userImage;
    private TextView userInitials;
    private ImageView userProfileStrokeIV;
    private LinearLayout barButtonActionsLL;
    private MaterialCardView phoneMaterialCardView;
    private MaterialCardView chatMaterialCardView;
    private MaterialCardView emailMaterialCardView;
    private ImageView emailImageView;
    private OnProfileCardViewListener listener;


    public ProfileCardView(Context context)
    {
        super(context);
        init();
    }

    public ProfileCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ProfileCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // The layout is inflated without a parent, so its root's layout params are not applied;
        // the root then becomes this FrameLayout's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_card_view, null);
        addView(view);


        cardLinear = view.findViewById(R.id.userLinear);
        userImage = view.findViewById(R.id.userImage);
        userInitials = view.findViewById(R.id.userInitials);
        nameTv = view.findViewById(R.id.userNameTv);
        rolesTv = view.findViewById(R.id.userRoles);
        camRelative = view.findViewById(R.id.camRelative);
        cameraImage = view.findViewById(R.id.cameraImage);
        profileRelative = view.findViewById(R.id.profileRelative);
        profileDetailsRelative = view.findViewById(R.id.profileDetailsRelative);
        profileStatusView = view.findViewById(R.id.profileStatusView);
        userProfileStrokeIV = view.findViewById(R.id.userProfileStrokeIV);
        barButtonActionsLL = view.findViewById(R.id.barButtonActionsLL);
        phoneMaterialCardView = view.findViewById(R.id.phoneMaterialCardView);
        chatMaterialCardView = view.findViewById(R.id.chatMaterialCardView);
        emailMaterialCardView = view.findViewById(R.id.emailMaterialCardView);
        emailImageView = view.findViewById(R.id.emailImageView);

        // The initial state has no user: the action bar is hidden and the email button gets no
        // listener until setEditEmployee runs with a verified user.
        setEditEmployee(null, false);
        profileStatusView.setStatusVisibility(false);
    }

    public void setListener(OnProfileCardViewListener listener)
    {
        this.listener = listener;
    }

    public void setProfile(User user)
    {
        // This runs before the null check, so a null user hides the badge while the other fields
        // keep their previous content.
        profileStatusView.setUserStatus(user);
        if(user!=null)
        {
            setImageProfile(user);
            setEmailImageView(user);
            nameTv.setText(AppUtils.getUserDisplayName(user));
            rolesTv.setText(Util.getEmptyOrWithValueString(user.getRolesAsString()));
            // The card background always gets the fixed dark_blue2 tint and the stroke ring gets
            // the user's own color. Without a color, both keep whatever filter they had, and a
            // malformed hex code makes Color.parseColor throw IllegalArgumentException.
            if(user.getProfileColor()!=null && !TextUtils.isEmpty(user.getProfileColor().getHex_code()))
            {
                cardLinear.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
                userProfileStrokeIV.getBackground().setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Applies the colors of the ProfileColor with this database id instead of the user's own
     * color. As in setProfile, an empty hex code is also skipped here.
     */
    public void setCardProfileBackgroundColor(User user, long profileColorDbId)
    {
        // When no ProfileColor is found for the id, nothing on the card changes.
        ProfileColor profileColor = ProfileColor.getProfileColor(profileColorDbId);
        if(profileColor != null && !TextUtils.isEmpty(profileColor.getHex_code()))
        {
            cardLinear.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue2), PorterDuff.Mode.SRC_ATOP);
            userProfileStrokeIV.getBackground().setColorFilter(Color.parseColor(profileColor.getHex_code()), PorterDuff.Mode.SRC_ATOP);
            // The photo area is tinted only when there is no photo, matching setImageProfile,
            // which clears the filter before loading a real photo.
            if(user != null && TextUtils.isEmpty(user.getProfile_photo()))
            {
                userImage.setColorFilter(Color.parseColor(profileColor.getHex_code()), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public void setCameraVisibility(boolean visibility)
    {
        camRelative.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    /**
     * Listeners are reassigned and visibility is recomputed on every call, so a caller must pass
     * the user again here for the email button and the invite-based bar rule to take effect.
     */
    public void setEditEmployee(User user, boolean isEditEmployee)
    {
        this.isEditEmployee = isEditEmployee;
        setClickListeners(user);
        setViewsVisibilities(user);
    }

    private void setClickListeners(User user)
    {
        profileRelative.setOnClickListener(this);
        profileDetailsRelative.setOnClickListener(this);
        phoneMaterialCardView.setOnClickListener(this);
        chatMaterialCardView.setOnClickListener(this);

        // Only a verified email gets a listener; otherwise the listener is removed, so email
        // clicks never reach onClick.
        if(user!=null && user.getEmail_verified())
        {
            emailMaterialCardView.setOnClickListener(this);
        }
        else
        {
            emailMaterialCardView.setOnClickListener(null);
        }
    }

    private void setViewsVisibilities(User user)
    {
        if(isEditEmployee)
        {
            // In edit mode the bar hides for users that BlendUtils reports as not invited or with
            // a pending invite; outside edit mode it is always hidden.
            barButtonActionsLL.setVisibility(BlendUtils.isUserNotInvitedOrHasInvitePending(user)?View.GONE:View.VISIBLE);
        }
        else
        {
            barButtonActionsLL.setVisibility(View.GONE);
        }
    }

    private void setImageProfile(User user)
    {
        if(user!=null)
        {
            String photoUrl = user.getProfile_photo();
            // No photo: initials are drawn over the placeholder circle, tinted with the user's
            // color when one is set.
            if(photoUrl == null || TextUtils.isEmpty(photoUrl))
            {
                userInitials.setVisibility(View.VISIBLE);
                userInitials.setText(AppUtils.getDisplayNameInitials(user));
                if(ContextUtils.isValidContext(getContext()))
                {
                    // Clearing the Glide target cancels any earlier photo request, so a late load
                    // cannot replace this placeholder when the view is reused.
                    Glide.with(getContext()).clear(userImage);
                }
                userImage.setImageResource(R.drawable.photo_circle_black);
                if(user.getProfileColor()!=null && !TextUtils.isEmpty(user.getProfileColor().getHex_code()))
                {
                    userImage.setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()), PorterDuff.Mode.SRC_ATOP);
                }
            }
            else
            {
                userInitials.setVisibility(View.GONE);
                // This drops the tint left by a no-photo user so the loaded photo shows in its own
                // colors; the load is skipped when ContextUtils rejects the context.
                userImage.clearColorFilter();
                if(ContextUtils.isValidContext(getContext()))
                {
                    Glide.with(getContext())
                            .load(photoUrl)
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.placeholderOf(R.drawable.photo_circle_black))
                            .into(userImage);
                }
            }
        }
    }

    private void setEmailImageView(User user)
    {
        // The icon is green for a verified email and grey otherwise, including for a null user.
        emailImageView.setColorFilter(ContextCompat.getColor(getContext(), (user!=null&& user.getEmail_verified())?R.color.green_light:R.color.grey_light3));
    }

    @Override
    public void onClick(View view)
    {
        // The clicked view is matched by id against each wired view; when no listener is set, the
        // click is dropped.
        if(view.getId() == profileRelative.getId())
        {
            if(listener!=null)
            {
                listener.onProfileCardImageClicked();
            }
        }
        else if(view.getId() == profileDetailsRelative.getId())
        {
            if(listener!=null)
            {
                listener.onProfileCardDetailsClicked();
            }
        }
        else if(view.getId() == phoneMaterialCardView.getId())
        {
            if(listener!=null)
            {
                listener.onProfileCardButtonPhoneClicked();
            }
        }
        else if(view.getId() == chatMaterialCardView.getId())
        {
            if(listener!=null)
            {
                listener.onProfileCardButtonChatClicked();
            }
        }
        else if(view.getId() == emailMaterialCardView.getId())
        {
            if(listener!=null)
            {
                listener.onProfileCardButtonEmailClicked();
            }
        }
    }

    /**
     * The callbacks carry no user, so the receiver must track which user the card shows.
     */
    public interface OnProfileCardViewListener
    {
        void onProfileCardImageClicked();
        void onProfileCardDetailsClicked();
        void onProfileCardButtonPhoneClicked();
        void onProfileCardButtonChatClicked();
        void onProfileCardButtonEmailClicked();
    }
}
