/*
 * Compound view that lists days off in a wrapping RecyclerView and routes taps to either an add
 * action or an info action. The host attaches an external button through one of the listener
 * setters. That button's clicks, and simple taps anywhere on the list, reach onClick, which calls
 * onDaysOff for managers and onInfoClick otherwise. When both are set, the profile actions
 * listener takes priority over the view's own listener. setIsManager also switches the button's
 * icon between add and info, but only after the button is attached.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.days_off.adapters.DaysOffHorizontalAdapter;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

public class HorizontalSlidingNotWorkingDaysCustomView extends FrameLayout implements View.OnClickListener {


    public interface OnHorizontalSlidingNotWorkingDaysCustomViewListener {
        void onInfoClick();
        void onDaysOff();
    }

    /**
     * Public so hosts can feed items directly; created in initViewAndData together with the
     * RecyclerView.
     */
    public DaysOffHorizontalAdapter daysOffHorizontalAdapter;
    private FlexboxLayoutManager flexboxLayoutManager;
    private RecyclerView recyclerView;
    private OnHorizontalSlidingNotWorkingDaysCustomViewListener onHorizontalSlidingNotWorkingDaysCustomViewListener;
    private ProfileBottomView.OnProfileActionsListener onClickDaysOffListener;
    private ImageView imgViewIcon;
    public View daysOffAddInfoButton;
    /**
     * Selects both the icon and which callback a tap triggers.
     */
    public boolean isManager = false;

    public HorizontalSlidingNotWorkingDaysCustomView(@NonNull Context context) {
        super(context);
        initViewAndData();
    }

    public HorizontalSlidingNotWorkingDaysCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViewAndData();
    }

    public HorizontalSlidingNotWorkingDaysCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewAndData();
    }


    private void initViewAndData() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_horizontal_sliding_not_working_days_view, null);
        addView(view);

        //region Set & Register Views & Listeners
        recyclerView = view.findViewById(R.id.recyclerView);
        // Items run left to right and wrap onto new rows instead of scrolling sideways.
        flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(flexboxLayoutManager);

        daysOffHorizontalAdapter = new DaysOffHorizontalAdapter(recyclerView);
        recyclerView.setAdapter(daysOffHorizontalAdapter);


        // 10 dp converted to pixels, used as the bottom offset in each of the three Rects passed
        // to the decoration.
        int dps = Util.dpsToPixels(getContext(), 10);
        recyclerView.addItemDecoration(new RecyclerViewOffsetsDecoration(
                new Rect(0, 0, 0, dps),
                new Rect(0, 0, 0, dps),
                new Rect(0, 0, 0, dps)
        ));

        // A tap on the list (no movement) is forwarded as a click on the add/info button
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {

            private float startY;
            private float startX;
            private int CLICK_ACTION_THRESHOLD = 1;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // ACTION_DOWN records where the touch began, and ACTION_UP compares that point
                // with where it ended.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = e.getX();
                        startY = e.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = e.getX();
                        float endY = e.getY();
                        if (isAClick(startX, endX, startY, endY)) {

                            if (daysOffAddInfoButton != null) {
                                daysOffAddInfoButton.performClick();
                            }
                        }
                        break;
                }

                // Returning false never intercepts, so the RecyclerView and its items still
                // receive every event, scrolls included.
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                // Movement of more than 1 pixel on either axis counts as a drag. A touch down at
                // (100, 50) and up at (100.5, 50.8) is a tap; up at (103, 50) is not.
                if (differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * imgViewIcon is only looked up when a button is attached, so before that this does nothing.
     */
    private void setIcon() {
        if (imgViewIcon != null) {
            imgViewIcon.setImageResource(isManager ? R.drawable.ic_add_green : R.drawable.ic_info_green);
        }
    }

    /**
     * The flag affects clicks at once, but the icon only matches once a listener setter has
     * attached the button; otherwise call this again afterwards.
     */
    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
        setIcon();
    }

    /**
     * Replaces any earlier button, looks up the icon view inside the new one, and makes this view
     * its click listener.
     */
    public void setListenerAndAddDaysOffView(ProfileBottomView.OnProfileActionsListener onProfileActionsListener, View daysOffAddInfoButton) {
        this.onClickDaysOffListener = onProfileActionsListener;
        this.daysOffAddInfoButton = daysOffAddInfoButton;
        if (this.daysOffAddInfoButton != null) {
            this.imgViewIcon = daysOffAddInfoButton.findViewById(R.id.fixedDayOffImageView);
            this.daysOffAddInfoButton.setOnClickListener(this);
        }
    }

    public void setOnHorizontalSlidingNotWorkingDaysCustomViewListener(OnHorizontalSlidingNotWorkingDaysCustomViewListener onHorizontalSlidingNotWorkingDaysCustomViewListener, View daysOffAddInfoButton) {
        this.onHorizontalSlidingNotWorkingDaysCustomViewListener = onHorizontalSlidingNotWorkingDaysCustomViewListener;
        this.daysOffAddInfoButton = daysOffAddInfoButton;
        if (this.daysOffAddInfoButton != null) {
            this.imgViewIcon = daysOffAddInfoButton.findViewById(R.id.fixedDayOffImageView);
            this.daysOffAddInfoButton.setOnClickListener(this);
        }
    }

    /**
     * Changes only the listener and leaves the attached button as it is.
     */
    public void setOnHorizontalSlidingNotWorkingDaysCustomViewListener(OnHorizontalSlidingNotWorkingDaysCustomViewListener onHorizontalSlidingNotWorkingDaysCustomViewListener) {
        this.onHorizontalSlidingNotWorkingDaysCustomViewListener = onHorizontalSlidingNotWorkingDaysCustomViewListener;
    }


    @Override
    public void onClick(View v) {
        // Both button clicks and list taps need an attached button; without one they are dropped.
        if (daysOffAddInfoButton == null) {
            return;
        }
        if (v.getId() == daysOffAddInfoButton.getId()) {
            // The profile listener wins when both are set; with neither, the tap does nothing.
            if (onClickDaysOffListener != null) {
                if(this.isManager){
                    onClickDaysOffListener.onDaysOff();
                } else {
                    onClickDaysOffListener.onInfoClick();
                }
            } else if (onHorizontalSlidingNotWorkingDaysCustomViewListener != null) {
                if(this.isManager){
                    onHorizontalSlidingNotWorkingDaysCustomViewListener.onDaysOff();
                } else {
                    onHorizontalSlidingNotWorkingDaysCustomViewListener.onInfoClick();
                }
            }

        }

    }
}
