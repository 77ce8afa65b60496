/*
 * Displays a wrapping list of selectable role chips, headed by an entry for typing a new role,
 * with a single footer button that either assigns the selected roles or creates the typed one. The
 * footer's tag stores the current ButtonActionType id, and its selected flag serves as its enabled
 * state. Focus changes on the add-role entry switch the footer between its two modes, and every
 * selection change recomputes its title and state. All list queries and updates read the
 * AppAdapter installed by setRecyclerViewData, so selections and new roles only have effect after
 * that method has run. Role names come either from a fixed default list or from the local Role
 * table. The two network calls report their progress to an OnManageRolesViewListener, and a
 * successful create also inserts the returned role, already selected, just under the add-role
 * entry.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews.MaxHeightRecyclerView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnAddRoleItemListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendReqRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RoleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RolesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.obdanor.template.database.Role;

/**
 * Receives the add-role callbacks of OnAddRoleItemListener (text change, focus change, IME done)
 * and handles clicks on both the footer button and the header.
 */
public class ManageRolesView extends FrameLayout implements View.OnClickListener, OnAddRoleItemListener {

    /**
     * Callbacks for the host: user actions, plus the loading, success and failure stages of the
     * fetch and create calls. Every call site checks that a listener is set before invoking it.
     */
    public interface OnManageRolesViewListener {
        void onRoleAdded(String role);

        void onAssignRoles(List<String> rolesList);

        void onAssignRolesDisabled();

        void onAddRoleFocusChanged(boolean hasFocus, String text);

        void onAPIGetBarRolesLoading();

        void onAPIGetBarRolesSucceeded(List<Role> rolesList);

        void onAPIGetBarRolesFailed(String errorStr);

        void onAPIPostCreateBarRoleLoading();

        void onAPIPostCreateBarRoleSucceeded(Role role);

        void onAPIPostCreateBarRoleFailed(String errorStr);
    }

    /**
     * Mode of the footer button. The id is what gets stored as the button's view tag, and it is
     * read back with an int cast.
     */
    public enum ButtonActionType{
        ASSIGN_ROLE(0), ADD_ROLE(1);

        private int id;
        ButtonActionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Maps a stored tag id back to its mode by a linear scan. Any id that matches no constant
         * falls back to ASSIGN_ROLE; for example, fromId(7) returns ASSIGN_ROLE.
         */
        public static ButtonActionType fromId(int id) {
            for(ButtonActionType buttonActionType : values()) {
                if(buttonActionType.getId() == id) {
                    return buttonActionType;
                }
            }

            return ASSIGN_ROLE;
        }
    }

    /**
     * Chooses where getRoles takes its names from: the fixed default list (optionally preceded by
     * defaultRole) or the locally stored Role table.
     */
    public enum RolesFetcherMethod{
        DefaultInitData, DatabaseTeamData
    }

    /**
     * Footer button whose tag holds the mode id; its selected flag, not setEnabled, marks whether
     * its action may run.
     */
    private Button footerBtn;
    private MaxHeightRecyclerView rolesRecyclerView;
    private RelativeLayout headerRL;
    private TextView headerTitleTv;
    private OnManageRolesViewListener listener;
    private RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration;

    /**
     * Read by getRoles each time the list is rebuilt; setRecyclerViewData overwrites it together
     * with defaultRole.
     */
    private RolesFetcherMethod rolesFetcherMethod = RolesFetcherMethod.DefaultInitData;
    /**
     * Only consulted in DefaultInitData mode, where a non-empty name is listed ahead of the fixed
     * names.
     */
    private Role defaultRole;

    /**
     * When true, several roles can be selected at once. When false, clicks keep at most one
     * selected, and setRecyclerViewData scrolls to the preselected role.
     */
    private boolean isRolesMultipleSelected = true;

    /**
     * Both view models are created here with new on the Application context, and this view keeps
     * them for its lifetime.
     */
    private RolesViewModel mRolesViewModel;
    private UserConfigViewModel userConfigViewModel;

    public ManageRolesView(Context context) {
        super(context);
        init();
    }

    public ManageRolesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ManageRolesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout root's own layout params are ignored; addView
        // then attaches it with default FrameLayout params.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_manage_roles_view, null);
        addView(itemView);

        mRolesViewModel = new RolesViewModel((Application)getContext().getApplicationContext());
        userConfigViewModel = new UserConfigViewModel((Application)getContext().getApplicationContext());

        headerRL = itemView.findViewById(R.id.headerRL);
        headerTitleTv = itemView.findViewById(R.id.headerTitleTv);
        footerBtn = itemView.findViewById(R.id.footerBtn);
        rolesRecyclerView = itemView.findViewById(R.id.rolesRecyclerView);
        headerTitleTv.setText(getContext().getString(R.string.select_roles_lowercase));
        footerBtn.setText(getContext().getString(R.string.assign_role));
        // Initial mode is ASSIGN_ROLE. Every click and text event reads this tag back through
        // ButtonActionType.fromId.
        footerBtn.setTag(ButtonActionType.ASSIGN_ROLE.getId());

        // roughly 3 lines of roles
        rolesRecyclerView.setMaxHeightDps(108);

        // The header is clickable only so that a tap outside the add-role entry dismisses the
        // keyboard and the typed text.
        footerBtn.setOnClickListener(this);
        headerRL.setOnClickListener(this);
        // Starts unselected and dark-tinted because no role is selected yet. Since only the
        // selected flag is cleared, taps still reach onClick and are routed to the disabled
        // branches.
        setButtonEnabledState(false);

        // Row direction with wrapping lays chips out left to right and starts a new line when a
        // row is full, instead of scrolling sideways.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);

        int spaceBetween = Util.dpsToPixels(getContext(), 5);
        // The three rects are identical, each with 5dp right and bottom values, and are handed to
        // RecyclerViewOffsetsDecoration for its three spacing cases.
        Rect spaceClosedVertically = new Rect(0, 0, spaceBetween, spaceBetween);
        Rect spaceClosedHorizontally = new Rect(0, 0, spaceBetween, spaceBetween);
        Rect spaceBetweenLines = new Rect(0, 0, spaceBetween, spaceBetween);
        recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(spaceClosedVertically, spaceClosedHorizontally, spaceBetweenLines);
        Util.initRecyclerView(rolesRecyclerView, flexboxLayoutManager);
        rolesRecyclerView.addItemDecoration(recyclerViewOffsetsDecoration);
    }

    @Override
    public void onClick(View view) {
        // Footer behaviour depends on both its mode tag and its selected flag; a header tap only
        // dismisses the input.
        switch(view.getId()){
            case R.id.footerBtn:
                ButtonActionType buttonActionType = ButtonActionType.fromId((int)footerBtn.getTag());
                // Reads the state written by setButtonEnabledState rather than View.isEnabled,
                // which is never changed here.
                boolean isEnabled = footerBtn.isSelected();
                switch (buttonActionType) {
                    case ASSIGN_ROLE:
                        if(isEnabled) {
                            if(this.listener != null) {
                                // Collected before the clear below, because clearAllSelectedRoles
                                // empties the selection this list is built from. The clear runs
                                // even when no listener is set.
                                List<String> selectedRolesList = getSelectedRolesList();
                                this.listener.onAssignRoles(selectedRolesList);
                            }

                            // Clears all selected roles
                            clearAllSelectedRoles();
                        } else {
                            // A tap while nothing is selected is forwarded as a disabled-assign
                            // event rather than dropped.
                            if(this.listener != null) {
                                this.listener.onAssignRolesDisabled();
                            }
                        }
                        break;
                    case ADD_ROLE:
                        if(isEnabled) {
                            // Gets new role text being added
                            RoleEntry addRoleEntry = getAddRoleEntry();
                            // The AddRole entry's data is read as the typed role text. It is
                            // created as an empty string, so no request is sent unless non-empty
                            // text has been stored in it.
                            if(addRoleEntry != null && addRoleEntry.getData() != null) {
                                String result = (String)addRoleEntry.getData();
                                // Just double-check if result is not empty
                                if(!TextUtils.isEmpty(result)) {
                                    // The list is not changed here. onNewRoleAdded inserts the
                                    // role only when the create call later reports SUCCESS.
                                    apiPostCreateBarRole(new BlendReqRole(result));
                                }
                            }

                            // Need to hide keyboard and clear active focus from EditText
                            hideKeyboardAndClearActiveFocusAndText();
                        } else {
                            // ADD_ROLE mode with empty text only shows a toast; no request is made
                            // and the input keeps its focus.
                            WidgetUtils.showToast(getContext(), getContext().getString(R.string.please_add_a_role), 17, 1);
                        }
                        break;
                }
                break;
            case R.id.headerRL:
                // Need to hide keyboard and clear active focus from EditText
                hideKeyboardAndClearActiveFocusAndText();
                break;
        }
    }

    /**
     * Sets the specified height for the roles recycler view.
     */
    public void setRolesRecyclerViewMaxHeightDps(int maxHeightDps) {
        // Overrides the 108dp cap that init sets, which fits about three rows of chips.
        rolesRecyclerView.setMaxHeightDps(maxHeightDps);
    }

    /**
     * Sets the roles recycler view max height dps to end at half the screen height.
     */
    public void setRolesRecyclerViewMaxHeightToCenterOfScreen() {
        // Example: a screen 800dp tall gives 800 / 2 - 188 = 212dp. A screen 500dp tall gives 250
        // - 188 = 62, which is raised to the 108dp floor.
        int screenHeightInPixels = AppUtils.getScreenHeightInPixels(getContext());
        int screenHeightInDps = Util.pixelsToDps(getContext(), screenHeightInPixels);
        // /2 is for half the screen, -188 is to provide for space above and below the list (header and footer)
        int maxHeightDps = Math.max((screenHeightInDps / 2) - 188, 108);
        setRolesRecyclerViewMaxHeightDps(maxHeightDps);
    }

    /**
     * Hides the keyboard and clears active focus and text on the add role EditText.
     */
    public void hideKeyboardAndClearActiveFocusAndText() {
        // Both helpers take only a Context, so they act on whatever currently holds focus in that
        // context rather than on a view kept by this class.
        WidgetUtils.hideSoftKeyboard(getContext());
        WidgetUtils.clearActiveFocusAndText(getContext());
    }

    @Override
    public void onAddRoleTextChanged(String text) {
        // Text changes only matter in ADD_ROLE mode. In ASSIGN_ROLE mode, the footer state follows
        // the selection count instead.
        ButtonActionType buttonActionType = ButtonActionType.fromId((int)footerBtn.getTag());
        if(buttonActionType == ButtonActionType.ADD_ROLE) {
            boolean isButtonEnabled = !TextUtils.isEmpty(text);
            setButtonEnabledState(isButtonEnabled);
        }
    }

    @Override
    public void onAddRoleFocusChanged(boolean hasFocus, String text) {
        // Gaining focus turns the footer into an add-role button, enabled only for non-empty text.
        // Losing focus returns it to assign mode, with its state and title recomputed from the
        // current selection.
        if(hasFocus) {
            footerBtn.setTag(ButtonActionType.ADD_ROLE.getId());
            footerBtn.setText(getContext().getString(R.string.add_role_small));
            // Sets whether the ADD ROLE footer button should be enabled or not
            boolean isButtonEnabled = !TextUtils.isEmpty(text);
            setButtonEnabledState(isButtonEnabled);
        } else {
            footerBtn.setTag(ButtonActionType.ASSIGN_ROLE.getId());
            // Restores the assign title as well; for example, two selected roles give the plural
            // string with the footer enabled, and zero selected leaves it dark and unselected.
            setButtonEnableStateAndTitle();
        }

        // The host is told after the footer has already switched mode, so it sees the updated
        // button if it inspects the view.
        if(this.listener != null) {
            this.listener.onAddRoleFocusChanged(hasFocus, text);
        }
    }

    @Override
    public void onAddRoleImeActionDoneClicked(String text) {
        // An IME done action with empty text does nothing. Otherwise, the simulated click goes
        // through onClick, which still requires ADD_ROLE mode and a selected footer.
        if(!TextUtils.isEmpty(text)) {
            // Will perform an "add role" API call
            footerBtn.performClick();
        }
    }

    /**
     * Holds a single listener; a new one replaces the old, and null silences every callback.
     */
    public void setListener(OnManageRolesViewListener listener) {
        this.listener = listener;
    }

    public boolean isRolesMultipleSelected() {
        return isRolesMultipleSelected;
    }

    /**
     * Takes effect on the next click or added role. Existing selections are not trimmed when
     * switching to single mode.
     */
    public void setRolesMultipleSelected(boolean rolesMultipleSelected) {
        isRolesMultipleSelected = rolesMultipleSelected;
    }

    /***********************************************************************************************
     * Private methods
     ***********************************************************************************************/

    /**
     * Sets the button's enabled state and the corresponding color state for enabled or disabled.
     */
    private void setButtonEnabledState(boolean isEnabled) {
        // SRC_ATOP tints the background drawable: green_light when enabled, green_dark1 when not.
        footerBtn.getBackground().setColorFilter(ContextCompat.getColor(getContext(), isEnabled ? R.color.green_light : R.color.green_dark1), PorterDuff.Mode.SRC_ATOP);
        footerBtn.setOnClickListener(this);
        // The selected flag is the enabled state read by onClick; the button stays clickable in
        // both states.
        footerBtn.setSelected(isEnabled);
    }


    /** Sets the button title */
    private void setButtonTitle(int numSelectedRoles) {
        // Example: zero or one selected role shows assign_role, and two or more show assign_roles.
        footerBtn.setText(getContext().getString(numSelectedRoles > 1 ? R.string.assign_roles : R.string.assign_role));
    }

    ///////////////////////////////////////////////////////////////
    //////////////////// RecyclerView Methods ////////////////////
    /////////////////////////////////////////////////////////////

    public void setRecyclerViewData(RolesFetcherMethod rolesFetcherMethod, Role defaultRole, HashMap<String, String> prevSelectedRolesHashMap) {
        this.rolesFetcherMethod = rolesFetcherMethod;
        this.defaultRole = defaultRole;
        List<RoleEntry> listRecyclerViewEntries = getRecyclerViewData(prevSelectedRolesHashMap);

        // The view's Context must be an Activity because of this cast. Any role added earlier with
        // onNewRoleAdded is absent from the rebuilt list unless the source lists it.
        Util.setRecyclerViewAdapter(
                (Activity)getContext(), rolesRecyclerView,
                rRolesClickListener, listRecyclerViewEntries, false
        );

        // -1 means either that no Role entry is selected or that no AppAdapter is installed.
        int firstSelectedRoleFoundPosition = getFirstSelectedRoleFoundPosition();
        // Scrolls to the first selected role, if possible
        if(firstSelectedRoleFoundPosition != -1) {
            // Only scrolls if the user is allowed to add only 1 role, otherwise there would be no reason to scroll
            if(!isRolesMultipleSelected) {
                rolesRecyclerView.scrollToPosition(firstSelectedRoleFoundPosition);
            }
        }
    }

    /**
     * Public entry for the fetch. On success, the list is rebuilt from scratch with no roles
     * preselected.
     */
    public void getAPIAllBarRoles() {
        apiGetAllBarRoles();
    }


    /**
     * Listener to detect clicks to the recycler view.
     *
     */
    private IRecyclerViewClickListener rRolesClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // The clicked view's parent is expected to be the RecyclerView; a detached view with
            // no parent falls back to rolesRecyclerView.
            RecyclerView recyclerView = (RecyclerView) view.getParent();
            if(recyclerView == null) {
                recyclerView = rolesRecyclerView;
            }

            AppAdapter appAdapter = (AppAdapter) recyclerView.getAdapter();
            if(appAdapter != null) {
                //noinspection unchecked
                RoleEntry item = (RoleEntry) appAdapter.getList().get(position);
                // position indexes the adapter's own list, so clicks are resolved against the same
                // entries the selection helpers scan.
                onRecyclerViewItemClicked(item, position);
            }
        }

        // Long clicks are ignored.
        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Click listener on roles recycler view item object.
     */
    private void onRecyclerViewItemClicked(RoleEntry item, int position) {
        // Only Role entries react to clicks. The AddRole entry falls through the switch unchanged.
        switch(item.getRoleType()) {
            case Role:
                if(isRolesMultipleSelected()) {
                    onRoleClickedInMultipleSelectionMode(item, position);
                } else {
                    onRoleClickedInSingleSelectionMode(item, position);
                }
                break;
        }
    }

    /**
     * Specifically handles a Role type click when only 1 role can be selected (this is ensured by
     * default selection and updates throughout this process).
     */
    private void onRoleClickedInSingleSelectionMode(RoleEntry item, int position) {
        // The toggle comes first. Deselecting just leaves nothing selected, while selecting
        // triggers the clearing below.
        item.setSelected(!item.isSelected());

        if(item.isSelected()) {
            // clearAllSelectedRoles unselects this item too and notifies every Role row, so the
            // item is reselected immediately after. The clear also resets the footer to assign
            // mode through onAddRoleFocusChanged(false, "").
            clearAllSelectedRoles();
            item.setSelected(true);
        }

        RecyclerView.Adapter adapter = rolesRecyclerView.getAdapter();
        if(adapter != null) {
            adapter.notifyItemChanged(position);
        }

        // Example: clicking B while A is selected ends with only B selected, the footer enabled,
        // and the singular title shown.
        setButtonEnableStateAndTitle();
    }

    /**
     * Specifically handles a Role type click when multiple roles can be selected.
     */
    private void onRoleClickedInMultipleSelectionMode(RoleEntry item, int position) {
        // Other selections are left untouched. For example, with A selected, clicking B leaves two
        // selected and shows the plural title.
        item.setSelected(!item.isSelected());

        RecyclerView.Adapter adapter = rolesRecyclerView.getAdapter();
        if(adapter != null) {
            adapter.notifyItemChanged(position);
        }

        setButtonEnableStateAndTitle();
    }

    /**
     * Sets the enable state of the button and the number of selected roles.
     */
    private void setButtonEnableStateAndTitle() {
        // The count is recomputed by scanning the adapter list each time; no running counter is
        // kept.
        int numSelectedRoles = getSelectedRolesList().size();
        setButtonEnabledState(numSelectedRoles > 0);
        setButtonTitle(numSelectedRoles);
    }

    /**
     * Marks the new role as selected, and inserts right below the AddRole item in the recycler view.
     * It also notifies the listener {@link OnManageRolesViewListener#onRoleAdded(String)}.
     */
    private void onNewRoleAdded(String role) {
        // Built with the same layout and holder as the Role rows of getRecyclerViewData, so it
        // binds and clicks like them.
        RoleEntry roleEntry = new RoleEntry<>(role, String.class, RoleEntry.RoleType.Role);
        roleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_roles_view_role, VHolders.ManageRolesRoleViewHolder.class);
        roleEntry.setSelected(true);

        //noinspection unchecked
        RecyclerView.Adapter recyclerViewAdapter = rolesRecyclerView.getAdapter();

        //noinspection unchecked
        if(recyclerViewAdapter instanceof AppAdapter) {
            AppAdapter appAdapter = (AppAdapter) recyclerViewAdapter;
            // Index 1 is just after the AddRole entry, which getRecyclerViewData places at index 0
            // and which inserts here never displace.
            appAdapter.getList().add(1, roleEntry);
            recyclerViewAdapter.notifyItemInserted(1);

            // Need to updateRecyclerViewItem and notify adapter so the item appears as selected
            if(!isRolesMultipleSelected()) {
                // Clears all currently selected roles
                clearAllSelectedRoles();

                // Need to reselect this role
                //noinspection unchecked
                roleEntry = (RoleEntry) appAdapter.getList().get(1);
                // Single mode: the clear above also unselected the new entry, so it is fetched
                // again at index 1 and reselected.
                roleEntry.setSelected(true);
                // Notifies recycler view that it has changed
                recyclerViewAdapter.notifyItemChanged(1);
            }

            // This is to simulate that the user clicked the ASSIGN_ROLE footer button
            onAddRoleFocusChanged(false, role);
            // Runs after the footer was reset to assign mode with the new count. For example, one
            // earlier selection plus the new role in multiple mode gives the plural title.
            if(this.listener != null) {
                this.listener.onRoleAdded(role);
            }
        }
    }

    /**
     * Returns the {@link blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RoleEntry}
     * that has a type of {@link blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RoleEntry.RoleType#AddRole}
     */
    private RoleEntry getAddRoleEntry() {
        //noinspection unchecked
        RecyclerView.Adapter recyclerViewAdapter = rolesRecyclerView.getAdapter();
        //noinspection unchecked
        if(recyclerViewAdapter instanceof AppAdapter) {
            // Returns the first AddRole entry found in list order, or null when the list is empty
            // or the adapter is not an AppAdapter.
            AppAdapter appAdapter = (AppAdapter) recyclerViewAdapter;
            List<RoleEntry> recyclerViewDataList = (List<RoleEntry>) appAdapter.getList();

            if(recyclerViewDataList != null && recyclerViewDataList.size() > 0) {
                for(RoleEntry recyclerViewData : recyclerViewDataList) {
                    if(recyclerViewData.getRoleType() == RoleEntry.RoleType.AddRole) {
                        return recyclerViewData;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Gets all selected roles in the adapter list and returns a list of strings containing them.
     */
    private List<String> getSelectedRolesList() {
        // Built fresh on each call in adapter order, so a newly added role at index 1 comes first.
        List<String> selectedRolesList = new ArrayList<>();

        //noinspection unchecked
        RecyclerView.Adapter recyclerViewAdapter = rolesRecyclerView.getAdapter();
        //noinspection unchecked
        if(recyclerViewAdapter instanceof AppAdapter) {
            AppAdapter appAdapter = (AppAdapter) recyclerViewAdapter;
            List<RoleEntry> recyclerViewDataList = (List<RoleEntry>) appAdapter.getList();

            if(recyclerViewDataList != null && recyclerViewDataList.size() > 0) {
                for(RoleEntry recyclerViewData : recyclerViewDataList) {
                    if(recyclerViewData.getRoleType() == RoleEntry.RoleType.Role && recyclerViewData.isSelected()) {
                        // Selected Role entries with null data are left out of the list and so of
                        // the count.
                        if(recyclerViewData.getData() != null) {
                            //noinspection unchecked
                            selectedRolesList.add((String)recyclerViewData.getData());
                        }
                    }
                }
            }
        }

        return selectedRolesList;
    }

    /**
     * Marks all RoleType.Role {@link RoleEntry}'s as un-selected in the adapter list, and notifies
     * item changed so it updates properly.
     */
    public void clearAllSelectedRoles() {
        //noinspection unchecked
        RecyclerView.Adapter recyclerViewAdapter = rolesRecyclerView.getAdapter();
        //noinspection unchecked
        if(recyclerViewAdapter instanceof AppAdapter) {
            AppAdapter appAdapter = (AppAdapter) recyclerViewAdapter;
            List<RoleEntry> recyclerViewDataList = (List<RoleEntry>) appAdapter.getList();

            if(recyclerViewDataList != null && recyclerViewDataList.size() > 0) {
                // Each Role row is notified by index, selected or not, so any highlighted row gets
                // redrawn.
                for(int j = 0; j < recyclerViewDataList.size(); j++) {
                    RoleEntry recyclerViewData = recyclerViewDataList.get(j);
                    if(recyclerViewData.getRoleType() == RoleEntry.RoleType.Role) {
                        recyclerViewData.setSelected(false);
                        recyclerViewAdapter.notifyItemChanged(j);
                    }
                }
            }
        }

        // Runs even when no AppAdapter is installed. It forces the footer into assign mode,
        // recomputes its state and title, and reports a focus loss with empty text to the host.
        onAddRoleFocusChanged(false, "");
    }


    /**
     * Scans in list order and returns the index of the first selected Role entry, or -1;
     * setRecyclerViewData uses it to scroll in single mode.
     */
    private int getFirstSelectedRoleFoundPosition() {
        //noinspection unchecked
        RecyclerView.Adapter recyclerViewAdapter = rolesRecyclerView.getAdapter();
        //noinspection unchecked
        if(recyclerViewAdapter instanceof AppAdapter) {
            AppAdapter appAdapter = (AppAdapter) recyclerViewAdapter;
            List<RoleEntry> recyclerViewDataList = (List<RoleEntry>) appAdapter.getList();

            if(recyclerViewDataList != null && recyclerViewDataList.size() > 0) {
                for(int j = 0; j < recyclerViewDataList.size(); j++) {
                    RoleEntry recyclerViewData = recyclerViewDataList.get(j);
                    if (recyclerViewData.getRoleType() == RoleEntry.RoleType.Role) {
                        if (recyclerViewData.isSelected()) {
                            return j;
                        }
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Gets recycler view data list.
     *
     * Default first list item is an:
     * {@link blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RoleEntry.RoleType#AddRole}
     *
     * Default next list items are:
     * {@link blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RoleEntry.RoleType#Role} of various role types
     *
     * The user can create a new {@link blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RoleEntry.RoleType#Role}
     * using the first item in the recycler view, and by editing its corresponding EditText UI element.
     */
    private List<RoleEntry> getRecyclerViewData(HashMap<String, String> prevSelectedRolesHashMap) {
        List<RoleEntry> dataList = new ArrayList<>();

        // The AddRole entry starts with an empty string as its data and always sits at index 0.
        RoleEntry addRoleData = new RoleEntry<>("", String.class, RoleEntry.RoleType.AddRole);
        addRoleData.setLayoutIdWithHolder(R.layout.list_item_manage_roles_view_add_role, VHolders.ManageRolesAddRoleViewHolder.class);
        dataList.add(addRoleData);

        // Gets roles
        List<String> rolesList = getRoles();

        // Adds roles
        if(rolesList != null && rolesList.size() > 0) {
            for(String role : rolesList) {
                RoleEntry roleTypeData = new RoleEntry<>(role, String.class, RoleEntry.RoleType.Role);
                roleTypeData.setLayoutIdWithHolder(R.layout.list_item_manage_roles_view_role, VHolders.ManageRolesRoleViewHolder.class);
                // Only the map's keys are checked; its values play no part. For example, keys
                // {Chef} preselect just the Chef row.
                roleTypeData.setSelected(prevSelectedRolesHashMap != null && prevSelectedRolesHashMap.containsKey(role));

                dataList.add(roleTypeData);
            }
        }

        return dataList;
    }

    /**
     * Gets roles either from the default role list or from the role database.
     */
    private List<String> getRoles() {
        List<String> arrayList = new ArrayList<>();
        // An empty list is returned for neither mode's data; for example, DatabaseTeamData with an
        // empty table yields only the AddRole row later.
        switch(this.rolesFetcherMethod) {
            case DefaultInitData:
                // A default role that is null or has an empty name is skipped, leaving only the
                // six fixed names.
                if(this.defaultRole != null && !TextUtils.isEmpty(defaultRole.getName())) {
                    arrayList.add(this.defaultRole.getName());
                }

                // Default roles
                arrayList.add("Bartender");
                arrayList.add("Service");
                arrayList.add("Cashier");
                arrayList.add("Cleaner");
                arrayList.add("Chef");
                arrayList.add("Host");
                break;
            case DatabaseTeamData:
                // Reads names from the local Role table in name order, skipping null entries.
                final List<Role> allRolesOrderedByName = Role.getAllRolesOrderByName();
                if(allRolesOrderedByName != null && allRolesOrderedByName.size() > 0) {
                    for(Role role : allRolesOrderedByName) {
                        if(role != null) {
                            arrayList.add(role.getName());
                        }
                    }
                }
                break;
        }
        return arrayList;
    }

    /**
     * API Call to get all the bar roles.
     */
    private void apiGetAllBarRoles() {
        // Each call registers a new observer through observeForever, which delivers emissions
        // without regard to any lifecycle. Only NETWORK-sourced emissions are handled.
        mRolesViewModel.apiGetAllBarRoles().observeForever(new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if(blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    if(listener != null) {
                                        listener.onAPIGetBarRolesLoading();
                                    }
                                    break;
                                case SUCCESS:
                                    if(blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        List<Role> rolesList = (List<Role>) blendResponseResource.data.getResults();

                                        // With exactly one role returned, that role becomes
                                        // defaultRole and is listed ahead of the six fixed names.
                                        // Any other count, including zero, reads the local Role
                                        // table instead of the response list.
                                        if(rolesList.size() == 1) {
                                            setRecyclerViewData(RolesFetcherMethod.DefaultInitData, rolesList.get(0), null);
                                        } else {
                                            setRecyclerViewData(RolesFetcherMethod.DatabaseTeamData, null, null);
                                        }

                                        // The host is notified after the list has been rebuilt. A
                                        // SUCCESS with null data or results produces no callback
                                        // at all.
                                        if(listener != null) {
                                            listener.onAPIGetBarRolesSucceeded(rolesList);
                                        }
                                    }
                                    break;
                                case ERROR:
                                    // On ERROR, the results are expected to hold the Throwable.
                                    // When they are absent, null is passed to RetrofitHelper, and
                                    // the host receives whatever message its callback supplies.
                                    Throwable errorThrowable = blendResponseResource.data != null && blendResponseResource.data.getResults() != null ? (Throwable) blendResponseResource.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(getContext(), errorThrowable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int selectionEnum, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError error) {
                                            if(listener != null) {
                                                listener.onAPIGetBarRolesFailed(errorMessage);
                                            }
                                        }
                                    });
                                    break;
                            }
                        break;
                    }
                }
            }
        });
    }

    /**
     * API Call to create a bar role.
     */
    private void apiPostCreateBarRole(BlendReqRole blendReqRole) {
        mRolesViewModel.apiPostCreateBarRole(blendReqRole).observeForever(new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if(blendResponseResource != null) {
                    switch (blendResponseResource.dataSource) {
                        case NETWORK:
                            switch (blendResponseResource.status) {
                                case LOADING:
                                    if(listener != null) {
                                        listener.onAPIPostCreateBarRoleLoading();
                                    }
                                    break;
                                case SUCCESS:
                                    if(blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                        // Here the results are cast to a single Role, unlike the
                                        // list cast used by the fetch call.
                                        Role role = (Role) blendResponseResource.data.getResults();

                                        // Order of effects: the host is notified first, then the
                                        // row is inserted selected at index 1, then the user
                                        // config view model is updated.
                                        if(listener != null) {
                                            listener.onAPIPostCreateBarRoleSucceeded(role);
                                        }

                                        // New role was successfully added in database so we add the new role to the list in the adapter
                                        // Also marks this new role as selected
                                        onNewRoleAdded(role.getName());

                                        // Adds the new role to the userConfig role list if needed
                                        userConfigViewModel.onRoleAdded(role);
                                    }
                                    break;
                                case ERROR:
                                    // Same error path as the fetch. Nothing is inserted, and the
                                    // typed text was already cleared when the footer was clicked.
                                    Throwable errorThrowable = blendResponseResource.data != null && blendResponseResource.data.getResults() != null ? (Throwable) blendResponseResource.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(getContext(), errorThrowable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int selectionEnum, String errorMessage, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError error) {
                                            if(listener != null) {
                                                listener.onAPIPostCreateBarRoleFailed(errorMessage);
                                            }
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }
}
