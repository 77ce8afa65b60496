/*
 * Pairs a list entry with a database User: one constructor gives data and type to the base entry,
 * and the other only stores the user.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import net.obdanor.template.database.User;

public class UserNotPrivateChatEntry<T> extends BaseRenderEntry<T>
{
    public User user;

    public UserNotPrivateChatEntry(T data, Class<T> type) {
        super(data, type);
    }

    public UserNotPrivateChatEntry(User user) {
        this.user = user;
    }
}
