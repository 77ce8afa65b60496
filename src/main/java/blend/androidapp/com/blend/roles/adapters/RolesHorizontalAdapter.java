/*
 * Shows roles in a horizontal RecyclerView, one text row per role, and hides the RecyclerView when
 * refresh gets no roles. refresh swaps in both listeners and refills the held list. Each row shows
 * the role's name with its clear icon hidden. The holder's onClick removes the role at its adapter
 * position, clears that role's stored selection unless userId is the add-employee marker, and
 * reports the remaining count to one listener.
 */
package blend.androidapp.com.blend.roles.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.HorizontalSlidingRolesView;
import blend.androidapp.com.blend.cutom_views.ProfileBottomView;
import blend.androidapp.com.blend.roles.activities.AddSelectRolesActivityTopView;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.Role;

public class RolesHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Refilled in place by refresh; getRoles hands out this same list, not a copy.
     */
    private List<Role> items = new ArrayList<>();
    /**
     * Set through setUserId and compared with AddSelectRolesActivityTopView.ADD_EMPLOYEE_ID in
     * onClick to decide whether a removal is written back through Role.setSelected.
     */
    private Long userId;
    private RecyclerView recyclerView;
    private ProfileBottomView.OnProfileActionsListener listener;
    /**
     * Fallback callback, told of a removal only when listener is null.
     */
    private HorizontalSlidingRolesView.OnHorizontalSlidingRolesViewListener onHorizontalSlidingRolesViewListener;
    private boolean isManager;

    public RolesHorizontalAdapter(RecyclerView recyclerView, ProfileBottomView.OnProfileActionsListener listener,
                                  HorizontalSlidingRolesView.OnHorizontalSlidingRolesViewListener onHorizontalSlidingRolesViewListener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.onHorizontalSlidingRolesViewListener = onHorizontalSlidingRolesViewListener;
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public boolean isManager() {
        return isManager;
    }

    /**
     * Both listeners are replaced even when items is null or empty. In that case only the
     * RecyclerView is hidden, and the roles already held stay in the list, so getItemCount and
     * getRoles still report them.
     */
    public void refresh(List<Role> items, ProfileBottomView.OnProfileActionsListener listener,
                        HorizontalSlidingRolesView.OnHorizontalSlidingRolesViewListener onHorizontalSlidingRolesViewListener) {
        this.listener = listener;
        this.onHorizontalSlidingRolesViewListener = onHorizontalSlidingRolesViewListener;
        if (items != null && items.size() > 0) {
            enableRecyclerView();
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        } else {
            disableRecyclerView();
        }
    }

    private void disableRecyclerView() {
        // The RecyclerView given to the constructor may be null, and then visibility is left
        // alone.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void enableRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoleViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_horizontal_role_, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RoleViewHolder) holder).bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<Role> getRoles() {
        return items;
    }

    private class RoleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView roleText;
        ImageView clearImageView;
        LinearLayout parent;

        RoleViewHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            roleText = itemView.findViewById(R.id.roleText);
            clearImageView = itemView.findViewById(R.id.clearImageView);
        }

        void bindData(Role item) {
            // The clear button stays hidden and inactive for every user
            clearImageView.setVisibility(View.GONE);
            roleText.setText(item.getName());
            clearImageView.setOnClickListener(null);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is no longer tied to a row, so using it as an index
            // would fail.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Kept before the removal so the removed role can still be passed to the listener.
            Role model = items.get(getAdapterPosition());
            if (userId != AddSelectRolesActivityTopView.ADD_EMPLOYEE_ID) {
                Role.setSelected(items.get(getAdapterPosition()).getId(), false, userId);
            }
            // The list shrinks before the callback, so the count passed is what remains: removing
            // the only role passes 0.
            items.remove(position);
            notifyItemRemoved(position);
            // Exactly one callback runs, preferring the profile listener.
            if (listener != null) {
                listener.onRoleRemoved(items.size(), model);
            } else if (onHorizontalSlidingRolesViewListener != null) {
                onHorizontalSlidingRolesViewListener.onRoleRemoved(items.size(), model);
            }
        }
    }
}
