/*
 * Converts labour-cost screen entries into request models and exposes repository reads and writes
 * for payrolls and projected sales. Three toolbar handlers each build a request from a list of
 * rendering entries. Each publishes its request on a LiveData that its getter creates on first
 * use. The published types match the arguments of apiUpdateEmployeesPayrolls,
 * apiUpdateProjectedSalesTemplate and apiUpdateScheduleProjectedSalesTemplate. The db and api
 * methods keep no state of their own and forward to the labour-costs repository reached through
 * the inherited mRepository.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendReqEmployeePayroll;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendReqProjectedSalesTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostEmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostProjectedSaleEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend.LabourCostsRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityPayrollDetails;

public class LabourCostsViewModel extends BaseViewModel {

    /**
     * Holds the payroll update requests built by onLabourCostsToolbarDoneClicked. It stays null
     * until getUpdateLabourCostsLiveData first runs, so read it only through that getter.
     */
    private MutableLiveData<List<BlendReqEmployeePayroll>> updateLabourCostsLiveData;
    /**
     * Holds the template built by onProjectedSalesTemplateToolbarDoneClicked, whose cost target
     * comes from the entries.
     */
    private MutableLiveData<BlendReqProjectedSalesTemplate> updateProjectedSalesTemplateLiveData;
    /**
     * Holds the template built by onScheduleProjectedSalesTemplateToolbarSaveClicked, whose cost
     * target comes from the database instead of the entries.
     */
    private MutableLiveData<BlendReqProjectedSalesTemplate> updateScheduleProjectedSalesTemplateLiveData;

    public LabourCostsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Forwards to the labour-costs repository and returns its LiveData unchanged; the other db and
     * api methods below follow the same pattern and pass their arguments straight through.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllEmployeesLabourCosts() {
        return mRepository.getLabourCostsRepository().dbGetAllEmployeesLabourCosts();
    }

    public LiveData<Resource<BlendResponse>> dbGetAllProjectedSales() {
        return mRepository.getLabourCostsRepository().dbGetAllProjectedSales();
    }

    /**
     * scheduleId is handed to the repository as given, including null.
     */
    public LiveData<Resource<BlendResponse>>  dbGetScheduleProjectedSales(Long scheduleId) {
        return mRepository.getLabourCostsRepository().dbGetScheduleProjectedSales(scheduleId);
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeesPayrolls() {
        return mRepository.getLabourCostsRepository().apiGetEmployeesPayrolls();
    }

    public LiveData<Resource<BlendResponse>> apiUpdateEmployeesPayrolls(List<BlendReqEmployeePayroll> blendReqEmployeePayroll) {
        return mRepository.getLabourCostsRepository().apiUpdateEmployeesPayrolls(blendReqEmployeePayroll);
    }

    public LiveData<Resource<BlendResponse>> apiGetProjectedSalesTemplate() {
        return mRepository.getLabourCostsRepository().apiGetProjectedSalesTemplate();
    }

    public LiveData<Resource<BlendResponse>> apiUpdateProjectedSalesTemplate(BlendReqProjectedSalesTemplate blendReqProjectedSalesTemplate) {
        return mRepository.getLabourCostsRepository().apiUpdateProjectedSalesTemplate(blendReqProjectedSalesTemplate);
    }

    /**
     * Takes the schedule id as a separate argument because the template published by
     * onScheduleProjectedSalesTemplateToolbarSaveClicked does not carry it.
     */
    public LiveData<Resource<BlendResponse>> apiUpdateScheduleProjectedSalesTemplate(Long scheduleId, BlendReqProjectedSalesTemplate blendReqProjectedSalesTemplate) {
        return mRepository.getLabourCostsRepository().apiUpdateScheduleProjectedSalesTemplate(scheduleId, blendReqProjectedSalesTemplate);
    }

    /**
     * Created on the first call and reused afterwards, so every observer and every setValue share
     * one instance; the other two getters work the same way.
     */
    public MutableLiveData<List<BlendReqEmployeePayroll>> getUpdateLabourCostsLiveData() {
        if (updateLabourCostsLiveData == null) {
            updateLabourCostsLiveData = new MutableLiveData<>();
        }
        return updateLabourCostsLiveData;
    }

    public MutableLiveData<BlendReqProjectedSalesTemplate> getUpdateProjectedSalesTemplateLiveData() {
        if (updateProjectedSalesTemplateLiveData == null) {
            updateProjectedSalesTemplateLiveData = new MutableLiveData<>();
        }
        return updateProjectedSalesTemplateLiveData;
    }

    public MutableLiveData<BlendReqProjectedSalesTemplate> getUpdateScheduleProjectedSalesTemplateLiveData() {
        if (updateScheduleProjectedSalesTemplateLiveData == null) {
            updateScheduleProjectedSalesTemplateLiveData = new MutableLiveData<>();
        }
        return updateScheduleProjectedSalesTemplateLiveData;
    }

    /**
     * Always publishes a list, and an empty one for null or empty input, so observers are notified
     * on every tap.
     */
    public void onLabourCostsToolbarDoneClicked(List<LabourCostEmployeeEntry> labourCostEmployeeEntries) {
        List<BlendReqEmployeePayroll> blendReqEmployeePayrolls = new ArrayList<>();
        if (labourCostEmployeeEntries != null && labourCostEmployeeEntries.size() > 0) {
            for (LabourCostEmployeeEntry labourCostEmployeeEntry : labourCostEmployeeEntries) {
                // Only Employee entries produce a request; entries of any other type are skipped.
                switch (labourCostEmployeeEntry.getLabourCostEmployeeType()) {
                    case Employee:
                        EntityPayrollDetails entityPayrollDetails = labourCostEmployeeEntry.getEntityPayrollDetails();
                        PublicEnums.LabourCostType labourCostType = labourCostEmployeeEntry.getLabourCostType();
                        double employeeCostValue = labourCostEmployeeEntry.getEmployeeCost();
                        // An employee entry without payroll details has no payroll id to send, so
                        // it is dropped. For example, three Employee entries where one lacks
                        // details yield a two-item list.
                        if (entityPayrollDetails != null) {
                            // Arguments are, in order, the payroll id, the labour cost type id
                            // from the enum's getId, the cost, and the employee id.
                            blendReqEmployeePayrolls.add(new BlendReqEmployeePayroll(entityPayrollDetails.getId(), labourCostType.getId(), employeeCostValue, entityPayrollDetails.getEmployeeId()));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        getUpdateLabourCostsLiveData().setValue(blendReqEmployeePayrolls);
    }

    /**
     * Starts from a new template on each tap, so any field with no matching entry keeps what the
     * template's constructor sets, not a previously saved value.
     */
    public void onProjectedSalesTemplateToolbarDoneClicked(List<LabourCostProjectedSaleEntry> labourCostProjectedSaleEntries) {
        BlendReqProjectedSalesTemplate blendReqProjectedSalesTemplate = new BlendReqProjectedSalesTemplate();
        if (labourCostProjectedSaleEntries != null && labourCostProjectedSaleEntries.size() > 0) {
            for (LabourCostProjectedSaleEntry labourCostProjectedSaleEntry : labourCostProjectedSaleEntries) {
                switch (labourCostProjectedSaleEntry.getLabourCostProjectedSaleType()) {
                    case DayProjectedSales:
                        double dayProjectedSalesValue = labourCostProjectedSaleEntry.getDayProjectedSale();
                        // Each weekday maps to one setter; if two entries name the same day, the
                        // later one in the list wins.
                        switch (labourCostProjectedSaleEntry.getDay()) {
                            case MONDAY:
                                blendReqProjectedSalesTemplate.setMonday(dayProjectedSalesValue);
                                break;
                            case TUESDAY:
                                blendReqProjectedSalesTemplate.setTuesday(dayProjectedSalesValue);
                                break;
                            case WEDNESDAY:
                                blendReqProjectedSalesTemplate.setWednesday(dayProjectedSalesValue);
                                break;
                            case THURSDAY:
                                blendReqProjectedSalesTemplate.setThursday(dayProjectedSalesValue);
                                break;
                            case FRIDAY:
                                blendReqProjectedSalesTemplate.setFriday(dayProjectedSalesValue);
                                break;
                            case SATURDAY:
                                blendReqProjectedSalesTemplate.setSaturday(dayProjectedSalesValue);
                                break;
                            case SUNDAY:
                                blendReqProjectedSalesTemplate.setSunday(dayProjectedSalesValue);
                                break;
                            default:
                                break;
                        }
                        break;
                    // Here the cost target is taken from the entry list, unlike the schedule
                    // variant below.
                    case LabourCostTarget:
                        blendReqProjectedSalesTemplate.setLabor_cost_target(labourCostProjectedSaleEntry.getCostTarget());
                        break;
                    default:
                        break;
                }
            }
        }
        getUpdateProjectedSalesTemplateLiveData().setValue(blendReqProjectedSalesTemplate);
    }

    /**
     * Uses the same day-by-day mapping as onProjectedSalesTemplateToolbarDoneClicked. scheduleId
     * is used only for the target lookup and is not stored on the published template.
     */
    public void onScheduleProjectedSalesTemplateToolbarSaveClicked(Long scheduleId, List<LabourCostProjectedSaleEntry> labourCostProjectedSaleEntries) {
        BlendReqProjectedSalesTemplate blendReqProjectedSalesTemplate = new BlendReqProjectedSalesTemplate();
        if (labourCostProjectedSaleEntries != null && labourCostProjectedSaleEntries.size() > 0) {
            for (LabourCostProjectedSaleEntry labourCostProjectedSaleEntry : labourCostProjectedSaleEntries) {
                switch (labourCostProjectedSaleEntry.getLabourCostProjectedSaleType()) {
                    case DayProjectedSales:
                        double dayProjectedSalesValue = labourCostProjectedSaleEntry.getDayProjectedSale();
                        switch (labourCostProjectedSaleEntry.getDay()) {
                            case MONDAY:
                                blendReqProjectedSalesTemplate.setMonday(dayProjectedSalesValue);
                                break;
                            case TUESDAY:
                                blendReqProjectedSalesTemplate.setTuesday(dayProjectedSalesValue);
                                break;
                            case WEDNESDAY:
                                blendReqProjectedSalesTemplate.setWednesday(dayProjectedSalesValue);
                                break;
                            case THURSDAY:
                                blendReqProjectedSalesTemplate.setThursday(dayProjectedSalesValue);
                                break;
                            case FRIDAY:
                                blendReqProjectedSalesTemplate.setFriday(dayProjectedSalesValue);
                                break;
                            case SATURDAY:
                                blendReqProjectedSalesTemplate.setSaturday(dayProjectedSalesValue);
                                break;
                            case SUNDAY:
                                blendReqProjectedSalesTemplate.setSunday(dayProjectedSalesValue);
                                break;
                            default:
                                break;
                        }
                        break;
                    // LabourCostTarget entries fall through to here and are ignored.
                    default:
                        break;
                }
            }
        }
        //The labour cost target is not taken from the entries; read it from the DB.
        blendReqProjectedSalesTemplate.setLabor_cost_target(LabourCostsRepository.dbGetScheduleProjectedSalesLabourCostTarget(scheduleId));
        // setValue publishes synchronously and must be called on the main thread.
        getUpdateScheduleProjectedSalesTemplateLiveData().setValue(blendReqProjectedSalesTemplate);
    }
}
