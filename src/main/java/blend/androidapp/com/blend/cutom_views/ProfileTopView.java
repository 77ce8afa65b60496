/*
 * Profile header that inflates a toolbar, avatar, initials, name and role title, fills them from a
 * User, and reports taps through OnUserProfileListener. setData drives the flow: it records
 * whether the user is a manager, colors the header and sets the role title, writes the names and
 * initials, then loads the photo. isManager is shared state: setColor reads it for the title, and
 * initInviteEmployee resets it to false before coloring. Toolbar back and right text taps, and
 * taps on the avatar and name, all go to the same listener, and each is dropped while it is null.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.ContextUtils;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.FullNamePhone;
import blend.androidapp.com.blend.utilities.Helper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class ProfileTopView extends FrameLayout implements View.OnClickListener {

    RelativeLayout topBarRelative, cardRelative;
    ImageView userImage, cameraImage;
    TextView userNameNS, userTitleText, userNameText;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private OnUserProfileListener listener;
    /**
     * Set by setData or initInviteEmployee; it must be assigned before setColor runs so the title
     * shows the right role.
     */
    private boolean isManager;

    public void setOnProfileListener(OnUserProfileListener listener) {
        this.listener = listener;
    }

    public ProfileTopView(@NonNull Context context) {
        super(context);
        init();
    }

    public ProfileTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_top_view2, null);
        this.addView(view);

        topBarRelative = view.findViewById(R.id.top_bar_relative);
        cardRelative = view.findViewById(R.id.profile_relative);
        userImage = view.findViewById(R.id.userImage);
        userNameNS = view.findViewById(R.id.userNameNS);
        userTitleText = view.findViewById(R.id.userTitleText);
        userNameText = view.findViewById(R.id.userNameText);
        cameraImage = view.findViewById(R.id.cameraImage);
        toolbarBackTitleTextView = view.findViewById(R.id.toolbarBackTitleTextView);

        // Only these two views report clicks; setEditEmployee removes both.
        userImage.setOnClickListener(this);
        userNameText.setOnClickListener(this);

        initToolbar();
    }

    private void initToolbar() {
        setToolbarTitle(getContext().getString(R.string.profile).toUpperCase());
        setToolbarRightText(getContext().getString(R.string.done));
        // Default toolbar color; setColor replaces it with the user's profile color.
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.dark_blue3));
        // Toolbar taps are forwarded only when a listener has been set; any made before
        // setOnProfileListener are lost.
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                if (listener != null) {
                    listener.onBackClick();
                }
            }

            @Override
            public void onRightTextClick() {
                if (listener != null) {
                    listener.onToolbarRightTextClicked();
                }
            }
        });
    }

    public ToolbarBackTitleTextView getToolbarBackTitleTextView() {
        return toolbarBackTitleTextView;
    }

    public void setToolbarTitle(String title) {
        toolbarBackTitleTextView.setToolbarTitle(title);
    }

    public void setToolbarRightText(String text) {
        toolbarBackTitleTextView.setToolbarRightText(text);
    }

    /**
     * Read-only mode: the name is disabled, neither the avatar nor the name reports clicks any
     * more, and the camera icon is hidden.
     */
    public void setEditEmployee() {
        userNameText.setEnabled(false);
        userImage.setOnClickListener(null);
        userNameText.setOnClickListener(null);
        cameraImage.setVisibility(View.GONE);
    }

    /**
     * isManager is assigned first because setColor, called next, picks the role title from it. A
     * null user skips all filling, but editEmployee is still applied.
     */
    public void setData(User user, boolean editEmployee) {
        if (user != null) {
            isManager = user.getIs_manager();
            setColor(user.getProfileColor().getHex_code());
            setNames(user);
            setImage(user.getProfile_photo(), user.getIs_manager());
        }

        if (editEmployee) setEditEmployee();
    }

    /**
     * Initials always come from AppUtils. The main name uses the display name when present,
     * otherwise first and last joined by a space, e.g. Ann and Lee give "Ann Lee".
     */
    public void setNames(User user) {
        if (user != null) {
            String firstName = user.getFirst_name();
            String lastName = user.getLast_name();
            String displayName = user.getDisplay_name();

            userNameNS.setText(AppUtils.getDisplayNameInitials(user));

            if (!TextUtils.isEmpty(displayName)) {
                userNameText.setText(displayName);
            } else {
                userNameText.setText(String.valueOf(firstName + " " + lastName));
            }
        }
    }

    /**
     * Three cases: a photo path loads through Helper and hides the initials; no photo for a
     * manager tries the locally saved temp file; no photo otherwise leaves the image and initials
     * as they are.
     */
    private void setImage(String photo, boolean isManager) {
        if (photo != null) {
            Helper.setUserPhotoWhite(photo, getContext(), userImage);

            disableUserInitials();

        } else {

            if (isManager) {
                loadFromFile();
            }
        }
    }

    /**
     * The title is set before the try, so it updates even if the color text is rejected.
     * Color.parseColor throws IllegalArgumentException on an unsupported format; the first parse
     * fails, so all four backgrounds stay unchanged.
     */
    private void setColor(String hex) {
        if (isManager) {
            userTitleText.setText(getContext().getString(R.string.manager));
        } else {
            userTitleText.setText(getContext().getString(R.string.team_member));
        }
        try {
            // SRC_ATOP tints the card's existing background drawable instead of replacing it, so
            // its shape is kept.
            cardRelative.getBackground().setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_ATOP);
            topBarRelative.setBackgroundColor(Color.parseColor(hex));
            toolbarBackTitleTextView.setToolbarBackgroundColor(Color.parseColor(hex));
            toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(Color.parseColor(hex));
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        }
    }

    /**
     * Reads the signed-in profile from MyProfile instead of a passed user, and does not update
     * isManager. A manager with no photo path goes straight to the temp file; any other user goes
     * through setImage, which does nothing for a non-manager without a photo.
     */
    public void setPhoto() {
        MyProfile myProfile = MyProfile.getMyProfile();
        if (myProfile != null && myProfile.getUser() != null) {
            User myUser = myProfile.getUser();
            String photoPath = myUser.getProfile_photo();

            if (photoPath == null && myUser.getIs_manager()) {
                loadFromFile();
            } else {
                setImage(photoPath, myUser.getIs_manager());
            }
        }
    }

    private void loadFromFile() {
        // Path stored under the key temp_photo_file_path; an empty value loads nothing and leaves
        // the initials visible.
        String tempPhotoFile = PrefsUtilities.instance().getStringFromPrefs("temp_photo_file_path");
        if (!tempPhotoFile.isEmpty() && ContextUtils.isValidContext(getContext())) {
            // Glide runs only when ContextUtils.isValidContext accepts the context, and the image
            // is cropped to a circle.
            Glide.with(getContext())
                    .load(new File(tempPhotoFile))
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImage);

            disableUserInitials();
        }
    }

    /**
     * Resets the header to a blank non-manager state, so setColor shows the team member title.
     */
    public void initInviteEmployee() {
        isManager = false;
        cameraImage.setVisibility(View.GONE);
        userImage.setImageResource(R.drawable.photo_circle_black);
        // Formats the ARGB int as eight hex digits that Color.parseColor accepts, e.g. 0xFF336699
        // becomes "#FF336699"; %X prints a negative int in two's complement, so the alpha byte is
        // kept.
        setColor(String.format("#%08X", ContextCompat.getColor(getContext(), R.color.colorPrimary)));

        // Initials stay visible because no photo is loaded here.
        userNameNS.setVisibility(VISIBLE);
    }

    /**
     * Builds a local User from the form values so setNames can be reused. Null or empty parts
     * become "", so with only the first name Ann the name reads "Ann " with a trailing space.
     */
    public void setFullName(FullNamePhone fullNamePhone) {
        String firstName = "", lastName = "", displayName = "";

        if (fullNamePhone != null) {
            firstName = (fullNamePhone.firstName == null || fullNamePhone.firstName.isEmpty() ? "" : fullNamePhone.firstName);
            lastName = (fullNamePhone.lastName == null || fullNamePhone.lastName.isEmpty() ? "" : fullNamePhone.lastName);
            displayName = (fullNamePhone.displayName == null || fullNamePhone.displayName.isEmpty() ? "" : fullNamePhone.displayName);
        }


        User user = new User();
        user.setFirst_name(firstName);
        user.setLast_name(lastName);
        user.setDisplay_name(displayName);

        setNames(user);
    }

    public void setBackEnabled() {
        toolbarBackTitleTextView.setToolbarLeftContainerClickActivation(true);
    }

    private void disableUserInitials() {
        // INVISIBLE rather than GONE, so the initials keep their space in the layout.
        userNameNS.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userImage:
                if (listener != null) {
                    listener.onPictureClick();
                }
                break;
            case R.id.userNameText:
                if (listener != null) {
                    listener.onUsernameClicked();
                }
                break;
        }
    }

    public interface OnUserProfileListener {

        void onBackClick();

        void onToolbarRightTextClicked();

        void onPictureClick();

        void onUsernameClicked();
    }
}
