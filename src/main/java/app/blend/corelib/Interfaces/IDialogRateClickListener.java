package app.blend.corelib.Interfaces;

/**
 * This interface is used for Dialog received click from Yes or No button
 */

public interface IDialogRateClickListener {
    /**
     * Three-button variant, so dismissing with Cancel is reported apart from No.
     */
    void onYesClick();
    void onNoClick();
    void onCancelClick();
}
