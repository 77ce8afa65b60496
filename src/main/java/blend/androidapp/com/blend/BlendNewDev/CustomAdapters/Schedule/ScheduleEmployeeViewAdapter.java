/*
 * Renders a schedule grid as a RecyclerView list of mixed rows: employee category labels, employee
 * cards with weekly hours, shift cards, day-off cards, blank placeholders, stats headers and
 * separators, and per-day and all-days totals for hours, labour cost, projected sales and labour
 * cost target percentage. A caller hands over a list of EmployeeViewEntry through refresh.
 * getItemViewType turns each entry's EmployeeViewType into an int id, onCreateViewHolder maps that
 * id back to a layout and holder class, and onBindViewHolder passes the entry's payload to that
 * holder's bindData. The extras map and the static ScheduleActivity.employeeViewTimesFontSizeDp
 * are shared by every shift card and control a one-time search for the font size that fits the
 * shift time text.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendFontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.DeviceUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.StringUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnEmployeeViewListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.EmployeeCategoryViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.EmployeeEmptyViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.EmployeeViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftEmptyViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.StatsHeaderViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.StatsSeparatorViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.TotalDayHoursViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.TotalDayLabourCostsTargetViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.TotalDayLabourCostsViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.TotalDayProjectedSalesViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.uxcam.UXCam;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

/**
 * One adapter serves every row kind, so each entry's view type id must be one that
 * EmployeeViewType.fromId maps to a layout. Its payload must also be the entry class that the
 * matching holder expects, or the row is never bound.
 */
public class ScheduleEmployeeViewAdapter extends BaseRecyclerViewAdapter {

    /**
     * Kept only so that shift holders can check whether the hosting activity implements
     * OnEmployeeViewListener and route labour cost clicks to it.
     */
    private final Activity mActivity;
    /**
     * Holds the very list passed to refresh, not a copy, so a caller that edits that list later
     * changes what positions resolve to here.
     */
    private List<EmployeeViewEntry> mItems;
    /**
     * Free-form store shared by all holders. The only key this adapter reads or writes is
     * "hasStartedFindingBestFontSize", which gates the font size search in shift cards.
     */
    private HashMap<String,Object> extrasMap = new HashMap<>();
    private OnScheduleEmployeeViewAdapterListener mListener;

    /**
     * The app context and click listener go to BaseRecyclerViewAdapter. Each holder later passes
     * the base field mRecyclerViewListener on to BaseRecyclerViewHolder.
     */
    public ScheduleEmployeeViewAdapter(Activity mActivity, Context appContext, IRecyclerViewClickListener recyclerViewListener,
                                       OnScheduleEmployeeViewAdapterListener listener) {
        super(appContext, recyclerViewListener);
        this.mActivity=mActivity;
        mItems = new ArrayList<>();
        this.mListener=listener;
        // Starts with no keys, so the font flag reads as null until a caller sets it. Shift cards
        // start the font search only when the flag is exactly Boolean false, so a caller must
        // store false first to enable it.
        this.extrasMap = new HashMap<>();
    }

    /**
     * Declares no callbacks. Shift labour cost clicks go through OnEmployeeViewListener on the
     * activity instead.
     */
    public interface OnScheduleEmployeeViewAdapterListener {
    }

    /**
     * Re-creates the map if it was cleared to null, and overwrites any earlier value under the
     * same key.
     */
    public void setExtrasMapKeyValuePair(String key, Object value){
        if(extrasMap==null){
            extrasMap=new HashMap<>();
        }
        extrasMap.put(key,value);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value, so callers
     * cannot tell the two apart.
     */
    public Object getExtrasValueByKey(String key){
        if(extrasMap!=null && extrasMap.containsKey(key)){
            return extrasMap.get(key);
        }
        return null;
    }

    /**
     * Replaces the whole list by reference and rebinds every visible row through
     * notifyDataSetChanged. No item animations run, and a null list would fail in getItemCount.
     */
    public void refresh(List<EmployeeViewEntry> entries) {
        mItems = entries;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list. Changes made to it without a refresh call are not shown
     * until the next rebind.
     */
    public List<EmployeeViewEntry> getItems() {
        return mItems;
    }

    /**
     * Uses each entry's own layout resource id as its header layout. The position must be inside
     * mItems.
     */
    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    /**
     * Only rows using the employee-empty placeholder layout count as headers. Every other layout,
     * including category rows, returns false.
     */
    @Override
    public boolean isHeader(int position) {
        return mItems.get(position).getLayoutID() == R.layout.list_item_grid_empview_employee_empty;
    }

    /**
     * viewType is the id from getItemViewType, turned back into an enum case. Each case inflates
     * the layout with the same name with attachToRoot false, because RecyclerView attaches item
     * views itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (EmployeeViewEntry.EmployeeViewType.fromId(viewType)) {
            case list_item_grid_empview_employee_category:
                return new GridEmpViewEmployeeCategoryViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_employee_category, viewGroup, false));
            case list_item_grid_empview_employee:
                return new GridEmpViewEmployeeViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_employee, viewGroup, false));
            case list_item_grid_empview_employee_empty:
                return new GridEmpViewEmployeeEmptyViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_employee_empty, viewGroup, false));
            case list_item_grid_empview_shift:
                return new GridEmpViewShiftViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_shift, viewGroup, false));
            case list_item_grid_empview_shift_empty:
                return new GridEmpViewShiftEmptyViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_shift_empty, viewGroup, false));
            case list_item_grid_empview_day_off:
                return new GridEmpViewDayOffViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_day_off, viewGroup, false));
            case list_item_grid_empview_stats_separator:
                return new GridEmpViewStatsSeparatorViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_stats_separator, viewGroup, false));
            case list_item_grid_empview_stats_header:
                return new GridEmpViewStatsHeaderViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_stats_header, viewGroup, false));
            // The plural "days" layouts hold the all-days totals cell, and the singular "day"
            // layouts hold one day's cell. The same pairing holds for labour costs, projected
            // sales and labour cost target below.
            case list_item_grid_empview_total_days_hours:
                return new GridEmpViewTotalDaysHoursViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_total_days_hours, viewGroup, false));
            case list_item_grid_empview_total_day_hours:
                return new GridEmpViewTotalDayHoursViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_total_day_hours, viewGroup, false));
            case list_item_grid_empview_total_days_labour_costs:
                return new GridEmpViewTotalDaysLabourCostsViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_total_days_labour_costs, viewGroup, false));
            case list_item_grid_empview_total_day_labour_costs:
                return new GridEmpViewTotalDayLabourCostsViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_total_day_labour_costs, viewGroup, false));
            case list_item_grid_empview_total_days_projected_sales:
                return new GridEmpViewTotalDaysProjectedSalesViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_total_days_projected_sales, viewGroup, false));
            case list_item_grid_empview_total_day_projected_sales:
                return new GridEmpViewTotalDayProjectedSalesViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_total_day_projected_sales, viewGroup, false));
            case list_item_grid_empview_total_days_labour_costs_target:
                return new GridEmpViewTotalDaysLabourCostsTargetViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_total_days_labour_costs_target, viewGroup, false));
            case list_item_grid_empview_total_day_labour_costs_target:
                return new GridEmpViewTotalDayLabourCostsTargetViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_total_day_labour_costs_target, viewGroup, false));
            // Any id without a case gets the blank shift placeholder, so an unmapped type shows an
            // empty cell instead of failing.
            default:
                return new GridEmpViewShiftEmptyViewHolder(LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.list_item_grid_empview_shift_empty, viewGroup, false));
        }
    }

    /**
     * Binding is chosen by holder class first, then checked against the payload class. When they
     * don't match, or the payload is null, the holder is left showing whatever it last displayed.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EmployeeViewEntry entry = mItems.get(position);

        // A null payload skips binding entirely, so a recycled holder keeps the previous row's
        // text, colours and visibility.
        if(entry.getData()!=null) {

            // No holder class extends another one, since each derives directly from
            // EmployeeViewBaseViewHolder, so the order of these instanceof checks does not change
            // which branch runs.
            if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewDayOffViewHolder) {
                if (entry.getData() instanceof DayOffViewTypeEntry) {
                    DayOffViewTypeEntry item = (DayOffViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewDayOffViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewEmployeeEmptyViewHolder) {
                if (entry.getData() instanceof EmployeeEmptyViewTypeEntry) {
                    EmployeeEmptyViewTypeEntry item = (EmployeeEmptyViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewEmployeeEmptyViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewEmployeeViewHolder) {
                if (entry.getData() instanceof EmployeeViewTypeEntry) {
                    EmployeeViewTypeEntry item = (EmployeeViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewEmployeeViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewEmployeeCategoryViewHolder) {
                if (entry.getData() instanceof EmployeeCategoryViewTypeEntry) {
                    EmployeeCategoryViewTypeEntry item = (EmployeeCategoryViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewEmployeeCategoryViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewShiftEmptyViewHolder) {
                if (entry.getData() instanceof ShiftEmptyViewTypeEntry) {
                    ShiftEmptyViewTypeEntry item = (ShiftEmptyViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewShiftEmptyViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewShiftViewHolder) {
                if (entry.getData() instanceof ShiftViewTypeEntry) {
                    ShiftViewTypeEntry item = (ShiftViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewShiftViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewTotalDayHoursViewHolder) {
                // The day and all-days hours holders both take TotalDayHoursViewTypeEntry. The
                // view type alone decides whether the single-day or all-days fields are shown.
                if (entry.getData() instanceof TotalDayHoursViewTypeEntry) {
                    TotalDayHoursViewTypeEntry item = (TotalDayHoursViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewTotalDayHoursViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysHoursViewHolder) {
                if (entry.getData() instanceof TotalDayHoursViewTypeEntry) {
                    TotalDayHoursViewTypeEntry item = (TotalDayHoursViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysHoursViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewTotalDayLabourCostsViewHolder) {
                if (entry.getData() instanceof TotalDayLabourCostsViewTypeEntry) {
                    TotalDayLabourCostsViewTypeEntry item = (TotalDayLabourCostsViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewTotalDayLabourCostsViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysLabourCostsViewHolder) {
                // As with hours, the all-days labour cost holder reads the same entry class as the
                // single-day one but shows its all-days total.
                if (entry.getData() instanceof TotalDayLabourCostsViewTypeEntry) {
                    TotalDayLabourCostsViewTypeEntry item = (TotalDayLabourCostsViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysLabourCostsViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewTotalDayProjectedSalesViewHolder) {
                if (entry.getData() instanceof TotalDayProjectedSalesViewTypeEntry) {
                    TotalDayProjectedSalesViewTypeEntry item = (TotalDayProjectedSalesViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewTotalDayProjectedSalesViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysProjectedSalesViewHolder) {
                // The all-days projected sales holder also takes
                // TotalDayProjectedSalesViewTypeEntry and shows getAllDaysTotalProjectedSales.
                if (entry.getData() instanceof TotalDayProjectedSalesViewTypeEntry) {
                    TotalDayProjectedSalesViewTypeEntry item = (TotalDayProjectedSalesViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysProjectedSalesViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewTotalDayLabourCostsTargetViewHolder) {
                if (entry.getData() instanceof TotalDayLabourCostsTargetViewTypeEntry) {
                    TotalDayLabourCostsTargetViewTypeEntry item = (TotalDayLabourCostsTargetViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewTotalDayLabourCostsTargetViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysLabourCostsTargetViewHolder) {
                // The all-days target holder shares TotalDayLabourCostsTargetViewTypeEntry with
                // the single-day holder and shows the all-days percentage.
                if (entry.getData() instanceof TotalDayLabourCostsTargetViewTypeEntry) {
                    TotalDayLabourCostsTargetViewTypeEntry item = (TotalDayLabourCostsTargetViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysLabourCostsTargetViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewStatsSeparatorViewHolder) {
                if (entry.getData() instanceof StatsSeparatorViewTypeEntry) {
                    StatsSeparatorViewTypeEntry item = (StatsSeparatorViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewStatsSeparatorViewHolder) viewHolder).bindData(item, position);
                }
            } else if (viewHolder instanceof ScheduleEmployeeViewAdapter.GridEmpViewStatsHeaderViewHolder) {
                if (entry.getData() instanceof StatsHeaderViewTypeEntry) {
                    StatsHeaderViewTypeEntry item = (StatsHeaderViewTypeEntry) entry.getData();
                    ((ScheduleEmployeeViewAdapter.GridEmpViewStatsHeaderViewHolder) viewHolder).bindData(item, position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The returned int is the EmployeeViewType id. onCreateViewHolder relies on fromId accepting
     * exactly these values.
     */
    @Override
    public int getItemViewType(int position){
        return mItems.get(position).getEmployeeViewType().getId();
    }

    /**
     * Inner, non-static base for all holders, so they can read mItems, mActivity and the extras
     * map. Every holder gets the adapter's click listener through BaseRecyclerViewHolder.
     */
    private class EmployeeViewBaseViewHolder extends BaseRecyclerViewHolder {
        public EmployeeViewBaseViewHolder(View view) {
            super(view, mRecyclerViewListener);
        }
    }

    //Grid EmpView Employee Category ViewHolder
    public class GridEmpViewEmployeeCategoryViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {
        private RelativeLayout card_relative;
        private TextView employee_category;

        public GridEmpViewEmployeeCategoryViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            employee_category = view.findViewById(R.id.employee_category);
        }

        /**
         * When the entry has no category, the label keeps the text from the holder's previous
         * binding.
         */
        public void bindData(EmployeeCategoryViewTypeEntry item, int position) {

            EntityEmployeeCategory entityEmployeeCategory = item.getEmployeeCategory();
            if(entityEmployeeCategory!=null) {
                employee_category.setText(Util.getEmptyOrWithValueString(entityEmployeeCategory.getName()));
            }
        }
    }

    //Grid EmpView Employee ViewHolder
    public class GridEmpViewEmployeeViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;
        private RelativeLayout profile_relative;
        private RelativeLayout display_name_relative;
        private ImageView user_image;
        private TextView display_name_letters;

        private TextView display_name;
        private TextView working_hours;
        private TextView month_working_hours;

        public GridEmpViewEmployeeViewHolder(View view) {
            super(view);
            card_relative = view.findViewById(R.id.card_relative);
            profile_relative = view.findViewById(R.id.profile_relative);
            display_name_relative = view.findViewById(R.id.display_name_relative);
            user_image = view.findViewById(R.id.user_image);
            display_name_letters = view.findViewById(R.id.display_name_letters);
            display_name = view.findViewById(R.id.display_name);
            working_hours = view.findViewById(R.id.working_hours);
            month_working_hours = view.findViewById(R.id.month_working_hours);
        }

        /**
         * Fills the employee card with weekly hours against the maximum, monthly hours text,
         * display name, a profile colour tint, and either a photo or the name initials.
         */
        public void bindData(EmployeeViewTypeEntry item, int position) {

            User user = item.getUser();

            // StringUtils formats the week total, and the result becomes the literal start of the
            // format pattern, ahead of the "/%d hrs" placeholder.
            String formattedWeekTotalWorkingHoursStr = StringUtils.getDoubleNumberFormatToOneOrZeroDecimal(item.getWeekTotalWorkingHours());
            working_hours.setText(String.format(Locale.getDefault(), formattedWeekTotalWorkingHoursStr + "/%d hrs",
                    item.getWeekTotalWorkingHours(), item.getMaxWorkingHours()));
            // The hours turn red only when the week total is strictly above the maximum. For
            // example, 42 against 40 is red, while 40 against 40 stays dark blue.
            working_hours.setTextColor(ContextCompat.getColor(itemView.getContext(),(item.getWeekTotalWorkingHours() > item.getMaxWorkingHours())?R.color.red:R.color.dark_blue2));
            month_working_hours.setText(Util.getEmptyOrWithValueString(item.getMonthlyWorkingHoursStr()));
            // Visibility is forced on at every bind, so a recycled holder always shows the monthly
            // line even when its text is empty.
            month_working_hours.setVisibility(View.VISIBLE);
            // With no user, the name, tints, photo and initials all keep their values from the
            // previous binding.
            if(user!=null) {
                display_name.setText(AppUtils.getUserDisplayName(user));
                // The hex code must be in a format Color.parseColor accepts, such as "#RRGGBB".
                // Without a profile colour, both backgrounds are tinted black.
                if(user.getProfileColor()!=null && !TextUtils.isEmpty(user.getProfileColor().getHex_code())) {
                    // SRC_ATOP paints the colour over the drawable's opaque pixels only, so the
                    // background keeps its rounded shape but takes the user's colour.
                    profile_relative.getBackground().setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()), PorterDuff.Mode.SRC_ATOP);
                    display_name_relative.getBackground().setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()), PorterDuff.Mode.SRC_ATOP);
                } else {
                    profile_relative.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(),R.color.black), PorterDuff.Mode.SRC_ATOP);
                    display_name_relative.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(),R.color.black), PorterDuff.Mode.SRC_ATOP);
                }
                // A photo is loaded only when a path is present and ContextUtils.isValidContext
                // accepts the item's context. Otherwise the initials branch runs.
                if(!TextUtils.isEmpty(user.getProfile_photo()) && ContextUtils.isValidContext(itemView.getContext())) {
                    display_name_letters.setVisibility(View.GONE);
                    // A recycled holder may still carry the initials tint on user_image. Without
                    // clearing it, the loaded photo would be covered by that colour.
                    user_image.clearColorFilter();
                    // Glide crops the photo to a circle before placing it in user_image.
                    RequestOptions myOptions = RequestOptions.circleCropTransform();
                    Glide.with(itemView.getContext()).load(user.getProfile_photo()).apply(myOptions).into(user_image);
                } else {
                    // In the initials branch, user_image is tinted with the profile colour, or
                    // black, so it acts as the coloured circle behind the initials.
                    display_name_letters.setVisibility(View.VISIBLE);
                    display_name_letters.setText(AppUtils.getDisplayNameInitials(user));
                    if(user.getProfileColor()!=null && !TextUtils.isEmpty(user.getProfileColor().getHex_code())) {
                        user_image.setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()));
                    } else {
                        user_image.setColorFilter(ContextCompat.getColor(itemView.getContext(),R.color.black));
                    }
                }
            }
        }

        /**
         * Gives callers direct access to the hours text view, for example to style or anchor it
         * from outside the adapter.
         */
        public TextView getCardWorkingHours() {
            return working_hours;
        }
    }

    //Grid EmpView Employee Empty ViewHolder
    public class GridEmpViewEmployeeEmptyViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {
        private RelativeLayout card_relative;

        public GridEmpViewEmployeeEmptyViewHolder(View view) {
            super(view);
            card_relative = view.findViewById(R.id.card_relative);
        }

        /**
         * The placeholder layout is static, so there is nothing to bind.
         */
        public void bindData(EmployeeEmptyViewTypeEntry item, int position) {}
    }

    //Grid EmpView Shift ViewHolder
    public class GridEmpViewShiftViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        /**
         * Each shift card has an unselected and a selected copy of its texts. Binding fills both
         * copies, so changing the selection only toggles visibility and never rewrites text.
         */
        private RelativeLayout card_relative;
        private RelativeLayout card_relative_swap_mode;

        private RelativeLayout card_top_title_relative;
        private RelativeLayout card_bottom_labour_cost_relative;

        private TextView top_title;
        private TextView bottom_labour_cost;

        /**
         * Not set during binding. It is only exposed through getBalloonTV for callers that show a
         * balloon on this card.
         */
        private TextView balloonTV;
        /**
         * Hidden view that holds a sample time range in the same size and font as shift_hours. The
         * best-fit font search measures this view instead of a real card.
         */
        private TextView shift_hours_invisible;

        private RelativeLayout card_relative_unselected;

        private TextView shift_name;
        private TextView shift_hours;
        private TextView shift_split_hours;

        private RelativeLayout card_relative_selected;

        private TextView shift_name_selected;
        private TextView shift_hours_selected;
        private TextView shift_split_hours_selected;

        /**
         * "#.##" keeps at most two decimals and drops trailing zeros, so 85.0 prints as "85" and
         * 12.456 as "12.46". The decimal separator follows the default locale.
         */
        private DecimalFormat decimalFormat=new DecimalFormat("#.##");

        /**
         * Non-null only when the hosting activity implements OnEmployeeViewListener. Otherwise
         * labour cost footer clicks do nothing.
         */
        private OnEmployeeViewListener listener;

        public GridEmpViewShiftViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            card_relative_swap_mode = view.findViewById(R.id.card_relative_swap_mode);
            card_top_title_relative = view.findViewById(R.id.card_top_title_relative);
            card_bottom_labour_cost_relative = view.findViewById(R.id.card_bottom_labour_cost_relative);
            top_title = view.findViewById(R.id.top_title);
            bottom_labour_cost = view.findViewById(R.id.bottom_labour_cost);
            balloonTV=view.findViewById(R.id.balloonTV);
            shift_hours_invisible=view.findViewById(R.id.shift_hours_invisible);
            // Asks UXCam to hide the labour cost figure in session recordings.
            UXCam.occludeSensitiveView(bottom_labour_cost);

            card_relative_unselected = view.findViewById(R.id.card_relative_unselected);
            shift_name = view.findViewById(R.id.shift_name);
            shift_hours = view.findViewById(R.id.shift_hours);
            shift_split_hours = view.findViewById(R.id.shift_split_hours);

            card_relative_selected = view.findViewById(R.id.card_relative_selected);
            shift_name_selected = view.findViewById(R.id.shift_name_selected);
            shift_hours_selected = view.findViewById(R.id.shift_hours_selected);
            shift_split_hours_selected = view.findViewById(R.id.shift_split_hours_selected);
            // Resolved once per holder. Holders created while the activity does not implement the
            // interface never get a listener.
            if (mActivity instanceof OnEmployeeViewListener) {
                listener = (OnEmployeeViewListener) mActivity;
            }
        }

        /**
         * Builds the main and split time ranges, sets the text size and font for the time format,
         * device and any computed best fit, then applies the top title, selection, swap overlay
         * and labour cost footer.
         */
        public void bindData(ShiftViewTypeEntry item, int position) {

            final boolean has24HFormat = MyProfile.has24HFormat();
            // A 24-hour profile setting selects HH_mm, and anything else selects the lower-case
            // am/pm format. The same choice drives the text sizes further down.
            final TimeStrUtils.TimeFormat timeFormat = has24HFormat? TimeStrUtils.TimeFormat.HH_mm:TimeStrUtils.TimeFormat.hh_mma_lower;

            String shiftTimeFromTo = String.format("%s - %s",
                    TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(item.getStart_time())),timeFormat),
                    TimeStrUtils.getTimeFormatStr(itemView.getContext(),TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(item.getEnd_time())),timeFormat));
            String shiftTimeFromToSplit = String.format("%s - %s",
                    TimeStrUtils.getTimeFormatStr(itemView.getContext(),TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(item.getStart_time_split())),timeFormat),
                    TimeStrUtils.getTimeFormatStr(itemView.getContext(),TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(item.getEnd_time_split())),timeFormat));
            // In 12-hour mode the range is shortened so it fits. " - " becomes "-" and every dot
            // is removed, so a string such as "9:00 a.m. - 5:00 p.m." becomes "9:00 am-5:00 pm".
            if(!has24HFormat) {
                shiftTimeFromTo = Util.getEmptyOrWithValueString(shiftTimeFromTo).replaceAll(" - ", "-").replaceAll("\\.", "");
                shiftTimeFromToSplit = Util.getEmptyOrWithValueString(shiftTimeFromToSplit).replaceAll(" - ", "-").replaceAll("\\.", "");
            }
            shift_name.setText(Util.getEmptyOrWithValueString(item.getShift_name()));
            shift_hours.setText(Util.getEmptyOrWithValueString(shiftTimeFromTo));
            shift_split_hours.setText(Util.getEmptyOrWithValueString(shiftTimeFromToSplit));
            shift_split_hours.setVisibility((!TextUtils.isEmpty(item.getStart_time_split()) && !TextUtils.isEmpty(item.getEnd_time_split()))?View.VISIBLE:View.GONE);
            // The selected copies take the text and visibility just set on the unselected views,
            // so both states show the same times.
            shift_name_selected.setText(shift_name.getText());
            shift_hours_selected.setText(shift_hours.getText());
            shift_split_hours_selected.setText(shift_split_hours.getText());
            shift_split_hours_selected.setVisibility(shift_split_hours.getVisibility());

            // In 24-hour mode the times use 8sp bold. In 12-hour mode they use the am/pm dimension
            // in pixels, since getDimension returns pixels, with a semibold font.
            if(has24HFormat) {
                shift_hours.setTextSize(TypedValue.COMPLEX_UNIT_SP,8f);
                shift_split_hours.setTextSize(TypedValue.COMPLEX_UNIT_SP,8f);
                shift_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_SP,8f);
                shift_split_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_SP,8f);
                shift_hours.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                shift_split_hours.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                shift_hours_selected.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                shift_split_hours_selected.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
            } else {
                shift_hours.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemView.getContext().getResources().getDimension(R.dimen.employee_view_times_am_pm_text_size));
                shift_split_hours.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemView.getContext().getResources().getDimension(R.dimen.employee_view_times_am_pm_text_size));
                shift_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemView.getContext().getResources().getDimension(R.dimen.employee_view_times_am_pm_text_size));
                shift_split_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemView.getContext().getResources().getDimension(R.dimen.employee_view_times_am_pm_text_size));
                shift_hours.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                shift_split_hours.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                shift_hours_selected.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                shift_split_hours_selected.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
            }

            // On tablets the size becomes 11sp and replaces the size chosen above, but the
            // typeface chosen above is kept.
            if(DeviceUtils.isTablet(itemView.getContext())) {
                shift_hours.setTextSize(TypedValue.COMPLEX_UNIT_SP,11f);
                shift_split_hours.setTextSize(TypedValue.COMPLEX_UNIT_SP,11f);
                shift_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_SP,11f);
                shift_split_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_SP,11f);
            }

            // getTextSize returns pixels, so the size is copied back with COMPLEX_UNIT_PX.
            // INVISIBLE keeps the view in layout so it can still be measured, while GONE would
            // not.
            shift_hours_invisible.setTextSize(TypedValue.COMPLEX_UNIT_PX, shift_hours.getTextSize());
            shift_hours_invisible.setTypeface(shift_hours.getTypeface());
            shift_hours_invisible.setText(AppUtils.getTimeFromToSampleStringForFontCalculation(itemView.getContext(),has24HFormat));
            shift_hours_invisible.setVisibility(View.INVISIBLE);

            // Selection, request title, swap overlay and labour cost are applied before the font
            // override, and none of these steps changes text size.
            setCardTopTitle(item.isCardSelected(),item.getDutyRequestEntry());
            setSelectedCardView(item.isCardSelected());
            setCardSwapModeView(item.isCardSwapModeEnabled());
            setCardLabourCost(item);
            // Once the activity has stored a best-fit size, its int value is applied as dip to all
            // four time views. It replaces the 24-hour, 12-hour and tablet sizes set above.
            if (ScheduleActivity.employeeViewTimesFontSizeDp != null) {
                shift_hours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleActivity.employeeViewTimesFontSizeDp.intValue());
                shift_split_hours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleActivity.employeeViewTimesFontSizeDp.intValue());
                shift_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleActivity.employeeViewTimesFontSizeDp.intValue());
                shift_split_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScheduleActivity.employeeViewTimesFontSizeDp.intValue());
            } else {
                // With no stored size yet, the search starts only when the flag is exactly Boolean
                // false. A null or missing flag starts nothing.
                Object hasStartedFindingBestFontSize=getExtrasValueByKey("hasStartedFindingBestFontSize");
                if(hasStartedFindingBestFontSize instanceof Boolean && !(Boolean)hasStartedFindingBestFontSize) {
                    BlendFontUtils.findTimeBestFontSizeDPToFitInOneLine(BlendFontUtils.BestFontSizeEnum.SCHEDULE_EMPLOYEE_VIEW, shift_hours_invisible, 20, has24HFormat, ScheduleEmployeeViewAdapter.this);
                    // The flag is set to true right after the search starts, so later shift cards
                    // bound in the same pass do not start the search again.
                    setExtrasMapKeyValuePair("hasStartedFindingBestFontSize",true);
                }
            }
        }

        /**
         * Selection swaps the card and footer backgrounds to the green-stroke versions and shows
         * exactly one of the selected or unselected containers.
         */
        private void setSelectedCardView(boolean isCardSelected) {
            card_relative.setBackground(ContextCompat.getDrawable(itemView.getContext(),(isCardSelected)?R.drawable.bg_oval_green_light_stroke_green_light_6dp: R.drawable.bg_oval_light_grey10_6dp));
            card_bottom_labour_cost_relative.setBackground(ContextCompat.getDrawable(itemView.getContext(),(isCardSelected)?R.drawable.bg_oval_bottom_white_stroke_green_light_6dp: R.drawable.bg_oval_bottom_white_6dp));
            card_relative_selected.setVisibility((isCardSelected)?View.VISIBLE:View.GONE);
            card_relative_unselected.setVisibility((isCardSelected)?View.GONE:View.VISIBLE);
        }

        /**
         * Shows the cost footer only when the entry allows labour costs and sales. The first shift
         * of a day always shows it, but later shifts of an employee paid PER_DAY hide it, so that
         * day's cost appears once. For example, currency "€" and cost 85.5 give "€85.5".
         */
        private void setCardLabourCost(ShiftViewTypeEntry item) {
            if(item.isShowLabourCostsAndProjectedSales()) {
                PublicEnums.LabourCostType labourCostType = PublicEnums.LabourCostType.fromId(item.getEmployee_payment_frequency());
                if(item.getShiftNumberOnTheSameDay()==0){
                    card_bottom_labour_cost_relative.setVisibility(View.VISIBLE);
                } else {
                    card_bottom_labour_cost_relative.setVisibility((labourCostType == PublicEnums.LabourCostType.PER_DAY) ? View.GONE : View.VISIBLE);
                }
                bottom_labour_cost.setText(String.valueOf(item.getCurrency() + decimalFormat.format(item.getEmployee_cost())));
            } else {
                card_bottom_labour_cost_relative.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a recycled card cannot briefly show
                // another shift's cost.
                bottom_labour_cost.setText("");
            }
        }

        /**
         * A selected card never shows the top bar. Otherwise a pending request shows the red
         * "request" bar, which takes priority over a rejected one, and "rejected" appears only
         * when the entry is also a request. Any other case hides the bar and clears its text.
         */
        private void setCardTopTitle(boolean isCardSelected,DutyRequestEntry dutyRequestEntry){
            if(isCardSelected) {
                card_top_title_relative.setVisibility(View.GONE);
                top_title.setText("");
            } else {
                boolean isRequestTypeIsPending = ScheduleUtils.hasPendingDutyRequestType(itemView.getContext(), dutyRequestEntry);
                boolean isRequestTypeIsRejected = ScheduleUtils.hasRejectedDutyRequestType(itemView.getContext(), dutyRequestEntry);
                boolean isRequest = ScheduleUtils.isARequest(dutyRequestEntry);
                if(isRequestTypeIsPending) {
                    card_top_title_relative.setVisibility(View.VISIBLE);
                    card_top_title_relative.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                    top_title.setText(itemView.getContext().getString(R.string.request));
                } else if(isRequest && isRequestTypeIsRejected) {
                    card_top_title_relative.setVisibility(View.VISIBLE);
                    card_top_title_relative.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.dark_blue3), PorterDuff.Mode.SRC_ATOP);
                    top_title.setText(itemView.getContext().getString(R.string.rejected));
                } else {
                    card_top_title_relative.setVisibility(View.GONE);
                    top_title.setText("");
                }
            }
        }

        /**
         * The swap mode overlay is shown or hidden purely from the entry's flag.
         */
        private void setCardSwapModeView(boolean isCardSwapMode) {
            card_relative_swap_mode.setVisibility((isCardSwapMode)?View.VISIBLE: View.GONE);
        }

        /**
         * Only a click whose view id matches the labour cost footer is handled here. Every other
         * click goes to the base holder's handling.
         */
        @Override
        public void onClick(View v) {
            if(v.getId()==card_bottom_labour_cost_relative.getId()) {
                // NO_POSITION means the holder is no longer bound to an adapter item, for example
                // during removal, so reading mItems then would use an invalid index.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The entry is looked up again at click time, not kept from binding, so the user
                // id matches the list as it is now.
                EmployeeViewEntry viewEntry = mItems.get(getBindingAdapterPosition());
                if(viewEntry.getData() instanceof ShiftViewTypeEntry) {
                    long userId = ((ShiftViewTypeEntry) viewEntry.getData()).getUser_id();
                    if (listener != null) {
                        listener.onEmployeeCostSalesClick(userId);
                    }
                }
            } else {
                super.onClick(v);
            }
        }

        public TextView getBalloonTV() {
            return balloonTV;
        }

        public RelativeLayout getCardRelative() {
            return card_relative;
        }
    }

    //Grid EmpView Shift Empty ViewHolder
    public class GridEmpViewShiftEmptyViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;

        public GridEmpViewShiftEmptyViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
        }

        public void bindData(ShiftEmptyViewTypeEntry item, int position) {}

    }

    //Grid EmpView Day Off ViewHolder
    public class GridEmpViewDayOffViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;
        private RelativeLayout card_relative_swap_mode;

        private RelativeLayout empty_white_view;
        private LinearLayout card_empty_white_linear_selected;
        private ImageView empty_white_view_request_iv_selected;
        private RelativeLayout card_top_title_relative;
        private TextView top_title;

        private RelativeLayout card_relative_unselected;
        private TextView day_off_title;
        private ImageView day_off_request_iv;
        private TextView part_time_hours;

        private RelativeLayout card_relative_selected;
        private TextView day_off_title_selected;
        private ImageView day_off_request_iv_selected;
        private TextView part_time_hours_selected;

        public GridEmpViewDayOffViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            card_relative_swap_mode = view.findViewById(R.id.card_relative_swap_mode);

            empty_white_view = view.findViewById(R.id.empty_white_view);
            card_empty_white_linear_selected = view.findViewById(R.id.card_empty_white_linear_selected_container);
            empty_white_view_request_iv_selected = view.findViewById(R.id.empty_white_view_request_iv_selected);
            card_top_title_relative = view.findViewById(R.id.card_top_title_relative);
            top_title = view.findViewById(R.id.top_title);

            card_relative_unselected = view.findViewById(R.id.card_relative_unselected);
            day_off_title = view.findViewById(R.id.day_off_title);
            day_off_request_iv = view.findViewById(R.id.day_off_request_iv);
            part_time_hours = view.findViewById(R.id.part_time_hours);

            card_relative_selected = view.findViewById(R.id.card_relative_selected);
            day_off_title_selected = view.findViewById(R.id.day_off_title_selected);
            day_off_request_iv_selected = view.findViewById(R.id.day_off_request_iv_selected);
            part_time_hours_selected = view.findViewById(R.id.part_time_hours_selected);
        }

        /**
         * Fills both title copies, then applies part-time hours, the white overlay, selection,
         * swap overlay and top title in that order.
         */
        public void bindData(DayOffViewTypeEntry item, int position) {
            day_off_title.setText(ScheduleUtils.getDayOffWordingStringInEmployeeView(itemView.getContext(), item.getDutyRequestEntry()));
            day_off_title_selected.setText(day_off_title.getText());

            setPartTimeHours(item.getDutyRequestEntry());
            setDayOffNotWorkingDayBackground(item);
            setSelectedCardView(item.isCardSelected());
            setCardSwapModeView(item.isCardSwapModeEnabled());
            // setCardTopTitle changes the request icons and title visibility only for unselected
            // cards. A selected card keeps whatever icon and title visibility its previous binding
            // left.
            setCardTopTitle(item.isCardSelected(),item.getDutyRequestEntry());
        }

        /**
         * The card and the white overlay get the same background pair. The selected white
         * container appears only when the card is selected.
         */
        private void setSelectedCardView(boolean isCardSelected) {
            card_relative.setBackground((isCardSelected)?ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_oval_green_light_stroke_green_light_6dp):
                    ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_oval_light_grey10_6dp));
            empty_white_view.setBackground((isCardSelected)?ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_oval_green_light_stroke_green_light_6dp):
                    ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_oval_light_grey10_6dp));
            card_empty_white_linear_selected.setVisibility((isCardSelected)?View.VISIBLE:View.GONE);
            card_relative_selected.setVisibility((isCardSelected)?View.VISIBLE:View.GONE);
            card_relative_unselected.setVisibility((isCardSelected)?View.GONE:View.VISIBLE);
        }

        /**
         * The time range is built only when ScheduleUtils reports part-time off for the request.
         * Without it, the text stays empty and both copies are hidden.
         */
        private void setPartTimeHours(DutyRequestEntry dutyRequestEntry) {
            boolean hasPartTimeOff = ScheduleUtils.hasPartTimeOff(itemView.getContext(), dutyRequestEntry);
            boolean has24HFormat = MyProfile.has24HFormat();
            final TimeStrUtils.TimeFormat timeFormat = has24HFormat? TimeStrUtils.TimeFormat.HH_mm:TimeStrUtils.TimeFormat.hh_mma_lower;
            String partTimeHoursStr = "";
            if(hasPartTimeOff) {
                partTimeHoursStr = String.format("%s - %s",
                        TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(String.valueOf(dutyRequestEntry.getFrom_time_string())),timeFormat),
                        TimeStrUtils.getTimeFormatStr(itemView.getContext(),TimeUtils.getTimeMillisFromString(String.valueOf(dutyRequestEntry.getUntil_time_string())),timeFormat));
            }
            // The same 12-hour compaction as on shift cards. On an empty string it leaves the
            // value unchanged.
            if(!has24HFormat) {
                partTimeHoursStr = Util.getEmptyOrWithValueString(partTimeHoursStr).replaceAll(" - ", "-").replaceAll("\\.", "");
            }
            part_time_hours.setText(Util.getEmptyOrWithValueString(partTimeHoursStr));
            part_time_hours.setVisibility((hasPartTimeOff)?View.VISIBLE:View.GONE);
            part_time_hours_selected.setText(part_time_hours.getText());
            part_time_hours_selected.setVisibility(part_time_hours.getVisibility());

            // 24-hour mode uses 10sp bold and 12-hour mode uses the am/pm dimension in pixels with
            // a medium font. Neither the tablet size nor the activity's best-fit size is applied
            // here.
            if(has24HFormat) {
                part_time_hours.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f);
                part_time_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f);
                part_time_hours.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                part_time_hours_selected.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
            } else {
                part_time_hours.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemView.getContext().getResources().getDimension(R.dimen.employee_view_times_am_pm_text_size));
                part_time_hours_selected.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemView.getContext().getResources().getDimension(R.dimen.employee_view_times_am_pm_text_size));
                part_time_hours.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratMedium));
                part_time_hours_selected.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratMedium));
            }
        }

        /**
         * For unselected cards: pending shows the request icon in all three places and the red
         * "request" bar and hides the day-off title, while a rejected request shows the dark blue
         * "rejected" bar with the title and no icons. Any other case hides the icons and the bar
         * and shows the title.
         */
        private void setCardTopTitle(boolean isCardSelected,DutyRequestEntry dutyRequestEntry){
            if(isCardSelected) {
                card_top_title_relative.setVisibility(View.GONE);
                top_title.setText("");
            } else {
                boolean isRequestTypeIsPending = ScheduleUtils.hasPendingDutyRequestType(itemView.getContext(), dutyRequestEntry);
                boolean isRequestTypeIsRejected = ScheduleUtils.hasRejectedDutyRequestType(itemView.getContext(), dutyRequestEntry);
                boolean isRequest = ScheduleUtils.isARequest(dutyRequestEntry);
                if(isRequestTypeIsPending) {
                    day_off_request_iv.setVisibility(View.VISIBLE);
                    day_off_request_iv_selected.setVisibility(View.VISIBLE);
                    empty_white_view_request_iv_selected.setVisibility(View.VISIBLE);
                    card_top_title_relative.setVisibility(View.VISIBLE);
                    card_top_title_relative.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                    top_title.setText(itemView.getContext().getString(R.string.request));
                    day_off_title.setVisibility(View.GONE);
                    day_off_title_selected.setVisibility(View.GONE);
                } else if(isRequest && isRequestTypeIsRejected) {
                    day_off_request_iv.setVisibility(View.GONE);
                    day_off_request_iv_selected.setVisibility(View.GONE);
                    empty_white_view_request_iv_selected.setVisibility(View.GONE);
                    card_top_title_relative.setVisibility(View.VISIBLE);
                    card_top_title_relative.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.dark_blue3), PorterDuff.Mode.SRC_ATOP);
                    top_title.setText(itemView.getContext().getString(R.string.rejected));
                    day_off_title.setVisibility(View.VISIBLE);
                    day_off_title_selected.setVisibility(View.VISIBLE);
                } else {
                    day_off_request_iv.setVisibility(View.GONE);
                    day_off_request_iv_selected.setVisibility(View.GONE);
                    empty_white_view_request_iv_selected.setVisibility(View.GONE);
                    card_top_title_relative.setVisibility(View.GONE);
                    top_title.setText("");
                    day_off_title.setVisibility(View.VISIBLE);
                    day_off_title_selected.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * The white overlay is shown when ScheduleUtils accepts the request together with the
         * entry's schedule page type, and hidden otherwise.
         */
        private void setDayOffNotWorkingDayBackground(DayOffViewTypeEntry item) {
            empty_white_view.setVisibility((ScheduleUtils.hasRejectedDutyRequestTypeOrNoneInEditShiftReqPage(itemView.getContext(),item.getDutyRequestEntry(),
                    item.getSchedulePageType()))?View.VISIBLE:View.GONE);
        }

        private void setCardSwapModeView(boolean isCardSwapMode) {
            card_relative_swap_mode.setVisibility((isCardSwapMode)?View.VISIBLE: View.GONE);
        }

        /**
         * Exposes the unselected title view only. The selected copy is not reachable from outside.
         */
        public TextView getDayOffTitle() {
            return day_off_title;
        }

        public RelativeLayout getCardRelative() {
            return card_relative;
        }
    }

    //Grid EmpView Stats Separator ViewHolder
    public class GridEmpViewStatsSeparatorViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {
        private RelativeLayout card_relative;

        public GridEmpViewStatsSeparatorViewHolder(View view) {
            super(view);
            card_relative = view.findViewById(R.id.card_relative);
        }

        public void bindData(StatsSeparatorViewTypeEntry item, int position) {}
    }

    //Grid EmpView Stats Header ViewHolder
    public class GridEmpViewStatsHeaderViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;
        private TextView stats_header;
        private ImageView stats_iv;

        public GridEmpViewStatsHeaderViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            stats_header = view.findViewById(R.id.stats_header);
            stats_iv = view.findViewById(R.id.stats_iv);
        }

        /**
         * The icon appears only for the projected sales header type. Every other header hides it.
         */
        public void bindData(StatsHeaderViewTypeEntry item, int position) {
            stats_header.setText(Util.getEmptyOrWithValueString(item.getHeader()));
            stats_iv.setVisibility((item.getStatsHeaderType()== StatsHeaderViewTypeEntry.StatsHeaderType.ProjectedSalesHeader)?View.VISIBLE:View.GONE);
        }
    }

    //Grid EmpView Days Total Hours ViewHolder
    public class GridEmpViewTotalDaysHoursViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;

        private TextView total_name;
        private TextView days_total_hours;
        private TextView days_total_shifts;

        public GridEmpViewTotalDaysHoursViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            total_name = view.findViewById(R.id.total_name);
            days_total_hours = view.findViewById(R.id.days_total_hours);
            days_total_shifts = view.findViewById(R.id.days_total_shifts);
        }

        /**
         * The all-days hours cell always uses the R.string.all_staff label. Hours use one decimal
         * in the default locale, so 37.25 shows as "37.3 hrs", and the shift count is followed by
         * a space and the R.string.shifts text.
         */
        public void bindData(TotalDayHoursViewTypeEntry item, int position) {
            total_name.setText(itemView.getContext().getString(R.string.all_staff));
            days_total_hours.setText(String.format(Locale.getDefault(), "%.1f hrs", item.getAllDaysTotalWorkingHours()));
            days_total_shifts.setText(String.valueOf(item.getAllDaysTotalWorkingShifts() + " " + itemView.getContext().getString(R.string.shifts)));
        }
    }

    //Grid EmpView Day Total Hours ViewHolder
    public class GridEmpViewTotalDayHoursViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;

        private TextView day_name;
        private TextView day_total_hours;
        private TextView day_total_shifts;

        public GridEmpViewTotalDayHoursViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            day_name = view.findViewById(R.id.day_name);
            day_total_hours = view.findViewById(R.id.day_total_hours);
            day_total_shifts = view.findViewById(R.id.day_total_shifts);
        }

        /**
         * The background comes from the drawable resource id stored on the entry, so each day cell
         * can be styled differently.
         */
        public void bindData(TotalDayHoursViewTypeEntry item, int position) {

            card_relative.setBackground(ContextCompat.getDrawable(itemView.getContext(),item.getBackgroundDrawable()));

            day_name.setText(Util.getEmptyOrWithValueString(item.getDay()));
            // One decimal with default-locale separators, so 7.5 hours shows as "7.5 hrs", or "7,5
            // hrs" in a comma locale.
            day_total_hours.setText(String.format(Locale.getDefault(), "%.1f hrs", item.getTotalWorkingHours()));
            day_total_shifts.setText(String.valueOf(item.getTotalWorkingShifts() + " " + itemView.getContext().getString(R.string.shifts)));
        }
    }

    //Grid EmpView Days Total Labour Costs ViewHolder
    public class GridEmpViewTotalDaysLabourCostsViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;

        private TextView total_name;
        private TextView days_total_labour_costs;

        public GridEmpViewTotalDaysLabourCostsViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            total_name = view.findViewById(R.id.total_name);
            days_total_labour_costs = view.findViewById(R.id.days_total_labour_costs);
        }

        public void bindData(TotalDayLabourCostsViewTypeEntry item, int position) {
            // The currency string is placed before the format pattern, so currency "€" and a total
            // of 1234.56 give "€1234.6".
            days_total_labour_costs.setText(String.format(Locale.getDefault(), item.getCurrency() + "%.1f", item.getAllDaysTotalLabourCosts()));
        }
    }

    //Grid EmpView Day Total Labour Costs ViewHolder
    public class GridEmpViewTotalDayLabourCostsViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;

        private TextView day_name;
        private TextView day_total_labour_costs;

        public GridEmpViewTotalDayLabourCostsViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            day_name = view.findViewById(R.id.day_name);
            day_total_labour_costs = view.findViewById(R.id.day_total_labour_costs);
        }

        public void bindData(TotalDayLabourCostsViewTypeEntry item, int position) {
            card_relative.setBackground(ContextCompat.getDrawable(itemView.getContext(),item.getBackgroundDrawable()));
            // Per-day cost uses the same currency-plus-one-decimal form as the all-days cell, on
            // top of the entry's own background.
            day_total_labour_costs.setText(String.format(Locale.getDefault(), item.getCurrency() + "%.1f", item.getTotalLabourCosts()));
        }
    }

    //Grid EmpView Days Total Projected Sales ViewHolder
    public class GridEmpViewTotalDaysProjectedSalesViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;

        private TextView total_name;
        private TextView days_total_projected_sales;

        public GridEmpViewTotalDaysProjectedSalesViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            total_name = view.findViewById(R.id.total_name);
            days_total_projected_sales = view.findViewById(R.id.days_total_projected_sales);
        }

        public void bindData(TotalDayProjectedSalesViewTypeEntry item, int position) {
            // Projected sales use the same currency-plus-one-decimal form, so "€" and 980.04 give
            // "€980.0".
            days_total_projected_sales.setText(String.format(Locale.getDefault(), item.getCurrency() + "%.1f", item.getAllDaysTotalProjectedSales()));
        }
    }

    //Grid EmpView Day Total Projected Sales ViewHolder
    public class GridEmpViewTotalDayProjectedSalesViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;

        private TextView day_name;
        private TextView day_total_projected_sales;

        public GridEmpViewTotalDayProjectedSalesViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            day_name = view.findViewById(R.id.day_name);
            day_total_projected_sales = view.findViewById(R.id.day_total_projected_sales);
        }

        public void bindData(TotalDayProjectedSalesViewTypeEntry item, int position) {
            card_relative.setBackground(ContextCompat.getDrawable(itemView.getContext(),item.getBackgroundDrawable()));
            day_total_projected_sales.setText(String.format(Locale.getDefault(), item.getCurrency() + "%.1f", item.getTotalProjectedSales()));
        }
    }

    //Grid EmpView Days Total Labour Costs Target ViewHolder
    public class GridEmpViewTotalDaysLabourCostsTargetViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;

        private TextView total_name;
        private TextView days_total_labour_costs_target;

        public GridEmpViewTotalDaysLabourCostsTargetViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            total_name = view.findViewById(R.id.total_name);
            days_total_labour_costs_target = view.findViewById(R.id.days_total_labour_costs_target);
        }

        public void bindData(TotalDayLabourCostsTargetViewTypeEntry item, int position) {
            // One decimal followed by the R.string.percentage text, so 27.34 shows as "27.3"
            // followed by that text.
            days_total_labour_costs_target.setText(String.valueOf(String.format(Locale.getDefault(), "%.1f", item.getAllDaysTotalLabourCostsTarget()) +
                    itemView.getContext().getString(R.string.percentage)));
        }
    }

    //Grid EmpView Day Total Labour Costs Target ViewHolder
    public class GridEmpViewTotalDayLabourCostsTargetViewHolder extends ScheduleEmployeeViewAdapter.EmployeeViewBaseViewHolder {

        private RelativeLayout card_relative;

        private TextView day_name;
        private TextView day_total_labour_costs_target;

        public GridEmpViewTotalDayLabourCostsTargetViewHolder(View view) {
            super(view);

            card_relative = view.findViewById(R.id.card_relative);
            day_name = view.findViewById(R.id.day_name);
            day_total_labour_costs_target = view.findViewById(R.id.day_total_labour_costs_target);
        }

        public void bindData(TotalDayLabourCostsTargetViewTypeEntry item, int position) {
            card_relative.setBackground(ContextCompat.getDrawable(itemView.getContext(),item.getBackgroundDrawable()));
            day_total_labour_costs_target.setText(String.valueOf(String.format(Locale.getDefault(), "%.1f", item.getTotalLabourCostsTarget()) +
                    itemView.getContext().getString(R.string.percentage)));
            // Red only when the day's percentage is strictly above the target. For example, 31.2
            // against 30 is red, while 30 against 30 stays dark blue.
            boolean overTarget = (item.getTotalLabourCostsTarget() > item.getLabourCostTarget());
            day_total_labour_costs_target.setTextColor(ContextCompat.getColor(itemView.getContext(),overTarget?R.color.red:R.color.dark_blue2));
        }
    }
}
