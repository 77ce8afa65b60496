/*
 * Rendering-model entry that wraps an object of type T and groups a raw-typed list of ReportsEntry
 * rows. The list reference is stored and returned as given.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

import java.util.List;

public class ReportsStatsEntry <T> extends BaseRenderingModelEntry<T>{

    public List<ReportsEntry> getEmployeesReportsList() {
        return employeesReportsList;
    }

    public void setEmployeesReportsList(List<ReportsEntry> employeesReportsList) {
        this.employeesReportsList = employeesReportsList;
    }

    /**
     * Null until setEmployeesReportsList runs. The constructor does not create the list.
     */
    private List<ReportsEntry> employeesReportsList;

    public ReportsStatsEntry(T object, Class<T> clzz){
        super(object, clzz);
    }
}
