/*
 * Renders a list of ChooserDayShiftEntry items as rows for choosing what a day holds: a shift, a
 * day off, annual leave, or an add-shift slot. getItemViewType reports each entry's DayShiftType
 * id, onCreateViewHolder turns that id back into a type and inflates the matching layout and
 * holder, and onBindViewHolder picks the bind method by the holder's class. Every holder hands the
 * adapter's mRecyclerViewListener to BaseRecyclerViewHolder, and the edit and delete buttons on
 * selected rows forward their taps to that base holder's onClick. The whole list is swapped
 * through refresh. Shift and part-time hours are formatted from MyProfile.has24HFormat at each
 * bind.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ChooserDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

import static app.blend.corelib.Common.Util.getEmptyOrWithValueString;
import static blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils.getTimeFormatStr;

public class ScheduleChooserDayShiftsAdapter extends BaseRecyclerViewAdapter {
    /**
     * Starts as an empty list, so getItemCount returns 0 and nothing is drawn before the first
     * refresh.
     */
    private List<ChooserDayShiftEntry> mItems = new ArrayList<>();
    private OnScheduleChooserDayShiftsAdapterListener mListener;

    /**
     * Callback type taken by the constructor; it declares no methods.
     */
    public interface OnScheduleChooserDayShiftsAdapterListener {
    }

    public ScheduleChooserDayShiftsAdapter(
            Context context, IRecyclerViewClickListener recyclerViewListener,
            OnScheduleChooserDayShiftsAdapterListener scheduleChooserDayShiftsAdapterListener) {
        super(context, recyclerViewListener);
        this.mListener = scheduleChooserDayShiftsAdapterListener;
    }

    // Replaces the items and redraws the list
    public void refresh(List<ChooserDayShiftEntry> newItems) {
        // Stores the caller's list itself, not a copy, and getItems returns that same object;
        // newItems must not be null because getItemCount calls size on it.
        mItems = newItems;
        // Rebinds every row, because the adapter cannot tell which entries changed between the old
        // list and the new one.
        notifyDataSetChanged();
    }

    public List<ChooserDayShiftEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int position) {
        // Each entry carries its own layout resource id, and that id is what this adapter reports
        // as the header layout for the position.
        return mItems.get(position).getLayoutID();
    }

    @Override
    public boolean isHeader(int position) {
        // Only entries using the selected day-shift layout count as headers; selected day-off,
        // day-off, plain shift and add-shift rows all return false.
        return mItems.get(position).getLayoutID() ==
                R.layout.list_item_chooser_day_shift_selected;
    }

    /**
     * typeId is the value getItemViewType returned for some position, so fromId maps it back to
     * the same DayShiftType that entry has.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeId) {
        ChooserDayShiftEntry.DayShiftType type = ChooserDayShiftEntry.DayShiftType.fromId(typeId);
        switch (type) {
            case SELECTED_DAY_SHIFT:
                return new ChooserDayShiftSelectedViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_chooser_day_shift_selected, viewGroup, false));
            case SELECTED_DAY_OFF:
                return new ChooserDayOffSelectedViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_chooser_day_off_selected, viewGroup, false));
            case DAY_OFF:
                return new ChooserDayOffViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_chooser_day_off, viewGroup, false));
            case DAY_SHIFT:
                return new ChooserDayShiftViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_chooser_day_shift, viewGroup, false));
            case ADD_SHIFT:
                return new ChooserAddShiftViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_chooser_add_shift, viewGroup, false));
            // Annual leave reuses the day-off layout and holder; ChooserDayOffViewHolder tells the
            // two apart by the entry's DayShiftType when binding.
            case ANNUAL_LEAVE:
                return new ChooserDayOffViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_chooser_day_off, viewGroup, false));
            // Any type without its own case falls back to the selected-shift row.
            default:
                return new ChooserDayShiftSelectedViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_chooser_day_shift_selected, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder classes all extend ChooserDayBaseViewHolder directly and none extends
        // another, so the order of these instanceof checks does not change which bindData runs.
        ChooserDayShiftEntry entry = mItems.get(position);
        if (viewHolder instanceof ChooserDayShiftSelectedViewHolder) {
            ((ChooserDayShiftSelectedViewHolder) viewHolder).bindData(entry, position);
        } else if (viewHolder instanceof ChooserDayOffViewHolder) {
            ((ChooserDayOffViewHolder) viewHolder).bindData(entry, position);
        } else if (viewHolder instanceof ChooserDayOffSelectedViewHolder) {
            ((ChooserDayOffSelectedViewHolder) viewHolder).bindData(entry, position);
        } else if (viewHolder instanceof ChooserDayShiftViewHolder) {
            ((ChooserDayShiftViewHolder) viewHolder).bindData(entry, position);
        } else if (viewHolder instanceof ChooserAddShiftViewHolder) {
            ((ChooserAddShiftViewHolder) viewHolder).bindData(entry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the DayShiftType id as the view type means RecyclerView only recycles a holder
        // into rows of the same type, which is what lets onBindViewHolder cast by class.
        return mItems.get(position).getDayShiftType().getId();
    }

    /**
     * An inner class, so each holder can read the adapter's mRecyclerViewListener and passes it to
     * BaseRecyclerViewHolder; every row type below shares this wiring.
     */
    private class ChooserDayBaseViewHolder extends BaseRecyclerViewHolder {
        public ChooserDayBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    /**
     * Row for a chosen shift: name, main hours, optional split hours, plus edit and delete
     * buttons.
     */
    public class ChooserDayShiftSelectedViewHolder extends ChooserDayBaseViewHolder {
        private TextView shift_name_selected, shift_hours_selected, shift_split_hours_selected;
        private RelativeLayout editRL, deleteRL;

        public ChooserDayShiftSelectedViewHolder(@NonNull View itemView) {
            super(itemView);

            // Subviews
            shift_name_selected = itemView.findViewById(R.id.shift_name_selected);
            shift_hours_selected = itemView.findViewById(R.id.shift_hours_selected);
            shift_split_hours_selected = itemView.findViewById(R.id.shift_split_hours_selected);
            editRL = itemView.findViewById(R.id.editRL);
            deleteRL = itemView.findViewById(R.id.deleteRL);

            // Listeners
            editRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An anonymous listener reaches the holder's inherited onClick only through
                    // the ChooserDayShiftSelectedViewHolder.super qualifier; the button view, not
                    // the whole row, is what gets passed on.
                    ChooserDayShiftSelectedViewHolder.super.onClick(v);
                }
            });
            deleteRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooserDayShiftSelectedViewHolder.super.onClick(v);
                }
            });
        }

        /**
         * entry.getData() must hold a DayShift for this row type, or the cast throws
         * ClassCastException; the time format is read at every bind, so a changed profile setting
         * shows on the next rebind.
         */
        public void bindData(ChooserDayShiftEntry entry, int position) {
            // Get data
            DayShift dayShiftData = (DayShift) entry.getData();
            boolean in24HoursFormat = MyProfile.has24HFormat();
            TimeStrUtils.TimeFormat timeFormat = in24HoursFormat?
                    TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;

            // Set shift name and hours
            shift_name_selected.setText(getEmptyOrWithValueString(dayShiftData.getShift_name()));
            // Each end is converted by TimeUtils.getTimeMillisFromString, formatted by
            // getTimeFormatStr, and joined with " - "; replaceAll then drops every literal dot in
            // the joined text, so for example "9:00 a.m. - 5:00 p.m." would become "9:00 am - 5:00
            // pm".
            shift_hours_selected.setText((getTimeFormatStr(
                 itemView.getContext(),
                 TimeUtils.getTimeMillisFromString(
                         getEmptyOrWithValueString(dayShiftData.getStart_time())),
                         timeFormat) + " - " +
                getTimeFormatStr(
                        itemView.getContext(),
                        TimeUtils.getTimeMillisFromString(
                                getEmptyOrWithValueString(dayShiftData.getEnd_time())),
                                timeFormat)).replaceAll("\\.", ""));
            // The split range is always built the same way, even when the shift has no split
            // times; the visibility line below decides whether it is shown.
            shift_split_hours_selected.setText((getTimeFormatStr(
                    itemView.getContext(),
                    TimeUtils.getTimeMillisFromString(
                            getEmptyOrWithValueString(dayShiftData.getStart_time_split())),
                    timeFormat) + " - " +
                    getTimeFormatStr(
                            itemView.getContext(),
                            TimeUtils.getTimeMillisFromString(
                                    getEmptyOrWithValueString(dayShiftData.getEnd_time_split())),
                            timeFormat)).replaceAll("\\.", ""));
            // Hidden when either split time is null or empty, since TextUtils.isEmpty treats null
            // as empty; both must be present for the split line to appear.
            shift_split_hours_selected.setVisibility(
                    TextUtils.isEmpty(dayShiftData.getStart_time_split()) ||
                            TextUtils.isEmpty(dayShiftData.getEnd_time_split()) ?
                            View.GONE : View.VISIBLE);
            // 24-hour text uses 11sp and 12-hour text uses 8sp, and the split line gets the same
            // size.
            shift_hours_selected.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, in24HoursFormat ? 11: 8);
            shift_split_hours_selected.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, in24HoursFormat ? 11: 8);
        }
    }

    /**
     * Row for a chosen day off, with edit and delete buttons and an overlay view whose visibility
     * follows the edit button's.
     */
    public class ChooserDayOffSelectedViewHolder extends ChooserDayBaseViewHolder {
        private TextView day_off_title, part_time_hours;
        private RelativeLayout editRL, deleteRL;
        private View transparentView;

        public ChooserDayOffSelectedViewHolder(@NonNull View itemView) {
            super(itemView);

            // Subviews
            day_off_title = itemView.findViewById(R.id.day_off_title);
            part_time_hours = itemView.findViewById(R.id.part_time_hours);
            editRL = itemView.findViewById(R.id.editRL);
            deleteRL = itemView.findViewById(R.id.deleteRL);
            transparentView = itemView.findViewById(R.id.transparent_view);

            // Listeners
            editRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same forwarding as the selected-shift row: the tapped button goes to the
                    // base holder's onClick.
                    ChooserDayOffSelectedViewHolder.super.onClick(v);
                }
            });
            deleteRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooserDayOffSelectedViewHolder.super.onClick(v);
                }
            });
        }

        /**
         * Reads the duty request from entry.getDutyRequestEntry(), not from getData(), unlike the
         * shift rows.
         */
        public void bindData(ChooserDayShiftEntry entry, int position) {
            day_off_title.setText(
                    ScheduleUtils.getDayOffWordingStringInEmployeeView(
                            itemView.getContext(), entry.getDutyRequestEntry()));
            // Part-time hours and edit visibility are both reset at every bind, so a recycled row
            // never keeps the state of the entry it showed before.
            setPartTimeHours(entry.getDutyRequestEntry());
            setEditRLVisibility(entry.getDutyRequestEntry());
        }

        /**
         * Shows a from–until range only when ScheduleUtils.hasPartTimeOff says the request covers
         * part of the day; otherwise the text is set to "" and the view is hidden.
         */
        private void setPartTimeHours(DutyRequestEntry dutyRequestData) {
            // Get data
            boolean isPartTime =
                    ScheduleUtils.hasPartTimeOff(itemView.getContext(), dutyRequestData);
            boolean in24HoursFormat = MyProfile.has24HFormat();
            TimeStrUtils.TimeFormat timeFormat =
                    in24HoursFormat ?
                            TimeStrUtils.TimeFormat.HH_mm :
                            TimeStrUtils.TimeFormat.hh_mma_lower;

            // Set hours and visibility
            part_time_hours.setText(isPartTime ?
                    getTimeFormatStr(
                        itemView.getContext(),
                        TimeUtils.getTimeMillisFromString(
                                dutyRequestData.getFrom_time_string() + ""),
                                timeFormat) +
                        " - " + getTimeFormatStr(
                            itemView.getContext(),
                            TimeUtils.getTimeMillisFromString(
                                    dutyRequestData.getUntil_time_string() + ""),
                                    timeFormat) : "");
            // Hidden for full-day requests, so the empty text set above never takes up space.
            part_time_hours.setVisibility(isPartTime ? View.VISIBLE : View.GONE);
            part_time_hours.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, in24HoursFormat ? 11: 8);
        }

        /**
         * The edit button and the overlay use the same test, so they are always shown or hidden
         * together.
         */
        private void setEditRLVisibility(DutyRequestEntry data) {
            boolean isRequest = ScheduleUtils.isARequest(data);
            boolean dataCannotUpdated =
                    data.getDutyRequestType() ==
                            DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_ANNUAL_LEAVE;

            // Shown when the data is a request or is approved annual leave; for example an
            // approved annual leave that is not a request still shows both, and a non-request of
            // any other type hides both.
            editRL.setVisibility(isRequest || dataCannotUpdated ?
                    View.VISIBLE : View.GONE);
            transparentView.setVisibility(isRequest || dataCannotUpdated ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Plain day-off row with a title and an optional description; it is used for both DAY_OFF and
     * ANNUAL_LEAVE entries.
     */
    public class ChooserDayOffViewHolder extends ChooserDayBaseViewHolder {
        private TextView day_off_title, day_off_desc;

        public ChooserDayOffViewHolder(@NonNull View itemView) {
            super(itemView);

            // Subviews
            day_off_title = itemView.findViewById(R.id.day_off_title);
            day_off_desc = itemView.findViewById(R.id.day_off_desc);
        }

        public void bindData(ChooserDayShiftEntry entry, int position) {
            User user = entry.getUser();
            // DAY_OFF and every type without its own case get the same title with the description
            // hidden; only ANNUAL_LEAVE shows the description.
            switch (entry.getDayShiftType()) {
                case DAY_OFF:
                    day_off_title.setText(
                            itemView.getContext().getString(R.string.day_off_with_new_line));
                    day_off_desc.setVisibility(View.GONE);
                    day_off_desc.setText("");
                    break;
                case ANNUAL_LEAVE:
                    day_off_title.setText(
                            itemView.getContext().getString(R.string.approved_annual_leave));
                    day_off_desc.setVisibility(View.VISIBLE);
                    // Cleared before the user check so that, when getUser() is null, a recycled
                    // row does not keep the previous entry's description.
                    day_off_desc.setText("");
                    if (user != null) {
                        // Taken days come from the entry and the total from the user; with 5 taken
                        // out of 25 the text is "5/25", a line break, then the days-taken string.
                        int daysTaken = entry.getUserYearVacationTakenDays();
                        int allDays = user.getVacation_total_days();
                        day_off_desc.setText(String.valueOf(
                                daysTaken + "/" + allDays + "\n" +
                                        itemView.getContext().getString(R.string.days_taken)));
                    }
                    break;
                default:
                    day_off_title.setText(
                            itemView.getContext().getString(R.string.day_off_with_new_line));
                    day_off_desc.setVisibility(View.GONE);
                    day_off_desc.setText("");
                    break;
            }
        }
    }

    /**
     * Unselected shift row, with a top banner that can be shown above the card.
     */
    public class ChooserDayShiftViewHolder extends ChooserDayBaseViewHolder {
        private RelativeLayout card_top_title_relative;
        private TextView shift_name, shift_hours, shift_split_hours, top_title;

        public ChooserDayShiftViewHolder(@NonNull View itemView) {
            super(itemView);

            card_top_title_relative = itemView.findViewById(R.id.card_top_title_relative);
            shift_name = itemView.findViewById(R.id.shift_name);
            shift_hours = itemView.findViewById(R.id.shift_hours);
            shift_split_hours = itemView.findViewById(R.id.shift_split_hours);
            top_title = itemView.findViewById(R.id.top_title);
        }

        public void bindData(ChooserDayShiftEntry entry, int position) {
            // Get data
            DayShift dayShiftData = (DayShift) entry.getData();
            boolean in24HoursFormat = MyProfile.has24HFormat();
            TimeStrUtils.TimeFormat timeFormat = in24HoursFormat?
                    TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;

            // Set shift name and hours
            shift_name.setText(getEmptyOrWithValueString(dayShiftData.getShift_name()));
            // The name colour is set to white at every bind rather than relying on the layout.
            shift_name.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            shift_hours.setText((getTimeFormatStr(
                    itemView.getContext(),
                    TimeUtils.getTimeMillisFromString(
                            getEmptyOrWithValueString(dayShiftData.getStart_time())),
                    timeFormat) + " - " +
                    getTimeFormatStr(
                            itemView.getContext(),
                            TimeUtils.getTimeMillisFromString(
                                    getEmptyOrWithValueString(dayShiftData.getEnd_time())),
                            timeFormat)).replaceAll("\\.", ""));
            // Built exactly like the selected row's split line: both ends formatted, joined with "
            // - ", dots removed.
            shift_split_hours.setText((getTimeFormatStr(
                    itemView.getContext(),
                    TimeUtils.getTimeMillisFromString(
                            getEmptyOrWithValueString(dayShiftData.getStart_time_split())),
                    timeFormat) + " - " +
                    getTimeFormatStr(
                            itemView.getContext(),
                            TimeUtils.getTimeMillisFromString(
                                    getEmptyOrWithValueString(dayShiftData.getEnd_time_split())),
                            timeFormat)).replaceAll("\\.", ""));
            // Same rule as the selected row: the split line is hidden when either split time is
            // null or empty.
            shift_split_hours.setVisibility(
                    TextUtils.isEmpty(dayShiftData.getStart_time_split()) ||
                            TextUtils.isEmpty(dayShiftData.getEnd_time_split()) ?
                            View.GONE : View.VISIBLE);
            shift_hours.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, in24HoursFormat ? 11: 8);
            shift_split_hours.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, in24HoursFormat ? 11: 8);

            // Which flag drives the banner depends on the mode: in shift-requirements editing it
            // follows isButtonPublishClicked, otherwise it follows isUnderStaff; for example an
            // understaffed entry in editing mode shows no banner until publish is clicked.
            if (entry.isInEditShiftRequirements()) {
                card_top_title_relative.setVisibility(
                        entry.isButtonPublishClicked() ? View.VISIBLE : View.GONE);
            } else {
                card_top_title_relative.setVisibility(
                        entry.isUnderStaff() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Add-shift row: only the inflated layout and the base holder's click wiring, with nothing
     * bound from the entry.
     */
    public class ChooserAddShiftViewHolder extends ChooserDayBaseViewHolder {

        public ChooserAddShiftViewHolder(@NonNull View itemView) {
            super(itemView);

        }

        public void bindData(ChooserDayShiftEntry entry, int position) {

        }
    }
}
