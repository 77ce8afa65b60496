/*
 * Feeds a dashboard RecyclerView from a flat list of DashboardAdapterModel rows, each of which
 * names its row kind through holderType. getItemViewType hands that value to onCreateViewHolder,
 * which maps it to one of the inner holder classes by comparing it with the order of each
 * DashboardAdapterModelType. onBindViewHolder then dispatches to that holder's bindData by
 * instanceof. When clicked, holders read their row back from the shared dashboardAdapterModelList
 * and turn taps into calls on the DashboardListener given at construction, after first checking it
 * for null. refreshDashboardData swaps the whole list, redraws and scrolls to the top, and the
 * scroll only takes effect once onAttachedToRecyclerView has stored the RecyclerView.
 */
package blend.androidapp.com.blend.main_flow.tabs.dashboard.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Dashboard.DashboardWorkingTodayAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BadgeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DashboardViews.DashboardNotInvitedCardView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DashboardViews.DashboardScheduleCardView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DashboardViews.DashboardShiftCardView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DashboardViews.DashboardWelcomeCardView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Dashboard.DashboardWorkingTodayEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.User;
import net.obdanor.template.database.WorkingTodayModel;
import net.obdanor.template.utilities.DateConverter;

public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Exclusive upper bound for a day difference that still shows only a weekday name in the
     * working-today title; 7 or more, or a negative value, adds the full date.
     */
    private static final int DAYS_OF_THE_WEEK = 7;
    private static final int DAY_OF_THE_WEEK = 1;
    /**
     * Public tag passed to onDashboardButtonClick by both the schedule card and the welcome card,
     * so the listener can tell that button apart by comparing against this value.
     */
    public static final String THIS_WEEK_SCHEDULE_TAG = "this_week_schedule_tag";
    /**
     * TODAY and TOMORROW are matched against the day difference DateConverter returns for a
     * working date: 0 picks the today text and 1 picks the tomorrow text.
     */
    private static final int TODAY = 0;
    private static final int TOMORROW = 1;

    /**
     * Backing rows for every position. The same list object is kept for the adapter's life and
     * only its contents are replaced, and holders index into it from click handlers using their
     * binding position.
     */
    private List<DashboardAdapterModel> dashboardAdapterModelList;
    /**
     * May be null; every callback site checks it before calling.
     */
    private DashboardListener dashboardListener;
    /**
     * Used for string lookups, the popup menus and the inner adapter. WorkingEmployeeViewHolder
     * casts it to Activity, so it must be an Activity whenever that row type is created.
     */
    private Context context;
    /**
     * Set in onAttachedToRecyclerView; until then scrollToPositionWithOffset does nothing.
     */
    private RecyclerView mRecyclerView;
    private boolean isSecondTimeInApp;

    /**
     * Callbacks for every user action the dashboard rows expose. The adapter only reports the
     * action, with an id, a date, a user or a tag where the row has one, and leaves whatever
     * follows to the implementer.
     */
    public interface DashboardListener {
        void onActivateSubscriptionClick();

        void onTrialExpiredActivateSubscriptionClick();

        /**
         * Receives the requestor working date from the row's dashboardModel, the same value the
         * shift card's date text is built from.
         */
        void onWorkingNextShiftClick(long workingDate);

        void onDashboardInviteUserClick();

        void onDashboardNotInvitedMembersClick();

        /**
         * Receives the working date of the tapped WorkingTodayModel in the inner horizontal list.
         */
        void onDashboardWorkingUserClick(long workingDate);

        void onDashboardNotWorkingUserClick(User user);

        void onDashboardCreateNewAnnouncementClick();

        void onDashboardEditAnnouncementClick(long announcementId);

        void onDashboardViewReadByAnnouncementClick(long announcementId);

        void onDashboardDeleteAnnouncementClick(long announcementId);

        void onDashboardReadAnnouncementClick(long announcementId);

        void onDashboardUpdateAppClick();

        void onDashboardGuestLogoutClick();

        void onDashboardDemoAccountClick();

        void onTrialGoingToExpiredViewPlansClick();

        void onTrialGoingToExpiredDismissClick();

        /**
         * Receives THIS_WEEK_SCHEDULE_TAG from the schedule and welcome cards.
         */
        void onDashboardButtonClick(String tag);

        void onDashboardViewProfileClick();
    }

    /**
     * Starts with an empty list, so getItemCount is 0 until refreshDashboardData is called.
     */
    public DashboardAdapter(Context context, DashboardAdapter.DashboardListener dashboardListener) {
        this.dashboardListener = dashboardListener;
        dashboardAdapterModelList = new ArrayList<>();
        this.context = context;

        // Read once at construction under SECOND_TIME_IN_APP_DASHBOARD, so later changes to that
        // preference do not reach this adapter instance.
        isSecondTimeInApp = PrefsUtilities.instance().getBooleanFromPrefsDefaultFalse(PrefsUtilities.SECOND_TIME_IN_APP_DASHBOARD);
    }

    /**
     * Copies the given rows into the existing list rather than keeping the caller's list, so later
     * changes by the caller do not reach the adapter. The full redraw rebinds every row, and
     * scrolling to position 0 with offset 0 puts the first row at the top. A null argument throws
     * from addAll after the list has already been cleared.
     */
    public void refreshDashboardData(List<DashboardAdapterModel> dashboardAdapterModels) {
        dashboardAdapterModelList.clear();
        dashboardAdapterModelList.addAll(dashboardAdapterModels);
        notifyDataSetChanged();

        scrollToPositionWithOffset(0, 0);
    }

    /**
     * Does nothing before the adapter is attached or while the RecyclerView has no layout manager.
     * The layout manager must be a LinearLayoutManager or a subclass of it, otherwise the cast
     * throws ClassCastException.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            if (layoutManager != null) layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * Keeps the RecyclerView so refreshDashboardData can scroll it.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Maps the view type from getItemViewType to a holder and layout by comparing it with each
     * DashboardAdapterModelType order; the app-update and guest-account warning holders inflate
     * the same warning layout. A value that matches no type falls through to an announcement
     * header, so an unknown holderType binds as a header.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == DashboardAdapterModel.DashboardAdapterModelType.YOUR_NEXT_SHIFT_HEADER_VIEW_TYPE.order) {
            return new YourNextShiftHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_your_next_shift_header, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.YOUR_NEXT_SHIFT_VIEW_TYPE.order) {
            return new YourNextShiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_your_next_shift, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.WORKING_EMPLOYEE_VIEW_TYPE.order) {
            return new WorkingEmployeeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_employees, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.ANNOUNCEMENT_VIEW_TYPE.order) {
            return new AnnouncementHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_announcement, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.ANNOUNCEMENT_HEADER_VIEW_TYPE.order) {
            return new AnnouncementHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_announcement_header, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.ANNOUNCEMENT_EMPTY_VIEW_TYPE.order) {
            return new AnnouncementEmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_announcement_empty, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.WARNING_UPDATE_APP_VIEW_TYPE.order) {
            return new WarningUpdateAppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_warning, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.WARNING_GUEST_ACCOUNT_VIEW_TYPE.order) {
            return new WarningGuestAccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_warning, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.WARNING_DEMO_ACCOUNT_VIEW_TYPE.order) {
            return new WarningDemoAccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_warning_demo_account, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.TRIAL_GOING_TO_EXPIRED.order) {
            return new TrialGoingToExpiredHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_trial_going_to_expired, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.TRIAL_EXPIRED.order) {
            return new TrialExpiredHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_trial_expired, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.SUBSCRIPTION_INACTIVE.order) {
            return new SubscriptionInactiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_inactive_subscription, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.NOT_INVITED_MEMBERS_VIEW_TYPE.order) {
            return new NotInvitedMembersHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_not_invited_members, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.SCHEDULE_CARD_VIEW_TYPE.order) {
            return new ScheduleCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_schedule_card, parent, false));
        } else if (viewType == DashboardAdapterModel.DashboardAdapterModelType.WELCOME_CARD_VIEW_TYPE.order) {
            return new WelcomeCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_welcome_card, parent, false));
        } else {
            return new AnnouncementHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_announcement_header, parent, false));
        }
    }

    /**
     * Picks the bindData call by holder class, not by view type, and passes the adapter position
     * so holders that store it as a view tag can look the row up later. A holder class not listed
     * here would stay unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is within the list here, because getItemCount reports the list size.
        DashboardAdapterModel dashboardAdapterModel = dashboardAdapterModelList.get(position);

        if (holder instanceof YourNextShiftHeaderViewHolder) {
            ((YourNextShiftHeaderViewHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof YourNextShiftViewHolder) {
            ((YourNextShiftViewHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof WorkingEmployeeViewHolder) {
            ((WorkingEmployeeViewHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof AnnouncementHolder) {
            ((AnnouncementHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof AnnouncementHeaderHolder) {
            ((AnnouncementHeaderHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof AnnouncementEmptyHolder) {
            ((AnnouncementEmptyHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof WarningUpdateAppHolder) {
            ((WarningUpdateAppHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof WarningGuestAccountHolder) {
            ((WarningGuestAccountHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof WarningDemoAccountHolder) {
            ((WarningDemoAccountHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof TrialGoingToExpiredHolder) {
            ((TrialGoingToExpiredHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof TrialExpiredHolder) {
            ((TrialExpiredHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof SubscriptionInactiveHolder) {
            ((SubscriptionInactiveHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof NotInvitedMembersHolder) {
            ((NotInvitedMembersHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof ScheduleCardHolder) {
            ((ScheduleCardHolder) holder).bindData(dashboardAdapterModel, position);
        } else if (holder instanceof WelcomeCardHolder) {
            ((WelcomeCardHolder) holder).bindData(dashboardAdapterModel, position);
        }
    }

    /**
     * Count follows the list filled by refreshDashboardData.
     */
    @Override
    public int getItemCount() {
        return dashboardAdapterModelList.size();
    }

    /**
     * Returns the row's holderType unchanged, so it must equal the order of one
     * DashboardAdapterModelType for the intended layout to be chosen.
     */
    @Override
    public int getItemViewType(int position) {
        return dashboardAdapterModelList.get(position).holderType;
    }

    /**
     * Title row above the upcoming shift cards; chooses between singular and plural text.
     */
    private class YourNextShiftHeaderViewHolder extends BaseShiftViewHolder {
        private TextView yourNextShiftHeaderTV;

        private YourNextShiftHeaderViewHolder(@NonNull View v) {
            super(v);

            yourNextShiftHeaderTV = v.findViewById(R.id.yourNextShiftHeaderTV);
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            String upcomingShiftHeaderTitle;

            // Plural only when more than one upcoming shift exists: a size of 2 gives
            // your_next_shifts, while 0, 1 or a null row gives your_next_shift.
            if (dashboardAdapterModel != null && dashboardAdapterModel.myUpcomingShiftsListSize > 1) {
                upcomingShiftHeaderTitle = itemView.getContext().getString(R.string.your_next_shifts);
            } else {
                upcomingShiftHeaderTitle = itemView.getContext().getString(R.string.your_next_shift);
            }

            yourNextShiftHeaderTV.setText(upcomingShiftHeaderTitle);
        }
    }

    /**
     * Shift card for the requestor's next shift. It formats the date, hours, optional split hours
     * and break into strings and hands them to DashboardShiftCardView.
     */
    private class YourNextShiftViewHolder extends BaseShiftViewHolder implements View.OnClickListener {
        private DashboardShiftCardView dashboardShiftCardView;

        private YourNextShiftViewHolder(@NonNull View v) {
            super(v);

            dashboardShiftCardView = v.findViewById(R.id.dashboardShiftCardView);

            dashboardShiftCardView.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        private void bindData(DashboardAdapterModel dashboardWorkingNextTodayAdapterModel, int position) {

            // Nothing is rebound when the row or its next shift is null, so a recycled card keeps
            // whatever it showed before.
            if (dashboardWorkingNextTodayAdapterModel != null && dashboardWorkingNextTodayAdapterModel.entityDashboardNextShift != null) {

                // Date label from BaseShiftViewHolder: today, tomorrow, a weekday with day and
                // month, or the no-upcoming-shifts text.
                String dateString = getWorkingDateString(dashboardWorkingNextTodayAdapterModel);
                String shiftTitle = Util.getEmptyOrWithValueString(dashboardWorkingNextTodayAdapterModel.entityDashboardNextShift.getShift_name());
                // has24HFormat selects HH_mm, otherwise the lower-case hh_mma format. The same
                // format is used for the main and split times so both ranges match.
                TimeStrUtils.TimeFormat timeFormat = (dashboardWorkingNextTodayAdapterModel.has24HFormat ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower);
                String startTime = TimeStrUtils.getTimeFormatStr(itemView.getContext(), dashboardWorkingNextTodayAdapterModel.entityDashboardNextShift.getStart_time(), timeFormat);
                String endTime = TimeStrUtils.getTimeFormatStr(itemView.getContext(), dashboardWorkingNextTodayAdapterModel.entityDashboardNextShift.getEnd_time(), timeFormat);
                // Start and end are joined with the R.string.one_malakia text between them;
                // getEmptyOrWithValueString is applied to each side before joining.
                String hoursStr = Util.getEmptyOrWithValueString(startTime) + context.getString(R.string.one_malakia) + Util.getEmptyOrWithValueString(endTime);
                long startTimeSplitLong = dashboardWorkingNextTodayAdapterModel.entityDashboardNextShift.getStart_time_split();
                long endTimeSplitLong = dashboardWorkingNextTodayAdapterModel.entityDashboardNextShift.getEnd_time_split();

                // A split shift is only shown when at least one split time is set
                String hoursSplitStr;
                if (startTimeSplitLong == 0 && endTimeSplitLong == 0) {
                    hoursSplitStr = "";
                } else {
                    // If only one split time is nonzero, both are still formatted, so the zero
                    // side also goes through getTimeFormatStr.
                    String startTimeSplit = TimeStrUtils.getTimeFormatStr(itemView.getContext(), startTimeSplitLong, timeFormat);
                    String endTimeSplit = TimeStrUtils.getTimeFormatStr(itemView.getContext(), endTimeSplitLong, timeFormat);
                    hoursSplitStr = Util.getEmptyOrWithValueString(startTimeSplit) + context.getString(R.string.one_malakia) + Util.getEmptyOrWithValueString(endTimeSplit);
                }

                // Break time is passed to the card as the raw int from the shift.
                int breakTime = dashboardWorkingNextTodayAdapterModel.entityDashboardNextShift.getBreak_time();

                dashboardShiftCardView.setCardDataAndRefresh(dashboardWorkingNextTodayAdapterModel.isManager, shiftTitle, dateString, hoursStr, hoursSplitStr, breakTime);
            }
        }

        @Override
        public void onClick(View v) {
            // The click reads the row again by binding position instead of keeping a reference
            // from bindData, so it acts on the row currently at that position. NO_POSITION, for
            // example during a pending layout after a refresh, is ignored.
            if (v.getId() == dashboardShiftCardView.getId()) {
                int adapterPosition = getBindingAdapterPosition();

                if (adapterPosition != RecyclerView.NO_POSITION) {
                    DashboardAdapterModel dashboardAdapterModel = dashboardAdapterModelList.get(adapterPosition);

                    if (dashboardAdapterModel != null && dashboardListener != null) {
                        // Sends the requestor working date of the row's dashboardModel, not a
                        // field of the shift itself.
                        dashboardListener.onWorkingNextShiftClick(dashboardAdapterModel.dashboardModel.getRequestorWorkingDate());
                    }
                }
            }
        }
    }

    /**
     * Row holding a title and a horizontal inner list of team entries. The inner adapter, layout
     * manager and decoration are set up once per holder, and only the data is swapped on each
     * bind.
     */
    private class WorkingEmployeeViewHolder extends RecyclerView.ViewHolder implements DashboardWorkingTodayAdapter.OnDashboardWorkingTodayAdapterListener {
        private TextView title;
        private RecyclerView recyclerViewInner;
        private DashboardWorkingTodayAdapter dashboardWorkingTodayAdapter;
        private RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration;

        /**
         * Turns a tap on an inner entry into a listener call chosen by the entry's working-today
         * type. getData is cast per type, so an entry's data must be a WorkingTodayModel for
         * UserWorking, a User for UserNotWorking and a String for Invite, or the cast throws.
         */
        private final IRecyclerViewClickListener workingTodayInnerRecyclerViewClickListener = new IRecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (dashboardWorkingTodayAdapter != null && dashboardWorkingTodayAdapter.getItems() != null) {
                    // This position comes from the inner adapter, so it indexes that adapter's
                    // items, not dashboardAdapterModelList.
                    DashboardWorkingTodayEntry entry = dashboardWorkingTodayAdapter.getItems().get(position);
                    switch (entry.getWorkingTodayType()) {
                        case UserWorking: {
                            WorkingTodayModel workingTodayModel = (WorkingTodayModel) entry.getData();
                            if (dashboardListener != null) {
                                dashboardListener.onDashboardWorkingUserClick(workingTodayModel.getWorking_date());
                            }
                            break;
                        }
                        case UserNotWorking: {
                            User user = (User) entry.getData();
                            if (dashboardListener != null) {
                                dashboardListener.onDashboardNotWorkingUserClick(user);
                            }
                            break;
                        }
                        case Invite: {
                            String inviteKey = (String) entry.getData();
                            if (dashboardListener != null) {
                                dashboardListener.onDashboardInviteUserClick();
                            }
                            break;
                        }
                    }

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        };

        private WorkingEmployeeViewHolder(@NonNull View v) {
            super(v);

            title = v.findViewById(R.id.title);

            recyclerViewInner = v.findViewById(R.id.inner_recycler_view_dashboard);

            // The inner adapter takes an Activity, so context must be one. This holder also acts
            // as the adapter's second listener through OnDashboardWorkingTodayAdapterListener.
            dashboardWorkingTodayAdapter = new DashboardWorkingTodayAdapter((Activity) context, workingTodayInnerRecyclerViewClickListener, this);
            recyclerViewInner.setAdapter(dashboardWorkingTodayAdapter);
            // Horizontal and not reversed, so entries scroll sideways in list order.
            recyclerViewInner.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            // Offsets are converted from 10 dp and 14 dp to pixels for this device, then passed as
            // three Rect values to RecyclerViewOffsetsDecoration.
            int topOffPx = Util.dpsToPixels(v.getContext(), 10);
            int leftOffPx = Util.dpsToPixels(v.getContext(), 14);
            recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(new Rect(leftOffPx, 0, 0, 0), new Rect(topOffPx, 0, 0, 0), new Rect(topOffPx, 0, leftOffPx, 0));
            // The decoration is added here rather than in bindData because RecyclerView keeps
            // every decoration it is given, and adding it on each rebind would stack the offsets.
            recyclerViewInner.addItemDecoration(recyclerViewOffsetsDecoration);
        }

        /**
         * Swaps the inner list to this row's entries, then sets the title from the row's
         * working-today models.
         */
        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            dashboardWorkingTodayAdapter.refresh(dashboardAdapterModel.dashboardWorkingTodayEntryList);
            setTitle(dashboardAdapterModel);
        }

        /**
         * Uses the working date of the first WorkingTodayModel as the title date. The value stays
         * at -1, meaning no date, when the list is null or empty, when the first entry is null, or
         * when any exception is thrown while reading, such as from a null dashboardModel.
         */
        private void setTitle(DashboardAdapterModel dashboardAdapterModel) {
            long workingDate = -1;
            try {
                List<WorkingTodayModel> workingTodayModels = dashboardAdapterModel.dashboardModel.getWorkingTodayModelList();
                if (workingTodayModels != null && workingTodayModels.size() > 0) {
                    WorkingTodayModel workingTodayModel = workingTodayModels.get(0);
                    if (workingTodayModel != null) {
                        workingDate = workingTodayModel.getWorking_date();
                    }
                }
            } catch (Exception e) {
            }

            String titleStr = getWorkingNextShiftText(dashboardAdapterModel, workingDate);
            title.setText(titleStr);
        }

        /**
         * Turns the day difference into the title. A difference of 0 gives dashboard_working_today
         * and 1 gives dashboard_working_tomorrow. A difference of 4 gives dashboard_working_date
         * plus the weekday name. A difference of 10, or any negative value, gives
         * dashboard_working_date plus the weekday, a dash and dd/MM/yyyy. A workingNextDate of -1
         * gives dashboard_your_team instead.
         */
        private String getWorkingNextShiftText(DashboardAdapterModel dashboardAdapterModel, long workingNextDate) {
            String workingNextDateText = "";
            if (workingNextDate != -1) {
                int daysDiff = DateConverter.getDaysDifferentBetweenTwoDates(workingNextDate);
                if (daysDiff == TODAY) {
                    workingNextDateText = context.getString(R.string.dashboard_working_today);
                } else if (daysDiff == TOMORROW) {
                    workingNextDateText = context.getString(R.string.dashboard_working_tomorrow);
                } else if (daysDiff > TOMORROW && daysDiff < DAYS_OF_THE_WEEK) {
                    workingNextDateText = context.getString(R.string.dashboard_working_date) + " " + DateConverter.getDateNormalFormat(itemView.getContext(), workingNextDate, "EEEE");
                } else {
                    workingNextDateText = context.getString(R.string.dashboard_working_date) + " " + DateConverter.getDateNormalFormat(itemView.getContext(), workingNextDate, "EEEE") + " - " + DateConverter.getDateNormalFormat(itemView.getContext(), workingNextDate, "dd/MM/yyyy");
                }
            } else {
                workingNextDateText = context.getString(R.string.dashboard_your_team);
            }

            return workingNextDateText;
        }
    }

    /**
     * Announcement card with author, date, message and a mark-as-read button, plus a popup menu
     * for managers to edit, view readers or delete.
     */
    private class AnnouncementHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout boxRelative;
        private RelativeLayout editRelative;
        private RelativeLayout messageReadRelative;
        private Button messageReadBtn;
        private TextView dateTxtView;
        private TextView totalReadByTxtView;
        private TextView messageTxtView;
        private TextView authorTxtView;
        /**
         * One PopupMenu per holder, anchored on editRelative and inflated once. bindData only
         * toggles the view-read-by item, and the edit click sets a fresh item listener each time
         * the menu opens.
         */
        private final Menu popupMenu;
        private final PopupMenu popup;

        private AnnouncementHolder(@NonNull View v) {
            super(v);

            boxRelative = v.findViewById(R.id.boxRelative);
            editRelative = v.findViewById(R.id.editRelative);
            messageReadRelative = v.findViewById(R.id.messageReadRelative);
            messageReadBtn = v.findViewById(R.id.messageReadBtn);
            dateTxtView = v.findViewById(R.id.dateTxtView);
            totalReadByTxtView = v.findViewById(R.id.totalReadByTxtView);
            messageTxtView = v.findViewById(R.id.messageTxtView);
            authorTxtView = v.findViewById(R.id.authorTxtView);

            // Marks the message text as sensitive for UXCam so its content is occluded in UXCam
            // captures.
            UXCam.occludeSensitiveView(messageTxtView);

            // Hidden until bindData decides, per announcement, whether a read confirmation is
            // still pending.
            messageReadRelative.setVisibility(View.GONE);

            // The box and the mark-as-read button share this holder's onClick, which tells them
            // apart by view id.
            boxRelative.setOnClickListener(this);
            messageReadBtn.setOnClickListener(this);

            popup = new PopupMenu(context, editRelative);
            popup.inflate(R.menu.announcements_options_menu);
            popupMenu = popup.getMenu();

            editRelative.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Reads the row through the position stored as
                                                    // editRelative's tag in bindData. The menu listener
                                                    // captures that row, so the chosen action uses that
                                                    // announcement's id.
                                                    DashboardAdapterModel dashboardAdapterModel = dashboardAdapterModelList.get((Integer) editRelative.getTag());

                                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                        @Override
                                                        public boolean onMenuItemClick(MenuItem item) {
                                                            switch (item.getItemId()) {
                                                                case R.id.menu_edit: {
                                                                    if (dashboardListener != null) {
                                                                        dashboardListener.onDashboardEditAnnouncementClick(dashboardAdapterModel.announcement.announcementID);
                                                                    }
                                                                    return true;
                                                                }
                                                                case R.id.menu_view_read_by: {
                                                                    if (dashboardListener != null) {
                                                                        dashboardListener.onDashboardViewReadByAnnouncementClick(dashboardAdapterModel.announcement.announcementID);
                                                                    }
                                                                    return true;
                                                                }
                                                                case R.id.menu_delete: {
                                                                    if (dashboardListener != null) {
                                                                        dashboardListener.onDashboardDeleteAnnouncementClick(dashboardAdapterModel.announcement.announcementID);
                                                                    }
                                                                    return true;
                                                                }

                                                                default: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                    });

                                                    popup.show();
                                                }
                                            }
            );

            v.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                     }
                                 }
            );
        }

        /**
         * Edit controls are shown only to managers. The read count also needs
         * requires_read_confirmation, and its text is haveReadTotal, a space and the read string,
         * so 3 gives "3 " followed by that string.
         */
        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            editRelative.setVisibility(dashboardAdapterModel.isManager ? View.VISIBLE : View.GONE);
            totalReadByTxtView.setVisibility(dashboardAdapterModel.isManager && dashboardAdapterModel.announcement.requires_read_confirmation ? View.VISIBLE : View.GONE);

            dateTxtView.setText(dashboardAdapterModel.announcement.lastUpdateDate);
            totalReadByTxtView.setText(dashboardAdapterModel.announcement.haveReadTotal + " " + itemView.getContext().getString(R.string.read));
            messageTxtView.setText(dashboardAdapterModel.announcement.message);
            authorTxtView.setText(Util.getEmptyOrWithValueString(dashboardAdapterModel.announcement.authorName) + ":");

            // Linkify runs after setText because it scans the text currently in the view and turns
            // web URLs into links.
            Linkify.addLinks(messageTxtView, Linkify.WEB_URLS);

            // Stores the bind-time position so the edit click can find the row.
            editRelative.setTag(position);

            // With read confirmation, the mark-as-read row shows only while the announcement is
            // unread, and the view-read-by menu item is shown. Without it, both are hidden. The
            // item is set on every bind because the same menu is reused as the holder is recycled.
            if (dashboardAdapterModel.announcement.requires_read_confirmation) {
                messageReadRelative.setVisibility(dashboardAdapterModel.announcement.isAnnouncementRead ? View.GONE : View.VISIBLE);

                MenuItem menuItem = popupMenu.findItem(R.id.menu_view_read_by);
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }

            } else {
                messageReadRelative.setVisibility(View.GONE);
                MenuItem menuItem = popupMenu.findItem(R.id.menu_view_read_by);
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int v_id = v.getId();
            // Ignores clicks while the holder has no binding position.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // Tapping the box of an announcement as a manager opens the same popup as the edit
            // control, via performClick. For other users it does nothing.
            if (v_id == boxRelative.getId()) {
                if (dashboardAdapterModelList.get(getBindingAdapterPosition()).isManager) {
                    editRelative.performClick();
                }

            } else if (v_id == messageReadBtn.getId()) {
                // Only the announcement id is reported. The row's read state is not changed here,
                // so the button stays until rows are refreshed with isAnnouncementRead set.
                DashboardAdapterModel dashboardAdapterModel = dashboardAdapterModelList.get(getBindingAdapterPosition());

                if (dashboardListener != null) {
                    dashboardListener.onDashboardReadAnnouncementClick(dashboardAdapterModel.announcement.announcementID);
                }
            }
        }
    }

    /**
     * Header above the announcements with an unread badge and, for managers, a create control.
     */
    private class AnnouncementHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout createAnnouncementLinear;
        private BadgeView badgeView;

        private AnnouncementHeaderHolder(@NonNull View v) {
            super(v);

            createAnnouncementLinear = v.findViewById(R.id.createAnnouncementLinear);
            badgeView = v.findViewById(R.id.badgeView);
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            // Non-managers get no listener and an INVISIBLE control, which unlike GONE keeps its
            // space in the layout.
            createAnnouncementLinear.setOnClickListener(dashboardAdapterModel.isManager ? this : null);
            createAnnouncementLinear.setVisibility(dashboardAdapterModel.isManager ? View.VISIBLE : View.INVISIBLE);
            createAnnouncementLinear.setTag(position);

            // The unread count is passed to BadgeView as is.
            badgeView.setBadgeCount(dashboardAdapterModel.announcementsUnreadCount);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == createAnnouncementLinear.getId()) {
                DashboardAdapterModel dashboardAdapterModel = dashboardAdapterModelList.get((Integer) createAnnouncementLinear.getTag());

                if (dashboardListener != null) {
                    dashboardListener.onDashboardCreateNewAnnouncementClick();
                }
            }
        }
    }

    /**
     * Row for an empty announcement list; the layout alone defines it, so bindData sets nothing.
     */
    private class AnnouncementEmptyHolder extends RecyclerView.ViewHolder {
        public AnnouncementEmptyHolder(@NonNull View v) {
            super(v);
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
        }
    }

    /**
     * Warning row asking to update the app; tapping anywhere on it calls
     * onDashboardUpdateAppClick.
     */
    private class WarningUpdateAppHolder extends RecyclerView.ViewHolder {
        public TextView srcTitle;

        public WarningUpdateAppHolder(@NonNull View v) {
            super(v);

            srcTitle = v.findViewById(R.id.srcTitle);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DashboardAdapterModel dashboardAdapterModel = getBindingAdapterPosition() != RecyclerView.NO_POSITION ? dashboardAdapterModelList.get(getBindingAdapterPosition()) : null;

                    if (dashboardListener != null) {
                        dashboardListener.onDashboardUpdateAppClick();
                    }
                }
            });
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            String text = "";

            // A non-empty BlendConstants.msgOutdatedApp takes priority. TextUtils.isEmpty treats
            // null as empty, so a null or "" value falls back to the warning_msg_update_app
            // resource.
            if (!TextUtils.isEmpty(BlendConstants.msgOutdatedApp)) {
                text = BlendConstants.msgOutdatedApp;
            } else {
                text += context.getString(R.string.warning_msg_update_app);
            }
            srcTitle.setText(Util.getEmptyOrWithValueString(text));
        }
    }

    /**
     * Guest-account warning row. Its text is warning_msg_demo_account, a space and
     * click_to_signup, and a tap calls onDashboardGuestLogoutClick.
     */
    private class WarningGuestAccountHolder extends RecyclerView.ViewHolder {
        public TextView srcTitle;

        public WarningGuestAccountHolder(@NonNull View v) {
            super(v);

            srcTitle = v.findViewById(R.id.srcTitle);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DashboardAdapterModel dashboardAdapterModel = getBindingAdapterPosition() != RecyclerView.NO_POSITION ? dashboardAdapterModelList.get(getBindingAdapterPosition()) : null;

                    if (dashboardListener != null) {
                        dashboardListener.onDashboardGuestLogoutClick();
                    }
                }
            });
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            String msg = context.getString(R.string.warning_msg_demo_account);
            msg += " ";
            msg += context.getString(R.string.click_to_signup);
            srcTitle.setText(String.valueOf(msg));
        }
    }

    /**
     * Demo-account warning row with its own layout; it shows warning_msg_demo_account alone, and a
     * tap calls onDashboardDemoAccountClick.
     */
    private class WarningDemoAccountHolder extends RecyclerView.ViewHolder {
        public TextView srcTitle;

        public WarningDemoAccountHolder(@NonNull View v) {
            super(v);

            srcTitle = v.findViewById(R.id.srcTitle);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DashboardAdapterModel dashboardAdapterModel = getBindingAdapterPosition() != RecyclerView.NO_POSITION ? dashboardAdapterModelList.get(getBindingAdapterPosition()) : null;

                    if (dashboardListener != null) {
                        dashboardListener.onDashboardDemoAccountClick();
                    }
                }
            });
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            srcTitle.setText(context.getString(R.string.warning_msg_demo_account));
        }
    }

    /**
     * Banner counting down the trial days, with an underlined plans link and a dismiss area.
     */
    private class TrialGoingToExpiredHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout parentRL;
        private TextView srcTitleTV;
        private TextView srcActionTV;
        private RelativeLayout srcDismissRL;

        public TrialGoingToExpiredHolder(@NonNull View v) {
            super(v);

            parentRL = v.findViewById(R.id.parentRelative);
            srcTitleTV = v.findViewById(R.id.srcTitle);
            srcActionTV = v.findViewById(R.id.srcAction);
            srcDismissRL = v.findViewById(R.id.srcDismissRL);

            // ORs the underline flag in so any paint flags the layout already set are kept.
            srcActionTV.setPaintFlags(srcActionTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            srcActionTV.setOnClickListener(this);
            srcDismissRL.setOnClickListener(this);
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            // Defaults to 0 when the row is null. The count goes to String.format as a String, so
            // 5 days is passed as "5" with your_trial_will_end_in_days as the pattern.
            long dayLeftToExpired = 0;

            if (dashboardAdapterModel != null) {
                dayLeftToExpired = dashboardAdapterModel.dayLeftToExpired;
            }

            srcTitleTV.setText(String.format(itemView.getContext().getString(R.string.your_trial_will_end_in_days), String.valueOf(dayLeftToExpired)));
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == srcActionTV.getId()) {
                if (dashboardListener != null) {
                    dashboardListener.onTrialGoingToExpiredViewPlansClick();
                }
            } else if (viewId == srcDismissRL.getId()) {
                // The dismiss time is written to preferences under
                // LAST_MILLIS_SHOWN_TRIAL_GOING_TO_EXPIRED before the listener runs, so anything
                // the listener reads from that key already reflects this dismissal.
                PrefsUtilities.instance().updateTimeUpdated(PrefsUtilities.LAST_MILLIS_SHOWN_TRIAL_GOING_TO_EXPIRED);
                if (dashboardListener != null) {
                    dashboardListener.onTrialGoingToExpiredDismissClick();
                }
            }
        }
    }

    /**
     * Trial-expired banner whose text and action depend on the user's role.
     */
    private class TrialExpiredHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView srcDescTV;
        private TextView srcActionTV;

        public TrialExpiredHolder(@NonNull View v) {
            super(v);

            srcDescTV = v.findViewById(R.id.srcDesc);
            srcActionTV = v.findViewById(R.id.srcAction);

            srcActionTV.setPaintFlags(srcActionTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            srcActionTV.setOnClickListener(this);
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            // The owner check comes first, so a user who is both owner and manager gets the action
            // link. A manager who is not the owner is asked to contact the billing owner, whose
            // name is formatted into ask_owner_to_activate_subscription. Anyone else, or a null
            // row, sees no link and empty text.
            if (dashboardAdapterModel != null && dashboardAdapterModel.isBarOwner) {
                srcActionTV.setVisibility(View.VISIBLE);
                srcDescTV.setText(itemView.getContext().getString(R.string.click_to));
            } else if (dashboardAdapterModel != null && dashboardAdapterModel.isManager) {
                srcActionTV.setVisibility(View.GONE);
                srcDescTV.setText(String.format(itemView.getContext().getString(R.string.ask_owner_to_activate_subscription), Util.getEmptyOrWithValueString(dashboardAdapterModel.billingOwnerDisplayName)));
            } else {
                srcActionTV.setVisibility(View.GONE);
                srcDescTV.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == srcActionTV.getId()) {
                if (dashboardListener != null) {
                    dashboardListener.onTrialExpiredActivateSubscriptionClick();
                }
            }
        }
    }

    /**
     * Inactive-subscription banner with the same role rules as the trial-expired banner, but its
     * link calls onActivateSubscriptionClick.
     */
    private class SubscriptionInactiveHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView srcDescTV;
        private TextView srcActionTV;

        public SubscriptionInactiveHolder(@NonNull View v) {
            super(v);

            srcDescTV = v.findViewById(R.id.srcDesc);
            srcActionTV = v.findViewById(R.id.srcAction);

            srcActionTV.setPaintFlags(srcActionTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            srcActionTV.setOnClickListener(this);
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            if (dashboardAdapterModel != null && dashboardAdapterModel.isBarOwner) {
                srcActionTV.setVisibility(View.VISIBLE);
                srcDescTV.setText(itemView.getContext().getString(R.string.click_to));
            } else if (dashboardAdapterModel != null && dashboardAdapterModel.isManager) {
                srcActionTV.setVisibility(View.GONE);
                srcDescTV.setText(String.format(itemView.getContext().getString(R.string.ask_owner_to_activate_subscription), Util.getEmptyOrWithValueString(dashboardAdapterModel.billingOwnerDisplayName)));
            } else {
                srcActionTV.setVisibility(View.GONE);
                srcDescTV.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == srcActionTV.getId()) {
                if (dashboardListener != null) {
                    dashboardListener.onActivateSubscriptionClick();
                }
            }
        }
    }

    /**
     * Card about members not yet invited; the counts come from the row, and the click passes no
     * row data to the listener.
     */
    private class NotInvitedMembersHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private DashboardNotInvitedCardView dashboardNotInvitedCardView;

        public NotInvitedMembersHolder(@NonNull View v) {
            super(v);

            dashboardNotInvitedCardView = v.findViewById(R.id.dashboardNotInvitedCardView);

            dashboardNotInvitedCardView.setOnClickListener(this);
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            if (dashboardAdapterModel != null) {
                // Passes the manager flag, the not-invited total and the overall member total to
                // the card view; a null row leaves the card as last bound.
                dashboardNotInvitedCardView.setCardDataAndRefresh(dashboardAdapterModel.isManager, dashboardAdapterModel.notInvitedMembersTotal, dashboardAdapterModel.membersTotal);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == dashboardNotInvitedCardView.getId()) {
                DashboardAdapterModel dashboardAdapterModel = getBindingAdapterPosition() != RecyclerView.NO_POSITION ? dashboardAdapterModelList.get(getBindingAdapterPosition()) : null;

                if (dashboardListener != null) {
                    dashboardListener.onDashboardNotInvitedMembersClick();
                }
            }
        }
    }

    /**
     * Schedule card whose view-schedule action maps to onDashboardButtonClick with
     * THIS_WEEK_SCHEDULE_TAG.
     */
    private class ScheduleCardHolder extends RecyclerView.ViewHolder {
        private DashboardScheduleCardView dashboardScheduleCardView;

        private final DashboardScheduleCardView.OnDashboardScheduleCardViewListener dashboardScheduleCardViewListener = new DashboardScheduleCardView.OnDashboardScheduleCardViewListener() {
            @Override
            public void onViewSchedule() {
                if (dashboardListener != null) {
                    dashboardListener.onDashboardButtonClick(THIS_WEEK_SCHEDULE_TAG);
                }
            }
        };

        public ScheduleCardHolder(@NonNull View v) {
            super(v);

            dashboardScheduleCardView = v.findViewById(R.id.dashboardScheduleCardView);

            dashboardScheduleCardView.setListener(dashboardScheduleCardViewListener);
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            if (dashboardAdapterModel != null) {
                // dashboardScheduleCardViewType is passed through unchanged, together with the
                // manager flag.
                dashboardScheduleCardView.setCardDataAndRefresh(dashboardAdapterModel.isManager, dashboardAdapterModel.dashboardScheduleCardViewType);
            }
        }
    }

    /**
     * Welcome card. Its view-schedule action uses the same tag as the schedule card, and
     * view-profile calls onDashboardViewProfileClick.
     */
    private class WelcomeCardHolder extends RecyclerView.ViewHolder {
        private DashboardWelcomeCardView dashboardWelcomeCardView;

        private final DashboardWelcomeCardView.OnDashboardWelcomeCardViewListener dashboardWelcomeCardViewListener = new DashboardWelcomeCardView.OnDashboardWelcomeCardViewListener() {
            @Override
            public void onViewSchedule() {
                if (dashboardListener != null) {
                    dashboardListener.onDashboardButtonClick(THIS_WEEK_SCHEDULE_TAG);
                }
            }

            @Override
            public void onViewProfile() {
                if (dashboardListener != null) {
                    dashboardListener.onDashboardViewProfileClick();
                }
            }
        };

        public WelcomeCardHolder(@NonNull View v) {
            super(v);

            dashboardWelcomeCardView = v.findViewById(R.id.dashboardWelcomeCardView);

            dashboardWelcomeCardView.setListener(dashboardWelcomeCardViewListener);
        }

        private void bindData(DashboardAdapterModel dashboardAdapterModel, int position) {
            if (dashboardAdapterModel != null) {
                dashboardWelcomeCardView.setCardDataAndRefresh(dashboardAdapterModel.isManager);
            }
        }
    }

    /**
     * Shared base for the next-shift header and card that gives both the date label logic.
     */
    private class BaseShiftViewHolder extends RecyclerView.ViewHolder {
        private BaseShiftViewHolder(@NonNull View v) {
            super(v);
        }

        /**
         * Builds the label from the requestor working date. A date of 0 gives no_upcoming_shifts.
         * Otherwise a day difference of 0 gives today, 1 gives tomorrow, and 2 or more gives the
         * date formatted as EEEE, dd MMM. A negative difference leaves the label empty, and any
         * exception, such as from a null dashboardModel, returns whatever text was set before it.
         */
        public String getWorkingDateString(DashboardAdapterModel dashboardWorkingNextTodayAdapterModel) {
            String workingText = "";
            try {
                if (dashboardWorkingNextTodayAdapterModel.dashboardModel.getRequestorWorkingDate() == 0) {
                    workingText = context.getString(R.string.no_upcoming_shifts);
                } else {
                    int daysDiff = DateConverter.getDaysDifferentBetweenTwoDates(dashboardWorkingNextTodayAdapterModel.dashboardModel.getRequestorWorkingDate());
                    if (daysDiff == TODAY) {
                        workingText = context.getString(R.string.today);
                    } else if (daysDiff == TOMORROW) {
                        workingText = context.getString(R.string.tomorrow);
                    } else {
                        if (daysDiff > TOMORROW && dashboardWorkingNextTodayAdapterModel.dashboardModel.getRequestorWorkingDate() != 0) {
                            workingText = DateConverter.getDateNormalFormat(itemView.getContext(), dashboardWorkingNextTodayAdapterModel.dashboardModel.getRequestorWorkingDate(), "EEEE, dd MMM");
                        }
                    }
                }
            } catch (Exception e) {
            }
            return workingText;
        }
    }
}
