package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Events of the "add role" row of a roles list, as the row's text field reports them.
 */
public interface OnAddRoleItemListener {
    /**
     * Called on every change, with the whole text typed so far.
     */
    void onAddRoleTextChanged(String text);

    void onAddRoleFocusChanged(boolean hasFocus, String text);

    /**
     * The keyboard's done action, with the text typed.
     */
    void onAddRoleImeActionDoneClicked(String text);
}
