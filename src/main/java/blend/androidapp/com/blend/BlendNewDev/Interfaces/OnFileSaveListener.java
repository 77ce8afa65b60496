package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Outcome of writing a file.
 */
public interface OnFileSaveListener {
    void onFileSavedSuccess();

    /**
     * @param error the reason, possibly empty
     */
    void onFileSavedError(String error);
}
