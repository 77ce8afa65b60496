/*
 * Carries the state of one day cell in a shift chooser: which of six day kinds it shows, an
 * understaffing flag and count, an attached duty request, a user, a page type, and edit and
 * publish flags. The constructor passes the wrapped object and its class to
 * BaseRenderingModelEntry and sets the day kind. Every other field is plain mutable state that
 * starts at its initializer and changes only through setters, which check nothing. The
 * DayShiftType id lets the kind be stored as an int and recovered with fromId.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

import net.obdanor.template.database.User;

public class ChooserDayShiftEntry<T> extends BaseRenderingModelEntry<T> {

    /**
     * Each constant has its own fixed id from 1 to 6, so fromId can map any of those ids back to
     * exactly one constant.
     */
    public enum DayShiftType{
        SELECTED_DAY_SHIFT(1),
        SELECTED_DAY_OFF(2),
        DAY_OFF(3),
        DAY_SHIFT(4),
        ADD_SHIFT(5),
        ANNUAL_LEAVE(6);

        private int id;

        DayShiftType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans values() in order. An id with no match, such as 0 or 7, falls back to
         * SELECTED_DAY_SHIFT instead of null, so a caller cannot tell an unknown id from a stored
         * 1.
         */
        public static DayShiftType fromId(int id){
            for (DayShiftType shiftType : DayShiftType.values()){
                if (shiftType.getId() == id)
                    return shiftType;
            }
            return DayShiftType.SELECTED_DAY_SHIFT;
        }
    }

    /**
     * The constructor always overwrites this initializer. Passing null there leaves the field
     * null, not SELECTED_DAY_SHIFT.
     */
    private DayShiftType dayShiftType = DayShiftType.SELECTED_DAY_SHIFT;
    private boolean isUnderStaff = false;
    /**
     * Stored apart from isUnderStaff, and neither setter changes the other. Callers must set both
     * for them to agree, e.g. a count of 3 with the flag still false.
     */
    private int underStaffNumber = 0;
    private DutyRequestEntry dutyRequestEntry;
    private User user;
    private boolean isInEditShiftRequirements = false;
    private boolean buttonPublishClicked = false;
    private int userYearVacationTakenDays = 0;
    private PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.NONE;

    public ChooserDayShiftEntry(T object, Class<T> typeParameterClass, DayShiftType dayShiftType) {
        super(object, typeParameterClass);
        this.dayShiftType = dayShiftType;
    }

    public DayShiftType getDayShiftType() {
        return dayShiftType;
    }

    public void setDayShiftType(DayShiftType dayShiftType) {
        this.dayShiftType = dayShiftType;
    }

    public boolean isUnderStaff() {
        return isUnderStaff;
    }

    public void setUnderStaff(boolean underStaff) {
        isUnderStaff = underStaff;
    }

    public int getUnderStaffNumber() {
        return underStaffNumber;
    }

    public void setUnderStaffNumber(int underStaffNumber) {
        this.underStaffNumber = underStaffNumber;
    }

    public DutyRequestEntry getDutyRequestEntry() {
        return dutyRequestEntry;
    }

    public void setDutyRequestEntry(DutyRequestEntry dutyRequestEntry) {
        this.dutyRequestEntry = dutyRequestEntry;
    }

    public PublicEnums.SchedulePageType getSchedulePageType() {
        return schedulePageType;
    }

    public void setSchedulePageType(PublicEnums.SchedulePageType schedulePageType) {
        this.schedulePageType = schedulePageType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isInEditShiftRequirements() {
        return isInEditShiftRequirements;
    }

    public void setInEditShiftRequirements(boolean inEditShiftRequirements) {
        isInEditShiftRequirements = inEditShiftRequirements;
    }

    public boolean isButtonPublishClicked() {
        return buttonPublishClicked;
    }

    public void setButtonPublishClicked(boolean buttonPublishClicked) {
        this.buttonPublishClicked = buttonPublishClicked;
    }

    public int getUserYearVacationTakenDays() {
        return userYearVacationTakenDays;
    }

    public void setUserYearVacationTakenDays(int userYearVacationTakenDays) {
        this.userYearVacationTakenDays = userYearVacationTakenDays;
    }
}
