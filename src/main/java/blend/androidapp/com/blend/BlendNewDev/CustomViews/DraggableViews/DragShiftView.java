/*
 * A FrameLayout that inflates one bar of a daily schedule, holding a title and description, a
 * request icon, two resize handles and a right arrow. Its look comes from dragViewType plus two
 * selection states: setDragViewType, setViewSelected and setSelectedForBottomSheet each switch on
 * the type to set text colours, handle padding and icon visibility, and the two selection calls
 * also repaint the bar from originFillColor and originStrokeColor. Set those colours before either
 * selection call, since both start at -1. The view also carries caller data (user, shift or
 * day-off entry, an id, a touch listener) and looks up LEFT and RIGHT time indicators among the
 * children of a layout handed in by the caller.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DraggableViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.ShapeUtils;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyUserView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyViewTimeIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.TouchListeners.DailyViewTouchListener;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.User;

/**
 * Each visual state is rebuilt from fields on every setter call rather than stored as drawables,
 * so the order of setter calls decides what is shown last.
 */
public class DragShiftView extends FrameLayout {

    private LinearLayout dragNameParentLL;
    private RelativeLayout dragView;
    private LinearLayout dragNameLL;
    private ImageView dragRequestIV;
    private TextView dragNameTitle;
    private TextView dragNameDesc;
    private RelativeLayout rightArrowViewRL;
    private RelativeLayout timeIndicatorParentRL;
    /**
     * The resize handles are INVISIBLE rather than GONE when hidden, so they keep their space and
     * the bar does not shift when they appear.
     */
    private RelativeLayout rightPResizeView;
    private RelativeLayout leftPResizeView;
    private View leftCView;
    private View rightCView;
    /**
     * Kept so callers can read it back; the setter also installs it as this view's
     * OnTouchListener.
     */
    private DailyViewTouchListener dailyViewTouchListener;

    /**
     * Seven dp in pixels, computed once in init; used as left and right padding on both resize
     * handles for SHIFT, SHIFT_WITH_PENDING_REQUEST and PART_DAY_OFF, while the day-off types use
     * zero padding.
     */
    private int dp7InPix = 0;
    private DailyUserView dailyUserView;

    public DailyUserView getDailyUserView() {
        return dailyUserView;
    }

    public void setDailyUserView(DailyUserView dailyUserView) {
        this.dailyUserView = dailyUserView;
    }

    /**
     * Every switch in this class handles all six values; ANNUAL_LEAVE and DAY_OFF always share a
     * branch and look the same.
     */
    public enum DragViewType
    {
        SHIFT, DAY_OFF, ANNUAL_LEAVE, PART_DAY_OFF, DAY_OFF_WITH_PENDING_REQUEST, SHIFT_WITH_PENDING_REQUEST
    }

     //VARIABLES FOR SETTING STATES
    private User user;
    /**
     * Only setViewSelected writes this flag; setSelectedForBottomSheet keeps its own flag and does
     * not change it.
     */
    private boolean isViewSelected = false;
    private boolean isViewSelectedForBottomSheet = false;
    /**
     * Both colours stay at -1 until their setters run, and the selection methods paint with
     * whatever value is held at that moment.
     */
    private int originFillColor = -1;
    private int originStrokeColor = -1;
    private DayOffViewTypeEntry dayOffDetails;
    private ShiftViewTypeEntry shift;

    /**
     * The default SHIFT matches what init sets up: white text and start gravity.
     */
    private DragViewType dragViewType = DragViewType.SHIFT;


//CONSTRUCTORS
    //if view is created programmatically
    public DragShiftView(Context context) {
        super(context);
        this.init();
    }

    //if view is created from layout
    public DragShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public DragShiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }


    //METHODS
    private void init()
    {
        //get inflater
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        //inflate layout to this view
        View rootView = layoutInflater.inflate(R.layout.layout_drag_shift_view, null);
        // Inflating with a null root means layout attributes on the XML root are not applied;
        // addView then gives the root this FrameLayout's default layout params.
        addView(rootView);

        //get views from inflated layout
        dragView= rootView.findViewById(R.id.dragView);
        dragNameParentLL = rootView.findViewById(R.id.dragNameParentLL);
        dragNameLL = rootView.findViewById(R.id.dragNameLL);
        dragRequestIV = rootView.findViewById(R.id.dragRequestIV);
        dragNameTitle= rootView.findViewById(R.id.dragNameTitle);
        dragNameDesc= rootView.findViewById(R.id.dragNameDesc);
        rightArrowViewRL = rootView.findViewById(R.id.rightArrowViewRL);
        rightPResizeView = rootView.findViewById(R.id.rightPResizeView);
        rightCView = rootView.findViewById(R.id.rightCView);
        leftPResizeView = rootView.findViewById(R.id.leftPResizeView);
        leftCView = rootView.findViewById(R.id.leftCView);

        // Starts in the unselected look: arrow shown, both handles hidden.
        rightArrowViewRL.setVisibility(VISIBLE);
        leftPResizeView.setVisibility(INVISIBLE);
        rightPResizeView.setVisibility(INVISIBLE);

        //set text colors of name title and name desc textviews inside view
        dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // White text fits the default SHIFT type; the other types get their colours only after
        // setDragViewType or a selection call.
        dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        //on init set to be at start, cuz shift state and shift name is set
        dragNameParentLL.setGravity(Gravity.START);

        // Must run before any selection call, otherwise the handles would receive zero padding.
        dp7InPix = Util.dpsToPixels(getContext(), 7);
    }

    public void setOriginFillColor(int originFillColor)
    {
       this.originFillColor=originFillColor;
    }
    public void setOriginStrokeColor(int originStrokeColor)
    {
        this.originStrokeColor=originStrokeColor;
    }

    public void setSelectedForBottomSheet(boolean selectedForBottomSheet)
    {
        isViewSelectedForBottomSheet = selectedForBottomSheet;

        // Fills the bar white while selected for the bottom sheet, otherwise with the origin fill
        // colour; the stroke uses originStrokeColor in both cases.
        ShapeUtils.setOvalViewWithStroke(dragView, getContext(), selectedForBottomSheet?Color.WHITE : originFillColor, 10, 1, originStrokeColor);

        // Unlike setViewSelected, this path hides both handles whether or not the flag is true, so
        // a bottom sheet selection never offers resizing.
        leftPResizeView.setVisibility(INVISIBLE);
        rightPResizeView.setVisibility(INVISIBLE);
        // GONE rather than INVISIBLE lets the centred text use the arrow's space.
        rightArrowViewRL.setVisibility(selectedForBottomSheet ? GONE : VISIBLE);


         // The shared steps above apply to every type; this switch adds type-specific gravity,
         // handle padding, text colour and request icon.
         switch(dragViewType)
        {
            case SHIFT:
                dragNameParentLL.setGravity(selectedForBottomSheet ? Gravity.CENTER: Gravity.START);


                //resize LEFT anchor view to make it look like little dot
                leftPResizeView.setPadding(dp7InPix, 0, dp7InPix, 0);
                rightPResizeView.setPadding(dp7InPix,0, dp7InPix,0);

                // Dark blue text on the white selected fill, white text on the origin fill
                // otherwise.
                dragNameTitle.setTextColor(selectedForBottomSheet ? ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));
                dragNameDesc.setTextColor(selectedForBottomSheet ? ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));
                dragRequestIV.setVisibility(GONE);


                break;
            case SHIFT_WITH_PENDING_REQUEST:
                dragNameParentLL.setGravity(selectedForBottomSheet ? Gravity.CENTER: Gravity.START);

                //resize LEFT anchor view to make it look like little dot
                leftPResizeView.setPadding(dp7InPix, 0, dp7InPix, 0);
                rightPResizeView.setPadding(dp7InPix,0, dp7InPix,0);

                dragNameTitle.setTextColor(selectedForBottomSheet ? ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));
                dragNameDesc.setTextColor(selectedForBottomSheet ? ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));
                // The request icon is hidden while selected and shown otherwise, and its image is
                // set to the white variant either way.
                dragRequestIV.setVisibility(selectedForBottomSheet ? GONE : VISIBLE);

                setDragImageViewRequestResourceIcon(true);
                break;
            // Keeps the dot-sized handle padding and gravity change of the shift types, but its
            // text is dark blue in both states.
            case PART_DAY_OFF:
                dragNameParentLL.setGravity(selectedForBottomSheet ? Gravity.CENTER: Gravity.START);


                //resize LEFT anchor view to make it look like little dot
                leftPResizeView.setPadding(dp7InPix, 0, dp7InPix, 0);
                rightPResizeView.setPadding(dp7InPix,0, dp7InPix,0);

                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragRequestIV.setVisibility(GONE);
                break;
            // Neither day-off branch touches gravity, so these types keep whatever gravity an
            // earlier call left.
            case ANNUAL_LEAVE:
            case DAY_OFF:
                leftPResizeView.setPadding(0,0, 0,0);
                rightPResizeView.setPadding(0,0, 0,0);

                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragRequestIV.setVisibility(GONE);
                break;
            // Red text and the red request icon stay in both selection states.
            case DAY_OFF_WITH_PENDING_REQUEST:
                leftPResizeView.setPadding(0,0, 0,0);
                rightPResizeView.setPadding(0,0, 0,0);

                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                dragRequestIV.setVisibility(VISIBLE);
                setDragImageViewRequestResourceIcon(false);
                break;
        }

    }

    //set views state to selected, and reset rest of state
    public void setViewSelected(boolean viewSelected)
    {
        //set value of viewSelected variable
        isViewSelected=viewSelected;

        //fill view white when it is selected, otherwise with its origin fill color
        ShapeUtils.setOvalViewWithStroke(dragView, getContext(), viewSelected?Color.WHITE:originFillColor, 10, 1, originStrokeColor);
        // The two small end views are repainted with the origin colours whatever the selection, so
        // only the main bar changes fill.
        ShapeUtils.setOvalViewWithStroke(leftCView, getContext(), originFillColor,1, 0, originStrokeColor);
        ShapeUtils.setOvalViewWithStroke(rightCView, getContext(), originFillColor,1, 0, originStrokeColor);

        // Handles appear only in the normal selected state.
        leftPResizeView.setVisibility(viewSelected ? VISIBLE : INVISIBLE);
        rightPResizeView.setVisibility(viewSelected ? VISIBLE : INVISIBLE);

        rightArrowViewRL.setVisibility(viewSelected ? GONE : VISIBLE);
        // Set for every type first, then overwritten in the switch below for PART_DAY_OFF and the
        // day-off types; the switch must come after these lines.
        dragNameTitle.setTextColor(viewSelected?ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));
        dragNameDesc.setTextColor(viewSelected?ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));


        // Unlike setSelectedForBottomSheet, gravity here changes for every type, including the
        // day-off ones.
        dragNameParentLL.setGravity(viewSelected ? Gravity.CENTER: Gravity.START);


        // The cast requires dragView's parent in the layout to be a RelativeLayout; the rule is
        // added on every call and never removed, so the bar stays vertically centred after
        // deselection too.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dragView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dragView.setLayoutParams(params);

        //switch based on type
        switch(dragViewType)
        {
            // For shift types the text colour repeats the choice made above, and the request icon
            // is hidden.
            case SHIFT:

                //resize LEFT anchor view to make it look like little dot
                leftPResizeView.setPadding(dp7InPix, 0, dp7InPix, 0);
                rightPResizeView.setPadding(dp7InPix,0, dp7InPix,0);
                dragNameTitle.setTextColor(viewSelected ? ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));
                dragNameDesc.setTextColor(viewSelected ? ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));
                dragRequestIV.setVisibility(GONE);

                break;
            case SHIFT_WITH_PENDING_REQUEST:
                leftPResizeView.setPadding(dp7InPix, 0, dp7InPix, 0);
                rightPResizeView.setPadding(dp7InPix,0, dp7InPix,0);
                dragNameTitle.setTextColor(viewSelected ? ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));
                dragNameDesc.setTextColor(viewSelected ? ContextCompat.getColor(getContext(), R.color.dark_blue2): ContextCompat.getColor(getContext(), R.color.white));
                // Same as the bottom sheet path: icon hidden while selected, shown with the white
                // image otherwise.
                dragRequestIV.setVisibility(viewSelected ? GONE : VISIBLE);

                setDragImageViewRequestResourceIcon(true);
                break;
            // Example: selecting a PART_DAY_OFF bar shows both handles with seven dp of side
            // padding, but the text stays dark blue instead of following the selected colour.
            case PART_DAY_OFF:
                leftPResizeView.setPadding(dp7InPix, 0, dp7InPix,0);
                rightPResizeView.setPadding(dp7InPix,0, dp7InPix,0);
                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragRequestIV.setVisibility(GONE);
                break;
            case ANNUAL_LEAVE:
            case DAY_OFF:
                leftPResizeView.setPadding(0, 0, 0, 0);
                rightPResizeView.setPadding(0,0, 0,0);
                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragRequestIV.setVisibility(GONE);
                break;
            // Both day-off branches drop handle padding to zero, so in the selected state their
            // handles have no side padding around their content.
            case DAY_OFF_WITH_PENDING_REQUEST:
                leftPResizeView.setPadding(0, 0, 0, 0);
                rightPResizeView.setPadding(0,0, 0,0);
                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                dragRequestIV.setVisibility(VISIBLE);
                setDragImageViewRequestResourceIcon(false);
                break;
        }
    }

    /**
     * Only updates text colours and the request icon; fill, handle padding, visibility and gravity
     * keep their previous values until a selection method runs again.
     */
    private void setUIbyDragViewType()
    {
        //switch based on type
        switch(dragViewType)
        {
            case SHIFT:
                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                dragRequestIV.setVisibility(GONE);
                break;
            case SHIFT_WITH_PENDING_REQUEST:
                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                // Here the icon is shown with the white image, matching the unselected look that
                // the selection methods give this type.
                dragRequestIV.setVisibility(VISIBLE);
                setDragImageViewRequestResourceIcon(true);
                break;
            case PART_DAY_OFF:
                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragRequestIV.setVisibility(GONE);
                break;
            case ANNUAL_LEAVE:
            case DAY_OFF:
                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_blue2));
                dragRequestIV.setVisibility(GONE);
                break;
            case DAY_OFF_WITH_PENDING_REQUEST:
                dragNameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                dragNameDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                dragRequestIV.setVisibility(VISIBLE);
                setDragImageViewRequestResourceIcon(false);
                break;
        }
    }

    /**
     * View.setX works through translation, so the name block moves on screen without a new layout
     * pass; x is in pixels relative to its parent.
     */
    public void setDragNameParentLLX(int x)
    {
        dragNameParentLL.setX(x);
    }

    //set image for request icon in view, if view one that already contains icon (shift_request or dayoff_request)
    public void setDragImageViewRequestResourceIcon(boolean isRequestForShift)
    {
     // true gives the white icon used for shift requests, false gives the red one used for day-off
     // requests.
     if(isRequestForShift)
     {
         dragRequestIV.setImageResource(R.drawable.ic_exclamation_white_16dp);
     }
     else
     {
         dragRequestIV.setImageResource(R.drawable.ic_exclamation_red_16dp);
     }
    }


    //set string for name title, and if string is empty then empty string ("") is set
    public void setDragNameTitle(String name)
    {
        // The text is always replaced, so a null or empty name clears any earlier title.
        dragNameTitle.setText(Util.getEmptyOrWithValueString(name));
    }

    //set string for name desc, and if string is empty then empty string ("") is set
    public void setDragNameDesc(String nameDesc)
    {
        dragNameDesc.setText(Util.getEmptyOrWithValueString(nameDesc));
    }

    /**
     * Returns the live TextView, so callers can change text or style directly and bypass the
     * type-based colouring.
     */
    public TextView getDragNameTitle()
    {
        return dragNameTitle;
    }

    public int getOriginFillColor()
    {
        return originFillColor;
    }
    public int getOriginStrokeColor()
    {
        return originStrokeColor;
    }

    public boolean isViewSelected()
    {
        return isViewSelected;
    }

    /**
     * Stays -1 until a caller assigns an id; nothing in this class reads it.
     */
    private int dragViewId = -1;
    public void setDragViewId(int id)
    {
        this.dragViewId = id;
    }

    public int getDragViewId()
    {
        return this.dragViewId;
    }

    /**
     * The handles are returned as live views, so callers can attach touch handling or change them
     * directly.
     */
    public RelativeLayout getLeftPResizeView()
    {
        return this.leftPResizeView;
    }

    public RelativeLayout getRightPResizeView()
    {
        return this.rightPResizeView;
    }

    public void setDailyViewTouchListener(DailyViewTouchListener dailyViewTouchListener)
    {
        this.dailyViewTouchListener = dailyViewTouchListener;
        // Replaces any earlier touch listener on this view, so only the most recent one receives
        // events.
        this.setOnTouchListener(this.dailyViewTouchListener);
    }

    public void setTimeIndicatorParentRL(RelativeLayout layout)
    {
        this.timeIndicatorParentRL = layout;
    }

    /**
     * Returns the first child whose type is LEFT, or null when no parent layout was set or no
     * child matches.
     */
    public DailyViewTimeIndicatorView getLeftTimeIndicatorView()
    {
        if(this.timeIndicatorParentRL != null)
        {
            for(int i = 0; i < this.timeIndicatorParentRL.getChildCount(); i++)
            {
                // Every child is cast without a check, so the parent layout must contain only
                // DailyViewTimeIndicatorView children or a ClassCastException is thrown.
                DailyViewTimeIndicatorView view = (DailyViewTimeIndicatorView)this.timeIndicatorParentRL.getChildAt(i);
                if(view.getType() == DailyViewTimeIndicatorView.TimeIndicatorType.LEFT)
                {
                    return view;
                }

            }
        }
        return null;
    }

    /**
     * Same scan as getLeftTimeIndicatorView, matching the RIGHT type instead.
     */
    public DailyViewTimeIndicatorView getRightTimeIndicatorView()
    {
        if(this.timeIndicatorParentRL != null)
        {
            for(int i = 0; i < this.timeIndicatorParentRL.getChildCount(); i++)
            {
                DailyViewTimeIndicatorView view = (DailyViewTimeIndicatorView)this.timeIndicatorParentRL.getChildAt(i);
                if(view.getType() == DailyViewTimeIndicatorView.TimeIndicatorType.RIGHT)
                {
                    return view;
                }

            }
        }
        return null;
    }

    public DailyViewTouchListener getDailyViewTouchListener()
    {
        return dailyViewTouchListener;
    }


    /**
     * Stored only for callers; the user does not change anything about how the view looks.
     */
    public void setUser(User user)
    {
        this.user = user;
    }

    public User getUser()
    {
        return this.user;
    }

    public DragViewType getDragViewType()
    {
        return dragViewType;
    }

    public void setDragViewType(DragViewType dragViewType)
    {
        // The new type takes effect at once through setUIbyDragViewType, but selection-dependent
        // parts are rebuilt only by the next selection call.
        this.dragViewType = dragViewType;

        setUIbyDragViewType();
    }

    public ShiftViewTypeEntry getShift() {
        return shift;
    }

    /**
     * The shift and the day-off entry are stored separately; setting one leaves the other
     * unchanged, and neither is checked against dragViewType.
     */
    public void setShift(ShiftViewTypeEntry shift) {
        this.shift = shift;
    }

    public DayOffViewTypeEntry getDayOffDetails() {
        return dayOffDetails;
    }

    public void setDayOffDetails(DayOffViewTypeEntry dayOffDetails) {
        this.dayOffDetails = dayOffDetails;
    }


    /**
     * Returns the live layout that setDragNameParentLLX moves and the selection methods recentre.
     */
    public LinearLayout getDragNameParentLL()
    {
        return dragNameParentLL;
    }
}
