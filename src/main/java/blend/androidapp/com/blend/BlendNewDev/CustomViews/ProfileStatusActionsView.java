/*
 * Shows contact and invite actions for a user: phone and chat buttons plus at most one of three
 * status cards (not invited, invite pending, phone verified). setUserStatus stores the user and
 * derives a ProfileStatus from its last-seen and last-invite timestamps and its skip-SMS flag.
 * setCardViewsVisibilities then shows the matching card. The two invite cards appear only when the
 * current profile was a manager at construction. Clicks on phone, chat and the two invite cards
 * are forwarded with the stored user to an optional listener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import blend.androidapp.com.blend.R;

import com.google.android.material.card.MaterialCardView;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

public class ProfileStatusActionsView extends FrameLayout implements View.OnClickListener
{
    public enum ProfileStatus
    {
        /**
         * NONE hides all three status cards.
         */
        NONE,
        NOT_INVITED,
        INVITE_PENDING,
        PHONE_VERIFIED
    }
    private RelativeLayout phoneRL;
    private RelativeLayout chatRL;
    private MaterialCardView notInvitedCardView;
    private MaterialCardView invitePendingCardView;
    private MaterialCardView phoneVerifiedCardView;
    private ProfileStatus profileStatus = ProfileStatus.NONE;
    private OnProfileStatusActionsViewListener listener;
    /**
     * Read once in init, so a later change to the current profile's manager role does not reach an
     * existing view.
     */
    private boolean iAmManager = false;
    private User user;

    public ProfileStatusActionsView(Context context)
    {
        super(context);
        init();
    }

    public ProfileStatusActionsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ProfileStatusActionsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_status_actions_view, null);
        addView(view);
        notInvitedCardView = view.findViewById(R.id.notInvitedCardView);
        invitePendingCardView = view.findViewById(R.id.invitePendingCardView);
        phoneVerifiedCardView = view.findViewById(R.id.phoneVerifiedCardView);
        phoneRL = view.findViewById(R.id.phoneRL);
        chatRL = view.findViewById(R.id.chatRL);
        iAmManager = MyProfile.isManager();

        notInvitedCardView.setOnClickListener(this);
        invitePendingCardView.setOnClickListener(this);
        phoneRL.setOnClickListener(this);
        chatRL.setOnClickListener(this);

    }

    public void setListener(OnProfileStatusActionsViewListener listener)
    {
        this.listener = listener;
    }

    public void setUserStatus(User user)
    {
        this.user = user;
        if(user!=null)
        {
            // A visit after the last invite counts as verified: last_seen 500 with last_invite_at
            // 300 gives PHONE_VERIFIED; equal values fall to the else branch.
            if(user.getLast_seen()>user.getLast_invite_at())
            {
                profileStatus = ProfileStatus.PHONE_VERIFIED;
            } else
            {
                // Invite timestamps of 0 and -1 are both treated as no invite. That gives
                // NOT_INVITED when SMS invitation is skipped and NONE otherwise; any other invite
                // time not followed by a visit is INVITE_PENDING.
                if(user.getLast_invite_at()==0 || user.getLast_invite_at()==-1)
                {
                    if(user.getSkip_sms_invitation())
                    {
                        profileStatus = ProfileStatus.NOT_INVITED;
                    }
                    else
                    {
                        profileStatus = ProfileStatus.NONE;
                    }
                }
                else
                {
                    profileStatus = ProfileStatus.INVITE_PENDING;
                }
            }
        }
        else
        {
            profileStatus = ProfileStatus.NONE;
        }
        setCardViewsVisibilities();
    }

    private void setCardViewsVisibilities()
    {
        // The verified card shows to everyone, while the not-invited and pending cards show only
        // to managers.
        switch (profileStatus)
        {
            case NONE:
                notInvitedCardView.setVisibility(View.GONE);
                invitePendingCardView.setVisibility(View.GONE);
                phoneVerifiedCardView.setVisibility(View.GONE);
                break;
            case NOT_INVITED:
                notInvitedCardView.setVisibility(iAmManager?View.VISIBLE:View.GONE);
                invitePendingCardView.setVisibility(View.GONE);
                phoneVerifiedCardView.setVisibility(View.GONE);
                break;
            case INVITE_PENDING:
                notInvitedCardView.setVisibility(View.GONE);
                invitePendingCardView.setVisibility(iAmManager?View.VISIBLE:View.GONE);
                phoneVerifiedCardView.setVisibility(View.GONE);
                break;
            case PHONE_VERIFIED:
                notInvitedCardView.setVisibility(View.GONE);
                invitePendingCardView.setVisibility(View.GONE);
                phoneVerifiedCardView.setVisibility(View.VISIBLE);
                break;
        }
        // The phone button hides only when the user hides their number and the viewer is not a
        // manager; a null user keeps it visible.
        phoneRL.setVisibility(user!=null && user.getHide_phone_number()&&!iAmManager ?View.GONE:View.VISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        // The user passed on is whatever setUserStatus last stored, and is null before any call.
        if(view.getId() == phoneRL.getId())
        {
            if(listener!=null)
            {
                listener.onPhoneClicked(user);
            }
        }
        else if(view.getId() == chatRL.getId())
        {
            if(listener!=null)
            {
                listener.onChatClicked(user);
            }
        }
        else if(view.getId() == notInvitedCardView.getId())
        {
            if(listener!=null)
            {
                listener.onInviteClicked(user);
            }
        }
        else if(view.getId() == invitePendingCardView.getId())
        {
            if(listener!=null)
            {
                listener.onInvitePendingClicked(user);
            }
        }
    }

    public interface OnProfileStatusActionsViewListener
    {
        void onPhoneClicked(User user);
        void onChatClicked(User user);
        void onInviteClicked(User user);
        void onInvitePendingClicked(User user);
    }
}
