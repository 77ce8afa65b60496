/*
 * Wraps an object as one user entry under a shift requirement. It carries a row kind that has only
 * one possible value, a color string and an optional day requirement model. The constructor passes
 * the object and its class to BaseRenderingModelEntry and sets the kind.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;
import blend.androidapp.com.blend.manage_schedules.models.DayShiftRequirementAdapterModel;

public class ShiftViewReqEntry<T> extends BaseRenderingModelEntry<T>{

    public ShiftViewReqEntry(T object, Class<T> typeParameterClass, ShiftViewReqType shiftViewReqType) {
        super(object, typeParameterClass);
        this.shiftViewReqType = shiftViewReqType;
    }

    /**
     * There is only one constant, so fromId returns SHIFT_REQUIREMENT_USER for every id, whether
     * it matches or not.
     */
    public enum ShiftViewReqType{
        SHIFT_REQUIREMENT_USER(1);

        private int id;

        ShiftViewReqType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static ShiftViewReqType fromId(int id){
            for (ShiftViewReqType viewReqType : ShiftViewReqType.values()){
                if (viewReqType.getId() == id)
                    return viewReqType;
            }
            return ShiftViewReqType.SHIFT_REQUIREMENT_USER;
        }
    }
    private ShiftViewReqType shiftViewReqType = ShiftViewReqType.SHIFT_REQUIREMENT_USER;

    /**
     * A hex color kept as text. setColorHexValue stores any string, including null, without
     * checking its format.
     */
    private String colorHexValue = "#24FFC7";
    /**
     * Null until setShiftDayModel runs; the constructor does not set it.
     */
    private DayShiftRequirementAdapterModel shiftDayModel;

    public ShiftViewReqType getShiftViewReqType() {
        return shiftViewReqType;
    }

    public void setShiftViewReqType(ShiftViewReqType shiftViewReqType) {
        this.shiftViewReqType = shiftViewReqType;
    }

    public String getColorHexValue() {
        return colorHexValue;
    }

    public void setColorHexValue(String colorHexValue) {
        this.colorHexValue = colorHexValue;
    }

    public DayShiftRequirementAdapterModel getShiftDayModel() {
        return shiftDayModel;
    }

    public void setShiftDayModel(DayShiftRequirementAdapterModel shiftDayModel) {
        this.shiftDayModel = shiftDayModel;
    }
}
