/*
 * Groups one shift's details with a list of per-user entries for that shift, both typed as
 * WorkingTodayModel.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.WorkingTodayModel;

public class DayShiftTeams {

    private WorkingTodayModel shiftDetails = null;
    private List<WorkingTodayModel> usersShiftList = null;

    public DayShiftTeams(WorkingTodayModel shiftDetails) {
        this.shiftDetails = shiftDetails;
        // Starts with an empty mutable list, so callers can add users straight through the getter;
        // setUsersShiftList replaces the whole list rather than merging into it.
        this.usersShiftList = new ArrayList<>();
    }

    public WorkingTodayModel getShiftDetails() {
        return shiftDetails;
    }

    public void setShiftDetails(WorkingTodayModel shiftDetails) {
        this.shiftDetails = shiftDetails;
    }

    public List<WorkingTodayModel> getUsersShiftList() {
        return usersShiftList;
    }

    public void setUsersShiftList(List<WorkingTodayModel> usersShiftList) {
        this.usersShiftList = usersShiftList;
    }
}
