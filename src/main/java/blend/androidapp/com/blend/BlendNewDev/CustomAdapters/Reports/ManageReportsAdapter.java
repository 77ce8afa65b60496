/*
 * Feeds a RecyclerView of report rows, where each ReportsEntry in mItems sets both what kind of
 * row it is and what it shows. getItemViewType turns an entry's ReportsType into an int id.
 * onCreateViewHolder maps that id back to a layout and one of five inner holder classes, and
 * onBindViewHolder hands the entry to that holder's bindData. The summary, user and stat card
 * holders then branch on the entry's content type, shifts or annual leave, to pick labels and
 * values. Two static builders return sample lists of the same shape, and refresh swaps the whole
 * list in and redraws it.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.NumberUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsCardView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsSummaryCardView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.StatsTabsView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews.UserInfoCardView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.MyProfile;

/**
 * Leans on BaseRecyclerViewAdapter for the click listener and the header hooks, while this class
 * holds the entry list and the view holder classes.
 */
public class ManageReportsAdapter extends BaseRecyclerViewAdapter {

    /**
     * Set once in the constructor; OnManageReportsAdapterListener declares no methods, so nothing
     * can be called on it.
     */
    private OnManageReportsAdapterListener mListener;
    /**
     * Starts as an empty list, so getItemCount returns 0 and no row is bound before the first
     * refresh.
     */
    private List<ReportsEntry> mItems = new ArrayList<>();


    /**
     * The click listener goes to the base adapter through super, while the reports listener is
     * kept in mListener.
     */
    public ManageReportsAdapter(Context context, final IRecyclerViewClickListener listener, final OnManageReportsAdapterListener onReportsAdapterListener) {
        super(context,listener);
        mListener = onReportsAdapterListener;
    }

    /**
     * Stores the given list reference rather than a copy, so the caller's list becomes the
     * adapter's data. Later changes to that list show up at the next bind. notifyDataSetChanged
     * redraws every row because no finer change events are sent. The list must not be null, since
     * getItemCount calls size on it.
     */
    public void refresh(List<ReportsEntry> returnedReportsList) {
        this.mItems = returnedReportsList;
        notifyDataSetChanged();
    }

    /**
     * Hands out the live list, not a copy, so changing it without notifying the adapter leaves the
     * rows out of step with the data.
     */
    public List<ReportsEntry> getItems() {
        return mItems;
    }


    /**
     * Gives the base adapter the layout id that setLayoutIdWithHolder stored on entry i, for its
     * header handling.
     */
    @Override
    public int getHeaderLayout(int i) {
        return mItems.get(i).getLayoutID();
    }

    /**
     * Only entries whose layout is the divider layout count as headers. In both sample lists that
     * is the third entry, at index 2.
     */
    @Override
    public boolean isHeader(int position) {
        return mItems.get(position).getLayoutID() == R.layout.list_item_reports_stats_divider;
    }

    /**
     * type is the id made by getItemViewType, so ReportsType.fromId turns it back into the enum.
     * Each case inflates its own row layout with attachToRoot false, because RecyclerView attaches
     * the view itself. For example, a STATS_DIVIDER entry yields a StatsDividerViewHolder over
     * list_item_reports_stats_divider. An id that matches none of the five cases falls back to the
     * tabs row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        ReportsEntry.ReportsType viewType = ReportsEntry.ReportsType.fromId(type);

        switch (viewType) {
            case STATS_TABS_VIEW:
                return new StatsTabsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_reports_stats_tabs_view, viewGroup, false));
            case STATS_SUMMARY_CARD_VIEW:
                return new StatsSummaryCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_reports_stats_summary_card_view, viewGroup, false));
            case STATS_DIVIDER:
                return new StatsDividerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_reports_stats_divider, viewGroup, false));
            case STATS_USER_INFO_CARD_VIEW:
                return new StatsUserInfoCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_reports_stats_user_info_card_view, viewGroup, false));
            case STATS_CARD_VIEW:
                return new StatsCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_reports_stats_card_view, viewGroup, false));
            default:
                return new StatsTabsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_reports_stats_tabs_view, viewGroup, false));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Holders are reused across positions, so each bind has to overwrite everything the
        // previous entry set.
        ReportsEntry item = mItems.get(position);

        // Picks the holder by class. All five extend ManageReportsBaseViewHolder directly, so at
        // most one test matches and their order does not matter. A holder of any other class is
        // left untouched.
        if (viewHolder instanceof StatsTabsViewHolder) {
            ((StatsTabsViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof StatsSummaryCardViewHolder) {
            ((StatsSummaryCardViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof StatsDividerViewHolder) {
            ((StatsDividerViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof StatsUserInfoCardViewHolder) {
            ((StatsUserInfoCardViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof StatsCardViewHolder) {
            ((StatsCardViewHolder) viewHolder).bindData(item, position);
        }
    }

    /**
     * Read by RecyclerView to size the list; it is zero until refresh is given a non-empty list.
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The entry's ReportsType id comes back as type in onCreateViewHolder. RecyclerView also uses
     * it to reuse only holders of the same kind.
     */
    @Override
    public int getItemViewType(int position) { return mItems.get(position).getReportsType().getId(); }

    public interface OnManageReportsAdapterListener {
    }


    /**
     * Builds an 18-entry sample list: a tabs row, a summary row, a divider labelled by its data
     * string, then 15 user info cards. Each entry gets its layout and holder class and a user id
     * of -1. Only the user cards get a user, from MyProfile.getMyProfileUser.
     */
    public static List<ReportsEntry> getReportsListDummyData() {
        List<ReportsEntry> thisList = new ArrayList<>();

        // The data is an empty String typed as String.class; of the holders, only the divider
        // reads data, and it casts it to String.
        ReportsEntry reportsTabsViewEntry = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_TABS_VIEW);
        reportsTabsViewEntry.setLayoutIdWithHolder(R.layout.list_item_reports_stats_tabs_view, StatsTabsViewHolder.class);
        reportsTabsViewEntry.setUser(null);
        reportsTabsViewEntry.setUserId(-1L);
        thisList.add(reportsTabsViewEntry);


        ReportsEntry statsSummaryCardViewEntry = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_SUMMARY_CARD_VIEW);
        statsSummaryCardViewEntry.setLayoutIdWithHolder(R.layout.list_item_reports_stats_summary_card_view, StatsSummaryCardViewHolder.class);
        statsSummaryCardViewEntry.setUser(null);
        statsSummaryCardViewEntry.setUserId(-1L);
        thisList.add(statsSummaryCardViewEntry);


        ReportsEntry statsDividerViewEntry = new ReportsEntry<>("Bartenders", String.class, ReportsEntry.ReportsType.STATS_DIVIDER);
        statsDividerViewEntry.setLayoutIdWithHolder(R.layout.list_item_reports_stats_divider, StatsDividerViewHolder.class);
        statsDividerViewEntry.setUser(null);
        statsDividerViewEntry.setUserId(-1L);
        thisList.add(statsDividerViewEntry);


        // Each pass builds a fresh entry but calls MyProfile.getMyProfileUser again, so every card
        // is bound to whatever user that call returns.
        for (int i = 0; i < 15; i++) { 
            ReportsEntry statsUserInfoCardViewEntry = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_USER_INFO_CARD_VIEW);
            statsUserInfoCardViewEntry.setLayoutIdWithHolder(R.layout.list_item_reports_stats_user_info_card_view, StatsUserInfoCardViewHolder.class);
            statsUserInfoCardViewEntry.setUser(MyProfile.getMyProfileUser());
            statsUserInfoCardViewEntry.setUserId(-1L);
            thisList.add(statsUserInfoCardViewEntry);
        }

        return thisList;
    }

    /**
     * Same 18-entry shape as getReportsListDummyData, but the divider data is Shifts and the 15
     * repeated rows are stat cards with no user set, bound by StatsCardViewHolder.
     */
    public static List<ReportsEntry> getProfileReportsListDummyData() {
        List<ReportsEntry> thisList = new ArrayList<>();

        ReportsEntry reportsTabsViewEntry = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_TABS_VIEW);
        reportsTabsViewEntry.setLayoutIdWithHolder(R.layout.list_item_reports_stats_tabs_view, StatsTabsViewHolder.class);
        reportsTabsViewEntry.setUser(null);
        reportsTabsViewEntry.setUserId(-1L);
        thisList.add(reportsTabsViewEntry);


        ReportsEntry statsSummaryCardViewEntry = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_SUMMARY_CARD_VIEW);
        statsSummaryCardViewEntry.setLayoutIdWithHolder(R.layout.list_item_reports_stats_summary_card_view, StatsSummaryCardViewHolder.class);
        statsSummaryCardViewEntry.setUser(null);
        statsSummaryCardViewEntry.setUserId(-1L);
        thisList.add(statsSummaryCardViewEntry);


        ReportsEntry statsDividerViewEntry = new ReportsEntry<>("Shifts", String.class, ReportsEntry.ReportsType.STATS_DIVIDER);
        statsDividerViewEntry.setLayoutIdWithHolder(R.layout.list_item_reports_stats_divider, StatsDividerViewHolder.class);
        statsDividerViewEntry.setUser(null);
        statsDividerViewEntry.setUserId(-1L);
        thisList.add(statsDividerViewEntry);


        for (int i = 0; i < 15; i++) { 
            ReportsEntry statsCardViewEntry = new ReportsEntry<>("", String.class, ReportsEntry.ReportsType.STATS_CARD_VIEW);
            statsCardViewEntry.setLayoutIdWithHolder(R.layout.list_item_reports_stats_card_view, StatsCardViewHolder.class);
            statsCardViewEntry.setUser(null);
            statsCardViewEntry.setUserId(-1L);
            thisList.add(statsCardViewEntry);
        }

        return thisList;
    }

    ////////////////// VIEW HOLDERS //////////////////
    private class ManageReportsBaseViewHolder extends BaseRecyclerViewHolder {

        /**
         * Being a non-static inner class lets it pass the enclosing adapter's
         * mRecyclerViewListener to BaseRecyclerViewHolder. So every holder here shares that click
         * listener and can only be created through an adapter instance.
         */
        public ManageReportsBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);

        }

    }


    /**
     * Its tab listener is attached once when the holder is made, not on each bind, so a reused
     * holder keeps the same listener.
     */
    public class StatsTabsViewHolder extends ManageReportsBaseViewHolder {
        private StatsTabsView statsTabsView;
        private StatsTabsView.OnStatsTabsViewListener statsTabsViewListener = new StatsTabsView.OnStatsTabsViewListener() {
            @Override
            public void onTabSelected(StatsTabsView.StatsTabsViewTab selectedTab) {

            }

        };

        private StatsTabsViewHolder(View itemView) {
            super(itemView);

            // The tabs layout must contain a view with id statsTabsView, since setListener is
            // called on it right away.
            statsTabsView = itemView.findViewById(R.id.statsTabsView);
            statsTabsView.setListener(statsTabsViewListener);
        }

        public void bindData(ReportsEntry reportsEntry, int position) {

        }
    }

    public class StatsSummaryCardViewHolder extends ManageReportsBaseViewHolder {
        private StatsSummaryCardView statsSummaryCardView;

        private StatsSummaryCardViewHolder(View itemView) {
            super(itemView);

            statsSummaryCardView = itemView.findViewById(R.id.statsSummaryCardView);
        }

        /**
         * Fills the three summary slots from totals on the entry. For shifts, the count is written
         * as it is. Hours and cost go through get2DecimalWithoutRounding and then
         * truncateDouble0Decimals. Hours are followed by a space and the lower-cased hrs label,
         * and cost is prefixed by the currency with no space between. A content type matching
         * neither case leaves the card's earlier text in place.
         */
        public void bindData(ReportsEntry reportsEntry, int position) {
            switch (reportsEntry.getReportsContentType()) {

                case SHIFTS_REPORTS:

                    statsSummaryCardView.setSummary1TextViewValue(itemView.getContext().getString(R.string.total_shifts), String.valueOf(reportsEntry.getShiftsAllTotalNum()));
                    statsSummaryCardView.setSummary2TextViewValue(itemView.getContext().getString(R.string.total_hours), NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getShiftsAllTotalHours())) + " " + itemView.getContext().getString(R.string.shift_reminder_hrs).toLowerCase());
                    statsSummaryCardView.setSummary3TextViewValue(itemView.getContext().getString(R.string.total_costs), reportsEntry.getCurrency() + NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getShiftsAllTotalCost())));
                    break;
                case ANNUAL_LEAVE_REPORTS:

                    // Annual leave shows taken, remaining and total days, each passed through the
                    // same two NumberUtils calls and then String.valueOf.
                    statsSummaryCardView.setSummary1TextViewValue(itemView.getContext().getString(R.string.taken_lc), String.valueOf(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getAnnualLeaveAllTotalTakenDays()))));
                    statsSummaryCardView.setSummary2TextViewValue(itemView.getContext().getString(R.string.remaining_lc), String.valueOf(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getAnnualLeaveAllTotalRemainingDays()))));
                    statsSummaryCardView.setSummary3TextViewValue(itemView.getContext().getString(R.string.total_days), String.valueOf(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getAnnualLeaveAllTotalDays()))));
                    break;
            }
        }


    }

    public class StatsDividerViewHolder extends ManageReportsBaseViewHolder {
        private TextView dividerTV;

        private StatsDividerViewHolder(View itemView) {
            super(itemView);

            dividerTV = itemView.findViewById(R.id.dividerTV);
        }

        public void bindData(ReportsEntry reportsEntry, int position) {
            // The entry's data is cast to String, so a divider entry must carry a String, as both
            // sample builders give it; any other type makes the cast throw.
            dividerTV.setText(Util.getEmptyOrWithValueString((String) reportsEntry.getData()));


        }
    }

    public class StatsUserInfoCardViewHolder extends ManageReportsBaseViewHolder {
        private UserInfoCardView userInfoCardView;

        private StatsUserInfoCardViewHolder(View itemView) {
            super(itemView);

            userInfoCardView = itemView.findViewById(R.id.userInfoCardView);
        }

        public void bindData(ReportsEntry reportsEntry, int position) {

            // The profile is set before the switch, so it is updated for every content type, even
            // one that matches neither case.
            userInfoCardView.setUserProfile(reportsEntry.getUser());
            switch (reportsEntry.getReportsContentType()) {
                case SHIFTS_REPORTS:

                    // Same layout of values as the summary card, but read from the per-user
                    // getters such as getShiftsNum rather than the all-total ones.
                    userInfoCardView.setView1Details(itemView.getContext().getString(R.string.shifts_lc), String.valueOf(reportsEntry.getShiftsNum()));
                    userInfoCardView.setView2Details(itemView.getContext().getString(R.string.hours_lc), NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getShiftsTotalHours())) + " " + itemView.getContext().getString(R.string.shift_reminder_hrs).toLowerCase());
                    userInfoCardView.setView3Details(itemView.getContext().getString(R.string.cost), reportsEntry.getCurrency() + NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getShiftsTotalCost())));

                    break;
                case ANNUAL_LEAVE_REPORTS:

                    // Per-user leave labels the second slot unused, where the summary card says
                    // remaining for the matching total.
                    userInfoCardView.setView1Details(itemView.getContext().getString(R.string.taken_lc), String.valueOf(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getAnnualLeaveTotalTakenDays()))));
                    userInfoCardView.setView2Details(itemView.getContext().getString(R.string.unused), String.valueOf(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getAnnualLeaveTotalRemainingDays()))));
                    userInfoCardView.setView3Details(itemView.getContext().getString(R.string.total_days), String.valueOf(NumberUtils.truncateDouble0Decimals(NumberUtils.get2DecimalWithoutRounding(reportsEntry.getAnnualLeaveTotalDays()))));

                    break;

            }

        }

    }

    public class StatsCardViewHolder extends ManageReportsBaseViewHolder {
        private StatsCardView statsCardView;

        private StatsCardViewHolder(View itemView) {
            super(itemView);

            statsCardView = itemView.findViewById(R.id.statsCardView);
        }

        public void bindData(ReportsEntry reportsEntry, int position) {

            // For shifts, all ten keys are set, so a holder reused from an annual leave entry is
            // fully overwritten. Key 1 is drawn in green and the rest in white. The second start
            // and end pair reuses the same labels with suffixes 1 and 2.
            switch (reportsEntry.getReportsContentType()) {
                case SHIFTS_REPORTS:
                    statsCardView.setKeyValue1(itemView.getContext().getString(R.string.date_lc), Util.getEmptyOrWithValueString(reportsEntry.getShiftDate()), R.color.green_light);
                    statsCardView.setKeyValue2(itemView.getContext().getString(R.string.day_lc), Util.getEmptyOrWithValueString(reportsEntry.getShiftDay()), R.color.white);
                    statsCardView.setKeyValue3(itemView.getContext().getString(R.string.shift), Util.getEmptyOrWithValueString(reportsEntry.getShiftName()), R.color.white);
                    statsCardView.setKeyValue4(itemView.getContext().getString(R.string.start) + " 1", Util.getEmptyOrWithValueString(reportsEntry.getShiftStartTime()), R.color.white);
                    statsCardView.setKeyValue5(itemView.getContext().getString(R.string.end) + " 1", Util.getEmptyOrWithValueString(reportsEntry.getShiftEndTime()), R.color.white);
                    statsCardView.setKeyValue6(itemView.getContext().getString(R.string.start) + " 2", Util.getEmptyOrWithValueString(reportsEntry.getShiftSplitStartTime()), R.color.white);
                    statsCardView.setKeyValue7(itemView.getContext().getString(R.string.end) + " 2", Util.getEmptyOrWithValueString(reportsEntry.getShiftSplitEndTime()), R.color.white);
                    statsCardView.setKeyValue8(itemView.getContext().getString(R.string.duration), Util.getEmptyOrWithValueString(reportsEntry.getShiftDuration()), R.color.white);
                    // The labor rate reads as currency, amount, a space, then the text of the
                    // payment frequency's key resource. getEmployeePaymentFrequency must therefore
                    // return a value with a string resource from getKeyRes.
                    statsCardView.setKeyValue9(itemView.getContext().getString(R.string.labor_rate), reportsEntry.getCurrency() + Util.getEmptyOrWithValueString(reportsEntry.getEmployeePaymentAmount()) + " " + itemView.getContext().getString(reportsEntry.getEmployeePaymentFrequency().getKeyRes()), R.color.white);
                    statsCardView.setKeyValue10(itemView.getContext().getString(R.string.labor_cost), reportsEntry.getCurrency() + Util.getEmptyOrWithValueString(reportsEntry.getShiftCost()), R.color.white);
                    break;
                case ANNUAL_LEAVE_REPORTS:
                    // Only keys 1 to 4 carry values for annual leave. Keys 5 to 10 are emptied so a
                    // holder reused from a shifts entry shows nothing stale there.
                    statsCardView.setKeyValue1(itemView.getContext().getString(R.string.start), Util.getEmptyOrWithValueString(reportsEntry.getAnnualLeaveFromDate()), R.color.green_light);
                    // Both leave dates are drawn in green, unlike the shifts case, where only the
                    // first key is.
                    statsCardView.setKeyValue2(itemView.getContext().getString(R.string.end), Util.getEmptyOrWithValueString(reportsEntry.getAnnualLeaveEndDate()), R.color.green_light);
                    statsCardView.setKeyValue3(itemView.getContext().getString(R.string.duration), Util.getEmptyOrWithValueString(reportsEntry.getAnnualLeaveDuration()), R.color.white);
                    statsCardView.setKeyValue4(itemView.getContext().getString(R.string.reason), Util.getEmptyOrWithValueString(reportsEntry.getReasonForRequest()), R.color.white);
                    statsCardView.setKeyValue5("", "", R.color.white);
                    statsCardView.setKeyValue6("", "", R.color.white);
                    statsCardView.setKeyValue7("", "", R.color.white);
                    statsCardView.setKeyValue8("", "", R.color.white);
                    statsCardView.setKeyValue9("", "", R.color.white);
                    statsCardView.setKeyValue10("", "", R.color.white);
                    break;
            }

        }

    }

}
