/*
 * Builds the row models for two weekly schedule screens from the local greenDAO tables: a shift
 * list with per-day staffing requirements, and an employee grid followed by weekly statistics.
 * Each public dbGet method returns a LiveData that starts in the loading state. Its private
 * dbGetAsync partner hands a Callable to dbAsyncCallInTx, and the listener later posts a success
 * or an error to that LiveData. Both builders share getScheduleShortOnStaffDaysData,
 * dbGetWeekBarReviewsForStartEndDates and dbGetAllEmployeesWeeklyShifts. The last of these reads
 * each active employee's shifts per weekday with raw SQLite queries and sums hours, shift counts
 * and labour costs. The remaining helpers query day shifts, categories, unfilled places and duty
 * requests through the daoSession inherited from BaseRepository.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers.ScheduleUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.StringUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleEmployeeViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleShiftViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule.ScheduleShiftViewReqAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView.EmployeeDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView.EmployeeScheduleShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView.EmployeeWeekShiftEntry;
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
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ScheduleDaysDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewReqEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ScheduleEmployeeViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ScheduleShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.WeekBarReviewsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.LabourCostsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.models.DayShiftRequirementAdapterModel;
import blend.androidapp.com.blend.manage_schedules.models.WeekShiftRequirementAdapterModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.DayShiftDao;
import net.obdanor.template.database.DayShiftEntry;
import net.obdanor.template.database.DayShiftEntryDao;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.DutyRequestDao;
import net.obdanor.template.database.EmployeeDuties;
import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.EntityEmployeeCategoryDao;
import net.obdanor.template.database.EntityEmployeeDao;
import net.obdanor.template.database.EntityScheduleEmployeeDetails;
import net.obdanor.template.database.EntityScheduleShiftCategory;
import net.obdanor.template.database.EntityScheduleShiftCategoryDao;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.database.User;
import net.obdanor.template.database.UserDao;
import net.obdanor.template.database.WeekBarReviews;
import net.obdanor.template.database.WeekBarReviewsDao;
import net.obdanor.template.database.WeekShift;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

/**
 * Repository for one weekly schedule, identified everywhere by the pair of start and end date
 * strings the caller passes in. Queries resolve that pair through
 * Schedule.getScheduleByStartEndDates or Schedule.getScheduleIdByStartEndDates, and all database
 * access goes through the daoSession and application held by BaseRepository. Several query helpers
 * are synchronized instance methods, so on one repository object they never run at the same time
 * as each other.
 */
public class BaseScheduleRepository extends BaseRepository {
    private final static String TAG = BaseScheduleRepository.class.getSimpleName();
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Passes the shared dependencies to BaseRepository and keeps the API interface; this
     * constructor runs no query, and all database work starts with the dbGet methods.
     */
    public BaseScheduleRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Database calls
     */
    public LiveData<Resource<BlendResponse>> dbGetScheduleShiftEntries(List<ShiftTemplateEntry> weekShiftEntries, String date,
                                                                     String endDateSelected) {
        // The result starts in the loading state, and the shift-view model is built later by
        // dbGetAsyncScheduleShiftEntries. The loading value and the exception value are set with
        // setValue, which LiveData permits only on the main thread, so this method has to be
        // called from there. The listener uses postValue, which may be called from any thread. A
        // null result means the callable caught an exception, and it becomes an error Resource
        // carrying null data and a count of 0.
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // The loading value carries an empty BlendResponse rather than null, so an observer
        // reading the response during loading gets an object, not null.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncScheduleShiftEntries(weekShiftEntries, date, endDateSelected, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    // getResult returns whatever the callable produced; the cast below depends on
                    // dbGetAsyncScheduleShiftEntries returning only a ScheduleShiftEntry or null.
                    Object object = operation.getResult();
                    if (object != null) {
                        ScheduleShiftEntry scheduleShiftEntry = (ScheduleShiftEntry) object;
                        // A success always carries the count 1L and the entry built by the
                        // callable; the DATABASE source tag lets observers tell it from network
                        // results.
                        result.postValue(Resource.success(new BlendResponse<>(scheduleShiftEntry, 1L,
                                "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L,
                                "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // Only an exception thrown while handing the work to dbGetAsyncScheduleShiftEntries
            // reaches this catch. Exceptions inside the callable are turned into a null result and
            // reported by the listener branch above, so the error message here is the only one
            // that includes the exception text.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L,
                    "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Follows the same loading, success and error pattern as dbGetScheduleShiftEntries, but for
     * the employee grid. schedulePageType is not used for any decision here; it is copied onto the
     * employee, day, shift and statistics row models that the grid builder creates.
     */
    public LiveData<Resource<BlendResponse>> dbGetEmployeeWeekShiftEntries(String date, String endDateSelected,
                                                                          PublicEnums.SchedulePageType schedulePageType) {
        final MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));
        try {
            dbGetAsyncEmployeeWeekShiftEntries(date, endDateSelected, schedulePageType, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                    Object object = operation.getResult();
                    if (object != null) {
                        // The cast relies on dbGetAsyncEmployeeWeekShiftEntries returning only a
                        // ScheduleEmployeeViewEntry or null.
                        ScheduleEmployeeViewEntry scheduleEmployeeViewEntry = (ScheduleEmployeeViewEntry) object;
                        result.postValue(Resource.success(new BlendResponse<>(scheduleEmployeeViewEntry, 1L,
                                "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L,
                                "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L,
                    "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }
        return result;
    }

    /**
     * Schedule Shift
     */
    private synchronized void dbGetAsyncScheduleShiftEntries(List<ShiftTemplateEntry> weekShiftEntries, String date,
                                                             String endDateSelected, AsyncOperationListener listener) {
        // Works in four stages inside the Callable given to dbAsyncCallInTx. It turns the template
        // list into WeekShiftRequirementAdapterModel objects, then reads the short-on-staff days
        // and the weekly employee totals. It then clears the DAO session and chooses one of three
        // result shapes. Any exception in the body is caught and returned as null, which
        // dbGetScheduleShiftEntries reports as an error.
        dbAsyncCallInTx(listener, new Callable<ScheduleShiftEntry>() {
            @Override
            public ScheduleShiftEntry call() throws Exception {
                try {
                    // Adapter models are added in the same order as weekShiftEntries, so each
                    // divider stays above the templates that follow it. A null or empty input
                    // leaves this list empty and sends the build into the two no-template branches
                    // further down.
                    List<WeekShiftRequirementAdapterModel> weekShiftAdapterArrayList = new ArrayList<>();
                    if (weekShiftEntries != null && weekShiftEntries.size() > 0) {
                        // One scratch list is shared by all templates. It is filled with the day
                        // models of one template, passed to that template's adapter model
                        // constructor, and cleared at the end of the case, so the next template
                        // starts with an empty list.
                        List<DayShiftRequirementAdapterModel> dayShiftRequirementAdapterModelList = new ArrayList<>();
                        for (ShiftTemplateEntry shiftTemplateEntry : weekShiftEntries) {
                            // Only Divider and Shift_Template entries produce adapter models; an
                            // entry of any other type falls through the switch and is left out of
                            // the result.
                            switch (shiftTemplateEntry.shiftType) {
                                case Divider:
                                    // The default divider has an empty name and no category. It is
                                    // kept when the entry data is neither an
                                    // EntityScheduleShiftCategory nor a String, so an unexpected
                                    // payload still yields a nameless divider instead of dropping
                                    // the row.
                                    WeekShiftRequirementAdapterModel weekShiftAdapterModel = new WeekShiftRequirementAdapterModel("");
                                    if (shiftTemplateEntry.getData() instanceof EntityScheduleShiftCategory) {
                                        EntityScheduleShiftCategory entityScheduleShiftCategory = (EntityScheduleShiftCategory) shiftTemplateEntry.getData();
                                        weekShiftAdapterModel = new WeekShiftRequirementAdapterModel(entityScheduleShiftCategory.getName());
                                        weekShiftAdapterModel.scheduleShiftCategory = entityScheduleShiftCategory;
                                    } else if (shiftTemplateEntry.getData() instanceof String) {
                                        String dividerNameString = (String) shiftTemplateEntry.getData();
                                        weekShiftAdapterModel = new WeekShiftRequirementAdapterModel(dividerNameString);
                                        weekShiftAdapterModel.scheduleShiftCategory = null;
                                    }
                                    weekShiftAdapterModel.shiftType = ShiftTemplateEntry.ShiftTemplateType.Divider;
                                    weekShiftAdapterArrayList.add(weekShiftAdapterModel);
                                    break;
                                case Shift_Template:
                                    // The cast expects every Shift_Template entry to carry a
                                    // WeekShift. Any other payload makes the cast or the
                                    // getDayShifts call throw, and the outer catch then returns
                                    // null for the whole build.
                                    WeekShift weekShift = (WeekShift) shiftTemplateEntry.getData();
                                    // Ends as the largest workingEmployeesCount among the
                                    // template's day shifts, which is the number of staff rows the
                                    // template needs. For example, counts of 2, 3 and 1 on three
                                    // days give 3, and a template without day shifts keeps 0.
                                    int maxRowsForShifts = 0;
                                    for (DayShift dayShift : weekShift.getDayShifts()) {
                                        DayShiftRequirementAdapterModel dayShiftRequirementAdapterModel = new DayShiftRequirementAdapterModel(dayShift);
                                        dayShiftRequirementAdapterModelList.add(dayShiftRequirementAdapterModel);
                                        if (dayShiftRequirementAdapterModel.workingEmployeesCount > maxRowsForShifts) {
                                            maxRowsForShifts = dayShiftRequirementAdapterModel.workingEmployeesCount;
                                        }
                                    }
                                    // The constructor receives the template's name, hour range,
                                    // split range and break time, together with the row count just
                                    // computed and the day models collected in the scratch list.
                                    WeekShiftRequirementAdapterModel adapterModel = new WeekShiftRequirementAdapterModel(weekShift.getShiftName(),
                                            weekShift.getHourRange(),
                                            weekShift.getHourRangeSplit(),
                                            weekShift.getBreak_time(),
                                            maxRowsForShifts,
                                            dayShiftRequirementAdapterModelList);
                                    // The WeekShift and the type are set after construction
                                    // because getShiftViewDataList switches on shiftType and
                                    // copies weekShift onto the rows it generates.
                                    adapterModel.weekShift = weekShift;
                                    adapterModel.shiftType = ShiftTemplateEntry.ShiftTemplateType.Shift_Template;
                                    weekShiftAdapterArrayList.add(adapterModel);
                                    dayShiftRequirementAdapterModelList.clear();
                                    break;
                            }
                        }
                    }

                    // The currency symbol is read once and copied onto the result in every branch,
                    // so all cost figures on the screen use the same symbol.
                    String myBarCurrencySymbol = JsonUtils.getInstance().getMyBarCurrencySymbol(application);

                    // Set Schedule Short On Staff days data
                    ScheduleDaysDataEntry scheduleDaysDataEntry = getScheduleShortOnStaffDaysData(date, endDateSelected);

                    // The weekly totals come from the same per-employee shift reading that the
                    // employee grid uses, so both screens show the same shift counts, hours and
                    // costs. dbGetAllEmployeesWeeklyShifts returns null on any failure, and in
                    // that case every total below stays 0.
                    EmployeeScheduleShiftEntry employeeScheduleShiftEntry = dbGetAllEmployeesWeeklyShifts(date, endDateSelected);

                    Long scheduleId;
                    double totalAllDaysEmployeeCosts = 0, scheduleLabourCostPercentage = 0,
                            scheduleProjectedSales = 0, allDaysTotalWorkingHours = 0;
                    long totalAllDaysShifts = 0;
                    // Without weekly data, scheduleId is never read, the projected-sales lookup is
                    // skipped and the labour cost percentage stays 0, but the screen is still
                    // built.
                    if (employeeScheduleShiftEntry != null) {
                        scheduleId = employeeScheduleShiftEntry.getScheduleId();
                        totalAllDaysShifts = employeeScheduleShiftEntry.getTotalAllDaysShifts();
                        allDaysTotalWorkingHours = employeeScheduleShiftEntry.getAllDaysTotalWorkingHours();
                        totalAllDaysEmployeeCosts = employeeScheduleShiftEntry.getTotalAllDaysEmployeeCosts();
                        // Projected sales are looked up through LabourCostsRepository with the
                        // schedule id that the weekly reading resolved; the weekly entry itself
                        // does not hold sales.
                        scheduleProjectedSales = LabourCostsRepository.dbGetScheduleTotalProjectedSales(scheduleId);
                        // The guard keeps the code from dividing by zero sales, which with doubles
                        // would give Infinity or NaN, so with no projected sales the percentage
                        // stays 0. For example, a labour cost of 1200 against projected sales of
                        // 6000 gives (1200 / 6000) * 100 = 20.
                        if (scheduleProjectedSales > 0) {
                            scheduleLabourCostPercentage = (totalAllDaysEmployeeCosts / scheduleProjectedSales) * 100;
                        }
                    }

                    // DaoSession.clear() empties greenDAO's identity scopes. Entities loaded after
                    // this point, including those read by dbGetWeekBarReviewsForStartEndDates, are
                    // therefore built fresh from the database rather than taken from the cache
                    // filled by the reads above.
                    daoSession.clear();
                    // There are three result shapes. If templates were passed in, they are
                    // rendered into rows. If no shift template exists at all, the result is a
                    // single not-found row. If templates exist but none were passed in, the row
                    // list is empty. All three shapes carry the same totals, currency and
                    // short-on-staff days data.
                    if (weekShiftAdapterArrayList.size() > 0) {
                        // We have Shift templates
                        ScheduleShiftEntry scheduleShiftEntry = new ScheduleShiftEntry<>(weekShiftAdapterArrayList, List.class);
                        // isShortOnStaff checks the adapter models, while
                        // getShortOnStaffFirstScrollPositionError checks the generated rows. Both
                        // use the same test, maxEmployees not equal to workingEmployeesCount, so
                        // the flag is set exactly when a scroll target exists.
                        scheduleShiftEntry.setShortOnStaff(isShortOnStaff(weekShiftAdapterArrayList));
                        // The week reviews are read after the session was cleared, and
                        // dbGetWeekBarReviewsForStartEndDates clears it once more before it
                        // returns.
                        scheduleShiftEntry.setWeekBarReviewsEntry(dbGetWeekBarReviewsForStartEndDates(date, endDateSelected));
                        // The rows must be generated before the scroll position is computed,
                        // because that position is an index into this row list and not into
                        // weekShiftAdapterArrayList.
                        scheduleShiftEntry.setShiftViewDataList(getShiftViewDataList(weekShiftAdapterArrayList, date, endDateSelected));
                        // The value is -1 when every requirement row has exactly its maximum
                        // staff. Otherwise it is the index of the first requirement row whose
                        // counts differ.
                        int firstShortOnStaffWarningPosition = getShortOnStaffFirstScrollPositionError(scheduleShiftEntry.getShiftViewDataList());
                        scheduleShiftEntry.setFirstShortOnStaffPos(firstShortOnStaffWarningPosition);
                        scheduleShiftEntry.setScheduleTotalWorkingShifts(totalAllDaysShifts);
                        scheduleShiftEntry.setScheduleTotalWorkingHours(allDaysTotalWorkingHours);
                        scheduleShiftEntry.setScheduleLabourCost(totalAllDaysEmployeeCosts);
                        scheduleShiftEntry.setScheduleLabourCostPercentage(scheduleLabourCostPercentage);
                        scheduleShiftEntry.setScheduleCurrencySymbol(myBarCurrencySymbol);
                        scheduleShiftEntry.setScheduleDaysDataEntry(scheduleDaysDataEntry);
                        return scheduleShiftEntry;
                    } else {
                        // ShiftTemplate.getAllShiftTemplatesCount chooses between the two empty
                        // shapes. A count of 0 means no template exists in the database at all,
                        // and only then is the not-found row shown.
                        if (ShiftTemplate.getAllShiftTemplatesCount() == 0) {
                            // We do not have Shift templates
                            List<ShiftViewEntry> shiftViewEntryList = new ArrayList<>();

                            // Add Shift Not Found Shifts Layout
                            ShiftViewEntry<String> shiftViewEntry = new ShiftViewEntry<>("",
                                    String.class,
                                    ShiftViewEntry.ShiftViewType.SHIFTS_NOT_FOUND);
                            // The single not-found row is bound to its own layout and view holder,
                            // while the adapter data list of the entry stays empty.
                            shiftViewEntry.setLayoutIdWithHolder(R.layout.list_item_day_shift_no_shifts_found,
                                    ScheduleShiftViewAdapter.ShiftNotFoundShiftViewHolder.class);
                            shiftViewEntryList.add(shiftViewEntry);
                            // The empty ArrayList is typed as List.class, the same shape used when
                            // templates exist, so consumers of the entry see one data type in
                            // every branch.
                            ScheduleShiftEntry scheduleShiftEntry = new ScheduleShiftEntry<>(new ArrayList<>(), List.class);
                            scheduleShiftEntry.setShiftViewDataList(shiftViewEntryList);
                            scheduleShiftEntry.setScheduleTotalWorkingShifts(totalAllDaysShifts);
                            scheduleShiftEntry.setScheduleTotalWorkingHours(allDaysTotalWorkingHours);
                            scheduleShiftEntry.setScheduleLabourCost(totalAllDaysEmployeeCosts);
                            scheduleShiftEntry.setScheduleLabourCostPercentage(scheduleLabourCostPercentage);
                            scheduleShiftEntry.setScheduleCurrencySymbol(myBarCurrencySymbol);
                            scheduleShiftEntry.setScheduleDaysDataEntry(scheduleDaysDataEntry);
                            return scheduleShiftEntry;
                        } else {
                            // We have shift templates - but no added shifts yet
                            List<ShiftViewEntry> shiftViewEntryList = new ArrayList<>();
                            // Templates exist but none were passed in, so both the row list and
                            // the adapter list are empty; the weekly totals, currency and days
                            // data are still set.
                            ScheduleShiftEntry scheduleShiftEntry = new ScheduleShiftEntry<>(new ArrayList<>(), List.class);
                            scheduleShiftEntry.setShiftViewDataList(shiftViewEntryList);
                            scheduleShiftEntry.setScheduleTotalWorkingShifts(totalAllDaysShifts);
                            scheduleShiftEntry.setScheduleTotalWorkingHours(allDaysTotalWorkingHours);
                            scheduleShiftEntry.setScheduleLabourCost(totalAllDaysEmployeeCosts);
                            scheduleShiftEntry.setScheduleLabourCostPercentage(scheduleLabourCostPercentage);
                            scheduleShiftEntry.setScheduleCurrencySymbol(myBarCurrencySymbol);
                            scheduleShiftEntry.setScheduleDaysDataEntry(scheduleDaysDataEntry);
                            return scheduleShiftEntry;
                        }
                    }
                } catch (Exception e) {
                    // Every failure in conversion, lookups or casts ends here. Null is the only
                    // failure signal the listener in dbGetScheduleShiftEntries receives.
                    return null;
                }
            }

        });
    }

    /**
     * Maps each SQLite weekday id to the number of unfilled shift places on that day, for the
     * seven days starting at the schedule's own start date. The key comes from
     * CalendarUtils.getCALDayToSQLDay and is also passed as the Week_Day argument of the count
     * query. When no schedule matches the dates, the map stays empty and the entry carries a null
     * schedule.
     */
    private ScheduleDaysDataEntry getScheduleShortOnStaffDaysData(String startDate_YYYY_MM_DD, String endDate_YYYY_MM_DD) {
        // Set Schedule Short On Staff days data
        LinkedHashMap<Integer, Integer> shortOnStaffDaysMap = new LinkedHashMap<>();
        Schedule schedule = Schedule.getScheduleByStartEndDates(startDate_YYYY_MM_DD, endDate_YYYY_MM_DD);
        if (schedule != null) {
            String start_date = schedule.getStart_date();
            String end_date = schedule.getEnd_date();
            // The walk starts from the start_date stored on the matched schedule rather than from
            // the caller's argument.
            Calendar calendar = CalendarUtils.getCalendarForStartDate(start_date);
            // The loop makes exactly seven steps, one per weekday, and each step runs one
            // synchronized count query.
            for (int i = 0; i < 7; i++) {
                int calendarDayID = calendar.get(Calendar.DAY_OF_WEEK);
                int sqliteDay_id = CalendarUtils.getCALDayToSQLDay(calendarDayID);
                int shortOnStaffDayCount = dbGetDayTotalShortOnStaffUsersForDayId(sqliteDay_id, schedule.getId());
                // LinkedHashMap keeps insertion order, so iterating the map gives the days in
                // calendar order from the start date. Seven consecutive days give seven different
                // weekdays, so no key is written twice.
                shortOnStaffDaysMap.put(sqliteDay_id, shortOnStaffDayCount);
                calendar.add(Calendar.DATE, 1);
            }
        }
        // The entry's own payload is an empty String; the data consumers need travels in the
        // schedule and the map set below.
        ScheduleDaysDataEntry scheduleDaysDataEntry = new ScheduleDaysDataEntry<>("", String.class);
        scheduleDaysDataEntry.setSchedule(schedule);
        scheduleDaysDataEntry.setShortOnStaffDaysMap(shortOnStaffDaysMap);
        return scheduleDaysDataEntry;
    }

    /**
     * Turns the adapter models into the flat row list for ScheduleShiftViewAdapter. Each divider
     * becomes one SHIFT_DIVIDER row. Each template becomes one SHIFT_DETAILS row followed by seven
     * SHIFT_REQUIREMENTS rows, one per day from date onward. For example, one divider followed by
     * two templates gives 1 + 8 + 8 = 17 rows. A null or empty input returns an empty list.
     */
    private List<ShiftViewEntry> getShiftViewDataList(List<WeekShiftRequirementAdapterModel> weekShiftAdapterArrayList,
                                                      String date, String endDateSelected) {
        List<ShiftViewEntry> shiftViewEntryList = new ArrayList<>();
        if (weekShiftAdapterArrayList != null && weekShiftAdapterArrayList.size() > 0) {
            for (WeekShiftRequirementAdapterModel adapterModel : weekShiftAdapterArrayList) {
                switch (adapterModel.shiftType) {
                    case Divider:
                        // Util.getEmptyOrWithValueString is applied to the divider name before it
                        // becomes the row payload, so a model without a name does not put a null
                        // into the row.
                        ShiftViewEntry<String> shiftViewEntryDivider = new ShiftViewEntry<>(Util.getEmptyOrWithValueString(adapterModel.name),
                                String.class,
                                ShiftViewEntry.ShiftViewType.SHIFT_DIVIDER);
                        shiftViewEntryDivider.setLayoutIdWithHolder(R.layout.list_item_day_shift_requirements_divider,
                                ScheduleShiftViewAdapter.DividerViewHolder.class);
                        // The divider row keeps the schedule shift category when the divider came
                        // from one, and null when it came from a plain String.
                        shiftViewEntryDivider.setScheduleShiftCategory(adapterModel.scheduleShiftCategory);
                        shiftViewEntryList.add(shiftViewEntryDivider);
                        break;
                    case Shift_Template:
                        // A fresh Calendar is created for each template, so the seven requirement
                        // rows of every template begin on the same day.
                        Calendar calendar = CalendarUtils.getCalendarForStartDate(date);
                        DayShiftRequirementAdapterModel dayShiftModelTemp = null;
                        // Day rows follow calendar order from date, not a fixed Monday-first
                        // order. The weekday of each step picks the matching per-day requirement
                        // model from the template.
                        for (int i = 0; i < 7; i++) {
                            String dDate = CalUtils.getFullDayFormat(calendar);
                            int dDay_id = calendar.get(Calendar.DAY_OF_WEEK);
                            // Calendar.DAY_OF_WEEK is always one of these seven constants, so one
                            // case matches on every step and dayShiftModelTemp is replaced each
                            // time.
                            switch (dDay_id) {
                                case Calendar.MONDAY:
                                    dayShiftModelTemp = adapterModel.mondayReq;
                                    break;
                                case Calendar.TUESDAY:
                                    dayShiftModelTemp = adapterModel.tuesdayReq;
                                    break;
                                case Calendar.WEDNESDAY:
                                    dayShiftModelTemp = adapterModel.wednesdayReq;
                                    break;
                                case Calendar.THURSDAY:
                                    dayShiftModelTemp = adapterModel.thursdayReq;
                                    break;
                                case Calendar.FRIDAY:
                                    dayShiftModelTemp = adapterModel.fridayReq;
                                    break;
                                case Calendar.SATURDAY:
                                    dayShiftModelTemp = adapterModel.saturdayReq;
                                    break;
                                case Calendar.SUNDAY:
                                    dayShiftModelTemp = adapterModel.sundayReq;
                                    break;
                            }
                            // The details row is added only on the first step, so it heads the
                            // template's seven requirement rows.
                            if (i == 0) {
                                ShiftViewEntry<String> shiftViewEntryShiftDetails = new ShiftViewEntry<>("",
                                        String.class,
                                        ShiftViewEntry.ShiftViewType.SHIFT_DETAILS);
                                shiftViewEntryShiftDetails.setLayoutIdWithHolder(R.layout.list_item_day_shift_details,
                                        ScheduleShiftViewAdapter.ShiftDetailsViewHolder.class);
                                // The details row holds the whole adapter model and its WeekShift,
                                // the same objects that are attached to each requirement row
                                // below.
                                shiftViewEntryShiftDetails.setShiftDetails(adapterModel);
                                shiftViewEntryShiftDetails.setWeekShift(adapterModel.weekShift);
                                shiftViewEntryList.add(shiftViewEntryShiftDetails);
                            }
                            // Add Shift User Requirements
                            List<ShiftViewReqEntry> shiftViewReqEntryList = new ArrayList<>();
                            // User cells are made only when the day model has a non-empty
                            // namesColors list. A null day model or an empty list gives a
                            // requirements row with no user cells.
                            if (dayShiftModelTemp != null && dayShiftModelTemp.namesColors != null && dayShiftModelTemp.namesColors.size() > 0) {
                                // Add user name and its color
                                for (int userIndex = 0; userIndex < dayShiftModelTemp.namesColors.size(); userIndex++) {
                                    DayShiftRequirementAdapterModel.NameColor nameColor = dayShiftModelTemp.namesColors.get(userIndex);
                                    String name = nameColor.name;
                                    String hexValue = nameColor.colorValue;
                                    // Entries with a null name are skipped, so the user cell list
                                    // can be shorter than namesColors. Each cell keeps its colour
                                    // hex string and the day model it belongs to.
                                    if (name != null) {
                                        ShiftViewReqEntry<String> shiftViewReqEntry = new ShiftViewReqEntry<>(name,
                                                String.class,
                                                ShiftViewReqEntry.ShiftViewReqType.SHIFT_REQUIREMENT_USER);
                                        shiftViewReqEntry.setLayoutIdWithHolder(R.layout.list_item_day_shift_view_requirement_user,
                                                ScheduleShiftViewReqAdapter.ShiftRequirementUserViewHolder.class);
                                        shiftViewReqEntry.setColorHexValue(hexValue);
                                        shiftViewReqEntry.setShiftDayModel(dayShiftModelTemp);
                                        shiftViewReqEntryList.add(shiftViewReqEntry);
                                    }
                                }
                            }

                            // Add Shift Template Requirements
                            ShiftViewEntry<String> shiftViewEntryShiftRequirements = new ShiftViewEntry<>("",
                                    String.class,
                                    ShiftViewEntry.ShiftViewType.SHIFT_REQUIREMENTS);
                            // The requirements row gathers that day's user cells, the day model,
                            // the adapter model and the WeekShift, so one row holds everything
                            // shown for a template on one day.
                            shiftViewEntryShiftRequirements.setLayoutIdWithHolder(R.layout.list_item_day_shift_view_requirements,
                                    ScheduleShiftViewAdapter.ShiftRequirementsViewHolder.class);
                            shiftViewEntryShiftRequirements.setUserRequirementsList(shiftViewReqEntryList);
                            // A null day model gives a maximum of 0 and a null shift day model;
                            // getShortOnStaffFirstScrollPositionError passes over rows whose day
                            // model is null.
                            shiftViewEntryShiftRequirements.setMaxEmployeeNumber(dayShiftModelTemp != null ? dayShiftModelTemp.maxEmployees : 0);
                            shiftViewEntryShiftRequirements.setShiftDayModel(dayShiftModelTemp);
                            shiftViewEntryShiftRequirements.setShiftDetails(adapterModel);
                            shiftViewEntryShiftRequirements.setWeekShift(adapterModel.weekShift);

                            shiftViewEntryList.add(shiftViewEntryShiftRequirements);
                            // The Calendar moves forward one day only after the row is added, so
                            // the next step maps to the next weekday.
                            calendar.add(Calendar.DATE, 1);
                        }
                        break;
                }
            }
        }
        return shiftViewEntryList;
    }

    /**
     * Returns true as soon as any template day has maxEmployees different from
     * workingEmployeesCount, in either direction: a maximum of 3 with 2 working counts, and so
     * does a maximum of 2 with 3 working. Dividers are skipped. All seven day models of each
     * template are read without null checks, so every template model must have them set.
     */
    private boolean isShortOnStaff(List<WeekShiftRequirementAdapterModel> adapterArrayList) {
        for (WeekShiftRequirementAdapterModel adapterModel : adapterArrayList) {
            switch (adapterModel.shiftType) {
                case Shift_Template:
                    if (adapterModel.mondayReq.maxEmployees != adapterModel.mondayReq.workingEmployeesCount ||
                            adapterModel.tuesdayReq.maxEmployees != adapterModel.tuesdayReq.workingEmployeesCount ||
                            adapterModel.wednesdayReq.maxEmployees != adapterModel.wednesdayReq.workingEmployeesCount ||
                            adapterModel.thursdayReq.maxEmployees != adapterModel.thursdayReq.workingEmployeesCount ||
                            adapterModel.fridayReq.maxEmployees != adapterModel.fridayReq.workingEmployeesCount ||
                            adapterModel.saturdayReq.maxEmployees != adapterModel.saturdayReq.workingEmployeesCount ||
                            adapterModel.sundayReq.maxEmployees != adapterModel.sundayReq.workingEmployeesCount) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Uses the same test as isShortOnStaff but returns the index of the first template that
     * differs within the adapter model list. It returns -1 when no template differs or the list is
     * null or empty. Because the index counts adapter models, it is not a position in the rows
     * built by getShiftViewDataList.
     */
    private int getShortOnStaffFirstScrollPosError(List<WeekShiftRequirementAdapterModel> adapterArrayList) {
        if (adapterArrayList != null && adapterArrayList.size() > 0) {
            for (int i = 0; i < adapterArrayList.size(); i++) {
                WeekShiftRequirementAdapterModel adapterModel = adapterArrayList.get(i);
                switch (adapterModel.shiftType) {
                    case Shift_Template:
                        if (adapterModel.mondayReq.maxEmployees != adapterModel.mondayReq.workingEmployeesCount ||
                                adapterModel.tuesdayReq.maxEmployees != adapterModel.tuesdayReq.workingEmployeesCount ||
                                adapterModel.wednesdayReq.maxEmployees != adapterModel.wednesdayReq.workingEmployeesCount ||
                                adapterModel.thursdayReq.maxEmployees != adapterModel.thursdayReq.workingEmployeesCount ||
                                adapterModel.fridayReq.maxEmployees != adapterModel.fridayReq.workingEmployeesCount ||
                                adapterModel.saturdayReq.maxEmployees != adapterModel.saturdayReq.workingEmployeesCount ||
                                adapterModel.sundayReq.maxEmployees != adapterModel.sundayReq.workingEmployeesCount) {
                            return i;
                        }
                        break;
                }
            }
        }
        return -1;
    }

    /**
     * Scans the generated rows for the first SHIFT_REQUIREMENTS row whose day model has
     * maxEmployees not equal to workingEmployeesCount, and returns its index, or -1 if there is
     * none. For example, with a divider at 0, a details row at 1 and requirement rows at 2 to 8, a
     * mismatch on the third day gives 4.
     */
    private int getShortOnStaffFirstScrollPositionError(List<ShiftViewEntry> shiftViewModelArrayList) {
        if (shiftViewModelArrayList != null && shiftViewModelArrayList.size() > 0) {
            for (int i = 0; i < shiftViewModelArrayList.size(); i++) {
                ShiftViewEntry shiftViewEntry = shiftViewModelArrayList.get(i);
                DayShiftRequirementAdapterModel adapterModel;
                switch (shiftViewEntry.getShiftViewType()) {
                    case SHIFT_REQUIREMENTS:
                        adapterModel = shiftViewEntry.getShiftDayModel();
                        if (adapterModel != null) {
                            if (adapterModel.maxEmployees != adapterModel.workingEmployeesCount) {
                                return i;
                            }
                        }
                        break;
                }

            }
        }
        return -1;
    }
    /**
     * Schedule Shift End
     **/

    /**
     * Employee Weekly Shift - Start
     **/
    public WeekBarReviewsEntry dbGetWeekBarReviewsForStartEndDates(String date, String endDateSelected) {
        // Loads the week's review record and keeps only the duties of users whose User row is
        // active, sorted by display name. It then clears the DAO session and wraps the record with
        // a pending-request flag. It returns null when no record exists or when loading or
        // wrapping fails.
        WeekBarReviews weekBarReviewsFiltered = null;
        try {// Getting the id of whole week schedule
            // The record id is the start date string with its dashes removed, parsed as a long, so
            // a yyyy-MM-dd start becomes the eight-digit yyyyMMdd number. A date string in any
            // other form fails to parse, the outer catch swallows the error, and the method
            // returns null.
            Long weekBarReviewsId = Long.parseLong(date.replace("-", ""));
            // greenDAO's unique() returns null when no row matches and throws when several rows
            // match. A throw lands in the outer catch, and the result is then null.
            WeekBarReviews weekBarReviews = daoSession.getWeekBarReviewsDao().queryBuilder()
                    .where(WeekBarReviewsDao.Properties.Id.eq(weekBarReviewsId))
                    .unique();

            // Keep only the duties of active users
            try {
                if (weekBarReviews != null && weekBarReviews.getEmployeeDuties() != null) {
                    // The loop reads a copy of the duty list, so the record's own list is not
                    // changed while it is being read.
                    List<EmployeeDuties> empDutiesFiltered = new ArrayList<>(weekBarReviews.getEmployeeDuties());
                    List<EmployeeDuties> empDutiesResultFiltered = new ArrayList<>();
                    if (empDutiesFiltered.size() > 0) {
                        for (EmployeeDuties employeeDuties : empDutiesFiltered) {
                            // Null duties and duties without a user id are dropped from the
                            // filtered list.
                            if (employeeDuties != null) {
                                Long userId = employeeDuties.getUserId();
                                if (userId != null) {
                                    EntityEmployee entityEmployee = daoSession.getEntityEmployeeDao().queryBuilder()
                                            .where(EntityEmployeeDao.Properties.Id.eq(userId),
                                                    EntityEmployeeDao.Properties.Active.eq(true))
                                            .unique();
                                    // Whether a duty is kept depends only on the User table: it
                                    // stays when a User row with this id exists and is active.
                                    User user = daoSession.getUserDao().queryBuilder()
                                            .where(UserDao.Properties.Id.eq(userId),
                                                    UserDao.Properties.Active.eq(true))
                                            .unique();
                                    if (user != null) {
                                        empDutiesResultFiltered.add(employeeDuties);
                                    }
                                }
                            }
                        }
                    }
                    // Order employee duties
                    Collections.sort(empDutiesResultFiltered, new Comparator<EmployeeDuties>() {
                        @Override
                        public int compare(EmployeeDuties e1, EmployeeDuties e2) {
                            // Names are compared case-insensitively. Any exception while
                            // comparing, such as a duty whose user or display name is missing,
                            // counts the pair as equal instead of failing the whole sort.
                            try {
                                return e1.getUser().getDisplay_name().toLowerCase().
                                        compareTo(e2.getUser().getDisplay_name().toLowerCase());
                            } catch (Exception e) {
                                return 0;
                            }
                        }
                    });
                    // The filtered, sorted list is written straight onto the entity field, so the
                    // record returned below carries only active users' duties in name order.
                    weekBarReviews.employeeDuties = empDutiesResultFiltered;
                }
            } catch (Exception e) {
                // No need to do anything
            }
            // The record is assigned even when it is null, so the outcome depends only on whether
            // the lookup found and parsed a record.
            weekBarReviewsFiltered = weekBarReviews;
        } catch (Exception e) {
            // No need to do anything
        }

        // A failure while clearing the session or building the wrapper returns null rather than a
        // partial entry.
        try {
            // After this clear, later loads of the same review row build new instances instead of
            // receiving this one with its trimmed duty list.
            daoSession.clear();
            if (weekBarReviewsFiltered != null) {
                WeekBarReviewsEntry<WeekBarReviews> weekBarReviewsEntry = new WeekBarReviewsEntry<>(weekBarReviewsFiltered,
                        WeekBarReviews.class);
                // The pending flag is computed from the filtered duties, so requests belonging to
                // inactive users do not count.
                weekBarReviewsEntry.setHasPendingRequests(hasPendingDutyRequests(weekBarReviewsFiltered));
                return weekBarReviewsEntry;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Reports whether any duty request on the record has status 0, the value this method counts as
     * pending. The break leaves only the inner loop, so later duties are still visited, but the
     * flag cannot go back to false. A duty with a null request list is skipped, and a null record
     * gives false.
     */
    private boolean hasPendingDutyRequests(WeekBarReviews weekBarReviews) {
        boolean hasPendingRequests = false;
        if (weekBarReviews != null && weekBarReviews.getEmployeeDuties() != null) {
            for (EmployeeDuties employeeDuties : weekBarReviews.getEmployeeDuties()) {
                if (employeeDuties.getDutyRequests() != null) {
                    for (DutyRequest dutyRequest : employeeDuties.getDutyRequests()) {
                        if (dutyRequest.getStatus() == 0) {
                            hasPendingRequests = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasPendingRequests;
    }

    /**
     * Builds the employee grid as one flat list of EmployeeViewEntry rows that the adapter lays
     * out as a table. Each employee cell is followed by one cell per day of the week, extra rows
     * are added for employees with several shifts on one day, and a block of statistics rows comes
     * last. The method also records the index of the first cell with a pending duty request. Any
     * failure returns null through the catch.
     */
    private synchronized void dbGetAsyncEmployeeWeekShiftEntries(String date, String endDateSelected,
                                                                 PublicEnums.SchedulePageType schedulePageType,
                                                                 AsyncOperationListener listener) {
        dbAsyncCallInTx(listener, new Callable<ScheduleEmployeeViewEntry>() {
            @Override
            public ScheduleEmployeeViewEntry call() throws Exception {
                try {
                    // The entry collects the week reviews, the short-on-staff days, the totals and
                    // the row list. Only the totals and the rows depend on the weekly shift data
                    // being available.
                    ScheduleEmployeeViewEntry<String> scheduleEmployeeViewEntry = new ScheduleEmployeeViewEntry<>("", String.class);
                    // Get Weekly Duty Reviews for current rendering date picked
                    WeekBarReviewsEntry<WeekBarReviews> weekBarReviewsEntry =
                            dbGetWeekBarReviewsForStartEndDates(date, endDateSelected);
                    scheduleEmployeeViewEntry.setWeekBarReviewsEntry(weekBarReviewsEntry);
                    // Get days shortOnStaff data
                    ScheduleDaysDataEntry scheduleDaysDataEntry = getScheduleShortOnStaffDaysData(date, endDateSelected);

                    scheduleEmployeeViewEntry.setScheduleDaysDataEntry(scheduleDaysDataEntry);
                    List<EmployeeViewEntry> employeeViewEntryList = new ArrayList<>();
                    // The currency symbol is read once and copied onto every cost-bearing row and
                    // onto the entry itself.
                    String myBarCurrencySymbol = JsonUtils.getInstance().getMyBarCurrencySymbol(application);

                    EmployeeScheduleShiftEntry employeeScheduleShiftEntry = dbGetAllEmployeesWeeklyShifts(date, endDateSelected);
                    // When the weekly shift data could not be built, the result still carries the
                    // reviews and the days data but has an empty row list, and no statistics rows
                    // appear either.
                    if (employeeScheduleShiftEntry != null) {
                        Long scheduleId = employeeScheduleShiftEntry.getScheduleId();
                        // Here the short-on-staff flag comes from dbIsScheduleShortOnStaff, which
                        // looks for any entry without a user in the schedule, not from the
                        // template comparison used by the shift screen.
                        scheduleEmployeeViewEntry.setShortOnStaff(dbIsScheduleShortOnStaff(scheduleId));

                        // The all-staff weekly hours are copied onto every employee row built
                        // below.
                        double allStaffTotalWorkingHours = employeeScheduleShiftEntry.getAllStaffTotalWorkingHours();

                        // Set Shift module stats
                        double allDaysTotalWorkingHours = employeeScheduleShiftEntry.getAllDaysTotalWorkingHours();
                        // The per-day hours, costs and shift counts are copied into locals once
                        // and then reused by the four statistics loops further down.
                        double
                                mondayTotalWorkingHours = employeeScheduleShiftEntry.getMondayTotalWorkingHours(),
                                tuesdayTotalWorkingHours = employeeScheduleShiftEntry.getTuesdayTotalWorkingHours(),
                                wednesdayTotalWorkingHours = employeeScheduleShiftEntry.getWednesdayTotalWorkingHours(),
                                thursdayTotalWorkingHours = employeeScheduleShiftEntry.getThursdayTotalWorkingHours(),
                                fridayTotalWorkingHours = employeeScheduleShiftEntry.getFridayTotalWorkingHours(),
                                saturdayTotalWorkingHours = employeeScheduleShiftEntry.getSaturdayTotalWorkingHours(),
                                sundayTotalWorkingHours = employeeScheduleShiftEntry.getSundayTotalWorkingHours();

                        // Set labour costs stats
                        double totalMondayEmployeeCosts = employeeScheduleShiftEntry.getTotalMondayEmployeeCosts(),
                                totalTuesdayEmployeeCosts = employeeScheduleShiftEntry.getTotalTuesdayEmployeeCosts(),
                                totalWednesdayEmployeeCosts = employeeScheduleShiftEntry.getTotalWednesdayEmployeeCosts(),
                                totalThursdayEmployeeCosts = employeeScheduleShiftEntry.getTotalThursdayEmployeeCosts(),
                                totalFridayEmployeeCosts = employeeScheduleShiftEntry.getTotalFridayEmployeeCosts(),
                                totalSaturdayEmployeeCosts = employeeScheduleShiftEntry.getTotalSaturdayEmployeeCosts(),
                                totalSundayEmployeeCosts = employeeScheduleShiftEntry.getTotalSundayEmployeeCosts(),
                                totalAllDaysEmployeeCosts = employeeScheduleShiftEntry.getTotalAllDaysEmployeeCosts();

                        long totalAllDaysShifts = employeeScheduleShiftEntry.getTotalAllDaysShifts();
                        long totalMondayShifts = employeeScheduleShiftEntry.getTotalMondayShifts(),
                                totalTuesdayShifts = employeeScheduleShiftEntry.getTotalTuesdayShifts(),
                                totalWednesdayShifts = employeeScheduleShiftEntry.getTotalWednesdayShifts(),
                                totalThursdayShifts = employeeScheduleShiftEntry.getTotalThursdayShifts(),
                                totalFridayShifts = employeeScheduleShiftEntry.getTotalFridayShifts(),
                                totalSaturdayShifts = employeeScheduleShiftEntry.getTotalSaturdayShifts(),
                                totalSundayShifts = employeeScheduleShiftEntry.getTotalSundayShifts();

                        // The header totals are set here. The schedule's labour cost percentage is
                        // set only later, after projected sales have been read.
                        scheduleEmployeeViewEntry.setScheduleTotalWorkingShifts(totalAllDaysShifts);
                        scheduleEmployeeViewEntry.setScheduleTotalWorkingHours(allDaysTotalWorkingHours);
                        scheduleEmployeeViewEntry.setScheduleLabourCost(totalAllDaysEmployeeCosts);
                        scheduleEmployeeViewEntry.setScheduleCurrencySymbol(myBarCurrencySymbol);

                        // The keys are employee category ids in the order built by
                        // dbGetCategoryEmployeesMap, with -1 first for employees without a
                        // category. Each value holds that category's active employees.
                        LinkedHashMap<Long, List<EmployeeWeekShiftEntry>> categoryEmployeeWeekShiftEntriesMap =
                                employeeScheduleShiftEntry.getCategoryEmployeeWeekShiftEntriesMap();
                        if (categoryEmployeeWeekShiftEntriesMap != null && categoryEmployeeWeekShiftEntriesMap.size() > 0) {
                            // rowPos starts at -1 and goes up by one after every row added in this
                            // loop, so it always equals the index of the row just added. The
                            // statistics rows appended later do not change it. For example, a
                            // category header, an employee row and a first day cell leave rowPos
                            // at 2.
                            int rowPos = -1;
                            for (Iterator<Map.Entry<Long, List<EmployeeWeekShiftEntry>>> iterator =
                                 categoryEmployeeWeekShiftEntriesMap.entrySet().iterator();
                                 iterator.hasNext(); ) {
                                Map.Entry<Long, List<EmployeeWeekShiftEntry>> entry = iterator.next();
                                Long key = entry.getKey();
                                List<EmployeeWeekShiftEntry> employeeWeekShiftEntries = entry.getValue();
                                // Add Category Id to Category Name Layout Item
                                if (key != null && key != -1) {
                                    // Uncategorised employees (key -1) get no header row. Every
                                    // other category gets one, even with no active employees,
                                    // because categories stay in the map with an empty list. A
                                    // category id with no matching row still gets a header,
                                    // holding a null category.
                                    EntityEmployeeCategory entityEmployeeCategory = dbGetEntityEmployeeCategoryById(key);
                                    EmployeeCategoryViewTypeEntry employeeCategoryViewTypeEntry = new EmployeeCategoryViewTypeEntry();
                                    employeeCategoryViewTypeEntry.setEmployeeCategory(entityEmployeeCategory);
                                    EmployeeViewEntry<EmployeeCategoryViewTypeEntry> employeeViewEntryGrid = new EmployeeViewEntry<>(employeeCategoryViewTypeEntry,
                                            EmployeeCategoryViewTypeEntry.class,
                                            EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_employee_category);
                                    employeeViewEntryGrid.setLayoutIdWithHolder(R.layout.list_item_grid_empview_employee_category,
                                            ScheduleEmployeeViewAdapter.GridEmpViewEmployeeCategoryViewHolder.class);
                                    employeeViewEntryList.add(employeeViewEntryGrid);
                                    rowPos += 1;
                                }
                                // A category with a null or empty list adds only its header row,
                                // if it has one.
                                if (employeeWeekShiftEntries != null && employeeWeekShiftEntries.size() > 0) {
                                    for (EmployeeWeekShiftEntry employeeWeekShiftEntry : employeeWeekShiftEntries) {
                                        if (employeeWeekShiftEntry != null) {
                                            // This is the number of grid rows the employee needs,
                                            // meaning the largest number of shifts on any one day
                                            // as set by dbGetAllEmployeesWeeklyShifts. A value of
                                            // 0 or 1 means the single employee row is enough.
                                            int maxEmployeeRows = employeeWeekShiftEntry.getMaxEmployeeRows();

                                            User user = employeeWeekShiftEntry.getUser();
                                            // A missing user or id falls back to 0, and that 0 is
                                            // then used for the monthly hours lookup and for every
                                            // duty request query of this employee.
                                            long userId = 0;
                                            if (user != null && user.getId() != null) {
                                                userId = user.getId();
                                            }
                                            // The monthly hours are looked up through
                                            // EntityScheduleEmployeeDetails with the user id and
                                            // both dates, separately from the weekly total that is
                                            // also set on the same row.
                                            double monthlyWorkingHours = EntityScheduleEmployeeDetails
                                                    .dbGetEmployeeMonthlyWorkingHours(userId,
                                                            date,
                                                            endDateSelected);

                                            if (employeeWeekShiftEntry.getUser() != null) {
                                                employeeWeekShiftEntry.getUser().getProfileColor();
                                            }
                                            // Add employee row
                                            EmployeeViewTypeEntry employeeViewTypeEntry = new EmployeeViewTypeEntry();
                                            // The employee row carries the week total, the user's
                                            // maximum working hours and the monthly figure, both
                                            // as a number and as the label built below.
                                            employeeViewTypeEntry.setSchedulePageType(schedulePageType);
                                            employeeViewTypeEntry.setUser(employeeWeekShiftEntry.getUser());
                                            employeeViewTypeEntry.setWeekTotalWorkingHours(employeeWeekShiftEntry.getWeekTotalWorkingHours());
                                            employeeViewTypeEntry.setMaxWorkingHours(employeeWeekShiftEntry.getMaxWorkingHours());
                                            employeeViewTypeEntry.setMonthlyWorkingHours(monthlyWorkingHours);
                                            // Add monthly working hours
                                            String monthlyWorkingHoursString;
                                            // StringUtils picks the format pattern from the value
                                            // itself, and the default locale is used, so the
                                            // decimal separator follows the device settings.
                                            String formattedMonthlyWorkingHours =
                                                    String.format(Locale.getDefault(),
                                                            StringUtils.getDoubleNumberFormatToOneOrZeroDecimal(monthlyWorkingHours),
                                                            monthlyWorkingHours);
                                            // The label is the formatted hours, then the
                                            // lowercased hours string, the in_lc string and
                                            // finally the month of date in TimeStrUtils' MMM
                                            // format, separated by spaces.
                                            monthlyWorkingHoursString = formattedMonthlyWorkingHours + " " +
                                                    application.getString(R.string.shift_reminder_hrs).toLowerCase() + " " +
                                                    application.getString(R.string.in_lc) + " " +
                                                    TimeStrUtils.getTimeFormatStr(application,
                                                            CalendarUtils.getCalendarForStartDate(date).getTimeInMillis(),
                                                            TimeStrUtils.TimeFormat.MMM);
                                            employeeViewTypeEntry.setMonthlyWorkingHoursStr(monthlyWorkingHoursString);

                                            // Every employee row gets the same all-staff weekly
                                            // total, read once above.
                                            employeeViewTypeEntry.setAllStaffTotalWorkingHours(allStaffTotalWorkingHours);
                                            EmployeeViewEntry<EmployeeViewTypeEntry> employeeViewEntryGridEmployee = new EmployeeViewEntry<>(employeeViewTypeEntry,
                                                    EmployeeViewTypeEntry.class,
                                                    EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_employee);
                                            employeeViewEntryGridEmployee.setLayoutIdWithHolder(R.layout.list_item_grid_empview_employee,
                                                    ScheduleEmployeeViewAdapter.GridEmpViewEmployeeViewHolder.class);
                                            employeeViewEntryList.add(employeeViewEntryGridEmployee);
                                            rowPos += 1;

                                            // Add employee shifts
                                            Calendar calendar = CalendarUtils.getCalendarForStartDate(date);
                                            // A fresh Calendar is created for each employee, so
                                            // every employee's first row starts on date, like
                                            // every other row in the grid.
                                            for (int i = 0; i < 7; i++) {
                                                String dDate = CalUtils.getFullDayFormat(calendar);
                                                int dDay_id = calendar.get(Calendar.DAY_OF_WEEK);
                                                // A null list adds no cell for that day. An empty
                                                // list means no shift and is shown as a day-off
                                                // cell. Otherwise the first shift of the day fills
                                                // the cell.
                                                List<EmployeeDayShiftEntry> employeeDayShiftEntryList = getEmployeeDayShiftEntryListByRenderingDay(dDay_id, employeeWeekShiftEntry);
                                                if (employeeDayShiftEntryList != null) {
                                                    // Only the employee's first row shows day-off cells.
                                                    // In the extra rows, the same day shows an empty
                                                    // cell.
                                                    if (employeeDayShiftEntryList.size() == 0) {
                                                        // add employee day off row for this day
                                                        DayOffViewTypeEntry dayOffViewTypeEntry = new DayOffViewTypeEntry();
                                                        dayOffViewTypeEntry.setSchedulePageType(schedulePageType);
                                                        dayOffViewTypeEntry.setDate_yyyy_MM_dd(dDate);
                                                        // The duty request is looked up by the yyyy-MM-dd
                                                        // string of this step and by the user id. It comes
                                                        // from dbGetDutyRequestStatusByWorkingDateStringV2,
                                                        // the variant that keeps pending requests distinct.
                                                        dayOffViewTypeEntry.setDutyRequestEntry(dbGetDutyRequestStatusByWorkingDateStringV2(dDate, userId));
                                                        dayOffViewTypeEntry.setUser_id(userId);
                                                        dayOffViewTypeEntry.setDay_off_message(application.getString(R.string.day_off));
                                                        // Only the first cell in the whole list that has a
                                                        // pending request sets firstPendingRequestPos. Later
                                                        // cells find that the getter no longer reports -1
                                                        // and leave the position alone.
                                                        boolean hasPendingRequestWorkingType = ScheduleUtils.hasPendingDutyRequestType(application,
                                                                dayOffViewTypeEntry.getDutyRequestEntry());
                                                        EmployeeViewEntry<DayOffViewTypeEntry> employeeViewEntryGridDayOff = new EmployeeViewEntry<>(dayOffViewTypeEntry,
                                                                DayOffViewTypeEntry.class,
                                                                EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_day_off);
                                                        employeeViewEntryGridDayOff.setLayoutIdWithHolder(R.layout.list_item_grid_empview_day_off,
                                                                ScheduleEmployeeViewAdapter.GridEmpViewDayOffViewHolder.class);
                                                        employeeViewEntryList.add(employeeViewEntryGridDayOff);
                                                        rowPos += 1;
                                                        // Remember the first row with a pending request
                                                        if (hasPendingRequestWorkingType) {
                                                            if (scheduleEmployeeViewEntry.getFirstPendingRequestPos() == -1) {
                                                                scheduleEmployeeViewEntry.setFirstPendingRequestPos(rowPos);
                                                            }
                                                        }
                                                    } else {
                                                        // add first day shift row for this day
                                                        ShiftViewTypeEntry shiftViewTypeEntry = new ShiftViewTypeEntry();
                                                        shiftViewTypeEntry.setShowLabourCostsAndProjectedSales(true);
                                                        shiftViewTypeEntry.setCurrency(myBarCurrencySymbol);
                                                        shiftViewTypeEntry.setSchedulePageType(schedulePageType);
                                                        shiftViewTypeEntry.setDate_yyyy_MM_dd(dDate);
                                                        shiftViewTypeEntry.setDutyRequestEntry(dbGetDutyRequestStatusByWorkingDateStringV2(dDate, userId));

                                                        // Index 0 is the earliest shift of the day, because
                                                        // dbGetAllEmployeesWeeklyShifts sorts each day's
                                                        // list by start_time_ms; all its fields, including
                                                        // hours and cost, are copied into the cell.
                                                        shiftViewTypeEntry.setWeek_day(employeeDayShiftEntryList.get(0).getWeek_day());
                                                        shiftViewTypeEntry.setWorking_date(employeeDayShiftEntryList.get(0).getWorking_date());
                                                        shiftViewTypeEntry.setWorking_date_millis(employeeDayShiftEntryList.get(0).getWorking_date_millis());
                                                        shiftViewTypeEntry.setStart_time(employeeDayShiftEntryList.get(0).getStart_time());
                                                        shiftViewTypeEntry.setEnd_time(employeeDayShiftEntryList.get(0).getEnd_time());
                                                        shiftViewTypeEntry.setStart_time_split(employeeDayShiftEntryList.get(0).getStart_time_split());
                                                        shiftViewTypeEntry.setEnd_time_split(employeeDayShiftEntryList.get(0).getEnd_time_split());
                                                        shiftViewTypeEntry.setShift_name(employeeDayShiftEntryList.get(0).getShift_name());
                                                        shiftViewTypeEntry.setBreak_time(employeeDayShiftEntryList.get(0).getBreak_time());
                                                        shiftViewTypeEntry.setBreak_is_paid(employeeDayShiftEntryList.get(0).isBreak_is_paid());
                                                        shiftViewTypeEntry.setStart_time_ms(employeeDayShiftEntryList.get(0).getStart_time_ms());
                                                        shiftViewTypeEntry.setEnd_time_ms(employeeDayShiftEntryList.get(0).getEnd_time_ms());
                                                        shiftViewTypeEntry.setStart_time_split_ms(employeeDayShiftEntryList.get(0).getStart_time_split_ms());
                                                        shiftViewTypeEntry.setEnd_time_split_ms(employeeDayShiftEntryList.get(0).getEnd_time_split_ms());
                                                        shiftViewTypeEntry.setUser_id(employeeDayShiftEntryList.get(0).getUser_id());
                                                        shiftViewTypeEntry.setDayShiftId(employeeDayShiftEntryList.get(0).getDayShiftId());
                                                        shiftViewTypeEntry.setDayShiftEntryId(employeeDayShiftEntryList.get(0).getDayShiftEntryId());
                                                        shiftViewTypeEntry.setUnderStaffNumber(employeeDayShiftEntryList.get(0).getUnderStaffNumber());
                                                        shiftViewTypeEntry.setUnderStaff(employeeDayShiftEntryList.get(0).isUnderStaff());
                                                        shiftViewTypeEntry.setEmployee_payment_frequency(employeeDayShiftEntryList.get(0).getEmployee_payment_frequency());
                                                        shiftViewTypeEntry.setEmployee_payment_amount(employeeDayShiftEntryList.get(0).getEmployee_payment_amount());
                                                        shiftViewTypeEntry.setShiftTotalWorkingHours(employeeDayShiftEntryList.get(0).getShiftTotalWorkingHours());
                                                        shiftViewTypeEntry.setEmployee_cost(employeeDayShiftEntryList.get(0).getEmployee_cost());
                                                        // 0 marks the first shift of the day. The extra rows
                                                        // below pass their row index instead, so each cell
                                                        // records which of the day's shifts it holds.
                                                        shiftViewTypeEntry.setShiftNumberOnTheSameDay(0);

                                                        boolean hasPendingRequestWorkingType = ScheduleUtils.hasPendingDutyRequestType(application,
                                                                shiftViewTypeEntry.getDutyRequestEntry());
                                                        EmployeeViewEntry<ShiftViewTypeEntry> employeeViewEntryGridShift = new EmployeeViewEntry<>(shiftViewTypeEntry,
                                                                ShiftViewTypeEntry.class,
                                                                EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_shift);

                                                        employeeViewEntryGridShift.setLayoutIdWithHolder(R.layout.list_item_grid_empview_shift,
                                                                ScheduleEmployeeViewAdapter.GridEmpViewShiftViewHolder.class);
                                                        employeeViewEntryList.add(employeeViewEntryGridShift);
                                                        rowPos += 1;
                                                        // Remember the first row with a pending request
                                                        if (hasPendingRequestWorkingType) {
                                                            if (scheduleEmployeeViewEntry.getFirstPendingRequestPos() == -1) {
                                                                scheduleEmployeeViewEntry.setFirstPendingRequestPos(rowPos);
                                                            }
                                                        }
                                                    }
                                                }
                                                // The Calendar advances only after the day has been
                                                // handled; without this step all seven cells would
                                                // map to the same weekday.
                                                calendar.add(Calendar.DATE, 1);
                                            } // next week day

                                            // Check if the employee has multiple shifts in the same day
                                            if (maxEmployeeRows >= 2) {
                                                // Add rows only for employee shift layout - as we have reached here that means
                                                // the employee has at least more than one same day shift
                                                for (int maxEmpRowsIndex = 1; maxEmpRowsIndex < maxEmployeeRows; maxEmpRowsIndex++) {
                                                    // Add employee empty row & layout
                                                    EmployeeViewEntry<EmployeeEmptyViewTypeEntry> employeeViewEntryGridEmployeeEmpty = new EmployeeViewEntry<>(new EmployeeEmptyViewTypeEntry(),
                                                            EmployeeEmptyViewTypeEntry.class,
                                                            EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_employee_empty);
                                                    // Each extra row starts with a blank employee cell,
                                                    // so its day cells line up under those of the first
                                                    // row. For example, two shifts on one day and at
                                                    // most one on every other day give maxEmployeeRows
                                                    // 2. That adds one extra row: an empty employee cell
                                                    // and seven day cells, with the second shift on its
                                                    // day and empty cells on the others.
                                                    employeeViewEntryGridEmployeeEmpty.setLayoutIdWithHolder(R.layout.list_item_grid_empview_employee_empty,
                                                            ScheduleEmployeeViewAdapter.GridEmpViewEmployeeEmptyViewHolder.class);
                                                    employeeViewEntryList.add(employeeViewEntryGridEmployeeEmpty);
                                                    rowPos += 1;
                                                    // Add employee shifts
                                                    Calendar calendar2 = CalendarUtils.getCalendarForStartDate(date);
                                                    // Each extra row gets a fresh Calendar and walks the
                                                    // same seven days from date.
                                                    for (int i = 0; i < 7; i++) {
                                                        String dDate = CalUtils.getFullDayFormat(calendar2);
                                                        int dDay_id = calendar2.get(Calendar.DAY_OF_WEEK);
                                                        List<EmployeeDayShiftEntry> employeeDayShiftEntryList = getEmployeeDayShiftEntryListByRenderingDay(dDay_id,
                                                                employeeWeekShiftEntry);
                                                        if (employeeDayShiftEntryList != null) {
                                                            // maxEmpRowsIndex is both the extra row number and
                                                            // the position in the day's sorted shift list. A day
                                                            // with too few shifts gets an empty cell, and that
                                                            // includes days without any shift.
                                                            if (employeeDayShiftEntryList.size() > maxEmpRowsIndex) {
                                                                // add the next same-day shift row for this day
                                                                ShiftViewTypeEntry shiftViewTypeEntry = new ShiftViewTypeEntry();
                                                                shiftViewTypeEntry.setShowLabourCostsAndProjectedSales(true);
                                                                shiftViewTypeEntry.setCurrency(myBarCurrencySymbol);
                                                                shiftViewTypeEntry.setSchedulePageType(schedulePageType);
                                                                shiftViewTypeEntry.setDate_yyyy_MM_dd(dDate);
                                                                shiftViewTypeEntry.setDutyRequestEntry(dbGetDutyRequestStatusByWorkingDateStringV2(dDate, userId));

                                                                shiftViewTypeEntry.setWeek_day(employeeDayShiftEntryList.get(maxEmpRowsIndex).getWeek_day());
                                                                shiftViewTypeEntry.setWorking_date(employeeDayShiftEntryList.get(maxEmpRowsIndex).getWorking_date());
                                                                shiftViewTypeEntry.setWorking_date_millis(employeeDayShiftEntryList.get(maxEmpRowsIndex).getWorking_date_millis());
                                                                shiftViewTypeEntry.setStart_time(employeeDayShiftEntryList.get(maxEmpRowsIndex).getStart_time());
                                                                shiftViewTypeEntry.setEnd_time(employeeDayShiftEntryList.get(maxEmpRowsIndex).getEnd_time());
                                                                shiftViewTypeEntry.setStart_time_split(employeeDayShiftEntryList.get(maxEmpRowsIndex).getStart_time_split());
                                                                shiftViewTypeEntry.setEnd_time_split(employeeDayShiftEntryList.get(maxEmpRowsIndex).getEnd_time_split());
                                                                shiftViewTypeEntry.setShift_name(employeeDayShiftEntryList.get(maxEmpRowsIndex).getShift_name());
                                                                shiftViewTypeEntry.setBreak_time(employeeDayShiftEntryList.get(maxEmpRowsIndex).getBreak_time());
                                                                shiftViewTypeEntry.setBreak_is_paid(employeeDayShiftEntryList.get(maxEmpRowsIndex).isBreak_is_paid());
                                                                shiftViewTypeEntry.setStart_time_ms(employeeDayShiftEntryList.get(maxEmpRowsIndex).getStart_time_ms());
                                                                shiftViewTypeEntry.setEnd_time_ms(employeeDayShiftEntryList.get(maxEmpRowsIndex).getEnd_time_ms());
                                                                shiftViewTypeEntry.setStart_time_split_ms(employeeDayShiftEntryList.get(maxEmpRowsIndex).getStart_time_split_ms());
                                                                shiftViewTypeEntry.setEnd_time_split_ms(employeeDayShiftEntryList.get(maxEmpRowsIndex).getEnd_time_split_ms());
                                                                shiftViewTypeEntry.setUser_id(employeeDayShiftEntryList.get(maxEmpRowsIndex).getUser_id());
                                                                shiftViewTypeEntry.setDayShiftId(employeeDayShiftEntryList.get(maxEmpRowsIndex).getDayShiftId());
                                                                shiftViewTypeEntry.setDayShiftEntryId(employeeDayShiftEntryList.get(maxEmpRowsIndex).getDayShiftEntryId());
                                                                shiftViewTypeEntry.setUnderStaffNumber(employeeDayShiftEntryList.get(maxEmpRowsIndex).getUnderStaffNumber());
                                                                shiftViewTypeEntry.setUnderStaff(employeeDayShiftEntryList.get(maxEmpRowsIndex).isUnderStaff());
                                                                shiftViewTypeEntry.setEmployee_payment_frequency(employeeDayShiftEntryList.get(maxEmpRowsIndex).getEmployee_payment_frequency());
                                                                shiftViewTypeEntry.setEmployee_payment_amount(employeeDayShiftEntryList.get(maxEmpRowsIndex).getEmployee_payment_amount());
                                                                shiftViewTypeEntry.setShiftTotalWorkingHours(employeeDayShiftEntryList.get(maxEmpRowsIndex).getShiftTotalWorkingHours());
                                                                shiftViewTypeEntry.setEmployee_cost(employeeDayShiftEntryList.get(maxEmpRowsIndex).getEmployee_cost());
                                                                // Row index 1, 2 and so on matches the position of
                                                                // the shift within its day's sorted list.
                                                                shiftViewTypeEntry.setShiftNumberOnTheSameDay(maxEmpRowsIndex);

                                                                boolean hasPendingRequestWorkingType = ScheduleUtils.hasPendingDutyRequestType(application,
                                                                        shiftViewTypeEntry.getDutyRequestEntry());
                                                                EmployeeViewEntry<ShiftViewTypeEntry> employeeViewEntryGridShift = new EmployeeViewEntry<>(shiftViewTypeEntry,
                                                                        ShiftViewTypeEntry.class,
                                                                        EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_shift);

                                                                employeeViewEntryGridShift.setLayoutIdWithHolder(R.layout.list_item_grid_empview_shift,
                                                                        ScheduleEmployeeViewAdapter.GridEmpViewShiftViewHolder.class);
                                                                // Extra-row shift cells also take part in the
                                                                // pending-request search, so the first pending cell
                                                                // may lie in an extra row.
                                                                employeeViewEntryList.add(employeeViewEntryGridShift);
                                                                rowPos += 1;
                                                                // Remember the first row with a pending request
                                                                if (hasPendingRequestWorkingType) {
                                                                    if (scheduleEmployeeViewEntry.getFirstPendingRequestPos() == -1) {
                                                                        scheduleEmployeeViewEntry.setFirstPendingRequestPos(rowPos);
                                                                    }
                                                                }
                                                            } else {
                                                                // add empty shift cell for this day
                                                                EmployeeViewEntry<ShiftEmptyViewTypeEntry> employeeViewEntryGridEmployeeEmpty2 = new EmployeeViewEntry<>(new ShiftEmptyViewTypeEntry(),
                                                                        ShiftEmptyViewTypeEntry.class,
                                                                        EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_shift_empty);
                                                                employeeViewEntryGridEmployeeEmpty2.setLayoutIdWithHolder(R.layout.list_item_grid_empview_shift_empty,
                                                                        ScheduleEmployeeViewAdapter.GridEmpViewShiftEmptyViewHolder.class);
                                                                employeeViewEntryList.add(employeeViewEntryGridEmployeeEmpty2);
                                                                rowPos += 1;
                                                            }
                                                        }
                                                        calendar2.add(Calendar.DATE, 1);
                                                    } // next week day
                                                } // end maxEmployeeRowsIndex
                                            } // if (maxEmployeeRows >= 2)
                                        } // if (employeeWeekShiftEntry != null)
                                    } // for (EmployeeWeekShiftEntry employeeWeekShiftEntry : employeeWeekShiftEntries)
                                } // if (employeeWeekShiftEntries != null && employeeWeekShiftEntries.size() > 0)
                                // Each category entry is removed once its rows are built, so after
                                // the loop the map inside employeeScheduleShiftEntry is empty.
                                iterator.remove();
                            } // for (Iterator<Map.Entry<Long, List<EmployeeWeekShiftEntry>>> iterator ...)
                        } // employee week map.size() > 0

                        // Add empty layout separator for Shift Working Hours Statistics
                        EmployeeViewEntry<StatsSeparatorViewTypeEntry> employeeViewEntryGridEmployeeEmpty3 = new EmployeeViewEntry<>(new StatsSeparatorViewTypeEntry(),
                                StatsSeparatorViewTypeEntry.class,
                                EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_stats_separator);
                        // The statistics block always follows in a fixed order: separator, working
                        // hours and shifts, labour cost, projected sales, labour cost percentage
                        // against target, and a closing empty header. Each of the four middle
                        // sections has one header, one all-days cell and seven day cells, giving
                        // 38 rows in total.
                        employeeViewEntryGridEmployeeEmpty3.setLayoutIdWithHolder(R.layout.list_item_grid_empview_stats_separator,
                                ScheduleEmployeeViewAdapter.GridEmpViewStatsSeparatorViewHolder.class);
                        employeeViewEntryList.add(employeeViewEntryGridEmployeeEmpty3);

                        // Add stats header layout Shift Working Hours Statistics
                        EmployeeViewEntry<StatsHeaderViewTypeEntry> statsHeaderViewTypeEntryWorkingHoursEmployeeViewEntry =
                                new EmployeeViewEntry<>(new StatsHeaderViewTypeEntry(application.getString(R.string.working_hours)
                                        + " & " + application.getString(R.string.shifts), StatsHeaderViewTypeEntry.StatsHeaderType.WorkingHoursHeader),
                                        StatsHeaderViewTypeEntry.class,
                                        EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_stats_header);
                        statsHeaderViewTypeEntryWorkingHoursEmployeeViewEntry.setLayoutIdWithHolder(R.layout.list_item_grid_empview_stats_header,
                                ScheduleEmployeeViewAdapter.GridEmpViewStatsHeaderViewHolder.class);
                        employeeViewEntryList.add(statsHeaderViewTypeEntryWorkingHoursEmployeeViewEntry);

                        // Add schedule working hours stats layout item
                        TotalDayHoursViewTypeEntry totalDayHoursViewTypeEntryScheduleWorkingHours = new TotalDayHoursViewTypeEntry();
                        totalDayHoursViewTypeEntryScheduleWorkingHours.setSchedulePageType(schedulePageType);
                        // The all-days cell uses an empty day name and a day value of 0.0; its
                        // figures are the week's total hours and shifts set next to them.
                        totalDayHoursViewTypeEntryScheduleWorkingHours.setDay("");
                        totalDayHoursViewTypeEntryScheduleWorkingHours.setTotalWorkingHours(0.0);
                        totalDayHoursViewTypeEntryScheduleWorkingHours.setAllDaysTotalWorkingHours(allDaysTotalWorkingHours);
                        totalDayHoursViewTypeEntryScheduleWorkingHours.setAllDaysTotalWorkingShifts(totalAllDaysShifts);
                        EmployeeViewEntry<TotalDayHoursViewTypeEntry> employeeViewEntryGridEmpviewTotalDaysHours = new EmployeeViewEntry<>(totalDayHoursViewTypeEntryScheduleWorkingHours,
                                TotalDayHoursViewTypeEntry.class,
                                EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_days_hours);
                        employeeViewEntryGridEmpviewTotalDaysHours.setLayoutIdWithHolder(R.layout.list_item_grid_empview_total_days_hours,
                                ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysHoursViewHolder.class);
                        employeeViewEntryList.add(employeeViewEntryGridEmpviewTotalDaysHours);

                        // Add daily working hours for each day week layout item(s)
                        Calendar calendar = CalendarUtils.getCalendarForStartDate(date);
                        // The day cells start from date, in the same order as the grid's day
                        // columns. The switch gives each weekday its enum, name string and totals.
                        TotalDayHoursViewTypeEntry totalDayHoursViewTypeEntry;
                        for (int i = 0; i < 7; i++) {
                            String dDate = CalUtils.getFullDayFormat(calendar);
                            int dDay_id = calendar.get(Calendar.DAY_OF_WEEK);
                            totalDayHoursViewTypeEntry = new TotalDayHoursViewTypeEntry();
                            totalDayHoursViewTypeEntry.setSchedulePageType(schedulePageType);
                            totalDayHoursViewTypeEntry.setAllDaysTotalWorkingHours(allDaysTotalWorkingHours);
                            totalDayHoursViewTypeEntry.setAllDaysTotalWorkingShifts(totalAllDaysShifts);
                            switch (dDay_id) {
                                case Calendar.SUNDAY:
                                    totalDayHoursViewTypeEntry.setDayEnum(PublicEnums.DAY.SUNDAY);
                                    totalDayHoursViewTypeEntry.setDay(application.getString(R.string.sunday));
                                    totalDayHoursViewTypeEntry.setTotalWorkingHours(sundayTotalWorkingHours);
                                    totalDayHoursViewTypeEntry.setTotalWorkingShifts(totalSundayShifts);
                                    break;
                                case Calendar.MONDAY:
                                    totalDayHoursViewTypeEntry.setDayEnum(PublicEnums.DAY.MONDAY);
                                    totalDayHoursViewTypeEntry.setDay(application.getString(R.string.monday));
                                    totalDayHoursViewTypeEntry.setTotalWorkingHours(mondayTotalWorkingHours);
                                    totalDayHoursViewTypeEntry.setTotalWorkingShifts(totalMondayShifts);
                                    break;
                                case Calendar.TUESDAY:
                                    totalDayHoursViewTypeEntry.setDayEnum(PublicEnums.DAY.TUESDAY);
                                    totalDayHoursViewTypeEntry.setDay(application.getString(R.string.tuesday));
                                    totalDayHoursViewTypeEntry.setTotalWorkingHours(tuesdayTotalWorkingHours);
                                    totalDayHoursViewTypeEntry.setTotalWorkingShifts(totalTuesdayShifts);
                                    break;
                                case Calendar.WEDNESDAY:
                                    totalDayHoursViewTypeEntry.setDayEnum(PublicEnums.DAY.WEDNESDAY);
                                    totalDayHoursViewTypeEntry.setDay(application.getString(R.string.wednesday));
                                    totalDayHoursViewTypeEntry.setTotalWorkingHours(wednesdayTotalWorkingHours);
                                    totalDayHoursViewTypeEntry.setTotalWorkingShifts(totalWednesdayShifts);
                                    break;
                                case Calendar.THURSDAY:
                                    totalDayHoursViewTypeEntry.setDayEnum(PublicEnums.DAY.THURSDAY);
                                    totalDayHoursViewTypeEntry.setDay(application.getString(R.string.thursday));
                                    totalDayHoursViewTypeEntry.setTotalWorkingHours(thursdayTotalWorkingHours);
                                    totalDayHoursViewTypeEntry.setTotalWorkingShifts(totalThursdayShifts);
                                    break;
                                case Calendar.FRIDAY:
                                    totalDayHoursViewTypeEntry.setDayEnum(PublicEnums.DAY.FRIDAY);
                                    totalDayHoursViewTypeEntry.setDay(application.getString(R.string.friday));
                                    totalDayHoursViewTypeEntry.setTotalWorkingHours(fridayTotalWorkingHours);
                                    totalDayHoursViewTypeEntry.setTotalWorkingShifts(totalFridayShifts);
                                    break;
                                case Calendar.SATURDAY:
                                    totalDayHoursViewTypeEntry.setDayEnum(PublicEnums.DAY.SATURDAY);
                                    totalDayHoursViewTypeEntry.setDay(application.getString(R.string.saturday));
                                    totalDayHoursViewTypeEntry.setTotalWorkingHours(saturdayTotalWorkingHours);
                                    totalDayHoursViewTypeEntry.setTotalWorkingShifts(totalSaturdayShifts);
                                    break;
                            }
                            // The seven day cells use an alternating background: even steps white,
                            // odd steps grey, and the last step, i = 6, a right-rounded white
                            // shape. Steps 0 to 6 therefore give white, grey, white, grey, white,
                            // grey and right-rounded.
                            if (i == 6) {
                                totalDayHoursViewTypeEntry.setBackgroundDrawable(R.drawable.bg_oval_top_right_bottom_right_white);
                            } else {
                                if (i % 2 == 0) {
                                    totalDayHoursViewTypeEntry.setBackgroundDrawable(R.drawable.bg_oval_top_bottom_white);
                                } else {
                                    totalDayHoursViewTypeEntry.setBackgroundDrawable(R.drawable.bg_oval_top_bottom_grey);
                                }
                            }

                            EmployeeViewEntry<TotalDayHoursViewTypeEntry> employeeViewEntryGridEmpview = new EmployeeViewEntry<>(totalDayHoursViewTypeEntry,
                                    TotalDayHoursViewTypeEntry.class,
                                    EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_day_hours);
                            employeeViewEntryGridEmpview.setLayoutIdWithHolder(R.layout.list_item_grid_empview_total_day_hours,
                                    ScheduleEmployeeViewAdapter.GridEmpViewTotalDayHoursViewHolder.class);
                            employeeViewEntryList.add(employeeViewEntryGridEmpview);
                            calendar.add(Calendar.DATE, 1);
                        }

                        // Add stats header layout for labour cost stats
                        EmployeeViewEntry<StatsHeaderViewTypeEntry> statsHeaderViewTypeEntryLabourCostEmployeeViewEntry =
                                new EmployeeViewEntry<>(new StatsHeaderViewTypeEntry(application.getString(R.string.tab_text_labour_cost),
                                        StatsHeaderViewTypeEntry.StatsHeaderType.LabourCostHeader),
                                        StatsHeaderViewTypeEntry.class,
                                        EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_stats_header);
                        statsHeaderViewTypeEntryLabourCostEmployeeViewEntry.setLayoutIdWithHolder(R.layout.list_item_grid_empview_stats_header,
                                ScheduleEmployeeViewAdapter.GridEmpViewStatsHeaderViewHolder.class);
                        employeeViewEntryList.add(statsHeaderViewTypeEntryLabourCostEmployeeViewEntry);

                        // Add schedule total labour cost stats layout item
                        TotalDayLabourCostsViewTypeEntry totalDayLabourCostsViewTypeEntry = new TotalDayLabourCostsViewTypeEntry();
                        totalDayLabourCostsViewTypeEntry.setSchedulePageType(schedulePageType);
                        totalDayLabourCostsViewTypeEntry.setCurrency(myBarCurrencySymbol);
                        // The all-days labour cost cell shows 0.0 as its day value and the week's
                        // total cost as its all-days value.
                        totalDayLabourCostsViewTypeEntry.setTotalLabourCosts(0.0);
                        totalDayLabourCostsViewTypeEntry.setAllDaysTotalLabourCosts(totalAllDaysEmployeeCosts);
                        EmployeeViewEntry<TotalDayLabourCostsViewTypeEntry> employeeViewEntryGridEmpviewTotalDaysLabourCosts = new EmployeeViewEntry<>(totalDayLabourCostsViewTypeEntry,
                                TotalDayLabourCostsViewTypeEntry.class,
                                EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_days_labour_costs);
                        employeeViewEntryGridEmpviewTotalDaysLabourCosts.setLayoutIdWithHolder(R.layout.list_item_grid_empview_total_days_labour_costs,
                                ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysLabourCostsViewHolder.class);
                        employeeViewEntryList.add(employeeViewEntryGridEmpviewTotalDaysLabourCosts);

                        // Add daily labour costs stats for each day week layout item(s)
                        Calendar calendar2 = CalendarUtils.getCalendarForStartDate(date);
                        TotalDayLabourCostsViewTypeEntry totalDayLabourCostsViewTypeEntry2;
                        // Same walk as the working-hours cells: seven steps from date, each
                        // building one cell for its weekday.
                        for (int i = 0; i < 7; i++) {
                            String dDate = CalUtils.getFullDayFormat(calendar2);
                            int dDay_id = calendar2.get(Calendar.DAY_OF_WEEK);
                            totalDayLabourCostsViewTypeEntry2 = new TotalDayLabourCostsViewTypeEntry();
                            totalDayLabourCostsViewTypeEntry2.setSchedulePageType(schedulePageType);
                            totalDayLabourCostsViewTypeEntry2.setCurrency(myBarCurrencySymbol);
                            totalDayLabourCostsViewTypeEntry2.setAllDaysTotalLabourCosts(totalAllDaysEmployeeCosts);
                            // The day costs are the sums from dbGetAllEmployeesWeeklyShifts.
                            // There, each employee's day contributes through
                            // getUserTotalDayEmployeeCost, so several PER_DAY shifts of one person
                            // on one day are counted once.
                            switch (dDay_id) {
                                case Calendar.SUNDAY:
                                    totalDayLabourCostsViewTypeEntry2.setDayEnum(PublicEnums.DAY.SUNDAY);
                                    totalDayLabourCostsViewTypeEntry2.setTotalLabourCosts(totalSundayEmployeeCosts);
                                    break;
                                case Calendar.MONDAY:
                                    totalDayLabourCostsViewTypeEntry2.setDayEnum(PublicEnums.DAY.MONDAY);
                                    totalDayLabourCostsViewTypeEntry2.setTotalLabourCosts(totalMondayEmployeeCosts);
                                    break;
                                case Calendar.TUESDAY:
                                    totalDayLabourCostsViewTypeEntry2.setDayEnum(PublicEnums.DAY.TUESDAY);
                                    totalDayLabourCostsViewTypeEntry2.setTotalLabourCosts(totalTuesdayEmployeeCosts);
                                    break;
                                case Calendar.WEDNESDAY:
                                    totalDayLabourCostsViewTypeEntry2.setDayEnum(PublicEnums.DAY.WEDNESDAY);
                                    totalDayLabourCostsViewTypeEntry2.setTotalLabourCosts(totalWednesdayEmployeeCosts);
                                    break;
                                case Calendar.THURSDAY:
                                    totalDayLabourCostsViewTypeEntry2.setDayEnum(PublicEnums.DAY.THURSDAY);
                                    totalDayLabourCostsViewTypeEntry2.setTotalLabourCosts(totalThursdayEmployeeCosts);
                                    break;
                                case Calendar.FRIDAY:
                                    totalDayLabourCostsViewTypeEntry2.setDayEnum(PublicEnums.DAY.FRIDAY);
                                    totalDayLabourCostsViewTypeEntry2.setTotalLabourCosts(totalFridayEmployeeCosts);
                                    break;
                                case Calendar.SATURDAY:
                                    totalDayLabourCostsViewTypeEntry2.setDayEnum(PublicEnums.DAY.SATURDAY);
                                    totalDayLabourCostsViewTypeEntry2.setTotalLabourCosts(totalSaturdayEmployeeCosts);
                                    break;
                            }
                            // Same background pattern as the working-hours day cells; the
                            // projected-sales and percentage sections below use it too.
                            if (i == 6) {
                                totalDayLabourCostsViewTypeEntry2.setBackgroundDrawable(R.drawable.bg_oval_top_right_bottom_right_white);
                            } else {
                                if (i % 2 == 0) {
                                    totalDayLabourCostsViewTypeEntry2.setBackgroundDrawable(R.drawable.bg_oval_top_bottom_white);
                                } else {
                                    totalDayLabourCostsViewTypeEntry2.setBackgroundDrawable(R.drawable.bg_oval_top_bottom_grey);
                                }
                            }

                            EmployeeViewEntry<TotalDayLabourCostsViewTypeEntry> employeeViewEntryGridEmpview2 = new EmployeeViewEntry<>(totalDayLabourCostsViewTypeEntry2,
                                    TotalDayLabourCostsViewTypeEntry.class,
                                    EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_day_labour_costs);
                            employeeViewEntryGridEmpview2.setLayoutIdWithHolder(R.layout.list_item_grid_empview_total_day_labour_costs,
                                    ScheduleEmployeeViewAdapter.GridEmpViewTotalDayLabourCostsViewHolder.class);
                            employeeViewEntryList.add(employeeViewEntryGridEmpview2);
                            calendar2.add(Calendar.DATE, 1);
                        }

                        // Add stats header layout Projected Sales Statistics
                        EmployeeViewEntry<StatsHeaderViewTypeEntry> statsHeaderViewTypeEntryProjectedSalesEmployeeViewEntry =
                                new EmployeeViewEntry<>(new StatsHeaderViewTypeEntry(application.getString(R.string.tab_text_projected_sales),
                                        StatsHeaderViewTypeEntry.StatsHeaderType.ProjectedSalesHeader),
                                        StatsHeaderViewTypeEntry.class,
                                        EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_stats_header);
                        statsHeaderViewTypeEntryProjectedSalesEmployeeViewEntry.setLayoutIdWithHolder(R.layout.list_item_grid_empview_stats_header,
                                ScheduleEmployeeViewAdapter.GridEmpViewStatsHeaderViewHolder.class);
                        employeeViewEntryList.add(statsHeaderViewTypeEntryProjectedSalesEmployeeViewEntry);

                        // The week's projected sales are read from LabourCostsRepository for the
                        // schedule id resolved while reading the shifts; this class stores no
                        // sales figures.
                        double allDaysTotalProjectedSales = LabourCostsRepository.dbGetScheduleTotalProjectedSales(scheduleId);

                        // Add schedule total projected sales stats layout item
                        TotalDayProjectedSalesViewTypeEntry totalDayProjectedSalesViewTypeEntry = new TotalDayProjectedSalesViewTypeEntry();
                        totalDayProjectedSalesViewTypeEntry.setSchedulePageType(schedulePageType);
                        totalDayProjectedSalesViewTypeEntry.setCurrency(myBarCurrencySymbol);
                        // As in the other sections, the all-days cell shows 0.0 as its day value
                        // and the week figure as its all-days value.
                        totalDayProjectedSalesViewTypeEntry.setTotalProjectedSales(0.0);
                        totalDayProjectedSalesViewTypeEntry.setAllDaysTotalProjectedSales(allDaysTotalProjectedSales);
                        EmployeeViewEntry<TotalDayProjectedSalesViewTypeEntry> employeeViewEntryGridEmpviewTotalDaysProjectedSales = new EmployeeViewEntry<>(totalDayProjectedSalesViewTypeEntry,
                                TotalDayProjectedSalesViewTypeEntry.class,
                                EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_days_projected_sales);
                        employeeViewEntryGridEmpviewTotalDaysProjectedSales.setLayoutIdWithHolder(R.layout.list_item_grid_empview_total_days_projected_sales,
                                ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysProjectedSalesViewHolder.class);
                        employeeViewEntryList.add(employeeViewEntryGridEmpviewTotalDaysProjectedSales);

                        // Add daily projected sales stats for each day week layout item(s)
                        Calendar calendar3 = CalendarUtils.getCalendarForStartDate(date);
                        TotalDayProjectedSalesViewTypeEntry totalDayProjectedSalesViewTypeEntry2;
                        // These per-day sales are filled only by the switch below and are read
                        // later by the labour cost percentage loop. This loop must therefore run
                        // first; otherwise every day's percentage would stay 0.
                        double mondayProjectedSales = 0, tuesdayProjectedSales = 0, wednesdayProjectedSales = 0,
                                thursdayProjectedSales = 0, fridayProjectedSales = 0, saturdayProjectedSales = 0, sundayProjectedSales = 0;
                        for (int i = 0; i < 7; i++) {
                            String dDate = CalUtils.getFullDayFormat(calendar3);
                            int dDay_id = calendar3.get(Calendar.DAY_OF_WEEK);
                            totalDayProjectedSalesViewTypeEntry2 = new TotalDayProjectedSalesViewTypeEntry();
                            totalDayProjectedSalesViewTypeEntry2.setSchedulePageType(schedulePageType);
                            totalDayProjectedSalesViewTypeEntry2.setCurrency(myBarCurrencySymbol);
                            totalDayProjectedSalesViewTypeEntry2.setAllDaysTotalProjectedSales(allDaysTotalProjectedSales);
                            // Each weekday runs its own LabourCostsRepository query, so this loop
                            // makes seven lookups, one per cell.
                            switch (dDay_id) {
                                case Calendar.SUNDAY:
                                    sundayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.SUNDAY,
                                            scheduleId);
                                    totalDayProjectedSalesViewTypeEntry2.setDayEnum(PublicEnums.DAY.SUNDAY);
                                    totalDayProjectedSalesViewTypeEntry2.setTotalProjectedSales(sundayProjectedSales);
                                    break;
                                case Calendar.MONDAY:
                                    mondayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.MONDAY,
                                            scheduleId);
                                    totalDayProjectedSalesViewTypeEntry2.setDayEnum(PublicEnums.DAY.MONDAY);
                                    totalDayProjectedSalesViewTypeEntry2.setTotalProjectedSales(mondayProjectedSales);
                                    break;
                                case Calendar.TUESDAY:
                                    tuesdayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.TUESDAY,
                                            scheduleId);
                                    totalDayProjectedSalesViewTypeEntry2.setDayEnum(PublicEnums.DAY.TUESDAY);
                                    totalDayProjectedSalesViewTypeEntry2.setTotalProjectedSales(tuesdayProjectedSales);
                                    break;
                                case Calendar.WEDNESDAY:
                                    wednesdayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.WEDNESDAY,
                                            scheduleId);
                                    totalDayProjectedSalesViewTypeEntry2.setDayEnum(PublicEnums.DAY.WEDNESDAY);
                                    totalDayProjectedSalesViewTypeEntry2.setTotalProjectedSales(wednesdayProjectedSales);
                                    break;
                                case Calendar.THURSDAY:
                                    thursdayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.THURSDAY,
                                            scheduleId);
                                    totalDayProjectedSalesViewTypeEntry2.setDayEnum(PublicEnums.DAY.THURSDAY);
                                    totalDayProjectedSalesViewTypeEntry2.setTotalProjectedSales(thursdayProjectedSales);
                                    break;
                                case Calendar.FRIDAY:
                                    fridayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.FRIDAY,
                                            scheduleId);
                                    totalDayProjectedSalesViewTypeEntry2.setDayEnum(PublicEnums.DAY.FRIDAY);
                                    totalDayProjectedSalesViewTypeEntry2.setTotalProjectedSales(fridayProjectedSales);
                                    break;
                                case Calendar.SATURDAY:
                                    saturdayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.SATURDAY,
                                            scheduleId);
                                    totalDayProjectedSalesViewTypeEntry2.setDayEnum(PublicEnums.DAY.SATURDAY);
                                    totalDayProjectedSalesViewTypeEntry2.setTotalProjectedSales(saturdayProjectedSales);
                                    break;

                            }
                            if (i == 6) {
                                totalDayProjectedSalesViewTypeEntry2.setBackgroundDrawable(R.drawable.bg_oval_top_right_bottom_right_white);
                            } else {
                                if (i % 2 == 0) {
                                    totalDayProjectedSalesViewTypeEntry2.setBackgroundDrawable(R.drawable.bg_oval_top_bottom_white);
                                } else {
                                    totalDayProjectedSalesViewTypeEntry2.setBackgroundDrawable(R.drawable.bg_oval_top_bottom_grey);
                                }
                            }

                            EmployeeViewEntry<TotalDayProjectedSalesViewTypeEntry> employeeViewEntryGridEmpview3 = new EmployeeViewEntry<>(totalDayProjectedSalesViewTypeEntry2,
                                    TotalDayProjectedSalesViewTypeEntry.class,
                                    EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_day_projected_sales);
                            employeeViewEntryGridEmpview3.setLayoutIdWithHolder(R.layout.list_item_grid_empview_total_day_projected_sales,
                                    ScheduleEmployeeViewAdapter.GridEmpViewTotalDayProjectedSalesViewHolder.class);
                            employeeViewEntryList.add(employeeViewEntryGridEmpview3);
                            calendar3.add(Calendar.DATE, 1);
                        }

                        // Add stats header layout for labour cost target stats
                        int labourCostTarget = (int) LabourCostsRepository.dbGetScheduleProjectedSalesLabourCostTarget(scheduleId);
                        // The target from LabourCostsRepository is cast to int before use, which
                        // drops any fraction: 27.9 becomes 27, both in this header text and in
                        // every target cell.
                        EmployeeViewEntry<StatsHeaderViewTypeEntry> statsHeaderViewTypeEntryTargetEmployeeViewEntry =
                                new EmployeeViewEntry<>(new StatsHeaderViewTypeEntry(
                                        application.getString(R.string.labour_cost_percentage) + " (" +
                                                application.getString(R.string.target) + " " + labourCostTarget + "%)",
                                        StatsHeaderViewTypeEntry.StatsHeaderType.LabourCostTargetHeader),
                                        StatsHeaderViewTypeEntry.class,
                                        EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_stats_header);
                        statsHeaderViewTypeEntryTargetEmployeeViewEntry.setLayoutIdWithHolder(R.layout.list_item_grid_empview_stats_header,
                                ScheduleEmployeeViewAdapter.GridEmpViewStatsHeaderViewHolder.class);
                        employeeViewEntryList.add(statsHeaderViewTypeEntryTargetEmployeeViewEntry);

                        // The week percentage is the total labour cost divided by the total
                        // projected sales, times 100, or 0 when there are no projected sales. For
                        // example, 1800 against 9000 gives 20. It is also stored on the entry as
                        // the schedule's labour cost percentage.
                        double labourCostTargetAllDays = 0;
                        if (allDaysTotalProjectedSales > 0) {
                            labourCostTargetAllDays = (totalAllDaysEmployeeCosts / allDaysTotalProjectedSales) * 100;
                        }
                        scheduleEmployeeViewEntry.setScheduleLabourCostPercentage(labourCostTargetAllDays);

                        // Add schedule total labour cost target stats layout item
                        TotalDayLabourCostsTargetViewTypeEntry totalDayLabourCostsTargetViewTypeEntry = new TotalDayLabourCostsTargetViewTypeEntry();
                        totalDayLabourCostsTargetViewTypeEntry.setSchedulePageType(schedulePageType);
                        totalDayLabourCostsTargetViewTypeEntry.setCurrency(myBarCurrencySymbol);
                        totalDayLabourCostsTargetViewTypeEntry.setLabourCostTarget(labourCostTarget);
                        totalDayLabourCostsTargetViewTypeEntry.setTotalLabourCostsTarget(0.0);
                        totalDayLabourCostsTargetViewTypeEntry.setAllDaysTotalLabourCostsTarget(labourCostTargetAllDays);
                        EmployeeViewEntry<TotalDayLabourCostsTargetViewTypeEntry> employeeViewEntryGridEmpviewTotalDaysLabourCostsTarget = new EmployeeViewEntry<>(totalDayLabourCostsTargetViewTypeEntry,
                                TotalDayLabourCostsTargetViewTypeEntry.class,
                                EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_days_labour_costs_target);
                        employeeViewEntryGridEmpviewTotalDaysLabourCostsTarget.setLayoutIdWithHolder(R.layout.list_item_grid_empview_total_days_labour_costs_target,
                                ScheduleEmployeeViewAdapter.GridEmpViewTotalDaysLabourCostsTargetViewHolder.class);
                        employeeViewEntryList.add(employeeViewEntryGridEmpviewTotalDaysLabourCostsTarget);

                        // Add daily labour costs target stats for each day week layout item(s)
                        Calendar calendar4 = CalendarUtils.getCalendarForStartDate(date);
                        TotalDayLabourCostsTargetViewTypeEntry totalDayLabourCostsTargetViewTypeEntry2;
                        double
                                sundayLabourCostsTarget = 0,
                                mondayLabourCostsTarget = 0,
                                tuesdayLabourCostsTarget = 0,
                                wednesdayLabourCostsTarget = 0,
                                thursdayLabourCostsTarget = 0,
                                fridayLabourCostsTarget = 0,
                                saturdayLabourCostsTarget = 0;
                        // Each day's percentage pairs that day's labour cost with the sales read
                        // in the projected-sales loop, on the same seven-step walk from date.
                        for (int i = 0; i < 7; i++) {
                            String dDate = CalUtils.getFullDayFormat(calendar4);
                            int dDay_id = calendar4.get(Calendar.DAY_OF_WEEK);
                            totalDayLabourCostsTargetViewTypeEntry2 = new TotalDayLabourCostsTargetViewTypeEntry();
                            totalDayLabourCostsTargetViewTypeEntry2.setSchedulePageType(schedulePageType);
                            totalDayLabourCostsTargetViewTypeEntry2.setCurrency(myBarCurrencySymbol);
                            totalDayLabourCostsTargetViewTypeEntry2.setLabourCostTarget(labourCostTarget);
                            totalDayLabourCostsTargetViewTypeEntry2.setAllDaysTotalLabourCostsTarget(labourCostTargetAllDays);
                            // For example, a day with cost 300 and projected sales 1500 shows (300
                            // / 1500) * 100 = 20. A day without projected sales shows 0, and the
                            // zero reset on each case keeps one day from reusing another's value.
                            switch (dDay_id) {
                                case Calendar.SUNDAY:
                                    sundayLabourCostsTarget = 0;
                                    if (sundayProjectedSales > 0) {
                                        sundayLabourCostsTarget = (totalSundayEmployeeCosts / sundayProjectedSales) * 100;
                                    }
                                    totalDayLabourCostsTargetViewTypeEntry2.setDayEnum(PublicEnums.DAY.SUNDAY);
                                    totalDayLabourCostsTargetViewTypeEntry2.setTotalLabourCostsTarget(sundayLabourCostsTarget);
                                    break;
                                case Calendar.MONDAY:
                                    mondayLabourCostsTarget = 0;
                                    if (mondayProjectedSales > 0) {
                                        mondayLabourCostsTarget = (totalMondayEmployeeCosts / mondayProjectedSales) * 100;
                                    }
                                    totalDayLabourCostsTargetViewTypeEntry2.setDayEnum(PublicEnums.DAY.MONDAY);
                                    totalDayLabourCostsTargetViewTypeEntry2.setTotalLabourCostsTarget(mondayLabourCostsTarget);
                                    break;
                                case Calendar.TUESDAY:
                                    tuesdayLabourCostsTarget = 0;
                                    if (tuesdayProjectedSales > 0) {
                                        tuesdayLabourCostsTarget = (totalTuesdayEmployeeCosts / tuesdayProjectedSales) * 100;
                                    }
                                    totalDayLabourCostsTargetViewTypeEntry2.setDayEnum(PublicEnums.DAY.TUESDAY);
                                    totalDayLabourCostsTargetViewTypeEntry2.setTotalLabourCostsTarget(tuesdayLabourCostsTarget);
                                    break;
                                case Calendar.WEDNESDAY:
                                    wednesdayLabourCostsTarget = 0;
                                    if (wednesdayProjectedSales > 0) {
                                        wednesdayLabourCostsTarget = (totalWednesdayEmployeeCosts / wednesdayProjectedSales) * 100;
                                    }
                                    totalDayLabourCostsTargetViewTypeEntry2.setDayEnum(PublicEnums.DAY.WEDNESDAY);
                                    totalDayLabourCostsTargetViewTypeEntry2.setTotalLabourCostsTarget(wednesdayLabourCostsTarget);
                                    break;
                                case Calendar.THURSDAY:
                                    thursdayLabourCostsTarget = 0;
                                    if (thursdayProjectedSales > 0) {
                                        thursdayLabourCostsTarget = (totalThursdayEmployeeCosts / thursdayProjectedSales) * 100;
                                    }
                                    totalDayLabourCostsTargetViewTypeEntry2.setDayEnum(PublicEnums.DAY.THURSDAY);
                                    totalDayLabourCostsTargetViewTypeEntry2.setTotalLabourCostsTarget(thursdayLabourCostsTarget);
                                    break;
                                case Calendar.FRIDAY:
                                    fridayLabourCostsTarget = 0;
                                    if (fridayProjectedSales > 0) {
                                        fridayLabourCostsTarget = (totalFridayEmployeeCosts / fridayProjectedSales) * 100;
                                    }
                                    totalDayLabourCostsTargetViewTypeEntry2.setDayEnum(PublicEnums.DAY.FRIDAY);
                                    totalDayLabourCostsTargetViewTypeEntry2.setTotalLabourCostsTarget(fridayLabourCostsTarget);
                                    break;
                                case Calendar.SATURDAY:
                                    saturdayLabourCostsTarget = 0;
                                    if (saturdayProjectedSales > 0) {
                                        saturdayLabourCostsTarget = (totalSaturdayEmployeeCosts / saturdayProjectedSales) * 100;
                                    }
                                    totalDayLabourCostsTargetViewTypeEntry2.setDayEnum(PublicEnums.DAY.SATURDAY);
                                    totalDayLabourCostsTargetViewTypeEntry2.setTotalLabourCostsTarget(saturdayLabourCostsTarget);
                                    break;
                            }
                            if (i == 6) {
                                totalDayLabourCostsTargetViewTypeEntry2.setBackgroundDrawable(R.drawable.bg_oval_top_right_bottom_right_white);
                            } else {
                                if (i % 2 == 0) {
                                    totalDayLabourCostsTargetViewTypeEntry2.setBackgroundDrawable(R.drawable.bg_oval_top_bottom_white);
                                } else {
                                    totalDayLabourCostsTargetViewTypeEntry2.setBackgroundDrawable(R.drawable.bg_oval_top_bottom_grey);
                                }
                            }

                            EmployeeViewEntry<TotalDayLabourCostsTargetViewTypeEntry> employeeViewEntryGridEmpview4 = new EmployeeViewEntry<>(totalDayLabourCostsTargetViewTypeEntry2,
                                    TotalDayLabourCostsTargetViewTypeEntry.class,
                                    EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_total_day_labour_costs_target);
                            employeeViewEntryGridEmpview4.setLayoutIdWithHolder(R.layout.list_item_grid_empview_total_day_labour_costs_target,
                                    ScheduleEmployeeViewAdapter.GridEmpViewTotalDayLabourCostsTargetViewHolder.class);
                            employeeViewEntryList.add(employeeViewEntryGridEmpview4);
                            calendar4.add(Calendar.DATE, 1);
                        }

                        // Add empty stats header layout - to have this feel of empty space at the end of the table
                        EmployeeViewEntry<StatsHeaderViewTypeEntry> statsHeaderViewTypeEntryEmptyEmployeeViewEntry =
                                new EmployeeViewEntry<>(new StatsHeaderViewTypeEntry("", StatsHeaderViewTypeEntry.StatsHeaderType.EmptyHeader),
                                        StatsHeaderViewTypeEntry.class,
                                        EmployeeViewEntry.EmployeeViewType.list_item_grid_empview_stats_header);
                        statsHeaderViewTypeEntryEmptyEmployeeViewEntry.setLayoutIdWithHolder(R.layout.list_item_grid_empview_stats_header,
                                ScheduleEmployeeViewAdapter.GridEmpViewStatsHeaderViewHolder.class);
                        employeeViewEntryList.add(statsHeaderViewTypeEntryEmptyEmployeeViewEntry);
                    } // employeeScheduleShiftEntry != null
                    // The list is set outside the null check, so the entry always carries a list,
                    // which is empty when no weekly data was built.
                    scheduleEmployeeViewEntry.setEmployeeViewEntries(employeeViewEntryList);
                    return scheduleEmployeeViewEntry;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Returns the employee's shifts for the given Calendar day of week.
     *
     * @param dDay_id - rendering date day id (Calendar.DAY_OF_WEEK value)
     * @param model   - EmployeeWeekShiftEntry
     * @return List of the employee's day shifts for that day
     */
    @org.jetbrains.annotations.Nullable
    private List<EmployeeDayShiftEntry> getEmployeeDayShiftEntryListByRenderingDay(int dDay_id, EmployeeWeekShiftEntry model) {
        // The empty list created here is replaced in every case, because DAY_OF_WEEK is one of the
        // seven constants. The result is whatever the model holds for that day, which may be null,
        // and callers check for null before reading it.
        List<EmployeeDayShiftEntry> employeeDayShiftEntryList = new ArrayList<>();
        switch (dDay_id) {
            case Calendar.SUNDAY:
                employeeDayShiftEntryList = model.getSundayShifts();
                break;
            case Calendar.MONDAY:
                employeeDayShiftEntryList = model.getMondayShifts();
                break;
            case Calendar.TUESDAY:
                employeeDayShiftEntryList = model.getTuesdayShifts();
                break;
            case Calendar.WEDNESDAY:
                employeeDayShiftEntryList = model.getWednesdayShifts();
                break;
            case Calendar.THURSDAY:
                employeeDayShiftEntryList = model.getThursdayShifts();
                break;
            case Calendar.FRIDAY:
                employeeDayShiftEntryList = model.getFridayShifts();
                break;
            case Calendar.SATURDAY:
                employeeDayShiftEntryList = model.getSaturdayShifts();
                break;
        }
        return employeeDayShiftEntryList;
    }


    /**
     * Resolves the schedule id for the dates. Then, for each category and each active user, it
     * runs one raw query per weekday to collect that user's shifts, working out each shift's hours
     * and cost, the per-day totals and the user's weekly total. The all-days totals are summed at
     * the end. It returns null on any failure, including one while closing a cursor.
     */
    private EmployeeScheduleShiftEntry dbGetAllEmployeesWeeklyShifts(String date,
                                                                     String endDateSelected) {
        try {
            // The schedule id is looked up once and reused as the first bound argument of every
            // per-day query, and of the short-on-staff and hours helpers.
            Long scheduleId = Schedule.getScheduleIdByStartEndDates(date, endDateSelected);
            // This map is local to the call and is used up: each entry is removed after
            // processing, and categories reach the result map in the same order.
            LinkedHashMap<Long, List<User>> entityEmployeesUsersMapCategory = dbGetCategoryEmployeesMap();
            LinkedHashMap<Long, List<EmployeeWeekShiftEntry>> categoryEmployeeWeekShiftEntriesMap = new LinkedHashMap<>();
            double allStaffTotalWorkingHours = 0;
            double
                    sundayTotalWorkingHours = 0,
                    mondayTotalWorkingHours = 0,
                    tuesdayTotalWorkingHours = 0,
                    wednesdayTotalWorkingHours = 0,
                    thursdayTotalWorkingHours = 0,
                    fridayTotalWorkingHours = 0,
                    saturdayTotalWorkingHours = 0;
            double
                    totalSundayEmployeeCosts = 0,
                    totalMondayEmployeeCosts = 0,
                    totalTuesdayEmployeeCosts = 0,
                    totalWednesdayEmployeeCosts = 0,
                    totalThursdayEmployeeCosts = 0,
                    totalFridayEmployeeCosts = 0,
                    totalSaturdayEmployeeCosts = 0;
            long
                    totalSundayShifts = 0,
                    totalMondayShifts = 0,
                    totalTuesdayShifts = 0,
                    totalWednesdayShifts = 0,
                    totalThursdayShifts = 0,
                    totalFridayShifts = 0,
                    totalSaturdayShifts = 0;
            if (entityEmployeesUsersMapCategory != null) {
                if (entityEmployeesUsersMapCategory.size() > 0) {
                    Iterator<Map.Entry<Long, List<User>>> itr = entityEmployeesUsersMapCategory.entrySet().iterator();
                    while (itr.hasNext()) {
                        Map.Entry<Long, List<User>> entry = itr.next();
                        Long key = entry.getKey();
                        List<User> entityEmployeesUsers = entry.getValue();

                        List<EmployeeWeekShiftEntry> employeeWeekShiftEntries = new ArrayList<>();
                        if (entityEmployeesUsers != null && entityEmployeesUsers.size() > 0) {
                            // Holds the id of the user being processed; it is declared outside the
                            // loop but reassigned before each user's queries.
                            Long userId = 0L;
                            for (User user : entityEmployeesUsers) {
                                if (user != null) {
                                    if (user.getId() != null) {
                                        // Inactive users and users without an id get no entry, but
                                        // their category is still put into the result map below,
                                        // possibly with an empty list.
                                        if (user.getActive()) {
                                            userId = user.getId();

                                            double totalWorkingHoursUserEmployeeWeekly = 0;
                                            // Collects one shift count per weekday for this user;
                                            // its maximum becomes the number of grid rows the
                                            // employee needs.
                                            List<Integer> weekDayShiftsListForEachEmployee = new ArrayList<>();
                                            EmployeeWeekShiftEntry<String> employeeWeekShiftEntry = new EmployeeWeekShiftEntry<>("",
                                                    String.class);
                                            employeeWeekShiftEntry.setUser(user);
                                            employeeWeekShiftEntry.setMaxWorkingHours(user.getMax_working_hours());
                                            // i is the weekday number that strftime('%w')
                                            // produces, 0 for Sunday through 6 for Saturday. The
                                            // loop therefore runs Sunday first whatever the
                                            // schedule's start day, and the grid builder later
                                            // picks each day's list by weekday.
                                            for (int i = 0; i < 7; i++) {
                                                String sqlRawLite_dayShifts_Entry_Employee_HoursUntil =
                                                        "SELECT * " +
                                                                ", strftime('%Y-%m-%d', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Working_Date" +
                                                                ", strftime('%w', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Week_Day" +
                                                                " FROM DAY_SHIFT D, DAY_SHIFT_ENTRY E" +
                                                                " WHERE D." + DayShiftDao.Properties.ScheduleId.columnName + "=?" +
                                                                " AND Week_Day=?" +
                                                                " AND D." + DayShiftDao.Properties.Id.columnName + "=E." + DayShiftEntryDao.Properties.DayShiftId.columnName +
                                                                " AND E." + DayShiftEntryDao.Properties.UserId.columnName + "=?" +
                                                                " ORDER BY D." + DayShiftDao.Properties.Working_date.columnName + " ASC";

                                                // The query joins each day shift with its entries
                                                // and keeps this user's rows in this schedule whose
                                                // working date, converted from milliseconds to local
                                                // time, falls on weekday i. Working_Date and
                                                // Week_Day are computed aliases, and SQLite allows
                                                // the alias in the WHERE clause. All three arguments
                                                // are bound as text, and strftime returns text, so
                                                // Week_Day is compared with the digit string of i.
                                                Cursor empShift_dayShiftEntry_Cursor = daoSession.getDatabase().rawQuery(sqlRawLite_dayShifts_Entry_Employee_HoursUntil,
                                                        new String[]{scheduleId + "", i + "", userId + ""});
                                                int count = empShift_dayShiftEntry_Cursor.getCount();
                                                List<EmployeeDayShiftEntry> employeeDayShiftEntryList = new ArrayList<>();
                                                // moveToFirst is false for an empty result, so a day
                                                // with no shift leaves the list empty and adds 0 to
                                                // that day's count.
                                                if (empShift_dayShiftEntry_Cursor.moveToFirst()) {
                                                    do {
                                                        // Week_Day and Working_Date come from the aliases.
                                                        // The other values come from real columns, found
                                                        // through the DAO property column names.
                                                        String week_day = empShift_dayShiftEntry_Cursor.getString(empShift_dayShiftEntry_Cursor.getColumnIndex("Week_Day"));
                                                        String working_date = empShift_dayShiftEntry_Cursor.getString(empShift_dayShiftEntry_Cursor.getColumnIndex("Working_Date"));
                                                        long working_date_millis = empShift_dayShiftEntry_Cursor.getLong(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.Working_date.columnName));
                                                        String start_time = empShift_dayShiftEntry_Cursor.getString(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.Start_time.columnName));
                                                        String end_time = empShift_dayShiftEntry_Cursor.getString(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.End_time.columnName));
                                                        String start_time_split = empShift_dayShiftEntry_Cursor.getString(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.Start_time_split.columnName));
                                                        String end_time_split = empShift_dayShiftEntry_Cursor.getString(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.End_time_split.columnName));
                                                        String shift_name = empShift_dayShiftEntry_Cursor.getString(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.Shift_name.columnName));
                                                        int break_time = empShift_dayShiftEntry_Cursor.getInt(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.Break_time.columnName));
                                                        // break_is_paid is stored as an integer: 1 becomes
                                                        // true on the entry, and 0 triggers the break
                                                        // deduction below.
                                                        int break_is_paid = empShift_dayShiftEntry_Cursor.getInt(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.Break_is_paid.columnName));
                                                        long start_time_ms = empShift_dayShiftEntry_Cursor.getLong(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.Start_time_ms.columnName));
                                                        long end_time_ms = empShift_dayShiftEntry_Cursor.getLong(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.End_time_ms.columnName));
                                                        long start_time_split_ms = empShift_dayShiftEntry_Cursor.getLong(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.Start_time_split_ms.columnName));
                                                        long end_time_split_ms = empShift_dayShiftEntry_Cursor.getLong(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftDao.Properties.End_time_split_ms.columnName));
                                                        long user_id = empShift_dayShiftEntry_Cursor.getLong(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftEntryDao.Properties.UserId.columnName));
                                                        long dayShiftId = empShift_dayShiftEntry_Cursor.getLong(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftEntryDao.Properties.DayShiftId.columnName));
                                                        long dayShiftEntryId = empShift_dayShiftEntry_Cursor.getLong(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftEntryDao.Properties.Id.columnName));

                                                        // Payment frequency and amount are read from the
                                                        // entry, not from the day shift, so people working
                                                        // the same shift can be paid on different terms.
                                                        int employee_payment_frequency = empShift_dayShiftEntry_Cursor.getInt(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftEntryDao.Properties.Employee_payment_frequency.columnName));
                                                        double employee_payment_amount = empShift_dayShiftEntry_Cursor.getDouble(empShift_dayShiftEntry_Cursor.getColumnIndex(DayShiftEntryDao.Properties.Employee_payment_amount.columnName));

                                                        // Get Short On Staff Value
                                                        int totalUserShortOnStaffInDayShiftId = dbGetTotalShortOnStaffUsersForDayShiftId(dayShiftId, scheduleId);
                                                        // The hours come from the day shift row, so everyone
                                                        // on the same day shift gets the same length. Each
                                                        // shift row costs two extra queries: the count of
                                                        // unfilled places and this one.
                                                        double shiftTotalWorkingHours = dbGetTotalShiftWorkingHoursForDayShiftId(dayShiftId, scheduleId);
                                                        // The break is subtracted only when it is above 0
                                                        // and break_is_paid is 0. A paid break leaves the
                                                        // computed hours unchanged.
                                                        if (break_time > 0) {
                                                            // Check if the break_time has paid or not
                                                            if (break_is_paid == 0) {
                                                                // reduce the working hours with the break time hours value; e.g. 30 mins break = 30 / 60 = 0.5 hours
                                                                // if it is 5 hours -30mins break time - then it would be 5 - 0.5 = 4.5 hours for this shift
                                                                shiftTotalWorkingHours -= ((double) break_time / 60);
                                                            }
                                                        }
                                                        totalWorkingHoursUserEmployeeWeekly += shiftTotalWorkingHours;

                                                        // Cost per shift: PER_DAY pays the stored amount
                                                        // whatever the hours, and PER_HOUR multiplies the
                                                        // amount by the hours after any unpaid-break
                                                        // deduction. For example, 12 per hour over 8.0 hours
                                                        // gives 96. Any other payment type leaves the cost
                                                        // at 0.
                                                        double employee_cost = 0;
                                                        PublicEnums.LabourCostType labourCostTypeSelected = PublicEnums.LabourCostType.fromId(employee_payment_frequency);
                                                        switch (labourCostTypeSelected) {
                                                            case PER_DAY:
                                                                employee_cost = employee_payment_amount;
                                                                break;
                                                            case PER_HOUR:
                                                                employee_cost = employee_payment_amount * shiftTotalWorkingHours;
                                                                break;
                                                        }
                                                        // add week day shift
                                                        EmployeeDayShiftEntry<String> employeeDayShiftEntry = new EmployeeDayShiftEntry<>("",
                                                                String.class);
                                                        employeeDayShiftEntry.setWeek_day(week_day);
                                                        employeeDayShiftEntry.setWorking_date(working_date);
                                                        employeeDayShiftEntry.setWorking_date_millis(working_date_millis);
                                                        employeeDayShiftEntry.setStart_time(start_time);
                                                        employeeDayShiftEntry.setEnd_time(end_time);
                                                        employeeDayShiftEntry.setStart_time_split(start_time_split);
                                                        employeeDayShiftEntry.setEnd_time_split(end_time_split);
                                                        employeeDayShiftEntry.setShift_name(shift_name);
                                                        employeeDayShiftEntry.setBreak_time(break_time);
                                                        employeeDayShiftEntry.setBreak_is_paid(break_is_paid == 1);
                                                        employeeDayShiftEntry.setStart_time_ms(start_time_ms);
                                                        employeeDayShiftEntry.setEnd_time_ms(end_time_ms);
                                                        employeeDayShiftEntry.setStart_time_split_ms(start_time_split_ms);
                                                        employeeDayShiftEntry.setEnd_time_split_ms(end_time_split_ms);
                                                        employeeDayShiftEntry.setUser_id(user_id);
                                                        employeeDayShiftEntry.setDayShiftId(dayShiftId);
                                                        employeeDayShiftEntry.setDayShiftEntryId(dayShiftEntryId);
                                                        employeeDayShiftEntry.setUnderStaffNumber(totalUserShortOnStaffInDayShiftId);
                                                        // A shift counts as under-staffed when at least one
                                                        // entry of its day shift has no user; the count
                                                        // itself is kept as well.
                                                        employeeDayShiftEntry.setUnderStaff(totalUserShortOnStaffInDayShiftId > 0);
                                                        employeeDayShiftEntry.setEmployee_payment_frequency(employee_payment_frequency);
                                                        employeeDayShiftEntry.setEmployee_payment_amount(employee_payment_amount);
                                                        employeeDayShiftEntry.setShiftTotalWorkingHours(shiftTotalWorkingHours);
                                                        employeeDayShiftEntry.setEmployee_cost(employee_cost);

                                                        employeeDayShiftEntryList.add(employeeDayShiftEntry);

                                                        // Working hours are added to the day total shift by
                                                        // shift as rows are read, while the day's cost and
                                                        // shift count are added once per day after the list
                                                        // is complete.
                                                        PublicEnums.SQLITE_DAY sqlite_day = PublicEnums.SQLITE_DAY.fromId(i);
                                                        switch (sqlite_day) {
                                                            case SUNDAY:
                                                                sundayTotalWorkingHours += shiftTotalWorkingHours;
                                                                break;
                                                            case MONDAY:
                                                                mondayTotalWorkingHours += shiftTotalWorkingHours;
                                                                break;
                                                            case TUESDAY:
                                                                tuesdayTotalWorkingHours += shiftTotalWorkingHours;
                                                                break;
                                                            case WEDNESDAY:
                                                                wednesdayTotalWorkingHours += shiftTotalWorkingHours;
                                                                break;
                                                            case THURSDAY:
                                                                thursdayTotalWorkingHours += shiftTotalWorkingHours;
                                                                break;
                                                            case FRIDAY:
                                                                fridayTotalWorkingHours += shiftTotalWorkingHours;
                                                                break;
                                                            case SATURDAY:
                                                                saturdayTotalWorkingHours += shiftTotalWorkingHours;
                                                                break;
                                                        }

                                                    } while (empShift_dayShiftEntry_Cursor.moveToNext());
                                                }
                                                // Closing the cursor and recording the day's count
                                                // share one try block, and a failure here makes the
                                                // whole method return null rather than skipping the
                                                // day.
                                                try {
                                                    empShift_dayShiftEntry_Cursor.close();
                                                    int numberOfShifts = employeeDayShiftEntryList.size();
                                                    weekDayShiftsListForEachEmployee.add(numberOfShifts);
                                                } catch (Exception ex) {
                                                    return null;
                                                }

                                                // Sort daily shifts
                                                Collections.sort(employeeDayShiftEntryList, new Comparator<EmployeeDayShiftEntry>() {
                                                    @Override
                                                    public int compare(EmployeeDayShiftEntry o1, EmployeeDayShiftEntry o2) {
                                                        // Sorting by start time in milliseconds puts the
                                                        // earliest shift at index 0. The grid's first row
                                                        // shows that shift, and extra rows show the later
                                                        // ones in order.
                                                        return (Long.compare(o1.getStart_time_ms(), o2.getStart_time_ms()));
                                                    }
                                                });
                                                // The day cost goes through
                                                // getUserTotalDayEmployeeCost, so several PER_DAY
                                                // shifts of one user on one day are charged once,
                                                // while the shift count still counts each of them.
                                                // For example, two PER_DAY shifts at 80 add 80 to
                                                // the day cost and 2 to the day's shifts.
                                                PublicEnums.SQLITE_DAY sqlite_day = PublicEnums.SQLITE_DAY.fromId(i);
                                                switch (sqlite_day) {
                                                    case SUNDAY:
                                                        employeeWeekShiftEntry.setSundayShifts(employeeDayShiftEntryList);
                                                        totalSundayEmployeeCosts += getUserTotalDayEmployeeCost(employeeDayShiftEntryList);
                                                        totalSundayShifts += employeeDayShiftEntryList.size();
                                                        break;
                                                    case MONDAY:
                                                        employeeWeekShiftEntry.setMondayShifts(employeeDayShiftEntryList);
                                                        totalMondayEmployeeCosts += getUserTotalDayEmployeeCost(employeeDayShiftEntryList);
                                                        totalMondayShifts += employeeDayShiftEntryList.size();
                                                        break;
                                                    case TUESDAY:
                                                        employeeWeekShiftEntry.setTuesdayShifts(employeeDayShiftEntryList);
                                                        totalTuesdayEmployeeCosts += getUserTotalDayEmployeeCost(employeeDayShiftEntryList);
                                                        totalTuesdayShifts += employeeDayShiftEntryList.size();
                                                        break;
                                                    case WEDNESDAY:
                                                        employeeWeekShiftEntry.setWednesdayShifts(employeeDayShiftEntryList);
                                                        totalWednesdayEmployeeCosts += getUserTotalDayEmployeeCost(employeeDayShiftEntryList);
                                                        totalWednesdayShifts += employeeDayShiftEntryList.size();
                                                        break;
                                                    case THURSDAY:
                                                        employeeWeekShiftEntry.setThursdayShifts(employeeDayShiftEntryList);
                                                        totalThursdayEmployeeCosts += getUserTotalDayEmployeeCost(employeeDayShiftEntryList);
                                                        totalThursdayShifts += employeeDayShiftEntryList.size();
                                                        break;
                                                    case FRIDAY:
                                                        employeeWeekShiftEntry.setFridayShifts(employeeDayShiftEntryList);
                                                        totalFridayEmployeeCosts += getUserTotalDayEmployeeCost(employeeDayShiftEntryList);
                                                        totalFridayShifts += employeeDayShiftEntryList.size();
                                                        break;
                                                    case SATURDAY:
                                                        employeeWeekShiftEntry.setSaturdayShifts(employeeDayShiftEntryList);
                                                        totalSaturdayEmployeeCosts += getUserTotalDayEmployeeCost(employeeDayShiftEntryList);
                                                        totalSaturdayShifts += employeeDayShiftEntryList.size();
                                                        break;
                                                }
                                            } // add next week shift entries
                                            // The all-staff total accumulates each active user's
                                            // weekly hours across all categories.
                                            allStaffTotalWorkingHours += totalWorkingHoursUserEmployeeWeekly;
                                            // The list holds seven counts here, one per weekday,
                                            // so Collections.max never sees an empty list. A week
                                            // without shifts gives 0.
                                            int maxValue = Collections.max(weekDayShiftsListForEachEmployee);
                                            employeeWeekShiftEntry.setMaxEmployeeRows(maxValue);
                                            employeeWeekShiftEntry.setWeekTotalWorkingHours(totalWorkingHoursUserEmployeeWeekly);
                                            employeeWeekShiftEntries.add(employeeWeekShiftEntry);
                                        } // user is active
                                    } // not null user
                                } // loop for employees in single category
                            } // check for employees in single category
                        } // employees users list in this iteration for a category not empty
                        // The category is put even when no active user was found, so every
                        // category of the source map appears in the result, in the same order.
                        categoryEmployeeWeekShiftEntriesMap.put(key, employeeWeekShiftEntries);
                        // Removes the processed entry from the map built by
                        // dbGetCategoryEmployeesMap for this call; no other code holds that map.
                        itr.remove();
                    } // while iterator.hasNext
                } // there is categories added
            } // map categories is not null

            // The all-days figures are sums of the seven day totals, so the week's labour cost
            // also follows the once-per-day PER_DAY rule.
            double
                    totalScheduleLabourCost =
                    totalSundayEmployeeCosts + totalMondayEmployeeCosts + totalTuesdayEmployeeCosts +
                            totalWednesdayEmployeeCosts + totalThursdayEmployeeCosts + totalFridayEmployeeCosts +
                            totalSaturdayEmployeeCosts;

            long
                    totalAllDaysShifts = totalSundayShifts + totalMondayShifts + totalTuesdayShifts +
                    totalWednesdayShifts + totalThursdayShifts + totalFridayShifts + totalSaturdayShifts;

            double
                    allDaysTotalWorkingHours = sundayTotalWorkingHours + mondayTotalWorkingHours +
                    tuesdayTotalWorkingHours + wednesdayTotalWorkingHours + thursdayTotalWorkingHours +
                    fridayTotalWorkingHours + saturdayTotalWorkingHours;

            // The schedule id is stored on the entry so both builders can fetch projected sales
            // and the short-on-staff state for the same schedule.
            EmployeeScheduleShiftEntry employeeScheduleShiftEntry = new EmployeeScheduleShiftEntry<>("",
                    String.class);
            employeeScheduleShiftEntry.setScheduleId(scheduleId);
            employeeScheduleShiftEntry.setCategoryEmployeeWeekShiftEntriesMap(categoryEmployeeWeekShiftEntriesMap);
            employeeScheduleShiftEntry.setAllStaffTotalWorkingHours(allStaffTotalWorkingHours);
            employeeScheduleShiftEntry.setTotalMondayEmployeeCosts(totalMondayEmployeeCosts);
            employeeScheduleShiftEntry.setTotalTuesdayEmployeeCosts(totalTuesdayEmployeeCosts);
            employeeScheduleShiftEntry.setTotalWednesdayEmployeeCosts(totalWednesdayEmployeeCosts);
            employeeScheduleShiftEntry.setTotalThursdayEmployeeCosts(totalThursdayEmployeeCosts);
            employeeScheduleShiftEntry.setTotalFridayEmployeeCosts(totalFridayEmployeeCosts);
            employeeScheduleShiftEntry.setTotalSaturdayEmployeeCosts(totalSaturdayEmployeeCosts);
            employeeScheduleShiftEntry.setTotalSundayEmployeeCosts(totalSundayEmployeeCosts);
            employeeScheduleShiftEntry.setTotalAllDaysEmployeeCosts(totalScheduleLabourCost);
            employeeScheduleShiftEntry.setTotalMondayShifts(totalMondayShifts);
            employeeScheduleShiftEntry.setTotalTuesdayShifts(totalTuesdayShifts);
            employeeScheduleShiftEntry.setTotalWednesdayShifts(totalWednesdayShifts);
            employeeScheduleShiftEntry.setTotalThursdayShifts(totalThursdayShifts);
            employeeScheduleShiftEntry.setTotalFridayShifts(totalFridayShifts);
            employeeScheduleShiftEntry.setTotalSaturdayShifts(totalSaturdayShifts);
            employeeScheduleShiftEntry.setTotalSundayShifts(totalSundayShifts);
            employeeScheduleShiftEntry.setTotalAllDaysShifts(totalAllDaysShifts);
            employeeScheduleShiftEntry.setMondayTotalWorkingHours(mondayTotalWorkingHours);
            employeeScheduleShiftEntry.setTuesdayTotalWorkingHours(tuesdayTotalWorkingHours);
            employeeScheduleShiftEntry.setWednesdayTotalWorkingHours(wednesdayTotalWorkingHours);
            employeeScheduleShiftEntry.setThursdayTotalWorkingHours(thursdayTotalWorkingHours);
            employeeScheduleShiftEntry.setFridayTotalWorkingHours(fridayTotalWorkingHours);
            employeeScheduleShiftEntry.setSaturdayTotalWorkingHours(saturdayTotalWorkingHours);
            employeeScheduleShiftEntry.setSundayTotalWorkingHours(sundayTotalWorkingHours);
            employeeScheduleShiftEntry.setAllDaysTotalWorkingHours(allDaysTotalWorkingHours);
            return employeeScheduleShiftEntry;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sums a user's shift costs for one day.
     * PER_HOUR shift costs are added up; the first PER_DAY shift adds its cost and ends the sum.
     *
     * @param employeeDayShiftEntryList the user's shifts of the day
     * @return the total employee cost of the day
     */
    protected double getUserTotalDayEmployeeCost(List<EmployeeDayShiftEntry> employeeDayShiftEntryList) {
        // The order of the list matters because of the early return. Shifts of [PER_HOUR 40,
        // PER_DAY 100, PER_HOUR 30] give 140, and the last shift is never added. Payment types
        // other than these two add nothing, and a null or empty list gives 0.
        double dayEmployeeCost = 0;
        if (employeeDayShiftEntryList != null && employeeDayShiftEntryList.size() > 0) {
            for (EmployeeDayShiftEntry employeeDayShiftEntry : employeeDayShiftEntryList) {
                PublicEnums.LabourCostType labourCostType = PublicEnums.LabourCostType.fromId(employeeDayShiftEntry.getEmployee_payment_frequency());
                switch (labourCostType) {
                    case PER_HOUR:
                        dayEmployeeCost += employeeDayShiftEntry.getEmployee_cost();
                        break;
                    case PER_DAY:
                        dayEmployeeCost += employeeDayShiftEntry.getEmployee_cost();
                        return dayEmployeeCost;
                }
            }
        }

        return dayEmployeeCost;
    }

    /**
     * Sums in SQL the hours of every day shift of one user in a schedule, counting both the main
     * part and the split part. The Week_Day IN list accepts every value strftime('%w') can
     * produce, so no weekday is left out. No break time is subtracted. Any failure returns 0.
     */
    private double dbGetWeekTotalWorkingHoursForUserId(Long userId, Long scheduleId) {
        try {
            double weekTotalWorkingHours = 0;
            String sqlRawLite_WeekTotalWorkingHoursForUserId =
                    "SELECT " +
                            " strftime('%Y-%m-%d', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Working_Date" +
                            ", strftime('%w', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Week_Day" +
                            ", " +
                            "SUM(" +
                            " strftime('%H', (D." + DayShiftDao.Properties.End_time_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_ms.columnName + ") / 1000, 'unixepoch')" +
                            " + ((strftime('%M.0', (D." + DayShiftDao.Properties.End_time_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_ms.columnName + ") / 1000, 'unixepoch'))/60)" +
                            " + strftime('%H', (D." + DayShiftDao.Properties.End_time_split_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_split_ms.columnName + ") / 1000, 'unixepoch')" +
                            " + ((strftime('%M.0', (D." + DayShiftDao.Properties.End_time_split_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_split_ms.columnName + ") / 1000, 'unixepoch'))/60)" +
                            " ) AS User_Total_Week_Working_Hours" +

                            " FROM DAY_SHIFT D, DAY_SHIFT_ENTRY E" +
                            " WHERE D." + DayShiftDao.Properties.ScheduleId.columnName + "=?" +
                            " AND Week_Day IN ('0', '1', '2', '3', '4', '5', '6')" +
                            " AND D." + DayShiftDao.Properties.Id.columnName + "=E." + DayShiftEntryDao.Properties.DayShiftId.columnName +
                            " AND E." + DayShiftEntryDao.Properties.UserId.columnName + "=?" +
                            " ORDER BY D." + DayShiftDao.Properties.Working_date.columnName + " ASC";
            // Each part's length is (end_ms - start_ms) / 1000 seconds read as a clock time
            // through 'unixepoch', with no 'localtime' modifier so the time zone does not shift
            // it. %H gives whole hours, and '%M.0' gives minutes as text ending in .0, so dividing
            // by 60 stays a real number. For example, 09:00 to 17:30 is 30600 seconds, read as
            // 08:30, giving 8 + 30.0/60 = 8.5. Only parts shorter than 24 hours are measured in
            // full.
            Cursor cursorTemp = daoSession.getDatabase().rawQuery(sqlRawLite_WeekTotalWorkingHoursForUserId,
                    new String[]{scheduleId + "",
                            userId + ""});
            int count = cursorTemp.getCount();
            // The SUM aggregate produces a single row, so the value is read only when the row
            // count is exactly 1; otherwise the result stays 0.
            if (cursorTemp.moveToFirst() && count == 1) {
                do {
                    weekTotalWorkingHours = cursorTemp.getDouble(cursorTemp.getColumnIndex("User_Total_Week_Working_Hours"));
                } while (cursorTemp.moveToNext());
            }
            cursorTemp.close();
            return weekTotalWorkingHours;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uses the same hour formula, summed over every staffed entry on one weekday of a schedule.
     * Entries whose user id is null or not above 0 are excluded, so unfilled places add no hours.
     * Each staffed entry adds the full shift length, so a shift worked by three people counts
     * three times. It returns 0 on failure or when the row count is not 1.
     */
    private double dbGetDayTotalWorkingHoursForDayId(int dayId, Long scheduleId) {
        try {
            double daysTotalWorkingHours = 0;
            String sqlRawLite_DayTotalWorkingHoursForDayId =
                    "SELECT " +
                            "strftime('%Y-%m-%d', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Working_Date" +
                            ", strftime('%w', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Week_Day" +
                            ", " +
                            "SUM(" +
                            " strftime('%H', (D." + DayShiftDao.Properties.End_time_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_ms.columnName + ") / 1000, 'unixepoch')" +
                            " + ((strftime('%M.0', (D." + DayShiftDao.Properties.End_time_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_ms.columnName + ") / 1000, 'unixepoch'))/60)" +
                            " + strftime('%H', (D." + DayShiftDao.Properties.End_time_split_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_split_ms.columnName + ") / 1000, 'unixepoch')" +
                            " + ((strftime('%M.0', (D." + DayShiftDao.Properties.End_time_split_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_split_ms.columnName + ") / 1000, 'unixepoch'))/60)" +
                            " ) AS Users_Day_Shift_Total_Working_Hours" +

                            " FROM DAY_SHIFT D, DAY_SHIFT_ENTRY E" +
                            " WHERE D." + DayShiftDao.Properties.ScheduleId.columnName + "=?" +
                            " AND Week_Day=?" +
                            " AND D." + DayShiftDao.Properties.Id.columnName + "=E." + DayShiftEntryDao.Properties.DayShiftId.columnName +
                            " AND E." + DayShiftEntryDao.Properties.UserId.columnName + " IS NOT NULL" +
                            " AND E." + DayShiftEntryDao.Properties.UserId.columnName + ">0" +
                            " ORDER BY D." + DayShiftDao.Properties.Working_date.columnName + " ASC";
            Cursor cursorTemp = daoSession.getDatabase().rawQuery(sqlRawLite_DayTotalWorkingHoursForDayId,
                    new String[]{scheduleId + "",
                            dayId + ""});
            int count = cursorTemp.getCount();
            if (cursorTemp.moveToFirst() && count == 1) {
                do {
                    daysTotalWorkingHours = cursorTemp.getDouble(cursorTemp.getColumnIndex("Users_Day_Shift_Total_Working_Hours"));
                } while (cursorTemp.moveToNext());
            }
            cursorTemp.close();
            return daysTotalWorkingHours;
        } catch (Exception e) {
            return 0;
        }
    }

    public List<DayShift> dbGetAllDayShiftsByWorkingDateString(Long scheduleId, Long dayShiftIdToExclude, String working_date_string) {
        List<DayShift> dayShiftList = null;
        try {
            // CalUtils converts the date string to milliseconds, which must equal the stored
            // Working_date exactly, because the query matches on equality.
            long working_date_millis = CalUtils.getTimeMillisFrom_yyyy_MM_dd(working_date_string);

            // When an id is given, that day shift is left out, so callers can list every other
            // shift on the same date.
            if (dayShiftIdToExclude != null) {
                dayShiftList = daoSession.getDayShiftDao().queryBuilder()
                        .where(DayShiftDao.Properties.ScheduleId.eq(scheduleId),
                                DayShiftDao.Properties.Working_date.eq(working_date_millis),
                                DayShiftDao.Properties.Id.notEq(dayShiftIdToExclude))
                        .orderAsc(DayShiftDao.Properties.Schedule_shift_categoryId)
                        .orderAsc(DayShiftDao.Properties.OrderId)
                        .list();
            } else {
                dayShiftList = daoSession.getDayShiftDao().queryBuilder()
                        .where(DayShiftDao.Properties.ScheduleId.eq(scheduleId),
                                DayShiftDao.Properties.Working_date.eq(working_date_millis))
                        .orderAsc(DayShiftDao.Properties.Schedule_shift_categoryId)
                        .orderAsc(DayShiftDao.Properties.OrderId)
                        .list();
            }
        } catch (Exception e) {

        }
        // The final list is built in a fixed order: shifts with category -1 first, then each
        // arranged category's shifts in category OrderId order. Within a group, the query's
        // category-then-OrderId order is kept. A shift whose category is neither -1 nor an
        // arranged category of this schedule is not returned. A query failure gives an empty list.
        List<DayShift> dayShiftListFinal = new ArrayList<>();
        if (dayShiftList != null && dayShiftList.size() > 0) {
            // Add day shifts without category first, then the ones of each arranged category
            for (DayShift dayShift : dayShiftList) {
                if (dayShift.getSchedule_shift_categoryId() == -1) {
                    dayShiftListFinal.add(dayShift);
                }
            }
            // The category order comes from a separate query limited to OrderId 0 and above. Each
            // category scans the whole shift list, so the work grows with categories times shifts.
            List<EntityScheduleShiftCategory> scheduleShiftCategoryList = dbGetAllArrangedEntityScheduleShiftCategories(scheduleId);
            if (scheduleShiftCategoryList != null && scheduleShiftCategoryList.size() > 0) {
                for (EntityScheduleShiftCategory entityScheduleShiftCategory : scheduleShiftCategoryList) {
                    for (DayShift dayShift : dayShiftList) {
                        if (dayShift.getSchedule_shift_categoryId().equals(entityScheduleShiftCategory.getId())) {
                            dayShiftListFinal.add(dayShift);
                        }
                    }
                }
            }
        }
        return dayShiftListFinal;
    }

    /**
     * Returns the day shift only when both the id and the schedule id match; a null id, no match
     * or a lookup failure returns null.
     */
    public DayShift dbGetDayShiftById(Long dayShiftId, Long scheduleId) {
        DayShift dayShift = null;
        if (dayShiftId != null) {
            try {
                dayShift = daoSession.getDayShiftDao().queryBuilder()
                        .where(DayShiftDao.Properties.Id.eq(dayShiftId),
                                DayShiftDao.Properties.ScheduleId.eq(scheduleId))
                        .unique();
            } catch (Exception ignored) {
            }
        }
        return dayShift;
    }

    public synchronized int dbGetDayTotalShortOnStaffUsersForDayId(int dayId, Long scheduleId) {
        try {
            int usersShortOnStaffInDayId = 0;
            String sqlRawLite_DayTotalShortOnStaffForDayId =
                    "" +
                            "SELECT COUNT(*) as Day_Short_On_Staff_Number" +
                            ", strftime('%Y-%m-%d', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Working_Date" +
                            ", strftime('%w', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Week_Day" +
                            " FROM DAY_SHIFT D, DAY_SHIFT_ENTRY E" +
                            " WHERE D." + DayShiftDao.Properties.ScheduleId.columnName + "=?" +
                            " AND Week_Day=?" +
                            " AND D." + DayShiftDao.Properties.Id.columnName + "=E." + DayShiftEntryDao.Properties.DayShiftId.columnName +
                            " AND E." + DayShiftEntryDao.Properties.UserId.columnName + " IS NULL" +
                            " ORDER BY D." + DayShiftDao.Properties.Working_date.columnName + " ASC";
            // Counts the entries without a user on one weekday of a schedule, that is, the
            // unfilled places across all shifts of that day. For example, two shifts on that
            // weekday with one empty place each give 2. COUNT(*) produces one row, read only when
            // the count is 1. Failures return 0.
            Cursor dayShiftsCursor_DayTotalShortOnStaffForDayId = daoSession.getDatabase().rawQuery(sqlRawLite_DayTotalShortOnStaffForDayId,
                    new String[]{scheduleId + "",
                            dayId + ""});
            int count = dayShiftsCursor_DayTotalShortOnStaffForDayId.getCount();
            if (dayShiftsCursor_DayTotalShortOnStaffForDayId.moveToFirst() && count == 1) {
                do {
                    usersShortOnStaffInDayId = dayShiftsCursor_DayTotalShortOnStaffForDayId.getInt(dayShiftsCursor_DayTotalShortOnStaffForDayId.getColumnIndex("Day_Short_On_Staff_Number"));
                } while (dayShiftsCursor_DayTotalShortOnStaffForDayId.moveToNext());
            }
            dayShiftsCursor_DayTotalShortOnStaffForDayId.close();
            return usersShortOnStaffInDayId;
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized int dbGetTotalShortOnStaffUsersForDayShiftId(Long dayShiftEntity_dayShiftId, Long scheduleId) {
        try {
            int totalUsersShortOnStaffInDay = 0;

            String sqlRawLite_DayTotalShortOnStaffUsersForDayShiftId =
                    "" +
                            "SELECT COUNT(*) as Total_Users_Short_On_Staff" +
                            ", strftime('%Y-%m-%d', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Working_Date" +
                            ", strftime('%w', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Week_Day" +
                            " FROM DAY_SHIFT D, DAY_SHIFT_ENTRY E" +
                            " WHERE D." + DayShiftDao.Properties.ScheduleId.columnName + "=?" +
                            " AND E." + DayShiftEntryDao.Properties.DayShiftId.columnName + "=?" +
                            " AND D." + DayShiftDao.Properties.Id.columnName + "=E." + DayShiftEntryDao.Properties.DayShiftId.columnName +
                            " AND E." + DayShiftEntryDao.Properties.UserId.columnName + " IS NULL" +
                            " ORDER BY D." + DayShiftDao.Properties.Working_date.columnName + " ASC";
            // Makes the same count for one day shift: the number of its entries with no user.
            // Callers mark a shift as under-staffed when this is above 0.
            Cursor dayShiftsCursor_DayTotalShortOnStaffUsersForDayShiftId = daoSession.getDatabase().rawQuery(sqlRawLite_DayTotalShortOnStaffUsersForDayShiftId,
                    new String[]{scheduleId + "",
                            dayShiftEntity_dayShiftId + ""});
            int count = dayShiftsCursor_DayTotalShortOnStaffUsersForDayShiftId.getCount();
            if (dayShiftsCursor_DayTotalShortOnStaffUsersForDayShiftId.moveToFirst() && count == 1) {
                do {
                    totalUsersShortOnStaffInDay = dayShiftsCursor_DayTotalShortOnStaffUsersForDayShiftId.getInt(dayShiftsCursor_DayTotalShortOnStaffUsersForDayShiftId.getColumnIndex("Total_Users_Short_On_Staff"));
                } while (dayShiftsCursor_DayTotalShortOnStaffUsersForDayShiftId.moveToNext());
            }

            dayShiftsCursor_DayTotalShortOnStaffUsersForDayShiftId.close();
            return totalUsersShortOnStaffInDay;
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized double dbGetTotalShiftWorkingHoursForDayShiftId(Long dayShiftEntity_dayShiftId, Long scheduleId) {
        try {
            double totalWorkingHours = 0;
            String sqlRawLite_DayTotalWorkingHoursForDayShiftId =
                    "" +
                            "SELECT (" +
                            " strftime('%H', (D." + DayShiftDao.Properties.End_time_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_ms.columnName + ") / 1000, 'unixepoch')" +
                            " + ((strftime('%M.0', (D." + DayShiftDao.Properties.End_time_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_ms.columnName + ") / 1000, 'unixepoch'))/60)" +
                            " +" +
                            " strftime('%H', (D." + DayShiftDao.Properties.End_time_split_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_split_ms.columnName + ") / 1000, 'unixepoch')" +
                            " + ((strftime('%M.0', (D." + DayShiftDao.Properties.End_time_split_ms.columnName + " - D." + DayShiftDao.Properties.Start_time_split_ms.columnName + ") / 1000, 'unixepoch'))/60)" +
                            " ) AS Shift_Total_Working_Hours" +
                            " FROM DAY_SHIFT D" +
                            " WHERE D." + DayShiftDao.Properties.Id.columnName + "=? AND D." + DayShiftDao.Properties.ScheduleId.columnName + "=?";
            // Gives the length in hours of one day shift, main part plus split part, using the
            // same strftime formula as the other hour queries. For example, 09:00 to 13:00 plus
            // 17:00 to 21:30 gives 4 + 4.5 = 8.5. Breaks are not applied here;
            // dbGetAllEmployeesWeeklyShifts subtracts unpaid breaks afterwards. It returns 0 when
            // no row matches or on failure.
            Cursor dayShiftsCursor_DayTotalWorkingHoursForDayShiftId = daoSession.getDatabase().rawQuery(sqlRawLite_DayTotalWorkingHoursForDayShiftId,
                    new String[]{dayShiftEntity_dayShiftId + "",
                            scheduleId + ""});
            int count = dayShiftsCursor_DayTotalWorkingHoursForDayShiftId.getCount();
            if (dayShiftsCursor_DayTotalWorkingHoursForDayShiftId.moveToFirst() && count == 1) {
                do {
                    totalWorkingHours = dayShiftsCursor_DayTotalWorkingHoursForDayShiftId.getDouble(dayShiftsCursor_DayTotalWorkingHoursForDayShiftId.getColumnIndex("Shift_Total_Working_Hours"));
                } while (dayShiftsCursor_DayTotalWorkingHoursForDayShiftId.moveToNext());
            }
            dayShiftsCursor_DayTotalWorkingHoursForDayShiftId.close();
            return totalWorkingHours;
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized boolean dbIsScheduleShortOnStaff(Long scheduleId) {
        try {
            // Returns true when the schedule has at least one day shift entry without a user. The
            // matching entries are loaded as a list and only its size is tested. Failures return
            // false.
            List<DayShiftEntry> dayShiftEntryList = daoSession.getDayShiftEntryDao().queryBuilder()
                    .where(DayShiftEntryDao.Properties.UserId.isNull(),
                            DayShiftEntryDao.Properties.ScheduleId.eq(scheduleId))
                    .list();
            if (dayShiftEntryList != null && dayShiftEntryList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Retrieves duty request state for an employee at a given working date only.
     *
     * @param working_date_String working date as yyyy-MM-dd
     * @param employeeID          employee id
     * @return DutyRequestEntry
     */
    protected DutyRequestEntry dbGetDutyRequestStatusByWorkingDateString(String working_date_String, Long employeeID) {
        // Starts as NOT_FOUND and keeps that type unless exactly one request matches, so no match
        // or several requests on the same date both give NOT_FOUND. Only requests with a positive
        // Added_by qualify. Here a PENDING status maps to the REJECTED type of its request kind,
        // like NONE, IGNORED, CANCELED and CONSIDER; only APPROVED gives an APPROVED type.
        DutyRequestEntry dutyRequestEntry = new DutyRequestEntry<>("", String.class);
        dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.NOT_FOUND);
        try {
            String week_day = null;
            long id, employeeDutyId, backendId, working_date_millis, start_date, return_date;
            String start_date_string = null, return_date_string = null;
            long from_time, until_time;
            String from_time_string = null, until_time_string = null;
            String reason_for_request = null;
            int request_type, status;
            long added_by;
            int positionInAdapter;
            int added_by_manager;
            String sqlRawLite_DutyRequestStatusByWorkingDate =
                    "SELECT *" +
                            ", strftime('%Y-%m-%d', DR." + DutyRequestDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Working_Date_String" +
                            ", strftime('%w', DR." + DutyRequestDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Week_Day" +

                            ", strftime('%H:%M', DR." + DutyRequestDao.Properties.From_time.columnName + " / 1000, 'unixepoch', 'localtime') AS From_Time_String" +
                            ", strftime('%H:%M', DR." + DutyRequestDao.Properties.Until_time.columnName + " / 1000, 'unixepoch', 'localtime') AS Until_Time_String" +

                            ", strftime('%Y-%m-%d', DR." + DutyRequestDao.Properties.Start_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Start_Date_String" +
                            ", strftime('%Y-%m-%d', DR." + DutyRequestDao.Properties.Return_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Return_Date_String" +
                            " FROM DUTY_REQUEST DR" +
                            " WHERE DR." + DutyRequestDao.Properties.EmployeeId.columnName + "=?" +
                            " AND Working_Date_String =?" +
                            " AND DR." + DutyRequestDao.Properties.Added_by.columnName + " IS NOT NULL" +
                            " AND DR." + DutyRequestDao.Properties.Added_by.columnName + " >0" +
                            " ORDER BY DR." + DutyRequestDao.Properties.Working_date.columnName + " ASC";
            // Working_Date_String is the request's working date in local time as yyyy-MM-dd,
            // compared as text with the argument, so the argument must use exactly that form. The
            // other aliases give local HH:MM for the from and until times, and yyyy-MM-dd for the
            // start and return dates.
            Cursor dutyRequestCursor_DutyRequestStatusByWorkingDate = daoSession.getDatabase().rawQuery(sqlRawLite_DutyRequestStatusByWorkingDate,
                    new String[]{employeeID + "",
                            working_date_String + ""});
            int count = dutyRequestCursor_DutyRequestStatusByWorkingDate.getCount();
            if (dutyRequestCursor_DutyRequestStatusByWorkingDate.moveToFirst() && count == 1) {
                do {
                    // Overwrites the parameter with the matched row's date string, which equals
                    // the argument because the query matched on it.
                    working_date_String = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Working_Date_String"));
                    week_day = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Week_Day"));

                    from_time_string = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("From_Time_String"));
                    until_time_string = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Until_Time_String"));

                    start_date_string = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Start_Date_String"));
                    return_date_string = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Return_Date_String"));

                    id = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Id.columnName));
                    employeeDutyId = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.EmployeeDutyId.columnName));
                    backendId = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.BackendId.columnName));
                    working_date_millis = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Working_date.columnName));
                    start_date = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Start_date.columnName));
                    return_date = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Return_date.columnName));

                    from_time = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.From_time.columnName));
                    until_time = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Until_time.columnName));

                    reason_for_request = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Reason_for_request.columnName));
                    request_type = dutyRequestCursor_DutyRequestStatusByWorkingDate.getInt(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Request_type.columnName));
                    status = dutyRequestCursor_DutyRequestStatusByWorkingDate.getInt(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Status.columnName));
                    added_by = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Added_by.columnName));
                    added_by_manager = dutyRequestCursor_DutyRequestStatusByWorkingDate.getInt(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Added_by_manager.columnName));
                    positionInAdapter = dutyRequestCursor_DutyRequestStatusByWorkingDate.getInt(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.PositionInAdapter.columnName));

                    // Enums parsing
                    PublicEnums.WORK_REQUESTS_TYPES workRequestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(request_type);
                    PublicEnums.WORK_REQUEST_STATUS workRequestStatus = PublicEnums.WORK_REQUEST_STATUS.fromId(status);

                    dutyRequestEntry.setWorking_date_string(working_date_String);
                    dutyRequestEntry.setWeek_day(week_day);

                    dutyRequestEntry.setFrom_time_string(from_time_string);
                    dutyRequestEntry.setUntil_time_string(until_time_string);

                    dutyRequestEntry.setStart_date_string(start_date_string);
                    dutyRequestEntry.setReturn_date_string(return_date_string);

                    dutyRequestEntry.setId(id);
                    dutyRequestEntry.setEmployeeDutyId(employeeDutyId);
                    dutyRequestEntry.setBackendId(backendId);
                    dutyRequestEntry.setWorking_date_millis(working_date_millis);
                    dutyRequestEntry.setStart_date(start_date);
                    dutyRequestEntry.setReturn_date(return_date);
                    dutyRequestEntry.setFrom_time(from_time);
                    dutyRequestEntry.setUntil_time(until_time);

                    dutyRequestEntry.setReason_for_request(reason_for_request);
                    dutyRequestEntry.setRequest_type(request_type);
                    dutyRequestEntry.setStatus(status);
                    dutyRequestEntry.setAdded_by(added_by);
                    dutyRequestEntry.setAdded_by_manager(added_by_manager);
                    dutyRequestEntry.setPositionInAdapter(positionInAdapter);
                    // The request kind and the status together choose the display type. A request
                    // kind outside these five leaves the type at NOT_FOUND while all the other
                    // fields are still filled.
                    switch (workRequestType) {
                        case OFFDUTY: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case PENDING:
                                case CANCELED:
                                case CONSIDER:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_DAY_OFF);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_DAY_OFF);
                                    break;
                            }
                        }
                        break;
                        case AUTOMATIC_OFFDUTY: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case PENDING:
                                case CONSIDER:
                                case CANCELED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_AUTOMATIC_DAY_OFF);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_AUTOMATIC_DAY_OFF);
                                    break;
                            }
                        }
                        break;
                        case ANNUAL_LEAVE: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case PENDING:
                                case CANCELED:
                                case CONSIDER:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_ANNUAL_LEAVE);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_ANNUAL_LEAVE);
                                    break;
                            }
                        }
                        break;
                        case PART_TIME: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case PENDING:
                                case CANCELED:
                                case CONSIDER:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_PART_TIME);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_PART_TIME);
                                    break;
                            }
                        }
                        break;
                        case AUTOMATIC_PART_TIME: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case PENDING:
                                case CANCELED:
                                case CONSIDER:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_AUTOMATIC_PART_TIME);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_AUTOMATIC_PART_TIME);
                                    break;
                            }
                        }
                        break;
                    }
                } while (dutyRequestCursor_DutyRequestStatusByWorkingDate.moveToNext());
            }

            // Any exception skips to the empty catch, and the entry is returned with whatever was
            // set before it, which is at least the NOT_FOUND type.
            dutyRequestCursor_DutyRequestStatusByWorkingDate.close();
        } catch (Exception e) {

        }
        return dutyRequestEntry;
    }

    /**
     * Runs the same query and copies the same fields as dbGetDutyRequestStatusByWorkingDateString.
     * The difference is the status mapping: PENDING gives the PENDING type of each request kind.
     * The grid builder uses this method for every day-off and shift cell, and
     * ScheduleUtils.hasPendingDutyRequestType then checks the result.
     */
    protected DutyRequestEntry dbGetDutyRequestStatusByWorkingDateStringV2(String working_date_String, Long employeeID) {
        DutyRequestEntry dutyRequestEntry = new DutyRequestEntry<>("", String.class);
        dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.NOT_FOUND);
        try {
            String week_day = null;
            long id, employeeDutyId, backendId, working_date_millis, start_date, return_date;
            String start_date_string = null, return_date_string = null;
            long from_time, until_time;
            String from_time_string = null, until_time_string = null;
            String reason_for_request = null;
            int request_type, status;
            long added_by;
            int positionInAdapter;
            int added_by_manager;
            String sqlRawLite_DutyRequestStatusByWorkingDate =
                    "SELECT *" +
                            ", strftime('%Y-%m-%d', DR." + DutyRequestDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Working_Date_String" +
                            ", strftime('%w', DR." + DutyRequestDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Week_Day" +

                            ", strftime('%H:%M', DR." + DutyRequestDao.Properties.From_time.columnName + " / 1000, 'unixepoch', 'localtime') AS From_Time_String" +
                            ", strftime('%H:%M', DR." + DutyRequestDao.Properties.Until_time.columnName + " / 1000, 'unixepoch', 'localtime') AS Until_Time_String" +

                            ", strftime('%Y-%m-%d', DR." + DutyRequestDao.Properties.Start_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Start_Date_String" +
                            ", strftime('%Y-%m-%d', DR." + DutyRequestDao.Properties.Return_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Return_Date_String" +
                            " FROM DUTY_REQUEST DR" +
                            " WHERE DR." + DutyRequestDao.Properties.EmployeeId.columnName + "=?" +
                            " AND Working_Date_String =?" +
                            " AND DR." + DutyRequestDao.Properties.Added_by.columnName + " IS NOT NULL" +
                            " AND DR." + DutyRequestDao.Properties.Added_by.columnName + " >0" +
                            " ORDER BY DR." + DutyRequestDao.Properties.Working_date.columnName + " ASC";
            Cursor dutyRequestCursor_DutyRequestStatusByWorkingDate = daoSession.getDatabase().rawQuery(sqlRawLite_DutyRequestStatusByWorkingDate,
                    new String[]{employeeID + "",
                            working_date_String + ""});
            int count = dutyRequestCursor_DutyRequestStatusByWorkingDate.getCount();
            // Fields are read only when exactly one request matches the employee and date; zero or
            // several matches keep NOT_FOUND.
            if (dutyRequestCursor_DutyRequestStatusByWorkingDate.moveToFirst() && count == 1) {
                do {
                    working_date_String = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Working_Date_String"));
                    week_day = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Week_Day"));

                    from_time_string = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("From_Time_String"));
                    until_time_string = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Until_Time_String"));

                    start_date_string = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Start_Date_String"));
                    return_date_string = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex("Return_Date_String"));

                    id = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Id.columnName));
                    employeeDutyId = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.EmployeeDutyId.columnName));
                    backendId = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.BackendId.columnName));
                    working_date_millis = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Working_date.columnName));
                    start_date = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Start_date.columnName));
                    return_date = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Return_date.columnName));

                    from_time = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.From_time.columnName));
                    until_time = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Until_time.columnName));

                    reason_for_request = dutyRequestCursor_DutyRequestStatusByWorkingDate.getString(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Reason_for_request.columnName));
                    request_type = dutyRequestCursor_DutyRequestStatusByWorkingDate.getInt(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Request_type.columnName));
                    status = dutyRequestCursor_DutyRequestStatusByWorkingDate.getInt(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Status.columnName));
                    added_by = dutyRequestCursor_DutyRequestStatusByWorkingDate.getLong(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Added_by.columnName));
                    added_by_manager = dutyRequestCursor_DutyRequestStatusByWorkingDate.getInt(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.Added_by_manager.columnName));
                    positionInAdapter = dutyRequestCursor_DutyRequestStatusByWorkingDate.getInt(dutyRequestCursor_DutyRequestStatusByWorkingDate.getColumnIndex(DutyRequestDao.Properties.PositionInAdapter.columnName));

                    // Enums parsing
                    PublicEnums.WORK_REQUESTS_TYPES workRequestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(request_type);
                    PublicEnums.WORK_REQUEST_STATUS workRequestStatus = PublicEnums.WORK_REQUEST_STATUS.fromId(status);

                    dutyRequestEntry.setWorking_date_string(working_date_String);
                    dutyRequestEntry.setWeek_day(week_day);

                    dutyRequestEntry.setFrom_time_string(from_time_string);
                    dutyRequestEntry.setUntil_time_string(until_time_string);

                    dutyRequestEntry.setStart_date_string(start_date_string);
                    dutyRequestEntry.setReturn_date_string(return_date_string);

                    dutyRequestEntry.setId(id);
                    dutyRequestEntry.setEmployeeDutyId(employeeDutyId);
                    dutyRequestEntry.setBackendId(backendId);
                    dutyRequestEntry.setWorking_date_millis(working_date_millis);
                    dutyRequestEntry.setStart_date(start_date);
                    dutyRequestEntry.setReturn_date(return_date);
                    dutyRequestEntry.setFrom_time(from_time);
                    dutyRequestEntry.setUntil_time(until_time);

                    dutyRequestEntry.setReason_for_request(reason_for_request);
                    dutyRequestEntry.setRequest_type(request_type);
                    dutyRequestEntry.setStatus(status);
                    dutyRequestEntry.setAdded_by(added_by);
                    dutyRequestEntry.setAdded_by_manager(added_by_manager);
                    dutyRequestEntry.setPositionInAdapter(positionInAdapter);
                    // Each request kind splits three ways: APPROVED; PENDING; and the remaining
                    // statuses NONE, IGNORED, CANCELED and CONSIDER, which share the REJECTED
                    // type.
                    switch (workRequestType) {
                        case OFFDUTY: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case CANCELED:
                                case CONSIDER:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_DAY_OFF);
                                    break;
                                case PENDING:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.PENDING_DAY_OFF);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_DAY_OFF);
                                    break;
                            }
                        }
                        break;
                        case AUTOMATIC_OFFDUTY: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case CANCELED:
                                case CONSIDER:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_AUTOMATIC_DAY_OFF);
                                    break;
                                case PENDING:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.PENDING_AUTOMATIC_DAY_OFF);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_AUTOMATIC_DAY_OFF);
                                    break;
                            }
                        }
                        break;
                        case ANNUAL_LEAVE: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case CANCELED:
                                case CONSIDER:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_ANNUAL_LEAVE);
                                    break;
                                case PENDING:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.PENDING_ANNUAL_LEAVE);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_ANNUAL_LEAVE);
                                    break;
                            }
                        }
                        break;
                        case PART_TIME: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case CANCELED:
                                case CONSIDER:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_PART_TIME);
                                    break;
                                case PENDING:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.PENDING_PART_TIME);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_PART_TIME);
                                    break;
                            }
                        }
                        break;
                        case AUTOMATIC_PART_TIME: {
                            switch (workRequestStatus) {
                                case NONE:
                                case IGNORED:
                                case CANCELED:
                                case CONSIDER:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.REJECTED_AUTOMATIC_PART_TIME);
                                    break;
                                case PENDING:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.PENDING_AUTOMATIC_PART_TIME);
                                    break;
                                case APPROVED:
                                    dutyRequestEntry.setDutyRequestType(DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_AUTOMATIC_PART_TIME);
                                    break;
                            }
                        }
                        break;
                    }
                } while (dutyRequestCursor_DutyRequestStatusByWorkingDate.moveToNext());
            }

            dutyRequestCursor_DutyRequestStatusByWorkingDate.close();
        } catch (Exception e) {

        }
        return dutyRequestEntry;
    }

    /**
     * Builds the category-to-users map that sets the row order of the grid. Key -1, holding users
     * whose category is -1, comes first, followed by each employee category in OrderId order.
     * Users are listed by OrderId and include inactive ones, which dbGetAllEmployeesWeeklyShifts
     * filters out. A failed helper query yields an empty list for its key.
     */
    protected synchronized LinkedHashMap<Long, List<User>> dbGetCategoryEmployeesMap() {
        LinkedHashMap<Long, List<User>> categoryEmployees = new LinkedHashMap<>();
        // Add without categories
        categoryEmployees.put((long) -1, dbGetAllEmployeesInCategoryIDOrderByOrderId((long) -1));
        // Add with categories
        List<EntityEmployeeCategory> entityEmployeeCategoryList = dbGetAllEntityEmployeeCategoriesOrderByOrderId();
        // A null or empty category list leaves only the -1 key, so the map always has at least one
        // entry.
        if (entityEmployeeCategoryList != null && entityEmployeeCategoryList.size() > 0) {
            for (EntityEmployeeCategory entityEmployeeCategory : entityEmployeeCategoryList) {
                categoryEmployees.put(entityEmployeeCategory.getId(),
                        dbGetAllEmployeesInCategoryIDOrderByOrderId(entityEmployeeCategory.getId()));
            }
        }
        return categoryEmployees;
    }

    /**
     * Returns an empty list instead of null on failure, so a failed query reads as no categories.
     */
    public synchronized List<EntityEmployeeCategory> dbGetAllEntityEmployeeCategoriesOrderByOrderId() {
        try {
            return daoSession.getEntityEmployeeCategoryDao().queryBuilder()
                    .orderAsc(EntityEmployeeCategoryDao.Properties.OrderId)
                    .list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns null when no category matches or on failure. A non-unique match also ends in null,
     * because greenDAO's unique() throws in that case.
     */
    public synchronized EntityEmployeeCategory dbGetEntityEmployeeCategoryById(Long categoryId) {
        try {
            return daoSession.getEntityEmployeeCategoryDao().queryBuilder()
                    .where(EntityEmployeeCategoryDao.Properties.Id.eq(categoryId))
                    .unique();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lists every user of a category by OrderId without filtering on active state; -1 selects the
     * users without a category.
     */
    public synchronized List<User> dbGetAllEmployeesInCategoryIDOrderByOrderId(Long categoryId) {
        try {
            return daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.CategoryId.eq(categoryId))
                    .orderAsc(UserDao.Properties.OrderId)
                    .list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public synchronized List<EmployeeDayShiftEntry> dbGetAllWorkingShiftsForUserIdInDay(PublicEnums.SQLITE_DAY sqlite_day,
                                                                                        Long userId,
                                                                                        String date,
                                                                                        String endDateSelected) {
        try {
            // The day id must be the strftime('%w') value of the day, 0 for Sunday to 6 for
            // Saturday, because it is compared with the Week_Day alias as text.
            int dayId = sqlite_day.getId();
            Long scheduleId = Schedule.getScheduleIdByStartEndDates(date, endDateSelected);
            List<EmployeeDayShiftEntry> employeeDayShiftEntryList = new ArrayList<>();
            String sqlRawLite_dayShifts_Entry_Employee_HoursUntil =
                    "SELECT *" +
                            ", strftime('%Y-%m-%d', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Working_Date" +
                            ", strftime('%w', D." + DayShiftDao.Properties.Working_date.columnName + " / 1000, 'unixepoch', 'localtime') AS Week_Day" +
                            " FROM DAY_SHIFT D, DAY_SHIFT_ENTRY E" +
                            " WHERE D." + DayShiftDao.Properties.ScheduleId.columnName + "=?" +
                            " AND Week_Day=?" +
                            " AND D." + DayShiftDao.Properties.Id.columnName + "=E." + DayShiftEntryDao.Properties.DayShiftId.columnName +
                            " AND E." + DayShiftEntryDao.Properties.UserId.columnName + "=?" +
                            " ORDER BY D." + DayShiftDao.Properties.Working_date.columnName + " ASC";

            // Uses the same join and weekday match as dbGetAllEmployeesWeeklyShifts, ordered by
            // working date. Unlike that method, it computes no hours, cost or payment fields and
            // does not sort by start time.
            Cursor cursor = daoSession.getDatabase().rawQuery(sqlRawLite_dayShifts_Entry_Employee_HoursUntil,
                    new String[]{scheduleId + "", dayId + "", userId + ""});
            int count = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    String week_day = cursor.getString(cursor.getColumnIndex("Week_Day"));
                    String working_date = cursor.getString(cursor.getColumnIndex("Working_Date"));
                    long working_date_millis = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.Working_date.columnName));
                    String start_time = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.Start_time.columnName));
                    String end_time = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.End_time.columnName));
                    String start_time_split = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.Start_time_split.columnName));
                    String end_time_split = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.End_time_split.columnName));
                    String shift_name = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.Shift_name.columnName));
                    int break_time = cursor.getInt(cursor.getColumnIndex(DayShiftDao.Properties.Break_time.columnName));
                    int break_is_paid = cursor.getInt(cursor.getColumnIndex(DayShiftDao.Properties.Break_is_paid.columnName));
                    long start_time_ms = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.Start_time_ms.columnName));
                    long end_time_ms = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.End_time_ms.columnName));
                    long start_time_split_ms = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.Start_time_split_ms.columnName));
                    long end_time_split_ms = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.End_time_split_ms.columnName));
                    long user_id = cursor.getLong(cursor.getColumnIndex(DayShiftEntryDao.Properties.UserId.columnName));
                    long dayShiftId = cursor.getLong(cursor.getColumnIndex(DayShiftEntryDao.Properties.DayShiftId.columnName));
                    long dayShiftEntryId = cursor.getLong(cursor.getColumnIndex(DayShiftEntryDao.Properties.Id.columnName));

                    // Get Short On Staff Value
                    int totalUserShortOnStaffInDayShiftId = dbGetTotalShortOnStaffUsersForDayShiftId(dayShiftId, scheduleId);

                    // add week day shift
                    EmployeeDayShiftEntry<String> employeeDayShiftEntry = new EmployeeDayShiftEntry<>("",
                            String.class);
                    employeeDayShiftEntry.setWeek_day(week_day);
                    employeeDayShiftEntry.setWorking_date(working_date);
                    employeeDayShiftEntry.setWorking_date_millis(working_date_millis);
                    employeeDayShiftEntry.setStart_time(start_time);
                    employeeDayShiftEntry.setEnd_time(end_time);
                    employeeDayShiftEntry.setStart_time_split(start_time_split);
                    employeeDayShiftEntry.setEnd_time_split(end_time_split);
                    employeeDayShiftEntry.setShift_name(shift_name);
                    employeeDayShiftEntry.setBreak_time(break_time);
                    employeeDayShiftEntry.setBreak_is_paid(break_is_paid == 1);
                    employeeDayShiftEntry.setStart_time_ms(start_time_ms);
                    employeeDayShiftEntry.setEnd_time_ms(end_time_ms);
                    employeeDayShiftEntry.setStart_time_split_ms(start_time_split_ms);
                    employeeDayShiftEntry.setEnd_time_split_ms(end_time_split_ms);
                    employeeDayShiftEntry.setUser_id(user_id);
                    employeeDayShiftEntry.setDayShiftId(dayShiftId);
                    employeeDayShiftEntry.setDayShiftEntryId(dayShiftEntryId);
                    // Each returned shift carries its count of unfilled places and an
                    // under-staffed flag that is set when the count is above 0.
                    employeeDayShiftEntry.setUnderStaffNumber(totalUserShortOnStaffInDayShiftId);
                    employeeDayShiftEntry.setUnderStaff(totalUserShortOnStaffInDayShiftId > 0);

                    employeeDayShiftEntryList.add(employeeDayShiftEntry);
                } while (cursor.moveToNext());
            }
            // On any failure the catch returns a new empty list, so callers never receive null
            // from this method.
            cursor.close();
            int count2 = employeeDayShiftEntryList.size();
            return employeeDayShiftEntryList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the schedule shift categories of one schedule with OrderId 0 or above, in ascending
     * order. On failure this method returns null rather than an empty list, and
     * dbGetAllDayShiftsByWorkingDateString checks for that.
     */
    public synchronized List<EntityScheduleShiftCategory> dbGetAllArrangedEntityScheduleShiftCategories(Long scheduleId) {
        try {
            return daoSession.getEntityScheduleShiftCategoryDao().queryBuilder()
                    .where(EntityScheduleShiftCategoryDao.Properties.OrderId.ge(0),
                            EntityScheduleShiftCategoryDao.Properties.ScheduleId.eq(scheduleId))
                    .orderAsc(EntityScheduleShiftCategoryDao.Properties.OrderId)
                    .list();
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Employee Weekly Shift - End
     **/
}
