/*
 * Shows one week as seven fixed rows, one per day counted forward from startDate. Each row shows
 * the weekday short name and day of month, an optional day label, a status icon and a type and
 * time text, with the last three taken from the DutyRequest at the same index in
 * weekSchedule.dutyRequestList. bindData runs the per-row setters in a fixed order, and a tap
 * reports that row's date, as a yyyy-MM-dd string and as millis, together with its request to the
 * listener. refresh swaps in a new schedule and redraws every row. When dutyRequestList is not
 * null it is read by row index 0 to 6, so it needs at least seven entries.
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

import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.obdanor.template.database.DayLabel;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.WeekSchedule;

public class UnScheduleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixes the row count, so positions 0 to 6 are day offsets from startDate whatever the
     * schedule holds.
     */
    private static final int DAYS_NUM_IN_WEEK = 7;

    private Context context;
    /**
     * Height in pixels forced onto every row in bindData.
     */
    private int pixelSize;
    private OnEditRequestListener listener;
    private WeekSchedule weekSchedule;
    /**
     * Parsed by CalendarUtils.getCalendarForStartDate each time a row's date is needed; every day
     * shown and reported is derived from it.
     */
    private String startDate;
    private String endDate;
    /**
     * Set once in the constructor; when true, rows with no request status hide their icon instead
     * of showing the none state.
     */
    private boolean isPastWeek = false;

    /**
     * Receives row taps with the row's computed date and the request at that index, which may be
     * null.
     */
    public interface OnEditRequestListener {
        void onUnScheduleClicked(String dateInYYYY_MM_dd, long dateInMills,DutyRequest dutyRequest);
    }


    public UnScheduleRecyclerAdapter(int pixelSize, String startDate, String endDate, Context context, OnEditRequestListener listener, WeekSchedule weekSchedule) {
        this.startDate = startDate;
        this.endDate = endDate;
        // Decided only here from startDate, so refresh does not re-evaluate it even if the week
        // becomes past while the adapter lives.
        this.isPastWeek = CalendarUtils.isStartDatePassed(startDate);

        this.context = context;
        this.pixelSize = pixelSize;
        this.listener = listener;
        setWeekSchedule(weekSchedule);
    }


    /**
     * Only the schedule changes, while the item count stays seven, so every row is rebound with
     * new contents in place.
     */
    public void refresh(WeekSchedule weekSchedule) {
        setWeekSchedule(weekSchedule);
        this.notifyDataSetChanged();
    }

    private void setWeekSchedule(WeekSchedule weekSchedule) {
        this.weekSchedule = weekSchedule;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new UnScheduleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_unschedule_day2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes only UnScheduleViewHolder, for every
        // view type.
        UnScheduleViewHolder viewHolderItem = (UnScheduleViewHolder) holder;
        // bindData reads the position itself through getBindingAdapterPosition rather than using
        // the position passed here.
        viewHolderItem.bindData();
    }

    @Override
    public int getItemCount() {
        return DAYS_NUM_IN_WEEK;
    }


    private class UnScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout reasonRelative;
        private TextView weekNumberTxtView;
        private TextView weekNameTxtView;
        private TextView labelTv;
        private TextView stateTv;
        private TextView descTv;
        private ImageView circleImage;
        private RelativeLayout dateRelative;
        private LinearLayout linearDay;

        private UnScheduleViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonRelative = itemView.findViewById(R.id.scheduleRelative);
            weekNumberTxtView = itemView.findViewById(R.id.weekNumberTxtView);
            weekNameTxtView = itemView.findViewById(R.id.weekNameTxtView);
            labelTv = itemView.findViewById(R.id.labelTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            descTv = itemView.findViewById(R.id.descTv);
            circleImage = itemView.findViewById(R.id.stateImageView);
            dateRelative = itemView.findViewById(R.id.dateRelative);
            linearDay = itemView.findViewById(R.id.linear_day);

            // Row taps are handled by this anonymous listener on the whole item view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is being removed or not yet rebound reports NO_POSITION;
                    // returning avoids indexing the list and computing a date with -1.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Without a schedule or list the listener still fires, with a null request but
                    // a valid date.
                    DutyRequest dutyRequest = (weekSchedule == null || weekSchedule.dutyRequestList == null)
                            ? null : weekSchedule.dutyRequestList.get(getBindingAdapterPosition());

                    if (UnScheduleRecyclerAdapter.this.listener != null) {
                        // The date sent depends only on startDate and the row index, not on the
                        // request's own working date.
                        UnScheduleRecyclerAdapter.this.listener.onUnScheduleClicked(getDayWorkingDateInYYYY_MM_dd_Format(getBindingAdapterPosition()), getDayWorkingDateMillis(getBindingAdapterPosition()),dutyRequest);
                    }

                }
            });
        }

        public void bindData() {

            // Row height is reset on each bind so recycled rows keep the same fixed height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixelSize);
            itemView.setLayoutParams(params);
            // Order matters: setDateRelativeState runs last because it first resets the date
            // background and text colors and then may apply today's highlight.
            setDayAndMonth(getBindingAdapterPosition());
            setReason(getBindingAdapterPosition());
            setLabel(getBindingAdapterPosition());
            setStateImage(getBindingAdapterPosition());
            setStateDesc(getBindingAdapterPosition());
            setDateRelativeState(getBindingAdapterPosition());
        }

        private void setDateRelativeState(int position) {
            // This returns before the reset below, so without a schedule the row keeps whatever
            // background and colors it already had.
            if (weekSchedule == null || weekSchedule.dutyRequestList == null) {
                return;
            }

            DutyRequest dutyRequest = weekSchedule.dutyRequestList.get(position);

            // Resetting to NONE first clears a highlight left by a recycled row that showed
            // another day.
            setDateBackgroundRelative(PublicEnums.DutyRequestShapeTypes.NONE);

            // A working date of 0 is treated as no date, so that row is never highlighted.
            if (dutyRequest != null && dutyRequest.getWorking_date() != 0) {
                PublicEnums.WORK_REQUESTS_TYPES requestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(dutyRequest.getRequest_type());
                PublicEnums.WORK_REQUEST_STATUS requestStatus = PublicEnums.WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());

                // Both times are reduced to yyyy-MM-dd strings, so the comparison is by calendar
                // day and ignores the time of day.
                Calendar workingCal = CalendarUtils.getCalendarForStartDate(dutyRequest.getWorking_date());
                Calendar currentCal = CalendarUtils.getCalendarForStartDate(Calendar.getInstance().getTimeInMillis());


                String workingDate = CalUtils.getDateFormat_yyyy_MM_dd(workingCal);
                String currentDate = CalUtils.getDateFormat_yyyy_MM_dd(currentCal);


                if (TextUtils.isEmpty(workingDate) || TextUtils.isEmpty(currentDate)) {
                    return;
                }
                // Highlight today's date
                if (workingDate.equals(currentDate)) {
                    // The highlight comes from the request's working date matching today, not from
                    // the row's computed date, so today is only marked when its request carries
                    // that date.
                    setDateBackgroundRelative(PublicEnums.DutyRequestShapeTypes.OVAL_TOP_BOTTOM);
                }


            }
        }

        /**
         * Every case sets both backgrounds and both text colors, so switching shape leaves nothing
         * from the previous one; OVAL_TOP_BOTTOM draws on linearDay while the other ovals draw on
         * dateRelative.
         */
        private void setDateBackgroundRelative(PublicEnums.DutyRequestShapeTypes shapeTypes) {

            switch (shapeTypes) {
                case NONE: {
                    dateRelative.setBackgroundResource(0);
                    linearDay.setBackgroundResource(0);
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorScheduleDayText));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                    break;
                }
                case OVAL_MIDDLE: {
                    dateRelative.setBackgroundResource(R.drawable.bg_oval_middle_primary);
                    linearDay.setBackgroundResource(0);
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlackMainBackground));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlackMainBackground));
                    break;
                }
                case OVAL_TOP_ONLY: {
                    dateRelative.setBackgroundResource(R.drawable.bg_oval_top_primary);
                    linearDay.setBackgroundResource(0);
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlackMainBackground));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlackMainBackground));
                    break;
                }
                case OVAL_BOTTOM_ONLY: {
                    dateRelative.setBackgroundResource(R.drawable.bg_oval_bottom_primary);
                    linearDay.setBackgroundResource(0);
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlackMainBackground));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlackMainBackground));
                    break;
                }

                case OVAL_TOP_BOTTOM: {
                    dateRelative.setBackgroundResource(0);
                    linearDay.setBackgroundResource(R.drawable.ic_oval_top_bottom_primary_2);
                    weekNumberTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlackMainBackground));
                    weekNameTxtView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlackMainBackground));
                    break;
                }

            }
        }

        /**
         * Uses the row's computed date rather than the request, so labels appear even when there
         * is no schedule; with no label the view is collapsed with GONE and its text cleared.
         */
        private void setLabel(int position) {
            DayLabel dayLabel = DayLabel.getDayLabelByWorkingDate(getDayWorkingDateMillis(position));
            if (dayLabel != null && !TextUtils.isEmpty(dayLabel.getText())) {
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText(dayLabel.getText());
            } else {
                labelTv.setVisibility(View.GONE);
                labelTv.setText("");
            }
        }

        private void setStateDesc(int position) {

            if (weekSchedule == null || weekSchedule.dutyRequestList == null) {
                return;
            }

            DutyRequest dutyRequest = weekSchedule.dutyRequestList.get(position);
            // A missing request for this day hides and clears both the type text and the time
            // range.
            if (dutyRequest == null) {
                stateTv.setText("");
                stateTv.setVisibility(View.GONE);
                descTv.setVisibility(View.GONE);
                descTv.setText("");
                return;
            }
            PublicEnums.WORK_REQUESTS_TYPES requestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(dutyRequest.getRequest_type());
            String timeStr = "";
            String typeNameStr = "";
            // The time range is built when either end is non-zero, and its format follows the
            // profile's 24-hour setting.
            if (dutyRequest.getFrom_time() != 0 || dutyRequest.getUntil_time() != 0) {
                TimeStrUtils.TimeFormat timeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
                timeStr = TimeStrUtils.getTimeFormatStr(itemView.getContext(), dutyRequest.getFrom_time(), timeFormat)
                        + " - " + TimeStrUtils.getTimeFormatStr(itemView.getContext(), dutyRequest.getUntil_time(), timeFormat);

            }


            // Request types not listed here leave typeNameStr empty, which later hides stateTv.
            switch (requestType) {
                case OFFDUTY: {
                    typeNameStr = itemView.getContext().getString(R.string.day_off_lower);
                    break;
                }
                case AUTOMATIC_OFFDUTY: {
                    typeNameStr = itemView.getContext().getString(R.string.day_off_lower);
                    break;
                }

                case ANNUAL_LEAVE: {
                    typeNameStr = itemView.getContext().getString(R.string.annual_leave_lower);
                    break;
                }
                case PART_TIME:
                case AUTOMATIC_PART_TIME: {
                    typeNameStr = itemView.getContext().getString(R.string.time_off_lower);
                    break;
                }
            }

            PublicEnums.WORK_REQUEST_STATUS requestStatus = PublicEnums.WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());
            // Every status falls through to the default block, so all statuses share the text
            // logic below.
            switch (requestStatus) {
                case APPROVED:
                case CONSIDER:
                case PENDING:
                case CANCELED:
                case IGNORED:
                default: {
                    String resultTxt = "";
                    // A NONE status blanks the type text, and annual leave uses its own string
                    // instead of the lowercase type name.
                    if (requestStatus == PublicEnums.WORK_REQUEST_STATUS.NONE) {
                        resultTxt = "";
                    } else if (requestType == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE) {
                        resultTxt = context.getString(R.string.annual_leave);
                    } else if (!TextUtils.isEmpty("")) {
                        resultTxt = String.valueOf(" " +typeNameStr);
                    } else {
                        // Any other status shows the lowercase type name chosen in the switch
                        // above.
                        resultTxt = typeNameStr;
                    }

                    if (resultTxt != null) {
                        typeNameStr = resultTxt;
                    }
                    stateTv.setText(typeNameStr);
                    stateTv.setVisibility(View.VISIBLE);

                    // Empty text hides the state view right after it was made visible, so stale
                    // visibility from a recycled row is also overwritten.
                    if (typeNameStr.isEmpty()){
                        stateTv.setVisibility(View.GONE);
                    }
                    // The time range line appears only when a range was built above; otherwise it
                    // is hidden and cleared.
                    if (!TextUtils.isEmpty(timeStr)) {
                        descTv.setVisibility(View.VISIBLE);
                        descTv.setText(timeStr);
                    } else {
                        descTv.setVisibility(View.GONE);
                        descTv.setText("");

                    }
                    break;
                }

            }
        }

        /**
         * A null request counts as NONE; APPROVED and CONSIDER share one icon, CANCELED and
         * IGNORED share another, and any unlisted status keeps ic_state_none.
         */
        private void setStateImage(int position) {

            if (weekSchedule == null || weekSchedule.dutyRequestList == null) {
                return;
            }

            DutyRequest dutyRequest = weekSchedule.dutyRequestList.get(position);
            PublicEnums.WORK_REQUEST_STATUS requestStatus = dutyRequest == null
                    ? PublicEnums.WORK_REQUEST_STATUS.NONE
                    : PublicEnums.WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());

            int stateImageRes = R.drawable.ic_state_none;

            switch (requestStatus) {
                case APPROVED:
                case CONSIDER: {
                    stateImageRes = R.drawable.ic_state_approved;
                    break;
                }
                case PENDING: {
                    stateImageRes = R.drawable.ic_state_pending;
                    break;
                }
                case CANCELED:
                case IGNORED: {
                    stateImageRes = R.drawable.ic_state_rejected;
                    break;
                }
            }
            this.circleImage.setImageResource(stateImageRes);
            // INVISIBLE keeps the icon's layout space, so hiding the none icon in past weeks does
            // not shift the row's other views.
            circleImage.setVisibility(stateImageRes == R.drawable.ic_state_none && isPastWeek ? View.INVISIBLE : View.VISIBLE);
        }

        private void setReason(int position) {
        }

        /**
         * Both texts come from the same calendar built from startDate plus the row index.
         */
        private void setDayAndMonth(int position) {
            /** Getting the Day - week short name and date month (01/02 etc.) */
            Calendar calendar = getDayWorkingDateCalendar(position);
            String day = CalUtils.getDayOfWeekTwoLetters(itemView.getContext(), calendar);
            String month = CalUtils.getDayOfMonthTwoLetters(itemView.getContext(), calendar);
            /** Setting the textViews */
            setDateTextViews(day, month);
        }

        /**
         * Set the date textViews with the day(-week) short name and the date month
         */
        private void setDateTextViews(String day, String month) {
            // The view named weekNumberTxtView gets the day of month, and weekNameTxtView gets the
            // weekday short name.
            this.weekNumberTxtView.setText(month);
            this.weekNameTxtView.setText(day);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.scheduleRelative: {
                    break;
                }

            }

        }

        /**
         * Calendar.add on DAY_OF_WEEK adds whole days and carries into month and year, so starting
         * on the 30th of a 31-day month, position 3 gives the 2nd of the next month.
         */
        private long getDayWorkingDateMillis(int position) {
            /** Start date Calendar instance */
            Calendar calendar = CalendarUtils.getCalendarForStartDate(startDate);
            /** Add the index of the day in the week to the start date */
            calendar.add(Calendar.DAY_OF_WEEK, position);
            SimpleDateFormat sdf = null;
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            final String dateBoldReadableStr = sdf.format(calendar.getTimeInMillis()).toUpperCase();
            return calendar.getTimeInMillis();
        }

        /**
         * A fresh Calendar is built on every call, so callers may change it without affecting
         * other rows.
         */
        private Calendar getDayWorkingDateCalendar(int position) {
            /** Start date Calendar instance */
            Calendar calendar = CalendarUtils.getCalendarForStartDate(startDate);
            /** Add the index of the day in the week to the start date */
            calendar.add(Calendar.DAY_OF_WEEK, position);
            SimpleDateFormat sdf = null;
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            final String dateBoldReadableStr = sdf.format(calendar.getTimeInMillis()).toUpperCase();

            return calendar;
        }

        /**
         * Locale.US keeps the digits ASCII on any device locale; toUpperCase has no effect here
         * because the pattern yields only digits and dashes.
         */
        private String getDayWorkingDateInYYYY_MM_dd_Format(int position) {
            Calendar calendar = getDayWorkingDateCalendar(position);
            SimpleDateFormat sdf = null;
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return sdf.format(calendar.getTimeInMillis()).toUpperCase();
        }


    }
}
