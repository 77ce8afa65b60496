/*
 * A horizontally scrolling chooser panel lists ChooserDayShiftEntry items for one user and date,
 * and turns taps on those items, on its top bar or on the outside cover into
 * OnDayShiftChooserListener callbacks. The caller sets the context with setters (user id, date,
 * source ids, duty request entry, chooser source, top bar type, open-from type), then calls
 * setData to attach a new adapter, then calls show. Item and top-bar callbacks pass back the
 * context fields as they are at the moment of the tap, not as they were when setData ran. Whether
 * the chooser is open depends only on the visibility of chooserRootRL, which show, closeChooser
 * and closeBottomSheet toggle.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleChooserDayShiftsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ChooserDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;

import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.User;

/**
 * Handles clicks on the cover view and the top-bar right text itself, and passes itself to each
 * adapter that setData creates.
 */
public class ScheduleShiftChooserView extends FrameLayout implements View.OnClickListener,
        ScheduleChooserDayShiftsAdapter.OnScheduleChooserDayShiftsAdapterListener {

    /**
     * Each method except onChooserDismissed receives chooserSource plus the user id, date and
     * source ids held in this view, so the receiver can tell which cell opened the chooser.
     */
    public interface OnDayShiftChooserListener {

        /**
         * Fired when a plain DAY_SHIFT item is tapped, with the DayShift taken from that entry.
         */
        void onDayShiftClicked(ChooserSource chooserSource,
                               DayShift clickedDayShift, long user_id,
                               String date_yyyy_MM_dd,
                               long fromDayShiftId,
                               long fromDayShiftEntryId,
                               DutyRequestEntry fromDutyRequestEntry);

        /**
         * Fired only when the tapped view inside a SELECTED_DAY_SHIFT item has the editRL id.
         */
        void onEditDayShiftClicked(ChooserSource chooserSource,
                                   DayShift clickedDayShift, long user_id,
                                   String date_yyyy_MM_dd,
                                   long fromDayShiftId,
                                   long fromDayShiftEntryId,
                                   DutyRequestEntry fromDutyRequestEntry);

        /**
         * Fired only when the tapped view inside a SELECTED_DAY_OFF item has the editRL id.
         */
        void onEditDayOffClicked(ChooserSource chooserSource,
                                 long user_id,
                                 String date_yyyy_MM_dd,
                                 long fromDayShiftId,
                                 long fromDayShiftEntryId,
                                 DutyRequestEntry fromDutyRequestEntry);

        /**
         * Fired from two places: a tap on a DAY_OFF item and a tap on the delete area of a
         * SELECTED_DAY_SHIFT item.
         */
        void onDeleteDayShiftClicked(ChooserSource chooserSource,
                                     long user_id,
                                     String date_yyyy_MM_dd,
                                     long fromDayShiftId,
                                     long fromDayShiftEntryId,
                                     DutyRequestEntry fromDutyRequestEntry);

        /**
         * Fired when an ADD_SHIFT item is tapped.
         */
        void onAddShiftClicked(ChooserSource chooserSource,
                               long user_id,
                               String date_yyyy_MM_dd,
                               long fromDayShiftId,
                               long fromDayShiftEntryId,
                               DutyRequestEntry fromDutyRequestEntry);

        /**
         * Fired when an ANNUAL_LEAVE item is tapped.
         */
        void onAnnualLeaveClicked(ChooserSource chooserSource,
                                  long user_id,
                                  String date_yyyy_MM_dd,
                                  long fromDayShiftId,
                                  long fromDayShiftEntryId,
                                  DutyRequestEntry fromDutyRequestEntry);

        /**
         * Fired from the top-bar right text only while topBarType is
         * EMPLOYEE_HAS_REJECTED_REQUEST.
         */
        void onViewRejectedRequestClicked(ChooserSource chooserSource,
                                  long user_id,
                                  String date_yyyy_MM_dd,
                                  long fromDayShiftId,
                                  long fromDayShiftEntryId,
                                  DutyRequestEntry fromDutyRequestEntry);


        /**
         * Fired from the top-bar right text only while topBarType is EMPLOYEE_HAS_PENDING_REQUEST.
         */
        void onViewPendingRequestClicked(ChooserSource chooserSource,
                                          long user_id,
                                          String date_yyyy_MM_dd,
                                          long fromDayShiftId,
                                          long fromDayShiftEntryId,
                                          DutyRequestEntry fromDutyRequestEntry);

        /**
         * Fired by closeChooser, including a tap on the cover view, with the position stored
         * through setRecyclerClickedPosition.
         */
        void onChooserDismissed(ChooserSource chooserSource,
                                int recyclerClickedPosition);



    }

    /**
     * In this view its only effect is on the cover: EMPLOYEE_VIEW shows it, so a tap outside
     * dismisses the chooser, and DAILY_VIEW hides it.
     */
    public enum OpenFromType {
        EMPLOYEE_VIEW,
        DAILY_VIEW
    }

    /**
     * The view never branches on this value; it only stores it and hands it to every callback.
     */
    public enum ChooserSource {
        FROM_DAY_OFF,
        FROM_WORKING_SHIFT
    }

    /**
     * Drives both the look of the top bar in setTopBar and which callback the top-bar right text
     * fires in onClick.
     */
    public enum TopBarType {
        NONE,
        ASSIGN_SHIFT,
        EMPLOYEE_HAS_PENDING_REQUEST,
        EMPLOYEE_HAS_REJECTED_REQUEST
    }

    // from xml
    private RelativeLayout chooserRootRL, topBarRL;
    private TextView topBarLeftTV, topBarRightTV, topBarCenterTV;
    private RecyclerView recyclerView;
    private View coverOutsideAreaView;
    /**
     * Never changed by the view itself; it is set from outside and only reported back through
     * onChooserDismissed.
     */
    private int recyclerClickedPosition = 0;

    //layout params
    private RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration;

    // recycler
    private ScheduleChooserDayShiftsAdapter scheduleChooserDayShiftsAdapter;
    /**
     * Kept only as the list last passed to setData; the adapter's own items are what the click and
     * update methods read.
     */
    private List<ChooserDayShiftEntry> data;

    /**
     * Starts as NONE, so the setTopBar call in init hides the bar until setTopBarType is called.
     */
    private TopBarType topBarType = TopBarType.NONE;

    private OnDayShiftChooserListener listener;

    private ChooserSource chooserSource = ChooserSource.FROM_DAY_OFF;
    /**
     * Matches the initial cover visibility set in init, which shows the cover as EMPLOYEE_VIEW
     * requires.
     */
    private OpenFromType openFromType = OpenFromType.EMPLOYEE_VIEW;

    // parameters passed back with the listener callbacks
    private long user_id;
    /**
     * Passed through to the listener unchanged; the view never parses or checks this string.
     */
    private String date_yyyy_MM_dd;
    private long fromDayShiftId;
    private long fromDayShiftEntryId;
    private DutyRequestEntry fromDutyRequestEntry;


    /**
     * Every constructor ends in init, so the inflated layout and all view fields exist as soon as
     * construction returns.
     */
    public ScheduleShiftChooserView(@NonNull Context context) {
        super(context);
        init();
    }

    public ScheduleShiftChooserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleShiftChooserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the whole view in one pass: inflate and attach the layout, build the item spacing,
     * bind the child views, set the initial cover and top-bar state, and start hidden.
     */
    private void init(){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent and then added, so its root's layout attributes
        // are ignored and FrameLayout's default match_parent params apply.
        View mView = layoutInflater.inflate(R.layout.layout_schedule_shift_chooser_view, null);
        addView(mView);

        // Converts dp to pixels for the current screen; at density 2.0, 16dp gives 32px and 6dp
        // gives 12px, and the int cast truncates any fraction.
        int b16dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int b6dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // The Rect arguments are left, top, right, bottom, so the first item's rect carries 16dp
        // on the left and 6dp on the right, the middle rect 6dp on the right, and the last rect
        // 16dp on the right.
        Rect firstItemRect = new Rect(b16dp, 0, b6dp, 0);
        Rect middleItemRect = new Rect(0, 0, b6dp, 0);
        Rect lastItemRect = new Rect(0, 0, b16dp, 0);
        recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(firstItemRect, middleItemRect, lastItemRect);

        chooserRootRL = mView.findViewById(R.id.chooserRootRL);
        topBarRL = mView.findViewById(R.id.topBarRL);
        topBarLeftTV = mView.findViewById(R.id.topBarLeftTV);
        topBarRightTV = mView.findViewById(R.id.topBarRightTV);
        topBarCenterTV = mView.findViewById(R.id.topBarCenterTV);

        recyclerView = mView.findViewById(R.id.recyclerView);
        coverOutsideAreaView = mView.findViewById(R.id.coverOutsideAreaView);
        // Shown by default to match the EMPLOYEE_VIEW default of openFromType; setOpenFromType can
        // change it later.
        setCoverOutsideAreaViewVisibility(true);

        // A horizontal, non-reversed list, so items run left to right in adapter order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(recyclerViewOffsetsDecoration);

        setTopBar();

        coverOutsideAreaView.setOnClickListener(this);
        topBarRightTV.setOnClickListener(this);

        // Hides the panel without closeChooser, so construction fires no dismissal callback (no
        // listener could be set yet anyway).
        closeBottomSheet();



    }

    /**
     * Returns true only for VISIBLE; both INVISIBLE and GONE count as closed.
     */
    public boolean isOpened() {
        if (chooserRootRL != null)
            return (chooserRootRL.getVisibility() == View.VISIBLE) ? true : false;
        else return false;
    }


    /**
     * Only makes the panel visible; it fires no callback and does not reset the top bar, data or
     * stored ids.
     */
    public void show() {
        chooserRootRL.setVisibility(View.VISIBLE);
    }


    /**
     * Unlike closeChooser, this fires onChooserDismissed only when the panel is actually visible,
     * so repeated calls report one dismissal.
     */
    public void closeChooserIfOpened() {
        if (chooserRootRL != null && chooserRootRL.getVisibility() == View.VISIBLE) {
            closeChooser();
        }
    }

    /**
     * The listener is told before the panel is hidden, so isOpened still returns true inside
     * onChooserDismissed; calling this while closed still fires the callback.
     */
    public void closeChooser() {
        if (listener != null) {
            listener.onChooserDismissed(chooserSource, recyclerClickedPosition);
        }
        closeBottomSheet();
    }

    private void closeBottomSheet() {
        chooserRootRL.setVisibility(View.GONE);
    }

    private void setCoverOutsideAreaViewVisibility(boolean visibility) {
        coverOutsideAreaView.setVisibility(visibility? View.VISIBLE : View.GONE);
    }

    /**
     * Only the cover view and the top-bar right text are registered in init, so the click is told
     * apart by comparing view ids.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == coverOutsideAreaView.getId()) {
            closeChooser();
        } else if (viewId == topBarRightTV.getId()) {
            // NONE and ASSIGN_SHIFT do nothing here; in both states setTopBar leaves the right
            // text gone or its whole bar hidden.
            switch (topBarType) {
                case NONE:
                    break;
                case ASSIGN_SHIFT:
                    break;
                case EMPLOYEE_HAS_PENDING_REQUEST:
                    if (listener != null) {
                        listener.onViewPendingRequestClicked(chooserSource, user_id, date_yyyy_MM_dd,
                                fromDayShiftId,
                                fromDayShiftEntryId,
                                fromDutyRequestEntry);

                    }
                    break;
                case EMPLOYEE_HAS_REJECTED_REQUEST:
                    if (listener != null) {
                        listener.onViewRejectedRequestClicked(chooserSource, user_id, date_yyyy_MM_dd,
                                fromDayShiftId,
                                fromDayShiftEntryId,
                                fromDutyRequestEntry);
                    }
                    break;
            }
        }
    }

    /**
     * NONE hides only the bar container and leaves the children as they were, which is enough
     * because every visible state sets all three children's visibility again.
     */
    private void setTopBar() {
        switch (topBarType) {
            case NONE:
                topBarRL.setVisibility(View.GONE);

                break;
            case ASSIGN_SHIFT:
                topBarRL.setVisibility(View.VISIBLE);
                topBarLeftTV.setVisibility(View.GONE);
                topBarRightTV.setVisibility(View.GONE);
                topBarCenterTV.setVisibility(View.VISIBLE);

                topBarRL.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_blue5));
                topBarCenterTV.setText(getContext().getString(R.string.assign_shift));
                break;
            case EMPLOYEE_HAS_PENDING_REQUEST:
                topBarRL.setVisibility(View.VISIBLE);
                topBarLeftTV.setVisibility(View.VISIBLE);
                topBarRightTV.setVisibility(View.VISIBLE);
                topBarCenterTV.setVisibility(View.GONE);

                topBarRL.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
                topBarLeftTV.setText(getContext().getString(R.string.employee_has_pending_request));
                topBarRightTV.setText(getContext().getString(R.string.view));
                break;
            case EMPLOYEE_HAS_REJECTED_REQUEST:
                topBarRL.setVisibility(View.VISIBLE);
                topBarLeftTV.setVisibility(View.VISIBLE);
                topBarRightTV.setVisibility(View.VISIBLE);
                topBarCenterTV.setVisibility(View.GONE);

                topBarRL.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
                topBarLeftTV.setText(getContext().getString(R.string.employee_has_rejected_request));
                topBarRightTV.setText(getContext().getString(R.string.view));
                break;
        }
    }

    /**
     * Looks up the User for the stored user id, sets it on every adapter item, then redraws just
     * one item: the last ANNUAL_LEAVE entry found. With items [DAY_SHIFT, ANNUAL_LEAVE, ADD_SHIFT]
     * it notifies position 1. With no ANNUAL_LEAVE entry, updateIndex stays 0 and the first item
     * is redrawn. It does nothing if there is no adapter, the list is empty, or no user is found.
     */
    public void updateAnnualLeaveChooserCell(){
        int updateIndex = 0;
        User currentUser = User.getUser(getUser_id());
        if(scheduleChooserDayShiftsAdapter != null &&
                scheduleChooserDayShiftsAdapter.getItems() != null &&
                scheduleChooserDayShiftsAdapter.getItems().size() > 0 &&
                currentUser != null){

            for (int i = 0; i < scheduleChooserDayShiftsAdapter.getItems().size(); i++) {
                ChooserDayShiftEntry chooserDayShiftEntry = scheduleChooserDayShiftsAdapter.getItems().get(i);
                chooserDayShiftEntry.setUser(currentUser);
                if(chooserDayShiftEntry.getDayShiftType() == ChooserDayShiftEntry.DayShiftType.ANNUAL_LEAVE){
                    updateIndex = i;
                }
            }
            scheduleChooserDayShiftsAdapter.notifyItemChanged(updateIndex);
        }
    }


    /**
     * Scrolls to the first DAY_SHIFT entry whose DayShift id matches; SELECTED_DAY_SHIFT and other
     * types are skipped. An id of -1, no adapter or no match leaves the scroll position as it is.
     */
    public void scrollToDayShiftId(long dayShiftId){
        int scrollToIndex = -1;

        if(scheduleChooserDayShiftsAdapter != null &&
                scheduleChooserDayShiftsAdapter.getItems() != null &&
                scheduleChooserDayShiftsAdapter.getItems().size() > 0 &&
                dayShiftId != -1){

            for (int i = 0; i < scheduleChooserDayShiftsAdapter.getItems().size(); i++) {
                ChooserDayShiftEntry chooserDayShiftEntry = scheduleChooserDayShiftsAdapter.getItems().get(i);
                if(chooserDayShiftEntry.getDayShiftType() == ChooserDayShiftEntry.DayShiftType.DAY_SHIFT){
                    DayShift ds = (DayShift) chooserDayShiftEntry.getData();
                    if(ds.getId() == dayShiftId){
                        scrollToIndex = i;
                        break;
                    }
                }
            }
        }


        if(scrollToIndex != -1){
            // A jump with no animation; the offsets decoration still applies at the new position.
            recyclerView.scrollToPosition(scrollToIndex);
        }
    }

    public void setListener(OnDayShiftChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new adapter and replaces the old one, so the update and scroll methods
     * act on the latest list. With null data, an empty adapter stays attached.
     */
    public void setData(List<ChooserDayShiftEntry> data, Activity activity) {
        this.data = data;
        this.scheduleChooserDayShiftsAdapter = new ScheduleChooserDayShiftsAdapter(activity, dayShiftRecyclerViewClickListener, this);
        recyclerView.setAdapter(scheduleChooserDayShiftsAdapter);
        if (data != null){
            scheduleChooserDayShiftsAdapter.refresh(data);

        }

    }

    /**
     * The position indexes the adapter's current items, and v is the exact view tapped inside the
     * item, which the selected item types use to tell edit from delete.
     */
    private IRecyclerViewClickListener dayShiftRecyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position) {
            if(scheduleChooserDayShiftsAdapter != null &&
                    scheduleChooserDayShiftsAdapter.getItems() != null) {

                ChooserDayShiftEntry employeeDSEntry = scheduleChooserDayShiftsAdapter.getItems().get(position);

                switch (employeeDSEntry.getDayShiftType()){
                    case DAY_SHIFT:
                        // For DAY_SHIFT entries the payload returned by getData is taken to be a
                        // DayShift, the same assumption scrollToDayShiftId makes.
                        DayShift clickedDayShift = (DayShift) employeeDSEntry.getData();

                        if(listener != null){
                            listener.onDayShiftClicked(chooserSource, clickedDayShift, user_id, date_yyyy_MM_dd,
                                    fromDayShiftId,
                                    fromDayShiftEntryId,
                                    fromDutyRequestEntry);
                        }
                        break;
                    // A DAY_OFF item reports through the delete callback, the same one used by the
                    // delete area of a selected shift.
                    case DAY_OFF:
                        if(listener != null)
                            listener.onDeleteDayShiftClicked(chooserSource, user_id, date_yyyy_MM_dd,
                                    fromDayShiftId,
                                    fromDayShiftEntryId,
                                    fromDutyRequestEntry);
                        break;
                    case SELECTED_DAY_SHIFT:
                        DayShift selectedDayShift = (DayShift) employeeDSEntry.getData();
                        // the item layout is inflated only to compare the clicked view's id
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View tempView = inflater.inflate(R.layout.list_item_chooser_day_shift_selected, null, false);

                        // The ids looked up here are the layout's editRL and deleteRL ids, so a
                        // tap anywhere else in the item matches neither branch and fires nothing.
                        RelativeLayout editRL = tempView.findViewById(R.id.editRL);
                        RelativeLayout deleteRL = tempView.findViewById(R.id.deleteRL);

                        if(v.getId() == editRL.getId()){

                            if(listener != null){
                                listener.onEditDayShiftClicked(chooserSource, selectedDayShift, user_id, date_yyyy_MM_dd,
                                        fromDayShiftId,
                                        fromDayShiftEntryId,
                                        fromDutyRequestEntry);
                            }
                        } else if(v.getId() == deleteRL.getId()){
                            if(listener != null)
                                listener.onDeleteDayShiftClicked(chooserSource, user_id, date_yyyy_MM_dd,
                                        fromDayShiftId,
                                        fromDayShiftEntryId,
                                        fromDutyRequestEntry);
                        }

                        break;
                    case SELECTED_DAY_OFF:
                        DutyRequestEntry dayOffDutyRequestEntry = employeeDSEntry.getDutyRequestEntry();
                        LayoutInflater dayOffInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dayOffTempView = dayOffInflater.inflate(R.layout.list_item_chooser_day_off_selected, null, false);

                        RelativeLayout dayOffEditRL = dayOffTempView.findViewById(R.id.editRL);
                        RelativeLayout deleteDayOffRL = dayOffTempView.findViewById(R.id.deleteRL);

                        // Only the edit area yields a callback for a selected day off; a tap on
                        // any other view in that item is ignored.
                        if(v.getId() == dayOffEditRL.getId()){
                            if(listener != null)
                                listener.onEditDayOffClicked(chooserSource, user_id, date_yyyy_MM_dd,
                                        fromDayShiftId,
                                        fromDayShiftEntryId,
                                        fromDutyRequestEntry);
                        }

                        break;
                    // The add and annual leave items need no payload; they pass only the stored
                    // context to the listener.
                    case ADD_SHIFT:
                        if(listener != null)
                            listener.onAddShiftClicked(chooserSource, user_id, date_yyyy_MM_dd,
                                    fromDayShiftId,
                                    fromDayShiftEntryId,
                                    fromDutyRequestEntry);
                        break;
                    case ANNUAL_LEAVE:
                        if(listener != null)
                            listener.onAnnualLeaveClicked(chooserSource, user_id, date_yyyy_MM_dd,
                                    fromDayShiftId,
                                    fromDayShiftEntryId,
                                    fromDutyRequestEntry);
                        break;
                }

            }

        }

        // Long presses on items are received but ignored.
        @Override
        public void onLongClick(View v, int position) {

        }
    };

    /**
     * Stores the type and at once shows the cover for EMPLOYEE_VIEW or hides it for DAILY_VIEW,
     * which controls whether a tap outside closes the chooser.
     */
    public void setOpenFromType(OpenFromType openFromType) {
        this.openFromType = openFromType;

        setCoverOutsideAreaViewVisibility(openFromType == OpenFromType.EMPLOYEE_VIEW);
    }

    public OpenFromType getOpenFromType() {
        return openFromType;
    }

    /**
     * Only stored here, so that closeChooser can report it in onChooserDismissed.
     */
    public void setRecyclerClickedPosition(int recyclerClickedPosition) {
        this.recyclerClickedPosition = recyclerClickedPosition;
    }

    public int getRecyclerClickedPosition() {
        return recyclerClickedPosition;
    }

    public ChooserSource getChooserSource() {
        return chooserSource;
    }

    public void setChooserSource(ChooserSource chooserSource) {
        this.chooserSource = chooserSource;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getDate_yyyy_MM_dd() {
        return date_yyyy_MM_dd;
    }

    public void setDate_yyyy_MM_dd(String date_yyyy_MM_dd) {
        this.date_yyyy_MM_dd = date_yyyy_MM_dd;
    }

    public long getFromDayShiftId() {
        return fromDayShiftId;
    }

    public void setFromDayShiftId(long fromDayShiftId) {
        this.fromDayShiftId = fromDayShiftId;
    }

    public long getFromDayShiftEntryId() {
        return fromDayShiftEntryId;
    }

    public void setFromDayShiftEntryId(long fromDayShiftEntryId) {
        this.fromDayShiftEntryId = fromDayShiftEntryId;
    }

    public DutyRequestEntry getFromDutyRequestEntry() {
        return fromDutyRequestEntry;
    }

    public void setFromDutyRequestEntry(DutyRequestEntry fromDutyRequestEntry) {
        this.fromDutyRequestEntry = fromDutyRequestEntry;
    }

    public TopBarType getTopBarType() {
        return topBarType;
    }

    /**
     * Applies the new type at once by redrawing the top bar, so it can be changed while the
     * chooser is open; this also changes what a later tap on the right text fires.
     */
    public void setTopBarType(TopBarType topBarType) {
        this.topBarType = topBarType;
        setTopBar();
    }
}
