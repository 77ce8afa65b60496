/*
 * Shows one user's avatar, display name and roles above three header and description text pairs,
 * all inflated from layout_user_info_card_view. init finds the views, marks the avatar and name as
 * sensitive for UXCam, fixes the avatar's sizes and fills every text with an empty string, so the
 * card renders blank until setUserProfile or the setViewNDetails methods supply values. Each text
 * goes through Util.getEmptyOrWithValueString before it reaches a TextView.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

import net.obdanor.template.database.User;

public class UserInfoCardView extends FrameLayout {

    private ProfileView     profileView;
    private TextView        userNameTV,
                            userRolesTV,
                            detailsHeader1TV,
                            detailsDesc1TV,
                            detailsHeader2TV,
                            detailsDesc2TV,
                            detailsHeader3TV,
                            detailsDesc3TV;

    public UserInfoCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public UserInfoCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserInfoCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // ******************************************************************************** Init methods

    private void init() {
        // Inflate the layout
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_info_card_view, null);
        addView(layout);

        // Find the views
        profileView = layout.findViewById(R.id.profileView);
        userNameTV = layout.findViewById(R.id.userNameTV);
        userRolesTV = layout.findViewById(R.id.userRolesTV);
        detailsHeader1TV = layout.findViewById(R.id.detailsHeader1TV);
        detailsDesc1TV = layout.findViewById(R.id.detailsDesc1TV);
        detailsHeader2TV = layout.findViewById(R.id.detailsHeader2TV);
        detailsDesc2TV = layout.findViewById(R.id.detailsDesc2TV);
        detailsHeader3TV = layout.findViewById(R.id.detailsHeader3TV);
        detailsDesc3TV = layout.findViewById(R.id.detailsDesc3TV);

        ///Set UX Cam occluding to sensative details
        UXCam.occludeSensitiveView(profileView);
        // UXCam occludes these two views in its recordings, so the avatar and name are masked
        // there; the roles and detail texts are not marked and stay visible to it.
        UXCam.occludeSensitiveView(userNameTV);

        // Init views properties
        setProfileViewInitProperties();

        // Init the views
        setProfileName("");
        // Every text starts empty, replacing whatever the layout holds, until real values are set.
        setUserRoles("");
        setView1Details("", "");
        setView2Details("", "");
        setView3Details("", "");

    }

    /**
     * A 75 by 75 frame around a 71 by 71 image leaves (75 - 71) / 2 = 2 units of frame on each
     * side. ProfileView's own display name is hidden; the card shows the name in userNameTV.
     */
    private void setProfileViewInitProperties() {
        profileView.setUserDisplayNameVisibility(View.GONE);
        profileView.setWidthAndHeightForImageFrame(75, 75);
        profileView.setWidthAndHeightForImage(71, 71);
        profileView.setUserInitialsMargins(0, 0, 0, 0);
        profileView.setUserInitialsTextSize(12);
    }

    // ********************************************************************************** Set Values

    public void setUserProfile(User user) {
        // The user goes to ProfileView and AppUtils even when null; only the roles line is
        // guarded, so a null user leaves the roles text from the previous call in place.
        profileView.setChatProfile(user, false, "");
        setProfileName(Util.getEmptyOrWithValueString(AppUtils.getUserDisplayName(user)));

        if(user != null) {
            setUserRoles(user.getRolesAsString());
        }
    }

    /**
     * Argument order is description first, header second; a call that swaps them puts the header
     * text in the description view. setView2Details and setView3Details follow the same order.
     */
    public void setView1Details(String description, String header) {
        detailsHeader1TV.setText(Util.getEmptyOrWithValueString(header));
        detailsDesc1TV.setText(Util.getEmptyOrWithValueString(description));
    }

    public void setView2Details(String description, String header) {
        detailsHeader2TV.setText(Util.getEmptyOrWithValueString(header));
        detailsDesc2TV.setText(Util.getEmptyOrWithValueString(description));
    }
    public void setView3Details(String description, String header) {
        detailsHeader3TV.setText(Util.getEmptyOrWithValueString(header));
        detailsDesc3TV.setText(Util.getEmptyOrWithValueString(description));
    }

    private void setProfileName(String userDisplayName) {
        userNameTV.setText(Util.getEmptyOrWithValueString(userDisplayName));
    }

    private void setUserRoles(String userRoles) {
        userRolesTV.setText(Util.getEmptyOrWithValueString(userRoles));
    }

}
