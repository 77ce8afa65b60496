/*
 * Turns screen events on schedule shift categories, shown as dividers, into request objects
 * published through LiveData. It also passes category create, update and delete calls and a
 * week-shift query to the repository. onRearrangedSaveClicked walks a flat list of divider rows
 * and shift rows and builds, for each divider, the ordered day-shift ids under it. It publishes
 * the result on one of two LiveData, chosen by isSwipeRefresh. onDividerDoneClicked checks the
 * divider name, then emits a create request for id -1 or an update request carrying the stored
 * name, or else sets an error message.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftScheduleCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftScheduleReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ScheduleShiftCategory.BlendReqScheduleCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ArrangeShift.ArrangeWeekShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.EntityScheduleShiftCategory;

public class ScheduleShiftCategoryViewModel extends BaseMembersViewModel {

    /**
     * The navigation LiveData below start with no value, so observers get nothing until an event
     * sets one.
     */
    private MutableLiveData<BlendReqScheduleCategory> navigateToCreateScheduleCategory;
    private MutableLiveData<BlendReqScheduleCategory> navigateToUpdateScheduleCategory;
    private MutableLiveData<List<BlendReqShiftScheduleCategoryReorder>> navigateToReorderScheduleShiftCategories;
    private MutableLiveData<List<BlendReqShiftScheduleCategoryReorder>> navigateToReorderScheduleShiftCategoriesOnDropped;

    /**
     * A null value means no error.
     */
    private MutableLiveData<String> errorScheduleCategoryMessage;


    public ScheduleShiftCategoryViewModel(@NonNull Application application) {
        super(application);
    }

    /* ----------------------------  -----------------------------  ------------------------------ */
    /* ----------------------------         Blend API's             ------------------------------ */
    /* ----------------------------  -----------------------------  ------------------------------ */

    public LiveData<Resource<BlendResponse>> apiGetAllScheduleShiftCategories(Long scheduleId) {

        // Each repository method below gets its arguments unchanged and returns its LiveData as
        // is.
        return mRepository.getScheduleShiftCategoryRepository().
                apiGetAllScheduleShiftCategories(scheduleId);
    }


    public LiveData<Resource<BlendResponse>> apiPostCreateScheduleCategory(BlendReqScheduleCategory blendReqScheduleCategory, Long scheduleId, String startDate, String endDate) {

        return mRepository.getScheduleShiftCategoryRepository().
                apiPostCreateScheduleCategory(blendReqScheduleCategory, scheduleId, startDate, endDate);
    }

    public LiveData<Resource<BlendResponse>> apiPutUpdateScheduleCategory(BlendReqScheduleCategory blendReqScheduleCategory, Long scheduleId, String startDate, String endDate) {

        return mRepository.getScheduleShiftCategoryRepository().
                apiPutUpdateScheduleCategory(blendReqScheduleCategory, scheduleId, startDate, endDate);
    }

    public LiveData<Resource<BlendResponse>> apiDeleteScheduleCategory(BlendReqScheduleCategory blendReqScheduleCategory, Long scheduleId, String startDate, String endDate) {

        return mRepository.getScheduleShiftCategoryRepository().
                apiDeleteScheduleCategory(blendReqScheduleCategory, scheduleId, startDate, endDate);
    }


    /**
     * The schedule's start and end date strings are forwarded unchanged.
     */
    public LiveData<Resource<BlendResponse>> dbGetAllWeekShiftEntriesByScheduleStartEndDates(String scheduleStartDate, String scheduleEndDate) {

        return mRepository.getScheduleShiftCategoryRepository()
                .dbGetAllWeekShiftEntriesByScheduleStartEndDates(scheduleStartDate, scheduleEndDate);
    }



    /* ----------------------------  -----------------------------  ------------------------------ */
    /* ----------------------------       Getters and Setters        ------------------------------ */
    /* ----------------------------  -----------------------------  ------------------------------ */


    public MutableLiveData<String> getErrorScheduleCategoryMessage() {
        // Created on first access with a null value, so a first observer sees no error.
        if (errorScheduleCategoryMessage == null) {
            errorScheduleCategoryMessage = new MutableLiveData<>();
            errorScheduleCategoryMessage.setValue(null);
        }
        return errorScheduleCategoryMessage;
    }

    public MutableLiveData<BlendReqScheduleCategory> getNavigateToCreateScheduleCategory() {
        // Created without an initial value, so no navigation fires until onDividerDoneClicked sets
        // one.
        if (navigateToCreateScheduleCategory == null) {
            navigateToCreateScheduleCategory = new MutableLiveData<>();
        }
        return navigateToCreateScheduleCategory;
    }

    public MutableLiveData<BlendReqScheduleCategory> getNavigateToUpdateScheduleCategory() {
        if (navigateToUpdateScheduleCategory == null) {
            navigateToUpdateScheduleCategory = new MutableLiveData<>();
        }
        return navigateToUpdateScheduleCategory;
    }


    public MutableLiveData<List<BlendReqShiftScheduleCategoryReorder>> getNavigateToReorderScheduleShiftCategories() {
        if (navigateToReorderScheduleShiftCategories == null) {
            navigateToReorderScheduleShiftCategories = new MutableLiveData<>();
        }
        return navigateToReorderScheduleShiftCategories;
    }

    public MutableLiveData<List<BlendReqShiftScheduleCategoryReorder>> getNavigateToReorderScheduleShiftCategoriesOnDropped() {
        if (navigateToReorderScheduleShiftCategoriesOnDropped == null) {
            navigateToReorderScheduleShiftCategoriesOnDropped = new MutableLiveData<>();
        }
        return navigateToReorderScheduleShiftCategoriesOnDropped;
    }


    /* ----------------------------  -----------------------------  ------------------------------ */
    /* ----------------------------   Schedule Shift Categories     ------------------------------ */
    /* ----------------------------  -----------------------------  ------------------------------ */

    public void onRearrangedSaveClicked(List<ArrangeWeekShiftEntry> arrangeShiftEntries, boolean isSwipeRefresh) {

        // One reorder request per category, in the order of the rows.
        List<BlendReqShiftScheduleCategoryReorder> shiftIdsCategoryIdsReorder = new ArrayList<>();
        Long firstColumnDayShiftId = -1L;
        Long firstColumnCategoryId = -1L;


        // indexDividerList is the position of the current category in the output list (-1 before
        // any), indexDividerId counts dividers only and becomes the category's position, and
        // indexDayShiftId numbers shift rows within the current divider, starting again at 0 after
        // each divider.
        int indexDividerList = -1;
        int indexDividerId = 0;
        int indexDayShiftId = 0;

        for (int i = 0; i < arrangeShiftEntries.size(); i++) {

            ArrangeWeekShiftEntry entry = arrangeShiftEntries.get(i);

            switch (entry.getArrangeWeekShiftType()) {
                case ARRANGE_DIVIDER:
                    Long categoryId = entry.getId();
                    String dividerName = entry.getName();

                    shiftIdsCategoryIdsReorder.add(new BlendReqShiftScheduleCategoryReorder(dividerName, indexDividerId, new ArrayList<>()));
                    indexDividerList++;
                    indexDividerId++;
                    indexDayShiftId = 0;
                    break;
                case ARRANGE_SHIFT:
                    // Every day shift in one row gets that row's position number. Example: rows
                    // [shift ids 5, divider A, shift ids 7 and 8, shift id 9] give [(null, null,
                    // 5@0), (A, 0, 7@0, 8@0, 9@1)].
                    List<DayShift> dayShifts = (List<DayShift>) entry.getDayShifts();

                    if (indexDividerList != -1) {
                        if (dayShifts != null && dayShifts.size() > 0) {
                            for (DayShift dayShift : dayShifts) {
                                shiftIdsCategoryIdsReorder.get(indexDividerList).getShift_ids_list().add(new BlendReqShiftScheduleReorder(dayShift.getId(), indexDayShiftId));
                            }
                        }
                    } else {
                        // If shift is added to any day before even 1st divider, then create new category & assign those shift ids to it

                        shiftIdsCategoryIdsReorder.add(new BlendReqShiftScheduleCategoryReorder(null, null, new ArrayList<>()));
                        // Shift rows before the first divider all go into this one unnamed
                        // category, since indexDividerList is no longer -1 after the first of
                        // them.
                        indexDividerList++;

                        if (dayShifts != null && dayShifts.size() > 0) {
                            for (DayShift dayShift : dayShifts) {
                                shiftIdsCategoryIdsReorder.get(indexDividerList).getShift_ids_list().add(new BlendReqShiftScheduleReorder(dayShift.getId(), indexDayShiftId));
                            }
                        }
                    }

                    indexDayShiftId++;
                    break;
                default:
                    break;
            }
        }

        // The same list goes to different observers depending on whether the save came from a
        // swipe refresh.
        if (isSwipeRefresh){
            getNavigateToReorderScheduleShiftCategories().setValue(shiftIdsCategoryIdsReorder);
        } else {
            getNavigateToReorderScheduleShiftCategoriesOnDropped().setValue(shiftIdsCategoryIdsReorder);
        }
    }


    /**
     * A dividerId of -1 means a new divider; any other value is looked up as an existing category.
     */
    public void onDividerDoneClicked(long dividerId, String addEditDividerName) {

        // Validating Divider Name
        if (TextUtils.isEmpty(addEditDividerName)) {
            String errorMsg = "Divider name cannot be empty";
            getErrorScheduleCategoryMessage().setValue(errorMsg);
            return;
        } else {
            // Clears an earlier error once the name is non-empty.
            getErrorScheduleCategoryMessage().setValue(null);
        }

        if (dividerId == -1) {
            // The create request carries -1 as its id.
            BlendReqScheduleCategory blendReqScheduleCategory = new BlendReqScheduleCategory(dividerId, addEditDividerName);
            getNavigateToCreateScheduleCategory().setValue(blendReqScheduleCategory);
        } else {
            // The stored category gives the old name, which is sent with the new one; if it is not
            // found, a generic error is set and nothing navigates.
            EntityScheduleShiftCategory scheduleCategory = EntityScheduleShiftCategory.
                    getEntityScheduleShiftCategoryById(dividerId);

            if (scheduleCategory != null) {
                BlendReqScheduleCategory blendReqScheduleCategory = new BlendReqScheduleCategory(dividerId, scheduleCategory.getName(), addEditDividerName);
                getNavigateToUpdateScheduleCategory().setValue(blendReqScheduleCategory);
            } else {
                String errorMsg = getApplication().getString(R.string.an_error_occurred);
                getErrorScheduleCategoryMessage().setValue(errorMsg);
            }
        }
    }


}
