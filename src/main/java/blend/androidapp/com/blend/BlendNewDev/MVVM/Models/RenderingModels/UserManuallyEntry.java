/*
 * Holds one user row: an integer id, a nameInEditText string, first, last and display names,
 * selection, my-profile and scroll-to-last flags, and the list of role entries given to that user.
 * Binding fetches the entry at the row's position from the adapter's list and hands it to either
 * the add-team holder or the assign-roles holder, depending on the holder's class, so this one
 * class feeds both holder kinds.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

import java.util.ArrayList;
import java.util.List;

public class UserManuallyEntry<T> extends BaseRenderEntry<T>
{
    private int id;
    private String nameInEditText;
    private String firstName;
    private String lastName;
    private String displayName;
    private boolean isSelected;
    private boolean scrollToLast;
    private boolean isMyProfile;
    /**
     * Starts as an empty ArrayList. Entries added to the list returned by getRoleEntryList land in
     * this same object, because the getter returns the field itself.
     */
    private List<UserManuallyRoleEntry> roleEntryList;

    /**
     * All three flags start false and the role list starts empty; the id and names are stored
     * exactly as passed, null included.
     */
    public UserManuallyEntry(T data, Class<T> type, int id, String nameInEditText, String firstName,
                             String lastName, String displayName) {
        super(data, type);
        this.id = id;
        this.nameInEditText = nameInEditText;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.isSelected = false;
        this.isMyProfile = false;
        this.scrollToLast = false;
        this.roleEntryList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(Activity activity, final AppAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(activity, adapter, holder, position);

        // The entry bound is the one found at the position in the adapter's list, not necessarily
        // this instance; any other kind of item there makes the cast throw ClassCastException.
        UserManuallyEntry dataEntry = (UserManuallyEntry) adapter.list.get(position);
        if (dataEntry.type != null && dataEntry.data != null) {

            if (dataEntry.type.isInstance(dataEntry.data)) {
                // A holder of neither class gets nothing bound.
                if (holder instanceof VHolders.AddTeamManuallyUserViewHolder) {
                    ((VHolders.AddTeamManuallyUserViewHolder)holder).bindData(dataEntry, position);
                } else if (holder instanceof VHolders.AssignRolesManuallyUserViewHolder) {
                    ((VHolders.AssignRolesManuallyUserViewHolder)holder).bindData(dataEntry, position);
                }
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameInEditText() {
        return nameInEditText;
    }

    public void setNameInEditText(String nameInEditText) {
        this.nameInEditText = nameInEditText;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<UserManuallyRoleEntry> getRoleEntryList() {
        return roleEntryList;
    }

    public void setRoleEntryList(List<UserManuallyRoleEntry> roleEntryList) {
        this.roleEntryList = roleEntryList;
    }

    public boolean isScrollToLast() {
        return scrollToLast;
    }

    public void setScrollToLast(boolean scrollToLast) {
        this.scrollToLast = scrollToLast;
    }

    public boolean isMyProfile() {
        return isMyProfile;
    }

    public void setMyProfile(boolean myProfile) {
        isMyProfile = myProfile;
    }
}
