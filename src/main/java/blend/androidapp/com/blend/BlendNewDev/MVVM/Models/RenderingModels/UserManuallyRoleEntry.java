/*
 * Wraps a single role name for a list row. Binding looks up the entry at the given position in the
 * adapter's list and passes it to the HorizontalRoleManually holder, but only when the data is
 * non-null and an instance of the declared type.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

public class UserManuallyRoleEntry<T> extends BaseRenderEntry<T>
{
    private String roleName;

    public UserManuallyRoleEntry(T data, Class<T> type, String roleName) {
        super(data, type);
        // Stored as given, with no null or empty check.
        this.roleName = roleName;
    }

    @Override
    public void onBindViewHolder(Activity activity, final AppAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(activity, adapter, holder, position);

        UserManuallyRoleEntry dataEntry = (UserManuallyRoleEntry) adapter.list.get(position);
        if (dataEntry.type != null && dataEntry.data != null) {

            if (dataEntry.type.isInstance(dataEntry.data)) {
                if (holder instanceof VHolders.HorizontalRoleManually) {
                    ((VHolders.HorizontalRoleManually)holder).bindData(dataEntry, position);
                }
            }
        }
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
