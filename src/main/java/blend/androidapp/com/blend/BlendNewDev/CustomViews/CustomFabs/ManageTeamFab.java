/*
 * Builds a two-item menu for adding team members, from contacts or by hand, on top of the shared
 * expand/collapse logic of BaseCustomFab. Construction inflates the layout, connects the base
 * button, both item buttons and both item rows to onClick, and registers them with the parent. A
 * tap on an item row or its button calls the matching listener method and then closes the menu.
 * While the menu is open, the container is dimmed and clickable so a tap outside the items
 * collapses it, and the listener is told about both expand and collapse.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.CustomFabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ManageTeamFab extends BaseCustomFab implements View.OnClickListener {

    public interface OnManageTeamFabListener{
        void onAddDividerFabClick();
        void onArrangeFabClick();
        void onAddMemberManuallyFabClick();
        void onAddMemberContactsFabClick();
        void onMenuExpanded();
        void onMenuCollapsed();
    }

    /**
     * Public and also settable through setListener; every callback here checks it for null first.
     */
    public OnManageTeamFabListener listener;

    private ConstraintLayout parentView;
    /**
     * Shadows the parent's baseFab; setBaseData hands this same button to the parent so both refer
     * to one view.
     */
    private FloatingActionButton baseFab;
    private FloatingActionButton addMemberContactsFab;
    private FloatingActionButton addMemberManuallyFab;
    private LinearLayout addMemberContactsLayout;
    private LinearLayout addMemberManuallyLayout;

    public ManageTeamFab(Context context) {
        super(context);
        init();
    }

    public ManageTeamFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ManageTeamFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_custom_fab_manage_team,null);
        addView(view);

        parentView = view.findViewById(R.id.fab_container);
        baseFab = view.findViewById(R.id.baseFab);
        addMemberContactsFab = view.findViewById(R.id.addMemberContactsFab);
        addMemberManuallyFab = view.findViewById(R.id.addMemberManuallyFab);
        addMemberContactsLayout = view.findViewById(R.id.addMemberContactsLayout);
        addMemberManuallyLayout = view.findViewById(R.id.addMemberManuallyLayout);

        // The container is not connected here; expandFabMenu attaches the handler only while the
        // menu is open.
        baseFab.setOnClickListener(this);
        addMemberContactsFab.setOnClickListener(this);
        addMemberManuallyFab.setOnClickListener(this);
        addMemberContactsLayout.setOnClickListener(this);
        addMemberManuallyLayout.setOnClickListener(this);

        setBaseData();
    }

    private void setBaseData() {
        super.setBaseFab(baseFab);

        super.getFabList().add(addMemberContactsFab);
        super.getFabList().add(addMemberManuallyFab);

        super.getFabContainersList().add(addMemberContactsLayout);
        super.getFabContainersList().add(addMemberManuallyLayout);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Reached only while the menu is open, since that is the only time the container has this
        // handler; it collapses the menu.
        if (viewId == parentView.getId()) {

            super.onBackPressed();
        }
        else if (viewId == baseFab.getId()) {

            super.onBaseFabClick();
        }
        else if (viewId == addMemberContactsLayout.getId() || viewId == addMemberContactsFab.getId()) {
            // The listener runs before the menu closes, so isFabMenuOpen is still true during the
            // callback.
            if (listener != null) {
                listener.onAddMemberContactsFabClick();
            }

            closeFabMenu();
        }
        else if (viewId == addMemberManuallyLayout.getId() || viewId == addMemberManuallyFab.getId()) {
            if (listener != null) {
                listener.onAddMemberManuallyFabClick();
            }

            closeFabMenu();
        }
    }

    public void setListener(OnManageTeamFabListener listener) {
        this.listener = listener;
    }

    @Override
    protected void expandFabMenu() {
        super.expandFabMenu();

        // After the parent has animated the items in, the container is dimmed and made to catch
        // taps, and the base button switches to its white icon.
        parentView.setOnClickListener(this);
        parentView.setClickable(true);
        parentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blackSixtyTransparent));
        baseFab.setImageResource(R.drawable.ic_fab_add_white_24dp);

        if (listener != null) {
            listener.onMenuExpanded();
        }
    }

    @Override
    protected void collapseFabMenu() {
        super.collapseFabMenu();

        // Undoes each expand step: clears the handler and clickability so taps pass to views
        // below, and restores the transparent background and green icon.
        parentView.setOnClickListener(null);
        parentView.setClickable(false);
        parentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Trans));
        baseFab.setImageResource(R.drawable.ic_fab_add_green_22dp);

        if (listener != null) {
            listener.onMenuCollapsed();
        }
    }

    /**
     * Lets a host press the base button from code, which goes through onClick and toggles the
     * menu.
     */
    public void baseFabPerformClick(){
        baseFab.performClick();
    }
}
