package app.blend.corelib.Interfaces;

/**
 * This interface is used for Dialog received click from Yes or No button
 */

public interface IDialogClickListener {
    /**
     * Called when the user picks the Yes button of a two-button dialog.
     */
    void onYesClick();
    void onNoClick();
}
