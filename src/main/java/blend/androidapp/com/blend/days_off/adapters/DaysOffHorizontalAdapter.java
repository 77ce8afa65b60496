/*
 * Shows a horizontal list of days off, one row per entry, with a short lowercase day name and, for
 * partial days, a from–until time range in the profile's 12- or 24-hour style. Callers pass ready
 * DayOffEnumModel items to refreshData, or raw DayOffModel records to refresh, which converts each
 * record and then calls refreshData. The adapter also keeps the RecyclerView given to its
 * constructor so callers can hide or show the whole list.
 */
package blend.androidapp.com.blend.days_off.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.DayOffEnumModel;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DayOffModel;
import net.obdanor.template.database.MyProfile;

public class DaysOffHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean isManager;
    private OnDayOffHorizontalListener onDayOffHorizontalListener;
    private Long userId = -1l;
    /**
     * The adapter owns this list. refreshData copies entries into it instead of keeping the
     * caller's list, so later changes to the caller's list do not reach the rows until the next
     * refresh.
     */
    private List<DayOffEnumModel> dayOffEnumModelList = new ArrayList<>();

    public DaysOffHorizontalAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void initListenerHorizontalAdapter(OnDayOffHorizontalListener onDayOffHorizontalListener) {
        this.onDayOffHorizontalListener = onDayOffHorizontalListener;
    }

    /**
     * Clearing and then adding keeps the same list instance. notifyDataSetChanged redraws every
     * row because no per-item diff is computed.
     */
    public void refreshData(List<DayOffEnumModel> dayOffEnumModelList) {
        this.dayOffEnumModelList.clear();
        this.dayOffEnumModelList.addAll(dayOffEnumModelList);
        notifyDataSetChanged();
    }

    /**
     * A null or empty input gives an empty list, which clears the display. Each record's day-off
     * id is used twice: once to pick the DAY enum and once to look up the shift flag and calendar
     * day. The from and until times are copied as strings.
     */
    public void refresh(List<DayOffModel> dayOffList) {
        List<DayOffEnumModel> dayOffModels = new ArrayList<>();
        if (dayOffList != null && dayOffList.size() > 0) {
            for (DayOffModel dayOffModel : dayOffList) {
                PublicEnums.DAY dayOffEnum = PublicEnums.DAY.fromId(dayOffModel.getDayOffId());
                DayOffEnumModel day_off = new DayOffEnumModel(dayOffEnum, DayOffEnumModel.getDaysOffShift(dayOffModel.getDayOffId()), dayOffModel.getFrom_time(), dayOffModel.getUntil_time());
                dayOffModels.add(day_off);
            }
        }
        refreshData(dayOffModels);
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Package-private and set only by the constructor. The two visibility methods below do nothing
     * if it is null.
     */
    RecyclerView recyclerView;

    public void disableRecyclerView() {
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
    }

    public void enableRecyclerView() {
        if (recyclerView != null)
            recyclerView.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaysOffViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_horizontal_role_, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DaysOffViewHolder daysOffViewHolder = (DaysOffViewHolder) holder;
        // RecyclerView only asks for positions below getItemCount, which is the size of this list.
        DayOffEnumModel dayOffEnumModel = dayOffEnumModelList.get(position);
        daysOffViewHolder.bindData(dayOffEnumModel);
    }

    @Override
    public int getItemCount() {
        return dayOffEnumModelList.size();
    }

    private class DaysOffViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView dayText;
        private ImageView clearImageView;
        private LinearLayout linearLayout;

        public DaysOffViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.roleText);
            clearImageView = itemView.findViewById(R.id.clearImageView);
            linearLayout = itemView.findViewById(R.id.parent);
        }

        private void bindData(DayOffEnumModel dayOffEnumModel) {
            clearImageView.setVisibility(isManager ? View.GONE : View.GONE);
            clearImageView.setOnClickListener(isManager ? null : null);
            PublicEnums.DAY dayOffEnum = dayOffEnumModel.day;
            // The label comes from dayCalendar, not from the day enum read on the line above.
            String dayName = CalUtils.getDayOfWeekFormat_EEE_Lower(itemView.getContext(), dayOffEnumModel.dayCalendar);
            // The profile's 24-hour setting picks HH_mm. Otherwise the lowercase 12-hour hh_mma
            // format is used, and the same format applies to both ends of the range.
            TimeStrUtils.TimeFormat timeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
            // For a partial day each time string is converted to milliseconds and formatted,
            // giving text shaped like "day from - until". A full day shows only the day name.
            if (dayOffEnumModel.isPartDayOff) {
                String from_time = dayOffEnumModel.fromTime;
                String until_time = dayOffEnumModel.untilTime;
                dayName += " " +
                        TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(from_time), timeFormat) +
                        " - " + TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(until_time), timeFormat)
                ;
            }
            dayText.setText(dayName);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Callback type stored by initListenerHorizontalAdapter.
     */
    public interface OnDayOffHorizontalListener {
        public void onRemoveAndUpdateList();
    }
}
