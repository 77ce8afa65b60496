/*
 * Holds the state of one day-off cell: a message string, a date string, a user id, three flags, an
 * optional duty request and the page type it belongs to. Each field is private and changes only
 * through its paired setter, which stores the value as given with no validation or null check. The
 * three boolean flags start false and the page type starts at SchedulePageType.NONE. An entry
 * whose setters are never called therefore reports an unselected cell that is not in swap mode and
 * is not an empty cell, on no particular page.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.EmployeeViewTypeEntry;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;

public class DayOffViewTypeEntry {
    private String day_off_message;
    /**
     * Stored exactly as passed in; nothing here checks that the text matches the pattern in the
     * field name.
     */
    private String date_yyyy_MM_dd;
    private long user_id;
    private boolean isCardSelected = false;
    private boolean isCardSwapModeEnabled = false;
    private boolean isDailyViewEmptyCell = false;
    /**
     * Left null until setDutyRequestEntry is called, and the getter returns the same reference the
     * setter received, so callers must handle null.
     */
    private DutyRequestEntry dutyRequestEntry;
    private PublicEnums.SchedulePageType schedulePageType = PublicEnums.SchedulePageType.NONE;


    public String getDay_off_message() {
        return day_off_message;
    }

    public void setDay_off_message(String day_off_message) {
        this.day_off_message = day_off_message;
    }

    public String getDate_yyyy_MM_dd() {
        return date_yyyy_MM_dd;
    }

    public void setDate_yyyy_MM_dd(String date_yyyy_MM_dd) {
        this.date_yyyy_MM_dd = date_yyyy_MM_dd;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public boolean isCardSelected() {
        return isCardSelected;
    }

    public void setCardSelected(boolean cardSelected) {
        isCardSelected = cardSelected;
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

    public boolean isCardSwapModeEnabled() {
        return isCardSwapModeEnabled;
    }

    public void setCardSwapModeEnabled(boolean cardSwapModeEnabled) {
        isCardSwapModeEnabled = cardSwapModeEnabled;
    }

    public boolean isDailyViewEmptyCell() {
        return isDailyViewEmptyCell;
    }

    public void setDailyViewEmptyCell(boolean dailyViewEmptyCell) {
        isDailyViewEmptyCell = dailyViewEmptyCell;
    }
}
