/*
 * Rendering-model entry for one recurring day off. It passes an object of type T and its class to
 * the base entry. It records whether the day off is all day or part day, the day both as a string
 * and as a PublicEnums.DAY value, and part-day start and end times as strings. Each field is set
 * on its own through its setter. Nothing here keeps day and dayEnum consistent, or requires times
 * when the type is part day.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.RecurringDayOff;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class RecurringDayOffEntry <T> extends BaseRenderingModelEntry<T>{

    /**
     * Ids 1 and 2 separate all-day entries from part-day entries.
     */
    public enum RecurringDayOffType {

        RECURRING_DAY_OFF_ALL_DAY(1),
        RECURRING_DAY_OFF_PART_DAY(2);

        private int id;

        private RecurringDayOffType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Unknown ids, for example 0 or 3, map to RECURRING_DAY_OFF_ALL_DAY, so the result is
         * never null.
         */
        public static RecurringDayOffType fromId(int id) {
            for (RecurringDayOffType type : RecurringDayOffType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return RECURRING_DAY_OFF_ALL_DAY;
        }
    }

    private RecurringDayOffType recurringDayOffType = RecurringDayOffType.RECURRING_DAY_OFF_ALL_DAY;
    /**
     * day, dayEnum and both times start null, unlike the type, which always gets a value.
     */
    private String day;
    /**
     * Free-form time strings that only matter for RECURRING_DAY_OFF_PART_DAY. Nothing checks their
     * format or that start comes before end.
     */
    private String partDayStartTime;
    private String partDayEndTime;
    private PublicEnums.DAY dayEnum;

    public RecurringDayOffType getRecurringDayOffType() {
        return recurringDayOffType;
    }

    public void setRecurringDayOffType(RecurringDayOffType recurringDayOffType) {
        this.recurringDayOffType = recurringDayOffType;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPartDayStartTime() {
        return partDayStartTime;
    }

    public void setPartDayStartTime(String partDayStartTime) {
        this.partDayStartTime = partDayStartTime;
    }

    public String getPartDayEndTime() {
        return partDayEndTime;
    }

    public void setPartDayEndTime(String partDayEndTime) {
        this.partDayEndTime = partDayEndTime;
    }

    /**
     * The constructor's argument replaces the ALL_DAY default, so whatever the caller passes,
     * including null, wins.
     */
    public RecurringDayOffEntry(T object, Class<T> clzz, RecurringDayOffType recurringDayOffType){
        super(object, clzz);
        this.recurringDayOffType = recurringDayOffType;
    }

    public PublicEnums.DAY getDayEnum() {
        return dayEnum;
    }

    public void setDayEnum(PublicEnums.DAY dayEnum) {
        this.dayEnum = dayEnum;
    }
}
