/*
 * Builds one week's schedule from a server JSON response for CocoonAsyncParser, which calls
 * parseAndSave with the start and end dates as params. The constructor stores the date range, the
 * publication flag and date, then fills seven per-day duty request slots, refreshes the stored day
 * labels, and sorts schedule entries into seven day buckets. Duty request slots are first given
 * consecutive dates from startDate by setInitDates, then replaced by matching server requests,
 * while an annual leave is copied onto every slot it covers and gets shape types that draw one
 * continuous block. Schedule entry parsing also replaces the whole stored ScheduleEntry table with
 * the parsed entries and clears the session cache.
 */
package net.obdanor.template.database;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.models.DaySchedule;
import net.obdanor.template.utilities.CalUtils;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.DateConverter;
import net.obdanor.template.utilities.common.PublicEnums;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeekSchedule implements CocoonAsyncParser.ObjectParser<WeekSchedule> {

    /**
     * Dash-separated date strings; parseDutyRequests strips the dashes to form a number, so
     * startDate must not be empty on that path.
     */
    public String startDate;
    public String endDate;
    public boolean schedule_published;
    /**
     * Seven slots, index 0 to 6, one per day of the week, addressed by each request's position in
     * the adapter.
     */
    public List<DutyRequest > dutyRequestList;
    public List<DaySchedule> dayScheduleList;
    /**
     * Milliseconds, or 0 when the server sends null or omits the field.
     */
    public long published_date;


    /**
     * Leaves both lists null; this is the fallback result of parseAndSave.
     */
    public WeekSchedule(){
        startDate = "";
        endDate = "";
    }

    public WeekSchedule(JSONObject serverResponse, String startDate, String endDate, Long employeeId){
        this.startDate = startDate;
        this.endDate = endDate;
        schedule_published = serverResponse.optBoolean("schedule_published");
        // isNull is true for a missing key as well as a JSON null, and both give 0.
        published_date = serverResponse.isNull("published_date")?0:DateConverter.getMillisecondDate(serverResponse.optString("published_date"), "yyyy-MM-dd");
        parseDutyRequests(serverResponse.optJSONArray("duty_requests"), startDate, endDate, employeeId);
        parseDayLabels(serverResponse.optJSONArray("day_labels"));
        parseScheduleEntries(serverResponse.optJSONArray("schedule_entries"));

    }

    private void parseScheduleEntries(JSONArray scheduleEntries){
        // Seven empty day buckets, positions 0 to 6, come first so each entry can be matched to
        // its day.
        dayScheduleList = new ArrayList<>();
        for(int i = 0; i< 7; i++){
            dayScheduleList.add(new DaySchedule(i));
        }
        List<ScheduleEntry> scheduleEntryList = new ArrayList<>();
        // A null array leaves every day empty, and the stored table is still emptied below.
        for(int i=0; scheduleEntries != null && i < scheduleEntries.length(); i++){
            ScheduleEntry scheduleEntry = new ScheduleEntry(scheduleEntries.optJSONObject(i));
            if(dayScheduleList != null && dayScheduleList.size()>0)
                for(int j=0; j < dayScheduleList.size(); j++){
                    DaySchedule daySchedule = dayScheduleList.get(j);
                    // An entry joins the day whose position equals its adapter position; an entry
                    // with a position outside 0 to 6 matches no day and is neither shown nor
                    // stored.
                    if(daySchedule!=null && daySchedule.getDayPosition()==scheduleEntry.getPositionInAdapter()){
                        daySchedule.getScheduleEntryList().add(scheduleEntry);
                        scheduleEntryList.add(scheduleEntry);
                    }
            }
        }
        // replace all stored schedule entries with the parsed ones
        CocoonApplication.getInstance().getDaoSession().getScheduleEntryDao().deleteAll();
        // The list holds only the matched entries, written in one transaction.
        CocoonApplication.getInstance().getDaoSession().getScheduleEntryDao().insertOrReplaceInTx(scheduleEntryList);
        // Clearing the session's identity cache makes later reads load rows from the database
        // instead of cached objects.
        CocoonApplication.getInstance().getDaoSession().clear();
    }

    private void parseDayLabels(JSONArray dayLabels){
        // A missing or empty array leaves the stored day labels untouched.
        if(dayLabels!=null && dayLabels.length()>0)
            DayLabel.parseDayLabels(dayLabels);
    }

    private void parseDutyRequests(JSONArray dutyRequests, String startDate, String endDate, Long employeeId){
        // One placeholder per day, so each slot exists even when the server sends no request for
        // it.
        dutyRequestList = new ArrayList<>();
        for(int i = 0; i< 7; i++){
            dutyRequestList.add(new DutyRequest(i, startDate, endDate));
        }

        // This must follow the placeholder loop, because it dates only the slots already in
        // dutyRequestList.
        setInitDates(startDate, endDate);
        // Removing the dashes turns a yyyy-MM-dd string into an eight-digit number, which is
        // passed to each parsed request.
        Long startDateLong = Long.parseLong(startDate.replace("-",""));
        for(int i = 0; dutyRequests != null && i < dutyRequests.length(); i++){
            // A null employeeId lets no request through the filter below, because both of its
            // conditions fail.
            DutyRequest dutyRequest = new DutyRequest(dutyRequests.optJSONObject(i), startDateLong);
            // an employee id of -1 accepts requests of every employee
            if(
                 employeeId != null && employeeId.longValue() == -1 ||
                 dutyRequest.getEmployeeId() != null && dutyRequest.getEmployeeId().equals(employeeId)
            ){
                // An annual leave is spread over the day slots it covers; any other type replaces
                // the single slot at its position.
                if(dutyRequest.getRequest_type() == PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId()){
                    dutyRequest.setStart_date(dutyRequest.getWorking_date());

                    Calendar startCal = Calendar.getInstance();
                    startCal.setTimeInMillis(dutyRequest.getWorking_date());
                    // The leave covers the range from the working date up to, but not including,
                    // the return date.
                    long leaveStartMillis =  startCal.getTimeInMillis();

                    Calendar returnCal = Calendar.getInstance();
                    returnCal.setTimeInMillis(dutyRequest.getReturn_date());
                    long leaveReturnMillis = returnCal.getTimeInMillis();

                    Calendar endCal = Calendar.getInstance();
                    endCal.setTimeInMillis(dutyRequest.getReturn_date());
                    // Moving back one day from the return date gives the last day of the leave.
                    endCal.add(Calendar.DATE, -1);

                    int dutyRequest_status = dutyRequest.getStatus();
                    long dutyRequest_return = dutyRequest.getReturn_date();
                    long dutyRequest_backendId = dutyRequest.getBackendId();
                    String dutyRequest_reason = dutyRequest.getReason_for_request();
                    if(!TextUtils.isEmpty(dutyRequest_reason)){
                        // A reason equal to the automatic off-duty name followed by " Day" is
                        // blanked, so that label is not shown as the request's reason.
                        if(dutyRequest_reason.equals("" + PublicEnums.WORK_REQUESTS_TYPES.AUTOMATIC_OFFDUTY.getName() + " Day")){
                            dutyRequest_reason = "";
                        }
                    }
                    long daysDiff   = endCal.getTimeInMillis() - startCal.getTimeInMillis();
                    long totalDays  = TimeUnit.MILLISECONDS.toDays(daysDiff);
                    List<DutyRequest> leaveDayRequests = new ArrayList<>();
                    for(int i1=0; i1 < dutyRequestList.size(); i1++){
                        Calendar currentCal = Calendar.getInstance();
                        currentCal.setTimeInMillis(dutyRequestList.get(i1).getCurrentDayMillis());
                        long currentMillis = currentCal.getTimeInMillis();
                        // The range is half-open: if the leave starts at slot 2's millis and
                        // returns at slot 5's millis, slots 2, 3 and 4 are marked.
                        if(currentMillis >= leaveStartMillis && currentMillis < leaveReturnMillis ){
                            dutyRequestList.get(i1).setRequest_type(PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getId());
                            dutyRequestList.get(i1).setStatus(dutyRequest_status);
                            dutyRequestList.get(i1).setReturn_date(dutyRequest_return);
                            dutyRequestList.get(i1).setBackendId(dutyRequest_backendId);
                            dutyRequestList.get(i1).setReason_for_request(dutyRequest_reason);
                            // Shape is reset to NONE here and set below once the number of covered
                            // days is known.
                            dutyRequestList.get(i1).setRequestShapeType(PublicEnums.DutyRequestShapeTypes.NONE.getId());
                            dutyRequestList.get(i1).setAdded_by_manager(dutyRequest.getAdded_by_manager());
                            dutyRequestList.get(i1).setAdded_by(dutyRequest.getAdded_by());
                            dutyRequestList.get(i1).setStart_date(dutyRequest.getStart_date());
                            leaveDayRequests.add(dutyRequestList.get(i1));
                        }
                    }
                    // Leave days get shapes by count: one day is a full oval, two are a top and a
                    // bottom, more are a top, then middles, then a bottom; only the first day
                    // carries the title.
                    if(leaveDayRequests.size() > 0){
                        if(leaveDayRequests.size()==1) {
                            leaveDayRequests.get(0).setRequestShapeType(PublicEnums.DutyRequestShapeTypes.OVAL_TOP_BOTTOM.getId());
                            leaveDayRequests.get(0).setRequestTypeTitle(PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getNameUp());

                        }
                        else if(leaveDayRequests.size()==2){
                            leaveDayRequests.get(0).setRequestShapeType(PublicEnums.DutyRequestShapeTypes.OVAL_TOP_ONLY.getId());
                            leaveDayRequests.get(0).setRequestTypeTitle(PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getNameUp());

                            leaveDayRequests.get(1).setRequestShapeType(PublicEnums.DutyRequestShapeTypes.OVAL_BOTTOM_ONLY.getId());
                            leaveDayRequests.get(1).setRequestTypeTitle("");
                        }
                        else {
                            // For four covered days this gives top, middle, middle, bottom.
                            for(int i2 = 0; i2 < leaveDayRequests.size(); i2++){
                                if(i2 == 0){
                                    leaveDayRequests.get(i2).setRequestShapeType(PublicEnums.DutyRequestShapeTypes.OVAL_TOP_ONLY.getId());
                                    leaveDayRequests.get(i2).setRequestTypeTitle(PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getNameUp());
                                }
                                else if(i2 == leaveDayRequests.size() - 1){
                                    leaveDayRequests.get(i2).setRequestShapeType(PublicEnums.DutyRequestShapeTypes.OVAL_BOTTOM_ONLY.getId());
                                    leaveDayRequests.get(i2).setRequestTypeTitle("");
                                }
                                else {
                                    leaveDayRequests.get(i2).setRequestShapeType(PublicEnums.DutyRequestShapeTypes.OVAL_MIDDLE.getId());
                                    leaveDayRequests.get(i2).setRequestTypeTitle("");
                                }
                            }
                        }
                    }
                }else {
                    // The position is used directly as an index, so it must be 0 to 6, or get
                    // throws IndexOutOfBoundsException.
                    DutyRequest dayPlaceholder = dutyRequestList.get(dutyRequest.getPositionInAdapter());
                    // The placeholder's computed date and millis are copied onto the server
                    // request, so the slot keeps its day after replacement.
                    dutyRequest.setCurrentDate(dayPlaceholder.getCurrentDate());
                    dutyRequest.setCurrentDayMillis(dayPlaceholder.getCurrentDayMillis());
                    dutyRequestList.set(dutyRequest.getPositionInAdapter(),dutyRequest);
                }
            }
        }
    }


    private void setInitDates(String startDate, String endDate){
        // CalUtils supplies the calendar for the start date; each loop step advances it one day.
        Calendar calendar = CalUtils.getCalendarForStartDate(startDate);
        for(int i = 0; i < dutyRequestList.size(); i++){
            Date currenDate = calendar.getTime();
            long currentLong = calendar.getTimeInMillis();
            dutyRequestList.get(i).setCurrentDate(currenDate);
            dutyRequestList.get(i).setCurrentDayMillis(currentLong);
            // Every slot starts with no shape; annual leave parsing overwrites this for covered
            // days.
            dutyRequestList.get(i).setRequestShapeType(PublicEnums.DutyRequestShapeTypes.NONE.getId());
            calendar.add(Calendar.DATE, 1);
        }
    }

    @Override
    public WeekSchedule parseAndSave(JSONObject obj, String[] params) {
        try {
            // With null params, the empty schedule is returned and nothing is parsed or stored.
            if(params!=null){
                String start_date = params[0];
                String end_date = params[1];
                // Passing -1 keeps the duty requests of every employee.
                return new WeekSchedule(obj, start_date, end_date, -1L);
            }
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return new WeekSchedule();
    }

    @Override
    public WeekSchedule parseAndSave(JSONArray array, String[] params) {
        // Array input is not parsed; the result is always null.
        return null;
    }
}
