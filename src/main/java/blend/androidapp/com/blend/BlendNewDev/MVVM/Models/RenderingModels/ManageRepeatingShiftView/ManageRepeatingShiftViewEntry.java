/*
 * Holds the state of one row in the repeating-shift form. The type enum says which row kind the
 * entry is, such as the name, role, per-day requirements, break time, delete or labour cost row.
 * The other fields carry that row's data: the shift id and name, role, start and finish times plus
 * a second split pair, break settings, switch states and per-day requirements. The base class
 * BaseRenderingModelEntry gets the cached object and its class from the constructor. All accessors
 * are plain reads and writes with no validation, so any consistency between fields is left to
 * callers.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageRepeatingShiftView;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;
import blend.androidapp.com.blend.models.AdapterDay;

public class ManageRepeatingShiftViewEntry<T> extends BaseRenderingModelEntry<T> {

    /**
     * Ids run from 0 to 10 in declaration order, one per row kind, so a row kind can be passed as
     * an int and recovered with fromId.
     */
    public enum ManageRepeatingShiftViewType {

        MANAGE_REPEATING_SHIFT_DETAILS_TITLE(0),
        MANAGE_REPEATING_SHIFT_NAME(1),
        MANAGE_REPEATING_SHIFT_ROLE(2),
        MANAGE_REPEATING_SHIFT_SWITCH_IS_REPEATING_SHIFT(3),
        MANAGE_REPEATING_SHIFT_REQUIRED_COVERAGE_TITLE(4),
        MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS_HEADER(5),
        MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS(6),
        MANAGE_REPEATING_SHIFT_ADD_REMOVE_SPLIT_TIMES(7),
        MANAGE_REPEATING_SHIFT_BREAK_TIME(8),
        MANAGE_REPEATING_SHIFT_DELETE(9),
        MANAGE_REPEATING_SHIFT_LABOUR_COST(10);

        private int id;

        ManageRepeatingShiftViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * An unknown id falls back to MANAGE_REPEATING_SHIFT_NAME, not to the id 0 title. So
         * fromId(0) returns the details title, while fromId(11) or fromId(-1) returns the name
         * row.
         */
        public static ManageRepeatingShiftViewType fromId(int id) {
            for (ManageRepeatingShiftViewType type : ManageRepeatingShiftViewType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return MANAGE_REPEATING_SHIFT_NAME;
        }
    }

    private ManageRepeatingShiftViewType manageRepeatingShiftViewType = ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_NAME;

    public ManageRepeatingShiftViewType getManageRepeatingShiftViewType() {
        return manageRepeatingShiftViewType;
    }

    public void setManageRepeatingShiftViewType(ManageRepeatingShiftViewType manageRepeatingShiftViewType) {
        this.manageRepeatingShiftViewType = manageRepeatingShiftViewType;
    }

    /**
     * Defaults to CREATE_SHIFT_TEMPLATE until the setter picks another render type from
     * ManageRepeatingShiftView.
     */
    private ManageRepeatingShiftView.DataRenderType dataRenderType = ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPLATE;

    public ManageRepeatingShiftView.DataRenderType getDataRenderType() {
        return dataRenderType;
    }

    public void setDataRenderType(ManageRepeatingShiftView.DataRenderType dataRenderType) {
        this.dataRenderType = dataRenderType;
    }

    /**
     * A boxed Long starting at -1, so getShiftId returns -1 until set. Because the setter takes a
     * Long, null can also be stored, and unboxing that value would throw.
     */
    private Long shiftId = (long) -1;

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }

    private String shiftName = "";

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    private String shiftRole = "";

    public String getShiftRole() {
        return shiftRole;
    }

    public void setShiftRole(String shiftRole) {
        this.shiftRole = shiftRole;
    }

    /**
     * Starts at 0 until set; the code does not state the time unit.
     */
    private long startingTime;

    public long getStartingTime() {
        return startingTime;
    }

    public void setStartingTime(long startringTime) {
        this.startingTime = startringTime;
    }

    private long finishingTime;

    public long getFinishingTime() {
        return finishingTime;
    }

    public void setFinishingTime(long finishingTime) {
        this.finishingTime = finishingTime;
    }

    /**
     * The split pair is stored apart from the main start and finish times and also defaults to 0.
     * Nothing here ties these values to isSplitShiftSwitchOn.
     */
    private long startingSplitTime;

    public long getStartingSplitTime() {
        return startingSplitTime;
    }

    public void setStartingSplitTime(long startringSplitTime) {
        this.startingSplitTime = startringSplitTime;
    }

    private long finishingSplitTime;

    public long getFinishingSplitTime() {
        return finishingSplitTime;
    }

    public void setFinishingSplitTime(long finishingSplitTime) {
        this.finishingSplitTime = finishingSplitTime;
    }

    /**
     * Defaults to false; its getter and setter come further down, after the dayRequirements
     * accessors.
     */
    private boolean hasShiftRoleFocus = false;

    /**
     * Starts at 0; the setter takes any int.
     */
    private int breakTime = 0;

    public int getBreakTime() {
        return breakTime;
    }

    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    /**
     * Breaks count as paid unless the setter turns this off.
     */
    private boolean breakIsPaid = true;

    public boolean isBreakIsPaid() {
        return breakIsPaid;
    }

    public void setBreakIsPaid(boolean breakIsPaid) {
        this.breakIsPaid = breakIsPaid;
    }

    /**
     * Off by default; the setter drops the leading "is" from the field name.
     */
    private boolean isSplitShiftSwitchOn = false;

    public boolean isSplitShiftSwitchOn() {
        return isSplitShiftSwitchOn;
    }

    public void setSplitShiftSwitchOn(boolean splitShiftSwitchOn) {
        isSplitShiftSwitchOn = splitShiftSwitchOn;
    }

    /**
     * A shift counts as repeating unless the setter turns this off.
     */
    private boolean isRepeatingShift = true;

    public boolean isRepeatingShift() {
        return isRepeatingShift;
    }

    public void setRepeatingShift(boolean repeatingShift) {
        isRepeatingShift = repeatingShift;
    }

    /**
     * Null until setDayRequirements is called, so readers must handle a missing value.
     */
    private AdapterDay dayRequirements;

    public AdapterDay getDayRequirements() {
        return dayRequirements;
    }

    public void setDayRequirements(AdapterDay dayRequirements) {
        this.dayRequirements = dayRequirements;
    }

    public boolean isHasShiftRoleFocus() {
        return hasShiftRoleFocus;
    }

    public void setHasShiftRoleFocus(boolean hasShiftRoleFocus) {
        this.hasShiftRoleFocus = hasShiftRoleFocus;
    }

    /**
     * Starts at 0 and is stored as given by the setter.
     */
    private long fromDayShiftEntryId = 0;

    public long getFromDayShiftEntryId() {
        return fromDayShiftEntryId;
    }

    public void setFromDayShiftEntryId(long fromDayShiftEntryId) {
        this.fromDayShiftEntryId = fromDayShiftEntryId;
    }

    /**
     * The given type replaces the field default once the base constructor has taken the cached
     * object and class.
     */
    public ManageRepeatingShiftViewEntry(T cachedObject, Class<T> clazz, ManageRepeatingShiftViewType manageRepeatingShiftViewType) {
        super(cachedObject, clazz);
        this.manageRepeatingShiftViewType = manageRepeatingShiftViewType;
    }
}
