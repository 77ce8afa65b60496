/*
 * Shows a user's payroll section in an inflated layout and records how the viewer relates to that
 * user: whether it is the viewer's own profile, whether the shown user is a manager, and whether
 * the viewer is a manager or bar owner. setUserPayrollData works out these flags from the given
 * User and MyProfile, then calls setViewVisibilities and setClickListeners. refreshData reloads
 * the user by id through the same path. setEditEmployee also calls setClickListeners, and each
 * constructor reaches it through init, so the view starts in non-edit mode.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileContainerViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blend.androidapp.com.blend.BlendNewDev.Activities.Profile.ProfileBaseActivity;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class ProfilePayrollView extends FrameLayout implements ProfileBaseActivity.OnProfilePayrollViewListener {
    private OnProfilePayrollViewListener listener;

    // Displayed user and my role relative to them
    private User user;
    private boolean isEditEmployee = false;
    private boolean isMyProfile = false;
    private boolean isUserManager = false;
    private boolean iAmBarOwner = false;
    private boolean iAmManager = false;

    public ProfilePayrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public ProfilePayrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfilePayrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Public Methods
    public void setListener(OnProfilePayrollViewListener onProfilePayrollViewListener) {
        listener = onProfilePayrollViewListener;
    }

    public void setEditEmployee(boolean isEdit) {
        isEditEmployee = isEdit;
        setClickListeners();
    }

    /**
     * A null user is ignored, so the previous user and every flag stay unchanged. isMyProfile is
     * false whenever MyProfile.getMyProfile() returns null.
     */
    public void setUserPayrollData(User user) {
        if (user != null) {
            this.user = user;
            MyProfile myProfile = MyProfile.getMyProfile();
            if (myProfile != null && user.getId().equals(myProfile.getUserId())) {
                isMyProfile = true;
            } else {
                isMyProfile = false;
            }
            isUserManager = user.getIs_manager();
            iAmManager = MyProfile.isManager();
            iAmBarOwner = MyProfile.isBarOwner();
            setViewVisibilities();
            setClickListeners();
        }
    }

    @Override
    public void refreshData(Long userId) {
        // If no user is found, the previous user and flags stay in place.
        setUserPayrollData(User.getUser(userId));
    }

    private void init() {
        // Inflated with a null root and then added, so the layout root's own layout_ attributes
        // are not applied against this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_payroll_view, null);
        addView(view);
        setEditEmployee(false);
    }

    private void setClickListeners() {
    }

    private void setViewVisibilities() {
    }

    /**
     * Implemented by the host to react to the enable-payroll action for the given user.
     */
    public interface OnProfilePayrollViewListener {
        void onEnablePayrollClick(User user);
    }
}
