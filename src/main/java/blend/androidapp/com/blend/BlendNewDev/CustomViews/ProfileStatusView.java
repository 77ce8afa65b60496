/*
 * Shows a small role badge for a user, or hides it. setUserStatus picks a lowercased admin or
 * manager label from the user's flags. setStatusVisibility is the single place that changes the
 * card's visibility and the flag that isStatusVisible reports, so the two move together once it
 * has been called.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import blend.androidapp.com.blend.R;

import com.google.android.material.card.MaterialCardView;

import net.obdanor.template.database.User;

public class ProfileStatusView extends FrameLayout
{

    private MaterialCardView statusMaterialCardView;
    private TextView userStatusTV;
    /**
     * This flag changes only in setStatusVisibility, which also sets the card's visibility.
     */
    private boolean isStatusVisible = false;

    public ProfileStatusView(Context context) {
        super(context);
        init();
    }

    public ProfileStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_status_view, null);
        addView(view);
        statusMaterialCardView = view.findViewById(R.id.statusMaterialCardView);
        userStatusTV = view.findViewById(R.id.userStatusTV);
    }

    public void setStatus(String status)
    {
        userStatusTV.setText(status);
    }

    public void setStatusVisibility(boolean statusVisibility)
    {
        isStatusVisible = statusVisibility;
        statusMaterialCardView.setVisibility(isStatusVisible?VISIBLE:GONE);
    }
    public void setUserStatus(User user)
    {
        if(user!=null)
        {
            // Owner is checked first, so a user flagged as both owner and manager gets the admin
            // label. The label is lowercased with the device's default locale.
            if(user.getIs_bar_owner())
            {
                setStatusVisibility(true);
                setStatus(getContext().getString(R.string.status_admin).toLowerCase());
            }
            else if(user.getIs_manager())
            {
                setStatusVisibility(true);
                setStatus(getContext().getString(R.string.status_manager).toLowerCase());
            }
            else
            {
                // The text is cleared along with hiding, so stale text never shows if the badge is
                // made visible again directly.
                setStatusVisibility(false);
                setStatus("");
            }
        }
        else
        {
            // A null user is treated like one with no role.
            setStatusVisibility(false);
            setStatus("");
        }
    }

    public boolean isStatusVisible() {
        return isStatusVisible;
    }
}
