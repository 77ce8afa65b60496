/*
 * Holds the editable state of a shift: name, start and end times, split times, break, role, and
 * one AdapterDay per weekday with its required count. The no-argument constructor creates seven
 * days in calendar order, starting from the date CalUtils returns for now. createNewShiftModel
 * copies a ShiftTemplate and writes each weekday's requirement into those seven entries by index.
 * setRole resolves a role by id or by name, and the whole model moves between components as a
 * Parcelable.
 */
package blend.androidapp.com.blend.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.RoleDao;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.utilities.CalUtils;

public class NewShiftModel implements Parcelable {

    /**
     * writeLong unboxes this, so it must not be null when the model is parceled. It stays -1 until
     * createNewShiftModel sets it.
     */
    public Long shiftTemplateId = -1L;
    public List<AdapterDay> adapterDays;
    public String nameOfShift;
    public long startingTime;
    public long finishingTime;
    public long startingSplitTime;
    public long finishingSplitTime;
    public int break_time;
    /**
     * writeLong unboxes this like shiftTemplateId, so it must not be null when parceling. It stays
     * -1 until a role is set.
     */
    public Long roleId = -1L;
    public String roleName;
    /**
     * Kept as an int flag; createNewShiftModel resets it to 0.
     */
    public int isSplitShiftSwitchOn = 0;

    public NewShiftModel() {
        adapterDays = new ArrayList<>();
        AdapterDay day;
        Day currentDay = Day.MONDAY;
        // The list starts at whatever weekday this date falls on: a Wednesday start gives
        // Wednesday through Tuesday, in that order.
        Calendar startDate = CalUtils.getCalendarStartDateForWorkingDate(Calendar.getInstance().getTimeInMillis());
        for (int i = 0; i < 7; i++) {
            blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getFullDayFormat(startDate);
            switch (startDate.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    currentDay = Day.SUNDAY;
                    break;
                case Calendar.MONDAY:
                    currentDay = Day.MONDAY;
                    break;
                case Calendar.TUESDAY:
                    currentDay = Day.TUESDAY;
                    break;
                case Calendar.WEDNESDAY:
                    currentDay = Day.WEDNESDAY;
                    break;
                case Calendar.THURSDAY:
                    currentDay = Day.THURSDAY;
                    break;
                case Calendar.FRIDAY:
                    currentDay = Day.FRIDAY;
                    break;
                case Calendar.SATURDAY:
                    currentDay = Day.SATURDAY;
                    break;
            }
            // The count starts at 0. createNewShiftModel later overwrites day and count at the
            // same index.
            day = new AdapterDay(0, currentDay);
            adapterDays.add(day);
            // Adding 1 to DAY_OF_WEEK advances the date by one day, carrying from Saturday into
            // the next week's Sunday.
            startDate.add(Calendar.DAY_OF_WEEK, 1);
        }
    }

    public void setRole(Long roleId) {
        // The id must exist in the role table, because getName() is called on the result with no
        // null check.
        Role role = CocoonApplication.getInstance().getDaoSession().getRoleDao().queryBuilder()
                .where(RoleDao.Properties.Id.eq(roleId)).unique();

        this.roleId = roleId;
        this.roleName = role.getName();
    }

    public void setRole(String name) {
        Role role = Role.getRoleByName(name);

        // roleId becomes -1 when no role has that name or the role's id is -1. roleName keeps the
        // given name either way.
        roleId = role == null || role.getId() == -1 ? -1 : role.getId();
        roleName = name;
    }

    /**
     * template.getRole() must be non-null. adapterDays must already hold at least seven entries,
     * because they are updated by index rather than added.
     */
    public void createNewShiftModel(ShiftTemplate template) {

        shiftTemplateId = template.getId();
        nameOfShift = template.getName();

        startingTime = template.getStart_time();
        finishingTime = template.getEnd_time();
        startingSplitTime = template.getStart_time_split();
        finishingSplitTime = template.getEnd_time_split();
        break_time = template.getBreak_time();
        roleId = template.getRoleId();
        roleName = template.getRole().getName();

        isSplitShiftSwitchOn = 0;

        Calendar startDate = CalUtils.getCalendarStartDateForWorkingDate(Calendar.getInstance().getTimeInMillis());
        Day currentDay = Day.MONDAY;

        // Each pass takes the template requirement for the date's weekday. For example, when index
        // 0 falls on a Wednesday it receives getWe_requirements().
        int requirements = 0;

        for (int i = 0; i < 7; i++) {
            blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getFullDayFormat(startDate);
            switch (startDate.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    currentDay = Day.SUNDAY;
                    requirements = template.getSu_requirements();
                    break;
                case Calendar.MONDAY:
                    currentDay = Day.MONDAY;
                    requirements = template.getMo_requirements();
                    break;
                case Calendar.TUESDAY:
                    currentDay = Day.TUESDAY;
                    requirements = template.getTu_requirements();
                    break;
                case Calendar.WEDNESDAY:
                    currentDay = Day.WEDNESDAY;
                    requirements = template.getWe_requirements();
                    break;
                case Calendar.THURSDAY:
                    currentDay = Day.THURSDAY;
                    requirements = template.getTh_requirements();
                    break;
                case Calendar.FRIDAY:
                    currentDay = Day.FRIDAY;
                    requirements = template.getFr_requirements();
                    break;
                case Calendar.SATURDAY:
                    currentDay = Day.SATURDAY;
                    requirements = template.getSa_requirements();
                    break;
            }
            adapterDays.get(i).day = currentDay;
            adapterDays.get(i).count = requirements;
            startDate.add(Calendar.DAY_OF_WEEK, 1);
        }
    }

    /**
     * Reads fields in writeToParcel order. adapterDays is refilled through readList with
     * AdapterDay's class loader, so each entry is rebuilt by AdapterDay.CREATOR.
     */
    public NewShiftModel(Parcel in) {
        shiftTemplateId = in.readLong();
        nameOfShift = in.readString();
        startingTime = in.readLong();
        finishingTime = in.readLong();
        startingSplitTime = in.readLong();
        finishingSplitTime = in.readLong();
        break_time = in.readInt();
        roleId = in.readLong();
        roleName = in.readString();
        isSplitShiftSwitchOn = in.readInt();
        adapterDays = new ArrayList<>();
        in.readList(this.adapterDays, AdapterDay.class.getClassLoader());
    }

    public static final Creator<NewShiftModel> CREATOR = new Creator<NewShiftModel>() {
        @Override
        public NewShiftModel createFromParcel(Parcel in) {
            return new NewShiftModel(in);
        }

        @Override
        public NewShiftModel[] newArray(int size) {
            return new NewShiftModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(shiftTemplateId);
        dest.writeString(nameOfShift);
        dest.writeLong(startingTime);
        dest.writeLong(finishingTime);
        dest.writeLong(startingSplitTime);
        dest.writeLong(finishingSplitTime);
        dest.writeInt(break_time);
        dest.writeLong(roleId);
        dest.writeString(roleName);
        dest.writeInt(isSplitShiftSwitchOn);
        // The list is written last to match the parcel constructor, which reads it after
        // isSplitShiftSwitchOn.
        dest.writeList(adapterDays);
    }
}
