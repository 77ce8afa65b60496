/*
 * Describes one row of a shift view. It holds a ShiftViewType that picks the row kind, a list of
 * ShiftViewReqEntry items, a maximum employee count, and optional week, day, category and
 * week-shift models. The constructor sets the kind, resets the list to a fresh empty ArrayList and
 * sets the count to 0. The four models stay null until their setters run. ShiftViewType ids from 1
 * to 4 let the kind be stored as an int and mapped back with fromId.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;
import blend.androidapp.com.blend.manage_schedules.models.DayShiftRequirementAdapterModel;
import blend.androidapp.com.blend.manage_schedules.models.WeekShiftRequirementAdapterModel;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityScheduleShiftCategory;
import net.obdanor.template.database.WeekShift;

public class ShiftViewEntry<T> extends BaseRenderingModelEntry<T> {

    public enum ShiftViewType {
        SHIFT_REQUIREMENTS(1),
        SHIFT_DETAILS(2),
        SHIFT_DIVIDER(3),
        SHIFTS_NOT_FOUND(4);

        private int id;

        ShiftViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * An unmatched id, such as 0 or 5, returns SHIFT_REQUIREMENTS. That differs from the field
         * initializer SHIFT_DETAILS, so the two defaults are not the same.
         */
        public static ShiftViewType fromId(int id){
            for (ShiftViewType viewType : ShiftViewType.values()){
                if (viewType.getId() == id)
                    return viewType;
            }
            return ShiftViewType.SHIFT_REQUIREMENTS;
        }
    }
    private ShiftViewType shiftViewType = ShiftViewType.SHIFT_DETAILS;
    /**
     * The getter hands out this live list and the setter replaces the reference, so changes a
     * caller makes to the list appear in this entry.
     */
    private List<ShiftViewReqEntry> userRequirementsList = new ArrayList<>();
    /**
     * Starts at 0, and nothing ties it to the size of userRequirementsList.
     */
    private int maxEmployeeNumber = 0;
    private WeekShiftRequirementAdapterModel shiftDetails;
    private DayShiftRequirementAdapterModel shiftDayModel;
    private EntityScheduleShiftCategory scheduleShiftCategory;
    private WeekShift weekShift;

    public ShiftViewEntry(T object, Class<T> typeParameterClass, ShiftViewType shiftViewType) {
        super(object, typeParameterClass);
        this.shiftViewType = shiftViewType;
        // Both assignments repeat the field initializers, so every new entry starts with its own
        // empty list and a count of 0.
        this.userRequirementsList = new ArrayList<>();
        this.maxEmployeeNumber = 0;
    }

    public ShiftViewType getShiftViewType() {
        return shiftViewType;
    }

    public void setShiftViewType(ShiftViewType shiftViewType) {
        this.shiftViewType = shiftViewType;
    }

    public List<ShiftViewReqEntry> getUserRequirementsList() {
        return userRequirementsList;
    }

    public void setUserRequirementsList(List<ShiftViewReqEntry> userRequirementsList) {
        this.userRequirementsList = userRequirementsList;
    }

    public int getMaxEmployeeNumber() {
        return maxEmployeeNumber;
    }

    public void setMaxEmployeeNumber(int maxEmployeeNumber) {
        this.maxEmployeeNumber = maxEmployeeNumber;
    }

    public WeekShiftRequirementAdapterModel getShiftDetails() {
        return shiftDetails;
    }

    public void setShiftDetails(WeekShiftRequirementAdapterModel shiftDetails) {
        this.shiftDetails = shiftDetails;
    }

    public DayShiftRequirementAdapterModel getShiftDayModel() {
        return shiftDayModel;
    }

    public void setShiftDayModel(DayShiftRequirementAdapterModel shiftDayModel) {
        this.shiftDayModel = shiftDayModel;
    }

    public EntityScheduleShiftCategory getScheduleShiftCategory() {
        return scheduleShiftCategory;
    }

    public void setScheduleShiftCategory(EntityScheduleShiftCategory scheduleShiftCategory) {
        this.scheduleShiftCategory = scheduleShiftCategory;
    }

    public WeekShift getWeekShift() {
        return weekShift;
    }

    public void setWeekShift(WeekShift weekShift) {
        this.weekShift = weekShift;
    }
}
