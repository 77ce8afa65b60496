/*
 * Renders one day of a schedule as a single, very wide RecyclerView item. getItemCount is fixed at
 * 1, and the one holder builds every row from its constructor through an AsyncTask, not in bind.
 * The task walks the DailyViewTypeEntry list in order. Each category adds divider rows, and each
 * shown employee adds a user view to the left column plus one row in each of three stacked layers:
 * drag shifts (parentVerticalLL), empty-time background cells (parentBackgroundVerticalLL) and
 * time indicators (parentTimesIndicatorsVerticalLL). All four columns get their rows appended in
 * the same order, so they stay aligned by position. The static factories at the end create the row
 * containers and the views placed in them.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.Schedule.ScheduleDailyViewActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyEmptyTimeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyUserView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyViewDivider;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews.DailyViewTimeIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DraggableViews.DragShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.HorizontalScrollViews.DailyViewHorizontalScrollView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.RecyclerViews.DailyViewRecyclerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScrollViews.DailyViewNestedScrollView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.DailyView.FragmentDailyView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView.DailyViewEmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView.DailyViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.Objects.DailyView.DailyViewTimeToDps;
import blend.androidapp.com.blend.BlendNewDev.Objects.Time;
import blend.androidapp.com.blend.BlendNewDev.TouchListeners.DailyViewEmptyTimeTouchListener;
import blend.androidapp.com.blend.BlendNewDev.TouchListeners.DailyViewTouchListener;
import blend.androidapp.com.blend.R;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;
import java.util.Locale;

import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.User;

/**
 * Holds the screen-level views, fragment and schedule that the single holder and its build task
 * read while creating rows. The holder classes are non-static inner classes (or reach these fields
 * through the outer instance), so every build uses this adapter's current field values.
 */
public class DailyViewAdapter extends RecyclerView.Adapter<DailyViewAdapter.BaseViewHolder> {
    /**
     * The entries that make up the day, walked in order by the build task. refresh replaces this
     * list, but rows are only built from it when constructDataAsync runs, which happens in the
     * ScheduleDayViewHolder constructor.
     */
    private List<DailyViewTypeEntry> data ;
    /**
     * Left column of avatars and category labels, owned by the caller. Each build clears it and
     * refills it in step with the drag-shift layer.
     */
    private LinearLayout dailyViewUsersLL;

    private Activity activity;
    private FragmentDailyView fragmentDailyView;

    private DailyViewNestedScrollView nestedVerticalScrollView;
    private DailyViewHorizontalScrollView horizontalScrollView;

    /**
     * Overwritten by the constructor; -1 only holds until then.
     */
    private Long scheduleId = -1L;
    private Schedule schedule;
    /**
     * Stays NONE when Schedule.getScheduleById finds no schedule for scheduleId.
     */
    private PublicEnums.SCHEDULE_STATUS scheduleStatus = PublicEnums.SCHEDULE_STATUS.NONE;
    private RelativeLayout dailyViewPagerBackgroundRL;
    /**
     * Chosen by the caller; in onPostExecute it decides between scrolling to the computed first
     * shift and restoring the last scroll position.
     */
    private boolean reloadAndScrollToInit = true;

    /**
     * activity must be a ScheduleDailyViewActivity, because the constructor and the touch
     * listeners cast it; any other Activity throws ClassCastException here.
     */
    public DailyViewAdapter(Activity activity, FragmentDailyView fragmentDailyView, DailyViewNestedScrollView nestedVerticalScrollView, DailyViewHorizontalScrollView horizontalScrollView, LinearLayout dailyViewUsersLL, List<DailyViewTypeEntry> data, Long scheduleId, boolean reloadAndScrollToInit) {
        this.activity = activity;
        this.fragmentDailyView = fragmentDailyView;
        this.nestedVerticalScrollView = nestedVerticalScrollView;
        this.horizontalScrollView = horizontalScrollView;
        this.dailyViewUsersLL = dailyViewUsersLL;
        this.data = data;
        this.scheduleId = scheduleId;

        // Looked up once per adapter. When no schedule matches the id, scheduleStatus keeps its
        // NONE default.
        this.schedule = Schedule.getScheduleById(scheduleId);
        if (this.schedule != null) {
            this.scheduleStatus = PublicEnums.SCHEDULE_STATUS.fromId(this.schedule.getStatus());
        }

        // Overlay shown by onPreExecute and hidden by onPostExecute around each row build.
        this.dailyViewPagerBackgroundRL = ((ScheduleDailyViewActivity)this.activity).getDailyViewPagerBackgroundRL();

        this.reloadAndScrollToInit = reloadAndScrollToInit;
    }

    /**
     * Swaps the backing list and asks RecyclerView to rebind the single item. The rows themselves
     * are produced by the holder's construction-time task, not by bind.
     */
    public void refresh(List<DailyViewTypeEntry> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed through to the holder, which casts it to DailyViewRecyclerView. The
        // adapter therefore must only be attached to that RecyclerView subclass.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_daily_view, parent, false);
        return new ScheduleDayViewHolder(parent, view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyViewAdapter.BaseViewHolder holder, int position) {
        // For ScheduleDayViewHolder bind does nothing; all content is created when the holder is
        // constructed.
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // The whole day is one item, so the one holder must lay out every category and employee
        // row.
        return 1;
    }

    /**
     * Forces each item to the full width of the day's hour columns and records its size for the
     * touch listeners.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Remains 0 unless the item uses FlexboxLayoutManager params; passed on to every
         * DailyViewTouchListener.
         */
        protected int itemViewWidth = 0;
        protected int itemViewHeight = 0;

        abstract void bind();

        public BaseViewHolder(View itemView) {
            super(itemView);

            // inflate(..., parent, false) gives the view layout params generated by the parent, so
            // lp is not null here. Its width is replaced with the full-day pixel width.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = getTotalDailyViewWidthInPX(itemView.getContext());
            itemView.setLayoutParams(lp);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Only under FlexboxLayoutManager: flex shrink 0 stops the flexbox from squeezing the
            // wide item to fit the screen, and FLEX_START pins it to the top of its line.
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLP = (FlexboxLayoutManager.LayoutParams) layoutParams;
                flexboxLP.setFlexShrink(0.0f);
                flexboxLP.setAlignSelf(AlignItems.FLEX_START);

                // width is the pixel width just set; height is whatever the inflated layout
                // specified.
                itemViewWidth = flexboxLP.width;
                itemViewHeight = flexboxLP.height;
            }
        }

        /**
         * Converts the per-hour column dimension from px to whole dps, truncating, then back to
         * px, and multiplies by the hour count. For example, a 120 px column across 24 columns
         * gives 2880 px. The same px-to-dp-to-px path is used for every hour cell and stripe, so
         * the item width matches the sum of those cells.
         */
        public static int getTotalDailyViewWidthInPX(Context context) {
            int timeWidthDps = (int) (context.getResources().getDimension(R.dimen.daily_view_time_width) / context.getResources().getDisplayMetrics().density);
            int timeWidthPixels = Util.dpsToPixels(context, timeWidthDps);
            return (timeWidthPixels * FragmentDailyView.TOTAL_HOURS);
        }
    }

    /**
     * Owns the three stacked row layers and the left column for one day, and rebuilds all of them
     * when constructed.
     */
    public class ScheduleDayViewHolder extends DailyViewAdapter.BaseViewHolder {
        /**
         * dailyViewBackgroundLL holds the hour stripes. The three parent*VerticalLL layers each
         * receive one row per category or shown employee, in matching order.
         */
        private LinearLayout dailyViewBackgroundLL, parentBackgroundVerticalLL, parentTimesIndicatorsVerticalLL, parentVerticalLL, footerLL;
        private RelativeLayout scheduleDailyContainerRL;
        private DailyViewRecyclerView recyclerView;

        public ScheduleDayViewHolder(ViewGroup parent, View itemView) {
            super(itemView);

            // The parent RecyclerView is cast so that the layers can be registered with it and
            // given to each touch listener.
            this.recyclerView = (DailyViewRecyclerView)parent;
            this.scheduleDailyContainerRL = itemView.findViewById(R.id.scheduleDailyContainerRL);
            this.dailyViewBackgroundLL = itemView.findViewById(R.id.dailyViewBackgroundLL);
            this.parentBackgroundVerticalLL = itemView.findViewById(R.id.parentBackgroundVerticalLL);
            this.parentTimesIndicatorsVerticalLL = itemView.findViewById(R.id.parentTimesIndicatorsVerticalLL);
            this.parentVerticalLL = itemView.findViewById(R.id.parentVerticalLL);
            this.footerLL = itemView.findViewById(R.id.footerLL);

            // The RecyclerView is handed the drag-shift and background layers so that its own code
            // can reach the built rows.
            this.recyclerView.setParentVerticalLL(this.parentVerticalLL);
            this.recyclerView.setParentBackgroundVerticalLL(this.parentBackgroundVerticalLL);

            // A new build runs every time a holder is created. It reads data at run time, not the
            // list in effect when the holder was created.
            new constructDataAsync(itemView.getContext()).execute();
        }

        /**
         * Rebuilds one background stripe per hour column, alternating white98Trans on even indices
         * (0, 2, 4…) with white95Trans on odd ones. Removing all views first keeps a rebuild from
         * doubling the stripes.
         */
        private void initDailyViewBackgroundColors() {
            this.dailyViewBackgroundLL.removeAllViews();
            for (int i = 0; i < FragmentDailyView.TOTAL_HOURS; i++) {
                View backgroundView = DailyViewAdapter.createBackgroundTimeView(itemView.getContext());
                backgroundView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),((i%2==0) ? R.color.white98Trans : R.color.white95Trans)));
                this.dailyViewBackgroundLL.addView(backgroundView);
            }
        }

        @Override
        public void bind() {}

        /**
         * Builds all rows for the day. onPreExecute shows the overlay, doInBackground posts the
         * view-building Runnable to the main thread, and onPostExecute hides the overlay and
         * scrolls.
         */
        private class constructDataAsync extends AsyncTask<Void, Void, Void> {
            /**
             * Row height and top margin in whole dps, read from dimens in the constructor. The
             * parent-row fields and the drag-view fields read the same two dimens, so each drag
             * view is as tall as its row.
             */
            private int dragViewParentHeightDps = 0, dragViewParentMarginTopDps = 0;
            private int dragViewHeightDps = 0, dailyUserViewMarginTopDps = 0;
            private TimeStrUtils.TimeFormat timeFormat = TimeStrUtils.TimeFormat.HH_mm;
            private final Context context;

            public constructDataAsync(Context context) {
                this.context = context;

                this.dragViewParentHeightDps = (int) (context.getResources().getDimension(R.dimen.daily_view_users_height) / context.getResources().getDisplayMetrics().density);
                this.dragViewParentMarginTopDps = (int) (context.getResources().getDimension(R.dimen.daily_view_users_margin_top) / context.getResources().getDisplayMetrics().density);

                this.dragViewHeightDps = (int) (context.getResources().getDimension(R.dimen.daily_view_users_height) / context.getResources().getDisplayMetrics().density);
                this.dailyUserViewMarginTopDps = (int) (context.getResources().getDimension(R.dimen.daily_view_users_margin_top) / context.getResources().getDisplayMetrics().density);

                // Labels use 24-hour HH:mm when the profile asks for it, otherwise 12-hour
                // lower-case am/pm.
                timeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
            }

            /**
             * Shows dailyViewPagerBackgroundRL over the pager while rows are rebuilt;
             * onPostExecute sets it to GONE again.
             */
            @Override
            protected void onPreExecute() {
                if (fragmentDailyView.getListener() != null && fragmentDailyView.isFragmentVisible() && reloadAndScrollToInit) {
                    dailyViewPagerBackgroundRL.setVisibility(View.VISIBLE);
                } else {
                    dailyViewPagerBackgroundRL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every layer is emptied before rebuilding so that repeated builds do not
                        // stack duplicate rows.
                        initDailyViewBackgroundColors();

                        dailyViewUsersLL.removeAllViews();

                        parentVerticalLL.removeAllViews();
                        parentBackgroundVerticalLL.removeAllViews();
                        parentTimesIndicatorsVerticalLL.removeAllViews();

                        // The fragment owns this list and reads it after the build. It is cleared
                        // here and then gets each shift's start x in dps, in the order the shift
                        // views are created.
                        List<Integer> shiftsStartXDpsLi = fragmentDailyView.getShiftsStartXDps();
                        shiftsStartXDpsLi.clear();

                        if (data != null && data.size() > 0) {
                            // currentIndex counts the category rows and shown employee rows added
                            // so far; shiftIndex counts every drag view across all employees and
                            // becomes its view id, so ids do not repeat within one build.
                            int currentIndex = 0, shiftIndex = 0;
                            for (DailyViewTypeEntry e : data) {
                                switch (e.getDailyViewType()) {
                                    case CATEGORY:
                                        // CATEGORY entries are expected to carry an
                                        // EntityEmployeeCategory; a different payload throws
                                        // ClassCastException at this cast.
                                        EntityEmployeeCategory category = (EntityEmployeeCategory)e.getData();
                                        String categoryLabel = Util.getEmptyOrWithValueString(category.getName());

                                        // Only the first row gets no top gap; later category
                                        // dividers sit 20 dp lower. For example, with [CATEGORY,
                                        // EMPLOYEE, CATEGORY], the second category has
                                        // currentIndex 2 and gets 20.
                                        int dividerMarginTopDps = ((currentIndex == 0) ? 0 : 20);
                                        // The same divider height and margin go into all three
                                        // layers and the left column, so the rows after it stay
                                        // vertically aligned.
                                        RelativeLayout divider = DailyViewAdapter.createParentDividerRL(context, dividerMarginTopDps, ContextCompat.getColor(context, R.color.Trans));
                                        RelativeLayout dividerTime = DailyViewAdapter.createParentDividerRL(context, dividerMarginTopDps, ContextCompat.getColor(context, R.color.Trans));
                                        // Passing currentIndex != 0 hides the 1 dp separator line
                                        // on the first divider and shows it on later ones.
                                        LinearLayout dividerBackground = DailyViewAdapter.createParentDividerBackgroundLL(context, dividerMarginTopDps, ContextCompat.getColor(context, R.color.Trans), currentIndex != 0);
                                        parentVerticalLL.addView(divider);
                                        parentBackgroundVerticalLL.addView(dividerBackground);
                                        parentTimesIndicatorsVerticalLL.addView(dividerTime);

                                        // Left-column label for the category, carrying its id and
                                        // name.
                                        DailyViewDivider userView = DailyViewDivider.createDailyViewDivider(context, dividerMarginTopDps, ContextCompat.getColor(context, R.color.light_grey_2));
                                        userView.setCategoryId(category.getId());
                                        userView.setCategoryName(categoryLabel);
                                        dailyViewUsersLL.addView(userView);
                                        break;
                                    case EMPLOYEE:
                                        DailyViewEmployeeEntry dailyViewEmployeeEntry = (DailyViewEmployeeEntry)e.getData();

                                        User user = dailyViewEmployeeEntry.getUser();
                                        DayOffViewTypeEntry employeeDayOff = dailyViewEmployeeEntry.getEmployeeDayOffDetails();
                                        List<ShiftViewTypeEntry> employeeShifts = dailyViewEmployeeEntry.getEmployeeShifts();
                                        double dayTotalWorkingHours = dailyViewEmployeeEntry.getDayTotalWorkingHours();
                                        int maxWorkingHours = dailyViewEmployeeEntry.getMaxWorkingHours();

                                        // Defaults to black; a user with a non-empty profile hex
                                        // code gets that colour instead. Color.parseColor throws
                                        // IllegalArgumentException if the code is not a valid
                                        // colour string.
                                        int userColor = ContextCompat.getColor(context, R.color.black);
                                        if (user != null) {
                                            if (user.getProfileColor() != null && !TextUtils.isEmpty(user.getProfileColor().getHex_code())) {
                                                userColor = Color.parseColor(user.getProfileColor().getHex_code());
                                            }
                                        }

                                        // An employee row is built when they have at least one
                                        // shift, or for everyone when SHOW_WORKING_EMPLOYEES_ONLY
                                        // is false.
                                        if ((employeeShifts != null && employeeShifts.size() != 0) || !FragmentDailyView.SHOW_WORKING_EMPLOYEES_ONLY) {
                                            DailyUserView dailyUserView = DailyUserView.createDailyUserView(context, dailyUserViewMarginTopDps, ContextCompat.getColor(context, R.color.light_grey_2));
                                            dailyUserView.setUserData(user, dayTotalWorkingHours, maxWorkingHours);
                                            dailyViewUsersLL.addView(dailyUserView);

                                            // One container per layer for this employee; the
                                            // shift, day-off and part-time-off views below are all
                                            // added to dragShiftParentRL.
                                            RelativeLayout dragShiftParentRL = DailyViewAdapter.createParentRL(context, dragViewParentHeightDps, dragViewParentMarginTopDps, ContextCompat.getColor(context,R.color.Trans));
                                            LinearLayout dragShiftBackgroundParentLL = DailyViewAdapter.createParentBackgroundLL(context, dragViewParentHeightDps, dragViewParentMarginTopDps, ContextCompat.getColor(context,R.color.Trans));
                                            // Fills the background row with one tappable empty
                                            // cell per hour column, each aware of this user's
                                            // shifts and day-off details.
                                            DailyViewAdapter.createEmptyTimesViewsInParent(context, dragShiftBackgroundParentLL, recyclerView, user, employeeDayOff, employeeShifts, fragmentDailyView);
                                            RelativeLayout dragShiftTimeIndicatorParentRL = DailyViewAdapter.createParentRL(context, dragViewParentHeightDps, dragViewParentMarginTopDps, ContextCompat.getColor(context,R.color.Trans));
                                            DailyViewAdapter.createTimeIndicatorViewsInParent(context, dragShiftTimeIndicatorParentRL);
                                            if (employeeShifts != null && employeeShifts.size() > 0) {
                                                for (ShiftViewTypeEntry e2 : employeeShifts) {
                                                    DragShiftView.DragViewType dragViewTypeObj = DragShiftView.DragViewType.SHIFT;
                                                    boolean hasDutyRequest = false;
                                                    // A pending duty request on the day marks every
                                                    // shift of this employee as
                                                    // SHIFT_WITH_PENDING_REQUEST, not just one of them.
                                                    if (employeeDayOff != null) {
                                                        hasDutyRequest = ScheduleUtils.hasPendingDutyRequestType(context, employeeDayOff.getDutyRequestEntry());
                                                    }
                                                    if (hasDutyRequest) {
                                                        dragViewTypeObj = DragShiftView.DragViewType.SHIFT_WITH_PENDING_REQUEST;
                                                    }

                                                    String startTimeStr = "";
                                                    String endTimeStr = "";
                                                    String wordingTimeStr = "";
                                                    Time timeDuration = null;
                                                    double timeDurationWorks = 0;
                                                    boolean isSplitShiftView = e2.isSplitShiftView();
                                                    String shiftName = Util.getEmptyOrWithValueString(e2.getShift_name());
                                                    // Split-shift views use the split start and end
                                                    // times for both the duration and the label, while
                                                    // regular views use the main times.
                                                    if (isSplitShiftView) {
                                                        timeDuration = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(e2.getEnd_time_split_ms(), e2.getStart_time_split_ms(), 5);

                                                        startTimeStr = Util.getEmptyOrWithValueString(e2.getStart_time_split());
                                                        endTimeStr = Util.getEmptyOrWithValueString(e2.getEnd_time_split());
                                                    } else {
                                                        timeDuration = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(e2.getEnd_time_ms(), e2.getStart_time_ms(), 5);

                                                        startTimeStr = Util.getEmptyOrWithValueString(e2.getStart_time());
                                                        endTimeStr = Util.getEmptyOrWithValueString(e2.getEnd_time());
                                                    }

                                                    // Hours plus minutes as a fractional hour, printed
                                                    // with two decimals; for example, a total of 7.5 is
                                                    // printed as 7.50.
                                                    timeDurationWorks = timeDuration.getHours() + TimeUtils.minutesToHoursDouble(timeDuration.getMinutes());

                                                    // With a break, the break minutes are appended
                                                    // inside the brackets after the hours; otherwise the
                                                    // brackets hold only the hours.
                                                    if (e2.getBreak_time() > 0) {

                                                        wordingTimeStr = (TimeStrUtils.getTimeFormatStr(context, TimeUtils.getTimeMillisFromString(startTimeStr), timeFormat) + " - " + TimeStrUtils.getTimeFormatStr(context, TimeUtils.getTimeMillisFromString(endTimeStr), timeFormat) + " (" + String.format(Locale.getDefault(), "%.2f", timeDurationWorks) + " " + context.getString(R.string.shift_reminder_hrs).toLowerCase() + " - " + e2.getBreak_time() + "m " + context.getString(R.string.m_break) + ")");
                                                    } else {
                                                        wordingTimeStr = (TimeStrUtils.getTimeFormatStr(context, TimeUtils.getTimeMillisFromString(startTimeStr), timeFormat) + " - " + TimeStrUtils.getTimeFormatStr(context, TimeUtils.getTimeMillisFromString(endTimeStr), timeFormat) + " (" + String.format(Locale.getDefault(), "%.2f", timeDurationWorks) + " " + context.getString(R.string.shift_reminder_hrs).toLowerCase() + ")");
                                                    }

                                                    // Converts the start and end strings to a left
                                                    // offset and a width, both in dps on the day's
                                                    // timeline.
                                                    DailyViewTimeToDps dailyViewTimeToDps = TimeUtils.getDailyViewStartXDpsAndDurationDps(context, startTimeStr, endTimeStr);

                                                    // Shift bars use the user colour for both fill and
                                                    // stroke, and take the running shiftIndex as their
                                                    // id.
                                                    DragShiftView dragShiftView = DailyViewAdapter.createDragShiftView(context, dragShiftParentRL, dailyViewTimeToDps.getTimeDiffDps(), dragViewHeightDps, dailyViewTimeToDps.getStartTimeXDps(), userColor, userColor, false, shiftName, wordingTimeStr, shiftIndex, user, dragViewTypeObj, e2, employeeDayOff);
                                                    // Kept in step with shift creation, so the list
                                                    // index matches the shift order across all
                                                    // employees.
                                                    shiftsStartXDpsLi.add(dailyViewTimeToDps.getStartTimeXDps());

                                                    dragShiftView.setDailyUserView(dailyUserView);
                                                    dragShiftView.setTimeIndicatorParentRL(dragShiftTimeIndicatorParentRL);
                                                    // The last argument is true only for real shifts;
                                                    // day-off and part-time-off views pass false.
                                                    dragShiftView.setDailyViewTouchListener(new DailyViewTouchListener((ScheduleDailyViewActivity) activity, fragmentDailyView, recyclerView, nestedVerticalScrollView, horizontalScrollView, itemView, dragShiftView, parentVerticalLL, itemViewWidth, itemViewHeight, true));

                                                    dragShiftParentRL.addView(dragShiftView);

                                                    shiftIndex++;
                                                }
                                            } else if (employeeDayOff == null || employeeDayOff.getDutyRequestEntry() == null || !ScheduleUtils.hasPartTimeOff(context, employeeDayOff.getDutyRequestEntry())) {
                                                int userEmployeeDayOffColor = 0;
                                                int userEmployeeDayOffLineColor = 0;
                                                boolean hasApprovedDayOff = (employeeDayOff != null && ScheduleUtils.hasApprovedDutyRequestType(context, employeeDayOff.getDutyRequestEntry()));
                                                boolean hasPendingDayOff = (employeeDayOff != null && ScheduleUtils.hasPendingDutyRequestType(context, employeeDayOff.getDutyRequestEntry()));
                                                /**
                                                 * Stop even show the bar if there are no request
                                                 */
                                                if (hasApprovedDayOff || hasPendingDayOff) {
                                                    // Approved or pending full days off are drawn in
                                                    // translucent grey with a solid grey outline.
                                                    userEmployeeDayOffColor = ContextCompat.getColor(context, R.color.light_grey_7_33Trans );
                                                    userEmployeeDayOffLineColor = ContextCompat.getColor(context, R.color.light_grey_7 );
                                                    DragShiftView.DragViewType dragViewTypeObj = DragShiftView.DragViewType.DAY_OFF;
                                                    // A full day off spans the whole timeline from 00:00
                                                    // to 23:59.
                                                    DailyViewTimeToDps dailyViewTimeToDps = TimeUtils.getDailyViewStartXDpsAndDurationDps(context, "00:00", "23:59");
                                                    String dayOffRequestWordingInDailyView = "";

                                                    if (employeeDayOff != null && employeeDayOff.getDutyRequestEntry() != null) {
                                                        DutyRequestEntry dutyRequestEntry = employeeDayOff.getDutyRequestEntry();
                                                        ScheduleUtils.isARequest(dutyRequestEntry);
                                                        dutyRequestEntry.getDutyRequestType();

                                                        // The wording and view type both come from the duty
                                                        // request; when the type is
                                                        // DAY_OFF_WITH_PENDING_REQUEST the fill turns white.
                                                        dayOffRequestWordingInDailyView = ScheduleUtils.getDayOffWordingStringInDailyView(context, dutyRequestEntry);
                                                        dragViewTypeObj = ScheduleUtils.getDayOffDragViewTypeInDailyView(context, dutyRequestEntry);

                                                        if (dragViewTypeObj == DragShiftView.DragViewType.DAY_OFF_WITH_PENDING_REQUEST) {
                                                            userEmployeeDayOffColor = ContextCompat.getColor(context, R.color.white );
                                                        }
                                                    }

                                                    // A day-off bar is only added when there is wording
                                                    // to show, so an empty description leaves the row
                                                    // without a bar.
                                                    if (!TextUtils.isEmpty(dayOffRequestWordingInDailyView)) {
                                                        DragShiftView dragShiftView = DailyViewAdapter.createDragShiftView(context, dragShiftParentRL, dailyViewTimeToDps.getTimeDiffDps(), dragViewHeightDps, dailyViewTimeToDps.getStartTimeXDps(), userEmployeeDayOffColor, userEmployeeDayOffLineColor, false, dayOffRequestWordingInDailyView, "", shiftIndex, user, dragViewTypeObj, null, employeeDayOff);

                                                        dragShiftView.setDailyUserView(dailyUserView);
                                                        dragShiftView.setTimeIndicatorParentRL(dragShiftTimeIndicatorParentRL);
                                                        dragShiftView.setDailyViewTouchListener(new DailyViewTouchListener((ScheduleDailyViewActivity) activity, fragmentDailyView, recyclerView, nestedVerticalScrollView, horizontalScrollView, itemView, dragShiftView, parentVerticalLL, itemViewWidth, itemViewHeight, false));

                                                        dragShiftParentRL.addView(dragShiftView);
                                                        shiftIndex++;
                                                    }
                                                }
                                            }

                                            /**
                                             * Even if this employee has shift but also has a request, it should render both
                                             */
                                            if (employeeDayOff != null && employeeDayOff.getDutyRequestEntry() != null) {
                                                // A part-time-off is drawn whether or not the
                                                // employee also has shifts, so both can appear in
                                                // the same row.
                                                boolean hasPartTimeOff = ScheduleUtils.hasPartTimeOff(context, employeeDayOff.getDutyRequestEntry());
                                                if (hasPartTimeOff) {
                                                    int userEmployeeDayOffColor = ContextCompat.getColor(context, R.color.light_grey_7_33Trans );
                                                    int userEmployeeDayOffLineColor = ContextCompat.getColor(context, R.color.light_grey_7 );

                                                    DailyViewTimeToDps dailyViewTimeToDps = null;
                                                    DutyRequestEntry dutyRequestEntry = employeeDayOff.getDutyRequestEntry();
                                                    String dayOffRequestWordingInDailyView = ScheduleUtils.getDayOffWordingStringInDailyView(context, dutyRequestEntry);
                                                    DragShiftView.DragViewType partTimeOffType = ScheduleUtils.getDayOffDragViewTypeInDailyView(context, dutyRequestEntry);
                                                    // The request's from and until strings set both the
                                                    // bar's position and the hours shown in its label;
                                                    // no break is added here.
                                                    String time_off_regular_start = dutyRequestEntry.getFrom_time_string();
                                                    String time_off_regular_end = dutyRequestEntry.getUntil_time_string();

                                                    long time_start = TimeUtils.getTimeMillisFromString(time_off_regular_start);
                                                    long time_end = TimeUtils.getTimeMillisFromString(time_off_regular_end);
                                                    Time timeDuration = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(time_end, time_start, 5);

                                                    String wordingTimeStr = "";
                                                    double timeDurationWorks = timeDuration.getHours() + TimeUtils.minutesToHoursDouble(timeDuration.getMinutes());

                                                    wordingTimeStr = (TimeStrUtils.getTimeFormatStr(context, TimeUtils.getTimeMillisFromString(time_off_regular_start), timeFormat) + " - " + TimeStrUtils.getTimeFormatStr(context, TimeUtils.getTimeMillisFromString(time_off_regular_end), timeFormat) + " (" + String.format(Locale.getDefault(), "%.2f", timeDurationWorks) + " " + context.getString(R.string.shift_reminder_hrs).toLowerCase() + ")");
                                                    dailyViewTimeToDps = TimeUtils.getDailyViewStartXDpsAndDurationDps(context, time_off_regular_start, time_off_regular_end);

                                                    // The title is the request wording and the
                                                    // description is the time range with its hours.
                                                    DragShiftView dragShiftView = DailyViewAdapter.createDragShiftView(context, dragShiftParentRL, dailyViewTimeToDps.getTimeDiffDps(), dragViewHeightDps, dailyViewTimeToDps.getStartTimeXDps(), userEmployeeDayOffColor, userEmployeeDayOffLineColor, false, dayOffRequestWordingInDailyView, wordingTimeStr, shiftIndex, user, partTimeOffType, null, employeeDayOff);
                                                    dragShiftView.setDailyUserView(dailyUserView);
                                                    dragShiftView.setTimeIndicatorParentRL(dragShiftTimeIndicatorParentRL);
                                                    dragShiftView.setDailyViewTouchListener(new DailyViewTouchListener((ScheduleDailyViewActivity) activity, fragmentDailyView, recyclerView, nestedVerticalScrollView, horizontalScrollView, itemView, dragShiftView, parentVerticalLL, itemViewWidth, itemViewHeight, false));

                                                    dragShiftParentRL.addView(dragShiftView);
                                                    shiftIndex++;
                                                }
                                            }
                                            // Rows are added to the three layers only after all
                                            // their child views exist, and in the same order as
                                            // the user view added above, which keeps each layer's
                                            // position matched to the left column.
                                            parentVerticalLL.addView(dragShiftParentRL);
                                            parentBackgroundVerticalLL.addView(dragShiftBackgroundParentLL);
                                            parentTimesIndicatorsVerticalLL.addView(dragShiftTimeIndicatorParentRL);
                                        } else {
                                            // Hidden employees don't count towards the row index
                                            continue;
                                        }
                                        break;
                                }
                                // Counts only category rows and shown employees, because hidden
                                // employees skip this line through continue.
                                currentIndex++;
                            }
                        }
                    }
                });

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // With a listener present, the fragment visible and reloadAndScrollToInit set, the
                // fragment computes where to scroll from the rebuilt rows; otherwise it returns to
                // its last stored scroll position.
                if (fragmentDailyView.getListener() != null && fragmentDailyView.isFragmentVisible() && reloadAndScrollToInit) {
                    dailyViewPagerBackgroundRL.setVisibility(View.GONE);
                    fragmentDailyView.calculateMinStartXAndScrollTo();
                } else {
                    dailyViewPagerBackgroundRL.setVisibility(View.GONE);
                    fragmentDailyView.scrollToLastXY();
                }
            }
        }
    }

    /**
     * Creates one drag view for a user's row
     */
    public static DragShiftView createDragShiftView(Context context, RelativeLayout parentRL, int sizeDps, int heightDps, int startX, int fillColor, int strokeColor, boolean isPointSelected, String wordContent1, String wordContent2, int viewId, User user, DragShiftView.DragViewType dragViewType, ShiftViewTypeEntry e, DayOffViewTypeEntry dayOffDetails) {
        // Creates a drag view with its data and geometry. startX, sizeDps and heightDps are in dps
        // and are converted to pixels. The view is placed with setX and centred vertically inside
        // its row. The caller still has to add it to the row.
        DragShiftView container = new DragShiftView(context);
        container.setUser(user);
        container.setDragViewType(dragViewType);
        container.setShift(e);
        container.setDayOffDetails(dayOffDetails);

        // setX positions the view by translation, so RelativeLayout rules do not decide its
        // horizontal place.
        int startX2 = Util.dpsToPixels(context, startX);
        int width2 = Util.dpsToPixels(context, sizeDps);
        int height2 = Util.dpsToPixels(context, heightDps);

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width2, height2);
        rllp.addRule(RelativeLayout.CENTER_VERTICAL);
        container.setX(startX2);
        container.setLayoutParams(rllp);
        container.setOriginFillColor(fillColor);
        container.setOriginStrokeColor(strokeColor);
        container.setViewSelected(isPointSelected);
        container.setDragNameTitle(wordContent1);
        container.setDragNameDesc(wordContent2);
        container.setDragViewId(viewId);

        return container;
    }

    /**
     * This view is separating several Users horizontally
     */
    public static RelativeLayout createParentDividerRL(Context context, int strokeTopDps, int bgColor) {
        // Divider row for the drag-shift and time-indicator layers, as tall as a user row and
        // pushed down by strokeTopDps. The DIVIDER_RL tag lets other code tell divider rows apart
        // from DRAG_SHIFT_RL rows.
        RelativeLayout emptyTimeContainer = new RelativeLayout(context);
        emptyTimeContainer.setTag(PublicEnums.DailyViewRLType.DIVIDER_RL.getId());

        int userViewHeightDps = (int) (context.getResources().getDimension(R.dimen.daily_view_users_height) / context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpsToPixels(context, userViewHeightDps));
        elp.setMargins(0, Util.dpsToPixels(context, strokeTopDps), 0, 0);
        emptyTimeContainer.setLayoutParams(elp);
        emptyTimeContainer.setBackgroundColor(bgColor);

        return emptyTimeContainer;
    }

    /**
     * Background-layer divider of the same height and margin as createParentDividerRL. It holds
     * one 1 dp grey line, inset 5 dp on each side, shown only when showStroke is true.
     */
    public static LinearLayout createParentDividerBackgroundLL(Context context, int strokeTopDps, int bgColor, boolean showStroke) {
        LinearLayout emptyTimeContainer = new LinearLayout(context);
        emptyTimeContainer.setOrientation(LinearLayout.HORIZONTAL);

        int userViewHeightDps = (int) (context.getResources().getDimension(R.dimen.daily_view_users_height) / context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpsToPixels(context, userViewHeightDps));
        elp.setMargins(0, Util.dpsToPixels(context, strokeTopDps), 0, 0);
        emptyTimeContainer.setLayoutParams(elp);
        emptyTimeContainer.setBackgroundColor(bgColor);

        View v = new View(context);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpsToPixels(context, 1));
        vlp.gravity = Gravity.CENTER;
        vlp.setMargins(Util.dpsToPixels(context, 5), 0, Util.dpsToPixels(context, 5), 0);
        v.setLayoutParams(vlp);
        v.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey_7));
        v.setVisibility((showStroke) ? View.VISIBLE : View.GONE);
        emptyTimeContainer.addView(v);

        return emptyTimeContainer;
    }

    /**
     * This view is each row in left column beside the <I>Avatar</I>.
     * Even if it's only one row for each user, it needs to wrap several <I>dragViews</I>
     */
    public static RelativeLayout createParentRL(Context context, int heightDps, int strokeTopDps, int bgColor) {
        // Row container for one employee's drag views, tagged DRAG_SHIFT_RL so it can be told
        // apart from divider rows. It is also used for the time-indicator layer.
        RelativeLayout emptyTimeContainer = new RelativeLayout(context);
        emptyTimeContainer.setTag(PublicEnums.DailyViewRLType.DRAG_SHIFT_RL.getId());

        LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpsToPixels(context, heightDps));
        elp.setMargins(0, Util.dpsToPixels(context, strokeTopDps), 0, 0);
        emptyTimeContainer.setLayoutParams(elp);
        emptyTimeContainer.setBackgroundColor(bgColor);

        return emptyTimeContainer;
    }

    /**
     * Horizontal row that receives the employee's hour cells in the background layer; height and
     * top margin match createParentRL so the layers line up.
     */
    public static LinearLayout createParentBackgroundLL(Context context, int heightDps, int strokeTopDps, int bgColor) {
        LinearLayout emptyTimeContainer = new LinearLayout(context);
        emptyTimeContainer.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpsToPixels(context, heightDps));
        elp.setMargins(0, Util.dpsToPixels(context, strokeTopDps), 0, 0);
        emptyTimeContainer.setLayoutParams(elp);
        emptyTimeContainer.setBackgroundColor(bgColor);

        return emptyTimeContainer;
    }

    /**
     * Create empty times for each <I>ScheduleUser</I>.
     * Even if it's only one row for each user, it needs to wrap several <I>time views</I>
     */
    private static void createEmptyTimesViewsInParent(Context context, LinearLayout timesParent, DailyViewRecyclerView recyclerView, User user, DayOffViewTypeEntry employeeDayOffDetails, List<ShiftViewTypeEntry> employeeShifts, FragmentDailyView fragmentDailyView) {
        // Clears the row, then adds TOTAL_HOURS cells. Each cell covers two hours when TOTAL_HOURS
        // is 15 and one hour otherwise. When the running hour reaches 24 it wraps to 0 and the
        // remaining cells are flagged as the next day. With 15, the cells start at 00, 02 … 22,
        // then 00, 02 and 04 marked tomorrow.
        timesParent.removeAllViews();

        boolean tomorrowTime = false;
        int hoursPassed = 0;
        int userColor = ContextCompat.getColor(context, R.color.black);
        if (user != null) {
            if (user.getProfileColor() != null && !TextUtils.isEmpty(user.getProfileColor().getHex_code())) {
                userColor = Color.parseColor(user.getProfileColor().getHex_code());
            }
        }

        for (int i = 0; i < FragmentDailyView.TOTAL_HOURS; i++) {
            if (hoursPassed == 24) {
                hoursPassed = 0;
                tomorrowTime = true;
            }

            DailyEmptyTimeView emptyTimeContainer = createBackgroundEmptyTimeView(context);
            emptyTimeContainer.setUser(user);
            emptyTimeContainer.setDayOffDetails(employeeDayOffDetails);
            emptyTimeContainer.setShifts(employeeShifts);
            emptyTimeContainer.setFragmentDailyView(fragmentDailyView);
            emptyTimeContainer.setUserColor(userColor);
            emptyTimeContainer.setSelectedEmptyView(false);
            emptyTimeContainer.setBackgroundColor(ContextCompat.getColor(context, (i % 2 == 0) ? R.color.Trans : R.color.Trans));
            // Taps on empty cells go to the RecyclerView through this listener. The fragment's
            // activity must be a ScheduleDailyViewActivity for this cast to work.
            emptyTimeContainer.setOnTouchListener(new DailyViewEmptyTimeTouchListener(recyclerView, (ScheduleDailyViewActivity)fragmentDailyView.getActivity()));

            // Zero-padded two-digit hours, for example 7 becomes "07".
            String timeStartHours = String.format("%02d", hoursPassed);
            int endHour = 0;
            // End hour wraps 24 to 0. In the two-hour layout, a cell starting at 22 ends at 00,
            // and in the one-hour layout a cell starting at 23 ends at 00.
            if (FragmentDailyView.TOTAL_HOURS == 15) {
                endHour = hoursPassed + 2;
                endHour = (endHour == 24) ? 0 :endHour;
            } else {
                endHour = hoursPassed + 1;
                endHour = (endHour == 24) ? 0 :endHour;
            }
            String timeEndHours = String.format("%02d", endHour);

            emptyTimeContainer.setStartHours(timeStartHours);
            emptyTimeContainer.setStartMinutes("00");

            emptyTimeContainer.setEndHours(timeEndHours);
            emptyTimeContainer.setEndMinutes("00");

            emptyTimeContainer.setTomorrowTime(tomorrowTime);

            // Each cell's label is only its start time on the hour, such as "08:00".
            emptyTimeContainer.setTimeDisplayText(timeStartHours + ":" + "00");

            timesParent.addView(emptyTimeContainer);

            if (FragmentDailyView.TOTAL_HOURS == 15) {
                hoursPassed+=2;
            } else {
                hoursPassed++;
            }
        }
    }

    /**
     * Create the left and right time indicators of a row.
     */
    private static void createTimeIndicatorViewsInParent(Context context, RelativeLayout timesIndicatorParent) {
        // Each row gets a left and a right indicator, both starting at "00:00" with their time
        // hidden.
        timesIndicatorParent.removeAllViews();

        DailyViewTimeIndicatorView timeIndicatorLeft = new DailyViewTimeIndicatorView(context);
        timeIndicatorLeft.setType(DailyViewTimeIndicatorView.TimeIndicatorType.LEFT);
        timeIndicatorLeft.setTimeText("00:00");
        timeIndicatorLeft.setTimeVisibility(false);

        DailyViewTimeIndicatorView timeIndicatorRight = new DailyViewTimeIndicatorView(context);
        timeIndicatorRight.setType(DailyViewTimeIndicatorView.TimeIndicatorType.RIGHT);
        timeIndicatorRight.setTimeText("00:00");
        timeIndicatorRight.setTimeVisibility(false);

        timesIndicatorParent.addView(timeIndicatorLeft);
        timesIndicatorParent.addView(timeIndicatorRight);
    }

    /**
     * Dark blue outlined container with oval view inside it
     */
    private static DailyEmptyTimeView createBackgroundEmptyTimeView(Context context) {
        // One hour-column cell, as wide as createBackgroundTimeView's stripe so cells and stripes
        // line up. It holds an oval as tall as a drag view, centred in the cell.
        DailyEmptyTimeView container = new DailyEmptyTimeView(context);
        int width = (int) (context.getResources().getDimension(R.dimen.daily_view_time_width) / context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(Util.dpsToPixels(context, width), LinearLayout.LayoutParams.MATCH_PARENT);
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.Trans));
        container.setLayoutParams(lllp);

        /**
         * Create Oval View
         */
        View ovalView = new View(context);
        int heightDps = (int)(context.getResources().getDimension(R.dimen.drag_shift_view_height) / context.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dpsToPixels(context, heightDps));
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ovalView.setLayoutParams(rllp);
        ovalView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_oval_dark_blue_10dp_stroke_1dp));

        container.addView(ovalView);
        // The cell keeps a reference to its oval as its child empty view.
        container.setChildEmptyView(ovalView);

        return container;
    }

    /**
     * One background stripe for an hour column. Its colour is set to transparent here and replaced
     * by initDailyViewBackgroundColors.
     */
    private static View createBackgroundTimeView(Context context) {
        View container = new View(context);
        int width = (int) (context.getResources().getDimension(R.dimen.daily_view_time_width) / context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Util.dpsToPixels(context, width), LinearLayout.LayoutParams.MATCH_PARENT);
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.Trans));
        container.setLayoutParams(llp);

        return container;
    }
}
