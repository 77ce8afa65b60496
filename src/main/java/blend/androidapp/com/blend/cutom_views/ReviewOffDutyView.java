/*
 * Builds a segmented option picker: a row of equally weighted text options over a tinted image,
 * with a selector view that jumps under the chosen option and recolors the row to that option's
 * colors. setSelectableTexts must be called first. It inflates one text view per option and, after
 * the next layout pass, sizes the selector to the first option and selects it unless that was
 * turned off. A selection runs through onClick, which moves the selector, recolors views in
 * setColor and, when the move finishes, reports the index to the listener. Position -2 instead
 * lays a colored block under every option at once.
 */
package blend.androidapp.com.blend.cutom_views;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.SelectableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own option text views and as the listener for the selector's
 * move, which is how clicks are locked during a move and how the callback is timed.
 */
public class ReviewOffDutyView extends FrameLayout implements View.OnClickListener, Animator.AnimatorListener {


    private View layout;
    private LinearLayout linearLayout;
    private ImageView imageSrc;
    /**
     * Zero, so the selector move and its end callback happen with no visible motion.
     */
    private static final long ANIMATION_DURATION = 0;
    /**
     * Text views in option order; an index here matches the same index in selectableTextViews and
     * is the position reported to the listener.
     */
    List<TextView> textViewArrayList = new ArrayList<>();
    List<SelectableTextView> selectableTextViews = new ArrayList<>();
    /**
     * Colored blocks added by selectAllOptions; set to null once they are hidden, so it stays null
     * after any click until all options are selected again.
     */
    List<View> selectedViews = new ArrayList<>();
    private View selectorView;

    OnSelectableTextListener listener;

    /**
     * Index of the current option: -1 before any selection, -2 after selecting all, otherwise an
     * index into textViewArrayList.
     */
    int lastSelectedPosition = -1;
    /**
     * Holds the selected option's color_background value as read from the option model, not a
     * color resolved through ContextCompat.
     */
    int lastColor = -1;
    /**
     * Resolved dark_blue5 color used to tint the image and every option background before any
     * selection.
     */
    int initColor = 0;
    int dp3ToPx = 0;
    int dp6ToPx = 0;
    private RelativeLayout parentLayout;
    /**
     * When true, the first option is not selected automatically once the options are laid out.
     */
    private boolean disableClickFirstByDefault = false;

    public ReviewOffDutyView(@NonNull Context context) {
        super(context);
        init();
    }

    public ReviewOffDutyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewOffDutyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Inflated without a parent and then added, so it receives default FrameLayout layout
        // params, which setSelectableTexts later edits.
        layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_review_off_duty_view, null);
        addView(layout);

        imageSrc = layout.findViewById(R.id.imageSrc);
        linearLayout = layout.findViewById(R.id.papasSas);
        selectorView = layout.findViewById(R.id.selectorView);
        parentLayout = layout.findViewById(R.id.parentLayout);


        // Pixel sizes of 3 and 6 dp at this screen's density, used as option margins; at density
        // 2.0 they come to 6 and 12 px.
        dp3ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        dp6ToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        initColor = ContextCompat.getColor(getContext(), R.color.dark_blue5);
        imageSrc.setColorFilter(initColor);
    }


    /**
     * Replaces the option list and listener, builds the option views and sets the inner layout's
     * width in pixels. It expects at least one option, since the deferred setup reads the first
     * text view.
     */
    public void setSelectableTexts(List<SelectableTextView> list, OnSelectableTextListener listener, int width) {
        this.listener = listener;
        this.selectableTextViews = list;
        addTextViews();
        FrameLayout.LayoutParams params = (LayoutParams) layout.getLayoutParams();
        params.width = width;
        layout.setLayoutParams(params);
        params.gravity = Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Selects an option by index, or every option at once for -2. Repeating the current index is
     * ignored, while -2 always runs again. The work is posted to the option row so it runs after
     * pending layout, when view positions are known; an index outside the list does nothing.
     */
    public void setSelectedTextPosition(int position) {
        // -2 selects all options at once
        if (lastSelectedPosition == position && position != -2) {
            return;
        }
        // Set before the posted work, so a later click on any real index differs from it and
        // counts as a change.
        if (position == -2) {
            lastSelectedPosition = -2;
        }
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                if (position == -2) {
                    selectAllOptions();
                } else if (position >= 0 && position < selectableTextViews.size()) {
                    onClick(textViewArrayList.get(position));
                }
            }
        });
    }

    public void setDisableClickFirstByDefault(boolean disableClickFirstByDefault) {
        this.disableClickFirstByDefault = disableClickFirstByDefault;
    }

    /**
     * Places one block per option, copying the selector's layout params, at that option's x and
     * filled with the option's background color, and turns all texts white. The selector does not
     * move and the listener is not notified.
     */
    private void selectAllOptions() {
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                selectedViews = new ArrayList<>();

                for (int i = 0; i < textViewArrayList.size(); i++) {
                    TextView textView = textViewArrayList.get(i);
                    final View viewInserted = new View(getContext());
                    viewInserted.setLayoutParams(selectorView.getLayoutParams());
                    viewInserted.setX(textView.getX());
                    viewInserted.setBackgroundColor(ContextCompat.getColor(getContext(), selectableTextViews.get(i).color_background));
                    textView.setTextColor(Color.WHITE);
                    selectedViews.add(viewInserted);
                    parentLayout.addView(viewInserted, i + 2);
                }

                whiteTextViewsColor();
            }
        });
    }

    private void whiteTextViewsColor() {
        // Sets every option text white once more, 150 ms after the blocks are added.
        linearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textViewArrayList != null) {
                    for (TextView t :
                            textViewArrayList) {
                        t.setTextColor(Color.WHITE);
                    }
                }
            }
        }, 150L);
    }

    /**
     * Undoes selectAllOptions by stripping every option background and hiding the blocks. It runs
     * on every click, even when all options were never selected.
     */
    private void unSelectAllOptions() {
        clearAllTextViewsBackground();
        if (selectedViews != null) {
            for (View viewInserted :
                    selectedViews) {
                viewInserted.setVisibility(GONE);
            }
            selectedViews = null;
        }
    }

    private void clearAllTextViewsBackground() {
        if (textViewArrayList != null && textViewArrayList.size() > 0) {
            for (TextView textView :
                    textViewArrayList) {
                // Resource 0 removes the background, including the rounded shape given in
                // addTextViews.
                textView.setBackgroundResource(0);
            }
        }
    }

    /**
     * Moves the selector by the difference between the target's x and its own, so it lands on the
     * target's x whatever its current translation; a selector at x 12 and a target at x 200 give a
     * shift of 188. Clicks stay off until onAnimationEnd turns them back on.
     */
    private void translateToPositionOf(TextView targetTextView) {
        disableTouch();
        selectorView
                .animate()
                .translationXBy(targetTextView.getX() - selectorView.getX())
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION)
                .setListener(this)
                .start();
    }

    private void addTextViews() {
        LinearLayout.LayoutParams paramsStandard = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        /**
         * This method will ensure that the paddings between the views and the
         * positioning of sub views ( the animator view ) will match
         */
        final float numberOfViews = selectableTextViews.size();
        // Equal weights split the row evenly; with four options each weight is 0.25.
        final float weightOfViews = (1f / numberOfViews);

        paramsStandard.weight = weightOfViews;

        for (int i = 0; i < selectableTextViews.size(); i++) {
            SelectableTextView selectableTextView = selectableTextViews.get(i);
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.sample_text_view, null);

            textView.setText(selectableTextView.title);
            textView.setTextColor(Color.WHITE);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(paramsStandard);

            // The tag stores the option's shape so that later clicks can recover it through
            // fromId.
            if (i == 0) {
                setViewBackgroundState(textView, initColor, SELECTOR_VIEW_STATES.LEFT);
                textView.setTag(SELECTOR_VIEW_STATES.LEFT.getId());
                // Outer edges get 6 dp and inner edges 3 dp, so two neighbors sit 3 + 3 = 6 dp
                // apart, matching the outer gap. A single option falls in this branch and gets a 3
                // dp right margin.
                params.setMargins(dp6ToPx, dp6ToPx, dp3ToPx, dp6ToPx);
            } else if (i == selectableTextViews.size() - 1) {
                setViewBackgroundState(textView, initColor, SELECTOR_VIEW_STATES.RIGHT);
                textView.setTag(SELECTOR_VIEW_STATES.RIGHT.getId());
                params.setMargins(dp3ToPx, dp6ToPx, dp6ToPx, dp6ToPx);
            } else {
                setViewBackgroundState(textView, initColor, SELECTOR_VIEW_STATES.MIDDLE);
                textView.setTag(SELECTOR_VIEW_STATES.MIDDLE.getId());
                params.setMargins(dp3ToPx, dp6ToPx, dp3ToPx, dp6ToPx);
            }

            textView.setLayoutParams(params);

            linearLayout.addView(textView);

            textViewArrayList.add(textView);
        }

        // Deferred until the row is laid out, because text view widths, heights and x positions
        // are zero before then.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {

                ((RelativeLayout) layout).setGravity(Gravity.CENTER_HORIZONTAL);

                TextView textView = textViewArrayList.get(0);
                SELECTOR_VIEW_STATES viewState = SELECTOR_VIEW_STATES.fromId((int) textView.getTag());
                // The selector copies the first option's size and x, with 12 dp top and bottom
                // margins, and takes that option's rounded shape tinted with initColor.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(selectorView.getLayoutParams());
                params.width = textView.getWidth();
                params.height = textView.getHeight();
                getContext().getResources().getDimensionPixelSize(R.dimen.ten_dp);
                params.bottomMargin = params.topMargin = dp6ToPx * 2;
                selectorView.setX(textView.getX());
                selectorView.setLayoutParams(params);
                selectorView.setBackgroundColor(Color.TRANSPARENT);
                setViewBackgroundState(selectorView, initColor, viewState);
                // Clicks are wired only here, so options cannot be tapped before the selector is
                // sized.
                enableTouch();
                if (!disableClickFirstByDefault) {
                    onClick(textView);
                }
            }
        });
    }

    /**
     * Removing the listeners, rather than checking a flag, stops every option click while the
     * selector moves.
     */
    private void disableTouch() {
        for (TextView tv :
                textViewArrayList) {
            tv.setOnClickListener(null);
        }
    }

    private void enableTouch() {
        for (TextView tv :
                textViewArrayList) {
            tv.setOnClickListener(this);
        }
    }

    /**
     * Handles both taps and programmatic selections. Backgrounds and select-all blocks are always
     * cleared. The move, the recolor and the later callback happen only when the index differs
     * from lastSelectedPosition.
     */
    @Override
    public void onClick(View view) {
        unSelectAllOptions();
        TextView clickedTextView = ((TextView) view);
        int clickedPosition = textViewArrayList.indexOf(clickedTextView);
        if (clickedPosition != lastSelectedPosition) {
            translateToPositionOf(clickedTextView);
            final SELECTOR_VIEW_STATES viewState = SELECTOR_VIEW_STATES.fromId((int) clickedTextView.getTag());
            setColor(view, viewState);
        }
    }

    /**
     * Shape of an option by its place in the row, kept as an int tag on each option view.
     */
    public enum SELECTOR_VIEW_STATES {
        LEFT(0, "LEFT"), MIDDLE(1, "MIDDLE"), RIGHT(2, "RIGHT");

        SELECTOR_VIEW_STATES(int id, String name) {
            this.id = id;
            this.name = name;
        }

        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public static SELECTOR_VIEW_STATES fromId(int id) {
            for (SELECTOR_VIEW_STATES state :
                    SELECTOR_VIEW_STATES.values()) {
                if (state.getId() == id) {
                    return state;
                }
            }
            // Unknown ids fall back to LEFT.
            return LEFT;
        }
    }

    /**
     * Sets the shape drawable for the position, then tints it with SRC_ATOP, which keeps the
     * drawable's alpha and rounded outline but replaces its color.
     */
    private void setViewBackgroundState(View viewGroup, int color, SELECTOR_VIEW_STATES viewState) {
        switch (viewState) {
            case LEFT:
                viewGroup.setBackgroundResource(R.drawable.bg_side_oval_left_side_top_bottom);
                break;
            case RIGHT:
                viewGroup.setBackgroundResource(R.drawable.bg_side_oval_right_side_top_bottom);
                break;
            case MIDDLE:
                viewGroup.setBackgroundResource(R.drawable.bg_side_oval_none_sides);
                break;
        }

        viewGroup.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Records the clicked index, then applies that option's colors. Every other text, the image
     * and the selector take its background color, and the clicked text takes its selected text
     * color. The selector also takes the clicked option's shape.
     */
    private void setColor(View view, SELECTOR_VIEW_STATES viewState) {
        TextView selectedTextView = ((TextView) view);

        lastSelectedPosition = textViewArrayList.indexOf(selectedTextView);
        lastColor = selectableTextViews.get(lastSelectedPosition).color_background;

        int toColor = ContextCompat.getColor(getContext(), selectableTextViews.get(lastSelectedPosition).color_background);
        int toColorText = ContextCompat.getColor(getContext(), selectableTextViews.get(lastSelectedPosition).color_text_selected);
        for (int i = 0; i < textViewArrayList.size(); i++) {
            if (i != lastSelectedPosition) {
                ContextCompat.getColor(getContext(), selectableTextViews.get(i).color_text_unselected);
                setColorToViewWithAnimation(textViewArrayList.get(i), lastColor, toColor, viewState);

            }
        }
        setColorToViewWithAnimation(selectedTextView, lastColor, toColorText, viewState);
        setColorToViewWithAnimation(imageSrc, lastColor, toColor, viewState);
        setColorToViewWithAnimation(selectorView, lastColor, toColor, viewState);
    }

    /**
     * Applies a color by view type: text color for a TextView, a color filter for an ImageView,
     * and a tinted shape background for any other view. With zero duration the animator jumps
     * straight to endColor, so startColor has no visible effect.
     */
    public void setColorToViewWithAnimation(View v, int startColor, int endColor, final SELECTOR_VIEW_STATES viewState) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.setDuration(0); //  in milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (v instanceof TextView)
                    ((TextView) v).setTextColor((int) animator.getAnimatedValue());
                else if (v instanceof ImageView)
                    ((ImageView) v).setColorFilter((int) animator.getAnimatedValue());
                else {
                    setViewBackgroundState(v, (int) animator.getAnimatedValue(), viewState);
                }
            }

        });
        colorAnimation.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        enableTouch();
        checkCallCallback();
    }

    private void checkCallCallback() {
        if (listener != null)
            listener.onTextSelected(lastSelectedPosition);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * Receives the index of a newly selected option; it is not called for same-index taps or for
     * select-all.
     */
    public interface OnSelectableTextListener {
        void onTextSelected(int position);
    }
}
