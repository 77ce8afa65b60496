/*
 * Animates one margin of a view's MarginLayoutParams by writing a new value on each animation
 * frame and reapplying the params to the view. The margin grows from initialMargin by up to
 * distanceToMove, or shrinks by that amount when reverseAnimation is set, scaled by the
 * interpolated time. The constants select which side is changed, and MarginAnimationBuilder
 * gathers the same arguments and calls this constructor.
 */
package net.obdanor.template.utilities.cocoon_animations_builders;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MarginAnimation extends Animation {

    /**
     * These are the side selectors the constructor accepts. Any other value leaves marginSelection
     * at 0, which applyTransformation treats as the bottom margin.
     */
    public static final int TOP_MARGIN = 1;
    public static final int LEFT_MARGIN = 2;
    public static final int BOTTOM_MARGIN = 3;
    public static final int RIGHT_MARGIN = 4;

    private int marginSelection;
    private int marginToAnimate;
    private int initialMargin;
    private View view;
    private View adjacentView;
    private ViewGroup.MarginLayoutParams layoutParams;
    private boolean reverseAnimation;

    /**
     * The given params object is edited in place and set on the view every frame, so it replaces
     * whatever params the view had before.
     */
    public MarginAnimation(View view, int sideSelection, int distanceToMove, int initialMargin, long duration, long startOffset, ViewGroup.MarginLayoutParams layoutParams, boolean reverseAnimation) {
        this.view = view;
        this.reverseAnimation = reverseAnimation;
        this.initialMargin = initialMargin;
        this.marginToAnimate = distanceToMove;
        this.layoutParams = layoutParams;
        setDuration(duration);
        setStartOffset(startOffset);

        getValueForUserChoice(sideSelection);
    }

    /**
     * Copies the selection only when it matches one of the four constants.
     */
    private void getValueForUserChoice(int userSelection) {
        switch(userSelection) {
            case TOP_MARGIN:
                this.marginSelection = TOP_MARGIN;
                break;
            case LEFT_MARGIN:
                this.marginSelection = LEFT_MARGIN;
                break;
            case BOTTOM_MARGIN:
                this.marginSelection = BOTTOM_MARGIN;
                break;
            case RIGHT_MARGIN:
                this.marginSelection = RIGHT_MARGIN;
                break;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if(!reverseAnimation) {
            //If this is not a reverse animation, we want our view to pull away from the adjacent view as it moves - i.e. add margins (the side here represents the margin that will be increased to have this pull away effect)
            switch (marginSelection) {
                case TOP_MARGIN:
                    // For example, an initialMargin of 10, a distance of 40 and an
                    // interpolatedTime of 0.5 give 10 + 20 = 30. The int cast truncates any
                    // fraction.
                    layoutParams.topMargin = (int) (initialMargin + (marginToAnimate * interpolatedTime));
                    break;
                case LEFT_MARGIN:
                    layoutParams.leftMargin = (int) (initialMargin + (marginToAnimate * interpolatedTime));
                    break;
                case RIGHT_MARGIN:
                    layoutParams.rightMargin = (int) (initialMargin + (marginToAnimate * interpolatedTime));
                    break;
                default:
                    layoutParams.bottomMargin = (int) (initialMargin + (marginToAnimate * interpolatedTime));
                    break;
            }
        } else {
            //We want our view to slide to meet an adjacent view - we can do this by decreasing the margin (i.e. removing the margin in the opposite direction)
            switch (marginSelection) {
                case TOP_MARGIN:
                    // For example, starting at 50 with a distance of 40, a time of 0.25 gives 40,
                    // and the end of the animation gives 10.
                    layoutParams.topMargin = (int) (initialMargin - (marginToAnimate * interpolatedTime));
                    break;
                case LEFT_MARGIN:
                    layoutParams.leftMargin = (int) (initialMargin - (marginToAnimate * interpolatedTime));
                    break;
                case RIGHT_MARGIN:
                    layoutParams.rightMargin = (int) (initialMargin - (marginToAnimate * interpolatedTime));
                    break;
                default:
                    layoutParams.bottomMargin = (int) (initialMargin - (marginToAnimate * interpolatedTime));
                    break;
            }
        }

        // Setting the params requests a new layout, which makes each frame's margin visible.
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Returning true tells the animation framework that the view's bounds change while the
     * animation runs.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
