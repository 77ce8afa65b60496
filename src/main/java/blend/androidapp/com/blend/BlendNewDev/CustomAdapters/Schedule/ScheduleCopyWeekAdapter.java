/*
 * Shows weeks of published schedules as selectable rows for copying a schedule. Every entry,
 * whatever its type id, is drawn with the same copy-week layout and ScheduleCopyWeekViewHolder.
 * Each row shows the week's date range from the entry's BlendResLatestPublishedSchedule and is
 * styled by the entry's selected flag. Taps reach the mRecyclerViewListener handed to
 * BaseRecyclerViewHolder. The list is replaced wholesale through refresh.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendResLatestPublishedSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.CopyScheduleWeek.CopyScheduleWeekEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import static app.blend.corelib.Common.Util.getEmptyOrWithValueString;

public class ScheduleCopyWeekAdapter extends BaseRecyclerViewAdapter {
    /**
     * Empty until the first refresh; refresh keeps the caller's list rather than a copy, and
     * getItems returns that same list.
     */
    private List<CopyScheduleWeekEntry> mItems = new ArrayList<>();
    private OnScheduleCopyWeekAdapterListener mListener;

    public interface OnScheduleCopyWeekAdapterListener {
    }

    public ScheduleCopyWeekAdapter(
            Context context, IRecyclerViewClickListener recyclerViewListener,
            OnScheduleCopyWeekAdapterListener scheduleCopyWeekAdapterListener) {
        super(context, recyclerViewListener);
        this.mListener = scheduleCopyWeekAdapterListener;
    }

    // Replaces the items and redraws the list
    public void refresh(List<CopyScheduleWeekEntry> newItems) {
        mItems = newItems;
        // Rebinds every row, which is how a changed selection flag on any entry gets redrawn.
        notifyDataSetChanged();
    }

    public List<CopyScheduleWeekEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    @Override
    public boolean isHeader(int position) {
        // True for any entry whose layout is the copy-week row, so every entry built with that
        // layout counts as a header.
        return mItems.get(position).getLayoutID() ==
                R.layout.list_item_schedule_copy_week;
    }

    /**
     * Both the Week case and the default inflate the same row, so any type id yields a
     * ScheduleCopyWeekViewHolder.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeId) {
        CopyScheduleWeekEntry.CopyScheduleWeekType type = CopyScheduleWeekEntry.CopyScheduleWeekType.fromId(typeId);
        switch (type) {
            case Week:
                return new ScheduleCopyWeekViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_schedule_copy_week, viewGroup, false));
            default:
                return new ScheduleCopyWeekViewHolder(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_schedule_copy_week, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CopyScheduleWeekEntry entry = mItems.get(position);
        if (viewHolder instanceof ScheduleCopyWeekViewHolder) {
            ((ScheduleCopyWeekViewHolder) viewHolder).bindData(entry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type id goes to RecyclerView as the view type and comes back to onCreateViewHolder
        // as typeId.
        return mItems.get(position).getCopyScheduleWeekType().getId();
    }

    /**
     * Inner class, so it can pass the adapter's mRecyclerViewListener to BaseRecyclerViewHolder
     * for row taps.
     */
    private class CopyScheduleBaseViewHolder extends BaseRecyclerViewHolder {
        public CopyScheduleBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    public class ScheduleCopyWeekViewHolder extends CopyScheduleBaseViewHolder {
        private RelativeLayout scheduleWeekRL;
        private TextView scheduleWeekTV;

        public ScheduleCopyWeekViewHolder(@NonNull View itemView) {
            super(itemView);

            // Subviews
            scheduleWeekRL = itemView.findViewById(R.id.scheduleWeekRL);
            scheduleWeekTV = itemView.findViewById(R.id.scheduleWeekTV);
        }

        public void bindData(CopyScheduleWeekEntry entry, int position) {
            // getData() must hold a BlendResLatestPublishedSchedule, or the cast throws
            // ClassCastException.
            BlendResLatestPublishedSchedule entryData = (BlendResLatestPublishedSchedule) entry.getData();

            setScheduleWeekText(entryData);
            setCardBackgroundColor(entry);
        }

        /**
         * The week label is built by CalendarUtils from the raw start and end date strings stored
         * on the schedule.
         */
        private void setScheduleWeekText(BlendResLatestPublishedSchedule entryData) {
            String startDateDB = entryData.getStart_date();
            String endDateDB = entryData.getEnd_date();

            // Get both dates as string
            String jobSpecDateRangeString =
                    CalendarUtils.getDatesRangeInCopySchedule(itemView.getContext(), startDateDB, endDateDB);

            // Set the string text
            scheduleWeekTV.setText(getEmptyOrWithValueString(jobSpecDateRangeString));
        }

        private void setCardBackgroundColor(CopyScheduleWeekEntry entry) {
            // Both branches set the background and the text colour, so a recycled row always drops
            // the look of the entry it showed before; selected rows get a filled light-green oval
            // with black text, others a black-stroked oval with white text.
            if (entry.isSelected()) {
                scheduleWeekRL.setBackgroundResource(R.drawable.bg_oval_fill_light_green);
                scheduleWeekTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            } else {
                scheduleWeekRL.setBackgroundResource(R.drawable.bg_oval_fill_black_stroke_1dp);
                scheduleWeekTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            }
        }
    }
}
