/*
 * Feeds a dashboard RecyclerView with a list of working-today entries and renders each one as an
 * employee row or an invite row. Each entry's WorkingTodayType id is returned by getItemViewType
 * and mapped back in onCreateViewHolder, which picks the holder class. onBindViewHolder then
 * dispatches on that holder class. Employee rows show a user's name and profile image, plus shift
 * times when the user is working. The static DashboardAdapterModel flag is shared by every row, so
 * rows without split shifts can pad their text to the same line count. refresh swaps the whole
 * backing list and redraws all rows.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Dashboard.DashboardWorkingTodayEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.tabs.dashboard.adapters.DashboardAdapterModel;

import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;
import net.obdanor.template.database.WorkingTodayModel;

/**
 * Rows are backed by mItems. A row counts as a header only when its entry's layout id is the
 * invite layout.
 */
public class DashboardWorkingTodayAdapter extends BaseRecyclerViewAdapter {

    // === CLASS CALLBACK LISTENER
    public interface OnDashboardWorkingTodayAdapterListener {

    }

    // === RECYCLER VIEW HOLDERS
    public class WorkingTodayInviteViewHolder extends DashboardWorkingTodayBaseViewHolder {

        public WorkingTodayInviteViewHolder(final View itemView) {
            super(itemView);
        }

        public void bindData(final DashboardWorkingTodayEntry entry, final int position) {
            String userStr = (String)entry.getData();
        }
    }

    /**
     * Serves both UserWorking and UserNotWorking entries, and unknown types through the default
     * branch of onCreateViewHolder. Views are recycled across these types, so bindData sets
     * shiftTimesTV visibility again on every bind.
     */
    public class WorkingTodayEmployeeViewHolder extends DashboardWorkingTodayBaseViewHolder {
        private RelativeLayout userParentRL;
        private ProfileView profileView;
        private TextView userName;
        private TextView shiftTimesTV;

        /**
         * Views are looked up once per holder. The ProfileView sizing and the hidden display name
         * are applied here, not in bindData, because they do not depend on the entry.
         */
        public WorkingTodayEmployeeViewHolder(final View itemView) {
            super(itemView);

            // Init views
            userParentRL = itemView.findViewById(R.id.userParentRL);
            profileView = itemView.findViewById(R.id.profileView);
            userName = itemView.findViewById(R.id.userName);
            shiftTimesTV = itemView.findViewById(R.id.shiftTimesTV);

            // Setup ProfileView
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(58, 58);
            profileView.setWidthAndHeightForImage(54, 54);
            profileView.setUserInitialsMargins(0, 0, 0, 0);
            profileView.setUserInitialsTextSize(12);

            // UXCam
            UXCam.occludeSensitiveView(userParentRL);
        }

        /**
         * For a type outside the two cases, user stays null and the name and profile views keep
         * whatever they showed before.
         */
        public void bindData(final DashboardWorkingTodayEntry entry, final int position) {
            User user = null;

            // The entry's data is cast by type: a WorkingTodayModel for working users and a User
            // for non-working users. Data of the other class throws ClassCastException.
            switch (entry.getWorkingTodayType()) {
                case UserWorking: {
                    WorkingTodayModel data = (WorkingTodayModel)entry.getData();
                    user = data.getUser();

                    // Bind and adjust UI elements
                    shiftTimesTV.setVisibility(View.VISIBLE);

                    // Starts with the 12-hour lowercase format and switches to 24-hour when the
                    // entry asks for it. The same choice also sets the row width and font below.
                    TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
                    if (entry.isHas24HFormat()) {
                        timeFormat = TimeStrUtils.TimeFormat.HH_mm;
                    }

                    // Note: Set width based on 24 H format or not
                    ViewGroup.LayoutParams layoutParams = userParentRL.getLayoutParams();
                    // The width is given in dp: 110 for 24-hour and 118 for 12-hour. It is then
                    // turned into pixels for this view's context before being set on userParentRL.
                    int minWidth = entry.isHas24HFormat() ? 110 : 118;
                    layoutParams.width = Util.dpsToPixels(itemView.getContext(), minWidth);
                    userParentRL.setLayoutParams(layoutParams);

                    // 24-hour times use Montserrat Bold and 12-hour times use Montserrat SemiBold.
                    if (entry.isHas24HFormat()) {
                        shiftTimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratBold));
                    } else {
                        shiftTimesTV.setTypeface(FontUtils.getInstance(itemView.getContext()).getFontByEnum(FontUtils.FontStyle.MontserratSemiBold));
                    }

                    // Bind start and end times
                    long startTime = data.getStart_time();
                    long endTime = data.getEnd_time();

                    // A second shift segment. When both values are 0, the row has no split shift.
                    long startTimeSplit = data.getStart_time_split();
                    long endTimeSplit = data.getEnd_time_split();

                    // Builds "start dash end", with the R.string.dash text between spaces. Each
                    // time is formatted with the format chosen above.
                    String shiftTimeStr = TimeStrUtils.getTimeFormatStr(itemView.getContext(), startTime, timeFormat) + " " + itemView.getContext().getString(R.string.dash) + " " + TimeStrUtils.getTimeFormatStr(itemView.getContext(), endTime, timeFormat);
                    // A row counts as split unless both split values are 0. If only one of them is
                    // 0, the else branch still formats both. For an unsplit row, a newline is
                    // added when any working row has split times, so every row's text spans two
                    // lines and the heights match.
                    if (startTimeSplit == 0 && endTimeSplit == 0) {
                        if (DashboardAdapterModel.hasAtLeastOneWorkingEmployeeSplitTimes) {
                            // Add extra line to keep with the average
                            shiftTimeStr += "\n";
                        }
                    } else {
                        // Split shifts
                        shiftTimeStr += "\n" + TimeStrUtils.getTimeFormatStr(itemView.getContext(), startTimeSplit, timeFormat) + " " + itemView.getContext().getString(R.string.dash) + " " + TimeStrUtils.getTimeFormatStr(itemView.getContext(), endTimeSplit, timeFormat);
                    }

                    shiftTimesTV.setText(Util.getEmptyOrWithValueString(shiftTimeStr));
                } break;
                case UserNotWorking: {
                    // User not working
                    user = (User) entry.getData();

                    // Hidden explicitly because this holder may have shown a working user's times
                    // before it was recycled.
                    shiftTimesTV.setVisibility(View.GONE);
                } break;
            }

            // The name and profile are set only once a user has been taken from the entry data.
            if (user != null) {
                // Bind views
                userName.setText(AppUtils.getUserDisplayName(user));

                // Set ProfileView
                profileView.setChatProfile(user, false, "");
            }
        }
    }

    /**
     * A non-static inner class, so it reads mRecyclerViewListener from the enclosing adapter and
     * gives it to every row's BaseRecyclerViewHolder.
     */
    private class DashboardWorkingTodayBaseViewHolder extends BaseRecyclerViewHolder {
        public DashboardWorkingTodayBaseViewHolder(final View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    // === RECYCLER VIEW ADAPTER
    private List<DashboardWorkingTodayEntry> mItems = new ArrayList<>();

    private OnDashboardWorkingTodayAdapterListener mListener;

    // Constructor
    public DashboardWorkingTodayAdapter(Context context, IRecyclerViewClickListener mRecyclerViewListener, OnDashboardWorkingTodayAdapterListener listener) {
        super(context, mRecyclerViewListener);
        this.mListener = listener;
    }

    // === HELPERS
    public void refresh(List<DashboardWorkingTodayEntry> mItems) {
        // Keeps the caller's list reference rather than a copy. notifyDataSetChanged rebinds every
        // visible row, and getItemCount then reports the new size.
        this.mItems = mItems;
        notifyDataSetChanged();
    }

    public List<DashboardWorkingTodayEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int position) {
        // Each entry carries its own layout id, so the header layout follows the entry at that
        // position.
        return mItems.get(position).getLayoutID();
    }

    @Override
    public boolean isHeader(int position) {
        // Only invite rows are headers. Employee rows of either type return false.
        return mItems.get(position).getLayoutID() == R.layout.list_item_dashboard_working_today_invite;
    }

    // === BASE METHODS

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType) {
        // viewType is the id produced by getItemViewType, so fromId must map each id back to the
        // same WorkingTodayType.
        DashboardWorkingTodayEntry.WorkingTodayType type = DashboardWorkingTodayEntry.WorkingTodayType.fromId(viewType);

        switch (type) {
            case UserWorking: {
                return new WorkingTodayEmployeeViewHolder(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_dashboard_working_today_user, parentViewGroup, false));
            }
            case UserNotWorking: {
                return new WorkingTodayEmployeeViewHolder(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_dashboard_working_today_user, parentViewGroup, false));
            }
            case Invite: {
                return new WorkingTodayInviteViewHolder(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_dashboard_working_today_invite, parentViewGroup, false));
            }
            default: {
                // Any other type falls back to the employee layout and holder.
                return new WorkingTodayEmployeeViewHolder(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_dashboard_working_today_user, parentViewGroup, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder genericHolder, final int position) {
        // The entry is looked up once. The holder's class, set when the holder was created for
        // this view type, decides which bindData runs.
        final DashboardWorkingTodayEntry entry = mItems.get(position);

        if (genericHolder instanceof WorkingTodayEmployeeViewHolder) {
            WorkingTodayEmployeeViewHolder holder = (WorkingTodayEmployeeViewHolder) genericHolder;

            holder.bindData(entry, position);
        } else if (genericHolder instanceof WorkingTodayInviteViewHolder) {
            WorkingTodayInviteViewHolder holder = (WorkingTodayInviteViewHolder) genericHolder;

            holder.bindData(entry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type id rather than the layout id, so working and non-working rows get
        // separate view types even though they inflate the same layout.
        return mItems.get(position).getWorkingTodayType().getId();
    }
}
