package app.blend.corelib.Interfaces;

/**
 * This interface is used for Dialog received click from Yes or No button
 */

public interface IDialogYNCClickListener {
    /**
     * Same three outcomes as the rate dialog listener: Yes, No and Cancel.
     */
    void onYesClick();
    void onNoClick();
    void onCancelClick();
}
