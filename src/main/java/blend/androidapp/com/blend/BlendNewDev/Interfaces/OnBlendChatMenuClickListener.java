package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * The items of a chat's popup menu.
 */
public interface OnBlendChatMenuClickListener {
    void onMenuActionGroupViewMembers();

    void onMenuActionGroupUpdatePhoto();

    void onMenuActionGroupRename();

    void onMenuActionGroupAddRemoveMembers();

    void onMenuActionGroupLeave();

    /**
     * Leave a private chat.
     */
    void onMenuActionChatLeave();
}
