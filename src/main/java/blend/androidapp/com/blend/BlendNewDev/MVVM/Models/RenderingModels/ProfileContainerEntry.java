/*
 * Wraps the value for a profile list and passes it to whichever of the personal, scheduling or
 * payroll holders the adapter created for a position. It also carries a User and an edit-employee
 * flag that starts false, both reached through getters and setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

import net.obdanor.template.database.User;

public class ProfileContainerEntry<T> extends BaseRenderEntry<T> {

    private User user;
    private boolean isEditEmployee = false;

    /**
     * Sets no extra state, so user stays null and isEditEmployee stays false until they are set.
     */
    public ProfileContainerEntry(T value, Class<T> clazz) {
        super(value, clazz);

    }

    /**
     * Uses the same guard as the other entries: base binding first, then the list entry at pos.
     * That entry is bound only when its class and data are non-null and the data is an instance of
     * the class; holder types that match none of the three are skipped.
     */
    @Override
    public void onBindViewHolder(Activity activity, AppAdapter appAdapter, RecyclerView.ViewHolder holder, int pos) {
        super.onBindViewHolder(activity, appAdapter, holder, pos);
        ProfileContainerEntry<T> item = (ProfileContainerEntry<T>) appAdapter.list.get(pos);

        if (item.type != null && item.data != null && item.type.isInstance(item.data)) {
            if(holder instanceof VHolders.ProfileContainerPersonalViewHolder){
                ((VHolders.ProfileContainerPersonalViewHolder) holder).bindData(item, pos);
            }
            else if(holder instanceof VHolders.ProfileContainerSchedulingViewHolder){
                ((VHolders.ProfileContainerSchedulingViewHolder) holder).bindData(item, pos);
            }
            else if(holder instanceof VHolders.ProfileContainerPayrollViewHolder){
                ((VHolders.ProfileContainerPayrollViewHolder) holder).bindData(item, pos);
            }
        }
    }

    public boolean isEditEmployee() {
        return isEditEmployee;
    }

    public void setEditEmployee(boolean editEmployee) {
        isEditEmployee = editEmployee;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
