/*
 * Lists roles with a tick box and toggles them on tap. Roles are selected freely, or one at a time
 * when userId is the single-role marker. Selection lives in each Role's isSelected flag inside the
 * caller's list. lastSelectedRole holds the selected row's index for single mode. The other public
 * methods reshape that list and index, while onClick toggles a row, may persist it via
 * Role.setSelected, and reports the id to the listener.
 */
package blend.androidapp.com.blend.roles.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.roles.activities.AddSelectRolesActivityTopView;

import java.util.List;

import net.obdanor.template.database.Role;

public class SelectRoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as passed in, so the caller and the adapter share every add, clear and flag change.
     */
    private List<Role> roles;
    private int colorSelected;
    private int colorUnselected;
    /**
     * Row index of the single selected role, or -1; it must move whenever rows shift.
     */
    private int lastSelectedRole = -1;
    private Long userId;
    OnRoleListener listener;

    public SelectRoleAdapter(List<Role> roles, Context context, Long userId, OnRoleListener listener) {
        this.roles = roles;
        this.listener = listener;
        this.colorSelected = ContextCompat.getColor(context, R.color.green_light2);
        this.colorUnselected = Color.WHITE;
        this.userId = userId;
    }

    /**
     * Added roles start selected. Inserting at 0 pushes rows down, so a remembered index of 2
     * becomes 3, while -1 stays -1.
     */
    public void addRole(Role role) {
        if (role != null) {
            role.isSelected = true;
            roles.add(0, role);
            if (lastSelectedRole != -1) {
                lastSelectedRole++;
            }
            notifyItemInserted(0);
        }
    }

    /**
     * Clears before copying, so passing the adapter's own list from getRoles would leave it empty.
     * Old indexes no longer apply, hence the reset.
     */
    public void refresh(List<Role> roles) {
        this.roles.clear();
        this.roles.addAll(roles);
        lastSelectedRole = -1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoleViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_role, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RoleViewHolder) holder).bindData(roles.get(position));
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    /**
     * Uses Role.equals through contains. With several matches the index ends on the last one:
     * matches at 1 and 4 leave 4. With none it keeps its old value.
     */
    public void setUserRoles(List<Role> selectedRole) {
        for (int i = 0; i < roles.size(); i++) {
            Role r = roles.get(i);
            if (selectedRole.contains(r)) {
                r.isSelected = true;
                lastSelectedRole = i;
            } else r.isSelected = false;
        }
        notifyDataSetChanged();
    }

    public void updateRole(Role role) {
        if (role != null) {
            for (int i = 0; i < roles.size(); i++) {
                Role r = roles.get(i);
                // Matched by id; only the first such row is renamed.
                if (r.getId().equals(role.getId())) {
                    r.setName(role.getName());
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private class RoleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView roleTv;
        private RelativeLayout roleNameRelative, selectRelative;
        private ImageView tickImage;

        private RoleViewHolder(View itemView) {
            super(itemView);
            roleNameRelative = itemView.findViewById(R.id.left_button_relative);
            selectRelative = itemView.findViewById(R.id.right_button_relative);
            roleTv = itemView.findViewById(R.id.shiftNameTv);
            tickImage = itemView.findViewById(R.id.tickImage);
            roleNameRelative.setOnClickListener(this);
            selectRelative.setOnClickListener(this);
        }

        public void bindData(Role role) {
            roleTv.setText(role.getName());
            if (role.isSelected) {
                roleTv.setTextColor(colorSelected);
                tickImage.setImageResource(R.drawable.ic_tick_rect_green_20dp);
            } else {
                roleTv.setTextColor(colorUnselected);
                tickImage.setImageResource(R.drawable.ic_untick_rect_dark_blue_20dp);
            }
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Role role = roles.get(position);
            switch (view.getId()) {
                case R.id.left_button_relative:
                case R.id.right_button_relative:

                    role.isSelected = !role.isSelected;
                    notifyItemChanged(position);
                    // Skipped for the add-employee and single-role markers; the listener below
                    // fires in every mode.
                    if (userId != AddSelectRolesActivityTopView.ADD_EMPLOYEE_ID && userId != AddSelectRolesActivityTopView.SELECT_SINGLE_ROLE) {
                        Role.setSelected(role.getId(), role.isSelected, userId);
                    }
                    if (listener != null) {
                        listener.onRoleSelected(role.getId());
                    }
                    if (userId == AddSelectRolesActivityTopView.SELECT_SINGLE_ROLE) {
                        // With row 2 selected, tapping 5 unselects 2 and stores 5. Tapping 5 again
                        // stores -1. Two rows can change, hence the full rebind.
                        if (lastSelectedRole != -1 && lastSelectedRole != position) {
                            roles.get(lastSelectedRole).isSelected = false;
                        }
                        lastSelectedRole = role.isSelected ? position : -1;
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    public interface OnRoleListener {
        void onRoleEditClick(Long roleId);

        void onRoleSelected(Long roleId);

    }

    public List<Role> getRoles() {
        return roles;
    }
}
