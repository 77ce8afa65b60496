/*
 * Builds one process-wide hub that creates the shared dependencies (preferences, three HTTP API
 * clients with their service interfaces, and a database session) and passes them into fifty
 * feature repositories, which callers then fetch through plain getters. Construction happens on
 * the first getInstance call and runs in a fixed order: preferences, then the clients, then the
 * interfaces created from them, then the database and its session, and only then the feature
 * repositories, because each of those takes the earlier objects as arguments. Every feature
 * repository except the settings one is handed an API interface, and all but two of those get the
 * Blend one. Fields are written only in the constructor, so each getter keeps returning the object
 * stored there, and the only action the hub offers is cancelling in-flight calls on the Blend
 * client.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository;

import android.app.Application;

import blend.androidapp.com.blend.AppConstants;
import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Database.AppGreenDaoDatabase;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Database.Dao.ShapeDao;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Database.Dao.WordDao;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.APIRetrofitClient;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceIpWhoisIO;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceYoutube;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.AddTeamManuallyRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.AnnouncementsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.AnnualLeaveRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.AppRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.AttributesRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.BarAccountsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.BarRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.BarsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.BlendChatRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ChangeUsernameRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ChatMessagesRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ColorsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.DashboardRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.DayLabelsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.DayShiftDetailsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.DayShiftEntryRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.EmployeesRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ForgotPasswordRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.GroupGlobalChatsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.GroupTeamChatsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.InviteEmployeesRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.LabourCostsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ManageTeamRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.MenuRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.MyProfileRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.MyScheduleRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.NotificationHistoryRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.PendingRequestsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.PrivateChatsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ProfileEditEmployeeRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ProfilesRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.RegisterAccountRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ReportsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.RolesRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.CopyWeekScheduleRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.DailyViewRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.EditShiftRequirementsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.ManageShiftRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.ReviewAndPublishRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule.ReviewOffDutyRequestsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ScheduleRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ScheduleShiftCategoryRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.SettingsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.ShiftsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.SubscriptionDetailsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.TaskRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.UserConfigRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.UsersRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.IpWhoisIO.IpWhoisIORepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Youtube.YoutubeRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;

import net.obdanor.template.database.DaoSession;

//A class that abstracts access to multiple data sources such as local and remote

public class Repository
{
    /**
     * Marked volatile so the unlocked null check in getInstance sees either null or a fully
     * constructed object; without it, another thread could see the reference before the
     * constructor's field writes were visible.
     */
    private static volatile Repository INSTANCE;
    private static final String TAG = Repository.class.getSimpleName();
    private ShapeDao mShapeDao;
    private WordDao mWordDao;
    private SharedPrefs sharedPrefs;
    /**
     * Three separate clients, one per remote service, each with its own base address and settings;
     * after construction, only the Blend client is used again, by the cancel method.
     */
    private APIRetrofitClient apiBlendRetrofitClient, apiWhoIsIOClient, apiYoutubeClient;
    private APIInterfaceBlend apiInterfaceBlend;
    private APIInterfaceIpWhoisIO apiInterfaceIpWhoisIO;
    private APIInterfaceYoutube apiInterfaceYoutube;
    /**
     * Taken from the application object and passed by reference to every feature repository, so
     * all of them receive the same session instance.
     */
    private DaoSession daoSession;
    private AttributesRepository mAttributesRepository;
    private BarsRepository mBarsRepository;
    private ShiftsRepository mShiftsRepository;
    private SettingsRepository mSettingsRepository;
    private EmployeesRepository mEmployeesRepository;
    private GroupGlobalChatsRepository mGroupGlobalChatsRepository;
    private GroupTeamChatsRepository mGroupTeamChatsRepository;
    private PrivateChatsRepository mPrivateChatsRepository;
    private ProfilesRepository mProfilesRepository;
    private AnnouncementsRepository mAnnouncementsRepository;
    private BarRepository mBarRepository;
    private AppRepository mAppRepository;
    private ScheduleRepository mScheduleRepository;
    private BarAccountsRepository mBarAccountsRepository;
    private MyProfileRepository mMyProfileRepository;
    private ChatMessagesRepository mChatMessagesRepository;
    private ScheduleShiftCategoryRepository mScheduleShiftCategoryRepository;
    private ReviewOffDutyRequestsRepository mReviewOffDutyRequestsRepository;
    private EditShiftRequirementsRepository mEditShiftRequirementsRepository;
    private ReviewAndPublishRepository mReviewAndPublishRepository;
    private ForgotPasswordRepository mForgotPasswordRepository;
    private ChangeUsernameRepository mChangeUsernameRepository;
    private RegisterAccountRepository mRegisterAccountRepository;
    private DayShiftEntryRepository mDayShiftEntryRepository;
    private DayShiftDetailsRepository mDayShiftDetailsRepository;
    private ManageTeamRepository mManageTeamRepository;
    private BlendChatRepository mBlendChatRepository;
    private InviteEmployeesRepository mInviteEmployeesRepository;
    private RolesRepository mRolesRepository;
    private UserConfigRepository mUserConfigRepository;
    private CopyWeekScheduleRepository mCopyWeekScheduleRepository;
    private ReportsRepository mReportsRepository;
    private ProfileEditEmployeeRepository mProfileEditEmployeeRepository;
    private PendingRequestsRepository mPendingRequestsRepository;
    private LabourCostsRepository mLabourCostsRepository;
    private DayLabelsRepository mDayLabelsRepository;
    private DailyViewRepository mDailyViewRepository;
    private AddTeamManuallyRepository mAddTeamManuallyRepository;
    private ManageShiftRepository mManageShiftRepository;
    private TaskRepository mTaskRepository;
    private AnnualLeaveRepository mAnnualLeaveRepository;
    private SubscriptionDetailsRepository mSubscriptionDetailsRepository;
    private ColorsRepository mColorsRepository;
    private UsersRepository mUsersRepository;
    private DashboardRepository mDashboardRepository;
    private MyScheduleRepository mMyScheduleRepository;
    private MenuRepository mMenuRepository;
    private NotificationHistoryRepository mNotificationHistoryRepository;
    private IpWhoisIORepository mIpWhoisIORepository;
    private YoutubeRepository mYoutubeRepository;


    /**
     * Returns the single hub, building it on the first call. The application argument only matters
     * on that first call; later calls ignore it, so every feature repository keeps the application
     * that reached the first call. Example: two threads both see null outside the lock; one enters
     * and constructs; the other then enters, finds the instance set on the re-check, and returns
     * it without building a second one.
     */
    public static Repository getInstance(Application application)
    {
        // Fast path without locking: once the instance exists, callers return it without
        // contending for the class lock.
        if (INSTANCE == null) {
            synchronized (Repository.class) {
                // Re-checked under the lock because another thread may have finished construction
                // while this one was waiting to enter.
                if (INSTANCE == null) {
                    // If the constructor throws, the assignment never happens and INSTANCE stays
                    // null, so the next call tries to build the whole hub again from scratch.
                    INSTANCE = new Repository(application);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private so the only way to get an instance is through getInstance, which keeps the hub and
     * all the clients it builds to one per process.
     */
    private Repository(Application application)
    {
        // Created first because the same preferences object is passed to every feature repository
        // below.
        this.sharedPrefs = SharedPrefs.getInstance(application);

        // Each client gets a domain tag, a base address and the same three numeric settings; the
        // Blend address comes from AppConstants, while the other two are fixed strings. Changing
        // the numbers for one service means changing only that client's line.
        this.apiBlendRetrofitClient = new APIRetrofitClient(application, APIRetrofitClient.DomainName.BLEND, AppConstants.getBlendBaseURLWithSlash(), 5, 30, 30);
        this.apiWhoIsIOClient = new APIRetrofitClient(application, APIRetrofitClient.DomainName.IP_WHOIS, "https://ipwhois.app/", 5, 30, 30);
        this.apiYoutubeClient = new APIRetrofitClient(application, APIRetrofitClient.DomainName.YOUTUBE, "https://www.googleapis.com/youtube/v3/", 5, 30, 30);

        // The service interfaces must exist before any feature repository is built, since each
        // repository receives one as a constructor-time argument rather than looking it up later.
        this.apiInterfaceBlend = apiBlendRetrofitClient.getClient().create(APIInterfaceBlend.class);
        this.apiInterfaceIpWhoisIO = apiWhoIsIOClient.getClient().create(APIInterfaceIpWhoisIO.class);
        this.apiInterfaceYoutube = apiYoutubeClient.getClient().create(APIInterfaceYoutube.class);

        // The return value is discarded; the call is made before the session is read from the
        // application on the next line, and moving it after that read changes that order.
        AppGreenDaoDatabase.getDatabase(application);
        // The cast requires the passed Application to be a BlendApplication; any other Application
        // fails here with a ClassCastException, which propagates out of getInstance and leaves the
        // singleton unset.
        this.daoSession = ((BlendApplication) application).getDaoSession();

        // Each of these calls receives the same application, preferences, session and, for most,
        // the single Blend interface, so every Blend-backed repository sends its calls through the
        // one client created above.
        mAttributesRepository = AttributesRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mBarsRepository = BarsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mShiftsRepository = ShiftsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        // The settings repository is the only one given no API interface, only the application,
        // preferences and session.
        mSettingsRepository = SettingsRepository.getInstance(application, sharedPrefs, daoSession);
        mEmployeesRepository = EmployeesRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mGroupGlobalChatsRepository = GroupGlobalChatsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mGroupTeamChatsRepository = GroupTeamChatsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mPrivateChatsRepository = PrivateChatsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mProfilesRepository = ProfilesRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mAnnouncementsRepository = AnnouncementsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mBarRepository = BarRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mAppRepository = AppRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mScheduleRepository = ScheduleRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mBarAccountsRepository = BarAccountsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mMyProfileRepository = MyProfileRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mChatMessagesRepository = ChatMessagesRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mScheduleShiftCategoryRepository = ScheduleShiftCategoryRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mReviewOffDutyRequestsRepository = ReviewOffDutyRequestsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mEditShiftRequirementsRepository = EditShiftRequirementsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mReviewAndPublishRepository = ReviewAndPublishRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mForgotPasswordRepository = ForgotPasswordRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mChangeUsernameRepository = ChangeUsernameRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mRegisterAccountRepository = RegisterAccountRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mDayShiftEntryRepository = DayShiftEntryRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mDayShiftDetailsRepository = DayShiftDetailsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mManageTeamRepository = ManageTeamRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mBlendChatRepository = BlendChatRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mInviteEmployeesRepository = InviteEmployeesRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mRolesRepository = RolesRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mUserConfigRepository = UserConfigRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mCopyWeekScheduleRepository = CopyWeekScheduleRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mReportsRepository = ReportsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mProfileEditEmployeeRepository = ProfileEditEmployeeRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mPendingRequestsRepository = PendingRequestsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mLabourCostsRepository = LabourCostsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mDayLabelsRepository = DayLabelsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mDailyViewRepository = DailyViewRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mAddTeamManuallyRepository = AddTeamManuallyRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mManageShiftRepository = ManageShiftRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mTaskRepository = TaskRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mAnnualLeaveRepository = AnnualLeaveRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mSubscriptionDetailsRepository = SubscriptionDetailsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mColorsRepository = ColorsRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mUsersRepository = UsersRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mDashboardRepository = DashboardRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mMyScheduleRepository = MyScheduleRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mMenuRepository = MenuRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        mNotificationHistoryRepository = NotificationHistoryRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceBlend);
        // These two receive the interfaces of the other two clients instead of the Blend one, so
        // their requests go to those clients' base addresses and use their settings, and the Blend
        // cancel method does not reach them.
        mIpWhoisIORepository = IpWhoisIORepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceIpWhoisIO);
        mYoutubeRepository = YoutubeRepository.getInstance(application, sharedPrefs, daoSession, apiInterfaceYoutube);
    }

    /**
     * Cancels only calls on the Blend client; requests made through the IP lookup and video
     * clients are left running. Since every Blend-backed feature repository was given an interface
     * from this one client, a single call here targets work started by any of them, not just one
     * screen's.
     */
    public void cancelAllBlendCurrentlyEnqueuedOrExecutingRequests()
    {
        // Guards the call so a missing client turns the method into a no-op instead of a
        // NullPointerException.
        if (apiBlendRetrofitClient != null)
        {
            apiBlendRetrofitClient.cancelAllCurrentlyEnqueuedOrExecutingRequests();
        }
    }

    /**
     * Getters return the references stored by the constructor; since no other code writes these
     * fields, repeated calls return the same object for the life of the hub.
     */
    public IpWhoisIORepository getIpWhoisIORepository() {
        return mIpWhoisIORepository;
    }

    /**
     * Backed by the interface created from the third client, so its calls use that client's base
     * address rather than the Blend one.
     */
    public YoutubeRepository getYoutubeRepository() {
        return mYoutubeRepository;
    }

    /**
     * Returns the one feature repository that was constructed without any network interface.
     */
    public SettingsRepository getSettingsRepository() {
        return mSettingsRepository;
    }

    public AttributesRepository getAttributesRepository() {
        return mAttributesRepository;
    }

    public BarsRepository getBarsRepository() {
        return mBarsRepository;
    }

    public EmployeesRepository getEmployeesRepository() {
        return mEmployeesRepository;
    }

    public GroupGlobalChatsRepository getGroupGlobalChatsRepository() {
        return mGroupGlobalChatsRepository;
    }

    public GroupTeamChatsRepository getGroupTeamChatsRepository() {
        return mGroupTeamChatsRepository;
    }

    public PrivateChatsRepository getPrivateChatsRepository() {
        return mPrivateChatsRepository;
    }

    public ProfilesRepository getProfilesRepository() {
        return mProfilesRepository;
    }

    public AnnouncementsRepository getAnnouncementsRepository() {
        return mAnnouncementsRepository;
    }

    public BarRepository getBarRepository() {
        return mBarRepository;
    }

    public AppRepository getAppRepository() {
        return mAppRepository;
    }

    public ShiftsRepository getShiftsRepository() {
        return mShiftsRepository;
    }

    public ScheduleRepository getScheduleRepository() {
        return mScheduleRepository;
    }

    public BarAccountsRepository getBarAccountsRepository() {
        return mBarAccountsRepository;
    }

    public MyProfileRepository getMyProfileRepository() {
        return mMyProfileRepository;
    }

    public ChatMessagesRepository getChatMessagesRepository() {
        return mChatMessagesRepository;
    }

    public ScheduleShiftCategoryRepository getScheduleShiftCategoryRepository() {
        return mScheduleShiftCategoryRepository;
    }

    /**
     * Comes from the Schedule subpackage, as do the copy-week, daily-view, shift-requirements,
     * manage-shift and review-and-publish repositories; the hub exposes them through the same flat
     * set of getters as the rest.
     */
    public ReviewOffDutyRequestsRepository getReviewOffDutyRequestsRepository() {
        return mReviewOffDutyRequestsRepository;
    }

    public EditShiftRequirementsRepository getEditShiftRequirementsRepository() {
        return mEditShiftRequirementsRepository;
    }

    public ReviewAndPublishRepository getReviewAndPublishRepository() {
        return mReviewAndPublishRepository;
    }

    public ForgotPasswordRepository getForgotPasswordRepository() {
        return mForgotPasswordRepository;
    }

    public ChangeUsernameRepository getChangeUsernameRepository() {
        return mChangeUsernameRepository;
    }

    public RegisterAccountRepository getRegisterAccountRepository() {
        return mRegisterAccountRepository;
    }

    public DayShiftEntryRepository getDayShiftEntryRepository() {
        return mDayShiftEntryRepository;
    }

    public DayShiftDetailsRepository getDayShiftDetailsRepository() {
        return mDayShiftDetailsRepository;
    }

    public ManageTeamRepository getManageTeamRepository() {
        return mManageTeamRepository;
    }

    public BlendChatRepository getBlendChatRepository() {
        return mBlendChatRepository;
    }

    public InviteEmployeesRepository getInviteEmployeesRepository() {
        return mInviteEmployeesRepository;
    }

    public RolesRepository getRolesRepository() {
        return mRolesRepository;
    }

    public UserConfigRepository getUserConfigRepository() {
        return mUserConfigRepository;
    }

    public CopyWeekScheduleRepository getCopyWeekScheduleRepository() {
        return mCopyWeekScheduleRepository;
    }

    public ReportsRepository getReportsRepository() {
        return mReportsRepository;
    }

    public ProfileEditEmployeeRepository getProfileEditEmployeeRepository() {
        return mProfileEditEmployeeRepository;
    }

    public PendingRequestsRepository getPendingRequestsRepository() {
        return mPendingRequestsRepository;
    }

    public LabourCostsRepository getLabourCostsRepository() { return mLabourCostsRepository; }

    public DayLabelsRepository getDayLabelsRepository() {
        return mDayLabelsRepository;
    }

    public DailyViewRepository getDailyViewRepository() {
        return mDailyViewRepository;
    }

    public AddTeamManuallyRepository getAddTeamManuallyRepository() {
        return mAddTeamManuallyRepository;
    }

    public ManageShiftRepository getManageShiftRepository() {
        return mManageShiftRepository;
    }

    public TaskRepository getTaskRepository() {
        return mTaskRepository;
    }

    public AnnualLeaveRepository getAnnualLeaveRepository() {
        return mAnnualLeaveRepository;
    }

    public SubscriptionDetailsRepository getSubscriptionDetailsRepository() {
        return mSubscriptionDetailsRepository;
    }

    public ColorsRepository getColorsRepository() {
        return mColorsRepository;
    }

    public UsersRepository getUsersRepository() {
        return mUsersRepository;
    }

    public DashboardRepository getDashboardRepository() {
        return mDashboardRepository;
    }

    public MyScheduleRepository getMyScheduleRepository() {
        return mMyScheduleRepository;
    }

    public MenuRepository getMenuRepository() {
        return mMenuRepository;
    }

    /**
     * Like every getter here, it does no null check and no lazy creation; it returns exactly what
     * NotificationHistoryRepository.getInstance produced during construction.
     */
    public NotificationHistoryRepository getNotificationHistoryRepository() {
        return mNotificationHistoryRepository;
    }
}
