/*
 * Describes one row of a user profile screen by a layout ID, plus an optional title, User and
 * expand state. Each constructor leaves both expand flags false, except the one that takes them as
 * arguments.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

import net.obdanor.template.database.User;

public class UserProfileEntry extends BaseEntry
{
    //region Data
    public User user;
    public String title;

    public boolean isExpandable;
    public boolean isExpanded;

    /**
     * Stays -1 after every constructor, since none of them assigns it.
     */
    public Long employeeCategoryId = -1L;
    //endregion

    public UserProfileEntry() {
        isExpandable = false;
        isExpanded = false;
    }

    public UserProfileEntry(
            int layoutID
    ) {
        this.layoutID = layoutID;
        isExpandable = false;
        isExpanded = false;
    }

    public UserProfileEntry(
            int layoutID,
            String title
    ) {
        this.layoutID = layoutID;
        this.title = title;
        isExpandable = false;
        isExpanded = false;
    }

    public UserProfileEntry(
            int layoutID,
            String title, boolean isExpandable, boolean isExpanded
    ) {
        this.layoutID = layoutID;
        this.title = title;
        this.isExpandable = isExpandable;
        this.isExpanded = isExpanded;
    }

    public UserProfileEntry(
            int layoutID,
            User user
    ) {
        this.layoutID = layoutID;
        this.user = user;
        isExpandable = false;
        isExpanded = false;
    }
}
