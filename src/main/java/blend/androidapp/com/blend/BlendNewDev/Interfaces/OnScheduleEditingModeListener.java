package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Told once a schedule may be edited.
 */
public interface OnScheduleEditingModeListener {
    /**
     * @param scheduleWasPublished true when the schedule was published and editing mode had to be
     *                             switched on first
     */
    void onScheduleEditingModeIsEnabled(boolean scheduleWasPublished);
}
