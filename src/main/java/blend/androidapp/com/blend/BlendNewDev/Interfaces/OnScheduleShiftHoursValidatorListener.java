package blend.androidapp.com.blend.BlendNewDev.Interfaces;

/**
 * Told when a shift's hours have been checked (and, where needed, confirmed by the user), so the
 * save can go ahead.
 */
public interface OnScheduleShiftHoursValidatorListener {
    void onScheduleShiftHoursValidated();
}
