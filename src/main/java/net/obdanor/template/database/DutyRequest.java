/*
 * Models one employee's request for one day of a week and maps it between API JSON, the local
 * database and a week grid. The weekly parse builds seven placeholder rows per user, each with an
 * id made from the week start, the employee id and the day index. It then fills or replaces those
 * placeholders from the API entries and writes them all in one transaction. Single requests go
 * through parseAndSave, which also copies annual-leave details to every stored row with the same
 * backend id. The shared static formatters are used for parsing only under the class lock.
 */
package net.obdanor.template.database;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CalUtils;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.common.PublicEnums;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own parser for single JSON objects and stores what it parses instead of returning
 * it.
 */
public class DutyRequest implements CocoonAsyncParser.ListParser<DutyRequest> {
    /**
     * Shared by all instances: getDate parses with it inside a block locked on DutyRequest.class,
     * and getUniqueWeekStartDateId formats with it to build numeric day ids.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Used only in getTime, which is static synchronized and so holds the same class lock as the
     * parse in getDate.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Composite local key from getLongId: the digits of the week start id, then the employee id,
     * then the day index.
     */
    private Long id;
    private Long employeeDutyId;
    private Long backendId;
    private Long employeeId;
    /**
     * Day of the request in epoch milliseconds, either the week start plus an index or a parsed
     * yyyy-MM-dd value.
     */
    private long working_date;
    /**
     * Set from working_date when a request is saved through either parse path, and copied to every
     * day of a leave.
     */
    private long start_date;
    /**
     * Exclusive end of a leave range; 0 when the API sends null.
     */
    private long return_date;
    /**
     * Milliseconds from getTime for an HH:mm value, or 0 when the API sends null.
     */
    private long from_time;
    private long until_time;
    private String reason_for_request;
    private int request_type;
    /**
     * Every constructor except the full one sets this to -1; the JSON constructor then overwrites
     * it with optInt, which yields 0 when the key is missing.
     */
    private int status;
    private Long added_by;
    private boolean added_by_manager;
    /**
     * Day index within the week, 0 to 6 for placeholders, and also the last digits of id.
     */
    private int positionInAdapter;
    /**
     * currentDate and currentDayMillis record which calendar day a placeholder stands for; the
     * leave spread in parseDutyRequestsWeekShifts compares currentDayMillis against the leave
     * range.
     */
    private Date currentDate;
    private long currentDayMillis;
    private int requestShapeType;
    private String requestTypeTitle;

    /**
     * Leaves the id fields null and all dates at 0, with status -1.
     */
    public DutyRequest() {
        this.status = -1;
        this.positionInAdapter = 0;
        this.currentDayMillis=0;
        this.requestShapeType=0;
        this.requestTypeTitle="";
    }

    /**
     * Placeholder for a grid cell: working_date is the week start plus positionInAdapter days,
     * while the ids and employee stay null.
     */
    public DutyRequest(int positionInAdapter, String startDayOfWeekString, String endDayOfWeekString) {
        this.status = -1;
        this.currentDayMillis=0;
        this.requestShapeType=0;
        this.requestTypeTitle="";
        this.positionInAdapter = positionInAdapter;
        this.working_date = getWorkingDate(startDayOfWeekString, endDayOfWeekString, positionInAdapter);
    }

    /**
     * Placeholder for one employee and one day of a week. Its id equals the one the JSON
     * constructor builds when the position helper returns the same index for the API day, and that
     * equality lets the weekly parse swap the API entry in.
     */
    public DutyRequest(String startDayOfWeekString, String endDayOfWeekString, Long uniqueWeekStartId, int index, Long employeeId) {
        this.status = -1;
        this.positionInAdapter = 0;
        this.currentDayMillis=0;
        this.requestShapeType=0;
        this.requestTypeTitle="";
        this.id = getLongId(uniqueWeekStartId, employeeId, index);
        this.employeeDutyId = WeekBarReviews.getLongId(uniqueWeekStartId, employeeId);
        // Overrides the 0 set above with the day index.
        this.positionInAdapter = index;
        this.employeeId = employeeId;
        this.working_date = getWorkingDate(startDayOfWeekString, endDayOfWeekString, index);
    }

    /**
     * Builds an entry from one API object. Missing numeric keys become 0 through optLong and
     * optInt, and null dates and times are stored as 0.
     */
    public DutyRequest(JSONObject jsonObject, Long uniqueWeekStartId) {
        this.status = -1;
        this.positionInAdapter = 0;
        this.currentDayMillis=0;
        this.requestShapeType=0;
        this.requestTypeTitle="";

        this.backendId = jsonObject.optLong("id");
        this.employeeId = jsonObject.optLong("employee");
        // Derived from the same week id and employee id that the placeholders use.
        this.employeeDutyId = WeekBarReviews.getLongId(uniqueWeekStartId, this.employeeId);
        this.working_date = getDate(jsonObject.optString("working_date"));
        this.return_date = jsonObject.isNull("return_date")?0: getDate(jsonObject.optString("return_date"));
        this.from_time = jsonObject.isNull("from_time") ? 0 : getTime(jsonObject.optString("from_time"));
        this.until_time = jsonObject.isNull("until_time") ? 0 : getTime(jsonObject.optString("until_time"));
        // Keeps a JSON null as Java null rather than the text optString would return for it.
        this.reason_for_request = jsonObject.isNull("reason_for_request") ? null : jsonObject.optString("reason_for_request");
        this.request_type = jsonObject.optInt("request_type");
        this.status = jsonObject.optInt("status");
        this.added_by = jsonObject.optLong("added_by");
        this.added_by_manager = jsonObject.optBoolean("added_by_manager");

        // The index comes from the working date, so the id built below can equal a placeholder id
        // for the same employee, week and day.
        int positionInAdapterV2 = CalUtils.getPositionInAdapterForWorkingDateV2(this.working_date);
        this.positionInAdapter = positionInAdapterV2;
        this.id = getLongId(uniqueWeekStartId, this.employeeId, positionInAdapterV2);
    }

    /**
     * Sets every stored field as given and resets only the display fields.
     */
    public DutyRequest(Long id, Long employeeDutyId, Long backendId,
                       Long employeeId, long working_date, long start_date, long return_date,
                       long from_time, long until_time, String reason_for_request,
                       int request_type, int status, Long added_by, boolean added_by_manager,
                       int positionInAdapter) {
        this.currentDayMillis=0;
        this.requestShapeType=0;
        this.requestTypeTitle="";

        this.id = id;
        this.employeeDutyId = employeeDutyId;
        this.backendId = backendId;
        this.employeeId = employeeId;
        this.working_date = working_date;
        this.start_date = start_date;
        this.return_date = return_date;
        this.from_time = from_time;
        this.until_time = until_time;
        this.reason_for_request = reason_for_request;
        this.request_type = request_type;
        this.status = status;
        this.added_by = added_by;
        this.added_by_manager = added_by_manager;
        this.positionInAdapter = positionInAdapter;
    }

    /**
     * Calendar.add on DAY_OF_WEEK moves by whole days and rolls over month ends, so index 3 gives
     * the millisecond time three days after the week start.
     */
    private long getWorkingDate(String startDayOfWeekString, String endDayOfWeekString, int index) {
        Calendar startDate = CalUtils.getCalendarForStartDate(startDayOfWeekString);
        startDate.add(Calendar.DAY_OF_WEEK ,index);
        return startDate.getTimeInMillis();
    }

    /**
     * Joins the three values as decimal text and parses the result. For example, week id 123,
     * employee 45 and index 6 give 123456. A null week id or employee id becomes the text null,
     * and the parse then throws NumberFormatException.
     */
    public static Long getLongId(Long uniqueWeekStartId, Long employeeId, int index) {
        return Long.valueOf("" + uniqueWeekStartId + employeeId + String.valueOf(index));
    }

    /**
     * Returns the day that lies index days after the week start as a yyyyMMdd number, made by
     * removing the dashes from its yyyy-MM-dd form. Any failure, including a bad start string,
     * returns 0.
     */
    public static Long getUniqueWeekStartDateId(String startDayOfWeekString, int index) {
        try {
            Calendar startDate = CalUtils.getCalendarForStartDate(startDayOfWeekString);
            startDate.add(Calendar.DAY_OF_WEEK, index);
            String currentDateStringForLong = dateFormat.format(startDate.getTimeInMillis()).toUpperCase();
            return Long.parseLong(currentDateStringForLong.replace("-", ""));
        } catch(Exception ex) {
            return 0l;
        }
    }

    /**
     * Parses yyyy-MM-dd into milliseconds at local midnight. An empty or malformed string logs the
     * error and returns 0.
     */
    private long getDate(String date){
        long longTime = 0;
        Date timeDate;
        try {
            // SimpleDateFormat keeps parse state inside the instance, so the shared formatter is
            // used here only under the class lock.
            synchronized (DutyRequest.class) {
                timeDate = dateFormat.parse(date);
            }
            longTime = timeDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }

    /**
     * Parses HH:mm into milliseconds on the epoch day in the default time zone. A null, empty or
     * unparsable string returns the current time instead of 0, which is why the JSON constructor
     * checks for null before calling.
     */
    private static synchronized long getTime(String time){
        Date date = new Date();
        if(time!=null && !time.isEmpty()){
            try {
                date = timeFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return date.getTime();
    }
    /**
     * Builds the whole week for the given users and stores it. First it makes seven placeholders
     * per user by walking the days with a Calendar. Then it applies each API entry: an annual
     * leave is spread across the days it covers, and any other entry replaces the placeholder with
     * the same id. Because the method is static synchronized, two weekly parses never interleave.
     */
    public static synchronized void parseDutyRequestsWeekShifts(List<User> asianUsersToLoad, JSONArray data, String startDayOfWeekString, String endDayOfWeekString) {
        // go through all users and create 7 duty requests for each user for the week start day
        // check if any requests exist and, if they do, override the default data created.
        Long uniqueWeekStartId = Long.parseLong(startDayOfWeekString.replace("-", ""));
        Long uniqueWeekEndId = DutyRequest.getUniqueWeekStartDateId(startDayOfWeekString, 7);
        Long prevWeekStartID = DutyRequest.getUniqueWeekStartDateId(startDayOfWeekString, -7);

        List<DutyRequest> dutyRequestList = new ArrayList<>();
        for(User user: asianUsersToLoad) {
            // go through 7 shifts
            Calendar startDate = CalUtils.getCalendarForStartDate(startDayOfWeekString);
            // Each pass records the day before advancing the calendar, so index i gets the week
            // start plus i days, which matches its working_date.
            for (int i = 0; i < 7; i++) {
                Date currentDate = startDate.getTime();
                long startDateMillis = startDate.getTimeInMillis();
                DutyRequest dutyRequest = new DutyRequest(startDayOfWeekString, endDayOfWeekString, uniqueWeekStartId, i, user.getId());
                dutyRequest.setCurrentDate(currentDate);
                dutyRequest.setCurrentDayMillis(startDateMillis);
                dutyRequest.setRequestShapeType(PublicEnums.DutyRequestShapeTypes.NONE.getId());
                dutyRequestList.add(dutyRequest);
                startDate.add(Calendar.DAY_OF_WEEK, 1);
            }
        }

        // go through the duty requests for the week and update data for the defaults created.
        for(int i=0; i<data.length(); i++) {
            // Whether this entry finds a placeholder below depends on its working date, which sets
            // its position and therefore its id.
            DutyRequest dutyRequest = new DutyRequest(data.optJSONObject(i), uniqueWeekStartId);
            // update the default objects with the values passed by the API
            if (dutyRequest.getRequest_type() == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId()) {
                // The leave starts on the API working date.
                dutyRequest.setStart_date(dutyRequest.getWorking_date());
                // create the start date
                Calendar startDateCal = Calendar.getInstance();
                startDateCal.setTimeInMillis(dutyRequest.getWorking_date());
                long startDateCalMillis = startDateCal.getTimeInMillis();
                // create the return date
                Calendar returnDateCal = Calendar.getInstance();
                returnDateCal.setTimeInMillis(dutyRequest.getReturn_date());
                long returnDateCalMillis = returnDateCal.getTimeInMillis();
                // get the last leave day
                Calendar leaveFinishesDay = Calendar.getInstance();
                leaveFinishesDay.setTimeInMillis(dutyRequest.getReturn_date());
                leaveFinishesDay.add(Calendar.DAY_OF_WEEK, -1);
                // take note of the other values
                int status = dutyRequest.getStatus();
                long return_date = dutyRequest.getReturn_date();
                long backendId = dutyRequest.getBackendId();
                String reasonForRequest = dutyRequest.getReason_for_request();
                // A reason equal to the automatic off-duty type name followed by " Day" is blanked
                // before it is copied to the leave days.
                if(!TextUtils.isEmpty(reasonForRequest)) {
                    if(reasonForRequest.equals(String.valueOf(PublicEnums.WORK_REQUESTS_TYPES.AUTOMATIC_OFFDUTY.getName() + " Day"))) {
                        reasonForRequest = "";
                    }
                }
                // get the total number of leave days
                long leaveDiffInMillis = leaveFinishesDay.getTimeInMillis() - startDateCal.getTimeInMillis();
                long leaveDiffInDays = TimeUnit.MILLISECONDS.toDays(leaveDiffInMillis);
                // find all the default duty request objects of this employee
                List<DutyRequest> matchingDutyRequestsEmployees = new ArrayList<>();
                // Narrows the list to this employee's seven placeholders; Long.equals compares
                // values, so two distinct boxed ids still match.
                for(int j=0;j< dutyRequestList.size();j++) {
                    DutyRequest dutyRequestInLoop = dutyRequestList.get(j);
                    if(dutyRequestInLoop.employeeId.equals(dutyRequest.getEmployeeId())) {
                        matchingDutyRequestsEmployees.add(dutyRequestInLoop);
                    }
                }
                List<DutyRequest> matchingDutyRequestsEmployeesLeaveDays = new ArrayList<>();
                for(int j=0;j< matchingDutyRequestsEmployees.size();j++) {
                    Calendar checkLeaveDayCal = Calendar.getInstance();
                    checkLeaveDayCal.setTimeInMillis(matchingDutyRequestsEmployees.get(j).getCurrentDayMillis());
                    long checkLeaveDayCalMillis = checkLeaveDayCal.getTimeInMillis();
                    // The start is inclusive and the return date exclusive, so a leave starting on
                    // day 2 with return day 5 marks days 2, 3 and 4. A return_date of 0 matches no
                    // day.
                    if(checkLeaveDayCalMillis >= startDateCalMillis && checkLeaveDayCalMillis < returnDateCalMillis) {
                        // Only leave fields are copied; the placeholder keeps its own id,
                        // working_date and currentDayMillis, so each leave day stays a separate
                        // row.
                        matchingDutyRequestsEmployees.get(j).setRequest_type(PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId());
                        matchingDutyRequestsEmployees.get(j).setStatus(status);
                        matchingDutyRequestsEmployees.get(j).setReturn_date(return_date);
                        matchingDutyRequestsEmployees.get(j).setBackendId(backendId);
                        matchingDutyRequestsEmployees.get(j).setReason_for_request(reasonForRequest);
                        matchingDutyRequestsEmployees.get(j).setRequestShapeType(PublicEnums.DutyRequestShapeTypes.NONE.getId());
                        matchingDutyRequestsEmployees.get(j).setAdded_by_manager(dutyRequest.getAdded_by_manager());
                        matchingDutyRequestsEmployees.get(j).setAdded_by(dutyRequest.getAdded_by());
                        matchingDutyRequestsEmployees.get(j).setStart_date(dutyRequest.getStart_date());
                        matchingDutyRequestsEmployeesLeaveDays.add(matchingDutyRequestsEmployees.get(j));
                    }
                }
                if(matchingDutyRequestsEmployeesLeaveDays.size()>0) {
                    for (DutyRequest dutyRequestInLoop : matchingDutyRequestsEmployeesLeaveDays) {
                        // Writes each marked entry back to the list slot that holds the same id.
                        for (int k = 0; k < dutyRequestList.size(); k++) {
                            if(Objects.equals(dutyRequestList.get(k).id, dutyRequestInLoop.id)) {
                                dutyRequestList.set(k, dutyRequestInLoop);
                            }
                        }
                    }
                }
            } else {
                // Replaces the placeholder with the same id, after copying its day fields, because
                // the JSON entry does not set them. An entry with no matching id is never added
                // and so is not stored here.
                for(int j=0;j< dutyRequestList.size();j++) {
                    if(Objects.equals(dutyRequestList.get(j).id, dutyRequest.id)) {
                        dutyRequest.setCurrentDate(dutyRequestList.get(j).getCurrentDate());
                        dutyRequest.setCurrentDayMillis(dutyRequestList.get(j).getCurrentDayMillis());
                        dutyRequestList.set(j, dutyRequest);
                    }
                }
            }
        }
        // Stores all placeholders and applied entries in one transaction, replacing any rows that
        // already have these ids.
        CocoonApplication.getInstance().getDaoSession().getDutyRequestDao().insertOrReplaceInTx(dutyRequestList);
    }

    /**
     * Returns null when no row has the id or when the query throws.
     */
    public static DutyRequest getDutyRequestWithId(Long id) {
        DutyRequest dutyRequest = null;
        try {
            dutyRequest = CocoonApplication.getInstance().getDaoSession().getDutyRequestDao().queryBuilder()
                    .where(DutyRequestDao.Properties.Id.eq(id)).unique();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dutyRequest;
    }

    /**
     * Leave days filled from one API entry share its backendId, so this returns all of them.
     * Returns null if the query throws; otherwise the list may be empty.
     */
    public static List<DutyRequest> getDutyRequestsWithBackendID(Long backendId) {
        List<DutyRequest> dutyRequests = null;
        try {
            dutyRequests = CocoonApplication.getInstance().getDaoSession().getDutyRequestDao().queryBuilder()
                    .where(DutyRequestDao.Properties.BackendId.eq(backendId)).list();
        } catch (Exception ex) {
        }
        return dutyRequests;
    }

    /**
     * Working_date must equal the stored millisecond value exactly. Returns null if the query
     * throws.
     */
    public static List<DutyRequest> getDutyRequestsForEmployeeIdInWorkingDate(Long employeeId, long workingDate) {
        List<DutyRequest> dutyRequestsForEmployeeIdInWorkingDates = null;
        try {
            dutyRequestsForEmployeeIdInWorkingDates = CocoonApplication.getInstance().getDaoSession().getDutyRequestDao().queryBuilder()
                    .where(DutyRequestDao.Properties.EmployeeId.eq(employeeId),
                            DutyRequestDao.Properties.Working_date.eq(workingDate)).list();
        } catch (Exception ex) {
        }
        return dutyRequestsForEmployeeIdInWorkingDates;
    }

    /**
     * Deletes the rows in one transaction, then clears the session so cached copies of the deleted
     * rows are not handed out again. Any exception is swallowed.
     */
    public static void deleteDutyRequestsWithBackendID(Long backendId) {
        try {
            List<DutyRequest> ToDelete = DutyRequest.getDutyRequestsWithBackendID(backendId);
            if(ToDelete!=null && ToDelete.size()>0) {
                CocoonApplication.getInstance().getDaoSession().getDutyRequestDao().deleteInTx(ToDelete);
                CocoonApplication.getInstance().getDaoSession().clear();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Does nothing when no row has the id; any exception is swallowed.
     */
    public static void deleteDutyRequestByID(Long id) {
        try {
            DutyRequest ToDelete = CocoonApplication.getInstance().getDaoSession().getDutyRequestDao().queryBuilder()
                    .where(DutyRequestDao.Properties.Id.eq(id)).unique();
            if(ToDelete!=null) {
                CocoonApplication.getInstance().getDaoSession().getDutyRequestDao().delete(ToDelete);
                CocoonApplication.getInstance().getDaoSession().clear();
            }
        } catch (Exception ex) {
        }
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getEmployeeDutyId() {
        return this.employeeDutyId;
    }
    public void setEmployeeDutyId(Long employeeDutyId) {
        this.employeeDutyId = employeeDutyId;
    }
    public Long getBackendId() {
        return this.backendId;
    }
    public void setBackendId(Long backendId) {
        this.backendId = backendId;
    }
    public Long getEmployeeId() {
        return this.employeeId;
    }
    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }
    public long getWorking_date() {
        return this.working_date;
    }
    public void setWorking_date(long working_date) {
        this.working_date = working_date;
    }
    public String getReason_for_request() {
        return this.reason_for_request;
    }
    public void setReason_for_request(String reason_for_request) {
        this.reason_for_request = reason_for_request;
    }
    public int getRequest_type() {
        return this.request_type;
    }
    public void setRequest_type(int request_type) {
        this.request_type = request_type;
    }
    public int getStatus() {
        return this.status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public Long getAdded_by() {
        return this.added_by;
    }
    public void setAdded_by(Long added_by) {
        this.added_by = added_by;
    }
    public boolean getAdded_by_manager() {
        return this.added_by_manager;
    }
    public void setAdded_by_manager(boolean added_by_manager) {
        this.added_by_manager = added_by_manager;
    }
    public int getPositionInAdapter() {
        return this.positionInAdapter;
    }
    public void setPositionInAdapter(int positionInAdapter) {
        this.positionInAdapter = positionInAdapter;
    }

    /**
     * Saves one API request for the week whose start is in dates[0] and returns null. With null
     * dates nothing is stored. For annual leave, the leave fields are then copied to every stored
     * row that shares the backend id.
     */
    @Override
    public List<DutyRequest> parseAndSave(JSONObject jsonObject, String[] dates) {
        if(dates!=null) {
            String startDayOfWeekString = dates[0];
            String endDayOfWeekString = dates[1];

            // create the Duty Request from the jsonObject
            Long uniqueWeekStartId = Long.parseLong(startDayOfWeekString.replace("-", ""));
            DutyRequest dutyRequest = new DutyRequest(jsonObject, uniqueWeekStartId);

            // save the Duty Request
            dutyRequest.setStart_date(dutyRequest.getWorking_date());
            // Saved first so that the backend id query below also finds this row.
            CocoonApplication.getInstance().getDaoSession().getDutyRequestDao().insertOrReplace(dutyRequest);

            // if the request is an Annual Leave set the other days as leave days
            if (dutyRequest.getRequest_type() == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId()) {
                List<DutyRequest> dutyRequestsForLeave = getDutyRequestsWithBackendID(dutyRequest.getBackendId());
                if (dutyRequestsForLeave != null && dutyRequestsForLeave.size() > 0) {
                    for (DutyRequest dutyRequestInLoop : dutyRequestsForLeave) {
                        dutyRequestInLoop.setRequest_type(PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId());
                        dutyRequestInLoop.setStatus(dutyRequest.getStatus());
                        dutyRequestInLoop.setReturn_date(dutyRequest.getReturn_date());
                        dutyRequestInLoop.setBackendId(dutyRequest.getBackendId());
                        dutyRequestInLoop.setReason_for_request(dutyRequest.getReason_for_request());
                        dutyRequestInLoop.setAdded_by_manager(dutyRequest.getAdded_by_manager());
                        dutyRequestInLoop.setAdded_by(dutyRequest.getAdded_by());
                        dutyRequestInLoop.setStart_date(dutyRequest.getStart_date());
                        CocoonApplication.getInstance().getDaoSession().getDutyRequestDao().insertOrReplace(dutyRequestInLoop);
                    }
                }
            }
            // Clears the session so later reads load these rows fresh from the database.
            CocoonApplication.getInstance().getDaoSession().clear();
        }
        return null;
    }

    @Override
    public List<DutyRequest> parseAndSave(JSONArray jsonArray, String[] dates) {
        return null;
    }

    public long getReturn_date() {
        return return_date;
    }
    public void setReturn_date(long return_date) {
        this.return_date = return_date;
    }
    public long getFrom_time() {
        return from_time;
    }
    public void setFrom_time(long from_time) {
        this.from_time = from_time;
    }
    public long getUntil_time() {
        return until_time;
    }
    public void setUntil_time(long until_time) {
        this.until_time = until_time;
    }
    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }
    public Date getCurrentDate() {
        return this.currentDate;
    }
    public void setCurrentDayMillis(long currentDayMillis) {
        this.currentDayMillis = currentDayMillis;

    }
    public long getCurrentDayMillis() {
        return this.currentDayMillis;
    }
    public void setRequestShapeType(int requestShapeType) {
        this.requestShapeType = requestShapeType;

    }
    public int getRequestShapeType() {
        return this.requestShapeType;
    }
    public void setRequestTypeTitle(String requestTypeTitle) {
        this.requestTypeTitle = requestTypeTitle;
    }
    public String getRequestTypeTitle() {
        return this.requestTypeTitle;
    }

    public long getStart_date() {
        return start_date;
    }
    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }
}
