/*
 * Turns one DayShift into a serializable model of a single day cell. It copies the shift's name,
 * date, times, split times and slot count, and collects the display name and profile color of each
 * assigned user. All values are read once in the constructor, so the model is a snapshot of the
 * shift at that moment.
 */
package blend.androidapp.com.blend.manage_schedules.models;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.User;

public class DayShiftRequirementAdapterModel implements Serializable {
    public Long date;
    public String shift_name;
    public String start_time = "", end_time = "";
    public String start_time_split = "", end_time_split = "";
    public boolean hasSplitTimes = false;
    public int maxEmployees;
    public List<NameColor> namesColors;
    /**
     * Counts only entries that have a user, while maxEmployees counts every entry; for example, 5
     * entries with 3 users give 5 and 3.
     */
    public int workingEmployeesCount;
    public long shiftId;
    public boolean isSwapModeOn = false;
    /**
     * An inner class, so each instance also holds its enclosing model, which is itself
     * Serializable.
     */
    public class NameColor implements Serializable {
        public String name;
        public Long id;
        public String colorValue;

        public NameColor(User user) {
            if(user != null) {
                name = AppUtils.getUserDisplayName(user);
                id = user.getId();
                // colorValue stays null unless the user has a profile color with a non-empty hex
                // code.
                if(user.getProfileColor()!=null && ( user.getProfileColor().getHex_code() != null && !(user.getProfileColor().getHex_code().isEmpty()) )) {
                    colorValue = user.getProfileColor().getHex_code();
                }
            }
        }
    }

    public DayShiftRequirementAdapterModel(DayShift dayShift)
    {
            // dayShift must be non-null, as it is dereferenced at once.
            maxEmployees = dayShift.getDayShiftEntries().size();
            shiftId = dayShift.getId();
            date = dayShift.getWorking_date();
            shift_name = dayShift.getShift_name();
            start_time = dayShift.getStart_time();
            end_time = dayShift.getEnd_time();
            start_time_split = dayShift.getStart_time_split();
            end_time_split = dayShift.getEnd_time_split();
            hasSplitTimes = dayShift.hasSplitTimes();
            namesColors = new ArrayList<>();
            for(int day=0;day<dayShift.getDayShiftEntries().size();day++) {
                User user = dayShift.getDayShiftEntries().get(day).getUser();
                if (user != null)
                {
                    namesColors.add(new NameColor(user));
                    workingEmployeesCount += 1;
                }
            }
            // Sorts by display name ignoring case, so alice comes before Bob.
            Collections.sort(namesColors, new Comparator<NameColor>()
            {
                @Override
                public int compare(NameColor t1, NameColor t2) {
                    return t1.name.compareToIgnoreCase(t2.name);
                }
            });
    }
}
