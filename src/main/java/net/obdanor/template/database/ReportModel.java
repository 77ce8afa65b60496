/*
 * Holds one shift of a report week and loads it from the server's JSON. The JSON constructor turns
 * date and time strings into long values through DateConverter, and it maps a JSON null or a
 * missing key to 0 or null. getReportShift builds one entity per array item and stamps each with
 * the given week id. It then deletes that week's stored shifts before inserting the new list, so
 * shifts that are missing from the new array do not survive.
 */
package net.obdanor.template.database;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.DateConverter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity mapped to table "REPORT_MODEL".
 * One shift inside a week of the shift report (ReportWeekShiftModel).
 */
public class ReportModel {

    private Long id;
    /**
     * Foreign key to the owning report week. getReportShift deletes by it, and the to-many query
     * in ReportModelDao selects by it.
     */
    private Long reportWeekShiftModelId;
    /**
     * Milliseconds from DateConverter for a yyyy-MM-dd string, or 0 when the JSON value was null
     * or absent.
     */
    private long working_date;
    private String shift_name;
    private String role_name;
    /**
     * The four time fields hold DateConverter's result for an HH:mm string, or 0 when the value
     * was null or absent; the split pair is parsed the same way.
     */
    private long start_time;
    private long end_time;
    private long start_time_split;
    private long end_time_split;
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0.
     */
    private int break_time;

    public ReportModel() {
    }

    public ReportModel(Long id, Long reportWeekShiftModelId, long working_date, String shift_name, String role_name, long start_time, long end_time, long start_time_split, long end_time_split, int break_time) {
        this.id = id;
        this.reportWeekShiftModelId = reportWeekShiftModelId;
        this.working_date = working_date;
        this.shift_name = shift_name;
        this.role_name = role_name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.start_time_split = start_time_split;
        this.end_time_split = end_time_split;
        this.break_time = break_time;
    }

    public ReportModel(JSONObject jsonObject, Long reportWeekShiftModelId) {
        // has() is checked as well as isNull(), so a missing or JSON-null id leaves the key null
        // and the DAO assigns one on insert; optLong alone would store 0.
        this.id = jsonObject.has("id") && !jsonObject.isNull("id") ? jsonObject.optLong("id") : null;
        this.reportWeekShiftModelId = reportWeekShiftModelId;
        // org.json's isNull is true both for an absent key and for a JSON null, so either case
        // stores 0 instead of handing an empty string to DateConverter.
        this.working_date = jsonObject.isNull("working_date") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("working_date"), "yyyy-MM-dd");
        this.shift_name = jsonObject.isNull("shift_name") ? null : jsonObject.optString("shift_name");
        this.role_name = jsonObject.isNull("role_name") ? null : jsonObject.optString("role_name");
        this.start_time = jsonObject.isNull("start_time") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("start_time"), "HH:mm");
        this.end_time = jsonObject.isNull("end_time") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("end_time"), "HH:mm");
        this.start_time_split = jsonObject.isNull("start_time_split") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("start_time_split"), "HH:mm");
        this.end_time_split = jsonObject.isNull("end_time_split") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("end_time_split"), "HH:mm");
        this.break_time = jsonObject.optInt("break_time");
    }

    /**
     * Replaces the stored shifts of one report week with those of the array.
     */
    public static void getReportShift(JSONArray jsonArray, Long reportWeekShiftModelId) {
        // Items that are not JSON objects are skipped. An empty or all-skipped array still runs
        // the delete, which leaves the week with no shifts.
        List<ReportModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            if (item != null) {
                list.add(new ReportModel(item, reportWeekShiftModelId));
            }
        }
        ReportModelDao dao = CocoonApplication.getInstance().getDaoSession().getReportModelDao();
        // Deleting before inserting removes the shifts the server no longer lists. The delete does
        // not detach entities, so entities already held in the session keep their cached state.
        // The delete runs outside the insert's transaction.
        dao.queryBuilder().where(ReportModelDao.Properties.ReportWeekShiftModelId.eq(reportWeekShiftModelId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // A row whose id already exists, even under another week, is replaced rather than
        // duplicated.
        dao.insertOrReplaceInTx(list);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReportWeekShiftModelId() {
        return reportWeekShiftModelId;
    }

    public void setReportWeekShiftModelId(Long reportWeekShiftModelId) {
        this.reportWeekShiftModelId = reportWeekShiftModelId;
    }

    public long getWorking_date() {
        return working_date;
    }

    public void setWorking_date(long working_date) {
        this.working_date = working_date;
    }

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getStart_time_split() {
        return start_time_split;
    }

    public void setStart_time_split(long start_time_split) {
        this.start_time_split = start_time_split;
    }

    public long getEnd_time_split() {
        return end_time_split;
    }

    public void setEnd_time_split(long end_time_split) {
        this.end_time_split = end_time_split;
    }

    public int getBreak_time() {
        return break_time;
    }

    public void setBreak_time(int break_time) {
        this.break_time = break_time;
    }

}
