/*
 * Builds one database session that owns a data access object (DAO) for every entity type of the
 * app, all bound to the same Database handle. The constructor takes each DAO's shared
 * configuration out of the map it is given and clones it. It gives the copy an identity scope of
 * the requested type, then builds the DAO on that copy with a reference back to this session. It
 * registers the DAO under its entity class so the generic AbstractDaoSession operations can find
 * it. clear() empties every per-session entity cache at once, and the getters hand out DAOs that
 * live as long as the session does.
 */
package net.obdanor.template.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per entity DAO, each a private copy made in the constructor. A copy holds
     * the table metadata and the identity scope (the per-session entity cache). They stay as
     * fields after the DAOs are built chiefly so that clear() can reach every scope later. All are
     * final and set once, so a session never swaps its configuration; using a different scope type
     * means building a new DaoSession.
     */
    private final DaoConfig barDaoConfig;
    private final DaoConfig cocoonModelDaoConfig;
    private final DaoConfig dashboardModelDaoConfig;
    private final DaoConfig dayLabelDaoConfig;
    private final DaoConfig dayOffModelDaoConfig;
    private final DaoConfig dayShiftDaoConfig;
    private final DaoConfig dayShiftEntryDaoConfig;
    private final DaoConfig dutyRequestDaoConfig;
    private final DaoConfig employeeDutiesDaoConfig;
    private final DaoConfig entityAnnouncementDaoConfig;
    private final DaoConfig entityBarDetailsDaoConfig;
    private final DaoConfig entityChatsTimestampsDaoConfig;
    private final DaoConfig entityDashboardNextShiftDaoConfig;
    private final DaoConfig entityEmployeeDaoConfig;
    private final DaoConfig entityEmployeeCategoryDaoConfig;
    private final DaoConfig entityGroupGlobalChatsDaoConfig;
    private final DaoConfig entityGroupTeamChatsDaoConfig;
    /**
     * The join entities' configurations get the same treatment as those of plain entities: cloned,
     * then scoped with the single type passed to the constructor. So the caching rules for rows of
     * a join table match the rules for the rows they link.
     */
    private final DaoConfig entityJoinAnnouncementWithUserReadByDaoConfig;
    private final DaoConfig entityJoinGroupGlobalChatsWithProfileOwnersDaoConfig;
    private final DaoConfig entityJoinGroupGlobalChatsWithProfilesDaoConfig;
    private final DaoConfig entityJoinGroupTeamChatsWithEmployeeOwnersDaoConfig;
    private final DaoConfig entityJoinGroupTeamChatsWithEmployeesDaoConfig;
    private final DaoConfig entityJoinTaskTemplatesWithEmployeesDaoConfig;
    private final DaoConfig entityJoinTaskTemplatesWithRolesDaoConfig;
    private final DaoConfig entityJoinTasksWithEmployeesDaoConfig;
    private final DaoConfig entityPayrollDetailsDaoConfig;
    private final DaoConfig entityPrivateChatsDaoConfig;
    private final DaoConfig entityProfileDaoConfig;
    private final DaoConfig entityProjectedSalesTemplateDaoConfig;
    private final DaoConfig entityReferrerCompanyDaoConfig;
    private final DaoConfig entityScheduleEmployeeDetailsDaoConfig;
    private final DaoConfig entityScheduleProjectedSalesDaoConfig;
    private final DaoConfig entityScheduleShiftCategoryDaoConfig;
    private final DaoConfig entityShiftTemplateCategoryDaoConfig;
    private final DaoConfig entitySubscriptionDetailsDaoConfig;
    private final DaoConfig entityTaskDaoConfig;
    private final DaoConfig entityTaskChecklistItemDaoConfig;
    private final DaoConfig entityTaskTemplateDaoConfig;
    private final DaoConfig entityTaskTemplateChecklistItemDaoConfig;
    private final DaoConfig entityTotalTakenAnnualLeaveDaoConfig;
    private final DaoConfig entityUserBarAccountDaoConfig;
    private final DaoConfig entityUserConfigDaoConfig;
    private final DaoConfig joinProfileWithRolesDaoConfig;
    private final DaoConfig messageModelDaoConfig;
    private final DaoConfig myProfileDaoConfig;
    private final DaoConfig postModelDaoConfig;
    private final DaoConfig profileColorDaoConfig;
    private final DaoConfig reportModelDaoConfig;
    private final DaoConfig reportTotalHourAndBarShiftModelDaoConfig;
    private final DaoConfig reportWeekShiftModelDaoConfig;
    private final DaoConfig roleDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig scheduleEntryDaoConfig;
    private final DaoConfig shiftTemplateDaoConfig;
    private final DaoConfig targetGroupModelDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig weekBarReviewsDaoConfig;
    private final DaoConfig weekShiftDaoConfig;
    private final DaoConfig workingTodayModelDaoConfig;

    /**
     * The DAOs, one per configuration above, each built on the config whose field name it shares.
     * Fields, constructor steps, clear() calls and getters all follow the same alphabetical order.
     * When an entity is added or removed, that makes a missing line in any of the five lists easy
     * to spot.
     */
    private final BarDao barDao;
    private final CocoonModelDao cocoonModelDao;
    private final DashboardModelDao dashboardModelDao;
    private final DayLabelDao dayLabelDao;
    private final DayOffModelDao dayOffModelDao;
    private final DayShiftDao dayShiftDao;
    private final DayShiftEntryDao dayShiftEntryDao;
    private final DutyRequestDao dutyRequestDao;
    private final EmployeeDutiesDao employeeDutiesDao;
    private final EntityAnnouncementDao entityAnnouncementDao;
    private final EntityBarDetailsDao entityBarDetailsDao;
    private final EntityChatsTimestampsDao entityChatsTimestampsDao;
    private final EntityDashboardNextShiftDao entityDashboardNextShiftDao;
    private final EntityEmployeeDao entityEmployeeDao;
    private final EntityEmployeeCategoryDao entityEmployeeCategoryDao;
    private final EntityGroupGlobalChatsDao entityGroupGlobalChatsDao;
    private final EntityGroupTeamChatsDao entityGroupTeamChatsDao;
    /**
     * The join DAOs are kept and exposed like every other DAO; nothing in this session treats them
     * differently from the DAOs of plain entities.
     */
    private final EntityJoinAnnouncementWithUserReadByDao entityJoinAnnouncementWithUserReadByDao;
    private final EntityJoinGroupGlobalChatsWithProfileOwnersDao entityJoinGroupGlobalChatsWithProfileOwnersDao;
    private final EntityJoinGroupGlobalChatsWithProfilesDao entityJoinGroupGlobalChatsWithProfilesDao;
    private final EntityJoinGroupTeamChatsWithEmployeeOwnersDao entityJoinGroupTeamChatsWithEmployeeOwnersDao;
    private final EntityJoinGroupTeamChatsWithEmployeesDao entityJoinGroupTeamChatsWithEmployeesDao;
    private final EntityJoinTaskTemplatesWithEmployeesDao entityJoinTaskTemplatesWithEmployeesDao;
    private final EntityJoinTaskTemplatesWithRolesDao entityJoinTaskTemplatesWithRolesDao;
    private final EntityJoinTasksWithEmployeesDao entityJoinTasksWithEmployeesDao;
    private final EntityPayrollDetailsDao entityPayrollDetailsDao;
    private final EntityPrivateChatsDao entityPrivateChatsDao;
    private final EntityProfileDao entityProfileDao;
    private final EntityProjectedSalesTemplateDao entityProjectedSalesTemplateDao;
    private final EntityReferrerCompanyDao entityReferrerCompanyDao;
    private final EntityScheduleEmployeeDetailsDao entityScheduleEmployeeDetailsDao;
    private final EntityScheduleProjectedSalesDao entityScheduleProjectedSalesDao;
    private final EntityScheduleShiftCategoryDao entityScheduleShiftCategoryDao;
    private final EntityShiftTemplateCategoryDao entityShiftTemplateCategoryDao;
    private final EntitySubscriptionDetailsDao entitySubscriptionDetailsDao;
    private final EntityTaskDao entityTaskDao;
    private final EntityTaskChecklistItemDao entityTaskChecklistItemDao;
    private final EntityTaskTemplateDao entityTaskTemplateDao;
    private final EntityTaskTemplateChecklistItemDao entityTaskTemplateChecklistItemDao;
    private final EntityTotalTakenAnnualLeaveDao entityTotalTakenAnnualLeaveDao;
    private final EntityUserBarAccountDao entityUserBarAccountDao;
    private final EntityUserConfigDao entityUserConfigDao;
    private final JoinProfileWithRolesDao joinProfileWithRolesDao;
    private final MessageModelDao messageModelDao;
    private final MyProfileDao myProfileDao;
    private final PostModelDao postModelDao;
    private final ProfileColorDao profileColorDao;
    private final ReportModelDao reportModelDao;
    private final ReportTotalHourAndBarShiftModelDao reportTotalHourAndBarShiftModelDao;
    private final ReportWeekShiftModelDao reportWeekShiftModelDao;
    private final RoleDao roleDao;
    private final ScheduleDao scheduleDao;
    private final ScheduleEntryDao scheduleEntryDao;
    private final ShiftTemplateDao shiftTemplateDao;
    private final TargetGroupModelDao targetGroupModelDao;
    private final UserDao userDao;
    private final WeekBarReviewsDao weekBarReviewsDao;
    private final WeekShiftDao weekShiftDao;
    private final WorkingTodayModelDao workingTodayModelDao;

    /**
     * Takes the open database, the identity scope type to apply to every DAO, and the map of
     * master configurations keyed by DAO class. The map must hold an entry for each of the
     * fifty-nine DAO classes used below. A missing key makes get return null, and the clone() that
     * follows throws NullPointerException, so no session is created. The map's entries are only
     * read and cloned, never changed here. Several sessions can therefore be made from one map,
     * each with its own scope type.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession before any field is set, as Java requires of a
        // superclass constructor call. The base class keeps the handle for session-wide work such
        // as running transactions.
        super(db);

        // Cloning gives this session its own DaoConfig, so the identity scope set on the next line
        // belongs to this session alone. If the map's shared instance were scoped instead, every
        // session built from that map would share one entity cache, and one session's clear()
        // would reset the others.
        barDaoConfig = daoConfigMap.get(BarDao.class).clone();
        // Sets up this DAO's entity cache according to type. With the session type, repeated loads
        // of one key inside this session return the same cached instance; with the none type no
        // cache is kept. The call has to come after the clone and before the DAO is constructed on
        // this config.
        barDaoConfig.initIdentityScope(type);

        cocoonModelDaoConfig = daoConfigMap.get(CocoonModelDao.class).clone();
        cocoonModelDaoConfig.initIdentityScope(type);

        dashboardModelDaoConfig = daoConfigMap.get(DashboardModelDao.class).clone();
        dashboardModelDaoConfig.initIdentityScope(type);

        dayLabelDaoConfig = daoConfigMap.get(DayLabelDao.class).clone();
        dayLabelDaoConfig.initIdentityScope(type);

        dayOffModelDaoConfig = daoConfigMap.get(DayOffModelDao.class).clone();
        dayOffModelDaoConfig.initIdentityScope(type);

        dayShiftDaoConfig = daoConfigMap.get(DayShiftDao.class).clone();
        dayShiftDaoConfig.initIdentityScope(type);

        dayShiftEntryDaoConfig = daoConfigMap.get(DayShiftEntryDao.class).clone();
        dayShiftEntryDaoConfig.initIdentityScope(type);

        dutyRequestDaoConfig = daoConfigMap.get(DutyRequestDao.class).clone();
        dutyRequestDaoConfig.initIdentityScope(type);

        employeeDutiesDaoConfig = daoConfigMap.get(EmployeeDutiesDao.class).clone();
        employeeDutiesDaoConfig.initIdentityScope(type);

        entityAnnouncementDaoConfig = daoConfigMap.get(EntityAnnouncementDao.class).clone();
        entityAnnouncementDaoConfig.initIdentityScope(type);

        entityBarDetailsDaoConfig = daoConfigMap.get(EntityBarDetailsDao.class).clone();
        entityBarDetailsDaoConfig.initIdentityScope(type);

        entityChatsTimestampsDaoConfig = daoConfigMap.get(EntityChatsTimestampsDao.class).clone();
        entityChatsTimestampsDaoConfig.initIdentityScope(type);

        entityDashboardNextShiftDaoConfig = daoConfigMap.get(EntityDashboardNextShiftDao.class).clone();
        entityDashboardNextShiftDaoConfig.initIdentityScope(type);

        entityEmployeeDaoConfig = daoConfigMap.get(EntityEmployeeDao.class).clone();
        entityEmployeeDaoConfig.initIdentityScope(type);

        entityEmployeeCategoryDaoConfig = daoConfigMap.get(EntityEmployeeCategoryDao.class).clone();
        entityEmployeeCategoryDaoConfig.initIdentityScope(type);

        entityGroupGlobalChatsDaoConfig = daoConfigMap.get(EntityGroupGlobalChatsDao.class).clone();
        entityGroupGlobalChatsDaoConfig.initIdentityScope(type);

        entityGroupTeamChatsDaoConfig = daoConfigMap.get(EntityGroupTeamChatsDao.class).clone();
        entityGroupTeamChatsDaoConfig.initIdentityScope(type);

        // The same clone-then-scope pair repeats for every entity. When an entity is added, both
        // calls are needed; a config that skips initIdentityScope would not get the caching its
        // siblings get.
        entityJoinAnnouncementWithUserReadByDaoConfig = daoConfigMap.get(EntityJoinAnnouncementWithUserReadByDao.class).clone();
        entityJoinAnnouncementWithUserReadByDaoConfig.initIdentityScope(type);

        entityJoinGroupGlobalChatsWithProfileOwnersDaoConfig = daoConfigMap.get(EntityJoinGroupGlobalChatsWithProfileOwnersDao.class).clone();
        entityJoinGroupGlobalChatsWithProfileOwnersDaoConfig.initIdentityScope(type);

        entityJoinGroupGlobalChatsWithProfilesDaoConfig = daoConfigMap.get(EntityJoinGroupGlobalChatsWithProfilesDao.class).clone();
        entityJoinGroupGlobalChatsWithProfilesDaoConfig.initIdentityScope(type);

        entityJoinGroupTeamChatsWithEmployeeOwnersDaoConfig = daoConfigMap.get(EntityJoinGroupTeamChatsWithEmployeeOwnersDao.class).clone();
        entityJoinGroupTeamChatsWithEmployeeOwnersDaoConfig.initIdentityScope(type);

        entityJoinGroupTeamChatsWithEmployeesDaoConfig = daoConfigMap.get(EntityJoinGroupTeamChatsWithEmployeesDao.class).clone();
        entityJoinGroupTeamChatsWithEmployeesDaoConfig.initIdentityScope(type);

        entityJoinTaskTemplatesWithEmployeesDaoConfig = daoConfigMap.get(EntityJoinTaskTemplatesWithEmployeesDao.class).clone();
        entityJoinTaskTemplatesWithEmployeesDaoConfig.initIdentityScope(type);

        entityJoinTaskTemplatesWithRolesDaoConfig = daoConfigMap.get(EntityJoinTaskTemplatesWithRolesDao.class).clone();
        entityJoinTaskTemplatesWithRolesDaoConfig.initIdentityScope(type);

        entityJoinTasksWithEmployeesDaoConfig = daoConfigMap.get(EntityJoinTasksWithEmployeesDao.class).clone();
        entityJoinTasksWithEmployeesDaoConfig.initIdentityScope(type);

        entityPayrollDetailsDaoConfig = daoConfigMap.get(EntityPayrollDetailsDao.class).clone();
        entityPayrollDetailsDaoConfig.initIdentityScope(type);

        entityPrivateChatsDaoConfig = daoConfigMap.get(EntityPrivateChatsDao.class).clone();
        entityPrivateChatsDaoConfig.initIdentityScope(type);

        entityProfileDaoConfig = daoConfigMap.get(EntityProfileDao.class).clone();
        entityProfileDaoConfig.initIdentityScope(type);

        entityProjectedSalesTemplateDaoConfig = daoConfigMap.get(EntityProjectedSalesTemplateDao.class).clone();
        entityProjectedSalesTemplateDaoConfig.initIdentityScope(type);

        // Every config is cloned from the map entry for its own DAO class. If one entry were
        // looked up under the wrong class, two DAOs would start from the same table metadata.
        entityReferrerCompanyDaoConfig = daoConfigMap.get(EntityReferrerCompanyDao.class).clone();
        entityReferrerCompanyDaoConfig.initIdentityScope(type);

        entityScheduleEmployeeDetailsDaoConfig = daoConfigMap.get(EntityScheduleEmployeeDetailsDao.class).clone();
        entityScheduleEmployeeDetailsDaoConfig.initIdentityScope(type);

        entityScheduleProjectedSalesDaoConfig = daoConfigMap.get(EntityScheduleProjectedSalesDao.class).clone();
        entityScheduleProjectedSalesDaoConfig.initIdentityScope(type);

        entityScheduleShiftCategoryDaoConfig = daoConfigMap.get(EntityScheduleShiftCategoryDao.class).clone();
        entityScheduleShiftCategoryDaoConfig.initIdentityScope(type);

        entityShiftTemplateCategoryDaoConfig = daoConfigMap.get(EntityShiftTemplateCategoryDao.class).clone();
        entityShiftTemplateCategoryDaoConfig.initIdentityScope(type);

        entitySubscriptionDetailsDaoConfig = daoConfigMap.get(EntitySubscriptionDetailsDao.class).clone();
        entitySubscriptionDetailsDaoConfig.initIdentityScope(type);

        entityTaskDaoConfig = daoConfigMap.get(EntityTaskDao.class).clone();
        entityTaskDaoConfig.initIdentityScope(type);

        entityTaskChecklistItemDaoConfig = daoConfigMap.get(EntityTaskChecklistItemDao.class).clone();
        entityTaskChecklistItemDaoConfig.initIdentityScope(type);

        entityTaskTemplateDaoConfig = daoConfigMap.get(EntityTaskTemplateDao.class).clone();
        entityTaskTemplateDaoConfig.initIdentityScope(type);

        entityTaskTemplateChecklistItemDaoConfig = daoConfigMap.get(EntityTaskTemplateChecklistItemDao.class).clone();
        entityTaskTemplateChecklistItemDaoConfig.initIdentityScope(type);

        entityTotalTakenAnnualLeaveDaoConfig = daoConfigMap.get(EntityTotalTakenAnnualLeaveDao.class).clone();
        entityTotalTakenAnnualLeaveDaoConfig.initIdentityScope(type);

        entityUserBarAccountDaoConfig = daoConfigMap.get(EntityUserBarAccountDao.class).clone();
        entityUserBarAccountDaoConfig.initIdentityScope(type);

        entityUserConfigDaoConfig = daoConfigMap.get(EntityUserConfigDao.class).clone();
        entityUserConfigDaoConfig.initIdentityScope(type);

        joinProfileWithRolesDaoConfig = daoConfigMap.get(JoinProfileWithRolesDao.class).clone();
        joinProfileWithRolesDaoConfig.initIdentityScope(type);

        messageModelDaoConfig = daoConfigMap.get(MessageModelDao.class).clone();
        messageModelDaoConfig.initIdentityScope(type);

        myProfileDaoConfig = daoConfigMap.get(MyProfileDao.class).clone();
        myProfileDaoConfig.initIdentityScope(type);

        postModelDaoConfig = daoConfigMap.get(PostModelDao.class).clone();
        postModelDaoConfig.initIdentityScope(type);

        profileColorDaoConfig = daoConfigMap.get(ProfileColorDao.class).clone();
        profileColorDaoConfig.initIdentityScope(type);

        reportModelDaoConfig = daoConfigMap.get(ReportModelDao.class).clone();
        reportModelDaoConfig.initIdentityScope(type);

        reportTotalHourAndBarShiftModelDaoConfig = daoConfigMap.get(ReportTotalHourAndBarShiftModelDao.class).clone();
        reportTotalHourAndBarShiftModelDaoConfig.initIdentityScope(type);

        reportWeekShiftModelDaoConfig = daoConfigMap.get(ReportWeekShiftModelDao.class).clone();
        reportWeekShiftModelDaoConfig.initIdentityScope(type);

        roleDaoConfig = daoConfigMap.get(RoleDao.class).clone();
        roleDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        scheduleEntryDaoConfig = daoConfigMap.get(ScheduleEntryDao.class).clone();
        scheduleEntryDaoConfig.initIdentityScope(type);

        shiftTemplateDaoConfig = daoConfigMap.get(ShiftTemplateDao.class).clone();
        shiftTemplateDaoConfig.initIdentityScope(type);

        targetGroupModelDaoConfig = daoConfigMap.get(TargetGroupModelDao.class).clone();
        targetGroupModelDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        weekBarReviewsDaoConfig = daoConfigMap.get(WeekBarReviewsDao.class).clone();
        weekBarReviewsDaoConfig.initIdentityScope(type);

        weekShiftDaoConfig = daoConfigMap.get(WeekShiftDao.class).clone();
        weekShiftDaoConfig.initIdentityScope(type);

        // Last config of the list. The ordering rule is that a DAO may only be constructed once
        // its own config has been cloned and scoped. Preparing every config before the block below
        // satisfies that for all of them.
        workingTodayModelDaoConfig = daoConfigMap.get(WorkingTodayModelDao.class).clone();
        workingTodayModelDaoConfig.initIdentityScope(type);

        // Each DAO receives its scoped config and this session. Passing this from inside the
        // constructor means the session is still being built when each DAO is created. DAOs built
        // early find later DAO fields still null and nothing registered yet, so a DAO constructor
        // should only store the reference and not use it.
        barDao = new BarDao(barDaoConfig, this);
        cocoonModelDao = new CocoonModelDao(cocoonModelDaoConfig, this);
        dashboardModelDao = new DashboardModelDao(dashboardModelDaoConfig, this);
        dayLabelDao = new DayLabelDao(dayLabelDaoConfig, this);
        dayOffModelDao = new DayOffModelDao(dayOffModelDaoConfig, this);
        dayShiftDao = new DayShiftDao(dayShiftDaoConfig, this);
        dayShiftEntryDao = new DayShiftEntryDao(dayShiftEntryDaoConfig, this);
        dutyRequestDao = new DutyRequestDao(dutyRequestDaoConfig, this);
        employeeDutiesDao = new EmployeeDutiesDao(employeeDutiesDaoConfig, this);
        entityAnnouncementDao = new EntityAnnouncementDao(entityAnnouncementDaoConfig, this);
        entityBarDetailsDao = new EntityBarDetailsDao(entityBarDetailsDaoConfig, this);
        entityChatsTimestampsDao = new EntityChatsTimestampsDao(entityChatsTimestampsDaoConfig, this);
        entityDashboardNextShiftDao = new EntityDashboardNextShiftDao(entityDashboardNextShiftDaoConfig, this);
        entityEmployeeDao = new EntityEmployeeDao(entityEmployeeDaoConfig, this);
        entityEmployeeCategoryDao = new EntityEmployeeCategoryDao(entityEmployeeCategoryDaoConfig, this);
        entityGroupGlobalChatsDao = new EntityGroupGlobalChatsDao(entityGroupGlobalChatsDaoConfig, this);
        entityGroupTeamChatsDao = new EntityGroupTeamChatsDao(entityGroupTeamChatsDaoConfig, this);
        entityJoinAnnouncementWithUserReadByDao = new EntityJoinAnnouncementWithUserReadByDao(entityJoinAnnouncementWithUserReadByDaoConfig, this);
        entityJoinGroupGlobalChatsWithProfileOwnersDao = new EntityJoinGroupGlobalChatsWithProfileOwnersDao(entityJoinGroupGlobalChatsWithProfileOwnersDaoConfig, this);
        entityJoinGroupGlobalChatsWithProfilesDao = new EntityJoinGroupGlobalChatsWithProfilesDao(entityJoinGroupGlobalChatsWithProfilesDaoConfig, this);
        entityJoinGroupTeamChatsWithEmployeeOwnersDao = new EntityJoinGroupTeamChatsWithEmployeeOwnersDao(entityJoinGroupTeamChatsWithEmployeeOwnersDaoConfig, this);
        entityJoinGroupTeamChatsWithEmployeesDao = new EntityJoinGroupTeamChatsWithEmployeesDao(entityJoinGroupTeamChatsWithEmployeesDaoConfig, this);
        entityJoinTaskTemplatesWithEmployeesDao = new EntityJoinTaskTemplatesWithEmployeesDao(entityJoinTaskTemplatesWithEmployeesDaoConfig, this);
        entityJoinTaskTemplatesWithRolesDao = new EntityJoinTaskTemplatesWithRolesDao(entityJoinTaskTemplatesWithRolesDaoConfig, this);
        entityJoinTasksWithEmployeesDao = new EntityJoinTasksWithEmployeesDao(entityJoinTasksWithEmployeesDaoConfig, this);
        entityPayrollDetailsDao = new EntityPayrollDetailsDao(entityPayrollDetailsDaoConfig, this);
        entityPrivateChatsDao = new EntityPrivateChatsDao(entityPrivateChatsDaoConfig, this);
        entityProfileDao = new EntityProfileDao(entityProfileDaoConfig, this);
        entityProjectedSalesTemplateDao = new EntityProjectedSalesTemplateDao(entityProjectedSalesTemplateDaoConfig, this);
        // Construction order follows the field order and has no other meaning; no DAO here is
        // handed another DAO, only its config and the session.
        entityReferrerCompanyDao = new EntityReferrerCompanyDao(entityReferrerCompanyDaoConfig, this);
        entityScheduleEmployeeDetailsDao = new EntityScheduleEmployeeDetailsDao(entityScheduleEmployeeDetailsDaoConfig, this);
        entityScheduleProjectedSalesDao = new EntityScheduleProjectedSalesDao(entityScheduleProjectedSalesDaoConfig, this);
        entityScheduleShiftCategoryDao = new EntityScheduleShiftCategoryDao(entityScheduleShiftCategoryDaoConfig, this);
        entityShiftTemplateCategoryDao = new EntityShiftTemplateCategoryDao(entityShiftTemplateCategoryDaoConfig, this);
        entitySubscriptionDetailsDao = new EntitySubscriptionDetailsDao(entitySubscriptionDetailsDaoConfig, this);
        entityTaskDao = new EntityTaskDao(entityTaskDaoConfig, this);
        entityTaskChecklistItemDao = new EntityTaskChecklistItemDao(entityTaskChecklistItemDaoConfig, this);
        entityTaskTemplateDao = new EntityTaskTemplateDao(entityTaskTemplateDaoConfig, this);
        entityTaskTemplateChecklistItemDao = new EntityTaskTemplateChecklistItemDao(entityTaskTemplateChecklistItemDaoConfig, this);
        entityTotalTakenAnnualLeaveDao = new EntityTotalTakenAnnualLeaveDao(entityTotalTakenAnnualLeaveDaoConfig, this);
        entityUserBarAccountDao = new EntityUserBarAccountDao(entityUserBarAccountDaoConfig, this);
        entityUserConfigDao = new EntityUserConfigDao(entityUserConfigDaoConfig, this);
        joinProfileWithRolesDao = new JoinProfileWithRolesDao(joinProfileWithRolesDaoConfig, this);
        messageModelDao = new MessageModelDao(messageModelDaoConfig, this);
        myProfileDao = new MyProfileDao(myProfileDaoConfig, this);
        postModelDao = new PostModelDao(postModelDaoConfig, this);
        profileColorDao = new ProfileColorDao(profileColorDaoConfig, this);
        reportModelDao = new ReportModelDao(reportModelDaoConfig, this);
        reportTotalHourAndBarShiftModelDao = new ReportTotalHourAndBarShiftModelDao(reportTotalHourAndBarShiftModelDaoConfig, this);
        reportWeekShiftModelDao = new ReportWeekShiftModelDao(reportWeekShiftModelDaoConfig, this);
        roleDao = new RoleDao(roleDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        scheduleEntryDao = new ScheduleEntryDao(scheduleEntryDaoConfig, this);
        shiftTemplateDao = new ShiftTemplateDao(shiftTemplateDaoConfig, this);
        targetGroupModelDao = new TargetGroupModelDao(targetGroupModelDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        weekBarReviewsDao = new WeekBarReviewsDao(weekBarReviewsDaoConfig, this);
        weekShiftDao = new WeekShiftDao(weekShiftDaoConfig, this);
        // Last DAO built. Registration below needs every DAO field set, which is why it follows
        // the whole construction block rather than being done entity by entity.
        workingTodayModelDao = new WorkingTodayModelDao(workingTodayModelDaoConfig, this);

        // Registration maps each entity class to its DAO inside AbstractDaoSession. That mapping
        // is how the session's generic methods, such as insert(entity), update(entity),
        // delete(entity) or load(Class, key), choose a DAO from the object's class. An entity
        // class left out here still works through its getter but cannot be handled by those
        // generic methods.
        registerDao(Bar.class, barDao);
        registerDao(CocoonModel.class, cocoonModelDao);
        registerDao(DashboardModel.class, dashboardModelDao);
        registerDao(DayLabel.class, dayLabelDao);
        registerDao(DayOffModel.class, dayOffModelDao);
        registerDao(DayShift.class, dayShiftDao);
        registerDao(DayShiftEntry.class, dayShiftEntryDao);
        registerDao(DutyRequest.class, dutyRequestDao);
        registerDao(EmployeeDuties.class, employeeDutiesDao);
        registerDao(EntityAnnouncement.class, entityAnnouncementDao);
        registerDao(EntityBarDetails.class, entityBarDetailsDao);
        registerDao(EntityChatsTimestamps.class, entityChatsTimestampsDao);
        registerDao(EntityDashboardNextShift.class, entityDashboardNextShiftDao);
        registerDao(EntityEmployee.class, entityEmployeeDao);
        registerDao(EntityEmployeeCategory.class, entityEmployeeCategoryDao);
        registerDao(EntityGroupGlobalChats.class, entityGroupGlobalChatsDao);
        registerDao(EntityGroupTeamChats.class, entityGroupTeamChatsDao);
        registerDao(EntityJoinAnnouncementWithUserReadBy.class, entityJoinAnnouncementWithUserReadByDao);
        registerDao(EntityJoinGroupGlobalChatsWithProfileOwners.class, entityJoinGroupGlobalChatsWithProfileOwnersDao);
        registerDao(EntityJoinGroupGlobalChatsWithProfiles.class, entityJoinGroupGlobalChatsWithProfilesDao);
        registerDao(EntityJoinGroupTeamChatsWithEmployeeOwners.class, entityJoinGroupTeamChatsWithEmployeeOwnersDao);
        registerDao(EntityJoinGroupTeamChatsWithEmployees.class, entityJoinGroupTeamChatsWithEmployeesDao);
        registerDao(EntityJoinTaskTemplatesWithEmployees.class, entityJoinTaskTemplatesWithEmployeesDao);
        registerDao(EntityJoinTaskTemplatesWithRoles.class, entityJoinTaskTemplatesWithRolesDao);
        registerDao(EntityJoinTasksWithEmployees.class, entityJoinTasksWithEmployeesDao);
        registerDao(EntityPayrollDetails.class, entityPayrollDetailsDao);
        registerDao(EntityPrivateChats.class, entityPrivateChatsDao);
        // The key is the entity class the DAO manages, not the DAO class used as the key of the
        // constructor's map; the two lookups use different keys for the same pairing.
        registerDao(EntityProfile.class, entityProfileDao);
        registerDao(EntityProjectedSalesTemplate.class, entityProjectedSalesTemplateDao);
        registerDao(EntityReferrerCompany.class, entityReferrerCompanyDao);
        registerDao(EntityScheduleEmployeeDetails.class, entityScheduleEmployeeDetailsDao);
        registerDao(EntityScheduleProjectedSales.class, entityScheduleProjectedSalesDao);
        registerDao(EntityScheduleShiftCategory.class, entityScheduleShiftCategoryDao);
        registerDao(EntityShiftTemplateCategory.class, entityShiftTemplateCategoryDao);
        registerDao(EntitySubscriptionDetails.class, entitySubscriptionDetailsDao);
        registerDao(EntityTask.class, entityTaskDao);
        registerDao(EntityTaskChecklistItem.class, entityTaskChecklistItemDao);
        registerDao(EntityTaskTemplate.class, entityTaskTemplateDao);
        registerDao(EntityTaskTemplateChecklistItem.class, entityTaskTemplateChecklistItemDao);
        registerDao(EntityTotalTakenAnnualLeave.class, entityTotalTakenAnnualLeaveDao);
        registerDao(EntityUserBarAccount.class, entityUserBarAccountDao);
        registerDao(EntityUserConfig.class, entityUserConfigDao);
        registerDao(JoinProfileWithRoles.class, joinProfileWithRolesDao);
        registerDao(MessageModel.class, messageModelDao);
        registerDao(MyProfile.class, myProfileDao);
        registerDao(PostModel.class, postModelDao);
        registerDao(ProfileColor.class, profileColorDao);
        registerDao(ReportModel.class, reportModelDao);
        registerDao(ReportTotalHourAndBarShiftModel.class, reportTotalHourAndBarShiftModelDao);
        registerDao(ReportWeekShiftModel.class, reportWeekShiftModelDao);
        registerDao(Role.class, roleDao);
        registerDao(Schedule.class, scheduleDao);
        registerDao(ScheduleEntry.class, scheduleEntryDao);
        registerDao(ShiftTemplate.class, shiftTemplateDao);
        registerDao(TargetGroupModel.class, targetGroupModelDao);
        registerDao(User.class, userDao);
        registerDao(WeekBarReviews.class, weekBarReviewsDao);
        registerDao(WeekShift.class, weekShiftDao);
        // After this last registration the session is complete. Every DAO is built, scoped and
        // reachable both through its getter and through the generic entity-class lookup.
        registerDao(WorkingTodayModel.class, workingTodayModelDao);
    }
    
    /**
     * Empties the identity scope of every DAO config, so the next load of any entity reads the row
     * from the database again instead of returning an object cached earlier in this session. Only
     * caches change: no rows are deleted and every DAO stays usable. Objects already handed out
     * keep their values but are no longer tracked. Loading the same key afterwards gives a new
     * instance, which may hold newer values than the old one a caller still has.
     */
    public void clear() {
        // The calls can run in any order, since each scope belongs to one config alone. What
        // matters is that the list covers every config field; a config missing here would keep its
        // cached entities through clear() while all the others are reset.
        barDaoConfig.clearIdentityScope();
        cocoonModelDaoConfig.clearIdentityScope();
        dashboardModelDaoConfig.clearIdentityScope();
        dayLabelDaoConfig.clearIdentityScope();
        dayOffModelDaoConfig.clearIdentityScope();
        dayShiftDaoConfig.clearIdentityScope();
        dayShiftEntryDaoConfig.clearIdentityScope();
        dutyRequestDaoConfig.clearIdentityScope();
        employeeDutiesDaoConfig.clearIdentityScope();
        entityAnnouncementDaoConfig.clearIdentityScope();
        entityBarDetailsDaoConfig.clearIdentityScope();
        entityChatsTimestampsDaoConfig.clearIdentityScope();
        entityDashboardNextShiftDaoConfig.clearIdentityScope();
        entityEmployeeDaoConfig.clearIdentityScope();
        entityEmployeeCategoryDaoConfig.clearIdentityScope();
        entityGroupGlobalChatsDaoConfig.clearIdentityScope();
        entityGroupTeamChatsDaoConfig.clearIdentityScope();
        entityJoinAnnouncementWithUserReadByDaoConfig.clearIdentityScope();
        entityJoinGroupGlobalChatsWithProfileOwnersDaoConfig.clearIdentityScope();
        entityJoinGroupGlobalChatsWithProfilesDaoConfig.clearIdentityScope();
        entityJoinGroupTeamChatsWithEmployeeOwnersDaoConfig.clearIdentityScope();
        entityJoinGroupTeamChatsWithEmployeesDaoConfig.clearIdentityScope();
        entityJoinTaskTemplatesWithEmployeesDaoConfig.clearIdentityScope();
        entityJoinTaskTemplatesWithRolesDaoConfig.clearIdentityScope();
        entityJoinTasksWithEmployeesDaoConfig.clearIdentityScope();
        entityPayrollDetailsDaoConfig.clearIdentityScope();
        entityPrivateChatsDaoConfig.clearIdentityScope();
        // Each scope is cleared as a whole; there is no way here to drop the cache of a single
        // entity or key without resetting the whole list.
        entityProfileDaoConfig.clearIdentityScope();
        entityProjectedSalesTemplateDaoConfig.clearIdentityScope();
        entityReferrerCompanyDaoConfig.clearIdentityScope();
        entityScheduleEmployeeDetailsDaoConfig.clearIdentityScope();
        entityScheduleProjectedSalesDaoConfig.clearIdentityScope();
        entityScheduleShiftCategoryDaoConfig.clearIdentityScope();
        entityShiftTemplateCategoryDaoConfig.clearIdentityScope();
        entitySubscriptionDetailsDaoConfig.clearIdentityScope();
        entityTaskDaoConfig.clearIdentityScope();
        entityTaskChecklistItemDaoConfig.clearIdentityScope();
        entityTaskTemplateDaoConfig.clearIdentityScope();
        entityTaskTemplateChecklistItemDaoConfig.clearIdentityScope();
        entityTotalTakenAnnualLeaveDaoConfig.clearIdentityScope();
        entityUserBarAccountDaoConfig.clearIdentityScope();
        entityUserConfigDaoConfig.clearIdentityScope();
        joinProfileWithRolesDaoConfig.clearIdentityScope();
        messageModelDaoConfig.clearIdentityScope();
        myProfileDaoConfig.clearIdentityScope();
        postModelDaoConfig.clearIdentityScope();
        profileColorDaoConfig.clearIdentityScope();
        reportModelDaoConfig.clearIdentityScope();
        reportTotalHourAndBarShiftModelDaoConfig.clearIdentityScope();
        reportWeekShiftModelDaoConfig.clearIdentityScope();
        roleDaoConfig.clearIdentityScope();
        scheduleDaoConfig.clearIdentityScope();
        scheduleEntryDaoConfig.clearIdentityScope();
        shiftTemplateDaoConfig.clearIdentityScope();
        targetGroupModelDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        weekBarReviewsDaoConfig.clearIdentityScope();
        weekShiftDaoConfig.clearIdentityScope();
        // Last of the clears. When the session was built with the none type no scope holds
        // anything, so for such a session this method has no visible effect.
        workingTodayModelDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the DAO objects created in the constructor, the same instance on every
     * call. Callers may keep a returned reference as long as they keep the session. A DAO taken
     * from one session uses that session's caches and never another session's.
     */
    public BarDao getBarDao() {
        return barDao;
    }

    public CocoonModelDao getCocoonModelDao() {
        return cocoonModelDao;
    }

    public DashboardModelDao getDashboardModelDao() {
        return dashboardModelDao;
    }

    public DayLabelDao getDayLabelDao() {
        return dayLabelDao;
    }

    public DayOffModelDao getDayOffModelDao() {
        return dayOffModelDao;
    }

    public DayShiftDao getDayShiftDao() {
        return dayShiftDao;
    }

    public DayShiftEntryDao getDayShiftEntryDao() {
        return dayShiftEntryDao;
    }

    public DutyRequestDao getDutyRequestDao() {
        return dutyRequestDao;
    }

    public EmployeeDutiesDao getEmployeeDutiesDao() {
        return employeeDutiesDao;
    }

    public EntityAnnouncementDao getEntityAnnouncementDao() {
        return entityAnnouncementDao;
    }

    public EntityBarDetailsDao getEntityBarDetailsDao() {
        return entityBarDetailsDao;
    }

    public EntityChatsTimestampsDao getEntityChatsTimestampsDao() {
        return entityChatsTimestampsDao;
    }

    public EntityDashboardNextShiftDao getEntityDashboardNextShiftDao() {
        return entityDashboardNextShiftDao;
    }

    /**
     * Callers that need several related DAOs, such as this one together with a join DAO, should
     * take them from the same session so that the cached objects they return come from one
     * identity scope.
     */
    public EntityEmployeeDao getEntityEmployeeDao() {
        return entityEmployeeDao;
    }

    public EntityEmployeeCategoryDao getEntityEmployeeCategoryDao() {
        return entityEmployeeCategoryDao;
    }

    public EntityGroupGlobalChatsDao getEntityGroupGlobalChatsDao() {
        return entityGroupGlobalChatsDao;
    }

    public EntityGroupTeamChatsDao getEntityGroupTeamChatsDao() {
        return entityGroupTeamChatsDao;
    }

    public EntityJoinAnnouncementWithUserReadByDao getEntityJoinAnnouncementWithUserReadByDao() {
        return entityJoinAnnouncementWithUserReadByDao;
    }

    public EntityJoinGroupGlobalChatsWithProfileOwnersDao getEntityJoinGroupGlobalChatsWithProfileOwnersDao() {
        return entityJoinGroupGlobalChatsWithProfileOwnersDao;
    }

    public EntityJoinGroupGlobalChatsWithProfilesDao getEntityJoinGroupGlobalChatsWithProfilesDao() {
        return entityJoinGroupGlobalChatsWithProfilesDao;
    }

    public EntityJoinGroupTeamChatsWithEmployeeOwnersDao getEntityJoinGroupTeamChatsWithEmployeeOwnersDao() {
        return entityJoinGroupTeamChatsWithEmployeeOwnersDao;
    }

    public EntityJoinGroupTeamChatsWithEmployeesDao getEntityJoinGroupTeamChatsWithEmployeesDao() {
        return entityJoinGroupTeamChatsWithEmployeesDao;
    }

    public EntityJoinTaskTemplatesWithEmployeesDao getEntityJoinTaskTemplatesWithEmployeesDao() {
        return entityJoinTaskTemplatesWithEmployeesDao;
    }

    public EntityJoinTaskTemplatesWithRolesDao getEntityJoinTaskTemplatesWithRolesDao() {
        return entityJoinTaskTemplatesWithRolesDao;
    }

    public EntityJoinTasksWithEmployeesDao getEntityJoinTasksWithEmployeesDao() {
        return entityJoinTasksWithEmployeesDao;
    }

    public EntityPayrollDetailsDao getEntityPayrollDetailsDao() {
        return entityPayrollDetailsDao;
    }

    public EntityPrivateChatsDao getEntityPrivateChatsDao() {
        return entityPrivateChatsDao;
    }

    /**
     * Plain field read with no lazy creation; the DAO already exists from the moment the
     * constructor returns, so this getter never returns null on a fully built session.
     */
    public EntityProfileDao getEntityProfileDao() {
        return entityProfileDao;
    }

    public EntityProjectedSalesTemplateDao getEntityProjectedSalesTemplateDao() {
        return entityProjectedSalesTemplateDao;
    }

    public EntityReferrerCompanyDao getEntityReferrerCompanyDao() {
        return entityReferrerCompanyDao;
    }

    public EntityScheduleEmployeeDetailsDao getEntityScheduleEmployeeDetailsDao() {
        return entityScheduleEmployeeDetailsDao;
    }

    public EntityScheduleProjectedSalesDao getEntityScheduleProjectedSalesDao() {
        return entityScheduleProjectedSalesDao;
    }

    public EntityScheduleShiftCategoryDao getEntityScheduleShiftCategoryDao() {
        return entityScheduleShiftCategoryDao;
    }

    public EntityShiftTemplateCategoryDao getEntityShiftTemplateCategoryDao() {
        return entityShiftTemplateCategoryDao;
    }

    public EntitySubscriptionDetailsDao getEntitySubscriptionDetailsDao() {
        return entitySubscriptionDetailsDao;
    }

    /**
     * Each getter only hands out a reference. Whether a load through the returned DAO is served
     * from cache or from the database depends on the scope type chosen when the session was built.
     */
    public EntityTaskDao getEntityTaskDao() {
        return entityTaskDao;
    }

    public EntityTaskChecklistItemDao getEntityTaskChecklistItemDao() {
        return entityTaskChecklistItemDao;
    }

    public EntityTaskTemplateDao getEntityTaskTemplateDao() {
        return entityTaskTemplateDao;
    }

    public EntityTaskTemplateChecklistItemDao getEntityTaskTemplateChecklistItemDao() {
        return entityTaskTemplateChecklistItemDao;
    }

    public EntityTotalTakenAnnualLeaveDao getEntityTotalTakenAnnualLeaveDao() {
        return entityTotalTakenAnnualLeaveDao;
    }

    public EntityUserBarAccountDao getEntityUserBarAccountDao() {
        return entityUserBarAccountDao;
    }

    public EntityUserConfigDao getEntityUserConfigDao() {
        return entityUserConfigDao;
    }

    /**
     * The getter name follows the entity name exactly as written, with the DAO suffix added; the
     * same holds for every getter in this list.
     */
    public JoinProfileWithRolesDao getJoinProfileWithRolesDao() {
        return joinProfileWithRolesDao;
    }

    public MessageModelDao getMessageModelDao() {
        return messageModelDao;
    }

    public MyProfileDao getMyProfileDao() {
        return myProfileDao;
    }

    public PostModelDao getPostModelDao() {
        return postModelDao;
    }

    public ProfileColorDao getProfileColorDao() {
        return profileColorDao;
    }

    public ReportModelDao getReportModelDao() {
        return reportModelDao;
    }

    public ReportTotalHourAndBarShiftModelDao getReportTotalHourAndBarShiftModelDao() {
        return reportTotalHourAndBarShiftModelDao;
    }

    public ReportWeekShiftModelDao getReportWeekShiftModelDao() {
        return reportWeekShiftModelDao;
    }

    public RoleDao getRoleDao() {
        return roleDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public ScheduleEntryDao getScheduleEntryDao() {
        return scheduleEntryDao;
    }

    public ShiftTemplateDao getShiftTemplateDao() {
        return shiftTemplateDao;
    }

    public TargetGroupModelDao getTargetGroupModelDao() {
        return targetGroupModelDao;
    }

    /**
     * Like every other getter, returns the DAO registered for its entity class, so calling the
     * generic session methods with that entity reaches this same object.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public WeekBarReviewsDao getWeekBarReviewsDao() {
        return weekBarReviewsDao;
    }

    public WeekShiftDao getWeekShiftDao() {
        return weekShiftDao;
    }

    /**
     * Last getter, matching the last field, config and registration; when an entity is removed,
     * its field, config, construction, registration, clear call and getter all have to go
     * together.
     */
    public WorkingTodayModelDao getWorkingTodayModelDao() {
        return workingTodayModelDao;
    }

}
