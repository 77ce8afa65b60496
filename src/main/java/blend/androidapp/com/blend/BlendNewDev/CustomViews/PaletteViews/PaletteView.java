/*
 * Presents a colour palette in a sheet inside a CoordinatorLayout, as a five-column grid whose
 * entries are loaded off the calling path and handed to the adapter when ready. A caller sets a
 * listener, calls setSelectedColor with a colour and user id, and opens the sheet with
 * setSheetToExpandedState. Picking a colour in the adapter updates selectedColorId and reports
 * onPaletteColorChanged. The header's right text reports onPaletteColorSelected. The top area
 * reports onPaletteColorCancelled, and so does any other collapse of the sheet. The
 * isOkButtonClicked flag, shared by the click handler and the sheet callback, keeps a collapse
 * started by either button from reporting a second time.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.PaletteViews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.blend.corelib.Common.Util;
import app.blend.corelib.CoordinatorLBehaviors.TopSheetBehavior;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Palette.PaletteViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CustomRecyclerView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Palette.PaletteViewItemEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PaletteView extends FrameLayout implements View.OnClickListener,
                                                        PaletteViewAdapter.OnPaletteViewAdapterListener {

    //region Fields
    private OnPaletteViewListener listener;

    private CoordinatorLayout coordinatorLSheetView;
    private LinearLayout sheetViewLL;
    private RelativeLayout sheetTopRL;
    private RelativeLayout sheetHeaderRL;
    private TextView sheetHeaderTV;
    private TextView sheetHeaderRightTV;
    private CustomRecyclerView sheetRecyclerView;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private PaletteViewAdapter paletteViewAdapter;
    private RelativeLayout sheetFooterRL;
    private TextView sheetFooterTV;

    /**
     * Only one of the two behaviours is set, depending on which behaviour the sheet view ends up
     * with in initializeSheetBehavior.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private TopSheetBehavior mTopSheetBehavior;

    /**
     * Stays 0 until setSelectedColor or a colour change from the adapter sets it, and is what the
     * OK button reports.
     */
    private long selectedColorId = 0;
    private long userId = 0;

    /**
     * True only between an OK tap, or a top tap that already reported cancel, and the next
     * STATE_COLLAPSED callback, which uses it to decide whether that collapse counts as a cancel.
     */
    private boolean isOkButtonClicked = false;
    //endregion Fields

    //region Constructor
    public PaletteView(@NonNull Context context) {
        super(context);

        initAttrs(null);

        init();
    }

    public PaletteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttrs(attrs);

        init();
    }

    public PaletteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);

        init();
    }

    public PaletteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttrs(attrs);

        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_palette_view,null);
        addView(view);

        coordinatorLSheetView = view.findViewById(R.id.coordinatorLSheetView);
        sheetViewLL = view.findViewById(R.id.sheetViewLL);
        sheetTopRL = view.findViewById(R.id.sheetTopRL);
        sheetHeaderRL = view.findViewById(R.id.sheetHeaderRL);
        sheetHeaderTV = view.findViewById(R.id.sheetHeaderTV);
        sheetHeaderRightTV = view.findViewById(R.id.sheetHeaderRightTV);
        sheetRecyclerView = view.findViewById(R.id.sheetRecyclerView);
        sheetFooterRL = view.findViewById(R.id.sheetFooterRL);
        sheetFooterTV = view.findViewById(R.id.sheetFooterTV);

        // Passing only the bottom callback means a sheet with no behaviour in its layout gets a
        // BottomSheetBehavior. A peek height of 0 makes the collapsed sheet take no visible
        // height.
        initializeSheetBehavior(sheetViewLL, mBottomSheetCallback, null, 0);
        setSheetToCollapsedState();

        paletteViewAdapter = new PaletteViewAdapter(getContext(), paletteViewItemClickListener, this);
        // Five spans stacked vertically, so entries fill rows of five.
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        sheetRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        sheetRecyclerView.setAdapter(paletteViewAdapter);

        // The grid starts empty and fills when the background load completes.
        reloadPaletteViewAdapterAsync();

        // One 5dp offset converted to pixels is used on every side for the outer, inner and span
        // offsets; at a density of 3 that gives 15px each.
        int defaultOffsetsPixels = Util.dpsToPixels(getContext(), 5);
        Rect outerSpans = new Rect(defaultOffsetsPixels, defaultOffsetsPixels, defaultOffsetsPixels, defaultOffsetsPixels);
        Rect innerSpans = new Rect(defaultOffsetsPixels, defaultOffsetsPixels, defaultOffsetsPixels, defaultOffsetsPixels);
        Rect spanSpans = new Rect(defaultOffsetsPixels, defaultOffsetsPixels, defaultOffsetsPixels, defaultOffsetsPixels);
        RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(outerSpans, innerSpans, spanSpans);
        sheetRecyclerView.addItemDecoration(recyclerViewOffsetsDecoration);

        sheetTopRL.setOnClickListener(this);
        sheetHeaderRightTV.setOnClickListener(this);
    }

    private void initAttrs(AttributeSet attrs) {

    }

    /**
     * Each call starts a separate TaskRunner task. A failing load becomes an empty list, so
     * refresh receives an empty list rather than nothing.
     */
    private void reloadPaletteViewAdapterAsync(){
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new Callable<List<PaletteViewItemEntry>>() {
            @Override
            public List<PaletteViewItemEntry> call() {
                try {
                    return PaletteViewAdapter.getPaletteColorsList();
                } catch (Exception e){
                    return new ArrayList<>();
                }
            }
        }, new TaskRunner.Callback<List<PaletteViewItemEntry>>() {
            @Override
            public void onComplete(List<PaletteViewItemEntry> paletteViewItemEntries) {
                // Only a null result skips the refresh; an empty list is still passed to the
                // adapter.
                if (paletteViewItemEntries != null && paletteViewAdapter != null){
                    paletteViewAdapter.refresh(paletteViewItemEntries);
                }
            }
        });
    }
    //endregion Constructor

    //region Functionality
    public void setSelectedColor(long selectedColorId, long userId){
        // The ids are stored before the reload starts, and the adapter's selection is set right
        // away rather than after the reload completes.
        this.setSelectedColorId(selectedColorId);
        this.setUserId(userId);

        reloadPaletteViewAdapterAsync();
        this.paletteViewAdapter.setSelectedColorId(selectedColorId);
    }

    //region --|▶ RecyclerView
    private IRecyclerViewClickListener paletteViewItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // The position indexes straight into the adapter's items; the Color case takes no
            // action here, since colour picks reach this view through onColorChanged.
            if (paletteViewAdapter != null && paletteViewAdapter.getItems() != null){
                PaletteViewItemEntry paletteViewItemEntry = paletteViewAdapter.getItems().get(position);

                switch (paletteViewItemEntry.getPaletteViewItemType()){
                    case Color:
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };
    //endregion --|▶ RecyclerView

    //region --|▶ PaletteViewAdapter.OnPaletteViewAdapterListener
    @Override
    public void onColorChanged(PaletteViewItemEntry paletteViewItemEntry) {
        // Storing the id here is what lets the OK button later report the colour picked in the
        // adapter.
        this.setSelectedColorId(paletteViewItemEntry.getColorId());

        if (listener != null){
            // The user id reported is whatever setSelectedColor or setUserId set last.
            listener.onPaletteColorChanged(paletteViewItemEntry.getColorId(), this.userId);
        }
    }
    //endregion --|▶ PaletteViewAdapter.OnPaletteViewAdapterListener

    //region --|▶ Click
    @Override
    public void onClick(View v) {
        // Tapping the top area reports a cancel straight away and then collapses the sheet.
        if (v.getId() == sheetTopRL.getId()){
            if (listener != null){
                listener.onPaletteColorCancelled(this.userId);
            }

            // Cancel was reported above, so the STATE_COLLAPSED callback must not report it again.
            isOkButtonClicked = true;
            setSheetToCollapsedState();
        } else if (v.getId() == sheetHeaderRightTV.getId()){
            if (listener != null){
                listener.onPaletteColorSelected(this.selectedColorId, this.userId);
            }

            // Set before collapsing so the STATE_COLLAPSED callback treats this collapse as
            // confirmed and reports no cancel.
            isOkButtonClicked = true;
            setSheetToCollapsedState();
        }
    }
    //endregion --|▶ Click
    //endregion Functionality

    //region Getters & Setters
    public long getSelectedColorId() {
        return selectedColorId;
    }

    public void setSelectedColorId(long selectedColorId) {
        this.selectedColorId = selectedColorId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setListener(OnPaletteViewListener listener) {
        this.listener = listener;
    }
    //endregion Getters & Setters

    //region Inner Classes & Interfaces
    //region --|▶ Interfaces
    public interface OnPaletteViewListener{
        void onPaletteColorSelected(long colorId, long userId);

        void onPaletteColorChanged(long colorId, long userId);

        void onPaletteColorCancelled(long userId);
    }
    //endregion --|▶ Interfaces

    //region --|▶ Bottom sheet behavior
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Keeps the background in step with states reached by dragging as well as those set in
            // code.
            setBottomSheetBackgroundColor(newState);

            // Collapsing without pressing OK counts as a cancel
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // If the user drags the sheet shut, the flag is false and a cancel is reported;
                // after OK or a top tap it is true and nothing more is sent.
                if (listener != null && !isOkButtonClicked){
                    listener.onPaletteColorCancelled(userId);
                }

                // Cleared on every collapse, so the next collapse that follows no button tap
                // reports a cancel again.
                isOkButtonClicked = false;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
    //endregion --|▶ Bottom sheet behavior
    //endregion Inner Classes & Interfaces

    //region Sheet Behavior
    public void setSheetToCollapsedState(){
        // Collapses with a peek height of 0, which hides the sheet.
        setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, 0);
    }

    public void setSheetToExpandedState(){
        setSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED, 0);
    }

    /**
     * Uses the behaviour already on the view's CoordinatorLayout params if it has one; otherwise
     * it makes a BottomSheetBehavior when a bottom callback is given, or a TopSheetBehavior when
     * only a top callback is given. The view's params must be CoordinatorLayout.LayoutParams or
     * the casts throw.
     */
    private void initializeSheetBehavior( View viewSheet,
                                          BottomSheetBehavior.BottomSheetCallback bottomSheetCallback,
                                          TopSheetBehavior.TopSheetCallback topSheetCallback,
                                          int defaultPeekHeight)
    {

        if (viewSheet != null){
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) viewSheet.getLayoutParams()).getBehavior();

            if (behavior == null){
                if (bottomSheetCallback != null){
                    behavior = new BottomSheetBehavior();
                } else if (topSheetCallback != null){
                    behavior = new TopSheetBehavior();
                }
                ((CoordinatorLayout.LayoutParams) viewSheet.getLayoutParams()).setBehavior(behavior);
            }

            // With no callbacks and no behaviour in the layout, behavior stays null and neither
            // field is set, so the state setters below do nothing.
            if (behavior != null) {
                if (behavior instanceof BottomSheetBehavior){
                    mBottomSheetBehavior = BottomSheetBehavior.from(viewSheet);
                    mBottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
                    setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, defaultPeekHeight);
                } else if (behavior instanceof TopSheetBehavior){
                    mTopSheetBehavior = TopSheetBehavior.from(viewSheet);
                    mTopSheetBehavior.setTopSheetCallback(topSheetCallback);
                    // The top-sheet branch also uses BottomSheetBehavior constants, because
                    // setSheetBehaviorState compares against those for both behaviours.
                    setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, defaultPeekHeight);
                }
            }
        }
    }

    /**
     * States other than expanded and collapsed only reach the background update and change neither
     * behaviour.
     */
    private void setSheetBehaviorState(int bottomSheetState, int peekHeight){
        setBottomSheetBackgroundColor(bottomSheetState);

        if (mBottomSheetBehavior != null){
            if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED){
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED){
                // The peek height is set before collapsing so the collapsed sheet takes on that
                // height.
                mBottomSheetBehavior.setPeekHeight(peekHeight);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        if (mTopSheetBehavior != null){
            if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED){
                mTopSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED){
                mTopSheetBehavior.setPeekHeight(peekHeight);
                mTopSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Both handled states set the same R.color.Trans; any other state leaves the background as it
     * was.
     */
    private void setBottomSheetBackgroundColor(int state){
        if (state == BottomSheetBehavior.STATE_EXPANDED){
            coordinatorLSheetView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Trans));
        } else if (state == BottomSheetBehavior.STATE_COLLAPSED){
            coordinatorLSheetView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Trans));
        }
    }
    //endregion Sheet Behavior
}
