/*
 * A bottom sheet that shows a horizontal row of shift choices for one user and date, and passes
 * taps back to a listener along with context values the caller set beforehand. The caller fills in
 * the data, listener, source, user id, date, from-ids, request and top bar type through setters
 * before the dialog is set up. setupDialog inflates the layout, builds the recycler, applies the
 * data and the top bar, then posts a request to expand the sheet. Item taps are routed by entry
 * type in the listener built in the constructor, and the top bar's right text is routed by
 * topBarType. Closing reports the stored recycler position to the listener, hides and dismisses
 * the sheet, and clears contentView.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleChooserDayShiftsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ChooserDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.User;

/**
 * Serves as the click listener for the top bar's right text, and is passed as `this` to the
 * adapter in setupDialog.
 */
public class FragmentDayShiftChooser extends BottomSheetDialogFragment implements View.OnClickListener, ScheduleChooserDayShiftsAdapter.OnScheduleChooserDayShiftsAdapterListener {

    //region Enums
    public enum ChooserSource {FROM_DAY_OFF, FROM_WORKING_SHIFT}
    //endregion

    //region Interfaces
    public interface OnDayShiftChooserListener {
        /**
         * Every callback except onChooserDismissed passes back the source, user id, date, from-ids
         * and request entry exactly as they were set on the fragment, so the listener can tell
         * which cell the chooser was opened for.
         */
        void onDayShiftClicked(ChooserSource source, DayShift clickedDayShift, long user_id, String date_yyyy_MM_dd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry);
        void onEditDayShiftClicked(ChooserSource source, DayShift clickedDayShift, long user_id, String date_yyyy_MM_dd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry);
        /**
         * Fired both for a DAY_OFF item and for the delete region of a SELECTED_DAY_SHIFT item, so
         * it carries no DayShift.
         */
        void onDeleteDayShiftClicked(ChooserSource source, long user_id, String date_yyyy_MM_dd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry);
        void onAddShiftClicked(ChooserSource source, long user_id, String date_yyyy_MM_dd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry);
        void onAnnualLeaveClicked(ChooserSource source, long user_id, String date_yyyy_MM_dd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry);
        void onChooserDismissed(ChooserSource source, int clickedRecyclerPosition);
        void onViewPendingRequestClicked(ChooserSource source, long user_id, String date_yyyy_MM_dd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry);
        void onViewRejectedRequestClicked(ChooserSource source, long user_id, String date_yyyy_MM_dd, long fromDayShiftId, long fromDayShiftEntryId, DutyRequestEntry fromDutyRequestEntry);
    }
    //endregion

    //region Private Parameters
    private RecyclerView recyclerView;
    /**
     * Reaches the adapter only in setupDialog, so calling setData after setup does not change the
     * shown items.
     */
    private List<ChooserDayShiftEntry> data;
    private ScheduleChooserDayShiftsAdapter scheduleChooserDayShiftsAdapter;
    private IRecyclerViewClickListener dayShiftRecyclerViewClickListener;
    private RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration;
    private OnDayShiftChooserListener listener;
    private Handler mHandler;
    /**
     * Set by openBottomSheetWithDelay and closeChooserIfOpened; closeBottomSheet changes the sheet
     * state only when it is non-null.
     */
    private BottomSheetBehavior mBehavior;
    private View contentView;
    private RelativeLayout topBarRL;
    private TextView topBarLeftTV;
    private TextView topBarRightTV;
    private TextView topBarCenterTV;
    private int recyclerClickedPosition = 0;  // Reported back to the listener when the chooser is dismissed
    /**
     * setTopBar reads this once during setupDialog, so a later change affects only how onClick
     * routes taps, not the bar on screen.
     */
    private TopBarType topBarType = TopBarType.NONE;
    //endregion

    public FragmentDayShiftChooser() {

        // Built in the constructor so it exists before the adapter is created, and it reads the
        // context fields at tap time, so setters called after construction still take effect.
        this.dayShiftRecyclerViewClickListener = new IRecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (scheduleChooserDayShiftsAdapter !=null &&
                        scheduleChooserDayShiftsAdapter.getItems()!=null) {
                    // The position indexes directly into the adapter's current items, so it has to
                    // match the list the adapter is showing.
                    ChooserDayShiftEntry dayShiftEntry = scheduleChooserDayShiftsAdapter.getItems().get(position);
                    switch (dayShiftEntry.getDayShiftType()) {
                        case DAY_SHIFT:
                            // The cast relies on DAY_SHIFT entries carrying a DayShift in getData.
                            DayShift dayShift = (DayShift) dayShiftEntry.getData();
                            if(listener!=null) listener.onDayShiftClicked(chooserSource, dayShift, user_id, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, fromDutyRequestEntry);
                            break;
                        case ADD_SHIFT:
                            if(listener!=null) listener.onAddShiftClicked(chooserSource, user_id, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, fromDutyRequestEntry);
                            break;
                        case ANNUAL_LEAVE:
                            if(listener!=null) listener.onAnnualLeaveClicked(chooserSource, user_id, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, fromDutyRequestEntry);
                            break;
                        case DAY_OFF:
                            // Choosing the day off is reported as a deletion of the day's shift.
                            if(listener!=null) listener.onDeleteDayShiftClicked(chooserSource, user_id, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, fromDutyRequestEntry);
                            break;
                        case SELECTED_DAY_SHIFT:
                            dayShift = (DayShift) dayShiftEntry.getData();
                            // Inflated only to compare the clicked view's id with the edit/delete ids
                            View view2 = getLayoutInflater().inflate(R.layout.list_item_chooser_day_shift_selected, null, false);
                            RelativeLayout editRL = view2.findViewById(R.id.editRL);
                            RelativeLayout deleteRL = view2.findViewById(R.id.deleteRL);
                            // A tap on the selected item that hits neither the edit region nor the
                            // delete region fires no callback.
                            if (view.getId() == editRL.getId()) {
                                if (listener != null)
                                    listener.onEditDayShiftClicked(chooserSource, dayShift, user_id, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, fromDutyRequestEntry);
                            } else if (view.getId() == deleteRL.getId()) {
                                if (listener != null)
                                    listener.onDeleteDayShiftClicked(chooserSource, user_id, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, fromDutyRequestEntry);
                            }
                            break;
                    }

                }
            }
            // Long presses on items are ignored.
            @Override
            public void onLongClick(View view, int position) {              }
        };
    }

    //region Private Parameters
    private long user_id;
    /**
     * Stays FROM_DAY_OFF unless setChooserSource is called, and it is echoed in every callback.
     */
    private ChooserSource chooserSource = ChooserSource.FROM_DAY_OFF;
    private String date_yyyy_MM_dd;
    private DutyRequestEntry fromDutyRequestEntry;
    /**
     * Both default to 0 when the caller never sets them.
     */
    private long fromDayShiftId, fromDayShiftEntryId;
    //endregion

    //region Overridden functions
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.fragment_day_shift_chooser, null);
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            // A dim amount of 0 leaves the screen behind the sheet undimmed, and the fullscreen
            // flag keeps the status bar hidden while the sheet is up.
            dialog.getWindow().setDimAmount(0f);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int leftMarginSP = 16;              // The big margin at the left
        int smallMarginSP = 6;
        int rightMarginSP = 16;
        // The margins are converted as dp using the display density and truncated to int pixels;
        // at density 2.0, 16 gives 32 px and 6 gives 12 px.
        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginSP, getResources().getDisplayMetrics());
        int smallMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, smallMarginSP, getResources().getDisplayMetrics());
        int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMarginSP, getResources().getDisplayMetrics());

        // Three offset rectangles: the wide left margin plus a small right one, a small right
        // margin alone, and the wide right margin alone.
        recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(new Rect(leftMargin, 0, smallMargin, 0), new Rect(0, 0, smallMargin, 0), new Rect(0, 0, rightMargin, 0));
        topBarRL = contentView.findViewById(R.id.topBarRL);
        topBarLeftTV = contentView.findViewById(R.id.topBarLeftTV);
        topBarRightTV = contentView.findViewById(R.id.topBarRightTV);
        topBarCenterTV = contentView.findViewById(R.id.topBarCenterTV);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        scheduleChooserDayShiftsAdapter = new ScheduleChooserDayShiftsAdapter(getActivity(), dayShiftRecyclerViewClickListener, this);
        // A horizontal, non-reversed list, so items run left to right in adapter order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(recyclerViewOffsetsDecoration);
        recyclerView.setAdapter(scheduleChooserDayShiftsAdapter);
        // Data is applied only if setData was called before the dialog was set up.
        if (data != null)
            scheduleChooserDayShiftsAdapter.refresh(data);
        topBarRightTV.setOnClickListener(this);
        // Must run after the top bar views are found above, because setTopBar writes to them
        // directly.
        setTopBar();
        // Needs contentView to already have a parent with CoordinatorLayout params, which
        // setContentView above provides.
        openBottomSheetWithDelay(0);
    }
    @Override
    public void onClick(View view) {

        // Only the right text view is registered with this listener, so this is the only id
        // checked.
        if(view.getId() == topBarRightTV.getId()) {
            switch (topBarType) {
                case EMPLOYEE_HAS_PENDING_REQUEST:
                    if (listener != null) listener.onViewPendingRequestClicked(chooserSource, user_id, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, fromDutyRequestEntry);
                    break;
                case EMPLOYEE_HAS_REJECTED_REQUEST:
                    if (listener != null) listener.onViewRejectedRequestClicked(chooserSource, user_id, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, fromDutyRequestEntry);
                    break;
                case ASSIGN_SHIFT:
                    // The right text is hidden in the ASSIGN_SHIFT and NONE modes by setTopBar, so
                    // these cases do nothing.
                    break;
                case NONE:
                    break;

            }
        }
    }
    /**
     * The pending and rejected modes share a red bar with a left message and a right "view"
     * action; NONE hides the whole bar and leaves its children untouched.
     */
    private void setTopBar() {
        switch (topBarType) {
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
            case ASSIGN_SHIFT:
                topBarRL.setVisibility(View.VISIBLE);
                topBarLeftTV.setVisibility(View.GONE);
                topBarRightTV.setVisibility(View.GONE);
                topBarCenterTV.setVisibility(View.VISIBLE);
                topBarRL.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_blue5));
                topBarCenterTV.setText(getContext().getString(R.string.assign_shift));
                break;
            case NONE:
                topBarRL.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Replaces the outside-tap handling so a dismissal by tapping outside goes through
        // closeChooser and the listener is told about it.
        getDialog().getWindow().getDecorView().findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeChooser();
            }
        });

    }
    @Override
    public void onPause() {
        super.onPause();

    }
    public void closeChooser() {
        // The listener is notified first, then the sheet is hidden, then contentView is cleared so
        // a later closeChooserIfOpened does nothing.
        if(listener!=null) listener.onChooserDismissed(chooserSource, recyclerClickedPosition);
        closeBottomSheet();
        contentView = null;
    }
    //endregion

    public void setListener(OnDayShiftChooserListener listener) {
        this.listener = listener;
    }
    public void setData(final List<ChooserDayShiftEntry> data) {
        this.data = data;
    }

    public void closeChooserIfOpened() {

        // contentView is non-null only after setupDialog and until closeChooser runs, so before
        // setup or after closing this does nothing.
        if(contentView!=null) {

            // Looks the behavior up again from the sheet's parent; if it is not a
            // BottomSheetBehavior, the chooser is left open and the listener is not notified.
            View view = (View) contentView.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                mBehavior = (BottomSheetBehavior) behavior;
                closeChooser();
            }
        }
    }
    /**
     * Reloads the user by the stored user id and sets it on every entry, but redraws only the last
     * ANNUAL_LEAVE position found; for items [DAY_SHIFT, ANNUAL_LEAVE, ADD_SHIFT] that is position
     * 1, and with no such entry, position 0 is redrawn.
     */
    public void updateAnnualLeaveChooserCell() {
        User user = User.getUser(getUser_id());
        if(scheduleChooserDayShiftsAdapter !=null && scheduleChooserDayShiftsAdapter.getItems()!=null && scheduleChooserDayShiftsAdapter.getItems().size()>0 && user!=null) {
            int position = 0;
            for(int i=0; i<scheduleChooserDayShiftsAdapter.getItems().size(); i++) {
                ChooserDayShiftEntry dayShiftEntry = scheduleChooserDayShiftsAdapter.getItems().get(i);
                dayShiftEntry.setUser(user);
                if (dayShiftEntry.getDayShiftType() == ChooserDayShiftEntry.DayShiftType.ANNUAL_LEAVE) position = i;
            }
            scheduleChooserDayShiftsAdapter.notifyItemChanged(position);
        }


    }

    /**
     * A delay of 0 still posts the request, so the expansion runs after the current setup code
     * returns; this is called only from setupDialog, once contentView has been inflated.
     */
    private void openBottomSheetWithDelay(long delayTimeMilliSec) {


        View view = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBehavior = (BottomSheetBehavior) behavior;

            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, delayTimeMilliSec);


        }

    }
    private void closeBottomSheet() {

        // Hides the sheet first, and dismisses only if the dialog is still showing, so a repeated
        // close does not dismiss twice.
        if (mBehavior != null) mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        if (getDialog() != null && getDialog().isShowing())
            dismiss();
    }
    /**
     * This is the value handed to onChooserDismissed; it stays 0 unless the caller sets it.
     */
    public void setRecyclerClickedPosition(int recyclerClickedPosition) {
        this.recyclerClickedPosition = recyclerClickedPosition;
    }
    public ChooserSource getChooserSource() {
        return chooserSource;
    }
    public void setChooserSource(ChooserSource chooserSource) { this.chooserSource = chooserSource;}

    /**
     * Read by updateAnnualLeaveChooserCell to load the user whose entries are refreshed.
     */
    public long getUser_id() {
        return user_id;
    }
    public void setUser_id(long user_id) { this.user_id = user_id;}

    public String getDate_yyyy_MM_dd() {
        return date_yyyy_MM_dd;
    }
    /**
     * Passed through to the callbacks as given; the string is never parsed here.
     */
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
     * To change what the bar displays, call this before the dialog is set up.
     */
    public void setTopBarType(TopBarType topBarType) {
        this.topBarType = topBarType;
    }

    /**
     * Each value selects one branch in both setTopBar and onClick.
     */
    public enum TopBarType {NONE, ASSIGN_SHIFT, EMPLOYEE_HAS_PENDING_REQUEST, EMPLOYEE_HAS_REJECTED_REQUEST}

}
