/*
 * Shows a user's recurring days off as a RecyclerView list with two row kinds: whole-day rows
 * showing only the day name, and part-day rows that also show start and end times.
 * getDaysOffForUserId builds the entries from DayOffModel records, and refresh installs them and
 * redraws the whole list. Each entry's type id goes out through getItemViewType, comes back to
 * onCreateViewHolder to pick a layout and holder, and onBindViewHolder then calls that holder's
 * bindData. All these methods read the same mItems list, so it must match what the RecyclerView
 * was last told.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.RecurringDayOff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RecurringDayOff.RecurringDayOffEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DayOffModel;
import net.obdanor.template.database.MyProfile;

public class RecurringDayOffAdapter extends BaseRecyclerViewAdapter {

    public interface OnRecurringDayOffAdapterListener {
    }

    private OnRecurringDayOffAdapterListener mListener;
    /**
     * Starts as an empty list so getItemCount returns 0 and nothing is drawn before the first
     * refresh.
     */
    private List<RecurringDayOffEntry> mItems = new ArrayList<>();

    public RecurringDayOffAdapter(Context context, IRecyclerViewClickListener recyclerViewClickListener, OnRecurringDayOffAdapterListener listener) {
        super(context, recyclerViewClickListener);
        this.mListener = listener;
    }

    /**
     * Stores the caller's list itself rather than a copy; passing null would make getItemCount
     * throw. notifyDataSetChanged redraws every row, with no per-item diffing.
     */
    public void refresh(List<RecurringDayOffEntry> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so a caller changing it changes what the adapter indexes
     * into.
     */
    public List<RecurringDayOffEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // The header layout is simply the entry's own row layout at that position.
        return mItems.get(headerPosition).getLayoutID();
    }

    @Override
    public boolean isHeader(int position) {
        // Both builder methods give the whole-day layout to whole-day entries only, so every
        // whole-day row counts as a header and every part-day row does not.
        return mItems.get(position).getLayoutID() == R.layout.list_item_recurring_day_off_all_day;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the id produced by getItemViewType, turned back into the entry type here.
        final RecurringDayOffEntry.RecurringDayOffType type = RecurringDayOffEntry.RecurringDayOffType.fromId(viewType);
        switch (type) {
            case RECURRING_DAY_OFF_ALL_DAY:
                return new RecurringDayOffAllDayViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.list_item_recurring_day_off_all_day, parent, false)
                );
            case RECURRING_DAY_OFF_PART_DAY:
                return new RecurringDayOffPartDayViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.list_item_recurring_day_off_part_day, parent, false)
                );
            // Any other type falls back to the whole-day row, which binds only the day name.
            default: {
                return new RecurringDayOffAllDayViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.list_item_recurring_day_off_all_day, parent, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecurringDayOffEntry item = mItems.get(position);

        // The two holders share no bindData in their common base, so the concrete class is
        // checked; a holder of any other class is left unbound.
        if (holder instanceof RecurringDayOffAllDayViewHolder) {
            ((RecurringDayOffAllDayViewHolder) holder).bindData(item, position);
        } else if (holder instanceof RecurringDayOffPartDayViewHolder) {
            ((RecurringDayOffPartDayViewHolder) holder).bindData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned id is what onCreateViewHolder receives as viewType, so the type enum's ids
        // must round-trip through fromId.
        return mItems.get(position).getRecurringDayOffType().getId();
    }

    /**
     * Declared as a non-static inner class so it can pass the adapter's mRecyclerViewListener to
     * every row, giving both row kinds the same click handling.
     */
    private class RecurringDayOffBaseViewHolder extends BaseRecyclerViewHolder {

        public RecurringDayOffBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    public class RecurringDayOffAllDayViewHolder extends RecurringDayOffBaseViewHolder {

        private TextView cardDayTV;

        private RecurringDayOffAllDayViewHolder(View itemView) {
            super(itemView);

            cardDayTV = itemView.findViewById(R.id.cardDayTV);
        }

        public void bindData(RecurringDayOffEntry item, int position) {
            // The day text was already resolved to a display string when the entry was built, so
            // binding only sets it.
            cardDayTV.setText(Util.getEmptyOrWithValueString(item.getDay()));
        }
    }

    public class RecurringDayOffPartDayViewHolder extends RecurringDayOffBaseViewHolder {
        private TextView cardDayTV;
        private TextView partDayTimeStartTV;
        private TextView partDayTimeEndTV;

        private RecurringDayOffPartDayViewHolder(View itemView) {
            super(itemView);

            cardDayTV = itemView.findViewById(R.id.cardDayTV);
            partDayTimeStartTV = itemView.findViewById(R.id.partDayTimeStartTV);
            partDayTimeEndTV = itemView.findViewById(R.id.partDayTimeEndTV);
        }

        /**
         * The time format is read from the profile on every bind, so a change to the 24-hour
         * setting shows on rows bound afterwards. Each stored time string is converted to millis
         * and then formatted, so a stored "16:00" is shown in HH_mm form or in the lower-case
         * am/pm form.
         */
        public void bindData(RecurringDayOffEntry item, int position) {
            final TimeStrUtils.TimeFormat timeFormat;
            if (MyProfile.has24HFormat()) {
                timeFormat = TimeStrUtils.TimeFormat.HH_mm;
            } else {
                timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
            }

            cardDayTV.setText(Util.getEmptyOrWithValueString(item.getDay()));
            partDayTimeStartTV.setText(TimeStrUtils.getTimeFormatStr(itemView.getContext(),
                    TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(item.getPartDayStartTime())), timeFormat));
            partDayTimeEndTV.setText(TimeStrUtils.getTimeFormatStr(itemView.getContext(),
                    TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(item.getPartDayEndTime())), timeFormat));
        }
    }

    // DATA
    public static List<RecurringDayOffEntry> getDaysOffForUserId(Context context, Long userId) {
        // A null or -1 user id returns the empty list without querying the database.
        List<RecurringDayOffEntry> itemList = new ArrayList<>();
        if (userId == null || userId == -1L) {
            return itemList;
        }

        List<DayOffModel> dayOffModelList = DayOffModel.getDayOfForSpecificUserById(userId);
        // A null or empty query result also yields an empty list.
        if (dayOffModelList != null && dayOffModelList.size() > 0) {
            for (DayOffModel item : dayOffModelList) {
                // A record is part-day only when both from and until times are non-empty; for
                // example from "09:00" with an empty until time becomes a whole-day entry and its
                // start time is dropped.
                if ((TextUtils.isEmpty(item.getFrom_time()) || TextUtils.isEmpty(item.getUntil_time()))) {
                    RecurringDayOffEntry entry = new RecurringDayOffEntry(item, DayOffModel.class, RecurringDayOffEntry.RecurringDayOffType.RECURRING_DAY_OFF_ALL_DAY);
                    entry.setLayoutIdWithHolder(R.layout.list_item_recurring_day_off_all_day, RecurringDayOffAllDayViewHolder.class);
                    // The day id is mapped through PublicEnums.DAY to a string resource, so the
                    // day name follows the device language; the enum itself is kept too for code
                    // that needs the day rather than its label.
                    entry.setDay(context.getString(PublicEnums.DAY.fromId(item.getDayOffId()).getKeyRes()));
                    entry.setDayEnum(PublicEnums.DAY.fromId(item.getDayOffId()));
                    itemList.add(entry);
                } else {
                    // Raw time strings are stored unformatted; conversion to the display format
                    // happens in RecurringDayOffPartDayViewHolder.bindData.
                    RecurringDayOffEntry entry = new RecurringDayOffEntry(item, DayOffModel.class, RecurringDayOffEntry.RecurringDayOffType.RECURRING_DAY_OFF_PART_DAY);
                    entry.setLayoutIdWithHolder(R.layout.list_item_recurring_day_off_part_day, RecurringDayOffPartDayViewHolder.class);
                    entry.setDay(context.getString(PublicEnums.DAY.fromId(item.getDayOffId()).getKeyRes()));
                    entry.setDayEnum(PublicEnums.DAY.fromId(item.getDayOffId()));
                    entry.setPartDayStartTime(item.getFrom_time());
                    entry.setPartDayEndTime(item.getUntil_time());
                    itemList.add(entry);
                }
            }
        }

        return itemList;
    }

    /**
     * Builds ten entries alternating by index: even i gives a whole-day entry and odd i a part-day
     * entry from 12:00 to 16:00, so five of each, starting with whole-day. Each entry wraps an
     * empty String in place of a DayOffModel, and the day name is a fixed English "Monday" rather
     * than a resource.
     */
    public static List<RecurringDayOffEntry> getDummyData() {
        List<RecurringDayOffEntry> items = new ArrayList<>();
        RecurringDayOffEntry entry;
        for (int i = 0; i < 10; i++) {
            if (i % 2 == 0) {
                entry = new RecurringDayOffEntry("", String.class, RecurringDayOffEntry.RecurringDayOffType.RECURRING_DAY_OFF_ALL_DAY);
                entry.setLayoutIdWithHolder(R.layout.list_item_recurring_day_off_all_day, RecurringDayOffAllDayViewHolder.class);
                entry.setDay("Monday");
                items.add(entry);
            } else {
                entry = new RecurringDayOffEntry("", String.class, RecurringDayOffEntry.RecurringDayOffType.RECURRING_DAY_OFF_PART_DAY);
                entry.setLayoutIdWithHolder(R.layout.list_item_recurring_day_off_part_day, RecurringDayOffPartDayViewHolder.class);
                entry.setDay("Monday");
                entry.setPartDayStartTime("12:00");
                entry.setPartDayEndTime("16:00");
                items.add(entry);
            }
        }
        return items;
    }
}
