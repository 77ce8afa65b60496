package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Implemented by the screen that edits the day labels of a week.
 */
public interface OnDayLabelChangeListener {
    /**
     * @param day   the day, yyyy-MM-dd
     * @param label the label entered for it, empty to remove it
     */
    void onDayLabelAdded(String day, String label);
}
