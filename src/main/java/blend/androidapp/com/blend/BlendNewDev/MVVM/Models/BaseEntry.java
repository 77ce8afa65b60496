/*
 * Base row model for RecyclerView lists that also serves as a superclass for Room entities such as
 * Word. Each entry reports a layout id to the adapter through IViewModel. One shared static table
 * maps known layout ids to view holder classes. When the adapter asks for a holder, getViewHolder
 * looks up the class for the given layout id and builds an instance by reflection through a fixed
 * five-argument constructor. By default there is no animation and binding does nothing, and only
 * the pending-request date header layout counts as sticky.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Ignore;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.Interfaces.IViewModel;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;

public class BaseEntry implements IViewModel {
    /**
     * Returned by layoutId(). An entry made with the no-arg constructor keeps 0 until
     * setLayoutIdWithHolder runs.
     */
    public int layoutID;
    @Ignore
    public Class<? extends VHolders.BaseViewHolder> holderClass;
    /**
     * Built once when the class loads and shared by every entry. Keys are layout resource ids and
     * values are holder classes. A layout id with no entry yields a null class in getViewHolder,
     * and that path ends in a logged error and a null holder.
     */
    private static final LinkedHashMap<Integer, Class<? extends VHolders.BaseViewHolder>> holdersMap = createHoldersMap();

    /**
     * Leaves layoutID at 0 and holderClass null.
     */
    public BaseEntry() {

    }

    public BaseEntry(int layoutID, Class<? extends VHolders.BaseViewHolder> holderClass) {
        this.layoutID = layoutID;
        this.holderClass = holderClass;
    }

    /*
     * ********************************************************************************************
     * CORE LIB IVIEWMODEL
     * Interface to implement in case if you're having ViewModels so
     * you've got to specify holders using layout IDs
     * ********************************************************************************************
     */
    public void setLayoutIdWithHolder(int layoutID, Class<? extends VHolders.BaseViewHolder> holderClass) {
        // Gives an entry made through the no-arg constructor its row layout after it is created.
        this.layoutID = layoutID;
        this.holderClass = holderClass;
    }

    @Override
    public int layoutId() {
        return this.layoutID;
    }

    @Override
    public AppAdapter.AnimationType getAnimationType(Activity activity, AppAdapter adapter, RecyclerView.ViewHolder viewHolder, int viewType) {
        // Every entry skips item animation unless a subclass overrides this.
        return AppAdapter.AnimationType.None;
    }

    /**
     * Binds nothing; a subclass that needs data on screen must override this.
     */
    @Override
    public void onBindViewHolder(Activity activity, AppAdapter adapter, RecyclerView.ViewHolder viewHolder, int viewType) {
    }

    @Override
    public boolean isStickyHeader(int headerId) {
        // Only the pending-request date header is sticky. For example,
        // R.layout.list_item_pending_request returns false.
        return headerId == R.layout.list_item_pending_request_date_header;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int layoutId, View view, Context activity, AppAdapter adapter, IRecyclerViewClickListener clickListener) {
        // Each holder constructor takes a VHolders instance as its first argument, so a fresh one
        // is made on every call.
        VHolders vHolders = new VHolders();
        // The layoutId argument chooses the class, not this entry's holderClass field. The result
        // is null if the id is unmapped or construction fails.
        return getInstanceByReflection(holdersMap.get(layoutId), vHolders, view, activity, adapter, clickListener);
    }

    private RecyclerView.ViewHolder getInstanceByReflection(Class<? extends VHolders.BaseViewHolder> holderClass, VHolders container, View view, Context activity, AppAdapter adapter, IRecyclerViewClickListener clickListener) {
        // Stays null if any reflective step throws.
        RecyclerView.ViewHolder holder = null;

        /*
         * ********************************************************************************************
         * GETTING RECYCLERVIEW ViewHOLDER instance through reflection
         * ********************************************************************************************
         */
        try {
            // Looks up this exact parameter list. A holder class that declares any other
            // constructor signature throws NoSuchMethodException, which is caught below.
            Constructor cons = holderClass.getDeclaredConstructor(VHolders.class, Activity.class, View.class, AppAdapter.class, IRecyclerViewClickListener.class);
            // The Context is cast to Activity, so a non-Activity context throws
            // ClassCastException, and the catch absorbs it too.
            holder = (RecyclerView.ViewHolder) cons.newInstance(container, (Activity) activity, view, adapter, clickListener);
        } catch (Exception e) {
            // Every failure is logged and swallowed, so callers get null rather than an exception.
            // With an unmapped layout, holderClass is null, the lookup throws, and the message
            // shows "null".
            Log.e("BaseEntry", "Could not create view holder for " + holderClass, e);
        }
        return holder;
    }

    /*
     * ********************************************************************************************
     * IMPORTANT WHEN YOU ADD A NEW ENTITY CLASS HAVIGN LAYOUTID AND VIEWHOLDER ASSOCIATION
     * THEN YOU'VE TO ADD LAYOUTID AND HOLDERCLASS MAPPING HERE
     * ********************************************************************************************
     */
    private static LinkedHashMap<Integer, Class<? extends VHolders.BaseViewHolder>> createHoldersMap() {
        // Each new layout and holder pairing has to be put here. If the same layout id is put
        // twice, the later class wins.
        LinkedHashMap<Integer, Class<? extends  VHolders.BaseViewHolder>> holdersMap = new LinkedHashMap<>();
        holdersMap.put(R.layout.list_item_shift_arrange, VHolders.ShiftTemplateViewHolder.class);
        holdersMap.put(R.layout.list_item_searchable_spinnerview_title, VHolders.SearchableSpinnerViewTitleViewHolder.class);

        holdersMap.put(R.layout.list_item_manage_roles_view_role, VHolders.ManageRolesRoleViewHolder.class);
        holdersMap.put(R.layout.list_item_manage_roles_view_add_role, VHolders.ManageRolesAddRoleViewHolder.class);
        holdersMap.put(R.layout.list_item_manage_roles_assign, VHolders.ManageRolesAssignViewHolder.class);
        holdersMap.put(R.layout.list_item_manage_roles_role_delete, VHolders.ManageRolesDeleteViewHolder.class);

        holdersMap.put(R.layout.list_item_profile_personal_view, VHolders.ProfileContainerPersonalViewHolder.class);
        holdersMap.put(R.layout.list_item_profile_scheduling_view, VHolders.ProfileContainerSchedulingViewHolder.class);
        holdersMap.put(R.layout.list_item_profile_payroll_view, VHolders.ProfileContainerPayrollViewHolder.class);

        holdersMap.put(R.layout.list_item_announcement_read_by_user, VHolders.AnnouncementReadByUserViewHolder.class);
        holdersMap.put(R.layout.list_item_pending_request, VHolders.PendingRequestViewHolder.class);
        // This header layout is the only one isStickyHeader treats as sticky.
        holdersMap.put(R.layout.list_item_pending_request_date_header, VHolders.PendingRequestDateHeaderViewHolder.class);
        holdersMap.put(R.layout.list_item_language, VHolders.LanguageViewHolder.class);
        holdersMap.put(R.layout.list_item_schedule_day_label, VHolders.ScheduleDayLabelViewHolder.class);
        holdersMap.put(R.layout.list_item_add_team_manually_user, VHolders.AddTeamManuallyUserViewHolder.class);
        holdersMap.put(R.layout.list_item_assign_roles_manually_user, VHolders.AssignRolesManuallyUserViewHolder.class);
        holdersMap.put(R.layout.list_item_horizontal_role_manually, VHolders.HorizontalRoleManually.class);
        return holdersMap;
    }
}
