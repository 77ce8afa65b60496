/*
 * Builds the ordered list of row models that the dashboard adapter renders, each tagged with a
 * holderType number from DashboardAdapterModelType. getDashboard reads the profile, preferences,
 * subscription status and the DashboardModel, then appends rows in a fixed order: warnings,
 * subscription cards, welcome and schedule cards, a not-invited-members card, the next-shift
 * header and rows, one who's-working-today row, and last the announcements section from
 * addAnnouncements. Every static method is synchronized on the class, so builds run one at a time.
 * getDashboardWorkingTodayEntryList also writes the static split-times flag that all instances
 * share. A null DashboardModel yields an empty list.
 */
package blend.androidapp.com.blend.main_flow.tabs.dashboard.adapters;

import android.content.Context;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Dashboard.DashboardWorkingTodayAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DashboardViews.DashboardScheduleCardView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileStatusActionsView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnouncementEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Dashboard.DashboardWorkingTodayEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnouncementsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.AnnouncementData;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.DashboardModel;
import net.obdanor.template.database.EntityDashboardNextShift;
import net.obdanor.template.database.EntitySubscriptionDetails;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.database.WorkingTodayModel;

public class DashboardAdapterModel {

  /**
   * Holds the order value of one DashboardAdapterModelType, for example 15 for a welcome card row.
   */
  public int holderType;

  /**
   * Each constant carries a distinct order value from 1 to 15; that value is the row's type
   * number, not its place in the list, which follows the append order in getDashboard.
   */
  public enum  DashboardAdapterModelType {
    YOUR_NEXT_SHIFT_VIEW_TYPE(1),
    WORKING_EMPLOYEE_VIEW_TYPE(2),
    ANNOUNCEMENT_VIEW_TYPE(3),
    ANNOUNCEMENT_HEADER_VIEW_TYPE(4),
    WARNING_UPDATE_APP_VIEW_TYPE(5),
    WARNING_GUEST_ACCOUNT_VIEW_TYPE(6),
    WARNING_DEMO_ACCOUNT_VIEW_TYPE(7),
    ANNOUNCEMENT_EMPTY_VIEW_TYPE(8),
    TRIAL_GOING_TO_EXPIRED(9),
    TRIAL_EXPIRED(10),
    SUBSCRIPTION_INACTIVE(11),
    YOUR_NEXT_SHIFT_HEADER_VIEW_TYPE(12),
    NOT_INVITED_MEMBERS_VIEW_TYPE(13),
    SCHEDULE_CARD_VIEW_TYPE(14),
    WELCOME_CARD_VIEW_TYPE(15);

    int order;
    DashboardAdapterModelType(int order) {this.order = order;}
  }

  /**
   * Set only on trial-expired and subscription-inactive rows, from the stored subscription
   * details.
   */
  public String billingOwnerDisplayName;

  /**
   * Explicitly assigned only on the trial-expired and subscription-inactive rows; every other row
   * keeps false.
   */
  public boolean isBarOwner = false;
  public boolean isManager;

  /**
   * Static, so shared by every instance and rewritten by each build that gets past the early
   * return in getDashboardWorkingTodayEntryList; a build that returns early leaves the previous
   * value in place.
   */
  public static boolean hasAtLeastOneWorkingEmployeeSplitTimes;
  public boolean has24HFormat = false;
  public boolean hasPublishedSchedule = false;

  /**
   * Set only on the next-shift header row, to the number of upcoming shifts listed under it.
   */
  public int myUpcomingShiftsListSize = 0;
  public int announcementsUnreadCount = 0;
  public long shiftTemplatesCount = 0;
  public long dayLeftToExpired = 0;

  /**
   * Both counts are set only on the not-invited-members row.
   */
  public int notInvitedMembersTotal = 0;
  public int membersTotal = 0;

  public EntityDashboardNextShift entityDashboardNextShift;
  public List<DashboardWorkingTodayEntry> dashboardWorkingTodayEntryList;
  public AnnouncementEntry announcement;
  public DashboardModel dashboardModel;

  /**
   * Keeps this default unless a schedule card or a manager's top card assigns a type.
   */
  public DashboardScheduleCardView.DashboardScheduleCardViewType
      dashboardScheduleCardViewType = DashboardScheduleCardView.DashboardScheduleCardViewType.EMPLOYEE_NO_UPCOMING_SHIFTS;

  /**
   * Each of the four private constructors sets holderType, dashboardModel and isManager plus at
   * most one payload; getDashboard assigns the remaining fields after construction.
   */
  private DashboardAdapterModel(
      int holderType, DashboardModel dashboardModel,
      boolean isManager) {
    this.holderType = holderType;
    this.dashboardModel = dashboardModel;
    this.isManager = isManager;
  }

  private DashboardAdapterModel(
      int holderType, DashboardModel dashboardModel,
      EntityDashboardNextShift entityDashboardNextShift,
      boolean isManager) {
    this.holderType = holderType;
    this.dashboardModel = dashboardModel;
    this.entityDashboardNextShift = entityDashboardNextShift;
    this.isManager = isManager;
  }
  private DashboardAdapterModel(
      int holderType, DashboardModel dashboardModel,
      List<DashboardWorkingTodayEntry> dashboardWorkingTodayEntryList,
      boolean isManager) {
    this.holderType = holderType;
    this.dashboardModel = dashboardModel;
    this.dashboardWorkingTodayEntryList = dashboardWorkingTodayEntryList;
    this.isManager = isManager;
  }
  private DashboardAdapterModel(
      int holderType, DashboardModel dashboardModel,
      AnnouncementEntry announcement, int announcementsUnreadCount, boolean isManager) {
    this.holderType = holderType;
    this.dashboardModel = dashboardModel;
    this.announcement = announcement;
    this.announcementsUnreadCount = announcementsUnreadCount;
    this.isManager = isManager;
  }

  public static synchronized List<DashboardAdapterModel> getDashboard(DashboardModel dashboardModel, PublicEnums.Subscription_Status subscriptionStatus, Context context) {
    List<DashboardAdapterModel> dashboardList = new ArrayList<>();

    if (dashboardModel != null) {

      MyProfile myProfile = MyProfile.getMyProfile();

      if (myProfile != null) {
        myProfile.getUser();
      }

      boolean isLoggedInUserManager = MyProfile.isManager(myProfile);
      boolean isLoggedInUserBarOwner = MyProfile.isBarOwner(myProfile);
      boolean isLoggedInUserGuest = MyProfile.isGuestAccount(myProfile);
      boolean formatIs24H = MyProfile.has24HFormat(myProfile);
      PublicEnums.BarAccountType accountType = PublicEnums.BarAccountType.fromId(MyProfile.getMyBarAccountType(myProfile));

      dashboardModel.getIsTeamFromCurrentShift();
      boolean hasWorkingToday = dashboardModel.getWorkingTodayModelList() != null && dashboardModel.getWorkingTodayModelList().size() > 0;

      boolean hasCloseTheAppOnce = PrefsUtilities
          .instance()
          .getBooleanFromPrefsDefaultFalse(PrefsUtilities.SECOND_TIME_IN_APP_DASHBOARD);

      List<EntityDashboardNextShift> next_shift_list = dashboardModel.getNextShiftList();

      PublicEnums.ScheduleStatusMessageEnum m = PublicEnums.ScheduleStatusMessageEnum.fromId(dashboardModel.getScheduleMessageEnum());

      boolean isPublishedSchedulePrefsData = PrefsUtilities
          .instance()
          .getBooleanFromPrefsDefaultFalse("KEY_PUBLISHED_SCHEDULE");

      boolean hasPublishedSchedule;
      if (!isPublishedSchedulePrefsData) {
        hasPublishedSchedule = BlendConstants.hasPublishedASchedule;
      } else {
        hasPublishedSchedule = true;
      }

      boolean welcomeCardHideKey = PrefsUtilities
          .instance()
          .getBooleanFromPrefsDefaultFalse("KEY_DASHBOARD_EMPLOYEE_WELCOME_CARD_VIEW_PROFILE_CLICKED");

      // The warning rows come first, in the order update, guest, demo, and more than one of them
      // can appear.
      if (BlendConstants.isOutdatedApp) {
        DashboardAdapterModel DashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.WARNING_UPDATE_APP_VIEW_TYPE.order, dashboardModel, isLoggedInUserManager);
        dashboardList.add(DashboardAdapterModel);
      }

      // ----------------------------------------------------------------
      // Guest Account warning
      // ----------------------------------------------------------------

      if (isLoggedInUserGuest) {
        DashboardAdapterModel DashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.WARNING_GUEST_ACCOUNT_VIEW_TYPE.order, dashboardModel, isLoggedInUserManager);
        dashboardList.add(DashboardAdapterModel);
      }

      // ----------------------------------------------------------------
      // Demo Account warning
      // ----------------------------------------------------------------

      if (accountType == PublicEnums.BarAccountType.DEMO_ACCOUNT) {
        DashboardAdapterModel DashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.WARNING_DEMO_ACCOUNT_VIEW_TYPE.order, dashboardModel, isLoggedInUserManager);
        dashboardList.add(DashboardAdapterModel);
      }

      // ----------------------------------------------------------------
      // Subscriptions due to expire
      // ----------------------------------------------------------------

      if (accountType == PublicEnums.BarAccountType.NORMAL_ACCOUNT && (isLoggedInUserManager || isLoggedInUserBarOwner)) {
        // subscriptionStatus must be non-null whenever this branch is entered, since switching on
        // a null enum throws NullPointerException; statuses other than the three listed add no
        // row.
        switch(subscriptionStatus) {
          case ACTIVE_TRIAL:
            long dayLeftToExpired = EntitySubscriptionDetails.dbGetSubscriptionDaysLeftToTrialExpired();
            if (PrefsUtilities
                .instance()
                .isOneDayPassedToShowTrialGoingToExpired(PrefsUtilities.LAST_MILLIS_SHOWN_TRIAL_GOING_TO_EXPIRED)) {
              // The card needs both the preference check and at most 7 days left. For example, 5
              // days left adds a row with dayLeftToExpired 5, while 8 days adds nothing; 0 or
              // negative values also pass.
              if (dayLeftToExpired <= 7) {
                DashboardAdapterModel DashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.TRIAL_GOING_TO_EXPIRED.order, dashboardModel, isLoggedInUserManager);
                DashboardAdapterModel.dayLeftToExpired = dayLeftToExpired;
                dashboardList.add(DashboardAdapterModel);
              }
            }
            break;
          case INACTIVE_TRIAL:
            DashboardAdapterModel DashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.TRIAL_EXPIRED.order, dashboardModel, isLoggedInUserManager);
            DashboardAdapterModel.billingOwnerDisplayName = EntitySubscriptionDetails.dbGetBillingOwnerDisplayName();
            DashboardAdapterModel.isManager = isLoggedInUserManager;
            DashboardAdapterModel.isBarOwner = isLoggedInUserBarOwner;

            dashboardList.add(DashboardAdapterModel);
            break;
          case INACTIVE_SUBSCRIPTION:
            DashboardAdapterModel _DashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.SUBSCRIPTION_INACTIVE.order, dashboardModel, isLoggedInUserManager);
            _DashboardAdapterModel.billingOwnerDisplayName = EntitySubscriptionDetails.dbGetBillingOwnerDisplayName();
            _DashboardAdapterModel.isManager = isLoggedInUserManager;
            _DashboardAdapterModel.isBarOwner = isLoggedInUserBarOwner;

            dashboardList.add(_DashboardAdapterModel);
            break;
        }
      }

      // Non-managers get the welcome card until the preference key for its profile click is set.
      if (!isLoggedInUserManager && !welcomeCardHideKey) {
        DashboardAdapterModel DashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.WELCOME_CARD_VIEW_TYPE.order, dashboardModel, isLoggedInUserManager);
        dashboardList.add(DashboardAdapterModel);
      }

      // ----------------------------------------------------------------
      // Top Schedule Card
      // ----------------------------------------------------------------

      if (isLoggedInUserManager) {

        // For managers, ZERO_PUBLISHED_SCHEDULES makes the top row a welcome card (holderType 15),
        // and its card type still becomes MANAGER_SCHEDULE_NOT_PUBLISHED; any other status gives a
        // schedule card row (14).
        boolean shouldShowWelcomeCard = m == PublicEnums.ScheduleStatusMessageEnum.ZERO_PUBLISHED_SCHEDULES;

        DashboardAdapterModel DashboardAdapterModel = new DashboardAdapterModel((shouldShowWelcomeCard ? DashboardAdapterModelType.WELCOME_CARD_VIEW_TYPE.order : DashboardAdapterModelType.SCHEDULE_CARD_VIEW_TYPE.order), dashboardModel, isLoggedInUserManager);
        DashboardAdapterModel.dashboardScheduleCardViewType = getDashboardScheduleCardViewType(m);

        dashboardList.add(DashboardAdapterModel);

      } else {

        // For employees the branches below reduce to the requestor working date. A date of 0 sets
        // showNothing and adds a schedule row with EMPLOYEE_NO_UPCOMING_SHIFTS, whatever
        // hasWorkingToday is, while a non-zero date adds no top card.
        boolean shouldShowNoShiftsYet =
            dashboardModel.getRequestorWorkingDate() == 0L &&
                !hasWorkingToday;

        boolean showNothing = false;
        String message = "";
        if (shouldShowNoShiftsYet) {
          if (isLoggedInUserManager) {
            message = context.getString(R.string.no_published_schedules);
          } else {
            message = context.getString(R.string.no_upcoming_shifts);
          }
          showNothing = true;
        } else if (dashboardModel.getRequestorWorkingDate() != 0L) {
          showNothing = false;
        } else {
          showNothing = true;

          if (isLoggedInUserManager) {
            message = context.getString(R.string.no_published_schedules);
          } else {
            message = context.getString(R.string.no_upcoming_shifts);
          }

        }

        if (showNothing) {
          DashboardAdapterModel DashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.SCHEDULE_CARD_VIEW_TYPE.order, dashboardModel, isLoggedInUserManager);
          DashboardAdapterModel.dashboardScheduleCardViewType = DashboardScheduleCardView.DashboardScheduleCardViewType.EMPLOYEE_NO_UPCOMING_SHIFTS;

          dashboardList.add(DashboardAdapterModel);
        }
      }

      // ----------------------------------------------------------------
      // Invite members
      // ----------------------------------------------------------------

      if (isLoggedInUserManager) {
        List<User> activeTeamWithMe = MyProfile.getActiveTeamWithMe();
        List<User> notInvitedUserList = getNotInvitedUsersList(activeTeamWithMe);

        // getNotInvitedUsersList already returns an empty list for a null team; the null check
        // guards activeTeamWithMe.size() below. Example: a team list of 6 with 2 not invited gives
        // notInvitedMembersTotal 2 and membersTotal 6.
        if (activeTeamWithMe != null && notInvitedUserList.size() > 0) {
          DashboardAdapterModel DashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.NOT_INVITED_MEMBERS_VIEW_TYPE.order, dashboardModel, isLoggedInUserManager);
          DashboardAdapterModel.notInvitedMembersTotal = notInvitedUserList.size();
          DashboardAdapterModel.membersTotal = activeTeamWithMe.size();

          dashboardList.add(DashboardAdapterModel);
        }
      }

      // ----------------------------------------------------------------
      // Your next Shift
      // ----------------------------------------------------------------

      if (next_shift_list != null && next_shift_list.size() > 0) {
        // Sorts the model's own list in place, ascending by start time, so starts 900 and 300
        // become 300 then 900. One header row carrying the count (2 here) precedes one row per
        // shift.
        Collections.sort(next_shift_list, new Comparator<EntityDashboardNextShift>() {
          @Override
          public int compare(EntityDashboardNextShift lhs, EntityDashboardNextShift rhs) {
            return Long.compare(lhs.getStart_time(), rhs.getStart_time());
          }
        });

        DashboardAdapterModel myNextShiftCard = new DashboardAdapterModel(DashboardAdapterModelType.YOUR_NEXT_SHIFT_HEADER_VIEW_TYPE.order, dashboardModel, isLoggedInUserManager);
        myNextShiftCard.myUpcomingShiftsListSize = next_shift_list.size();
        dashboardList.add(myNextShiftCard);

        for (EntityDashboardNextShift nextShift : next_shift_list) {
          DashboardAdapterModel dashboardAdapterModel = new DashboardAdapterModel(DashboardAdapterModelType.YOUR_NEXT_SHIFT_VIEW_TYPE.order, dashboardModel, nextShift, isLoggedInUserManager);
          // Only next-shift rows get this flag; working-today entries receive the same format
          // through setHas24HFormat.
          dashboardAdapterModel.has24HFormat = formatIs24H;

          dashboardList.add(dashboardAdapterModel);
        }
      }

      // ----------------------------------------------------------------
      // Add Who's working Today
      // ----------------------------------------------------------------

      List<DashboardWorkingTodayEntry> dashboardWorkingTodayEntryList =
          getDashboardWorkingTodayEntryList(
              dashboardModel,
              isLoggedInUserManager,
              dashboardModel.getRequestorWorkingDate() == 0L && !hasWorkingToday, formatIs24H);

      // The helper got the same "date is 0 and nobody working today" test as the employee
      // no-shifts case, and then returns nothing. Otherwise at most one row is added, carrying the
      // whole entry list rather than one row per employee.
      if (dashboardWorkingTodayEntryList.size() > 0) {
        DashboardAdapterModel workingEmployeesObject =
            new DashboardAdapterModel(
                DashboardAdapterModelType.WORKING_EMPLOYEE_VIEW_TYPE.order,
                dashboardModel,
                dashboardWorkingTodayEntryList,
                isLoggedInUserManager);
        workingEmployeesObject.isManager = isLoggedInUserManager;

        dashboardList.add(workingEmployeesObject);
      }

      // ----------------------------------------------------------------
      // Add Announcements
      // ----------------------------------------------------------------

      dashboardList = addAnnouncements(dashboardList, dashboardModel, isLoggedInUserManager);

    }

    // When dashboardModel is non-null, the list always ends with the announcements section,
    // appended by addAnnouncements to this same list object.
    return dashboardList;
  }

  /**
   * Returns an empty list whenever dontShowYourSchedule is true, for managers and employees alike.
   * Otherwise it builds one UserWorking entry per WorkingTodayModel in source order, each using
   * the working-today user layout and the 24-hour flag.
   */
  private static synchronized List<DashboardWorkingTodayEntry> getDashboardWorkingTodayEntryList(
      DashboardModel dashboardModel,
      boolean isLoggedInUserManager,
      boolean dontShowYourSchedule,
      boolean has24HFormat) {

    List<DashboardWorkingTodayEntry> dashboardWorkingTodayEntryList = new ArrayList<>();

    if (dontShowYourSchedule && isLoggedInUserManager) {
      return dashboardWorkingTodayEntryList;

    } else if (dontShowYourSchedule) {
      return dashboardWorkingTodayEntryList;

    }

    List<WorkingTodayModel> workingTodayModelList = dashboardModel.getWorkingTodayModelList();

    DashboardAdapterModel.hasAtLeastOneWorkingEmployeeSplitTimes = false;

    if (workingTodayModelList != null && workingTodayModelList.size() > 0) {
      for (WorkingTodayModel workingTodayModel : workingTodayModelList) {
        long start_time_split = workingTodayModel.getStart_time_split();
        long end_time_split = workingTodayModel.getEnd_time_split();

        // A non-zero value at either split bound counts; for example, start 0 and end 1800 sets
        // the flag. Nothing clears it inside the loop, so one split shift anywhere marks the whole
        // list.
        if (start_time_split != 0L || end_time_split != 0L) {
          DashboardAdapterModel.hasAtLeastOneWorkingEmployeeSplitTimes = true;
        }

        DashboardWorkingTodayEntry<WorkingTodayModel> entry =
            new DashboardWorkingTodayEntry<>(workingTodayModel, WorkingTodayModel.class, DashboardWorkingTodayEntry.WorkingTodayType.UserWorking);
        entry.setLayoutIdWithHolder(R.layout.list_item_dashboard_working_today_user, DashboardWorkingTodayAdapter.WorkingTodayEmployeeViewHolder.class);
        entry.setHas24HFormat(has24HFormat);

        dashboardWorkingTodayEntryList.add(entry);

        workingTodayModel.getUser();

        if (workingTodayModel.getUser() != null) {
          workingTodayModel.getUser().getProfileColor();
        }
      }
    }

    return dashboardWorkingTodayEntryList;
  }

  /**
   * Always appends one ANNOUNCEMENTS header row carrying the total unread count. It then adds
   * either a single ANNOUNCEMENT-EMPTY placeholder, when the stored list is null or empty, or one
   * row per announcement in stored order. Example: 3 announcements with 2 unread add 4 rows, each
   * with announcementsUnreadCount 2. The manager and employee branches build the same rows,
   * differing only in isManager.
   */
  private static synchronized List<DashboardAdapterModel> addAnnouncements(
      List<DashboardAdapterModel> dashboardList,
      DashboardModel dashboardModel,
      boolean isLoggedInUserManager) {

    CocoonApplication application = CocoonApplication.getInstance();

    // Reads the stored announcements on the calling thread through a new AnnouncementsViewModel
    // built on the application instance.
    AnnouncementData announcementData =
        new AnnouncementsViewModel(application)
            .mRepository
            .getAnnouncementsRepository()
            .dbGetAllAnnouncements();

    List<AnnouncementEntry> announcements = announcementData.getAnnouncementEntryList();
    int announcementsUnread = announcementData.getTotalUnread();

    if (isLoggedInUserManager) {
      DashboardAdapterModel dashboardAdapterModel = new DashboardAdapterModel(
          DashboardAdapterModelType.ANNOUNCEMENT_HEADER_VIEW_TYPE.order,
          dashboardModel,
          new AnnouncementEntry("ANNOUNCEMENTS", String.class),
        announcementsUnread,
        isLoggedInUserManager);
      dashboardAdapterModel.isManager = isLoggedInUserManager;

      dashboardList.add(dashboardAdapterModel);

      if (announcements == null || announcements.size() == 0) {
        DashboardAdapterModel empty = new DashboardAdapterModel(
            DashboardAdapterModelType.ANNOUNCEMENT_EMPTY_VIEW_TYPE.order,
            dashboardModel,
            new AnnouncementEntry("ANNOUNCEMENT-EMPTY", String.class),
            announcementsUnread,
            isLoggedInUserManager);

        dashboardList.add(empty);

      } else {
        for (AnnouncementEntry announcement : announcements) {
          DashboardAdapterModel announcementEntryAdapterModel = new DashboardAdapterModel(
              DashboardAdapterModelType.ANNOUNCEMENT_VIEW_TYPE.order,
              dashboardModel,
              announcement,
              announcementsUnread,
              isLoggedInUserManager);
          announcementEntryAdapterModel.isManager = isLoggedInUserManager;

          dashboardList.add(announcementEntryAdapterModel);
        }
      }

    } else {
      DashboardAdapterModel dashboardAdapterModel = new DashboardAdapterModel(
          DashboardAdapterModelType.ANNOUNCEMENT_HEADER_VIEW_TYPE.order,
          dashboardModel,
          new AnnouncementEntry("ANNOUNCEMENTS", String.class),
          announcementsUnread,
          isLoggedInUserManager);
      dashboardAdapterModel.isManager = isLoggedInUserManager;
      dashboardList.add(dashboardAdapterModel);

      if (announcements == null || announcements.size() == 0) {
        DashboardAdapterModel empty = new DashboardAdapterModel(
            DashboardAdapterModelType.ANNOUNCEMENT_EMPTY_VIEW_TYPE.order,
            dashboardModel,
            new AnnouncementEntry("ANNOUNCEMENT-EMPTY", String.class),
            announcementsUnread,
            isLoggedInUserManager);

        dashboardList.add(empty);

      } else {
        for (AnnouncementEntry announcement : announcements) {
          DashboardAdapterModel announcementEntryAdapterModel = new DashboardAdapterModel(
              DashboardAdapterModelType.ANNOUNCEMENT_VIEW_TYPE.order,
              dashboardModel,
              announcement,
              announcementsUnread,
              isLoggedInUserManager);
          announcementEntryAdapterModel.isManager = isLoggedInUserManager;

          dashboardList.add(announcementEntryAdapterModel);
        }
      }

    }

    return dashboardList;
  }

  /**
   * Returns only the users whose derived status is NOT_INVITED; a null or empty team gives an
   * empty list.
   */
  private static synchronized List<User> getNotInvitedUsersList(List<User> teamList) {
    List<User> notInvitedUserList = new ArrayList<>();

    if (teamList != null && teamList.size() > 0) {
      for (User user : teamList) {
        // Derive the member's invitation status from last seen / last invite data
        ProfileStatusActionsView.ProfileStatus profileStatus =
            user.getLast_seen() > user.getLast_invite_at()
                ? ProfileStatusActionsView.ProfileStatus.PHONE_VERIFIED
                : user.getLast_invite_at() != 0L && user.getLast_invite_at() != -1L
                    ? ProfileStatusActionsView.ProfileStatus.INVITE_PENDING
                    : user.getSkip_sms_invitation()
                        ? ProfileStatusActionsView.ProfileStatus.NOT_INVITED
                        : ProfileStatusActionsView.ProfileStatus.NONE;

        // The status checks run in priority order: last_seen later than last_invite_at gives
        // PHONE_VERIFIED; else a last_invite_at other than 0 or -1 gives INVITE_PENDING; else
        // skip_sms_invitation gives NOT_INVITED. Example: last_seen 0, last_invite_at 0 and skip
        // true is kept, while last_seen 500 and last_invite_at 300 is verified and left out.
        if (profileStatus == ProfileStatusActionsView.ProfileStatus.NOT_INVITED) {
          notInvitedUserList.add(user);
        }
      }
    }

    return notInvitedUserList;
  }

  /**
   * Only CURRENT_OR_FUTURE_WEEK_PUBLISHED maps to MANAGER_SCHEDULE_PUBLISHED, and
   * REMINDER_TO_PUBLISH_NEXT_WEEK maps to the next-week variant. Every other value, including the
   * default branch, maps to MANAGER_SCHEDULE_NOT_PUBLISHED. A null status throws
   * NullPointerException at the switch.
   */
  private static synchronized DashboardScheduleCardView.DashboardScheduleCardViewType getDashboardScheduleCardViewType(PublicEnums.ScheduleStatusMessageEnum scheduleStatusMessageEnum) {
    DashboardScheduleCardView.DashboardScheduleCardViewType viewType;

    switch (scheduleStatusMessageEnum) {
      case ZERO_PUBLISHED_SCHEDULES:
        viewType = DashboardScheduleCardView.DashboardScheduleCardViewType.MANAGER_SCHEDULE_NOT_PUBLISHED;
        break;

      case REMINDER_TO_PUBLISH_NEXT_WEEK:
        viewType = DashboardScheduleCardView.DashboardScheduleCardViewType.MANAGER_SCHEDULE_NEXT_WEEK_NOT_PUBLISHED;
        break;

      case CURRENT_OR_FUTURE_WEEK_PUBLISHED:
        viewType = DashboardScheduleCardView.DashboardScheduleCardViewType.MANAGER_SCHEDULE_PUBLISHED;
        break;

      case NO_CURRENT_OR_FUTURE_SCHEDULES:
        viewType = DashboardScheduleCardView.DashboardScheduleCardViewType.MANAGER_SCHEDULE_NOT_PUBLISHED;
        break;

      default:
        viewType = DashboardScheduleCardView.DashboardScheduleCardViewType.MANAGER_SCHEDULE_NOT_PUBLISHED;
    }

    return viewType;
  }
}
