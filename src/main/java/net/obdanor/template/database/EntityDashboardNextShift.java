/*
 * Holds one upcoming shift, built from a server JSON object and stored through
 * EntityDashboardNextShiftDao. syncAllMyUpcomingShifts turns a JSON array into entities, deletes
 * every stored row, and then inserts the new list, with the insert running in one transaction.
 * Every entity built from JSON keeps dashboardId 1, the DASHBOARD_ID value that the DAO's
 * nextShiftList query compares against its argument.
 */
package net.obdanor.template.database;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.DateConverter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity mapped to table "ENTITY_DASHBOARD_NEXT_SHIFT".
 * One of the logged-in user's upcoming shifts on the dashboard.
 */
public class EntityDashboardNextShift {

    private Long id;
    /**
     * The JSON constructor never sets this field, so entities built from JSON keep 1.
     */
    private Long dashboardId = 1L;
    /**
     * Holds the value from DateConverter.getMillisecondDate with pattern yyyy-MM-dd, or 0 when the
     * JSON value is null or missing.
     */
    private long working_date;
    private String shift_name;
    private String role_name;
    /**
     * The four time fields are parsed with pattern HH:mm, a time of day without a date, and are 0
     * when absent.
     */
    private long start_time;
    private long end_time;
    private long start_time_split;
    private long end_time_split;
    private int break_time;
    /**
     * Defaults to true, and the JSON constructor also falls back to true when break_is_paid is
     * missing.
     */
    private boolean break_is_paid = true;

    public EntityDashboardNextShift() {
    }

    public EntityDashboardNextShift(Long id, Long dashboardId, long working_date, String shift_name, String role_name, long start_time, long end_time, long start_time_split, long end_time_split, int break_time, boolean break_is_paid) {
        this.id = id;
        this.dashboardId = dashboardId;
        this.working_date = working_date;
        this.shift_name = shift_name;
        this.role_name = role_name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.start_time_split = start_time_split;
        this.end_time_split = end_time_split;
        this.break_time = break_time;
        this.break_is_paid = break_is_paid;
    }

    public EntityDashboardNextShift(JSONObject jsonObject) {
        // The id is taken only when it is present and not JSON null; otherwise it stays null and
        // the insert lets SQLite assign one.
        this.id = jsonObject.has("id") && !jsonObject.isNull("id") ? jsonObject.optLong("id") : null;
        // JSONObject.isNull is also true for a missing key, so an absent working_date gives 0
        // without a parse attempt.
        this.working_date = jsonObject.isNull("working_date") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("working_date"), "yyyy-MM-dd");
        this.shift_name = jsonObject.isNull("shift_name") ? null : jsonObject.optString("shift_name");
        this.role_name = jsonObject.isNull("role_name") ? null : jsonObject.optString("role_name");
        this.start_time = jsonObject.isNull("start_time") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("start_time"), "HH:mm");
        this.end_time = jsonObject.isNull("end_time") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("end_time"), "HH:mm");
        this.start_time_split = jsonObject.isNull("start_time_split") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("start_time_split"), "HH:mm");
        this.end_time_split = jsonObject.isNull("end_time_split") ? 0 : DateConverter.getMillisecondDate(jsonObject.optString("end_time_split"), "HH:mm");
        // optInt gives 0 when break_time is absent or not a number.
        this.break_time = jsonObject.optInt("break_time");
        this.break_is_paid = jsonObject.optBoolean("break_is_paid", true);
    }

    /**
     * Replaces all stored upcoming shifts with those of the array; a null array clears them.
     */
    static void syncAllMyUpcomingShifts(JSONArray jsonArray) {
        List<EntityDashboardNextShift> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for entries that are not objects, and those entries
                // are skipped.
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    list.add(new EntityDashboardNextShift(item));
                }
            }
        }
        // Deleting everything first removes shifts that are no longer in the array, so a null or
        // empty array leaves the table empty.
        CocoonApplication.getInstance().getDaoSession().getEntityDashboardNextShiftDao().deleteAll();
        // insertOrReplace means that two items with the same id end up as a single row holding the
        // later one.
        CocoonApplication.getInstance().getDaoSession().getEntityDashboardNextShiftDao().insertOrReplaceInTx(list);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDashboardId() {
        return dashboardId;
    }

    public void setDashboardId(Long dashboardId) {
        this.dashboardId = dashboardId;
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

    public boolean getBreak_is_paid() {
        return break_is_paid;
    }

    public void setBreak_is_paid(boolean break_is_paid) {
        this.break_is_paid = break_is_paid;
    }

}
