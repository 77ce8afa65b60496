/*
 * Shows a role-dependent welcome card with a message and one button. The constructors inflate the
 * layout, cache the views and make the card the button's click handler. setCardDataAndRefresh
 * stores the role and sets the message and button label. A button tap is routed by the same stored
 * flag, to onViewSchedule for a manager or onViewProfile otherwise, so the label and the action
 * both follow that one flag.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DashboardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blend.androidapp.com.blend.R;

import com.google.android.material.card.MaterialCardView;

public class DashboardWelcomeCardView extends FrameLayout implements View.OnClickListener {

    // VIEWS
    private TextView welcomeTV;
    private MaterialCardView buttonMCV;
    private TextView buttonTV;

    // LISTENER
    private OnDashboardWelcomeCardViewListener mListener;

    // DATA
    private boolean isManager = false;

    public DashboardWelcomeCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public DashboardWelcomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public DashboardWelcomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dashboard_welcome_card_view, null);
        addView(view);

        buttonMCV = view.findViewById(R.id.buttonMCV);
        welcomeTV = view.findViewById(R.id.welcomeTV);
        buttonTV = view.findViewById(R.id.buttonTV);

        // LISTENERS
        buttonMCV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == buttonMCV.getId()) {
            // The role read here is the last one passed to setCardDataAndRefresh, and it is false
            // before any call, so a card that was never set sends taps to onViewProfile; with no
            // listener the tap is dropped.
            if (isManager) {
                // GO TO SCHEDULE VIEW
                if (mListener != null) {
                    mListener.onViewSchedule();
                }
            }
            else {
                // GO TO PROFILE VIEW
                if (mListener != null) {
                    mListener.onViewProfile();
                }
            }
        }
    }

    public void setListener(OnDashboardWelcomeCardViewListener mListener) {
        this.mListener = mListener;
    }

    /**
     * A host implements both callbacks; which one fires depends only on the role flag.
     */
    public interface OnDashboardWelcomeCardViewListener {
        void onViewSchedule();

        void onViewProfile();
    }

    // DATA
    public void setCardDataAndRefresh(boolean isManager) {
        this.isManager = isManager;
        setCardUI();
    }

    // UI

    private void setCardUI() {
        // A manager gets the schedule setup message with a create-schedule label; anyone else gets
        // the welcome message with a view-profile label.
        if (isManager) {
            welcomeTV.setText(getContext().getString(R.string.setup_your_schedule));
            buttonTV.setText(getContext().getString(R.string.button_create_schedule));
        }
        else {
            welcomeTV.setText(getContext().getString(R.string.welcome_to_blend));
            buttonTV.setText(getContext().getString(R.string.button_view_profile));
        }
    }

}
