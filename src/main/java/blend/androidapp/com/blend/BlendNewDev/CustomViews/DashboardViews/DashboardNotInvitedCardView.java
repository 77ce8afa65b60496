/*
 * Shows a dashboard card with one line of text giving how many members out of a total are not
 * invited. Each constructor inflates the card layout and caches its text view, so the view is
 * ready before any data arrives. The host then passes the counts to setCardDataAndRefresh, which
 * stores them and rewrites the text straight away.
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

public class DashboardNotInvitedCardView extends FrameLayout implements View.OnClickListener {

    // VIEWS
    private TextView notInvitedTV;

    // LISTENER
    private OnDashboardNotInvitedCardViewListener mListener;

    // DATA
    private boolean isManager = false;
    private int notInvitedMembersTotal = 0;
    private int membersTotal = 0;

    public DashboardNotInvitedCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public DashboardNotInvitedCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public DashboardNotInvitedCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without a parent, so its root gets no layout params; addView then
        // gives it FrameLayout's default match-parent size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dashboard_not_invited_card_view, null);
        addView(view);

        notInvitedTV = view.findViewById(R.id.notInvitedTV);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

    }

    public void setListener(OnDashboardNotInvitedCardViewListener mListener) {
        this.mListener = mListener;
    }



    public interface OnDashboardNotInvitedCardViewListener {

    }

    // DATA

    public void setCardDataAndRefresh(boolean isManager, int notInvitedMembersTotal, int membersTotal) {
        // The values are stored before setCardUI reads them; isManager is kept, but the text
        // depends only on the two counts.
        this.isManager = isManager;
        this.notInvitedMembersTotal = notInvitedMembersTotal;
        this.membersTotal = membersTotal;

        // UI
        setCardUI();
    }

    // UI

    private void setCardUI() {
        // For 3 not invited out of 10, the text becomes "3/10 " followed by the localized label;
        // the counts are joined as given, so 0 and 0 yield "0/0".
        notInvitedTV.setText(String.valueOf((notInvitedMembersTotal + "/" + membersTotal) + " " + getContext().getString(R.string.employees_not_invited)));
    }
}
