/*
 * Holds one shift row of a week view: name, time and split-time strings, break minutes, a
 * requirement count, and one DayShiftRequirementAdapterModel per weekday. The full constructor
 * files each day model under the weekday of its date. The name-only constructor leaves all days
 * null and maxRequirements at 0.
 */
package blend.androidapp.com.blend.manage_schedules.models;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;

import java.util.Calendar;
import java.util.List;

import net.obdanor.template.database.EntityScheduleShiftCategory;
import net.obdanor.template.database.WeekShift;

public class WeekShiftRequirementAdapterModel {
    public String name;
    public int break_time;
    public String time;
    public String split_time;
    public int maxRequirements = 0;
    public DayShiftRequirementAdapterModel sundayReq, mondayReq, tuesdayReq, wednesdayReq, thursdayReq, fridayReq, saturdayReq;
    /**
     * Neither constructor changes shiftType, scheduleShiftCategory or weekShift, so they keep
     * these defaults until assigned.
     */
    public ShiftTemplateEntry.ShiftTemplateType shiftType = ShiftTemplateEntry.ShiftTemplateType.Shift_Template;
    public EntityScheduleShiftCategory scheduleShiftCategory;
    public WeekShift weekShift;

    public WeekShiftRequirementAdapterModel(String name)
    {
        this.name = name;
    }

    public WeekShiftRequirementAdapterModel(String name, String time, String split_time, int break_time, int maxRequirements, List<DayShiftRequirementAdapterModel> dayShifts)
    {
        this.name = name;
        this.time = time;
        this.split_time = split_time;
        this.break_time = break_time;
        this.maxRequirements = maxRequirements;
        // A null or empty list leaves every day field null; null elements are skipped below.
        if(dayShifts!=null && dayShifts.size()>0)
        {
            for(DayShiftRequirementAdapterModel dayShift : dayShifts)
            {
                if(dayShift!=null)
                {
                    // Two models on the same weekday overwrite each other: for example, two Monday
                    // dates leave mondayReq as the later one in the list.
                    int dayOfWeek = CalendarUtils.getCalendarForStartDate(dayShift.date).get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK yields one of the seven constants below, so each non-null model
                    // lands in a field.
                    switch (dayOfWeek)
                    {
                        case Calendar.SUNDAY: this.sundayReq = dayShift; break;
                        case Calendar.MONDAY: this.mondayReq = dayShift; break;
                        case Calendar.TUESDAY: this.tuesdayReq = dayShift; break;
                        case Calendar.WEDNESDAY: this.wednesdayReq = dayShift; break;
                        case Calendar.THURSDAY: this.thursdayReq = dayShift; break;
                        case Calendar.FRIDAY: this.fridayReq = dayShift; break;
                        case Calendar.SATURDAY: this.saturdayReq = dayShift; break;
                    }
                }
            }
        }
    }
}
