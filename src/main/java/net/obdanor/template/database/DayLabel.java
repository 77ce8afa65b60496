/*
 * Stores per-day text labels keyed by the JSON id, each with its yyyy-MM-dd working date turned
 * into epoch milliseconds. Single JSON objects are written one at a time, and arrays go through
 * parseDayLabels as one batch insertOrReplace. getDayLabelByWorkingDate looks a label up by exact
 * millisecond date. The backend, week-shift, schedule and adapter-position fields are set only
 * through the full constructor or setters, not from JSON.
 */
package net.obdanor.template.database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayLabel implements CocoonAsyncParser.ListParser<DayLabel> {

    private Long id;

    private String text;

    private long working_date;

    private Long backendId;

    private Long weekShiftId;

    private Long scheduleId;

    private int positionInAdapter;

    /**
     * One shared instance for all DayLabel parsing; SimpleDateFormat is not thread-safe, so
     * getDate parses only while holding its lock. Locale.US keeps the parse independent of the
     * device's locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public DayLabel(JSONObject jsonObject) {
        // optLong gives 0 when id is missing, so such labels all share key 0 and replace one
        // another on insertOrReplace.
        this.id = jsonObject.optLong("id");
        this.working_date = getDate(jsonObject.optString("working_date"));
        this.text = jsonObject.isNull("text") ? null : jsonObject.optString("text");
    }

    /**
     * Returns 0 when parsing fails, including a missing working_date, which optString turns into
     * an empty string; the date is read in the formatter's default time zone.
     */
    private long getDate(String dateString) {
        long workingDate = 0;

        try {
            synchronized (dateFormat) {
                workingDate = dateFormat.parse(dateString).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return workingDate;
    }

    public DayLabel(Long id, String text, long working_date, Long backendId,
            Long weekShiftId, Long scheduleId, int positionInAdapter) {
        this.id = id;
        this.text = text;
        this.working_date = working_date;
        this.backendId = backendId;
        this.weekShiftId = weekShiftId;
        this.scheduleId = scheduleId;
        this.positionInAdapter = positionInAdapter;
    }

    public DayLabel() {
    }

    @Override
    public List<DayLabel> parseAndSave(JSONObject json, String[] listParentKey) {

        // A null object is skipped. Otherwise the label is stored and the session cache is
        // cleared, and null is always returned.
        if (json != null) {
            DayLabel dayLabel = new DayLabel(json);
            CocoonApplication.getInstance().getDaoSession().getDayLabelDao().insertOrReplace(dayLabel);
            CocoonApplication.getInstance().getDaoSession().clear();
        }
        return null;
    }

    @Override
    public List<DayLabel> parseAndSave(JSONArray jsonArray, String[] listParentKey) {
        parseDayLabels(jsonArray);
        return null;
    }

    /**
     * Static synchronized, so batches lock on the class and never run at the same time. All labels
     * go to the database in one transaction, and a null or empty array writes nothing.
     */
    synchronized public static void parseDayLabels(JSONArray jsonArray){
        if(jsonArray != null && jsonArray.length() > 0){
            List<DayLabel> dayLabelList = new ArrayList<>();
            for(int i = 0; i<jsonArray.length(); i++){
                dayLabelList.add(new DayLabel(jsonArray.optJSONObject(i)));
            }
            CocoonApplication.getInstance().getDaoSession().getDayLabelDao().insertOrReplaceInTx(dayLabelList);
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getWorking_date() {
        return this.working_date;
    }

    public void setWorking_date(long working_date) {
        this.working_date = working_date;
    }

    public Long getBackendId() {
        return this.backendId;
    }

    public void setBackendId(Long backendId) {
        this.backendId = backendId;
    }

    public Long getWeekShiftId() {
        return this.weekShiftId;
    }

    public void setWeekShiftId(Long weekShiftId) {
        this.weekShiftId = weekShiftId;
    }

    public Long getScheduleId() {
        return this.scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getPositionInAdapter() {
        return this.positionInAdapter;
    }

    public void setPositionInAdapter(int positionInAdapter) {
        this.positionInAdapter = positionInAdapter;
    }

    /**
     * Matches the stored milliseconds exactly, so the argument must come from the same yyyy-MM-dd
     * parse (midnight, same time zone) to find a row; returns null when nothing matches.
     */
    public static DayLabel getDayLabelByWorkingDate(long workingDate){
        DayLabel dayLabel = null;
        try{

            dayLabel = CocoonApplication.getInstance().getDaoSession().getDayLabelDao().queryBuilder()
                    .where(DayLabelDao.Properties.Working_date.eq(workingDate))
                    .unique();

        } catch (Exception e){
            //unique() throws if several rows match; null is returned in that case
        }
        return dayLabel;
    }

}
