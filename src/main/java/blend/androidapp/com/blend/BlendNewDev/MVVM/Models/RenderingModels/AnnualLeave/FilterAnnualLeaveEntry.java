/*
 * Holds the display state of one annual-leave row on a filter screen: a leave type, a day count,
 * and four strings for the from and to dates and days. It extends BaseRenderingModelEntry, passing
 * the cached object and its class to the base constructor. Everything else is plain getters and
 * setters with no checks. The type comes from the constructor and can be replaced later through
 * its setter.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnualLeave;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class FilterAnnualLeaveEntry<T> extends BaseRenderingModelEntry<T> {


    /**
     * Each constant carries an integer id so the type can be stored or passed as a number and
     * turned back with fromId.
     */
    public enum FilterAnnualLeaveType {

        FILTER_ANNUAL_LEAVE_TYPE_APPROVED(1);

        private int id;

        FilterAnnualLeaveType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans all constants for a matching id and falls back to the approved type when none
         * matches. Only one constant exists, so fromId(1) and fromId(7) both return
         * FILTER_ANNUAL_LEAVE_TYPE_APPROVED.
         */
        public static FilterAnnualLeaveType fromId(int id) {
            for (FilterAnnualLeaveType type : FilterAnnualLeaveType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return FILTER_ANNUAL_LEAVE_TYPE_APPROVED;
        }
    }

    /**
     * The constructor always overwrites this default with its argument, so passing null leaves the
     * field null.
     */
    private FilterAnnualLeaveType filterAnnualLeaveType = FilterAnnualLeaveType.FILTER_ANNUAL_LEAVE_TYPE_APPROVED;

    public FilterAnnualLeaveType getFilterAnnualLeaveType() {
        return filterAnnualLeaveType;
    }

    public void setFilterAnnualLeaveType(FilterAnnualLeaveType filterAnnualLeaveType) {
        this.filterAnnualLeaveType = filterAnnualLeaveType;
    }

    /**
     * Starts at zero; the setter accepts any int, including negatives.
     */
    private int annualLeaveDays = 0;

    public int getAnnualLeaveDays() {
        return annualLeaveDays;
    }

    public void setAnnualLeaveDays(int annualLeaveDays) {
        this.annualLeaveDays = annualLeaveDays;
    }

    /**
     * The four strings start empty rather than null, so getters return an empty string until a
     * setter stores something else, including null.
     */
    private String annualLeaveFromDateString = "";

    public String getAnnualLeaveFromDateString() {
        return annualLeaveFromDateString;
    }

    public void setAnnualLeaveFromDateString(String annualLeaveFromDateString) {
        this.annualLeaveFromDateString = annualLeaveFromDateString;
    }

    private String annualLeaveFromDayString = "";

    public String getAnnualLeaveFromDayString() {
        return annualLeaveFromDayString;
    }

    public void setAnnualLeaveFromDayString(String annualLeaveFromDayString) {
        this.annualLeaveFromDayString = annualLeaveFromDayString;
    }

    private String annualLeaveToDateString = "";

    public String getAnnualLeaveToDateString() {
        return annualLeaveToDateString;
    }

    public void setAnnualLeaveToDateString(String annualLeaveToDateString) {
        this.annualLeaveToDateString = annualLeaveToDateString;
    }

    private String annualLeaveTolDayString = "";

    public String getAnnualLeaveTolDayString() {
        return annualLeaveTolDayString;
    }

    public void setAnnualLeaveTolDayString(String annualLeaveTolDayString) {
        this.annualLeaveTolDayString = annualLeaveTolDayString;
    }

    /**
     * The type is assigned after the base constructor runs, replacing the field's default.
     */
    public FilterAnnualLeaveEntry(T cachedObject, Class<T> clazz, FilterAnnualLeaveType filterAnnualLeaveType) {
        super(cachedObject, clazz);
        this.filterAnnualLeaveType = filterAnnualLeaveType;
    }
}
