/*
 * Carries a schedule id, a shift id, a shift request body and two options for how a shift change
 * applies. It has only the default constructor, so each value keeps the default below until a
 * setter changes it.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageShiftView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqScheduleBaseShift;

public class ScheduleShift {

    /**
     * -1 is the no-id default for both ids; both ids are boxed Longs, so the setters accept any
     * Long the caller passes.
     */
    private Long scheduleId = -1L;
    private Long shiftId = -1L;
    private BlendReqScheduleBaseShift shift = null;
    /**
     * A string flag rather than a boolean; it defaults to "1", and the setter stores any string
     * without checking it.
     */
    private String onlyThisInstance = "1";
    /**
     * Defaults to ADD_REPEATING_SHIFT, so a caller that never calls setShiftActionType gets that
     * action.
     */
    private ManageShiftView.SHIFT_ACTION_TYPE shiftActionType = ManageShiftView.SHIFT_ACTION_TYPE.ADD_REPEATING_SHIFT;

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }

    public BlendReqScheduleBaseShift getShift() {
        return shift;
    }

    public void setShift(BlendReqScheduleBaseShift shift) {
        this.shift = shift;
    }

    public String getOnlyThisInstance() {
        return onlyThisInstance;
    }

    public void setOnlyThisInstance(String onlyThisInstance) {
        this.onlyThisInstance = onlyThisInstance;
    }

    public ManageShiftView.SHIFT_ACTION_TYPE getShiftActionType() {
        return shiftActionType;
    }

    public void setShiftActionType(ManageShiftView.SHIFT_ACTION_TYPE shiftActionType) {
        this.shiftActionType = shiftActionType;
    }
}
