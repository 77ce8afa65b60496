/*
 * Shows each role as an editable text field in a RecyclerView and reports edits to a listener.
 * refreshRoleList replaces all rows and updateRole renames one row by id. Each view holder reads
 * its field when the keyboard's Done action fires or when onToolbarDoneClicked is called. It then
 * calls onRoleEdited with the id of the role at the holder's current adapter position, or
 * onRoleEmpty if the field is blank.
 */
package blend.androidapp.com.blend.main_flow.menu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.KeyboardUtils;

import blend.androidapp.com.blend.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.Role;

public class EditRoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public interface OnRoleEditListener {
    void onRoleEdited(long roleId, String roleName, boolean isDoneClicked);
    void onRoleEmpty();
  }

  /**
   * The adapter owns this list; refreshRoleList copies the caller's elements into it, so later
   * changes to the caller's list don't reach the rows until the next refresh.
   */
  private List<Role> roleList;
  private Context context;
  private OnRoleEditListener onRoleEditListener;

  public EditRoleAdapter(OnRoleEditListener onRoleEditListener, Context context) {
    this.context = context;
    this.onRoleEditListener = onRoleEditListener;
    this.roleList = new ArrayList<>();
  }

  public void refreshRoleList(List<Role> roleList) {
    this.roleList.clear();
    this.roleList.addAll(roleList);
    notifyDataSetChanged();
  }

  /**
   * Only the first role with a matching id is renamed, in place on the stored object, and only
   * that row is redrawn; no match leaves the list and the view unchanged.
   */
  public void updateRole(Role role) {
    if (roleList == null || role == null)
      return;

    for (int i = 0; i < roleList.size(); i++) {
      if (roleList.get(i).getId().equals(role.getId())) {
        roleList.get(i).setName(role.getName());

        notifyItemChanged(i);
        break;
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int unusedViewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.edit_role_adapter_layout, parent, false);
    return new EditRoleViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
    Role role = roleList.get(position);

    // Only EditRoleViewHolder is ever created, so every bound row goes through bindData.
    if (holder instanceof EditRoleViewHolder) {
      ((EditRoleViewHolder) holder).bindData(role, position);
    }
  }

  @Override
  public int getItemCount() {
    return roleList.size();
  }

  // -----------------------------------------------------------------------
  // ViewHolder
  // -----------------------------------------------------------------------

  public class EditRoleViewHolder extends RecyclerView.ViewHolder {

    private TextInputLayout text_input_role;
    private TextInputEditText edit_role_text;

    public EditRoleViewHolder(@NonNull View itemView) {
      super(itemView);

      text_input_role = itemView.findViewById(R.id.text_input_role);
      edit_role_text = itemView.findViewById(R.id.edit_role_text);

      // The listener field's initializer runs before this constructor body, so the field is
      // already non-null when it is attached here.
      edit_role_text.setOnEditorActionListener(onEditorActionListener);
    }

    private void bindData(Role role, int position) {
      itemView.setTag(position);

      edit_role_text.setText(role.getName());
      edit_role_text.setTag(position);
    }

    public void onToolbarDoneClicked() {
      onDoneEditClicked(true);
    }

    /**
     * isDoneClicked is true from the toolbar and false from the keyboard action. A blank field
     * reports onRoleEmpty without any position lookup. Otherwise the position is read at call
     * time, so the id matches the row's current place; NO_POSITION, which means a layout is
     * pending, drops the edit silently.
     */
    private void onDoneEditClicked(boolean isDoneClicked) {
      if (onRoleEditListener != null) {
        if (edit_role_text.getText() != null && !TextUtils.isEmpty(edit_role_text.getText())) {
          int position = getAdapterPosition();
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          onRoleEditListener.onRoleEdited(roleList.get(position).getId(),
              edit_role_text.getText().toString(), isDoneClicked);
        } else {
          onRoleEditListener.onRoleEmpty();
        }
      }
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes only the Done action; other actions return false and keep their
        // default handling. Focus and keyboard are released only when the text is non-empty, so a
        // blank field stays in edit.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          if (edit_role_text.getText() == null || TextUtils.isEmpty(edit_role_text.getText())) {
            onDoneEditClicked(false);
          } else {
            onDoneEditClicked(false);
            v.clearFocus();
            KeyboardUtils.hideKeyboardIfOpened(v);
          }
          return true;
        }
        return false;
      }
    };

  }

}
