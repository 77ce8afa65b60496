/*
 * Feeds a RecyclerView on the day shift details screen from a list of DayShiftDetailsEntry rows,
 * each carrying a type, a layout id and a data object. getItemViewType turns each entry's type
 * into an int id, onCreateViewHolder maps that id back to a type and inflates the matching holder,
 * and onBindViewHolder passes the entry to that holder, which casts the data and fills its views.
 * The by-shift-name holder builds a second DayShiftDetailsAdapter to show one shift's users in a
 * two-column grid. Every holder casts the hosting activity to DayShiftDetailsActivity, and the
 * pager and tab rows hand their views to it, so the adapter only works inside that activity. The
 * constructor starts with an empty list, and refresh swaps in a new one.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.DayShiftDetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.DayShiftDetails.DayShiftDetailsActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BarHelpers.BarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentDayShiftDetailsPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnDayShiftDetailsListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.DayShiftDetailsEntry;
import blend.androidapp.com.blend.BlendNewDev.Objects.DayShiftTeams;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.Helper;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.database.WorkingTodayModel;

/**
 * Extends the shared base adapter, which supplies the header hooks overridden below and the
 * mRecyclerViewListener field that each holder passes to its own base class.
 */
public class DayShiftDetailsAdapter extends BaseRecyclerViewAdapter {

    /**
     * Host activity taken from the constructor's context; holders use it to reach
     * DayShiftDetailsActivity and its support fragment manager.
     */
    private final Activity mActivity;
    /**
     * Rows in display order; refresh keeps the caller's list object itself, so later changes to
     * that list appear after the next notify.
     */
    private List<DayShiftDetailsEntry> mItems;
    /**
     * Stored from the constructor; the nested grid adapters are built with null here.
     */
    private OnDayShiftDetailsAdapterListener mListener;


    /**
     * The context must be an Activity because it is cast below; the empty starting list lets
     * getItemCount return 0 before the first refresh.
     */
    public DayShiftDetailsAdapter(Context mContext, IRecyclerViewClickListener mRecyclerViewClickListener, OnDayShiftDetailsAdapterListener mListener){
        super(mContext, mRecyclerViewClickListener);

        mActivity = (Activity) mContext;
        mItems = new ArrayList<>();
        this.mListener = mListener;
    }

    /**
     * Replaces the list reference and redraws every row. An empty list clears all rows, which is
     * how setRecyclerViewData empties a grid. The list must not be null, since getItemCount calls
     * size on it.
     */
    public void refresh(List<DayShiftDetailsEntry> mItems) {
        this.mItems = mItems;
        notifyDataSetChanged();
    }


    /**
     * Returns the live list rather than a copy, so edits made by the caller change what the
     * adapter shows once it is notified.
     */
    public List<DayShiftDetailsEntry> getItems() {
        return mItems;
    }

    /**
     * Empty callback type; the constructor only stores an instance of it.
     */
    public interface OnDayShiftDetailsAdapterListener {

    }



    /**
     * Reads the layout id from the entry itself, for header rows and other rows alike.
     */
    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    /**
     * Only the empty header and tab layout rows count as headers. They are matched by layout id,
     * not by type, so an entry of type Empty_Header or Tabs_Layout whose layout id is not one of
     * these two layouts is not a header.
     */
    @Override
    public boolean isHeader(int position) {
        int layoutId = mItems.get(position).getLayoutID();
        if (layoutId == R.layout.list_item_day_shift_details_empty_h1) {
            return true;
        }
        else if (layoutId == R.layout.list_item_day_shift_details_tab_layout_h1) {
            return true;
        }
        return false;
    }



    /**
     * Builds a holder for the view type produced by getItemViewType, so both must use the same
     * DayShiftDetailsType id mapping.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int mItemViewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());

        // fromId reverses getId; any type id without a case below falls to the default branch.
        DayShiftDetailsEntry.DayShiftDetailsType mType = DayShiftDetailsEntry.DayShiftDetailsType.fromId(mItemViewType);
        switch (mType){

            case Empty_Header:
                viewHolder = new DayShiftDetailsEmptyH1(mInflater.inflate(R.layout.list_item_day_shift_details_empty_h1,viewGroup,false));
                break;

            case Tabs_Layout:
                viewHolder = new DayShiftDetailsTabLayoutH1(mInflater.inflate(R.layout.list_item_day_shift_details_tab_layout_h1,viewGroup,false));
                break;

            case My_Working_Shift:
                viewHolder = new DayShiftDetailsMeWorkingShift(mInflater.inflate(R.layout.list_item_day_shift_details_me_working_shift,viewGroup,false));
                break;

            case Team_Working_Shift_By_Time:
                viewHolder = new DayShiftDetailsTeamWorkingShiftByTime(mInflater.inflate(R.layout.list_item_day_shift_details_team_working_shift_by_time,viewGroup,false));
                break;

            case Team_Working_Shift_By_Shift_Name:
                viewHolder = new DayShiftDetailsTeamWorkingShiftByShiftName(mInflater.inflate(R.layout.list_item_day_shift_details_team_working_shift_by_shift_name,viewGroup,false));
                break;

            case Team_Working_Shift_By_Shift_Name_Category:
                viewHolder = new DayShiftDetailsTeamWorkingShiftByShiftNameCategory(mInflater.inflate(R.layout.list_item_day_shift_details_team_working_shift_by_shift_name_category,viewGroup,false));
                break;

            case Team_Working_Shift_By_Shift_Name_User:
                viewHolder = new DayShiftDetailsTeamWorkingShiftByShiftNameUser(mInflater.inflate(R.layout.list_item_day_shift_details_team_working_shift_by_shift_name_user,viewGroup,false));
                break;

            case My_Day_Off:
                viewHolder = new DayShiftDetailsMeDayOff(mInflater.inflate(R.layout.list_item_day_shift_details_me_day_off,viewGroup,false));
                break;

            case Team_Day_Off:
                viewHolder = new DayShiftDetailsTeamDayOff(mInflater.inflate(R.layout.list_item_day_shift_details_team_day_off,viewGroup,false));
                break;

            case Team_Header_Day_Off:
                viewHolder = new DayShiftDetailsTeamHeaderDayOff(mInflater.inflate(R.layout.list_item_day_shift_details_team_header_day_off,viewGroup,false));
                break;
            case Event_Label:
                viewHolder = new DayShiftDetailsEventLabel(mInflater.inflate(R.layout.list_item_day_shift_details_event_label,viewGroup,false));
                break;

            // The pager holder sets up its fragment adapter in its constructor, so each new
            // instance of this holder builds a fresh pager adapter.
            case ViewPager:
                viewHolder = new DayShiftDetailsViewPager(mInflater.inflate(R.layout.list_item_day_shift_details_viewpager,viewGroup,false));
                break;

            // Any type not listed above gets a blank empty-header row rather than a null holder.
            default:
                viewHolder = new DayShiftDetailsEmptyH1(mInflater.inflate(R.layout.list_item_day_shift_details_empty_h1,viewGroup,false));
                break;
        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder's class, not on the view type. Each holder's bindData casts the
     * entry's data to the type it expects, so an entry carrying the wrong data class throws
     * ClassCastException here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        DayShiftDetailsEntry mItem = mItems.get(position);

        // No holder class here extends another holder class, so the order of these checks does not
        // change which branch runs.
        if (viewHolder instanceof DayShiftDetailsMeWorkingShift)
            ((DayShiftDetailsMeWorkingShift)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsTeamWorkingShiftByTime)
            ((DayShiftDetailsTeamWorkingShiftByTime)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsTeamWorkingShiftByShiftName)
            ((DayShiftDetailsTeamWorkingShiftByShiftName)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsTeamWorkingShiftByShiftNameCategory)
            ((DayShiftDetailsTeamWorkingShiftByShiftNameCategory)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsTeamWorkingShiftByShiftNameUser)
            ((DayShiftDetailsTeamWorkingShiftByShiftNameUser)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsMeDayOff)
            ((DayShiftDetailsMeDayOff)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsTeamDayOff)
            ((DayShiftDetailsTeamDayOff)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsTeamHeaderDayOff)
            ((DayShiftDetailsTeamHeaderDayOff)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsEventLabel)
            ((DayShiftDetailsEventLabel)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsEmptyH1)
            ((DayShiftDetailsEmptyH1)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsTabLayoutH1)
            ((DayShiftDetailsTabLayoutH1)viewHolder).bindData(mItem,position);

        else if (viewHolder instanceof DayShiftDetailsViewPager)
            ((DayShiftDetailsViewPager)viewHolder).bindData(mItem,position);


    }



    /**
     * Counts every entry, headers included.
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Uses the entry's type id, not its layout id, as the view type, so two entries of the same
     * type share recycled holders even if their layout ids differ.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getDayShiftDetailsType().getId();
    }


    /**
     * Holder Classes
     */

    private class DayShiftDetailsBaseViewHolder extends BaseRecyclerViewHolder {

        /**
         * Callback into the host activity, used by the pager and tab rows.
         */
        protected OnDayShiftDetailsListener listener;

        /**
         * An inner class, so it reads the outer adapter's mActivity and mRecyclerViewListener. The
         * cast below means a holder can only be built while a DayShiftDetailsActivity hosts the
         * adapter, and it throws ClassCastException otherwise.
         */
        public DayShiftDetailsBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);

            listener = (DayShiftDetailsActivity) mActivity;
        }
    }

    /**
     * Blank spacer row, also used as the fallback holder for unknown types; its bind does nothing.
     */
    public class DayShiftDetailsEmptyH1 extends DayShiftDetailsBaseViewHolder {

        public DayShiftDetailsEmptyH1(View itemView) {
            super(itemView);

        }

        public void bindData(DayShiftDetailsEntry mItem, int position) {

        }
    }

    /**
     * Hosts the fragment pager inside a list row. All setup happens once in the constructor, and
     * page selection is forwarded to the activity.
     */
    public class DayShiftDetailsViewPager extends DayShiftDetailsBaseViewHolder implements ViewPager.OnPageChangeListener {

        /**
         * -1 lasts only until the constructor reads the activity's working date.
         */
        private long working_date = -1L;
        private blend.androidapp.com.blend.BlendNewDev.CustomViews.DayShiftDetailsViewPager viewPager;
        private FragmentDayShiftDetailsPagerAdapter fragmentDayShiftDetailsPagerAdapter;

        public DayShiftDetailsViewPager(View itemView) {
            super(itemView);

            viewPager = itemView.findViewById(R.id.viewPager);

            // The date is read once per holder, so a later change to the activity's working date
            // does not reach a pager that already exists.
            working_date = ((DayShiftDetailsActivity)mActivity).getWorking_date();

            // The fragment adapter uses the activity's support fragment manager, so the activity
            // must also be an AppCompatActivity.
            fragmentDayShiftDetailsPagerAdapter = new FragmentDayShiftDetailsPagerAdapter(mActivity, working_date, ((AppCompatActivity)mActivity).getSupportFragmentManager());
            viewPager.setAdapter(fragmentDayShiftDetailsPagerAdapter);
            viewPager.addOnPageChangeListener(this);

            // Hands the pager to the activity only after its adapter and page listener are
            // attached, so the activity receives it ready to use.
            if (listener != null) {
                listener.onViewPagerInitialized(viewPager);
            }
        }

        /**
         * Nothing to bind: the pager's content comes from the constructor, not from the entry.
         */
        public void bindData(DayShiftDetailsEntry mItem, int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Only the final selected page is reported; scroll offsets and scroll state changes are
         * ignored.
         */
        @Override
        public void onPageSelected(int position) {
            if (listener != null)
                listener.onViewPagerPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Two-tab header row. Taps on the left and right areas select tab 0 or 1, and green separators
     * mark the selected side.
     */
    public class DayShiftDetailsTabLayoutH1 extends DayShiftDetailsBaseViewHolder {

        private TabLayout tab_layout;
        private RelativeLayout left_tab_relative;
        private RelativeLayout right_tab_relative;
        private View left_tab_separator_view;
        private View right_tab_separator_view;

        public DayShiftDetailsTabLayoutH1(View itemView) {
            super(itemView);

            tab_layout = itemView.findViewById(R.id.tab_layout);

            left_tab_relative = itemView.findViewById(R.id.left_tab_relative);
            right_tab_relative = itemView.findViewById(R.id.right_tab_relative);
            left_tab_separator_view = itemView.findViewById(R.id.left_tab_separator_view);
            right_tab_separator_view = itemView.findViewById(R.id.right_tab_separator_view);

            // Registers the holder itself as the click listener, so these taps reach the onClick
            // override below.
            left_tab_relative.setOnClickListener(this);
            right_tab_relative.setOnClickListener(this);

            // The activity receives the TabLayout as soon as it is found, before any bind.
            if (listener != null) {
                listener.onTabLayoutInitialized(tab_layout);
            }
        }

        /**
         * Restores the tab stored in the entry on every bind, so a recycled row shows the model's
         * selection.
         */
        public void bindData(DayShiftDetailsEntry mItem, int position) {
            selectTab(mItem.getSelected_tab_position());
        }


        /**
         * The id of the tapped view decides the tab, and a tap on any other view changes nothing.
         * selectTab changes only the views; the entry's stored position is not updated here.
         */
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == left_tab_relative.getId()) {
                selectTab(0);
            }
            else if (viewId == right_tab_relative.getId()) {
                selectTab(1);
            }
        }

        /**
         * getTabAt returns null for a position the TabLayout does not have, and then no tab is
         * selected, but the separator colours below still change for 0 or 1.
         */
        private void selectTab(int position) {
            TabLayout.Tab mTab = tab_layout.getTabAt(position);
            if (mTab != null)
                mTab.select();


            // Example: position 0 paints the left separator green_light and the right one
            // dark_blue3, and position 1 swaps them. Any other value keeps the previous colours.
            switch (position) {
                case 0:
                    left_tab_separator_view.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.green_light));
                    right_tab_separator_view.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.dark_blue3));
                    break;

                case 1:
                    left_tab_separator_view.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.dark_blue3));
                    right_tab_separator_view.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.green_light));
                    break;
            }
        }
    }

    /**
     * Row for the current user's own shift, showing the name, the main and split times and the
     * break length from a WorkingTodayModel.
     */
    public class DayShiftDetailsMeWorkingShift extends DayShiftDetailsBaseViewHolder {

        private TextView shift_name_tv;
        private TextView shift_times_tv;
        private TextView shift_split_times_tv;
        private TextView shift_break_time_tv;

        public DayShiftDetailsMeWorkingShift(View itemView) {
            super(itemView);

            shift_name_tv = itemView.findViewById(R.id.shift_name_tv);

            shift_times_tv = itemView.findViewById(R.id.shift_times_tv);
            shift_split_times_tv = itemView.findViewById(R.id.shift_split_times_tv);
            shift_break_time_tv = itemView.findViewById(R.id.shift_break_time_tv);
        }

        /**
         * The entry's data must be a WorkingTodayModel. The times and the break are all hidden
         * when BarUtils.isTimeNeedsToBeHide() is true.
         */
        public void bindData(DayShiftDetailsEntry mItem, int position) {
            WorkingTodayModel workingTodayModel = (WorkingTodayModel) mItem.getData();
            setShiftName(workingTodayModel);
            setShiftTimes(workingTodayModel);
            setShiftBreakTime(workingTodayModel);
        }

        private void setShiftName(WorkingTodayModel workingTodayModel) {
            shift_name_tv.setText(Util.getEmptyOrWithValueString(workingTodayModel.getShiftName()));
        }

        /**
         * The text is the break minutes followed by a string resource suffix; for example, a
         * break_time of 30 gives 30 plus that suffix.
         */
        private void setShiftBreakTime(WorkingTodayModel workingTodayModel) {
            shift_break_time_tv.setText(workingTodayModel.getBreak_time() + itemView.getContext().getString(R.string.shift_break_time_mins));
            // Shown only when break_time is above 0 and times are not hidden. A value of 0 or less
            // always hides it, whatever the hide flag says.
            shift_break_time_tv.setVisibility((workingTodayModel.getBreak_time() > 0) ? (BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE) : View.GONE);
        }

        /**
         * Builds start, separator and end in the user's 12 or 24 hour format, plus a second line
         * for the split part of the shift.
         */
        private void setShiftTimes(WorkingTodayModel workingTodayModel) {
            long start_time = workingTodayModel.getStart_time();
            long end_time = workingTodayModel.getEnd_time();

            long start_time_split = workingTodayModel.getStart_time_split();
            long end_time_split = workingTodayModel.getEnd_time_split();

            // MyProfile.has24HFormat selects HH_mm; otherwise hh_mma_lower is used.
            TimeStrUtils.TimeFormat mTimeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
            String mStartEndTime = TimeStrUtils.getTimeFormatStr(itemView.getContext(), start_time, mTimeFormat) + itemView.getContext().getString(R.string.one_malakia) + TimeStrUtils.getTimeFormatStr(itemView.getContext(), end_time, mTimeFormat);
            shift_times_tv.setText(mStartEndTime);
            shift_times_tv.setVisibility(BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE);
            // The split line appears when either split value is non-zero, and if only one is set
            // the other is still formatted from 0. When both are 0 the line is hidden, and its
            // text is not cleared.
            if (start_time_split != 0L || end_time_split != 0L) {
                String mStartEndSplitTime = TimeStrUtils.getTimeFormatStr(itemView.getContext(), start_time_split, mTimeFormat) + itemView.getContext().getString(R.string.one_malakia) + TimeStrUtils.getTimeFormatStr(itemView.getContext(), end_time_split, mTimeFormat);
                shift_split_times_tv.setText(mStartEndSplitTime);
                shift_split_times_tv.setVisibility(BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE);
            }
            else {
                shift_split_times_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for a team member, ordered by time. It has the same shift fields as the user's own row,
     * plus the member's name and photo.
     */
    public class DayShiftDetailsTeamWorkingShiftByTime extends DayShiftDetailsBaseViewHolder {

        private TextView user_name_tv;

        private TextView shift_name_tv;
        private TextView shift_times_tv;
        private TextView shift_split_times_tv;
        private TextView shift_break_time_tv;

        private ImageView user_image_frame;
        private ImageView user_image;
        private TextView user_name_first_letter;

        public DayShiftDetailsTeamWorkingShiftByTime(View itemView) {
            super(itemView);

            user_name_tv = itemView.findViewById(R.id.user_name_tv);

            shift_name_tv = itemView.findViewById(R.id.shift_name_tv);

            shift_times_tv = itemView.findViewById(R.id.shift_times_tv);
            shift_split_times_tv = itemView.findViewById(R.id.shift_split_times_tv);
            shift_break_time_tv = itemView.findViewById(R.id.shift_break_time_tv);

            user_image_frame = itemView.findViewById(R.id.user_image_frame);
            user_image = itemView.findViewById(R.id.user_image);
            user_name_first_letter = itemView.findViewById(R.id.user_name_first_letter);
        }

        /**
         * Fills the shift fields first, then the user name and photo from the same model.
         */
        public void bindData(DayShiftDetailsEntry mItem, int position) {
            WorkingTodayModel workingTodayModel = (WorkingTodayModel) mItem.getData();
            setShiftName(workingTodayModel);
            setShiftTimes(workingTodayModel);
            setShiftBreakTime(workingTodayModel);

            setUserName(workingTodayModel);
            setProfile(workingTodayModel);
        }

        private void setShiftName(WorkingTodayModel workingTodayModel) {
            shift_name_tv.setText(Util.getEmptyOrWithValueString(workingTodayModel.getShiftName()));
        }

        private void setShiftBreakTime(WorkingTodayModel workingTodayModel) {
            shift_break_time_tv.setText(workingTodayModel.getBreak_time() + itemView.getContext().getString(R.string.shift_break_time_mins));
            shift_break_time_tv.setVisibility((workingTodayModel.getBreak_time() > 0) ? (BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE) : View.GONE);
        }

        /**
         * A missing user gives an empty name instead of reading the display name through null.
         */
        private void setUserName(WorkingTodayModel workingTodayModel) {
            user_name_tv.setText((workingTodayModel.getUser() != null) ? Util.getEmptyOrWithValueString(workingTodayModel.getUser().getDisplay_name()) : "");
        }

        /**
         * Photo, frame and initial are drawn by Helper.setUserPhotoTextBorderBlack only when the
         * model has a user.
         */
        public void setProfile(WorkingTodayModel workingTodayModel) {

            User mUser = workingTodayModel.getUser();
            if (mUser != null) {
                Helper.setUserPhotoTextBorderBlack(mUser,itemView.getContext(), user_image,user_image_frame, user_name_first_letter);
            }
        }

        /**
         * Uses the same time format and split-line rule as the user's own shift row.
         */
        private void setShiftTimes(WorkingTodayModel workingTodayModel) {
            long start_time = workingTodayModel.getStart_time();
            long end_time = workingTodayModel.getEnd_time();

            long start_time_split = workingTodayModel.getStart_time_split();
            long end_time_split = workingTodayModel.getEnd_time_split();

            TimeStrUtils.TimeFormat mTimeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
            String mStartEndTime = TimeStrUtils.getTimeFormatStr(itemView.getContext(), start_time, mTimeFormat) + itemView.getContext().getString(R.string.one_malakia) + TimeStrUtils.getTimeFormatStr(itemView.getContext(), end_time, mTimeFormat);
            shift_times_tv.setText(mStartEndTime);
            shift_times_tv.setVisibility(BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE);
            if (start_time_split != 0L || end_time_split != 0L) {
                String mStartEndSplitTime = TimeStrUtils.getTimeFormatStr(itemView.getContext(), start_time_split, mTimeFormat) + itemView.getContext().getString(R.string.one_malakia) + TimeStrUtils.getTimeFormatStr(itemView.getContext(), end_time_split, mTimeFormat);
                shift_split_times_tv.setText(mStartEndSplitTime);
                shift_split_times_tv.setVisibility(BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE);
            }
            else {
                shift_split_times_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Category heading row; the entry's data is a String.
     */
    public class DayShiftDetailsTeamWorkingShiftByShiftNameCategory extends DayShiftDetailsBaseViewHolder {

        private TextView category_name_tv;

        public DayShiftDetailsTeamWorkingShiftByShiftNameCategory(View itemView) {
            super(itemView);

            category_name_tv = itemView.findViewById(R.id.category_name_tv);
        }

        /**
         * The category passes through Util.getEmptyOrWithValueString rather than going straight to
         * setText.
         */
        public void bindData(DayShiftDetailsEntry mItem, int position) {
            String category_name = (String) mItem.getData();
            category_name_tv.setText(Util.getEmptyOrWithValueString(category_name));
        }
    }

    /**
     * One shift with its people: the shift fields at the top and a nested DayShiftDetailsAdapter
     * below, showing one chip per user in a two-column grid.
     */
    public class DayShiftDetailsTeamWorkingShiftByShiftName extends DayShiftDetailsBaseViewHolder {

        private TextView shift_name_tv;
        private TextView shift_times_tv;
        private TextView shift_split_times_tv;
        private TextView shift_break_time_tv;
        private RecyclerView recyclerView;
        private RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration;
        private DayShiftDetailsAdapter teamAdapter;

        public DayShiftDetailsTeamWorkingShiftByShiftName(View itemView) {
            super(itemView);

            shift_name_tv = itemView.findViewById(R.id.shift_name_tv);
            shift_times_tv = itemView.findViewById(R.id.shift_times_tv);
            shift_split_times_tv = itemView.findViewById(R.id.shift_split_times_tv);
            shift_break_time_tv = itemView.findViewById(R.id.shift_break_time_tv);

            recyclerView = itemView.findViewById(R.id.recyclerView);

            // 4dp converted to pixels for the current screen and truncated to int; at a density of
            // 2.625 that is 10.5, which becomes 10 px.
            final int recyclerViewSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, itemView.getContext().getResources().getDisplayMetrics());

            // The nested adapter gets the same activity, so its holders also cast it to
            // DayShiftDetailsActivity. teamClickListener is declared below but is already set
            // here, because instance field initializers run right after super() and before the
            // rest of this constructor.
            teamAdapter = new DayShiftDetailsAdapter(mActivity, teamClickListener, null);

            // All three rects get the same offsets: no left or top gap, and 4dp on the right and
            // bottom.
            recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(new Rect(0, 0, recyclerViewSpacing, recyclerViewSpacing),
                    new Rect(0, 0, recyclerViewSpacing, recyclerViewSpacing),
                    new Rect(0, 0, recyclerViewSpacing, recyclerViewSpacing));

            recyclerView.setAdapter(teamAdapter);
            // Two columns, so the chips fill the grid two to a row.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            recyclerView.addItemDecoration(recyclerViewOffsetsDecoration);
        }

        /**
         * Taps and long taps on the user chips are ignored.
         */
        private final IRecyclerViewClickListener teamClickListener = new IRecyclerViewClickListener() {

            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        };

        /**
         * The entry's data must be a DayShiftTeams. Its user list feeds the grid and its shift
         * details feed the fields at the top.
         */
        public void bindData(DayShiftDetailsEntry mItem, int position) {
            DayShiftTeams dayShiftTeams = (DayShiftTeams) mItem.getData();
            WorkingTodayModel workingTodayModel = dayShiftTeams.getShiftDetails();
            setRecyclerViewData(dayShiftTeams.getUsersShiftList());
            setShiftName(workingTodayModel);
            setShiftTimes(workingTodayModel);
            setShiftBreakTime(workingTodayModel);
        }

        /**
         * Wraps each WorkingTodayModel in a new entry of type
         * Team_Working_Shift_By_Shift_Name_User with the user layout and holder class, so the
         * nested adapter creates user chips for them.
         */
        private void setRecyclerViewData(List<WorkingTodayModel> listWorkingToday) {
            List<DayShiftDetailsEntry> mDayShiftDetailsEntries = new ArrayList<>();
            // A null or empty list still ends in refresh with an empty list, which clears chips
            // left from an earlier bind of this recycled row. Example: three users give three
            // entries, shown in two grid rows.
            if (listWorkingToday != null && listWorkingToday.size() > 0) {
                DayShiftDetailsEntry mShiftDetailsEntry = null;
                for (WorkingTodayModel mWorkingToday : listWorkingToday) {
                    mShiftDetailsEntry = new DayShiftDetailsEntry(mWorkingToday, WorkingTodayModel.class, DayShiftDetailsEntry.DayShiftDetailsType.Team_Working_Shift_By_Shift_Name_User);
                    mShiftDetailsEntry.setLayoutIdWithHolder(R.layout.list_item_day_shift_details_team_working_shift_by_shift_name_user, DayShiftDetailsTeamWorkingShiftByShiftNameUser.class);
                    mDayShiftDetailsEntries.add(mShiftDetailsEntry);
                }
            }
            teamAdapter.refresh(mDayShiftDetailsEntries);
        }

        private void setShiftName(WorkingTodayModel workingTodayModel) {
            shift_name_tv.setText(Util.getEmptyOrWithValueString(workingTodayModel.getShiftName()));
        }

        private void setShiftBreakTime(WorkingTodayModel workingTodayModel) {
            shift_break_time_tv.setText(workingTodayModel.getBreak_time() + itemView.getContext().getString(R.string.shift_break_time_mins));
            shift_break_time_tv.setVisibility((workingTodayModel.getBreak_time() > 0) ? (BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE) : View.GONE);
        }

        /**
         * Uses the same time format and split-line rules as the other shift rows.
         */
        private void setShiftTimes(WorkingTodayModel workingTodayModel) {
            long start_time = workingTodayModel.getStart_time();
            long end_time = workingTodayModel.getEnd_time();

            long start_time_split = workingTodayModel.getStart_time_split();
            long end_time_split = workingTodayModel.getEnd_time_split();

            TimeStrUtils.TimeFormat mTimeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
            String mStartEndTime = TimeStrUtils.getTimeFormatStr(itemView.getContext(), start_time, mTimeFormat) + itemView.getContext().getString(R.string.one_malakia) + TimeStrUtils.getTimeFormatStr(itemView.getContext(), end_time, mTimeFormat);
            shift_times_tv.setText(mStartEndTime);
            shift_times_tv.setVisibility(BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE);
            if (start_time_split != 0L || end_time_split != 0L) {
                String mStartEndSplitTime = TimeStrUtils.getTimeFormatStr(itemView.getContext(), start_time_split, mTimeFormat) + itemView.getContext().getString(R.string.one_malakia) + TimeStrUtils.getTimeFormatStr(itemView.getContext(), end_time_split, mTimeFormat);
                shift_split_times_tv.setText(mStartEndSplitTime);
                shift_split_times_tv.setVisibility(BarUtils.isTimeNeedsToBeHide() ? View.GONE : View.VISIBLE);
            }
            else {
                shift_split_times_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * User chip in the shift grid: the name on a background tinted with the user's profile colour.
     */
    public class DayShiftDetailsTeamWorkingShiftByShiftNameUser extends DayShiftDetailsBaseViewHolder {

        private RelativeLayout userNameRL;
        private TextView user_name_tv;

        public DayShiftDetailsTeamWorkingShiftByShiftNameUser(View itemView) {
            super(itemView);

            userNameRL = itemView.findViewById(R.id.userNameRL);
            user_name_tv = itemView.findViewById(R.id.user_name_tv);
        }

        /**
         * The entry's data must be a WorkingTodayModel; only its user is read.
         */
        public void bindData(DayShiftDetailsEntry mItem, int position) {
            WorkingTodayModel workingTodayModel = (WorkingTodayModel) mItem.getData();
            setProfile(workingTodayModel);
        }

        private void setProfile(WorkingTodayModel workingTodayModel) {

            User mUser = workingTodayModel.getUser();
            // The name and colour are applied when there is a user, tinting black_wtf if it has no
            // profile colour. Otherwise the else branch clears the name and tints black_wtf, so
            // recycled chips do not keep an earlier user's look.
            if (mUser != null) {
                user_name_tv.setText(Util.getEmptyOrWithValueString(mUser.getDisplay_name()));
                // SRC_ATOP tints only the pixels the background already paints, so its shape is
                // kept. Color.parseColor throws IllegalArgumentException if the hex code is not a
                // colour string it accepts.
                userNameRL.getBackground().setColorFilter((mUser.getProfileColor() != null) ? Color.parseColor(mUser.getProfileColor().getHex_code()) : ContextCompat.getColor(itemView.getContext(), R.color.black_wtf), PorterDuff.Mode.SRC_ATOP);
            }
            else {
                user_name_tv.setText("");
                userNameRL.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(),R.color.black_wtf), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Row for the current user's day off. The String data is set as it is, with no empty-string
     * fallback.
     */
    public class DayShiftDetailsMeDayOff extends DayShiftDetailsBaseViewHolder {

        private TextView day_off_tv;

        public DayShiftDetailsMeDayOff(View itemView) {
            super(itemView);

            day_off_tv = itemView.findViewById(R.id.day_off_tv);
        }

        public void bindData(DayShiftDetailsEntry mItem, int position) {
            String day_off = (String) mItem.getData();
            day_off_tv.setText(day_off);
        }
    }

    /**
     * Row for a team member who is off for the day, shown with a photo and display name.
     */
    public class DayShiftDetailsTeamDayOff extends DayShiftDetailsBaseViewHolder {

        private ImageView user_image_frame;
        private ImageView user_image;
        private TextView user_name_first_letter;
        private TextView user_display_name;

        public DayShiftDetailsTeamDayOff(View itemView) {
            super(itemView);

            user_image_frame = itemView.findViewById(R.id.user_image_frame);
            user_image = itemView.findViewById(R.id.user_image);
            user_name_first_letter = itemView.findViewById(R.id.user_name_first_letter);
            user_display_name = itemView.findViewById(R.id.user_display_name);
        }

        /**
         * The entry's data must be a User; setProfile skips a null user.
         */
        public void bindData(DayShiftDetailsEntry mItem, int position) {
            User user = (User) mItem.getData();
            setProfile(user);
        }

        /**
         * The display name comes from AppUtils.getUserDisplayName, and the photo, frame and
         * initial come from Helper.setUserPhotoTextBorderBlack.
         */
        private void setProfile(User mUser) {

            if (mUser != null) {
                user_display_name.setText(AppUtils.getUserDisplayName(mUser));
                Helper.setUserPhotoTextBorderBlack(mUser,itemView.getContext(), user_image,user_image_frame, user_name_first_letter);
            }
        }
    }

    /**
     * Heading for the team's day off section; like the user's own day off row, it shows its String
     * data without a fallback.
     */
    public class DayShiftDetailsTeamHeaderDayOff extends DayShiftDetailsBaseViewHolder {

        private TextView day_off_tv;

        public DayShiftDetailsTeamHeaderDayOff(View itemView) {
            super(itemView);

            day_off_tv = itemView.findViewById(R.id.day_off_tv);
        }

        public void bindData(DayShiftDetailsEntry mItem, int position) {
            String day_off = (String) mItem.getData();
            day_off_tv.setText(day_off);
        }
    }

    /**
     * Label row for an event on the day; the entry's data is a String.
     */
    public class DayShiftDetailsEventLabel extends DayShiftDetailsBaseViewHolder {

        private TextView event_tv;

        public DayShiftDetailsEventLabel(View itemView) {
            super(itemView);

            event_tv = itemView.findViewById(R.id.event_tv);
        }

        /**
         * The event text passes through Util.getEmptyOrWithValueString before it is displayed.
         */
        public void bindData(DayShiftDetailsEntry mItem, int position) {
            String event = (String) mItem.getData();
            event_tv.setText(Util.getEmptyOrWithValueString(event));
        }
    }

}
