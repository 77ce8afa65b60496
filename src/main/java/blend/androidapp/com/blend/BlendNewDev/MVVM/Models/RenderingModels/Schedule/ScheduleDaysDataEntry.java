/*
 * Pairs a wrapped object with a Schedule and an insertion-ordered Integer-to-Integer map of
 * short-on-staff days. Both can be replaced through setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

import java.util.LinkedHashMap;

import net.obdanor.template.database.Schedule;

public class ScheduleDaysDataEntry<T> extends BaseRenderingModelEntry<T> {

    private LinkedHashMap<Integer, Integer> shortOnStaffDaysMap = new LinkedHashMap<>();
    private Schedule schedule;

    public ScheduleDaysDataEntry(T object, Class<T> typeParameterClass) {
        super(object, typeParameterClass);
        this.shortOnStaffDaysMap = new LinkedHashMap<>();
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    /**
     * Returns the live map, not a copy, so a caller's puts change this entry. Being a
     * LinkedHashMap, it iterates keys in insertion order.
     */
    public LinkedHashMap<Integer, Integer> getShortOnStaffDaysMap() {
        return shortOnStaffDaysMap;
    }

    public void setShortOnStaffDaysMap(LinkedHashMap<Integer, Integer> shortOnStaffDaysMap) {
        this.shortOnStaffDaysMap = shortOnStaffDaysMap;
    }
}
