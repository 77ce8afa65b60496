package blend.androidapp.com.blend.BlendNewDev.ItemTouchHelpers.SwipeTeamController;

/**
 * Taps on the buttons that SwipeTeamController reveals under a swiped team row, each with the
 * row's adapter position. The owner overrides the ones it handles; the others do nothing.
 */
public abstract class SwipeTeamControllerActions {

    /**
     * A button on the row's left. The team list reveals none (rows swipe to the left only), so
     * SwipeTeamController does not call this.
     */
    public void onLeftClicked(int position) {
    }

    /**
     * The phone button revealed on the right, by a swipe to the left.
     */
    public void onPhoneClicked(int position) {
    }

    /**
     * The message button revealed on the right, by a swipe to the left.
     */
    public void onMessageClicked(int position) {
    }
}
