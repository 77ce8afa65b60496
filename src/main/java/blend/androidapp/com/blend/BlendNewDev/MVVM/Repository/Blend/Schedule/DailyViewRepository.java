/*
 * Builds the rows of a one-day schedule screen from the local greenDAO database and delivers them
 * to observers through LiveData. dbGetDailyViewDataForDate is the entry point: it schedules an
 * asynchronous callable, and that callable calls dbGetAllEmployeesDailyShifts. That method queries
 * each active employee's shifts on the date's weekday within the week's schedule, and adds up
 * hours, shift counts and costs as it goes. The callable then flattens the per-category result
 * into a list of category header rows and employee rows, and sortedBy reorders that list by the
 * chosen sort type. The finished DailyViewDataEntry is posted as a success or error Resource, with
 * projected sales and the labour cost target taken from LabourCostsRepository.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.Schedule;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.JsonUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomPopupWindow.DailyViewSortPopupWindow;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView.DailyViewDataEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView.DailyViewEmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView.DailyViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView.DailyViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView.EmployeeDailyShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeView.EmployeeDayShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.DayOffViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry.ShiftViewTypeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.LabourCostsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.DayShiftDao;
import net.obdanor.template.database.DayShiftEntryDao;
import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.User;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

/**
 * Kept as one shared instance. The only fields are the logger tag, the instance itself and the API
 * interface, so each build keeps its working data in local variables.
 */
public class DailyViewRepository extends BaseScheduleRepository {

    //Logger
    private static final String TAG = "DailyViewRepository";
    //Storage
    private static DailyViewRepository INSTANCE = null;
    private final APIInterfaceBlend apiInterfaceBlend;

    /**
     * Double-checked creation. The first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both saw null from each building one.
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore what they pass.
     */
    public static DailyViewRepository getInstance(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        if (INSTANCE == null) {
            synchronized (DailyViewRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DailyViewRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private DailyViewRepository(Application application, SharedPrefs sharedPrefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
        super(application, sharedPrefs, daoSession, apiInterfaceBlend);
        this.apiInterfaceBlend = apiInterfaceBlend;
    }

    /**
     * Loads the daily view data for the given date from the database, sorted by the given type.
     */
    public LiveData<Resource<BlendResponse>> dbGetDailyViewDataForDate(String dateString, DailyViewSortPopupWindow.DailyViewSortType dailyViewSortType) {
        // No sources are added to this mediator; it only holds the values set and posted below.
        MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
        // Loading is set synchronously before the query is scheduled, so an observer that attaches
        // right away sees a loading state first. Because setValue is used here, this method must
        // be called on the main thread, as LiveData requires.
        result.setValue(Resource.loading(new BlendResponse<>(), Resource.DataSource.DATABASE));

        try {
            dbGetAsyncDailyViewDataForDate(dateString, dailyViewSortType, new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
                    // The callable below returns either a built DailyViewDataEntry or null, so a
                    // non-null result can be cast directly.
                    Object object = asyncOperation.getResult();
                    if (object != null) {
                        DailyViewDataEntry dailyViewDataEntry = (DailyViewDataEntry) object;
                        // Code 1L marks success. postValue is used because this listener can run
                        // on a background thread, and postValue hands the value over to the main
                        // thread.
                        result.postValue(Resource.success(new BlendResponse<>(dailyViewDataEntry, 1L, "DB Data Retrieved Success"), Resource.DataSource.DATABASE));
                    } else {
                        // A null result covers every failure inside the callable, because it
                        // catches all exceptions and returns null. The cause is lost, and only a
                        // generic error with code 0L reaches the observer.
                        result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
                    }
                }
            });
        } catch (Exception e) {
            // This catch sees only exceptions raised while scheduling the operation. Failures
            // during the query arrive through the listener as a null result instead. It runs on
            // the calling thread, so it can use setValue directly.
            result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0L, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));
        }

        return result;
    }

    /**
     * synchronized makes concurrent callers on the shared instance enter this method one at a
     * time. The listener above casts the operation's result to DailyViewDataEntry, so the
     * callable's return value is exactly what it receives.
     */
    private synchronized void dbGetAsyncDailyViewDataForDate(final String dateString, final DailyViewSortPopupWindow.DailyViewSortType dailyViewSortType, AsyncOperationListener asyncOperationListener) {
        dbAsyncCallInTx(asyncOperationListener, new Callable<DailyViewDataEntry>() {
            @Override
            public DailyViewDataEntry call() {
                /**************************************
                 GET DATA
                 **************************************/
                try {
                    DailyViewDataEntry dailyViewDataEntry = new DailyViewDataEntry();
                    // The entry's date is the caller's raw string, while the day-off and shift
                    // rows below use sameDate_yyyy_MM_dd, which is re-formatted from the parsed
                    // Calendar.
                    dailyViewDataEntry.setDate_yyyy_MM_dd(dateString);

                    List<DailyViewTypeEntry> dailyViewTypeEntryList = new ArrayList<>();

                    // Returns null if anything inside it throws. The totals block below is then
                    // skipped, and the result carries only the date, the currency and an empty row
                    // list rather than an error.
                    DailyViewEntry dailyViewEntry = dbGetAllEmployeesDailyShifts(dateString);
                    final String currency = JsonUtils.getInstance().getMyBarCurrencySymbol(application);

                    dailyViewDataEntry.setCurrency(currency);

                    Calendar selectedDate = CalendarUtils.getCalendarForStartDate(dateString);
                    String sameDate_yyyy_MM_dd = CalUtils.getFullDayFormat(selectedDate);
                    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which is the form
                    // dbGetTotalProjectedSalesForDayOfWeek switches on.
                    int currentlySelectedDayOfWeek = selectedDate.get(Calendar.DAY_OF_WEEK);

                    if (dailyViewEntry != null) {
                        Long scheduleId = dailyViewEntry.getScheduleId();
                        double totalDayWorkingHours = dailyViewEntry.getTotalDayWorkingHours();
                        long totalDayShifts = dailyViewEntry.getTotalDayShifts();
                        double totalDayEmployeeCosts = dailyViewEntry.getTotalDayEmployeeCosts();
                        // Projected sales are looked up by weekday within the same schedule that
                        // the shift totals came from.
                        double totalDayProjectedSales = dbGetTotalProjectedSalesForDayOfWeek(currentlySelectedDayOfWeek, scheduleId);

                        // The cast to int drops any fractional part of the target, so for example
                        // 25.9 is stored as 25.
                        int labourCostsTarget = (int) LabourCostsRepository.dbGetScheduleProjectedSalesLabourCostTarget(scheduleId);
                        LinkedHashMap<Long, List<EmployeeDailyShiftEntry>> categoryEmployeeDayShiftEntryLinkedHashMap = dailyViewEntry.getCategoryEmployeeDayShiftEntriesMap();

                        dailyViewDataEntry.setScheduleId(scheduleId);
                        dailyViewDataEntry.setTotalDayWorkingHours(totalDayWorkingHours);
                        dailyViewDataEntry.setTotalDayShifts(totalDayShifts);
                        dailyViewDataEntry.setTotalDayEmployeeCosts(totalDayEmployeeCosts);
                        dailyViewDataEntry.setTotalDayProjectedSales(totalDayProjectedSales);
                        dailyViewDataEntry.setLabourCostTarget(labourCostsTarget);

                        // The map's insertion order, inherited from dbGetCategoryEmployeesMap,
                        // fixes the order of the category sections in the unsorted list.
                        if (categoryEmployeeDayShiftEntryLinkedHashMap != null && categoryEmployeeDayShiftEntryLinkedHashMap.size() > 0) {
                            Iterator<Map.Entry<Long, List<EmployeeDailyShiftEntry>>> employeeDailyShiftMapIterator = categoryEmployeeDayShiftEntryLinkedHashMap.entrySet().iterator();
                            while (employeeDailyShiftMapIterator.hasNext()) {
                                Map.Entry<Long, List<EmployeeDailyShiftEntry>> employeeDailyShiftEntryPair = employeeDailyShiftMapIterator.next();
                                Long categoryId = employeeDailyShiftEntryPair.getKey();
                                List<EmployeeDailyShiftEntry> employeeDailyShiftEntryList = employeeDailyShiftEntryPair.getValue();
                                // A null or -1 category id produces no header row, but its
                                // employees are still added below, directly after the previous
                                // section. A header is added even when the category has no active
                                // employees, because dbGetAllEmployeesDailyShifts puts every
                                // category into the map.
                                if (categoryId != null && categoryId != -1L) {
                                    EntityEmployeeCategory entityEmployeeCategory = dbGetEntityEmployeeCategoryById(categoryId);
                                    dailyViewTypeEntryList.add(new DailyViewTypeEntry(entityEmployeeCategory, EntityEmployeeCategory.class, DailyViewTypeEntry.DailyViewType.CATEGORY));
                                }

                                if (employeeDailyShiftEntryList != null && employeeDailyShiftEntryList.size() > 0) {
                                    for (EmployeeDailyShiftEntry employeeDailyShiftEntry : employeeDailyShiftEntryList) {
                                        if (employeeDailyShiftEntry != null) {
                                            User user = employeeDailyShiftEntry.getUser();
                                            // A missing user or id falls back to 0L, so the
                                            // duty-request lookups and the day-off details still
                                            // receive a value.
                                            long userId = (user != null && user.getId() != null) ? user.getId() : 0L;

                                            List<EmployeeDayShiftEntry> employeeDayShiftEntryList = employeeDailyShiftEntry.getDayShifts();

                                            DailyViewEmployeeEntry dailyViewEmployeeEntry = new DailyViewEmployeeEntry();
                                            dailyViewEmployeeEntry.setUser(employeeDailyShiftEntry.getUser());
                                            dailyViewEmployeeEntry.setDayTotalWorkingHours(employeeDailyShiftEntry.getDayTotalWorkingHours());
                                            dailyViewEmployeeEntry.setMaxWorkingHours(employeeDailyShiftEntry.getMaxWorkingHours());

                                            // Day-off details are built for every employee because
                                            // they also carry the duty-request status. Only an
                                            // employee with an empty shift list gets the day-off
                                            // message.
                                            DayOffViewTypeEntry employeeDayOffDetails = new DayOffViewTypeEntry();
                                            employeeDayOffDetails.setDate_yyyy_MM_dd(sameDate_yyyy_MM_dd);
                                            employeeDayOffDetails.setUser_id(userId);
                                            employeeDayOffDetails.setDutyRequestEntry(dbGetDutyRequestStatusByWorkingDateStringV2(sameDate_yyyy_MM_dd, userId));

                                            if (employeeDayShiftEntryList != null) {
                                                // An empty list means the query found no shift for
                                                // this employee on that weekday. Such employees get
                                                // no shift list here, and sortedBy handles them
                                                // through its fallback key.
                                                if (employeeDayShiftEntryList.size() == 0) {
                                                    employeeDayOffDetails.setDay_off_message(application.getString(R.string.day_off));
                                                    dailyViewEmployeeEntry.setEmployeeDayOffDetails(employeeDayOffDetails);
                                                } else {
                                                    //--------------------------------------------------------------------------------------
                                                    // SHIFTS FOR EMPLOYEE
                                                    //--------------------------------------------------------------------------------------
                                                    List<ShiftViewTypeEntry> employeeShiftsForEmployee = new ArrayList<>();
                                                    // Shifts arrive sorted by start_time_ms, so the
                                                    // first one becomes index 0 of
                                                    // employeeShiftsForEmployee. That makes index 0 the
                                                    // employee's earliest main shift, and sortedBy reads
                                                    // its start offset from there.
                                                    for (EmployeeDayShiftEntry employeeDayShiftEntry : employeeDayShiftEntryList) {
                                                        //------------------------------------------------------------------------------------------
                                                        // ADD MAIN SHIFT
                                                        //------------------------------------------------------------------------------------------
                                                        ShiftViewTypeEntry mainShiftViewTypeEntry = createShiftViewTypeEntry(employeeDayShiftEntry, sameDate_yyyy_MM_dd, userId, currency);
                                                        // The main row always comes first, ahead of its own
                                                        // split row, so index 0 of the list is never a split
                                                        // row.
                                                        mainShiftViewTypeEntry.setSplitShiftView(false);
                                                        employeeShiftsForEmployee.add(mainShiftViewTypeEntry);

                                                        //------------------------------------------------------------------------------------------
                                                        // ADD SPLIT SHIFT
                                                        //------------------------------------------------------------------------------------------
                                                        if (employeeDayShiftEntry.getStart_time_split_ms() != 0L &&
                                                                employeeDayShiftEntry.getEnd_time_split_ms() != 0L &&
                                                                !TextUtils.isEmpty(employeeDayShiftEntry.getStart_time_split()) &&
                                                                !TextUtils.isEmpty(employeeDayShiftEntry.getEnd_time_split())) {
                                                            // A split row is built only when both split times
                                                            // are non-zero in ms and both split strings are
                                                            // non-empty. It is a second row made from the same
                                                            // shift, with the split flag set. Both rows get the
                                                            // same startTimeXDps, because
                                                            // createShiftViewTypeEntry computes it from the main
                                                            // start and end times.
                                                            ShiftViewTypeEntry splitShiftViewTypeEntry = createShiftViewTypeEntry(employeeDayShiftEntry, sameDate_yyyy_MM_dd, userId, currency);
                                                            splitShiftViewTypeEntry.setSplitShiftView(true);
                                                            employeeShiftsForEmployee.add(splitShiftViewTypeEntry);
                                                        }
                                                    }
                                                    dailyViewEmployeeEntry.setEmployeeShifts(employeeShiftsForEmployee);
                                                    //--------------------------------------------------------------------------------------
                                                    // SHIFTS FOR EMPLOYEE
                                                    //--------------------------------------------------------------------------------------
                                                    dailyViewEmployeeEntry.setEmployeeDayOffDetails(employeeDayOffDetails);
                                                }
                                            }

                                            // Each employee produces exactly one EMPLOYEE row,
                                            // whether they have shifts or not.
                                            dailyViewTypeEntryList.add(new DailyViewTypeEntry(dailyViewEmployeeEntry, DailyViewEmployeeEntry.class, DailyViewTypeEntry.DailyViewType.EMPLOYEE));
                                        }
                                    }
                                }

                                // Each entry is removed through the iterator once its rows are
                                // built. This is allowed while iterating, and it leaves the
                                // DailyViewEntry's map empty when the loop ends.
                                employeeDailyShiftMapIterator.remove();
                            }
                        }
                    }

                    // The rows are stored on the entry before sorting, because sortedBy reads them
                    // back from the entry and replaces them with a reordered list.
                    dailyViewDataEntry.setDailyViewTypeEntryList(dailyViewTypeEntryList);
                    return sortedBy(dailyViewDataEntry, dailyViewSortType);
                } catch (Exception e) {
                    // Any exception becomes null, which the listener reports as a failed database
                    // read.
                    return null;
                }
            }
        });
    }

    /**
     * Replaces the entry's row list with a reordered one and returns the same object.
     * BY_START_TIME produces a flat list of employees with no headers. BY_DIVIDERS_AND_START_TIME
     * keeps the category sections and orders the employees inside each one. Any other sort type
     * returns the entry with the list as built.
     */
    private DailyViewDataEntry sortedBy(DailyViewDataEntry dailyViewDataEntry, DailyViewSortPopupWindow.DailyViewSortType dailyViewSortType) {
        switch (dailyViewSortType) {
            case BY_START_TIME: {
                // A null entry gives null for both sort types; for the other types the argument is
                // returned unchanged, even when it is null.
                if (dailyViewDataEntry == null) return null;

                List<DailyViewTypeEntry> dailyViewTypeEntryList = dailyViewDataEntry.getDailyViewTypeEntryList();
                List<DailyViewTypeEntry> dailyViewTypeEntryListSortedByStartTime = new ArrayList<>();

                if (dailyViewTypeEntryList != null && dailyViewTypeEntryList.size() > 0) {
                    // Collects only employee entries, in their original order, before they are
                    // sorted as one list.
                    List<DailyViewEmployeeEntry> employeeEntryList = new ArrayList<>();
                    //--------------------------------------------------------------------------------
                    // LOOP THROUGH LIST
                    //--------------------------------------------------------------------------------
                    for (int k = 0; k < dailyViewTypeEntryList.size(); k++) {
                        DailyViewTypeEntry dailyViewTypeEntry = dailyViewTypeEntryList.get(k);

                        // Category rows are dropped entirely in this mode, so the output has no
                        // section headers.
                        switch (dailyViewTypeEntry.getDailyViewType()) {
                            case CATEGORY:
                                break;
                            case EMPLOYEE: {
                                DailyViewEmployeeEntry employeeEntry = (DailyViewEmployeeEntry) dailyViewTypeEntry.getData();
                                List<ShiftViewTypeEntry> shiftViewTypeEntryList = employeeEntry.getEmployeeShifts();
                                if (shiftViewTypeEntryList != null && shiftViewTypeEntryList.size() > 0) {
                                    // Index 0 is the earliest main shift, because the shifts were
                                    // sorted by start_time_ms when they were built. Its horizontal
                                    // start offset in dp becomes the sort key and is stored on the
                                    // employee entry.
                                    ShiftViewTypeEntry shiftViewTypeEntry = shiftViewTypeEntryList.get(0);
                                    employeeEntry.setFirstShiftStartTimeXDps(shiftViewTypeEntry.getStartTimeXDps());
                                } else {
                                    // 1800 is the key for employees with no shift rows, which
                                    // places them after any employee whose first shift starts at a
                                    // smaller offset.
                                    employeeEntry.setFirstShiftStartTimeXDps(1800);
                                }
                                employeeEntryList.add(employeeEntry);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    //--------------------------------------------------------------------------------
                    // SORT AND SET IN NEW LIST
                    //--------------------------------------------------------------------------------
                    //Collections Sort ascending
                    Collections.sort(employeeEntryList, new Comparator<DailyViewEmployeeEntry>() {
                        @Override
                        public int compare(DailyViewEmployeeEntry lhs, DailyViewEmployeeEntry rhs) {
                            // Collections.sort is stable, so employees with equal keys keep their
                            // order from the unsorted list, which follows category order. For
                            // example, keys 300, 100 (A), 1800, 100 (B) sort to 100 (A), 100 (B),
                            // 300, 1800.
                            return Long.compare(lhs.getFirstShiftStartTimeXDps(), rhs.getFirstShiftStartTimeXDps());
                        }
                    });

                    if (employeeEntryList.size() > 0) {
                        for (DailyViewEmployeeEntry dailyViewEmployeeEntry : employeeEntryList) {
                            // Each sorted employee is wrapped in a new EMPLOYEE row rather than
                            // reusing the original row objects.
                            dailyViewTypeEntryListSortedByStartTime.add(new DailyViewTypeEntry(dailyViewEmployeeEntry, DailyViewEmployeeEntry.class, DailyViewTypeEntry.DailyViewType.EMPLOYEE));
                        }
                    }
                }
                // An entry whose row list was null or empty ends up with an empty list, not null.
                dailyViewDataEntry.setDailyViewTypeEntryList(dailyViewTypeEntryListSortedByStartTime);
                return dailyViewDataEntry;
            }
            case BY_DIVIDERS_AND_START_TIME: {
                if (dailyViewDataEntry == null) return null;

                List<DailyViewTypeEntry> dailyViewTypeEntryList = dailyViewDataEntry.getDailyViewTypeEntryList();
                List<DailyViewTypeEntry> dailyViewTypeEntryListSortedByStartTime = new ArrayList<>();
                // Maps a category id to that section's employees, in section order. The key -1
                // holds employees that appear before any header.
                LinkedHashMap<Long, List<DailyViewEmployeeEntry>> employeeEntryDividerMap = new LinkedHashMap<>();

                if (dailyViewTypeEntryList != null && dailyViewTypeEntryList.size() > 0) {
                    // This starting list is never put in the map; employee rows reach the map only
                    // through a bucket opened by a header or by the first-row case below.
                    List<DailyViewEmployeeEntry> employeeEntryListForDivider = new ArrayList<>();
                    //--------------------------------------------------------------------------------
                    // LOOP THROUGH LIST
                    //--------------------------------------------------------------------------------
                    for (int k = 0; k < dailyViewTypeEntryList.size(); k++) {
                        DailyViewTypeEntry dailyViewTypeEntry = dailyViewTypeEntryList.get(k);

                        switch (dailyViewTypeEntry.getDailyViewType()) {
                            case CATEGORY: {
                                // A header opens a new bucket, and each following employee row is
                                // added to it until the next header arrives.
                                employeeEntryListForDivider = new ArrayList<>();

                                EntityEmployeeCategory entityEmployeeCategory = (EntityEmployeeCategory) dailyViewTypeEntry.getData();
                                // The header's category id becomes the bucket key, and the header
                                // row itself is rebuilt from that id when the output is written.
                                Long dividerId = entityEmployeeCategory.getId();
                                employeeEntryDividerMap.put(dividerId, employeeEntryListForDivider);
                                break;
                            }
                            case EMPLOYEE: {
                                // Only when the very first row is an employee does a -1 bucket
                                // open. Without it, those employees would be added to the starting
                                // list, which never enters the map, so they would be missing from
                                // the output.
                                if (k == 0) {
                                    employeeEntryListForDivider = new ArrayList<>();
                                    Long dividerId = -1L;
                                    employeeEntryDividerMap.put(dividerId, employeeEntryListForDivider);
                                }

                                DailyViewEmployeeEntry employeeEntry = (DailyViewEmployeeEntry) dailyViewTypeEntry.getData();
                                List<ShiftViewTypeEntry> shiftViewTypeEntryList = employeeEntry.getEmployeeShifts();
                                if (shiftViewTypeEntryList != null && shiftViewTypeEntryList.size() > 0) {
                                    ShiftViewTypeEntry shiftViewTypeEntry = shiftViewTypeEntryList.get(0);
                                    // The same key as in BY_START_TIME: the start offset of the
                                    // earliest main shift, or 1800 when there is none.
                                    employeeEntry.setFirstShiftStartTimeXDps(shiftViewTypeEntry.getStartTimeXDps());
                                } else {
                                    employeeEntry.setFirstShiftStartTimeXDps(1800);
                                }
                                // Buckets hold references to the same employee entries, so the key
                                // set above travels with them.
                                employeeEntryListForDivider.add(employeeEntry);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    //--------------------------------------------------------------------------------
                    // LOOP THROUGH LINKED MAP AND SET IN NEW LIST
                    //--------------------------------------------------------------------------------
                    Iterator<Map.Entry<Long, List<DailyViewEmployeeEntry>>> employeeDailyShiftMapIterator = employeeEntryDividerMap.entrySet().iterator();
                    // Sections are written in the order their headers first appeared in the input.
                    while (employeeDailyShiftMapIterator.hasNext()) {
                        Map.Entry<Long, List<DailyViewEmployeeEntry>> dividersEntry = employeeDailyShiftMapIterator.next();
                        Long dividerId = dividersEntry.getKey();
                        List<DailyViewEmployeeEntry> dailyViewEmployeeEntries = dividersEntry.getValue();

                        //Collections Sort ascending
                        Collections.sort(dailyViewEmployeeEntries, new Comparator<DailyViewEmployeeEntry>() {
                            @Override
                            public int compare(DailyViewEmployeeEntry lhs, DailyViewEmployeeEntry rhs) {
                                // Sorting is done within each bucket only, so employees never move
                                // between sections; ties keep their input order because the sort
                                // is stable.
                                return Long.compare(lhs.getFirstShiftStartTimeXDps(), rhs.getFirstShiftStartTimeXDps());
                            }
                        });

                        //Add sorted to list
                        if (dividerId != null && dividerId != -1L) {
                            // Header rows are rebuilt by looking the category up again by id, and
                            // the -1 bucket gets no header. Example: [Cat A, Emp1 (300), Emp2
                            // (100), Cat B, Emp3 (1800)] becomes [Cat A, Emp2, Emp1, Cat B, Emp3].
                            EntityEmployeeCategory entityEmployeeCategory = dbGetEntityEmployeeCategoryById(dividerId);
                            dailyViewTypeEntryListSortedByStartTime.add(new DailyViewTypeEntry(entityEmployeeCategory, EntityEmployeeCategory.class, DailyViewTypeEntry.DailyViewType.CATEGORY));
                        }
                        // A section with no employees still gets its header row from the step
                        // above.
                        if (dailyViewEmployeeEntries != null && dailyViewEmployeeEntries.size() > 0) {
                            for (DailyViewEmployeeEntry dailyViewEmployeeEntry : dailyViewEmployeeEntries) {
                                dailyViewTypeEntryListSortedByStartTime.add(new DailyViewTypeEntry(dailyViewEmployeeEntry, DailyViewEmployeeEntry.class, DailyViewTypeEntry.DailyViewType.EMPLOYEE));
                            }
                        }
                        // Removing through the iterator is allowed while iterating, and it empties
                        // the local map as each section is written out.
                        employeeDailyShiftMapIterator.remove(); //avoids a ConcurrentModificationException
                    }
                }
                // This case has no break, so control falls into default, which only breaks; the
                // entry is then returned below.
                dailyViewDataEntry.setDailyViewTypeEntryList(dailyViewTypeEntryListSortedByStartTime);
            }
            default:
                break;
        }
        // Reached by BY_DIVIDERS_AND_START_TIME and by every sort type without its own case.
        return dailyViewDataEntry;
    }

    /**
     * Copies one EmployeeDayShiftEntry into a new ShiftViewTypeEntry row for the daily view.
     * Labour costs and projected sales are always shown, and the row carries the given currency
     * and the re-formatted date. The caller builds both the main row and any split row through
     * here, then sets the split flag itself.
     */
    private ShiftViewTypeEntry createShiftViewTypeEntry(EmployeeDayShiftEntry employeeDayShiftEntry, String sameDate_yyyy_MM_dd, long userId, final String currency) {
        ShiftViewTypeEntry shiftViewTypeEntry = new ShiftViewTypeEntry();
        shiftViewTypeEntry.setShowLabourCostsAndProjectedSales(true);
        shiftViewTypeEntry.setCurrency(currency);
        shiftViewTypeEntry.setDate_yyyy_MM_dd(sameDate_yyyy_MM_dd);
        // The duty-request status is looked up again for each shift, using the same date and user
        // as the employee's day-off details.
        shiftViewTypeEntry.setDutyRequestEntry(dbGetDutyRequestStatusByWorkingDateStringV2(sameDate_yyyy_MM_dd, userId));
        shiftViewTypeEntry.setWeek_day(employeeDayShiftEntry.getWeek_day());
        shiftViewTypeEntry.setWorking_date(employeeDayShiftEntry.getWorking_date());
        shiftViewTypeEntry.setWorking_date_millis(employeeDayShiftEntry.getWorking_date_millis());
        shiftViewTypeEntry.setStart_time(employeeDayShiftEntry.getStart_time());
        shiftViewTypeEntry.setEnd_time(employeeDayShiftEntry.getEnd_time());
        shiftViewTypeEntry.setStart_time_split(employeeDayShiftEntry.getStart_time_split());
        shiftViewTypeEntry.setEnd_time_split(employeeDayShiftEntry.getEnd_time_split());
        shiftViewTypeEntry.setShift_name(employeeDayShiftEntry.getShift_name());
        shiftViewTypeEntry.setBreak_time(employeeDayShiftEntry.getBreak_time());
        // The break-paid flag arrives here already converted to a boolean by
        // dbGetAllEmployeesDailyShifts.
        shiftViewTypeEntry.setBreak_is_paid(employeeDayShiftEntry.isBreak_is_paid());
        shiftViewTypeEntry.setStart_time_ms(employeeDayShiftEntry.getStart_time_ms());
        shiftViewTypeEntry.setEnd_time_ms(employeeDayShiftEntry.getEnd_time_ms());
        shiftViewTypeEntry.setStart_time_split_ms(employeeDayShiftEntry.getStart_time_split_ms());
        shiftViewTypeEntry.setEnd_time_split_ms(employeeDayShiftEntry.getEnd_time_split_ms());
        shiftViewTypeEntry.setUser_id(employeeDayShiftEntry.getUser_id());
        shiftViewTypeEntry.setDayShiftId(employeeDayShiftEntry.getDayShiftId());
        shiftViewTypeEntry.setDayShiftEntryId(employeeDayShiftEntry.getDayShiftEntryId());
        shiftViewTypeEntry.setUnderStaffNumber(employeeDayShiftEntry.getUnderStaffNumber());
        shiftViewTypeEntry.setUnderStaff(employeeDayShiftEntry.isUnderStaff());
        shiftViewTypeEntry.setEmployee_payment_frequency(employeeDayShiftEntry.getEmployee_payment_frequency());
        shiftViewTypeEntry.setEmployee_payment_amount(employeeDayShiftEntry.getEmployee_payment_amount());
        shiftViewTypeEntry.setShiftTotalWorkingHours(employeeDayShiftEntry.getShiftTotalWorkingHours());
        shiftViewTypeEntry.setEmployee_cost(employeeDayShiftEntry.getEmployee_cost());

        // Start and end strings pass through Util.getEmptyOrWithValueString before the offset is
        // computed, and only the main shift times are used, never the split times.
        String startTime = Util.getEmptyOrWithValueString(employeeDayShiftEntry.getStart_time());
        String endTime = Util.getEmptyOrWithValueString(employeeDayShiftEntry.getEnd_time());
        // TimeUtils returns both a start offset and a duration in dp; only the start offset is
        // kept, and sortedBy later reads it as the sort key.
        shiftViewTypeEntry.setStartTimeXDps(TimeUtils.getDailyViewStartXDpsAndDurationDps(application, startTime, endTime).getStartTimeXDps());
        return shiftViewTypeEntry;
    }

    /**
     * For the given date, finds the schedule whose start and end dates match the week containing
     * it. It then queries each active employee's shifts on that weekday and gathers them per
     * category. Day totals for working hours, shift count and employee cost are built up while
     * iterating. Any exception returns null instead of a partial result.
     */
    private DailyViewEntry dbGetAllEmployeesDailyShifts(String dateString) {
        try {
            //Get all employees categories and their respective employees
            Calendar mySelectedDate = CalendarUtils.getCalendarForStartDate(dateString);
            // The selected date in milliseconds is used only to find the dates of the week that
            // contains it.
            long mySelectedDateInMillis = mySelectedDate.getTimeInMillis();
            // sqDay must follow SQLite's strftime('%w') numbering, 0 for Sunday to 6 for Saturday,
            // because the query compares it against that value.
            int sqDay = CalendarUtils.getSQLITEDayFromCalendar(mySelectedDate).getId();
            WeekDates weekDates = CalendarUtils.getWeekDatesForWorkingDate(mySelectedDateInMillis);
            // The schedule id is then bound into every employee's query, so only shifts from this
            // week's schedule are returned.
            Long scheduleId = Schedule.getScheduleIdByStartEndDates(weekDates.getStartDate_yyyy_MM_dd(), weekDates.getEndDate_yyyy_MM_dd());

            double totalDayEmployeeCosts = 0;
            long totalDayShifts = 0;
            double totalDayWorkingHours = 0;

            // Maps category id to users. Every category is copied into the result map below, even
            // one without active employees, so its section still appears in the rows.
            LinkedHashMap<Long, List<User>> employees = dbGetCategoryEmployeesMap();
            LinkedHashMap<Long, List<EmployeeDailyShiftEntry>> categoryEmployeeDayShiftEntryLinkedHashMap = new LinkedHashMap<>();
            if (employees != null && employees.size() > 0) {
                Iterator<Map.Entry<Long, List<User>>> itr = employees.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry<Long, List<User>> entry = itr.next();
                    Long categoryId = entry.getKey();
                    List<User> employeesFrom = entry.getValue();

                    // A fresh list for each category, filled only with active employees that have
                    // an id.
                    List<EmployeeDailyShiftEntry> currentEmployeeDailyShiftEntryList = new ArrayList<>();
                    if (employeesFrom != null && employeesFrom.size() > 0) {
                        Long employeeId = 0L;
                        for (User employee : employeesFrom) {
                            // Inactive users and users without an id are skipped, so they get no
                            // row at all.
                            if (employee != null && employee.getId() != null && employee.getActive()) {
                                employeeId = employee.getId();
                                // The generic arguments passed to the constructor play no part in
                                // the values set here.
                                EmployeeDailyShiftEntry employeeDailyShiftEntry = new EmployeeDailyShiftEntry<>("", String.class);
                                employeeDailyShiftEntry.setUser(employee);
                                employeeDailyShiftEntry.setMaxWorkingHours(employee.getMax_working_hours());

                                //Get current employee shift for selected date
                                //Query the database using a raw SQL statement
                                String sqlString = "SELECT * , strftime('%Y-%m-%d', D."
                                        + DayShiftDao.Properties.Working_date.columnName
                                        + " / 1000, 'unixepoch', 'localtime') AS Working_Date, strftime('%w', D."
                                        + DayShiftDao.Properties.Working_date.columnName
                                        + " / 1000, 'unixepoch', 'localtime') AS Week_Day FROM DAY_SHIFT D, DAY_SHIFT_ENTRY E WHERE D."
                                        + DayShiftDao.Properties.ScheduleId.columnName + "=? AND Week_Day=? AND D."
                                        + DayShiftDao.Properties.Id.columnName + "=E."
                                        + DayShiftEntryDao.Properties.DayShiftId.columnName + " AND E."
                                        + DayShiftEntryDao.Properties.UserId.columnName + "=? ORDER BY D."
                                        + DayShiftDao.Properties.Working_date.columnName + " ASC";

                                // Working_date holds epoch milliseconds. Dividing by 1000 gives
                                // seconds for 'unixepoch', 'localtime' converts to device time,
                                // and '%w' yields the weekday, which must equal sqDay. Within the
                                // schedule, the query returns each DAY_SHIFT on that weekday
                                // joined to this user's DAY_SHIFT_ENTRY rows, earliest date first.
                                // The three values are passed as bind arguments.
                                Cursor cursor = daoSession.getDatabase().rawQuery(sqlString, new String[]{String.valueOf(scheduleId), String.valueOf(sqDay), String.valueOf(employeeId)});
                                cursor.getCount();
                                List<EmployeeDayShiftEntry> currentEmployeeEmployeeDayShiftsList = new ArrayList<>();
                                double employeeTotalForTheDay = 0;
                                // moveToFirst returns false for an empty result, leaving the list
                                // empty, so the employee later gets the day-off row.
                                if (cursor.moveToFirst()) {
                                    do {
                                        //----------------------------------------------------------------------------------------------------
                                        //DAY SHIFT DATA
                                        //----------------------------------------------------------------------------------------------------
                                        String week_day;
                                        String working_date;
                                        long working_date_millis;
                                        String start_time;
                                        String start_time_split;
                                        String end_time;
                                        String end_time_split;
                                        String shift_name;
                                        int break_time;
                                        int break_is_paid;
                                        long start_time_ms;
                                        long startTimeMillisSplit;
                                        long end_time_ms;
                                        long endTimeMillisSplit;

                                        //----------------------------------------------------------------------------------------------------
                                        //DAY SHIFT ENTRY DATA
                                        //----------------------------------------------------------------------------------------------------
                                        long user_id;
                                        long dayShiftId;
                                        long dayShiftEntryId;

                                        int employee_payment_frequency;
                                        double employee_payment_amount;
                                        double employee_cost;


                                        //GET CURSOR VALUES
                                        week_day = cursor.getString(cursor.getColumnIndex("Week_Day"));
                                        working_date = cursor.getString(cursor.getColumnIndex("Working_Date"));
                                        working_date_millis = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.Working_date.columnName));
                                        start_time = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.Start_time.columnName));
                                        end_time = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.End_time.columnName));
                                        start_time_split = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.Start_time_split.columnName));
                                        end_time_split = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.End_time_split.columnName));
                                        shift_name = cursor.getString(cursor.getColumnIndex(DayShiftDao.Properties.Shift_name.columnName));
                                        break_time = cursor.getInt(cursor.getColumnIndex(DayShiftDao.Properties.Break_time.columnName));
                                        break_is_paid = cursor.getInt(cursor.getColumnIndex(DayShiftDao.Properties.Break_is_paid.columnName));
                                        start_time_ms = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.Start_time_ms.columnName));
                                        end_time_ms = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.End_time_ms.columnName));
                                        startTimeMillisSplit = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.Start_time_split_ms.columnName));
                                        endTimeMillisSplit = cursor.getLong(cursor.getColumnIndex(DayShiftDao.Properties.End_time_split_ms.columnName));
                                        user_id = cursor.getLong(cursor.getColumnIndex(DayShiftEntryDao.Properties.UserId.columnName));
                                        dayShiftId = cursor.getLong(cursor.getColumnIndex(DayShiftEntryDao.Properties.DayShiftId.columnName));
                                        dayShiftEntryId = cursor.getLong(cursor.getColumnIndex(DayShiftEntryDao.Properties.Id.columnName));
                                        employee_payment_frequency = cursor.getInt(cursor.getColumnIndex(DayShiftEntryDao.Properties.Employee_payment_frequency.columnName));
                                        employee_payment_amount = cursor.getDouble(cursor.getColumnIndex(DayShiftEntryDao.Properties.Employee_payment_amount.columnName));

                                        //Get the total understaffed users
                                        int underStaffNumber = dbGetTotalShortOnStaffUsersForDayShiftId(dayShiftId, scheduleId);

                                        //Get The Total Working Hours
                                        double shiftTotalWorkingHours = dbGetTotalShiftWorkingHoursForDayShiftId(dayShiftId, scheduleId);

                                        // An unpaid break is given in minutes and subtracted as
                                        // hours. For example, 8.0 h with a 30-minute unpaid break
                                        // gives 8.0 − 30/60 = 7.5 h, while a paid break leaves 8.0
                                        // h.
                                        if (break_time > 0 && break_is_paid == 0) {
                                            shiftTotalWorkingHours -= (((double) break_time) / 60);
                                        }

                                        // This per-employee total is reset for each employee and
                                        // holds the hours after any break deduction.
                                        employeeTotalForTheDay += shiftTotalWorkingHours;
                                        // PER_HOUR multiplies hours by the rate, so 7.5 h at 12
                                        // gives 90. PER_DAY takes the amount as is, whatever the
                                        // hours. Any other frequency costs 0.
                                        switch (PublicEnums.LabourCostType.fromId(employee_payment_frequency)) {
                                            case PER_HOUR: {
                                                employee_cost = shiftTotalWorkingHours * employee_payment_amount;
                                                break;
                                            }
                                            case PER_DAY: {
                                                employee_cost = employee_payment_amount;
                                                break;
                                            }
                                            default:
                                                employee_cost = 0.00;
                                        }

                                        EmployeeDayShiftEntry employeeDayShiftEntry = new EmployeeDayShiftEntry<>("", String.class);
                                        employeeDayShiftEntry.setWeek_day(week_day);
                                        employeeDayShiftEntry.setWorking_date(working_date);
                                        employeeDayShiftEntry.setWorking_date_millis(working_date_millis);
                                        employeeDayShiftEntry.setStart_time(start_time);
                                        employeeDayShiftEntry.setEnd_time(end_time);
                                        employeeDayShiftEntry.setStart_time_split(start_time_split);
                                        employeeDayShiftEntry.setEnd_time_split(end_time_split);
                                        employeeDayShiftEntry.setShift_name(shift_name);
                                        employeeDayShiftEntry.setBreak_time(break_time);
                                        // Only the stored value 1 counts as a paid break; any
                                        // other value is treated as unpaid.
                                        employeeDayShiftEntry.setBreak_is_paid(break_is_paid == 1);
                                        employeeDayShiftEntry.setStart_time_ms(start_time_ms);
                                        employeeDayShiftEntry.setEnd_time_ms(end_time_ms);
                                        employeeDayShiftEntry.setStart_time_split_ms(startTimeMillisSplit);
                                        employeeDayShiftEntry.setEnd_time_split_ms(endTimeMillisSplit);
                                        employeeDayShiftEntry.setUser_id(user_id);
                                        employeeDayShiftEntry.setDayShiftId(dayShiftId);
                                        employeeDayShiftEntry.setDayShiftEntryId(dayShiftEntryId);
                                        employeeDayShiftEntry.setUnderStaffNumber(underStaffNumber);
                                        employeeDayShiftEntry.setUnderStaff(underStaffNumber > 0);
                                        employeeDayShiftEntry.setEmployee_payment_frequency(employee_payment_frequency);
                                        employeeDayShiftEntry.setEmployee_payment_amount(employee_payment_amount);

                                        employeeDayShiftEntry.setShiftTotalWorkingHours(shiftTotalWorkingHours);
                                        employeeDayShiftEntry.setEmployee_cost(employee_cost);

                                        // Each result row is one shift, and its hours are also
                                        // added to the day total across all employees.
                                        currentEmployeeEmployeeDayShiftsList.add(employeeDayShiftEntry);
                                        totalDayWorkingHours += shiftTotalWorkingHours;
                                    } while (cursor.moveToNext());
                                }
                                // The cursor is closed after the last row is read, before the list
                                // is sorted and summed.
                                cursor.close();

                                //Sort cursor by ASC ms
                                Collections.sort(currentEmployeeEmployeeDayShiftsList, new Comparator<EmployeeDayShiftEntry>() {
                                    @Override
                                    public int compare(EmployeeDayShiftEntry employeeDayShiftEntry, EmployeeDayShiftEntry otherEmployeeDayShiftEntry) {
                                        // The query orders by date only, so this sort by start
                                        // time in ms is what makes the first shift the earliest.
                                        // The daily view and sortedBy rely on that order.
                                        return Long.compare(employeeDayShiftEntry.getStart_time_ms(), otherEmployeeDayShiftEntry.getStart_time_ms());
                                    }
                                });

                                employeeDailyShiftEntry.setDayShifts(currentEmployeeEmployeeDayShiftsList);

                                //Get the user total day employee cost
                                double employeeDayEmployeeCost = getUserTotalDayEmployeeCost(currentEmployeeEmployeeDayShiftsList);
                                // The employee's day cost comes from the base helper applied to
                                // these shifts, and it is added to the total for the whole day.
                                totalDayEmployeeCosts += employeeDayEmployeeCost;
                                // Counts one per shift from the query; split rows, which are
                                // created later, are not counted separately.
                                totalDayShifts += currentEmployeeEmployeeDayShiftsList.size();

                                // This is the employee's own total after break deductions, kept
                                // apart from the day total across all employees.
                                employeeDailyShiftEntry.setDayTotalWorkingHours(employeeTotalForTheDay);
                                currentEmployeeDailyShiftEntryList.add(employeeDailyShiftEntry);
                            }
                        }
                    }

                    //Add to main list no matter what
                    categoryEmployeeDayShiftEntryLinkedHashMap.put(categoryId, currentEmployeeDailyShiftEntryList);

                    //avoids a ConcurrentModificationException
                    itr.remove();
                }
            }

            // The totals stay at zero when there are no categories or no active employees; the
            // schedule id is still set.
            DailyViewEntry dailyViewEntry = new DailyViewEntry<>("", String.class);
            dailyViewEntry.setScheduleId(scheduleId);
            dailyViewEntry.setCategoryEmployeeDayShiftEntriesMap(categoryEmployeeDayShiftEntryLinkedHashMap);
            dailyViewEntry.setTotalDayEmployeeCosts(totalDayEmployeeCosts);
            dailyViewEntry.setTotalDayShifts(totalDayShifts);
            dailyViewEntry.setTotalDayWorkingHours(totalDayWorkingHours);
            return dailyViewEntry;
        } catch (Exception e) {
            // Any failure, including in the query, discards the partial totals and returns null.
            return null;
        }
    }

    /**
     * Converts a Calendar.DAY_OF_WEEK value into the matching PublicEnums.DAY and returns that
     * day's projected sales amount for the schedule.
     */
    private double dbGetTotalProjectedSalesForDayOfWeek(int currentlySelectedDayOfWeek, Long scheduleId) {
        double totalDayProjectedSales = 0.00;
        switch (currentlySelectedDayOfWeek) {
            case Calendar.SUNDAY: {
                //SUNDAY
                totalDayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.SUNDAY, scheduleId);
                break;
            }
            case Calendar.MONDAY: {
                //MONDAY
                totalDayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.MONDAY, scheduleId);
                break;
            }
            case Calendar.TUESDAY: {
                //TUESDAY
                totalDayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.TUESDAY, scheduleId);
                break;
            }
            case Calendar.WEDNESDAY: {
                //WEDNESDAY
                totalDayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.WEDNESDAY, scheduleId);
                break;
            }
            case Calendar.THURSDAY: {
                //THURSDAY
                totalDayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.THURSDAY, scheduleId);
                break;
            }
            case Calendar.FRIDAY: {
                //FRIDAY
                totalDayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.FRIDAY, scheduleId);
                break;
            }
            case Calendar.SATURDAY: {
                //SATURDAY
                totalDayProjectedSales = LabourCostsRepository.dbGetScheduleProjectedSalesAmountForDay(PublicEnums.DAY.SATURDAY, scheduleId);
                break;
            }
        }
        // Every Calendar.DAY_OF_WEEK value from 1 to 7 has a case; any other value leaves the
        // result at 0.00.
        return totalDayProjectedSales;
    }
}
