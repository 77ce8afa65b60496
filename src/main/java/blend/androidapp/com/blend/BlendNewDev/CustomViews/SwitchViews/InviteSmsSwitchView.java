/*
 * Wraps a SwitchIndicatorView next to a text label, inflated from layout_invite_sms_switchview,
 * and relays the switch's state changes to one OnInviteSmsSwitchViewListener. init wires the inner
 * listener first and only then applies the default height and checked state, and the outer
 * listener can only be set after construction.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchIndicatorView;
import blend.androidapp.com.blend.R;

public class InviteSmsSwitchView extends FrameLayout {

    public interface OnInviteSmsSwitchViewListener
    {
        public abstract void onSwitchStateChanged(boolean isChecked);
    }

    private OnInviteSmsSwitchViewListener listener;
    private LinearLayout invitePeopleLL;
    private TextView inviteSmsTV;
    private SwitchIndicatorView inviteSmsSwitchView;

    public InviteSmsSwitchView(@NonNull Context context) {
        super(context);
        init();
    }

    public InviteSmsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InviteSmsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // ******************************************************************************** Init Methods

    private void init() {
        // Inflate the layout
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_invite_sms_switchview, null);
        addView(layout);

        // Find the views
        invitePeopleLL = layout.findViewById(R.id.inviteSmsLL);
        inviteSmsTV = layout.findViewById(R.id.inviteSmsTV);
        inviteSmsSwitchView = layout.findViewById(R.id.inviteSmsSwitchView);

        // Set views listeners
        inviteSmsSwitchView.setListener(switchIndicatorViewListener);

        // Set default settings
        setSwitchBackgroundHeightDps(20);
        // The listener attached above is a field initializer, which runs after super() returns and
        // before the constructor calls init, so it was already non-null when passed. The height 20
        // goes to SwitchIndicatorView as given; the outer listener is still null here, so this
        // default checked state is never reported.
        setSwitchChecked(true);

    }

    // ***************************************************************************** Public Methods

    public void setSwitchBackgroundHeightDps(int heightInDps) {
        inviteSmsSwitchView.setSwitchBackgroundHeight(heightInDps);
    }

    public void setSwitchChecked(boolean checked) {
        inviteSmsSwitchView.setChecked(checked);
    }

    /**
     * Replaces the label text; nothing sets it during init, so the label shows the layout's text
     * until this is called.
     */
    public void setInviteSmsText(String text) {
        inviteSmsTV.setText(Util.getEmptyOrWithValueString(text));
    }

    // ****************************************************************************** Listener methods

    public void setListener(OnInviteSmsSwitchViewListener listener) {
        this.listener = listener;
    }

    /**
     * Relays each state change unchanged; with no outer listener set, changes are dropped.
     */
    private SwitchIndicatorView.OnSwitchIndicatorViewListener switchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
        @Override
        public void onSwitchStateChanged(boolean isSwitchChecked) {
            if(listener != null)
                listener.onSwitchStateChanged(isSwitchChecked);
        }
    };

}
