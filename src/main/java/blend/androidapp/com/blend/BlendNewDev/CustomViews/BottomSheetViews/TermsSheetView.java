/*
 * Terms prompt in a bottom sheet with an agree button and a view-terms button. Unlike the other
 * sheet views it extends FrameLayout directly and keeps its own copy of the behavior setup and
 * state switching. init inflates the layout, wires clicks, picks up a BottomSheetBehavior only if
 * the layout already declares one on sheetView, and collapses it with zero peek height; callers
 * open it with setSheetState(false). Agreeing notifies the listener and collapses the sheet,
 * viewing terms only notifies, and the sheet callback stops the user from dragging it closed.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomSheetViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class TermsSheetView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "TermsSheetView";

    private LinearLayout sheetView;
    private RelativeLayout sheetTopRelative;
    private Button agree_bt;
    private Button terms_bt;

    /**
     * Optional; each click checks for null, so clicks before setListener only act on the sheet
     * itself.
     */
    private OnTermsSheetViewClickListener listener;


    // ------------------------------------------------- Controller Objects -------------------------------------------------

    private BottomSheetBehavior mBottomSheetBehavior;

    // ------------------------------------------------- Interface -------------------------------------------------

    public interface OnTermsSheetViewClickListener {
        void onAgreeClick();

        void onViewTermsClick();
    }

    // ------------------------------------------------- Constructor -------------------------------------------------

    public TermsSheetView(Context context) {
        super(context);
        init();
    }

    public TermsSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TermsSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // ------------------------------------------------- Init -------------------------------------------------

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_sheet_view_terms, null);
        addView(v);

        // Views
        sheetView = v.findViewById(R.id.sheetView);
        sheetTopRelative = v.findViewById(R.id.sheetTopRelative);
        agree_bt = v.findViewById(R.id.agree_bt);
        terms_bt = v.findViewById(R.id.terms_bt);

        // 1. Click Listeners
        sheetTopRelative.setOnClickListener(this);
        agree_bt.setOnClickListener(this);
        terms_bt.setOnClickListener(this);


        // 2. Set Up Sheet Behaviors
        initializeSheetBehavior(sheetView, mBottomSheetCallback, 0);

        // 3. Close Sheet
        setSheetState(true);
    }

    // ------------------------------------------------- Setter Methods -------------------------------------------------

    public void setListener(OnTermsSheetViewClickListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------- View Click Listener -------------------------------------------------

    @Override
    public void onClick(View v) {

        // Branches compare view ids, so each of the three registered views needs a distinct id in
        // the layout.
        if (v.getId() == sheetTopRelative.getId()) {


        } else if (v.getId() == agree_bt.getId()) {

            // Callback
            if (listener != null) {
                // Agree is the only click that closes the sheet; the listener is told first, then
                // dismiss collapses it to zero peek height.
                listener.onAgreeClick();
            }

            // Dismiss View
            dismiss();

        } else if (v.getId() == terms_bt.getId()) {

            // Callback
            if (listener != null) {
                listener.onViewTermsClick();
            }

        }
    }

    // ------------------------------------------------- Open/Close Methods -------------------------------------------------

    private void dismiss() {
        setSheetState(true);
    }

    /**
     * close true collapses with peek height 0, hiding the sheet; false expands it, keeping
     * whatever peek height was last set.
     */
    public void setSheetState(boolean close) {

        setSheetBehaviorState(close ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED, 0);
    }

    /**
     * Same switch as in BaseSheetView: other states are ignored, and nothing happens until
     * initializeSheetBehavior has found a behavior.
     */
    private void setSheetBehaviorState(int state, int peekHeight) {
        if (mBottomSheetBehavior != null) {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.setPeekHeight(peekHeight);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    public void initializeSheetBehavior(View v, BottomSheetBehavior.BottomSheetCallback callback, int peekHeight) {

        if (v != null) {

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
            // No behavior is attached here, so the layout XML must declare BottomSheetBehavior on
            // v; otherwise mBottomSheetBehavior stays null and every open and close is a no-op.
            // v's parent must be a CoordinatorLayout or the cast above throws.
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                mBottomSheetBehavior = BottomSheetBehavior.from(v);
                mBottomSheetBehavior.setBottomSheetCallback(callback);
                setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, peekHeight);
            }
        }
    }


    // ------------------------------------------------- Bottom Sheet Behavior Listeners -------------------------------------------------

    public BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        // Registered only after mBottomSheetBehavior is assigned, so the field is never null when
        // this runs; any drag is answered by forcing the expanded state, so the user cannot swipe
        // the sheet down and it closes only through setSheetState or dismiss.
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            // Prevent sheet dragging
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {

                // Open Sheet
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

}
