/*
 * Holds a start date, an end date, both as yyyy_MM_dd text by name, and a page number for an
 * annual leave report entry. All three are set in the constructor and can be replaced through
 * setters.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.Reports;

public class AnnualLeaveReportItem {
    private String start_date_yyyy_MM_dd;
    private String end_date_yyyy_MM_dd;
    private int page;

    /**
     * Values are taken as given, with no check that the strings parse as dates, that start
     * precedes end, or that page is non-negative.
     */
    public AnnualLeaveReportItem(String start_date_yyyy_MM_dd, String end_date_yyyy_MM_dd, int page) {
        this.start_date_yyyy_MM_dd = start_date_yyyy_MM_dd;
        this.end_date_yyyy_MM_dd = end_date_yyyy_MM_dd;
        this.page = page;
    }

    public String getStart_date_yyyy_MM_dd() {
        return start_date_yyyy_MM_dd;
    }

    public void setStart_date_yyyy_MM_dd(String start_date_yyyy_MM_dd) {
        this.start_date_yyyy_MM_dd = start_date_yyyy_MM_dd;
    }

    public String getEnd_date_yyyy_MM_dd() {
        return end_date_yyyy_MM_dd;
    }

    public void setEnd_date_yyyy_MM_dd(String end_date_yyyy_MM_dd) {
        this.end_date_yyyy_MM_dd = end_date_yyyy_MM_dd;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
