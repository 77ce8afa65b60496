/*
 * Feeds a schedule RecyclerView from a list of ShiftViewEntry rows, turning each entry's view type
 * into one of four row layouts: requirement cards, shift details, divider headers and a no-shifts
 * placeholder. Each requirement card holds its own nested ScheduleShiftViewReqAdapter for the
 * assigned users, and clicks in that inner list are sent to OnScheduleShiftViewAdapterListener
 * with the outer card's position. Holders read shared adapter state on every bind: the schedule,
 * the swap-mode flags, the red short-staff flag and the time format read from MyProfile at
 * construction. Only refresh and setEnableDisableSwipeMode(false) rebind the list, so changes made
 * through the other setters appear at the next bind.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendFontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.DeviceUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewReqEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.models.DayShiftRequirementAdapterModel;
import blend.androidapp.com.blend.manage_schedules.models.WeekShiftRequirementAdapterModel;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Schedule;

public class ScheduleShiftViewAdapter extends BaseRecyclerViewAdapter {

    private String mStartDate = "";
    private String mEndDate = "";
    /**
     * Replaced only when refresh receives an entry that carries a schedule, so a null entry keeps
     * the previous schedule; its status decides the red card background.
     */
    private Schedule mSchedule;
    private boolean isSwapModeEnabled = false;
    /**
     * -1 means no shift is selected; setEnableDisableSwipeMode(false) resets it to this value.
     */
    private long shiftOneSwapModeSelected = -1;
    private boolean showRedShortOnStaffCells = false;
    private boolean has24HFormat = true;
    private TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.HH_mm;
    /**
     * Keeps the best-fit font search to one start per adapter; once
     * ScheduleActivity.shiftViewTimesFontSizeDp holds a value, that stored size is used instead.
     */
    private boolean hasStartedFindingBestFontSize = false;

    private OnScheduleShiftViewAdapterListener mListener;
    private List<ShiftViewEntry> mItems = new ArrayList<>();
    public ScheduleShiftViewAdapter(Context context, IRecyclerViewClickListener mListener, OnScheduleShiftViewAdapterListener listener,
                                    String startDate, String endDate) {
        super(context, mListener);
        this.mListener = listener;
        this.mStartDate = startDate;
        this.mEndDate = endDate;

        // Read once, so a later change to the profile's time format only shows in a newly built
        // adapter.
        has24HFormat = MyProfile.has24HFormat();
        timeFormat = has24HFormat ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
    }

    /**
     * Stores the caller's list reference as given, so a null list would make getItemCount throw; a
     * null entry or schedule leaves mSchedule unchanged.
     */
    public void refresh(List<ShiftViewEntry> items, ScheduleDaysDataEntry entry, String startDate, String endDate) {
        this.mItems = items;
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        if(entry != null && entry.getSchedule() != null){
            this.mSchedule = entry.getSchedule();
        }
        notifyDataSetChanged();
    }

    public void refresh(List<ShiftViewEntry> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    public List<ShiftViewEntry> getItems() {
        return mItems;
    }

    public boolean isSwapModeEnabled() {
        return isSwapModeEnabled;
    }

    public void setSwapModeEnabled(boolean swapModeEnabled) {
        isSwapModeEnabled = swapModeEnabled;
    }

    public void setShiftOneSwapModeSelected(long shiftOneSwapModeSelected) {
        this.shiftOneSwapModeSelected = shiftOneSwapModeSelected;
    }

    public long getShiftOneSwapModeSelected() {
        return shiftOneSwapModeSelected;
    }

    public void setShowRedShortOnStaffCells(boolean showRedShortOnStaffCells) {
        this.showRedShortOnStaffCells = showRedShortOnStaffCells;
    }

    public boolean isShowRedShortOnStaffCells() {
        return showRedShortOnStaffCells;
    }

    /**
     * Passing true does nothing here. Passing false clears the selected shift, turns swap mode off
     * and removes the flag from every row before rebinding.
     */
    public void setEnableDisableSwipeMode(boolean enabledSwapMode) {
        if(!enabledSwapMode){
            shiftOneSwapModeSelected = -1;
            setSwapModeEnabled(enabledSwapMode);
            clearSwapModeFromAll();
        }
    }

    /**
     * Sets isSwapModeOn to false on each entry's day model so setSwapModeVisibility hides the
     * overlay, then rebinds even when the list is empty.
     */
    private void clearSwapModeFromAll() {
        if(mItems != null && mItems.size() > 0){
            for (ShiftViewEntry item: mItems){
                DayShiftRequirementAdapterModel dayShiftReq = item.getShiftDayModel();
                if(dayShiftReq != null){
                    dayShiftReq.isSwapModeOn = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    @Override
    public boolean isHeader(int position) {
        return mItems.get(position).getLayoutID() == R.layout.list_item_day_shift_requirements_divider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns the entry's ShiftViewType id; fromId
        // maps it back, and any other value falls to the requirements layout.
        ShiftViewEntry.ShiftViewType shiftViewType = ShiftViewEntry.ShiftViewType.fromId(viewType);
        switch (shiftViewType){
            case SHIFT_REQUIREMENTS:
                return new ShiftRequirementsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_shift_view_requirements, parent, false));
            case SHIFT_DETAILS:
                return new ShiftDetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_shift_details, parent, false));
            case SHIFT_DIVIDER:
                return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_shift_requirements_divider, parent, false));
            case SHIFTS_NOT_FOUND:
                return new ShiftNotFoundShiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_shift_no_shifts_found, parent, false));
            default:
                //Shift Requirements by default
                return new ShiftRequirementsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_day_shift_view_requirements, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShiftViewEntry entry = mItems.get(position);
        if(holder instanceof ShiftRequirementsViewHolder){
            ((ShiftRequirementsViewHolder) holder).bindData(entry, position);
        } else if(holder instanceof ShiftDetailsViewHolder){
            ((ShiftDetailsViewHolder) holder).bindData(entry, position);
        } else if(holder instanceof DividerViewHolder){
            ((DividerViewHolder) holder).bindData(entry, position);
        }else if(holder instanceof ShiftNotFoundShiftViewHolder){
            ((ShiftNotFoundShiftViewHolder) holder).bindData(entry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getShiftViewType().getId();
    }

    /**
     * One card per day shift requirement, showing the required count, the time range(s) and the
     * users in a nested list.
     */
    public class ShiftRequirementsViewHolder extends ShiftBaseViewHolder{
        private ConstraintLayout cardCL;
        private TextView reqCountTV;
        private RecyclerView reqRecyclerView;
        private ScheduleShiftViewReqAdapter scheduleShiftViewReqAdapter;

        private TextView timesTV, timesInvisibleTV;
        private RelativeLayout cardSwapModeRL;
        private RelativeLayout timesRL;

        private ShiftRequirementsViewHolder(View itemView) {
            super(itemView);
            cardCL  = itemView.findViewById(R.id.cardCL);
            reqCountTV = itemView.findViewById(R.id.reqCountTV);
            timesTV  = itemView.findViewById(R.id.timesTV);
            timesInvisibleTV  = itemView.findViewById(R.id.timesInvisibleTV);
            timesRL  = itemView.findViewById(R.id.timesRL);
            reqRecyclerView = itemView.findViewById(R.id.reqRecyclerView);
            cardSwapModeRL  = itemView.findViewById(R.id.cardSwapModeRL);

            // Each holder owns one nested adapter, created once here and refilled on every
            // bindData.
            scheduleShiftViewReqAdapter = new ScheduleShiftViewReqAdapter(itemView.getContext(), shiftViewRequirementsClickListener );

            reqRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            reqRecyclerView.setAdapter(scheduleShiftViewReqAdapter);
            // Disabling nested scrolling lets the inner user list move with the outer list instead
            // of scrolling on its own.
            ViewCompat.setNestedScrollingEnabled(reqRecyclerView, false);

            // Only the times area is registered here; every other click is passed to the base
            // holder in onClick.
            timesRL.setOnClickListener(this);
        }

        /**
         * Field initializers run after super(itemView) and before the constructor body, so this
         * listener already exists when it is handed to the nested adapter.
         */
        private IRecyclerViewClickListener shiftViewRequirementsClickListener = new IRecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position is an index in the inner user list. Only user rows are forwarded, and
                // they report the outer card's adapter position, not the inner index.
                if(scheduleShiftViewReqAdapter != null && scheduleShiftViewReqAdapter.getItems() != null){
                    ShiftViewReqEntry viewReqEntry = scheduleShiftViewReqAdapter.getItems().get(position);
                    switch (viewReqEntry.getShiftViewReqType()){
                        case SHIFT_REQUIREMENT_USER:
                            if(mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                                mListener.onShiftViewRequirementsCellClick(itemView, getAdapterPosition());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // Long clicks are forwarded for any inner row type, again with the outer card's
                // position.
                if(mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                    mListener.onShiftViewRequirementsCellLongClick(itemView, getAdapterPosition());
                }
            }
        };

        public void bindData(ShiftViewEntry entry, int position){
            reqCountTV.setText(String.valueOf(entry.getMaxEmployeeNumber()));
            scheduleShiftViewReqAdapter.refresh(entry.getUserRequirementsList());
            setShortOnStaffRedBackground(entry.getShiftDayModel());
            setSwapModeVisibility(entry.getShiftDayModel());
            setDayTimes(entry.getShiftDayModel());
        }

        /**
         * Builds the main range and, if both split times are set, adds a second range after a
         * newline, e.g. "09:00 - 13:00\n17:00 - 21:00". If only the split times are set, the text
         * starts with the newline.
         */
        private void setDayTimes(DayShiftRequirementAdapterModel shiftDayModel) {
            String timesStr = "";
            if(shiftDayModel != null){
                String startTime = shiftDayModel.start_time;
                String endTime = shiftDayModel.end_time;
                String startTimeSplit = shiftDayModel.start_time_split;
                String endTimeSplit = shiftDayModel.end_time_split;

                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    timesStr = TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(startTime), timeFormat);
                    timesStr += " - ";
                    timesStr += TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(endTime), timeFormat);;
                }

                if(!TextUtils.isEmpty(startTimeSplit) && !TextUtils.isEmpty(endTimeSplit)){
                    timesStr += "\n";
                    timesStr += TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(startTimeSplit), timeFormat);
                    timesStr += " - ";
                    timesStr += TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(endTimeSplit), timeFormat);;
                }
            }
            if(has24HFormat){
                timesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_text_size));
                timesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                timesTV.setText(Util.getEmptyOrWithValueString(timesStr));
            } else {
                timesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.shift_view_times_am_pm_text_size));
                timesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                timesTV.setText(Util.getEmptyOrWithValueString(timesStr).replaceAll(" - ","-").replaceAll("\\.","" ));
            }

            // Applies after the format-based size, but the stored size from ScheduleActivity
            // further down still overrides it.
            if (DeviceUtils.isTablet(itemView.getContext())){
                //Force a fixed size on tablet devices
                timesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            }

            // The hidden view copies this row's size and typeface but holds a fixed sample range
            // from AppUtils, so the font search measures the same text whatever this row shows.
            timesInvisibleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTV.getTextSize());
            timesInvisibleTV.setTypeface(timesTV.getTypeface());
            timesInvisibleTV.setText(AppUtils.getTimeFromToSampleStringForFontCalculation(itemView.getContext(), has24HFormat));
            timesInvisibleTV.setVisibility(View.INVISIBLE);

            // Once the activity holds a computed size, every row bound afterwards uses it. Until
            // then only the first row bound starts a search, passing this adapter for the result.
            if(ScheduleActivity.shiftViewTimesFontSizeDp != null){
                timesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleActivity.shiftViewTimesFontSizeDp);
            } else if (!hasStartedFindingBestFontSize){
                BlendFontUtils.findTimeBestFontSizeDPToFitInOneLine(BlendFontUtils.BestFontSizeEnum.SCHEDULE_SHIFT_VIEW, timesInvisibleTV,
                        20, has24HFormat, ScheduleShiftViewAdapter.this);
                // Set right after the search starts so later binds do not start another; rows
                // bound before a size is stored keep their pixel size.
                hasStartedFindingBestFontSize = true;
            }
        }

        private void setSwapModeVisibility(DayShiftRequirementAdapterModel shiftDayModel) {
            if(shiftDayModel != null && shiftDayModel.isSwapModeOn){
                cardSwapModeRL.setVisibility(View.VISIBLE);
            } else {
                cardSwapModeRL.setVisibility(View.GONE);
            }
        }

        /**
         * Red when the day's max differs from the working count, in either direction, and either
         * the schedule status is 2, 3, 4 or 5 or the red flag is on. For example, max 3 with 2
         * working is red, and 3 with 3 is grey.
         */
        private void setShortOnStaffRedBackground(DayShiftRequirementAdapterModel shiftDayModel) {
            if(shiftDayModel != null && mSchedule != null && (mSchedule.getStatus() == 4
                    || mSchedule.getStatus() == 2
                    || mSchedule.getStatus() == 3
                    || mSchedule.getStatus() == 5
                    || showRedShortOnStaffCells) && shiftDayModel.maxEmployees != shiftDayModel.workingEmployeesCount){
                cardCL.setBackgroundResource(R.drawable.bg_oval_red_6dp);
            } else {
                cardCL.setBackgroundResource(R.drawable.bg_oval_light_grey_6dp);
            }
        }

        public TextView getReqCountTV() {
            return reqCountTV;
        }

        public ConstraintLayout getCardCL() {
            return cardCL;
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == timesRL.getId()){
                // NO_POSITION is returned while the holder is detached or its data changes, and
                // indexing mItems with it would throw.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                ShiftViewEntry shiftViewEntry = mItems.get(getBindingAdapterPosition() );
                if(mListener != null){
                    mListener.onShiftViewRequirementsDayShiftTimesClick(shiftViewEntry);
                }
            } else {
                super.onClick(v);
            }
        }
    }


    public class ShiftNotFoundShiftViewHolder extends ShiftBaseViewHolder{
        private RelativeLayout noShiftsFoundRL;

        private ShiftNotFoundShiftViewHolder(View itemView) {
            super(itemView);

            noShiftsFoundRL  = itemView.findViewById(R.id.no_shifts_found_RL);

            // Converts each bar height from pixels to whole dp (the cast truncates any fraction),
            // then subtracts both bars from the screen height so the placeholder fills the space
            // below them.
            int calendarBarHeightDp = (int) (itemView.getContext().getResources().getDimension(R.dimen.schedule_calendar_bar_height) / itemView.getContext().getResources().getDisplayMetrics().density);
            int daysBarHeightDp = (int) (itemView.getContext().getResources().getDimension(R.dimen.schedule_days_bar_height) / itemView.getContext().getResources().getDisplayMetrics().density);
            noShiftsFoundRL.getLayoutParams().height = AppUtils.getScreenHeightInPixels(itemView.getContext()) - AppUtils.getDPToPixels(itemView.getContext(), calendarBarHeightDp+daysBarHeightDp);
        }

        /**
         * The placeholder has no per-entry content to bind.
         */
        public void bindData(ShiftViewEntry entry, int position){

        }
    }

    public class ShiftDetailsViewHolder extends ShiftBaseViewHolder{
        private RelativeLayout cardRL;
        private TextView shiftRoleTV;
        private TextView breakTimeTV;

        private ShiftDetailsViewHolder(View itemView) {
            super(itemView);

            cardRL  = itemView.findViewById(R.id.cardRL);
            shiftRoleTV  = itemView.findViewById(R.id.shiftRoleTV);
            breakTimeTV  = itemView.findViewById(R.id.breakTimeTV);

        }

        public void bindData(ShiftViewEntry entry, int position){
            WeekShiftRequirementAdapterModel shiftDetails = entry.getShiftDetails();
            if(shiftDetails != null){
                shiftRoleTV.setText(Util.getEmptyOrWithValueString(shiftDetails.name));
                // A positive break is shown as minutes, e.g. 30 gives "30m " followed by the
                // localized break label; zero or less hides the view.
                if(shiftDetails.break_time > 0){
                    breakTimeTV.setVisibility(View.VISIBLE);
                    breakTimeTV.setText( String.valueOf(shiftDetails.break_time + "m " + itemView.getContext().getString(R.string.m_break)));
                } else {
                    breakTimeTV.setVisibility(View.GONE);
                }
            } else {
                shiftRoleTV.setText("");
                breakTimeTV.setText("");
            }
        }

        public RelativeLayout getCardRL() {
            return cardRL;
        }
    }

    public class DividerViewHolder extends ShiftBaseViewHolder{
        private TextView dividerNameTV;
        private RelativeLayout moreRL;

        private DividerViewHolder(View itemView) {
            super(itemView);

            dividerNameTV  = itemView.findViewById(R.id.dividerNameTv);
            moreRL  = itemView.findViewById(R.id.moreRelative);
            // The divider layout's extra button is always hidden in this list.
            moreRL.setVisibility(View.GONE);
        }

        public void bindData(ShiftViewEntry entry, int position){
            // Divider entries must carry a String in their data, otherwise this cast throws
            // ClassCastException.
            String dividerName = (String) entry.getData();
            dividerNameTV.setText(Util.getEmptyOrWithValueString(dividerName));
        }
    }

    /**
     * Hands each holder the adapter's inherited mRecyclerViewListener, which the base holder uses
     * for clicks these holders do not handle themselves.
     */
    private class ShiftBaseViewHolder extends BaseRecyclerViewHolder {

        public ShiftBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    /**
     * Implemented by the screen to react to user-cell clicks and long clicks inside requirement
     * cards, and to taps on a card's times.
     */
    public interface OnScheduleShiftViewAdapterListener{
        void onShiftViewRequirementsCellClick(View view, int position);
        void onShiftViewRequirementsCellLongClick(View view, int position);
        void onShiftViewRequirementsDayShiftTimesClick(ShiftViewEntry shiftViewEntry);
    }

    public interface OnDayOfShiftListener{
        void onDayOfShiftClick(long shiftId, ShiftViewEntry selectedShiftViewEntry);
        void onLongDayOfShiftClick(long shiftId, List<DayShiftRequirementAdapterModel.NameColor> users);
        void onSecondSwapShiftClick(long shiftId, List<DayShiftRequirementAdapterModel.NameColor> users);
    }
}
