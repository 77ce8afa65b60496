/*
 * Connects report screens to the reports repository and passes UI events between them through
 * LiveData. Two POST calls export schedule reports, and two GET calls load shift and annual leave
 * reports for a profile. The on... methods turn clicks, refreshes and date range changes into
 * values on six holders, which the screens observe through the getters. LiveData keeps its latest
 * value, so an observer that attaches later, for example after a configuration change, receives
 * the last event again.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqAnnualLeaveReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqExportPrintableScheduleReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqExportScheduleReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqShiftReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Reports.ReportsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Reports.AnnualLeaveReportItem;
import blend.androidapp.com.blend.BlendNewDev.Objects.Reports.ShiftReportItem;

public class ReportsViewModel extends BaseViewModel {

    /**
     * setValue must run on the main thread, so the on... methods suit UI callbacks; a background
     * caller would need postValue.
     */
    private final MutableLiveData<ShiftReportItem> shiftReportItem = new MutableLiveData<>();
    private final MutableLiveData<AnnualLeaveReportItem> annualLeaveReportItem = new MutableLiveData<>();
    /**
     * Shift report clicks go to reportsEntryUserInfoItem and annual leave clicks go to
     * reportsAnnualLeaveEntryUserInfoItem, so the two screens observe separately even though both
     * hold ReportsEntry.
     */
    private final MutableLiveData<ReportsEntry> reportsEntryUserInfoItem = new MutableLiveData<>();
    private final MutableLiveData<ReportsEntry> reportsAnnualLeaveEntryUserInfoItem = new MutableLiveData<>();
    /**
     * The add-new holder receives the list size the adapter reports; the refresh holder below
     * receives a filter item index.
     */
    private final MutableLiveData<Integer> annualLeaveAddNewItem = new MutableLiveData<>();
    private final MutableLiveData<Integer> annualLeaveRefreshItem = new MutableLiveData<>();

    public ReportsViewModel(@NonNull Application application) {
        super(application);
    }
    //-------------- POST -------------
    public LiveData<Resource<BlendResponse>> apiPostExportPrintableScheduleReport(BlendReqExportPrintableScheduleReport request) {
        return mRepository.getReportsRepository().apiPostExportPrintableScheduleReport(request);
    }

    public LiveData<Resource<BlendResponse>> apiPostExportScheduleReport(BlendReqExportScheduleReport request) {
        return mRepository.getReportsRepository().apiPostExportScheduleReport(request);
    }
    //-------------- GET -------------
    public LiveData<Resource<BlendResponse>> apiGetEmployeesShiftReports(BlendReqShiftReport request, Long profileId) {
        return mRepository.getReportsRepository().apiGetEmployeesShiftReports(request, profileId);
    }

    public LiveData<Resource<BlendResponse>> apiGetEmployeesAnnualLeaveReports(BlendReqAnnualLeaveReport request, Long profileId) {
        return mRepository.getReportsRepository().apiGetEmployeesAnnualLeaveReports(request, profileId);
    }

    /**
     * Setting the same integer twice still notifies active observers, because setValue does not
     * compare the new value with the old one.
     */
    public void onAddNewAnnualLeaveClicked(int reportListSizePositionTakenFromAdapter){
        annualLeaveAddNewItem.setValue(reportListSizePositionTakenFromAdapter);
    }

    public void onAnnualLeaveReportsRefresh(int filterItemIndex) {
        annualLeaveRefreshItem.setValue(filterItemIndex);
    }

    /**
     * Packs both server-format date strings and the filter index into one AnnualLeaveReportItem,
     * so observers receive all three together; the shift variant does the same with
     * ShiftReportItem.
     */
    public void onAnnualLeaveReportsDateRangeChanged(@NonNull String fromDateStrServer, @NonNull String toDateStrServer, int filterItemIndex) {

        annualLeaveReportItem.setValue(new AnnualLeaveReportItem(fromDateStrServer, toDateStrServer, filterItemIndex));
    }

    public void onShiftReportsDateRangeChanged(@NonNull String fromDateStrServer, @NonNull String toDateStrServer, int filterItemIndex) {
        shiftReportItem.setValue(new ShiftReportItem(fromDateStrServer, toDateStrServer, filterItemIndex));
    }


    public void onAnnualLeaveReportsItemClick(ReportsEntry entry){
        reportsAnnualLeaveEntryUserInfoItem.setValue(entry);
    }

    public void onShiftReportsItemClick(ReportsEntry entry){
        reportsEntryUserInfoItem.setValue(entry);
    }

    /**
     * These getters return the mutable holders themselves, so callers can also set values directly
     * and bypass the on... methods.
     */
    public MutableLiveData<AnnualLeaveReportItem> getAnnualLeaveReportItem() {
        return annualLeaveReportItem;
    }

    public MutableLiveData<ShiftReportItem>  getShiftReportItem() {
        return shiftReportItem;
    }

    public MutableLiveData<ReportsEntry> getReportsAnnualLeaveEntryUserInfoItem() {
        return reportsAnnualLeaveEntryUserInfoItem;
    }
    public MutableLiveData<ReportsEntry> getReportsEntryUserInfoItem() {
        return reportsEntryUserInfoItem;
    }

    public MutableLiveData<Integer> getAnnualLeaveAddNewItem() {
        return annualLeaveAddNewItem;
    }

    public MutableLiveData<Integer> getAnnualLeaveRefreshItem() {
        return annualLeaveRefreshItem;
    }
}
