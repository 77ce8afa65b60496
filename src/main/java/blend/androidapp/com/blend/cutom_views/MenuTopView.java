/*
 * Shows the current user's picture, full name and roles at the top of a menu, read from the
 * MyProfile singleton, plus a cancel control that reports to an OnCancelMenu listener. The profile
 * is read when the view is built and again on each refresh call, so the host calls refresh after
 * the profile changes.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.Helper;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class MenuTopView extends FrameLayout implements View.OnClickListener {


    private View view;
    /**
     * Passed to the photo helper; it holds the constructor's context, the same one getContext
     * returns.
     */
    private Context context;

    /**
     * Looks the child views up again and rebinds them from the current profile.
     */
    public void refresh() {
        initProfilePicAndName();
    }

    public interface OnCancelMenu {
        public void onCancelMenu();
    }

    private OnCancelMenu onCancelMenu;

    public MenuTopView(Context context) {
        super(context);
        this.context = context;
        initViewAndData();
    }

    public MenuTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViewAndData();
    }

    public MenuTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViewAndData();
    }

    private void initViewAndData() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_top_view, null);
        this.addView(view);
        ImageView cancelMenu = view.findViewById(R.id.cancel_menu);
        // Setting a listener on the root makes it clickable, so taps on it are consumed there, but
        // onClick acts only for cancel_menu.
        view.setOnClickListener(this);
        cancelMenu.setOnClickListener(this);
        initProfilePicAndName();
    }

    private void initProfilePicAndName() {
        ImageView profilePic = view.findViewById(R.id.userImage);
        TextView userName = view.findViewById(R.id.userName);
        TextView userRole = view.findViewById(R.id.userRole);
        ImageView userBorderIv = view.findViewById(R.id.userBorderIv);
        TextView userNameFirstLetter = view.findViewById(R.id.user_name_first_letter);
        User user = MyProfile.getMyProfile().getUser();
        // With no user loaded, the texts and picture keep whatever the layout defines.
        if (user != null) {
            userName.setText(user.getFirst_name() + " " + user.getLast_name());
            userRole.setText(MyProfile.getMyProfile().getUser().getRolesAsString());
            Helper.setUserPhotoTextBorderBlack(user, context, profilePic, userBorderIv, userNameFirstLetter);
        }
    }

    public void initCancelListener(OnCancelMenu listener) {
        onCancelMenu = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_menu) {
            if (onCancelMenu != null)
                onCancelMenu.onCancelMenu();
        }
    }
}
