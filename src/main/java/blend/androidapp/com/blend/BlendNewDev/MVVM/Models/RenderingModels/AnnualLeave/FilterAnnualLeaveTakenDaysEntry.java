/*
 * Groups a list of annual-leave filter entries with a count of vacation days taken, as a plain
 * holder with getters and setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnualLeave;

import java.util.List;

public class FilterAnnualLeaveTakenDaysEntry {

    /**
     * Stays null until the setter is called, and the setter keeps the given list itself.
     */
    private List<FilterAnnualLeaveEntry> filterAnnualLeaveEntryList;

    public List<FilterAnnualLeaveEntry> getFilterAnnualLeaveEntryList() {
        return filterAnnualLeaveEntryList;
    }

    public void setFilterAnnualLeaveEntryList(List<FilterAnnualLeaveEntry> filterAnnualLeaveEntryList) {
        this.filterAnnualLeaveEntryList = filterAnnualLeaveEntryList;
    }

    private int vacation_taken_days = 0;

    public int getVacation_taken_days() {
        return vacation_taken_days;
    }

    public void setVacation_taken_days(int vacation_taken_days) {
        this.vacation_taken_days = vacation_taken_days;
    }
}
