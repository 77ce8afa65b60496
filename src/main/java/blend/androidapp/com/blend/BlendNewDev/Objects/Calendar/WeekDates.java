/*
 * Carries one week's date range in several ready-made text forms, plus the start and end years.
 * Code elsewhere builds these strings and reads them back through the getters. Nothing here
 * formats, parses or checks the values, so the caller must keep the MMM_dd, yyyy_MM_dd and range
 * strings describing the same week. String fields are null and the two year fields are 0 until
 * their setters run.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.Calendar;

public class WeekDates {
    public String getStartDate_MMM_dd() {
        return startDate_MMM_dd;
    }

    public void setStartDate_MMM_dd(String startDate_MMM_dd) {
        this.startDate_MMM_dd = startDate_MMM_dd;
    }

    /**
     * This is set on its own; setting it does not update the yyyy_MM_dd start, and no other setter
     * updates it.
     */
    private String startDate_MMM_dd;

    public String getEndDate_MMM_dd() {
        return endDate_MMM_dd;
    }

    public void setEndDate_MMM_dd(String endDate_MMM_dd) {
        this.endDate_MMM_dd = endDate_MMM_dd;
    }

    private String endDate_MMM_dd;

    public String getStartDate_yyyy_MM_dd() {
        return startDate_yyyy_MM_dd;
    }

    public void setStartDate_yyyy_MM_dd(String startDate_yyyy_MM_dd) {
        this.startDate_yyyy_MM_dd = startDate_yyyy_MM_dd;
    }

    private String startDate_yyyy_MM_dd;

    public String getEndDate_yyyy_MM_dd() {
        return endDate_yyyy_MM_dd;
    }

    public void setEndDate_yyyy_MM_dd(String endDate_yyyy_MM_dd) {
        this.endDate_yyyy_MM_dd = endDate_yyyy_MM_dd;
    }

    private String endDate_yyyy_MM_dd;

    public String getDateRangeStr() {
        return dateRangeStr;
    }

    public void setDateRangeStr(String dateRangeStr) {
        this.dateRangeStr = dateRangeStr;
    }

    /**
     * The range strings are separate fields with no link to the start and end fields, so changing
     * a date does not refresh them.
     */
    private String dateRangeStr;

    public String getDateRangeStr2() {
        return dateRangeStr2;
    }

    public void setDateRangeStr2(String dateRangeStr2) {
        this.dateRangeStr2 = dateRangeStr2;
    }

    private String dateRangeStr2;

    public String getDateRangeLocalisedStr() {
        return dateRangeLocalisedStr;
    }

    public void setDateRangeLocalisedStr(String dateRangeLocalisedStr) {
        this.dateRangeLocalisedStr = dateRangeLocalisedStr;
    }

    private String dateRangeLocalisedStr;

    public String getDateRangeLocalisedStr2() {
        return dateRangeLocalisedStr2;
    }

    public void setDateRangeLocalisedStr2(String dateRangeLocalisedStr2) {
        this.dateRangeLocalisedStr2 = dateRangeLocalisedStr2;
    }

    private String dateRangeLocalisedStr2;

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    private String dateRange;

    /**
     * The start and end years are stored apart, so they can hold two different years, and nothing
     * ties them to the date strings or enforces their order.
     */
    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    private int startYear;

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    private int endYear;

}
