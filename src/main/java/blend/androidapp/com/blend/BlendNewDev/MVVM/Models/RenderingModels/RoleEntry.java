/*
 * Holds one row of a role-management list: the base entry carries the data and its class, and this
 * class adds a RoleType for the row kind, selection and scroll-to-last flags, and a nested list of
 * member role entries. When a row is bound, onBindViewHolder looks the entry up in the adapter's
 * list by position and hands it to whichever of four role view holders the holder is.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

import java.util.ArrayList;
import java.util.List;

public class RoleEntry<T> extends BaseRenderEntry<T>
{
    private RoleType roleType;
    private boolean isSelected;
    private boolean scrollToLast;
    /**
     * Starts as an empty list rather than null, so it can be read or added to right after
     * construction.
     */
    private List<RoleEntry> memberRolesList;

    public RoleEntry(T data, Class<T> type, RoleType roleType) {
        super(data, type);
        this.roleType = roleType;
        this.isSelected = false;
        this.scrollToLast = false;
        this.memberRolesList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(Activity activity, final AppAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(activity, adapter, holder, position);

        // Reads the entry at this position from the adapter's own list instead of using this
        // object; if that item is not a RoleEntry, the cast throws ClassCastException.
        RoleEntry dataEntry = (RoleEntry) adapter.list.get(position);
        if (dataEntry.type != null && dataEntry.data != null) {

            // Binds only when the stored data really is an instance of the stored class; a
            // mismatch leaves the holder untouched.
            if (dataEntry.type.isInstance(dataEntry.data)) {
                // The holder's runtime class picks the binding, and a holder of any other class is
                // skipped silently.
                if (holder instanceof VHolders.ManageRolesRoleViewHolder) {
                    ((VHolders.ManageRolesRoleViewHolder)holder).bindData(dataEntry, position);
                } else if (holder instanceof VHolders.ManageRolesAddRoleViewHolder) {
                    ((VHolders.ManageRolesAddRoleViewHolder)holder).bindData(dataEntry, position);
                } else if (holder instanceof VHolders.ManageRolesAssignViewHolder) {
                    ((VHolders.ManageRolesAssignViewHolder)holder).bindData(dataEntry, position);
                } else if (holder instanceof VHolders.ManageRolesDeleteViewHolder) {
                    ((VHolders.ManageRolesDeleteViewHolder)holder).bindData(dataEntry, position);
                }
            }
        }
    }

    public RoleType getRoleType() {
        return roleType;
    }

    public void setRoleType(RoleType roleType) {
        this.roleType = roleType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<RoleEntry> getMemberRolesList() {
        return memberRolesList;
    }

    public void setMemberRolesList(List<RoleEntry> memberRolesList) {
        this.memberRolesList = memberRolesList;
    }

    public boolean isScrollToLast() {
        return scrollToLast;
    }

    public void setScrollToLast(boolean scrollToLast) {
        this.scrollToLast = scrollToLast;
    }

    public enum RoleType
    {
        AddRole,Role,MemberAssignRole,DeleteRole
    }
}
