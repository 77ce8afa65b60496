/*
 * Collects the arguments for a MarginAnimation through chained setters and passes them to its
 * constructor in build(). Unset fields keep Java's defaults: zero margins and timings, no reverse,
 * a null view and params, and a side of 0, which MarginAnimation treats as the bottom margin. The
 * adjacent view is stored, but build() does not pass it on.
 */
package net.obdanor.template.utilities.cocoon_animations_builders;

import android.view.View;
import android.view.ViewGroup;

public class MarginAnimationBuilder {

    private View view;
    private View adjacentView;
    private boolean reverseAnimation;
    private int marginToAnimate;
    private int marginSelection;
    private int initialMargin;
    private long duration;
    private long startOffset;
    private ViewGroup.MarginLayoutParams layoutParams;

    public MarginAnimationBuilder setInitialMargin(int initialMargin) {
        this.initialMargin = initialMargin;
        return this;
    }

    public MarginAnimationBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public MarginAnimationBuilder setAdjacentView(View adjacentView) {
        this.adjacentView = adjacentView;
        return this;
    }

    public MarginAnimationBuilder setReverseAnimation(boolean reverseAnimation) {
        this.reverseAnimation = reverseAnimation;
        return this;
    }

    public MarginAnimationBuilder setMarginToAnimate(int marginToAnimate) {
        this.marginToAnimate = marginToAnimate;
        return this;
    }

    /**
     * Takes one of MarginAnimation's TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN or RIGHT_MARGIN
     * constants.
     */
    public MarginAnimationBuilder setMarginSelection(int marginSelection) {
        this.marginSelection = marginSelection;
        return this;
    }

    public MarginAnimationBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public MarginAnimationBuilder setStartOffset(long startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    /**
     * The animation edits this params object in place on each frame and sets it on the view.
     */
    public MarginAnimationBuilder setParams(ViewGroup.MarginLayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    /**
     * Each call creates a new animation from the current field values, so one builder can produce
     * several animations.
     */
    public MarginAnimation build() {
        return new MarginAnimation(view, marginSelection, marginToAnimate, initialMargin, duration, startOffset, layoutParams, reverseAnimation);
    }

}
