package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ArrangeShift;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

import java.util.List;

import net.obdanor.template.database.DayShift;

/**
 * One row of the arrange-shifts screen: a divider (a schedule shift category, its id the
 * category's) or a week's shift (its id its first day shift's, and all its day shifts, which are
 * reordered together). The row type's id is the adapter's view type.
 */
public class ArrangeWeekShiftEntry<T> extends BaseRenderingModelEntry<T> {

    public enum ArrangeWeekShiftType {
        ARRANGE_SHIFT(1),
        ARRANGE_DIVIDER(2);

        private int id;

        ArrangeWeekShiftType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * An unknown id gives ARRANGE_SHIFT.
         */
        public static ArrangeWeekShiftType fromId(int id) {
            for (ArrangeWeekShiftType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return ARRANGE_SHIFT;
        }
    }

    private ArrangeWeekShiftType arrangeWeekShiftType;
    /**
     * Boxed, so it stays null until set.
     */
    private Long id;
    private String name;
    private String desc;
    private int orderID;
    private long creationDate;
    private long lastUpdateDate;
    private List<DayShift> dayShifts;

    public ArrangeWeekShiftEntry(T data, Class<T> type, ArrangeWeekShiftType arrangeWeekShiftType) {
        super(data, type);
        this.arrangeWeekShiftType = arrangeWeekShiftType;
    }

    public ArrangeWeekShiftType getArrangeWeekShiftType() {
        return arrangeWeekShiftType;
    }

    public void setArrangeWeekShiftType(ArrangeWeekShiftType arrangeWeekShiftType) {
        this.arrangeWeekShiftType = arrangeWeekShiftType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public List<DayShift> getDayShifts() {
        return dayShifts;
    }

    public void setDayShifts(List<DayShift> dayShifts) {
        this.dayShifts = dayShifts;
    }
}
