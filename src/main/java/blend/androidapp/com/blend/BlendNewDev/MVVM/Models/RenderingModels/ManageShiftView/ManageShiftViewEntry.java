/*
 * Holds the state for one entry of the manage-shift rendering model. The base type keeps the model
 * object and its class, and this subclass adds a ManageShiftViewType that picks the row kind, plus
 * the shift values that row shows or edits. The row kind comes from the constructor and can be
 * replaced later. Every other field starts at a default and is filled in through plain setters,
 * with no checks between fields. The enum's integer ids let a row kind travel as an int and be
 * mapped back with fromId.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;
import blend.androidapp.com.blend.models.AdapterDay;

public class ManageShiftViewEntry<T> extends BaseRenderingModelEntry<T> {

    /**
     * Ids run 0 to 7 in declaration order; fromId compares these ids rather than ordinals, so
     * reordering the constants alone does not change how a stored int maps back.
     */
    public enum ManageShiftViewType {
        MANAGE_SHIFT_SWITCH_IS_REPEATING_SHIFT(0),
        MANAGE_SHIFT_DETAILS_TITLE(1),
        MANAGE_SHIFT_NAME(2),
        MANAGE_SHIFT_ROLE(3),
        MANAGE_SHIFT_TIMES(4),
        MANAGE_SHIFT_REQUIRED_COVERAGE_TITLE(5),
        MANAGE_SHIFT_DAY_REQUIREMENTS(6),
        MANAGE_SHIFT_DELETE(7);

        private int id;

        ManageShiftViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans every constant for a matching id. Any other value, for example -1 or 8, falls back
         * to MANAGE_SHIFT_NAME instead of null, so an unknown id cannot be told apart from a real
         * name row.
         */
        public static ManageShiftViewType fromId(int id) {
            for (ManageShiftViewType type : ManageShiftViewType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return MANAGE_SHIFT_NAME;
        }
    }

    private ManageShiftViewType manageShiftViewType = ManageShiftViewType.MANAGE_SHIFT_NAME;
    /**
     * Starts at -1 and stays there until setShiftId is called; nothing else in this class writes
     * it.
     */
    private long shiftId = -1;
    private String shiftName = "";
    private String shiftRole = "";
    /**
     * The four time fields start at 0 and are stored exactly as given; no unit is fixed here, and
     * nothing checks that a finishing time comes after its starting time.
     */
    private long startingTime;
    private long finishingTime;
    private long startingSplitTime;
    private long finishingSplitTime;

    private int breakTime = 0;

    /**
     * Independent of the split times: turning the switch off does not clear startingSplitTime or
     * finishingSplitTime, so readers must check the flag before using them.
     */
    private boolean isSplitShiftSwitchOn = false;
    /**
     * Null until setDayRequirements is called, and getDayRequirements returns null until then.
     */
    private AdapterDay dayRequirements;

    /**
     * Unlike the split-shift flag, this one defaults to true, so a new entry reports a repeating
     * shift until it is set otherwise.
     */
    private boolean isRepeatingShift = true;


    /**
     * Hands the model object and class to the base type first, then stores the row kind exactly as
     * given, null included.
     */
    public ManageShiftViewEntry(T modelObject, Class<T> classType, ManageShiftViewType manageShiftViewType) {
        super(modelObject, classType);
        this.manageShiftViewType = manageShiftViewType;
    }

    public ManageShiftViewType getManageShiftViewType() {
        return manageShiftViewType;
    }

    public void setManageShiftViewType(ManageShiftViewType manageShiftViewType) {
        this.manageShiftViewType = manageShiftViewType;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftRole() {
        return shiftRole;
    }

    public void setShiftRole(String shiftRole) {
        this.shiftRole = shiftRole;
    }

    public long getStartingTime() {
        return startingTime;
    }

    public void setStartingTime(long startingTime) {
        this.startingTime = startingTime;
    }

    public long getFinishingTime() {
        return finishingTime;
    }

    public void setFinishingTime(long finishingTime) {
        this.finishingTime = finishingTime;
    }

    public long getStartingSplitTime() {
        return startingSplitTime;
    }

    public void setStartingSplitTime(long startingSplitTime) {
        this.startingSplitTime = startingSplitTime;
    }

    public long getFinishingSplitTime() {
        return finishingSplitTime;
    }

    public void setFinishingSplitTime(long finishingSplitTime) {
        this.finishingSplitTime = finishingSplitTime;
    }

    public int getBreakTime() {
        return breakTime;
    }

    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    public boolean isSplitShiftSwitchOn() {
        return isSplitShiftSwitchOn;
    }

    public void setSplitShiftSwitchOn(boolean splitShiftSwitchOn) {
        isSplitShiftSwitchOn = splitShiftSwitchOn;
    }

    public AdapterDay getDayRequirements() {
        return dayRequirements;
    }

    public void setDayRequirements(AdapterDay dayRequirements) {
        this.dayRequirements = dayRequirements;
    }

    public boolean isRepeatingShift() {
        return isRepeatingShift;
    }

    public void setRepeatingShift(boolean repeatingShift) {
        isRepeatingShift = repeatingShift;
    }

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }
}
