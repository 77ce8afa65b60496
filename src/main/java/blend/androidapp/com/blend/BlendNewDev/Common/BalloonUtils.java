/*
 * Builds, shows and closes groups of tooltip balloons anchored to on-screen controls, using the
 * skydoves Balloon library. Each createAndShow method sets up one balloon, forwards its click,
 * outside-touch and dismiss events to an OnBalloonListener, anchors it to a view and appends it to
 * a list supplied by the caller. The show methods make a help overlay layout visible and build
 * balloons only for anchors that are non-null and VISIBLE. Their events mostly call
 * dismissAllBalloons, which closes every balloon in the shared list and hides the overlay. Nothing
 * here clears that list, so its size decides whether several show methods act again.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import blend.androidapp.com.blend.R;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.skydoves.balloon.OnBalloonClickListener;
import com.skydoves.balloon.OnBalloonDismissListener;
import com.skydoves.balloon.OnBalloonOutsideTouchListener;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields and all of its members are static, so the state lives in the views and the
 * Balloon list that each caller passes in.
 */
public class BalloonUtils {

    /**
     * Callback contract for the createAndShow builders. Each balloon event is forwarded with the
     * balloon that raised it and the list that was passed when that balloon was built, so one
     * handler can act on the whole group. The show methods below implement it anonymously, and
     * most of their callbacks close the whole group.
     */
    public interface OnBalloonListener {
        /**
         * The first argument is whatever view the library hands to its own click listener,
         * whatever the parameter name says. The list is null when the builder itself was given
         * null.
         */
        void onBalloonClick(View shiftDetailsView, Balloon balloon, List<Balloon> balloonsToDismiss);
        /**
         * Carries the raw MotionEvent of a touch that landed outside the balloon, with the same
         * balloon and group list that the click callback gets.
         */
        void onBalloonOutsideTouch(View shiftDetailsView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss);
        /**
         * Takes no view because the library's dismiss callback supplies none. It reports only the
         * balloon that closed and the group list.
         */
        void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss);
    }

    /**
     * Builds a text balloon 140 wide with its arrow on the left edge and shows it to the right of
     * the anchor, so the arrow points back at the anchor. Arrow position 0.5 under ALIGN_BALLOON
     * puts the arrow at the middle of the balloon's own left edge. Integer.MIN_VALUE is the
     * library's wrap-content size, so the height follows the wrapped text. The cast to
     * LifecycleOwner throws ClassCastException for an activity that does not implement it. Tapping
     * the overlay closes the balloon, and the dismiss listener below then runs.
     */
    public static Balloon createAndShowEmployeeViewShiftViewBalloon(Activity activity, View employeeViewShiftView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.LEFT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(140)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_employee_view_shift_view))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setMarginLeft(0)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Captures the caller's list reference exactly as it was passed, for the anonymous
        // listeners. When balloons is null, every callback below receives null, not the local list
        // created further down.
        final List<Balloon> finalBalloonList = balloons;
        // A tap on the balloon body is forwarded with this balloon and the captured list, so the
        // handler can close the whole group rather than just this one.
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                // The listener is optional. With null, the event is simply ignored here.
                if(onBalloonListener != null)
                {
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
                }
            }
        });
        // Fires for touches outside the balloon body. The MotionEvent is passed through untouched,
        // so a handler could check where the touch landed.
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                {
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
                }
            }
        });
        // Runs when the balloon closes, for example after an overlay tap or an explicit dismiss()
        // from dismissAllBalloons. The show methods answer this by calling dismissAllBalloons, so
        // that method can be re-entered while an outer call is still looping over the same list.
        // The loop only reads the list.
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                {
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
                }
            }
        });
        // Listeners are registered before the balloon is shown, so events from its first moment on
        // screen reach the handler. Both offsets are zero, so the balloon sits flush beside the
        // anchor.
        balloon.showAlignRight(employeeViewShiftView, 0, 0);
        List<Balloon> balloonsToDismiss;
        // A null list is swapped for a fresh local one only so that add() below has a target. That
        // list is not returned, so a caller who passed null gets no handle on the group.
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        // The balloon is appended after show, so the list order follows the order in which
        // balloons appeared. The listeners hold this same list object, so when one of their
        // callbacks fires on a later event, this balloon is already in it.
        balloonsToDismiss.add(balloon);
        // Returns the balloon so a caller can act on it directly, for example showing it again the
        // way showAddNewShiftBalloon re-anchors the first list entry.
        return balloon;
    }

    /**
     * Same shape as the other builders, but the arrow sits on the right edge and the balloon is
     * shown to the left of the anchor. Position 0.4 under ALIGN_BALLOON is measured along the
     * balloon's own height. For a wrapped height of 50, the arrow tip lands 20 from the top
     * instead of 25. Width 290 makes this the widest text balloon here, with 7 of horizontal
     * padding.
     */
    public static Balloon createAndShowAutoFillBalloon(Activity activity, View autoFillView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.RIGHT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.4f)
                .setWidth(290)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_autofill))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(7)
                .setPaddingRight(7)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Same captured reference as in every builder: a null list in means a null list in each
        // callback.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // showAlignLeft places the balloon on the anchor's left, which is why the arrow is on the
        // right edge facing it.
        balloon.showAlignLeft(autoFillView, 0, 0);
        List<Balloon> balloonsToDismiss;
        // The fallback list lives only for the rest of this call.
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        // After this add, a non-null caller list has grown by exactly one entry.
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * A narrower variant for the auto-fill anchor, 160 wide, with a centred top arrow, shown below
     * the anchor. showAutoFillBalloon uses this builder for a lone tooltip. The shift and employee
     * screens use the wide, side-facing createAndShowAutoFillBalloon instead. The final modifier
     * on activity changes nothing, because the parameter is never reassigned.
     */
    public static Balloon createAndShowAutoFillOnlyBalloon(final Activity activity, View autoFillView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(160)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_autofill_only_v2))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Passed to the callbacks unchanged, so the handler sees the same list the show method
        // supplied.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Shown below the anchor, which matches the TOP arrow orientation set on the builder.
        balloon.showAlignBottom(autoFillView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        // The group list grows here, and showAutoFillBalloon relies on that size when it is called
        // again.
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * A small balloon 115 wide below the anchor, with zero top and bottom padding and a right
     * margin of 10. Arrow position 0.8 under ALIGN_BALLOON sets the arrow well right of centre
     * along the top edge. With width 115, the tip lands 92 from the balloon's left edge, against
     * 57.5 for a centred arrow, which is 34.5 further right.
     */
    public static Balloon createAndShowPublishBalloon(Activity activity, View publishView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.8f)
                .setWidth(115)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_publish))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(0)
                .setPaddingBottom(0)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setMarginRight(10)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Same pass-through of the caller's list reference to every callback.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Shown below the anchor with zero offsets. Any horizontal spacing comes from the
        // builder's right margin, not from this call.
        balloon.showAlignBottom(publishView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        // Appended so that a later dismissAllBalloons on the same list closes it too.
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Text balloon 128 wide with a centred top arrow, shown below the anchor. Its size and arrow
     * settings match createAndShowShiftRequirementsViewBalloon; only the text resource differs.
     */
    public static Balloon createAndShowDailyViewBalloon(Activity activity, View dailyView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(128)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_daily_view))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Same captured list reference as in every other builder.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Shown below the anchor, so the TOP arrow points up at it.
        balloon.showAlignBottom(dailyView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        // The balloon joins the group even though the caller already holds it through the return
        // value.
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Text balloon 182 wide with a centred left arrow, shown to the right of the anchor. Apart
     * from width and text, it matches createAndShowEmployeeViewShiftViewBalloon.
     */
    public static Balloon createAndShowEmployeeViewBalloon(Activity activity, View employeeView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.LEFT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(182)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_employee_view))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Captured for the three listeners below; it may be null.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // showAlignRight with no offsets places the balloon just right of the anchor, facing it
        // with the LEFT arrow.
        balloon.showAlignRight(employeeView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        // Kept in the group so that one tap anywhere can close every balloon together.
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Text balloon 121 wide with a centred left arrow, shown to the right of the anchor. It is the
     * only right-aligned builder that nudges its position with offsets at show time.
     */
    public static Balloon createAndShowEmployeeEmptyViewBalloon(Activity activity, View employeeEmptyView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.LEFT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(121)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_employee_empty_view))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Same nullable list reference handed to every callback.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Both offsets go through AppUtils.getDPToPixels before reaching the show call. The
        // negative x value pulls the balloon left, back toward the anchor, and the positive y
        // value moves it down. With -10 and 32 as inputs, the balloon ends up shifted left and
        // lowered from the flush right-side position used by the other LEFT-arrow builders.
        balloon.showAlignRight(employeeEmptyView, AppUtils.getDPToPixels(activity, -10), AppUtils.getDPToPixels(activity, 32));
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        // Appended after showing, as in every builder.
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Text balloon 128 wide with a centred top arrow, shown below the anchor. It uses the same
     * geometry as the daily view balloon with a different text. The final modifier on activity has
     * no effect on behaviour.
     */
    public static Balloon createAndShowShiftRequirementsViewBalloon(final Activity activity, View shiftRequirementsView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(128)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_shift_requirements_view))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Same nullable capture as the other builders.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Shown below the anchor with no offsets.
        balloon.showAlignBottom(shiftRequirementsView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Text balloon 180 wide with a centred top arrow, shown below the anchor. Both
     * showShiftViewBalloons and showEmployeeViewBalloons use it.
     */
    public static Balloon createAndShowShiftSwapShiftsViewBalloon(Activity activity, View shiftSwapView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(180)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_shift_swap_view))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Callbacks receive this reference unchanged.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Shown below the anchor so the TOP arrow points up at it.
        balloon.showAlignBottom(shiftSwapView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * The widest top-arrow balloon, 220, and the first of two builders that use ALIGN_ANCHOR.
     * Under that rule, the 0.5 arrow position is measured against the anchor rather than the
     * balloon. Take an anchor 300 wide whose left edge is at x 40: the arrow aims at x 190 even if
     * the balloon has to shift sideways to fit the screen.
     */
    public static Balloon createAndShowDragShiftViewBalloon(Activity activity, View dragShiftView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setWidth(220)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_daily_view_shift_view))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Captured unchanged for the callbacks.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Shown below the anchor. With ALIGN_ANCHOR, the arrow still lines up with the anchor's
        // horizontal middle.
        balloon.showAlignBottom(dragShiftView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Text balloon 110 wide with the arrow on its right edge, shown to the left of the anchor,
     * using ALIGN_ANCHOR. The 0.5 position here tracks the anchor's vertical middle, not the
     * balloon's. A tall empty-state anchor therefore still gets the arrow aimed at its centre
     * line.
     */
    public static Balloon createAndShowDailyViewEmptyViewBalloon(Activity activity, View dailyViewEmptyView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.RIGHT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setWidth(110)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_daily_view_empty_view))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Same nullable list capture as the other builders.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // showAlignLeft puts the balloon on the anchor's left, so the RIGHT arrow faces it.
        balloon.showAlignLeft(dailyViewEmptyView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Text balloon 105 wide with a centred right arrow and 7 of horizontal padding, shown to the
     * left of the anchor with no offset. createAndShowAddShiftFabButtonNoShiftsBalloon has the
     * same geometry, but a different text and a shifted position.
     */
    public static Balloon createAndShowAddShiftFabButtonBalloon(Activity activity, View addShiftFabView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.RIGHT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(105)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_add_shift_fab_button))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(7)
                .setPaddingRight(7)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Captured for the callbacks; it may be null.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Placed flush to the anchor's left with zero offsets.
        balloon.showAlignLeft(addShiftFabView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Same geometry as createAndShowAddShiftFabButtonBalloon, but with a different text and a
     * shifted show position. showAddNewShiftBalloon uses it. It relies on the balloon being the
     * only entry in the list when that method later re-shows entry 0.
     */
    public static Balloon createAndShowAddShiftFabButtonNoShiftsBalloon(Activity activity, View addShiftFabView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.RIGHT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(105)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_add_new_shift_here_fab_button))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(7)
                .setPaddingRight(7)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Same reference capture as every builder.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // The x value -10, passed through AppUtils.getDPToPixels, moves the balloon further left,
        // away from the anchor. showAddNewShiftBalloon repeats exactly this call when it re-shows
        // the stored balloon, so the two offsets must stay in step.
        balloon.showAlignLeft(addShiftFabView, AppUtils.getDPToPixels(activity, -10), 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * The narrowest text balloon, 90 wide, with a centred left arrow, shown to the right of the
     * anchor. Like the employee shift view balloon, it sets an explicit left margin of 0.
     */
    public static Balloon createAndShowShiftDetailsViewBalloon(Activity activity, View shiftDetailsView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.LEFT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(90)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_shift_details_view))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setMarginLeft(0)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Handed unchanged to each callback.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // showAlignRight with zero offsets places the balloon beside the anchor.
        balloon.showAlignRight(shiftDetailsView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Unlike the text balloons, this one inflates R.layout.layout_live_support_view. It wraps to
     * that layout in both directions, hides the arrow, uses corner radius 25, and paints its
     * background with R.color.Trans. It does not request the overlay or overlay-tap dismissal that
     * the text balloons set. A margin of 10 on the left, right and bottom keeps it off the screen
     * edges.
     */
    public static Balloon createAndShowLiveSupportFabBalloon(Activity activity, View liveChatFabView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setLayout(R.layout.layout_live_support_view)
                .setWidth(Integer.MIN_VALUE)
                .setHeight(Integer.MIN_VALUE)
                .setMarginRight(10)
                .setMarginLeft(10)
                .setMarginBottom(10)
                .setIsVisibleArrow(false)
                .setCornerRadius(25f)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.Trans))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // The same nullable list reference reaches these callbacks too.
        final List<Balloon> finalBalloonList = balloons;
        // In the show methods, a click is where this balloon differs: its handler opens support
        // instead of closing the group.
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Shown below its anchor. In the show methods, that anchor is a view inside the help
        // overlay layout.
        balloon.showAlignBottom(liveChatFabView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        // Added to the group, so dismissAllBalloons closes it along with the text balloons.
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Text balloon 120 wide with a centred right arrow, shown to the left of the anchor. Only
     * showAddTeamMembersFabBalloon uses it, and it guards against showing it twice through the
     * list size.
     */
    public static Balloon createAndShowAddTeamMembersFabBalloon(Activity activity, View addTeamMembersFabView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.RIGHT)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(120)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_add_team_members))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Same nullable capture as the other builders.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // The x value -14, through AppUtils.getDPToPixels, pushes the balloon further left than
        // the -10 used for the add-shift button.
        balloon.showAlignLeft(addTeamMembersFabView, AppUtils.getDPToPixels(activity, -14), 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        balloonsToDismiss.add(balloon);
        return balloon;
    }

    /**
     * Text balloon 110 wide with a centred top arrow, shown below the anchor.
     * showTapToAssignEmployeeShiftsViewBalloon later re-shows the same instance with the same
     * showAlignBottom call.
     */
    public static Balloon createAndShowTapToAssignEmployeeShiftsViewBalloon(Activity activity, View employeeShiftsView, List<Balloon> balloons, OnBalloonListener onBalloonListener)
    {
        // Create Balloon Builder
        final Balloon balloon = new Balloon.Builder(activity)
                .setArrowSize(14)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
                .setArrowPosition(0.5f)
                .setWidth(110)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(11f)
                .setTextTypeface(FontUtils.getInstance(activity).getFontByEnum(FontUtils.FontStyle.MontserratMedium))
                .setCornerRadius(7f)
                .setAlpha(1f)
                .setText(activity.getString(R.string.balloon_shift_view_tap_to_assign_employee))
                .setTextColor(ContextCompat.getColor(activity, R.color.black))
                .setTextIsHtml(false)
                .setPaddingTop(6)
                .setPaddingBottom(6)
                .setPaddingLeft(6)
                .setPaddingRight(6)
                .setIsVisibleOverlay(true)
                .setOverlayColorResource(R.color.Trans)
                .setDismissWhenOverlayClicked(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner((LifecycleOwner) activity)
                .build();
        // Captured for the callbacks exactly as passed.
        final List<Balloon> finalBalloonList = balloons;
        balloon.setOnBalloonClickListener(new OnBalloonClickListener() {
            @Override
            public void onBalloonClick(View view) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonClick(view, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonOutsideTouchListener(new OnBalloonOutsideTouchListener() {
            @Override
            public void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonOutsideTouch(view, motionEvent, balloon, finalBalloonList);
            }
        });
        balloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                if(onBalloonListener != null)
                    onBalloonListener.onBalloonDismiss(balloon, finalBalloonList);
            }
        });
        // Zero offsets here match the re-show in showTapToAssignEmployeeShiftsViewBalloon, so a
        // balloon that is shown again lands in the same place.
        balloon.showAlignBottom(employeeShiftsView, 0, 0);
        List<Balloon> balloonsToDismiss;
        if(balloons == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        else
        {
            balloonsToDismiss = balloons;
        }
        balloonsToDismiss.add(balloon);
        return balloon;
    }


    /**
     * Closes every balloon in the group, then hides the help overlay. The list is left as it is,
     * so its size stays at what the show methods built up. That is what stops the size-guarded
     * show methods from building the same balloons twice. Each dismiss() can fire that balloon's
     * dismiss listener, and the show methods answer by calling back in here with the same list.
     */
    public static void dismissAllBalloons(RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss)
    {
        // A null or empty list skips the loop, but the overlay below is still hidden.
        if(balloonsToDismiss != null && balloonsToDismiss.size() > 0)
        {
            for(Balloon balloon : balloonsToDismiss)
            {
                // Called for every entry in list order. No code in this class adds to or removes
                // from the list during the loop, so the nested calls made from dismiss listeners
                // do not change what is being iterated.
                balloon.dismiss();
            }
        }
        // Hiding the overlay does not depend on the list. Callbacks that received a null list
        // still take the overlay down.
        if(balloonsHelpRL != null)
        {
            balloonsHelpRL.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the add-shift hint at most once per list, using the list size as its only state. If
     * the list is null, a local empty list stands in. With size 0, it shows the overlay and builds
     * the no-shifts balloon, if the button is visible. With size 1, it shows the overlay again and
     * re-anchors entry 0. Size 2 or more does nothing. For example, the first call leaves one
     * balloon, an overlay tap closes it and hides the overlay, and a second call shows that same
     * balloon again.
     */
    public static void showAddNewShiftBalloon(Activity activity, RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss, View addShiftFabView)
    {
        // The replacement list is not visible to the caller. A caller that passes null on every
        // call therefore always takes the size 0 branch.
        if(balloonsToDismiss == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        // The zero case is the only one that creates a balloon.
        if(balloonsToDismiss.size() == 0)
        {
            if(balloonsHelpRL != null)
            {
                balloonsHelpRL.setVisibility(View.VISIBLE);
            }
            // getVisibility reads only the view's own flag. A VISIBLE button inside a hidden
            // parent still passes this check.
            if(addShiftFabView != null && addShiftFabView.getVisibility() == View.VISIBLE)
            {
                // This is the list handed to the builder. Inside the listener, the parameter named
                // balloonsToDismiss shadows the outer variable and refers to this same object, so
                // the callbacks never see null here.
                final List<Balloon> finalBalloons = balloonsToDismiss;
                createAndShowAddShiftFabButtonNoShiftsBalloon(activity, addShiftFabView, finalBalloons, new OnBalloonListener() {
                    @Override
                    public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        // Any click, outside touch or dismiss closes the whole group and hides the
                        // overlay.
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }
                });
            }
        }
        else if(balloonsToDismiss.size() == 1)
        {
            // This branch assumes the single entry is the balloon made in the zero case. Any other
            // balloon in that slot would be moved onto the add-shift button.
            if(balloonsHelpRL != null)
            {
                balloonsHelpRL.setVisibility(View.VISIBLE);
            }
            if(addShiftFabView != null && addShiftFabView.getVisibility() == View.VISIBLE)
            {
                // Repeats the original placement and offset of
                // createAndShowAddShiftFabButtonNoShiftsBalloon, so the re-shown balloon appears
                // where it first did.
                balloonsToDismiss.get(0).showAlignLeft(addShiftFabView, AppUtils.getDPToPixels(activity, -10), 0);
            }
        }
    }

    /**
     * Shows the compact auto-fill hint only while the list is empty. A list that already holds
     * anything, including balloons left from an earlier closed group, makes this a no-op with the
     * overlay untouched.
     */
    public static void showAutoFillBalloon(Activity activity, RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss, View autoFillBtnView)
    {
        if(balloonsToDismiss == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        if(balloonsToDismiss.size() == 0)
        {
            if(balloonsHelpRL != null)
            {
                balloonsHelpRL.setVisibility(View.VISIBLE);
            }
            // No balloon is created for a missing or non-VISIBLE button, yet the overlay above has
            // already been made visible.
            if(autoFillBtnView != null && autoFillBtnView.getVisibility() == View.VISIBLE)
            {
                final List<Balloon> finalBalloons = balloonsToDismiss;
                createAndShowAutoFillOnlyBalloon(activity, autoFillBtnView, finalBalloons, new OnBalloonListener() {
                    @Override
                    public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        // Every event closes the group, and the overlay is hidden with it.
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }
                });
            }
        }
    }

    /**
     * Same size-0 guard as showAutoFillBalloon, applied to the employee shift view balloon
     * anchored on activityButton. It has no size-1 re-show branch.
     */
    public static void showEmployeeViewShiftViewBalloon(Activity activity, RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss, View activityButton)
    {
        if(balloonsToDismiss == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        if(balloonsToDismiss.size() == 0)
        {
            if(balloonsHelpRL != null)
            {
                balloonsHelpRL.setVisibility(View.VISIBLE);
            }
            // The anchor must exist and be VISIBLE before anything is built.
            if(activityButton != null && activityButton.getVisibility() == View.VISIBLE)
            {
                final List<Balloon> finalBalloons = balloonsToDismiss;
                createAndShowEmployeeViewShiftViewBalloon(activity, activityButton, finalBalloons, new OnBalloonListener() {
                    @Override
                    public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }
                });
            }
        }
    }

    /**
     * Same once-per-list pattern for the publish balloon. A non-empty list leaves everything,
     * including the overlay, as it is.
     */
    public static void showPublishBalloon(Activity activity, RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss, View publishBtnView)
    {
        if(balloonsToDismiss == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        if(balloonsToDismiss.size() == 0)
        {
            if(balloonsHelpRL != null)
            {
                balloonsHelpRL.setVisibility(View.VISIBLE);
            }
            if(publishBtnView != null && publishBtnView.getVisibility() == View.VISIBLE)
            {
                final List<Balloon> finalBalloons = balloonsToDismiss;
                createAndShowPublishBalloon(activity, publishBtnView, finalBalloons, new OnBalloonListener() {
                    @Override
                    public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }
                });
            }
        }
    }

    /**
     * Like showAddNewShiftBalloon, it keeps a re-show branch. Size 0 builds the tap-to-assign
     * balloon, size 1 re-shows entry 0 below the anchor, and larger lists do nothing.
     */
    public static void showTapToAssignEmployeeShiftsViewBalloon(Activity activity, RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss, View employeeShiftsView)
    {
        if(balloonsToDismiss == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        if(balloonsToDismiss.size() == 0)
        {
            if(balloonsHelpRL != null)
            {
                balloonsHelpRL.setVisibility(View.VISIBLE);
            }
            if(employeeShiftsView != null && employeeShiftsView.getVisibility() == View.VISIBLE)
            {
                final List<Balloon> finalBalloons = balloonsToDismiss;
                createAndShowTapToAssignEmployeeShiftsViewBalloon(activity, employeeShiftsView, finalBalloons, new OnBalloonListener() {
                    @Override
                    public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }
                });
            }
        }
        else if(balloonsToDismiss.size() == 1)
        {
            if(balloonsHelpRL != null)
            {
                balloonsHelpRL.setVisibility(View.VISIBLE);
            }
            if(employeeShiftsView != null && employeeShiftsView.getVisibility() == View.VISIBLE)
            {
                // Reuses the stored instance rather than building a new one, with the same zero
                // offsets that createAndShowTapToAssignEmployeeShiftsViewBalloon used.
                balloonsToDismiss.get(0).showAlignBottom(employeeShiftsView, 0, 0);
            }
        }
    }


    /**
     * Shows the overlay, then one balloon per visible anchor in a fixed order: activity button,
     * auto-fill, publish, daily view, shift requirements, shift swap, add-shift button and shift
     * details. The live support balloon comes last. There is no size guard, so a second call
     * appends a second set. With all eight anchors visible and an empty list, the list holds nine
     * balloons afterwards. If the list is null, each builder gets null, and every callback can
     * only hide the overlay.
     */
    public static void showShiftViewBalloons(Activity activity, RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss, View autoFillBtnView, View publishBtnView, View activityButton, View dailyView, View shiftRequirementsView, View shiftSwapView, View addShiftFabView, View shiftDetailsView)
    {
        if(balloonsHelpRL != null)
        {
            balloonsHelpRL.setVisibility(View.VISIBLE);
        }
        // Checks only the anchor's own visibility flag, as in every show method.
        if(activityButton != null && activityButton.getVisibility() == View.VISIBLE)
        {
            // This is the same object as balloonsToDismiss. The later builders in this method
            // receive balloonsToDismiss directly.
            final List<Balloon> finalBalloons = balloonsToDismiss;
            createAndShowEmployeeViewShiftViewBalloon(activity, activityButton, finalBalloons, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        // Uses the wide balloon with the side-facing arrow, not the compact one that
        // showAutoFillBalloon shows.
        if(autoFillBtnView != null && autoFillBtnView.getVisibility() == View.VISIBLE)
        {
            createAndShowAutoFillBalloon(activity, autoFillBtnView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(publishBtnView != null && publishBtnView.getVisibility() == View.VISIBLE)
        {
            createAndShowPublishBalloon(activity, publishBtnView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(dailyView != null && dailyView.getVisibility() == View.VISIBLE)
        {
            createAndShowDailyViewBalloon(activity, dailyView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(shiftRequirementsView != null && shiftRequirementsView.getVisibility() == View.VISIBLE)
        {
            createAndShowShiftRequirementsViewBalloon(activity, shiftRequirementsView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(shiftSwapView != null && shiftSwapView.getVisibility() == View.VISIBLE)
        {
            createAndShowShiftSwapShiftsViewBalloon(activity, shiftSwapView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(addShiftFabView != null && addShiftFabView.getVisibility() == View.VISIBLE)
        {
            createAndShowAddShiftFabButtonBalloon(activity, addShiftFabView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(shiftDetailsView != null && shiftDetailsView.getVisibility() == View.VISIBLE)
        {
            createAndShowShiftDetailsViewBalloon(activity, shiftDetailsView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }

        // The overlay was set VISIBLE at the top, so unless something hid it since then, this
        // passes whenever balloonsHelpRL is non-null.
        if(balloonsHelpRL != null && balloonsHelpRL.getVisibility() == View.VISIBLE)
        {
            // The live support anchor is looked up inside the overlay layout, so this balloon only
            // appears when that layout contains the id.
            View liveSupportView = balloonsHelpRL.findViewById(R.id.liveSupportView);
            if(liveSupportView != null)
            {
                // The cast throws ClassCastException unless the found view's layout params are
                // RelativeLayout.LayoutParams. In practice, that means its direct parent must be a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveSupportView.getLayoutParams();
                // TRUE sets the rule, and a rule value of 0 removes that rule. Together the
                // two calls pin the view to the parent's start edge and drop any end alignment it
                // carried before.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                liveSupportView.setLayoutParams(layoutParams);
                final List<Balloon> finalBalloons = balloonsToDismiss;
                createAndShowLiveSupportFabBalloon(activity, liveSupportView, finalBalloons, new OnBalloonListener() {
                    @Override
                    public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        // Presents the Intercom messenger and leaves every balloon and the overlay
                        // in place. Only an outside touch or a dismiss closes the group.
                        Intercom.client().present();
                    }

                    @Override
                    public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        // An outside touch on the support balloon closes the whole group, like the
                        // text balloons do.
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }
                });
            }
        }
    }

    /**
     * The employee-screen counterpart of showShiftViewBalloons. Its order is activity button,
     * auto-fill, publish, daily view, employee profile, employee empty view and shift swap,
     * followed by the live support balloon. It has the same lack of a size guard, so repeated
     * calls keep appending to the list.
     */
    public static void showEmployeeViewBalloons(Activity activity, RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss, View autoFillBtnView, View publishBtnView, View activityButton, View dailyView, View employeeProfileView, View employeeEmptyView, View shiftSwapView)
    {
        if(balloonsHelpRL != null)
        {
            balloonsHelpRL.setVisibility(View.VISIBLE);
        }
        if(activityButton != null && activityButton.getVisibility() == View.VISIBLE)
        {
            final List<Balloon> finalBalloons = balloonsToDismiss;
            createAndShowEmployeeViewShiftViewBalloon(activity, activityButton, finalBalloons, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(autoFillBtnView != null && autoFillBtnView.getVisibility() == View.VISIBLE)
        {
            createAndShowAutoFillBalloon(activity, autoFillBtnView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(publishBtnView != null && publishBtnView.getVisibility() == View.VISIBLE)
        {
            createAndShowPublishBalloon(activity, publishBtnView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(dailyView != null && dailyView.getVisibility() == View.VISIBLE)
        {
            createAndShowDailyViewBalloon(activity, dailyView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        // The profile anchor gets the 182-wide left-arrow balloon, shown to its right.
        if(employeeProfileView != null && employeeProfileView.getVisibility() == View.VISIBLE)
        {
            createAndShowEmployeeViewBalloon(activity, employeeProfileView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        // The empty-view balloon uses the offset show call, so its position differs from the other
        // right-aligned balloons.
        if(employeeEmptyView != null && employeeEmptyView.getVisibility() == View.VISIBLE)
        {
            createAndShowEmployeeEmptyViewBalloon(activity, employeeEmptyView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(shiftSwapView != null && shiftSwapView.getVisibility() == View.VISIBLE)
        {
            createAndShowShiftSwapShiftsViewBalloon(activity, shiftSwapView, balloonsToDismiss, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }

        if(balloonsHelpRL != null && balloonsHelpRL.getVisibility() == View.VISIBLE)
        {
            View liveSupportView = balloonsHelpRL.findViewById(R.id.liveSupportView);
            if(liveSupportView != null)
            {
                // The same start-edge re-pinning as in showShiftViewBalloons, with the same
                // requirement that the layout params are RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveSupportView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                liveSupportView.setLayoutParams(layoutParams);
                final List<Balloon> finalBalloons = balloonsToDismiss;
                createAndShowLiveSupportFabBalloon(activity, liveSupportView, finalBalloons, new OnBalloonListener() {
                    @Override
                    public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        // As on the shift screen, a click opens the Intercom messenger instead of
                        // closing the group.
                        Intercom.client().present();
                    }

                    @Override
                    public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }
                });
            }
        }
    }

    /**
     * Shows the overlay, the drag-shift balloon and the daily empty-view balloon for whichever of
     * the two anchors is visible, then the live support balloon. Unlike the other group methods,
     * it does not touch the live support view's layout rules. If showShiftViewBalloons or
     * showEmployeeViewBalloons changed them earlier, those rules are still in its layout params.
     */
    public static void showDailyViewBalloons(Activity activity, RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss, View dragShiftView, View dailyViewEmptyView)
    {
        if(balloonsHelpRL != null)
        {
            balloonsHelpRL.setVisibility(View.VISIBLE);
        }
        if(dragShiftView != null && dragShiftView.getVisibility() == View.VISIBLE)
        {
            // Each if-block declares its own finalBalloons, and both refer to the same caller
            // list.
            final List<Balloon> finalBalloons = balloonsToDismiss;
            createAndShowDragShiftViewBalloon(activity, dragShiftView, finalBalloons, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }
        if(dailyViewEmptyView != null && dailyViewEmptyView.getVisibility() == View.VISIBLE)
        {
            final List<Balloon> finalBalloons = balloonsToDismiss;
            createAndShowDailyViewEmptyViewBalloon(activity, dailyViewEmptyView, finalBalloons, new OnBalloonListener() {
                @Override
                public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }

                @Override
                public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                    dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                }
            });
        }

        // As in the other group methods, this effectively requires only a non-null overlay layout.
        if(balloonsHelpRL != null && balloonsHelpRL.getVisibility() == View.VISIBLE)
        {
            View liveSupportView = balloonsHelpRL.findViewById(R.id.liveSupportView);
            if(liveSupportView != null)
            {
                final List<Balloon> finalBalloons = balloonsToDismiss;
                createAndShowLiveSupportFabBalloon(activity, liveSupportView, finalBalloons, new OnBalloonListener() {
                    @Override
                    public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        // Opens the Intercom messenger and leaves the daily view balloons showing.
                        Intercom.client().present();
                    }

                    @Override
                    public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }
                });
            }
        }
    }

    /**
     * Shows the add-team-members hint only while the list is empty. Callers that want it once per
     * screen must keep passing the same list, because a null list is replaced locally on every
     * call.
     */
    public static void showAddTeamMembersFabBalloon(Activity activity, RelativeLayout balloonsHelpRL, List<Balloon> balloonsToDismiss, View addTeamMembersFabView)
    {
        if(balloonsToDismiss == null)
        {
            balloonsToDismiss = new ArrayList<>();
        }
        if(balloonsToDismiss.size() == 0)
        {
            if(balloonsHelpRL != null)
            {
                balloonsHelpRL.setVisibility(View.VISIBLE);
            }
            if(addTeamMembersFabView != null && addTeamMembersFabView.getVisibility() == View.VISIBLE)
            {
                final List<Balloon> finalBalloons = balloonsToDismiss;
                createAndShowAddTeamMembersFabBalloon(activity, addTeamMembersFabView, finalBalloons, new OnBalloonListener() {
                    @Override
                    public void onBalloonClick(View shiftView, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonOutsideTouch(View shiftView, MotionEvent motionEvent, Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }

                    @Override
                    public void onBalloonDismiss(Balloon balloon, List<Balloon> balloonsToDismiss) {
                        dismissAllBalloons(balloonsHelpRL, balloonsToDismiss);
                    }
                });
            }
        }
    }

}
