/*
 * Pairs a header string with one of five StatsHeaderType values; the constructor sets both, and
 * the setters can replace either one later.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

public class StatsHeaderViewTypeEntry {

    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
     * values() results.
     */
    public enum StatsHeaderType {
        EmptyHeader,
        WorkingHoursHeader,
        LabourCostHeader,
        ProjectedSalesHeader,
        LabourCostTargetHeader
    }

    /**
     * The only constructor always overwrites these initial values, even with null, so they never
     * survive construction.
     */
    private String header = "";
    private StatsHeaderType statsHeaderType = StatsHeaderType.EmptyHeader;

    public StatsHeaderViewTypeEntry(String header, StatsHeaderType statsHeaderType) {
        this.header = header;
        this.statsHeaderType = statsHeaderType;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public StatsHeaderType getStatsHeaderType() {
        return statsHeaderType;
    }

    public void setStatsHeaderType(StatsHeaderType statsHeaderType) {
        this.statsHeaderType = statsHeaderType;
    }
}
