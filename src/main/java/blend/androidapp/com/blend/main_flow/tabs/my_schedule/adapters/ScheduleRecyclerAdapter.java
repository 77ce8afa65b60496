/*
 * Shows a day-by-day schedule in a RecyclerView, with one row per adapter model, each showing a
 * shift or an off-duty request for that day. refreshData swaps in the list and redraws.
 * getItemViewType reads each model's holderViewType, onCreateViewHolder maps it to a full day row
 * or a child row, and onBindViewHolder fills that row. The list starts null, so refreshData must
 * run before the RecyclerView asks for the item count. Clicking a row reports its working date and
 * label text through ClickOnPublishedSchedule.
 */
package blend.androidapp.com.blend.main_flow.tabs.my_schedule.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.BarHelpers.BarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.tabs.my_schedule.models.PublishedScheduleAdapterModel;

import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.DutyRequest;

public class ScheduleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used to read string resources during binding and in the row holders' constructors.
     */
    private Context context;
    private List<PublishedScheduleAdapterModel> publishedScheduleAdapterModel;
    /**
     * May be null; onClick checks it before calling, so rows can be clicked with no listener set.
     */
    private ClickOnPublishedSchedule clickOnPublishedSchedule;
    /**
     * Height in pixels given to every row by bindData(), whatever the row's content.
     */
    private int pixelSize;

    public ScheduleRecyclerAdapter(Context context, ClickOnPublishedSchedule clickOnPublishedSchedule, int pixelSize) {
        this.context = context;
        this.clickOnPublishedSchedule = clickOnPublishedSchedule;
        this.pixelSize = pixelSize;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show only after
     * this or another notify call.
     */
    public void refreshData(List<PublishedScheduleAdapterModel> publishedScheduleAdapterModel) {
        this.publishedScheduleAdapterModel = publishedScheduleAdapterModel;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both known view types and the fallback inflate the same layout; only the holder class
        // differs, and the child holder hides the day and label views.
        RecyclerView.ViewHolder vh = null;

        // holderViewType is matched against enum ordinals, so models must store the ordinal of
        // PARENT_VIEW_TYPE or CHILD_VIEW_TYPE; any other value falls through to a child holder.
        if (viewType == PublishedScheduleAdapterModel.PublishedScheduleAdapterModelType.PARENT_VIEW_TYPE.ordinal()){
            View sectionRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_day3, parent, false);
            vh = new ScheduleRecyclerAdapter.ScheduleViewHolder(sectionRow);
        } else if (viewType == PublishedScheduleAdapterModel.PublishedScheduleAdapterModelType.CHILD_VIEW_TYPE.ordinal()){
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_day3, parent, false);
            vh = new ScheduleRecyclerAdapter.ScheduleChildViewHolder(row);
        } else {
            // default view
            View sectionRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_day3, parent, false);
            vh = new ScheduleRecyclerAdapter.ScheduleChildViewHolder(sectionRow);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PublishedScheduleAdapterModel publishedSchedule = this.publishedScheduleAdapterModel.get(position);

        // ScheduleChildViewHolder extends ScheduleViewHolder, so the child test must come first or
        // child rows would take the parent branch.
        if (holder instanceof ScheduleChildViewHolder) {
            ScheduleChildViewHolder childViewHolder = (ScheduleChildViewHolder) holder;
            // Content is bound first and the fixed height second; both calls are needed on every
            // bind because holders are reused for other positions.
            childViewHolder.bindData(publishedSchedule);
            childViewHolder.bindData();
        } else if (holder instanceof ScheduleViewHolder) {
            ScheduleViewHolder viewHolder = (ScheduleViewHolder) holder;
            viewHolder.bindData(publishedSchedule);
            viewHolder.bindData();
        }
    }

    @Override
    public int getItemCount() {
        return publishedScheduleAdapterModel.size();
    }

    @Override
    public int getItemViewType(int position) {
        PublishedScheduleAdapterModel publishedSchedule = this.publishedScheduleAdapterModel.get(position);
        return publishedSchedule.holderViewType;
    }

    /**
     * Holds the views of one day row. Each bind resets visibility, text and background, because a
     * recycled holder still shows the previous row's state.
     */
    private class ScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView labelTv;
        public TextView shiftRoleTv;
        public TextView timeTv;
        public TextView offDutyTv;
        public ImageView imageNote;
        public TextView weekNumberTxtView;
        public TextView weekNameTxtView;
        public RelativeLayout dateRelative;
        /**
         * Background of the day strip, which gets the oval shape when the request falls on today.
         */
        private LinearLayout linearDay;

        private ScheduleViewHolder(View itemView) {
            super(itemView);

            labelTv = itemView.findViewById(R.id.labelTv);
            shiftRoleTv = itemView.findViewById(R.id.shiftRoleTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            offDutyTv = itemView.findViewById(R.id.offDutyTv);
            weekNumberTxtView = itemView.findViewById(R.id.weekNumberTxtView);
            weekNameTxtView = itemView.findViewById(R.id.weekNameTxtView);
            imageNote = itemView.findViewById(R.id.imageNote);
            dateRelative = itemView.findViewById(R.id.dateRelative);

            // Defaults below show an empty row with the day-off text until bindData fills it.
            linearDay = itemView.findViewById(R.id.linear_day);

            // set default values//
            labelTv.setText("");
            shiftRoleTv.setText("");
            timeTv.setText("");
            weekNumberTxtView.setText("");
            weekNameTxtView.setText("");
            offDutyTv.setText(context.getString(R.string.day_off_lower));
        }

        /**
         * Replaces the row's layout params so every row is exactly pixelSize high and as wide as
         * its parent.
         */
        public void bindData(){
            // fixed row height//
            FrameLayout.LayoutParams coordinatorParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    pixelSize);
            itemView.setLayoutParams(coordinatorParams);
        }

        public void bindData(PublishedScheduleAdapterModel publishedSchedule) {
            // Off-duty branch: the shift, time and label views are hidden first, then the label is
            // shown again only when the day has an event and non-empty text.
            if (publishedSchedule.isOFFDuty){
                // case off or part time//
                timeTv.setVisibility(View.GONE);
                shiftRoleTv.setVisibility(View.GONE);
                labelTv.setVisibility(View.GONE);
                offDutyTv.setVisibility(View.VISIBLE);
                offDutyTv.setText(context.getString(R.string.day_off_lower));

                // Starts as an empty string so that, with no dayLabel, the label tag still holds a
                // string for onClick.
                String labelStr = "";
                if (publishedSchedule.dayLabel != null){
                    labelStr = publishedSchedule.dayLabel.getText();
                }

                // Example: hasEvent true with label "Meeting" shows the label; hasEvent true with
                // an empty label keeps it hidden.
                labelTv.setVisibility(publishedSchedule.hasEvent && !TextUtils.isEmpty(labelStr) ? View.VISIBLE : View.GONE);
                labelTv.setText(labelStr);
                labelTv.setTag(labelStr);
            }
            else{
                // case on duty//
                shiftRoleTv.setVisibility(View.VISIBLE);
                offDutyTv.setVisibility(View.GONE);
                // On-duty branch: the label is shown when hasEvent is true and the text is not
                // null; an empty string still counts as shown here, unlike the off-duty branch.
                if (publishedSchedule.dayLabel != null){
                    String labelStr = publishedSchedule.dayLabel.getText();
                    labelTv.setVisibility(publishedSchedule.hasEvent && labelStr != null ? View.VISIBLE : View.GONE);
                    labelTv.setText(labelStr);
                    labelTv.setTag(labelStr);
                } else {
                    labelTv.setVisibility(View.GONE);
                    labelTv.setText("");
                    labelTv.setTag("");
                }
                // setTimes reads from scheduleEntry, so it is only called when an entry exists.
                if (publishedSchedule.scheduleEntry != null){
                    shiftRoleTv.setText(publishedSchedule.scheduleEntry.getShift_name());
                    setTimes(publishedSchedule);
                }
            }
            // onClick reads this tag back and casts it to long, so workingDate must stay a long
            // value.
            itemView.setTag(publishedSchedule.workingDate);

            // set Click listener//
            itemView.setOnClickListener(this);

            // settings//
            setDayAndMonth(publishedSchedule);
            setDateRelativeState(publishedSchedule);
            setStateDesc(publishedSchedule);
        }

        private void setDayAndMonth(PublishedScheduleAdapterModel publishedSchedule){
            weekNumberTxtView.setText(publishedSchedule.dayOfMonth);
            weekNameTxtView.setText(publishedSchedule.dayOfTheWeek);
        }

        /**
         * Only changes the views when the day is off duty and has a duty request; otherwise the
         * views keep what bindData already set.
         */
        private void setStateDesc(PublishedScheduleAdapterModel publishedSchedule){
            String dutyRequestStr = "";
            String dutyRequestTimeStr = "";

            // 12-hour lower-case format by default, 24-hour HH_mm when the model asks for it;
            // setTimes picks the format the same way.
            TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
            if (publishedSchedule.has24HFormat){
                timeFormat = TimeStrUtils.TimeFormat.HH_mm;
            }

            if (publishedSchedule.dutyRequest != null && publishedSchedule.isOFFDuty){
                // Maps the request type id to the enum and picks the text shown in offDutyTv;
                // types not listed leave it empty, which hides offDutyTv below.
                PublicEnums.WORK_REQUESTS_TYPES requestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(publishedSchedule.dutyRequest.getRequest_type());
                switch (requestType){

                    case OFFDUTY:
                    case AUTOMATIC_OFFDUTY:
                        dutyRequestStr = itemView.getContext().getString(R.string.day_off_lower);
                        break;

                    case ANNUAL_LEAVE:
                        dutyRequestStr = itemView.getContext().getString(R.string.annual_leave);
                        break;

                    case PART_TIME:
                    case AUTOMATIC_PART_TIME:
                        dutyRequestStr = itemView.getContext().getString(R.string.time_off_lower);
                        // A range is built only if either bound is non-zero. Example: from and
                        // until both 0 gives just the time-off text; a non-zero from with until 0
                        // still formats both ends.
                        if (publishedSchedule.dutyRequest.getFrom_time() != 0 ||
                                publishedSchedule.dutyRequest.getUntil_time() != 0){
                            long fromTime = publishedSchedule.dutyRequest.getFrom_time();
                            long untilTime = publishedSchedule.dutyRequest.getUntil_time();
                            dutyRequestTimeStr = TimeStrUtils.getTimeFormatStr(itemView.getContext(), fromTime, timeFormat)
                                    + " - " +
                                    TimeStrUtils.getTimeFormatStr(itemView.getContext(), untilTime, timeFormat);
                        }
                        break;
                }

                itemView.getContext().getString(R.string.day_off_lower);
                PublicEnums.WORK_REQUESTS_TYPES defaultRequestType = PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE;

                offDutyTv.setText(dutyRequestStr);
                offDutyTv.setVisibility(View.VISIBLE);
                // An empty request text hides the view instead of showing a blank line.
                if (dutyRequestStr.isEmpty()) {
                    offDutyTv.setVisibility(View.GONE);
                }

                // The request's time range fills timeTv only when there is no shift entry, so
                // shift times from setTimes are never replaced.
                if (!TextUtils.isEmpty(dutyRequestTimeStr) &&
                        publishedSchedule.scheduleEntry == null) {
                    timeTv.setText(dutyRequestTimeStr);
                    timeTv.setVisibility(View.VISIBLE);
                } else {
                    timeTv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Highlights the date when the duty request's working date is today.
         */
        private void setDateRelativeState(PublishedScheduleAdapterModel publishedSchedule){

            PublicEnums.DutyRequestShapeTypes requestShape = PublicEnums.DutyRequestShapeTypes.NONE;
            DutyRequest dutyRequest = publishedSchedule.dutyRequest;

            // Reset first so a reused holder never keeps another day's highlight, including when
            // returning early below.
            setDateBackgroundRelative(PublicEnums.DutyRequestShapeTypes.NONE);
            // With no request, or a working date of 0, the row keeps the plain NONE style.
            if (dutyRequest == null || dutyRequest.getWorking_date() == 0) return;

            // calculating date//
            Calendar leaveRequestCalendar = CalendarUtils.getCalendarForStartDate(dutyRequest.getWorking_date());
            long currentCalTime = Calendar.getInstance().getTimeInMillis();
            Calendar todayCalendar = CalendarUtils.getCalendarForStartDate(currentCalTime);
            // Both dates are passed through the same helper and compared as yyyy-MM-dd strings, so
            // only the calendar day matters, not the time within it.
            String leaveReq = CalUtils.getDateFormat_yyyy_MM_dd(leaveRequestCalendar);
            String today = CalUtils.getDateFormat_yyyy_MM_dd(todayCalendar);

            if (!TextUtils.isEmpty(leaveReq) && !TextUtils.isEmpty(today) && leaveReq.equals(today)) {
                requestShape = PublicEnums.DutyRequestShapeTypes.OVAL_TOP_BOTTOM;
            }
            setDateBackgroundRelative(requestShape);
        }

        /**
         * Each shape case sets both backgrounds and both text colours, so switching between shapes
         * leaves nothing from the previous one.
         */
        private void setDateBackgroundRelative(PublicEnums.DutyRequestShapeTypes shapeType){
            switch (shapeType){
                case OVAL_TOP_BOTTOM:
                    dateRelative.setBackgroundResource(0); // clear shape
                    linearDay.setBackgroundResource(R.drawable.ic_oval_top_bottom_primary_2); // left day bar
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.colorBlackMainBackground));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.colorBlackMainBackground));
                    break;
                case OVAL_TOP_ONLY:
                    dateRelative.setBackgroundResource(R.drawable.bg_oval_top_primary);
                    linearDay.setBackgroundResource(0); // clear shape - left day bar
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.colorBlackMainBackground));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.colorBlackMainBackground));
                    break;
                case OVAL_BOTTOM_ONLY:
                    dateRelative.setBackgroundResource(R.drawable.bg_oval_bottom_primary);
                    linearDay.setBackgroundResource(0); // clear shape - left day bar
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.colorBlackMainBackground));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.colorBlackMainBackground));
                    break;
                case OVAL_MIDDLE:
                    dateRelative.setBackgroundResource(R.drawable.bg_oval_middle_primary);
                    linearDay.setBackgroundResource(0); // clear shape - left day bar
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.colorBlackMainBackground));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.colorBlackMainBackground));
                    break;
                case NONE:
                    dateRelative.setBackgroundResource(0);
                    linearDay.setBackgroundResource(0); // clear shape - left day bar
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.colorScheduleDayText));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.white));
                    break;
            }
        }

        /*******************************************************************
         *
         * Action: Case of click on Schedule table row
         *
         *******************************************************************/

        @Override
        public void onClick(View view) {
            // Reads the date stored by bindData rather than the model, so the click reports
            // whatever row the holder currently shows.
            long workingDate = (long) itemView.getTag();
            // The label tag is set on every bind, but in the on-duty branch it can be null when
            // the label text is null; this falls back to an empty string.
            String descriptionStr = labelTv.getTag() != null ? (String) labelTv.getTag() : "";
            if (clickOnPublishedSchedule != null){
                clickOnPublishedSchedule.onDayClicked(workingDate, descriptionStr);
            }
        }

        /**
         * Builds the shift text from the entry's start and end times, an optional split shift, and
         * an optional break. It must only be called with a non-null scheduleEntry.
         */
        public void setTimes(PublishedScheduleAdapterModel publishedSchedule){
            // setting up start/end/split times from duty//
            long startTime = publishedSchedule.scheduleEntry.getStart_time();
            long endTime = publishedSchedule.scheduleEntry.getEnd_time();
            long startTime2 = publishedSchedule.scheduleEntry.getStart_time_split();
            long endTime2 = publishedSchedule.scheduleEntry.getEnd_time_split();

            // setting up timer format//
            TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
            if (publishedSchedule.has24HFormat){
                timeFormat = TimeStrUtils.TimeFormat.HH_mm;
            }

            // setting up times string//
            String timesStr =
                    TimeStrUtils.getTimeFormatStr(itemView.getContext(), startTime, timeFormat) +
                            context.getString(R.string.dash) +
                            TimeStrUtils.getTimeFormatStr(itemView.getContext(), endTime, timeFormat);
            // A split is shown when either split time is non-zero, matching the range check in
            // setStateDesc.
            if (startTime2 != 0 || endTime2 != 0){
                timesStr += "  |  " + TimeStrUtils.getTimeFormatStr(itemView.getContext(), startTime2, timeFormat) +
                        context.getString(R.string.dash) +
                        TimeStrUtils.getTimeFormatStr(itemView.getContext(), endTime2, timeFormat);
            }

            // setting up break time//
            int breakTime = publishedSchedule.scheduleEntry.getBreak_time();
            // Example: a break of 30 adds a new line with "30m " followed by the break word; a
            // break of 0 or less adds nothing.
            if (breakTime > 0){
                timesStr += "\n" + breakTime  + "m " + itemView.getContext().getString(R.string.m_break);
            }
            timeTv.setText(timesStr);
            // The text is always set, but a global setting from BarUtils can hide the whole time
            // line.
            timeTv.setVisibility(BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same binding as its parent, but the label and the day number and name are hidden, so child
     * rows show only duty details.
     */
    private class ScheduleChildViewHolder extends ScheduleViewHolder {

        /**
         * These views are hidden once here; the parent's binding never makes the day number or
         * name visible again, so they stay hidden across reuse.
         */
        private ScheduleChildViewHolder(View itemView) {
            super(itemView);

            // hide the label and the day number/name//
            labelTv.setVisibility(View.GONE);
            weekNumberTxtView.setVisibility(View.GONE);
            weekNameTxtView.setVisibility(View.GONE);
        }

        /**
         * Same fixed row height as the parent row.
         */
        @Override
        public void bindData() {
            super.bindData();
        }

        @Override
        public void bindData(PublishedScheduleAdapterModel publishedSchedule) {
            super.bindData(publishedSchedule);
            // Hidden after the parent's bind because that bind can make the label visible; the
            // label's tag is still set, so clicks still report it.
            labelTv.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for row clicks, given the row's working date and its label text, which is empty
     * when the row has no label.
     */
    public interface ClickOnPublishedSchedule{
        void onDayClicked(long workingDate, String tag);
    }
}
