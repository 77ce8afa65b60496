/*
 * Backs the shift create, edit, copy and delete screens of a schedule. Four API methods hand their
 * arguments to the manage-shift repository and return its LiveData of Resource results. The other
 * methods translate between local database records and the ShiftData form model. Loader methods
 * walk seven consecutive days from a calendar start date and add one AdapterDay per weekday,
 * taking counts and times from a DayShift, a week of DayShifts or a ShiftTemplate. Builder methods
 * go the other way, turning a ShiftData into a ScheduleShift or a BlendReqCopyTemporaryShift
 * request. A tapped shift entry flows through onShiftClickedInShiftView into the lazily created
 * editShiftData holder.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqScheduleBaseShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftScheduleCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.Objects.ScheduleShift;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.models.WeekShiftRequirementAdapterModel;
import blend.androidapp.com.blend.models.AdapterDay;
import blend.androidapp.com.blend.models.Day;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.database.WeekShift;
import net.obdanor.template.utilities.CalUtils;

/**
 * Extends BaseScheduleViewModel, from which it takes mRepository and getApplication(). The loader
 * and builder methods read only their arguments and the database through static lookups, so they
 * do not depend on the order in which they are called.
 */
public class ManageShiftViewModel extends BaseScheduleViewModel {

    /**
     * Holds the ShiftData that the edit form shows. onShiftClickedInShiftView writes it with
     * setValue, so those writes must come from the main thread.
     */
    private MutableLiveData<ShiftData> editShiftData;
    private MutableLiveData<String> errorValidation;
    /**
     * Created on first request by getScheduleShiftData. Nothing here writes it, so its value comes
     * from callers that hold the returned MutableLiveData.
     */
    private MutableLiveData<ScheduleShift> scheduleShiftData;

    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * Passes the Application to the base class. getApplication() later returns it for the day-name
     * string lookups in the loader methods.
     */
    public ManageShiftViewModel(Application application) {
        super(application);
    }

    /**
     * Hands the new shift to the repository unchanged and returns its LiveData of Resource
     * results. Nothing is stored in this ViewModel, so callers must observe the returned LiveData
     * to see the outcome.
     */
    public LiveData<Resource<BlendResponse>> apiPostCreateScheduleShift(String token, String organization_id, Long schedule_id, BlendReqScheduleBaseShift shift, String dateString_yyyy_MM_dd) {

        return mRepository.getManageShiftRepository().apiPostCreateScheduleShift(token, organization_id, schedule_id, shift, dateString_yyyy_MM_dd);
    }

    /**
     * Same as the create call but targets an existing shift_id. The repository receives every
     * argument as given, including the date string.
     */
    public LiveData<Resource<BlendResponse>> apiPostUpdateScheduleShift(String token, String organization_id, Long schedule_id, Long shift_id, BlendReqScheduleBaseShift shift, String dateString_yyyy_MM_dd) {

        return mRepository.getManageShiftRepository().apiPostUpdateScheduleShift(token, organization_id, schedule_id, shift_id, shift, dateString_yyyy_MM_dd);
    }

    /**
     * Deletes by schedule_id and shift_id through the repository. No local holder is changed here,
     * so editShiftData keeps the old shift until something replaces it.
     */
    public LiveData<Resource<BlendResponse>> apiDeleteScheduleShift(String token, String organization_id, Long schedule_id, Long shift_id, String dateString_yyyy_MM_dd) {

        return mRepository.getManageShiftRepository().apiDeleteScheduleShift(token, organization_id, schedule_id, shift_id, dateString_yyyy_MM_dd);
    }

    /**
     * Sends the new category order as a list of reorder entries. The list is passed through
     * without checks, so an empty list is forwarded as it is.
     */
    public LiveData<Resource<BlendResponse>> apiReorderShiftScheduleCategories(String token, String organization_id, Long schedule_id, List<BlendReqShiftScheduleCategoryReorder> categories) {

        return mRepository.getManageShiftRepository().apiReorderShiftScheduleCategories(token, organization_id, schedule_id, categories);
    }

    /**
     * Lazily creates the holder on first access, so every caller shares one instance. The holder
     * starts with no value, so observers get no callback until a value is set.
     */
    public MutableLiveData<ShiftData> getEditShiftData() {
        if (editShiftData == null) {
            editShiftData = new MutableLiveData<>();
        }
        return editShiftData;
    }

    /**
     * Unlike the other getters, this one calls setValue(null) when it creates the holder. The
     * holder then counts as set, so a new active observer receives null at once. Because setValue
     * must run on the main thread, the first call to this getter must run there too.
     */
    public MutableLiveData<String> getErrorValidation() {
        if (errorValidation == null) {
            errorValidation = new MutableLiveData<>();
            errorValidation.setValue(null);
        }
        return errorValidation;
    }


    /**
     * Lazily created like the other holders. The getter is the only access shown, so anything that
     * sets a value must go through the returned MutableLiveData.
     */
    public MutableLiveData<ScheduleShift> getScheduleShiftData() {
        if (scheduleShiftData == null) {
            scheduleShiftData = new MutableLiveData<>();
        }
        return scheduleShiftData;
    }

    /**
     * Turns a tapped shift view entry into edit data. It takes the Monday requirement's shiftId as
     * the DayShift id, builds ShiftData through getScheduleDayShiftData and publishes the result
     * only when it is non-null. A failed lookup therefore leaves the previous value in
     * editShiftData.
     */
    public void onShiftClickedInShiftView(ShiftViewEntry shiftViewEntry) {
        if (shiftViewEntry != null) {
            if (shiftViewEntry.getShiftDetails() != null) {
                // Only the Monday requirement is checked here. getScheduleDayShiftData then checks
                // that all seven day requirements exist and returns null otherwise.
                if (shiftViewEntry.getShiftDetails().mondayReq != null) {
                    long day_SHIFT_id = shiftViewEntry.getShiftDetails().mondayReq.shiftId;
                    ShiftData scheduleDayShiftData = getScheduleDayShiftData(shiftViewEntry, day_SHIFT_id);
                    if (scheduleDayShiftData != null) {
                        //save it in live data
                        getEditShiftData().setValue(scheduleDayShiftData);
                    }
                }
            }
        }
    }

    /**
     * Builds the ScheduleShift request for a create or an update. It copies the ids and the
     * only_this_instance string, and fills a BlendReqScheduleBaseShift with the name, role and
     * break settings. It picks the repeating flag from the render type, then writes each
     * AdapterDay into that weekday's requirement and time fields. Returns null when schedule_id is
     * null or -1, or when shiftToUpdate is null.
     */
    public ScheduleShift getScheduleShift(Long schedule_id, ShiftData shiftToUpdate, String only_this_instance, ManageRepeatingShiftView.DataRenderType dataRenderType) {
        // The null check comes first, so the boxed Long is unboxed for the -1 comparison only when
        // it is non-null. A value of -1 is rejected the same way as null.
        if (schedule_id != null && schedule_id != -1 && shiftToUpdate != null) {
            ScheduleShift scheduleShift = new ScheduleShift();
            scheduleShift.setScheduleId(schedule_id);
            scheduleShift.setShiftId(shiftToUpdate.getShiftId());
            scheduleShift.setOnlyThisInstance(only_this_instance);



            BlendReqScheduleBaseShift baseShift = new BlendReqScheduleBaseShift();
            //Set these as null because we will fill them from the days requirment if any
            baseShift.setStart_time(null);
            baseShift.setEnd_time(null);
            baseShift.setStart_time_split(null);
            baseShift.setEnd_time_split(null);


            // Name, role, break length and the paid flag are set once for the whole request. Times
            // and counts are set per day in the loop below.
            baseShift.setShift_name(shiftToUpdate.getShiftName());
            baseShift.setRole(shiftToUpdate.getShiftRole());
            baseShift.setBreak_time(shiftToUpdate.getBreakTime());
            baseShift.setBreak_is_paid(shiftToUpdate.isBreakIsPaid());

            // Create modes keep the choice stored in the form. Update modes force the flag: true
            // for repeating schedules and false for temporary ones. The switch is on an enum
            // reference, so a null dataRenderType throws NullPointerException before any day is
            // written.
            switch (dataRenderType) {
                case CREATE_SHIFT_REPEATING_SCHEDULE:
                case CREATE_SHIFT_TEMPORARY_SCHEDULE:
                case CREATE_SHIFT_REPEATING_SCHEDULE_DAY:
                case CREATE_SHIFT_TEMPORARY_SCHEDULE_DAY:

                    //its from the switch value
                    baseShift.setRepeating_shift(shiftToUpdate.isRepeatingShift());
                    break;
                case UPDATE_SHIFT_REPEATING_SCHEDULE: {
                    baseShift.setRepeating_shift(true);
                }
                break;
                case UPDATE_SHIFT_REPEATING_SCHEDULE_DAY: {
                    baseShift.setRepeating_shift(true);
                }
                break;
                case UPDATE_SHIFT_TEMPORARY_SCHEDULE:
                case UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY:
                    baseShift.setRepeating_shift(false);
                    break;
            }


            // Each AdapterDay writes only its own weekday's fields. A weekday missing from the
            // list keeps whatever default the request object holds, and a weekday listed twice
            // ends with the later entry's values. Iterating a null day requirements list would
            // throw NullPointerException.
            for (AdapterDay adapterDay : shiftToUpdate.getDayRequirementsList()) {
                switch (adapterDay.day) {
                    case MONDAY: {
                        // The count is sent only when both start and end times are present;
                        // otherwise the requirement becomes 0. Empty strings become null in all
                        // four time fields. Example: startTime "09:00", endTime "" and count 3
                        // give mo_requirements 0, mo_start_time "09:00" and mo_end_time null.
                        baseShift.setMo_requirements(TextUtils.isEmpty(adapterDay.startTime) || TextUtils.isEmpty(adapterDay.endTime) ? 0 : adapterDay.count);
                        baseShift.setMo_start_time(!TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null);
                        baseShift.setMo_end_time(!TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null);
                        baseShift.setMo_start_time_split(!TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null);
                        baseShift.setMo_end_time_split(!TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null);
                    }
                    break;
                    // Tuesday through Sunday repeat the Monday mapping with their own prefixed
                    // setters. A change to the rule must be made in all seven cases.
                    case TUESDAY: {
                        baseShift.setTu_requirements(TextUtils.isEmpty(adapterDay.startTime) || TextUtils.isEmpty(adapterDay.endTime) ? 0 : adapterDay.count);
                        baseShift.setTu_start_time(!TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null);
                        baseShift.setTu_end_time(!TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null);
                        baseShift.setTu_start_time_split(!TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null);
                        baseShift.setTu_end_time_split(!TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null);
                    }
                    break;

                    case WEDNESDAY: {
                        baseShift.setWe_requirements(TextUtils.isEmpty(adapterDay.startTime) || TextUtils.isEmpty(adapterDay.endTime) ? 0 : adapterDay.count);
                        baseShift.setWe_start_time(!TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null);
                        baseShift.setWe_end_time(!TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null);
                        baseShift.setWe_start_time_split(!TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null);
                        baseShift.setWe_end_time_split(!TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null);
                    }
                    break;

                    case THURSDAY: {
                        baseShift.setTh_requirements(TextUtils.isEmpty(adapterDay.startTime) || TextUtils.isEmpty(adapterDay.endTime) ? 0 : adapterDay.count);
                        baseShift.setTh_start_time(!TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null);
                        baseShift.setTh_end_time(!TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null);
                        baseShift.setTh_start_time_split(!TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null);
                        baseShift.setTh_end_time_split(!TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null);
                    }
                    break;

                    case FRIDAY: {
                        baseShift.setFr_requirements(TextUtils.isEmpty(adapterDay.startTime) || TextUtils.isEmpty(adapterDay.endTime) ? 0 : adapterDay.count);
                        baseShift.setFr_start_time(!TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null);
                        baseShift.setFr_end_time(!TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null);
                        baseShift.setFr_start_time_split(!TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null);
                        baseShift.setFr_end_time_split(!TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null);
                    }
                    break;

                    case SATURDAY: {
                        baseShift.setSa_requirements(TextUtils.isEmpty(adapterDay.startTime) || TextUtils.isEmpty(adapterDay.endTime) ? 0 : adapterDay.count);
                        baseShift.setSa_start_time(!TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null);
                        baseShift.setSa_end_time(!TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null);
                        baseShift.setSa_start_time_split(!TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null);
                        baseShift.setSa_end_time_split(!TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null);
                    }
                    break;

                    case SUNDAY: {
                        baseShift.setSu_requirements(TextUtils.isEmpty(adapterDay.startTime) || TextUtils.isEmpty(adapterDay.endTime) ? 0 : adapterDay.count);
                        baseShift.setSu_start_time(!TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null);
                        baseShift.setSu_end_time(!TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null);
                        baseShift.setSu_start_time_split(!TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null);
                        baseShift.setSu_end_time_split(!TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null);
                    }
                    break;
                }
            }
            // The base shift is attached only after the loop has filled every listed day. Each
            // call returns a new object.
            scheduleShift.setShift(baseShift);
            return scheduleShift;
        } else return null;
    }

    /**
     * Builds the request for copying a shift to a temporary date. It scans the form's day list and
     * skips hidden days. Each visible day overwrites the same four time strings, so the times sent
     * are those of the last visible day in list order. The request also carries the three given
     * ids, the break settings from the form and temporary_date_yyyy_MM_dd. Returns null when
     * schedule_id is null or -1, or when the form or the date is null.
     */
    public BlendReqCopyTemporaryShift getBlendReqCopyTemporaryShift(Long schedule_id, ShiftData shiftDataToCopy, String temporary_date_yyyy_MM_dd, long DATE_INSTANCE_SHIFT_ID, String fromDate, long FROM_DAY_SHIFT_ID, long FROM_DAY_SHIFT_ENTRY_ID, ManageRepeatingShiftView.DataRenderType dataRenderType) {
        if (schedule_id != null && schedule_id != -1 && shiftDataToCopy != null && temporary_date_yyyy_MM_dd != null) {


            // These four strings collect the chosen day's times. They start empty, so if the list
            // is empty or every day is hidden, the request gets empty start and end times and no
            // split times.
            String su_start_time_string = "";
            String su_end_time_string = "";
            String su_start_time_split_string = "";
            String su_end_time_split_string = "";
            List<AdapterDay> dayRequirementsList = shiftDataToCopy.getDayRequirementsList();
            for (AdapterDay adapterDay : dayRequirementsList) {
                switch (adapterDay.day) {

                    case MONDAY: {
                        // Hidden days are skipped entirely, so only days shown in the form can
                        // supply times. Empty fields turn into null before assignment, so they
                        // replace any earlier day's values. Example: a visible Monday from 08:00
                        // to 12:00 followed by a visible Tuesday with empty times leaves all four
                        // strings null, not Monday's times.
                        if (!adapterDay.isHiddenDay) {
                            int mo_requirements = adapterDay.count;
                            if (!TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime)) {
                                mo_requirements = adapterDay.count;
                            }
                            String mo_start_time = !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null;

                            String mo_end_time = !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null;

                            String mo_start_time_split = !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null;

                            String mo_end_time_split = !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null;

                            su_start_time_string = mo_start_time;
                            su_end_time_string = mo_end_time;
                            su_start_time_split_string = mo_start_time_split;
                            su_end_time_split_string = mo_end_time_split;
                        }
                    }
                    break;

                    // Tuesday through Sunday follow the Monday pattern, and each writes into the
                    // same shared strings.
                    case TUESDAY: {
                        if (!adapterDay.isHiddenDay) {
                            int tu_requirements = adapterDay.count;
                            if (!TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime)) {
                                tu_requirements = adapterDay.count;
                            }
                            String tu_start_time = !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null;

                            String tu_end_time = !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null;

                            String tu_start_time_split = !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null;

                            String tu_end_time_split = !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null;

                            su_start_time_string = tu_start_time;
                            su_end_time_string = tu_end_time;
                            su_start_time_split_string = tu_start_time_split;
                            su_end_time_split_string = tu_end_time_split;
                        }
                    }
                    break;
                    case WEDNESDAY: {
                        if (!adapterDay.isHiddenDay) {
                            int we_requirements = adapterDay.count;
                            if (!TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime)) {
                                we_requirements = adapterDay.count;
                            }
                            String we_start_time = !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null;

                            String we_end_time = !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null;

                            String we_start_time_split = !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null;

                            String we_end_time_split = !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null;

                            su_start_time_string = we_start_time;
                            su_end_time_string = we_end_time;
                            su_start_time_split_string = we_start_time_split;
                            su_end_time_split_string = we_end_time_split;
                        }
                    }
                    break;
                    case THURSDAY: {
                        if (!adapterDay.isHiddenDay) {
                            int th_requirements = adapterDay.count;
                            if (!TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime)) {
                                th_requirements = adapterDay.count;
                            }
                            String th_start_time = !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null;

                            String th_end_time = !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null;

                            String th_start_time_split = !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null;

                            String th_end_time_split = !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null;

                            su_start_time_string = th_start_time;
                            su_end_time_string = th_end_time;
                            su_start_time_split_string = th_start_time_split;
                            su_end_time_split_string = th_end_time_split;
                        }
                    }
                    break;
                    case FRIDAY: {
                        if (!adapterDay.isHiddenDay) {
                            int fr_requirements = adapterDay.count;
                            if (!TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime)) {
                                fr_requirements = adapterDay.count;
                            }
                            String fr_start_time = !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null;

                            String fr_end_time = !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null;

                            String fr_start_time_split = !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null;

                            String fr_end_time_split = !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null;

                            su_start_time_string = fr_start_time;
                            su_end_time_string = fr_end_time;
                            su_start_time_split_string = fr_start_time_split;
                            su_end_time_split_string = fr_end_time_split;
                        }
                    }
                    break;
                    case SATURDAY: {
                        if (!adapterDay.isHiddenDay) {
                            int sa_requirements = adapterDay.count;
                            if (!TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime)) {
                                sa_requirements = adapterDay.count;
                            }
                            String sa_start_time = !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null;

                            String sa_end_time = !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null;

                            String sa_start_time_split = !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null;

                            String sa_end_time_split = !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null;

                            su_start_time_string = sa_start_time;
                            su_end_time_string = sa_end_time;
                            su_start_time_split_string = sa_start_time_split;
                            su_end_time_split_string = sa_end_time_split;
                        }
                    }
                    break;

                    case SUNDAY: {
                        if (!adapterDay.isHiddenDay) {
                            int su_requirements = adapterDay.count;
                            if (!TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime)) {
                                su_requirements = adapterDay.count;
                            }
                            String su_start_time = !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : null;

                            String su_end_time = !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : null;

                            String su_start_time_split = !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : null;

                            String su_end_time_split = !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : null;

                            su_start_time_string = su_start_time;
                            su_end_time_string = su_end_time;
                            su_start_time_split_string = su_start_time_split;
                            su_end_time_split_string = su_end_time_split;
                        }
                    }
                    break;
                }
            }
            // The constructor with split times is used only when both split strings are non-empty.
            // If either is null or empty, the shorter constructor is used and no split times are
            // sent. Example: a split start of "13:00" with a null split end drops both split
            // times.
            if (!TextUtils.isEmpty(su_start_time_split_string) && !TextUtils.isEmpty(su_end_time_split_string)) {
                return new BlendReqCopyTemporaryShift(FROM_DAY_SHIFT_ENTRY_ID, DATE_INSTANCE_SHIFT_ID, FROM_DAY_SHIFT_ID, su_start_time_string, su_end_time_string, shiftDataToCopy.getBreakTime(), shiftDataToCopy.isBreakIsPaid(), su_start_time_split_string, su_end_time_split_string, temporary_date_yyyy_MM_dd);
            } else {
                return new BlendReqCopyTemporaryShift(FROM_DAY_SHIFT_ENTRY_ID, DATE_INSTANCE_SHIFT_ID, FROM_DAY_SHIFT_ID, su_start_time_string, su_end_time_string, shiftDataToCopy.getBreakTime(), shiftDataToCopy.isBreakIsPaid(), temporary_date_yyyy_MM_dd);
            }

        } else {
            return null;
        }
    }

    /**
     * Builds edit data for a day shift that belongs to a week requirement entry. It loads the
     * DayShift by DAY_SHIFT_ID for the header fields. Then, for each of seven days, it takes
     * maxEmployees from that weekday's requirement and the times from the DayShift that the
     * requirement's shiftId names. Returns null if the entry, its details, any of the seven day
     * requirements or the DayShift is missing.
     */
    public ShiftData getScheduleDayShiftData(ShiftViewEntry shiftViewEntry, long DAY_SHIFT_ID) {
        if (shiftViewEntry != null) {
            if (shiftViewEntry.getShiftDetails() != null) {
                if (shiftViewEntry.getShiftDetails().mondayReq != null) {
                    if (shiftViewEntry.getShiftDetails().tuesdayReq != null) {
                        if (shiftViewEntry.getShiftDetails().wednesdayReq != null) {
                            if (shiftViewEntry.getShiftDetails().thursdayReq != null) {
                                if (shiftViewEntry.getShiftDetails().fridayReq != null) {
                                    if (shiftViewEntry.getShiftDetails().saturdayReq != null) {
                                        if (shiftViewEntry.getShiftDetails().sundayReq != null) {
                                            // All seven requirements are non-null past this point,
                                            // so the switch below can read any of them without
                                            // further checks.
                                            WeekShiftRequirementAdapterModel detailsHolder = shiftViewEntry.getShiftDetails();

                                            // This DayShift supplies the name, role, break and
                                            // repeating flag for the whole form. The per-day times
                                            // come from separate lookups inside the loop.
                                            DayShift dayShift = DayShift.getDayShift(DAY_SHIFT_ID);
                                            if (dayShift != null) {
                                                Role role = Role.getRoleByID(dayShift.getRoleId());
                                                ShiftData shiftData = new ShiftData();


                                                shiftData.setShiftId(DAY_SHIFT_ID);
                                                shiftData.setShiftName(dayShift.getShift_name());
                                                // A role id with no matching record gives an empty
                                                // role string instead of null.
                                                shiftData.setShiftRole(role != null ? Util.getEmptyOrWithValueString(role.getName()) : "");
                                                // The start, end and split times here come from the
                                                // _ms getters of the loaded DayShift. The per-day
                                                // entries below use the string getters of each
                                                // weekday's DayShift instead.
                                                shiftData.setStartingTime(dayShift.getStart_time_ms());
                                                shiftData.setFinishingTime(dayShift.getEnd_time_ms());
                                                shiftData.setStartingSplitTime(dayShift.getStart_time_split_ms());
                                                shiftData.setFinishingSplitTime(dayShift.getEnd_time_split_ms());
                                                shiftData.setBreakTime(dayShift.getBreak_time());
                                                shiftData.setBreakIsPaid(dayShift.getBreak_is_paid());
                                                // The repeating flag is the inverse of the stored
                                                // temporary flag, so a temporary day shift opens as
                                                // non-repeating.
                                                shiftData.setRepeatingShift(!dayShift.getIs_temporary());

                                                //add requiremets
                                                Calendar calendar = CalUtils.getCalendarStartDateForWorkingDate(Calendar.getInstance().getTimeInMillis());

                                                // These locals are reassigned on every iteration.
                                                // desiredDay and count are set by every case,
                                                // because the seven Calendar constants cover every
                                                // value of DAY_OF_WEEK.
                                                Day desiredDay = Day.MONDAY;
                                                String desiredDayName = "";
                                                int count = 0;
                                                String start_time = "";
                                                String end_time = "";
                                                String start_time_split = "";
                                                String end_time_split = "";
                                                // One split flag per weekday. The flags are combined
                                                // after the loop, so the split switch is on if any
                                                // day's shift has split times.
                                                boolean mo_has_split_times = false;
                                                boolean tu_has_split_times = false;
                                                boolean we_has_split_times = false;
                                                boolean th_has_split_times = false;
                                                boolean fr_has_split_times = false;
                                                boolean sa_has_split_times = false;
                                                boolean su_has_split_times = false;

                                                // Seven iterations over consecutive days visit each
                                                // weekday exactly once. They start from the day that
                                                // getCalendarStartDateForWorkingDate returns for the
                                                // current time, so the list order follows that start
                                                // day.
                                                for (int i = 0; i <= 6; i++) {

                                                    String dateForDefaultTimes = blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getFullDayFormat(calendar);

                                                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                                                    // Times are cleared on each iteration, so a weekday
                                                    // whose DayShift lookup fails gets empty times
                                                    // instead of the previous day's.
                                                    start_time = "";
                                                    end_time = "";
                                                    start_time_split = "";
                                                    end_time_split = "";
                                                    switch (dayOfWeek) {
                                                        // For each weekday the count is the requirement's
                                                        // maxEmployees. The times and split flag are set
                                                        // only when DayShift.getDayShift finds the
                                                        // referenced shift; otherwise the times stay empty
                                                        // and the flag stays false.
                                                        case Calendar.SUNDAY: {
                                                            desiredDay = Day.SUNDAY;
                                                            desiredDayName = getApplication().getString(R.string.sunday_full);
                                                            count = detailsHolder.sundayReq.maxEmployees;
                                                            DayShift sunday_shift = DayShift.getDayShift(detailsHolder.sundayReq.shiftId);
                                                            if (sunday_shift != null) {
                                                                start_time = sunday_shift.getStart_time();
                                                                end_time = sunday_shift.getEnd_time();
                                                                start_time_split = sunday_shift.getStart_time_split();
                                                                end_time_split = sunday_shift.getEnd_time_split();
                                                                su_has_split_times = sunday_shift.hasSplitTimes();
                                                            }
                                                            break;
                                                        }
                                                        case Calendar.MONDAY: {
                                                            desiredDay = Day.MONDAY;
                                                            desiredDayName = getApplication().getString(R.string.monday_full);
                                                            count = detailsHolder.mondayReq.maxEmployees;
                                                            DayShift monday_shift = DayShift.getDayShift(detailsHolder.mondayReq.shiftId);
                                                            if (monday_shift != null) {
                                                                start_time = monday_shift.getStart_time();
                                                                end_time = monday_shift.getEnd_time();
                                                                start_time_split = monday_shift.getStart_time_split();
                                                                end_time_split = monday_shift.getEnd_time_split();
                                                                mo_has_split_times = monday_shift.hasSplitTimes();
                                                            }
                                                            break;
                                                        }

                                                        case Calendar.TUESDAY: {
                                                            desiredDay = Day.TUESDAY;
                                                            desiredDayName = getApplication().getString(R.string.tuesday_full);
                                                            count = detailsHolder.tuesdayReq.maxEmployees;
                                                            DayShift tuesday_shift = DayShift.getDayShift(detailsHolder.tuesdayReq.shiftId);
                                                            if (tuesday_shift != null) {
                                                                start_time = tuesday_shift.getStart_time();
                                                                end_time = tuesday_shift.getEnd_time();
                                                                start_time_split = tuesday_shift.getStart_time_split();
                                                                end_time_split = tuesday_shift.getEnd_time_split();
                                                                tu_has_split_times = tuesday_shift.hasSplitTimes();
                                                            }
                                                            break;
                                                        }
                                                        case Calendar.WEDNESDAY: {
                                                            desiredDay = Day.WEDNESDAY;
                                                            desiredDayName = getApplication().getString(R.string.wednesday_full);
                                                            count = detailsHolder.wednesdayReq.maxEmployees;
                                                            DayShift wednesday_shift = DayShift.getDayShift(detailsHolder.wednesdayReq.shiftId);
                                                            if (wednesday_shift != null) {
                                                                start_time = wednesday_shift.getStart_time();
                                                                end_time = wednesday_shift.getEnd_time();
                                                                start_time_split = wednesday_shift.getStart_time_split();
                                                                end_time_split = wednesday_shift.getEnd_time_split();
                                                                we_has_split_times = wednesday_shift.hasSplitTimes();
                                                            }
                                                            break;
                                                        }

                                                        case Calendar.THURSDAY: {
                                                            desiredDay = Day.THURSDAY;
                                                            desiredDayName = getApplication().getString(R.string.thursday_full);
                                                            count = detailsHolder.thursdayReq.maxEmployees;
                                                            DayShift thursday_shift = DayShift.getDayShift(detailsHolder.thursdayReq.shiftId);
                                                            if (thursday_shift != null) {
                                                                start_time = thursday_shift.getStart_time();
                                                                end_time = thursday_shift.getEnd_time();
                                                                start_time_split = thursday_shift.getStart_time_split();
                                                                end_time_split = thursday_shift.getEnd_time_split();
                                                                th_has_split_times = thursday_shift.hasSplitTimes();
                                                            }
                                                            break;
                                                        }

                                                        case Calendar.FRIDAY: {
                                                            desiredDay = Day.FRIDAY;
                                                            desiredDayName = getApplication().getString(R.string.friday_full);
                                                            count = detailsHolder.fridayReq.maxEmployees;
                                                            DayShift friday_shift = DayShift.getDayShift(detailsHolder.fridayReq.shiftId);
                                                            if (friday_shift != null) {
                                                                start_time = friday_shift.getStart_time();
                                                                end_time = friday_shift.getEnd_time();
                                                                start_time_split = friday_shift.getStart_time_split();
                                                                end_time_split = friday_shift.getEnd_time_split();
                                                                fr_has_split_times = friday_shift.hasSplitTimes();
                                                            }
                                                            break;
                                                        }

                                                        case Calendar.SATURDAY: {
                                                            desiredDay = Day.SATURDAY;
                                                            desiredDayName = getApplication().getString(R.string.saturday_full);
                                                            count = detailsHolder.saturdayReq.maxEmployees;
                                                            DayShift saturday_shift = DayShift.getDayShift(detailsHolder.saturdayReq.shiftId);
                                                            if (saturday_shift != null) {
                                                                start_time = saturday_shift.getStart_time();
                                                                end_time = saturday_shift.getEnd_time();
                                                                start_time_split = saturday_shift.getStart_time_split();
                                                                end_time_split = saturday_shift.getEnd_time_split();
                                                                sa_has_split_times = saturday_shift.hasSplitTimes();
                                                            }
                                                            break;
                                                        }
                                                    }

                                                    // Every day is added with hidden set to false, so
                                                    // all seven days are visible in this form.
                                                    shiftData.getDayRequirementsList().add(new AdapterDay(count, desiredDay, desiredDayName, start_time, end_time, start_time_split, end_time_split, false));

                                                    //now add a day to the calendar
                                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                                }

                                                // Example: if only Wednesday's shift has split
                                                // times, we_has_split_times is true and the switch
                                                // is on even though the other six days have none.
                                                shiftData.setSplitShiftSwitchOn(mo_has_split_times || tu_has_split_times || we_has_split_times || th_has_split_times || fr_has_split_times || sa_has_split_times || su_has_split_times);


                                                return shiftData;
                                            } else {
                                                // Each else branch returns null for its failed
                                                // check, from the innermost check out to the
                                                // outermost.
                                                return null;
                                            }
                                        } else {
                                            return null;
                                        }
                                    } else {
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Builds edit data for a user's shift on one date. In the update-day render types with a
     * FROM_DAY_SHIFT_ID other than -1, it loads that DayShift, its week of day shifts and its
     * working date, and fills the header fields. Otherwise only the user, date and two source ids
     * are set. It then walks seven days and marks the weekday of the working date as selected.
     * Other days are hidden unless a create-day type is given. Each day takes its times and entry
     * count from the week's shift for that weekday.
     */
    public ShiftData getScheduleUserDayShiftData(long FROM_DAY_SHIFT_ID, long FROM_DAY_SHIFT_ENTRY_ID, long SCHEDULE_USER_ID, String DATE_yyyy_MM_DD, ManageRepeatingShiftView.DataRenderType dataRenderType) {
        ShiftData shiftData = new ShiftData();


        // These four values are set in every mode before any lookup, so even an otherwise empty
        // form carries the user, date and source ids.
        shiftData.setUserId(SCHEDULE_USER_ID);
        shiftData.setDate_yyyy_MM_dd(DATE_yyyy_MM_DD);
        shiftData.setFromDayShiftId(FROM_DAY_SHIFT_ID);
        shiftData.setFromDayShiftEntryId(FROM_DAY_SHIFT_ENTRY_ID);

        // day_hidden, the week list and the working date keep these defaults unless the update
        // branch below runs.
        boolean day_hidden = false;
        //get day shift
        long working_date_day_shift = 0;
        // The DayShift is looked up in every mode, but its fields are copied only in the
        // update-day branch. The fallback for the selected day below still uses it in any mode
        // when it is non-null.
        DayShift fromDayShift = DayShift.getDayShift(FROM_DAY_SHIFT_ID);

        List<DayShift> weekDayShifts = null;
        if (fromDayShift != null) {
            // Both the id check and the render type must pass. Otherwise working_date_day_shift
            // stays 0, and the selected weekday is whatever weekday
            // CalUtils.getCalendarForStartDate returns for 0.
            if (FROM_DAY_SHIFT_ID != -1 && (dataRenderType == ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE_DAY || dataRenderType == ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY)) {
                // The week's day shifts are loaded once here and then searched per weekday inside
                // the loop by getDayShiftFromWeekDayShiftsListForDayOfWeek.
                weekDayShifts = WeekShift.getDayShiftsByDayShift(fromDayShift);
                working_date_day_shift = fromDayShift.getWorking_date();


                Role role = Role.getRoleByID(fromDayShift.getRoleId());
                shiftData.setShiftId(FROM_DAY_SHIFT_ID);
                shiftData.setShiftName(fromDayShift.getShift_name());
                shiftData.setShiftRole(role != null ? Util.getEmptyOrWithValueString(role.getName()) : "");
                shiftData.setStartingTime(fromDayShift.getStart_time_ms());
                shiftData.setFinishingTime(fromDayShift.getEnd_time_ms());
                shiftData.setStartingSplitTime(fromDayShift.getStart_time_split_ms());
                shiftData.setFinishingSplitTime(fromDayShift.getEnd_time_split_ms());
                shiftData.setBreakTime(fromDayShift.getBreak_time());
                shiftData.setBreakIsPaid(fromDayShift.getBreak_is_paid());
                shiftData.setRepeatingShift(!fromDayShift.getIs_temporary());
            }
        }

        //Now check and add the days
        Calendar dayShiftCalendarDate = CalUtils.getCalendarForStartDate(working_date_day_shift);
        // The weekday of the working date decides which iteration below is selected and visible.
        int dayShift_dayOfWeek = dayShiftCalendarDate.get(Calendar.DAY_OF_WEEK);

        //add requiremets
        Calendar calendar = CalUtils.getCalendarStartDateForWorkingDate(Calendar.getInstance().getTimeInMillis());

        // Holds the working date's weekday for the comparison on each iteration.
        int dayOfWeekCurrentlySelected_Friday = dayShift_dayOfWeek;
        Day desiredDay = Day.MONDAY;
        String desiredDayName = "";
        int count = 0;//the count is dayshiftentries instead of max entries

        String start_time = "";
        String end_time = "";
        String start_time_split = "";
        String end_time_split = "";

        // split_shift_on is set only on the selected iteration, so the split switch reflects the
        // selected day alone. getScheduleDayShiftData instead combines all seven days.
        boolean day_selected = false;
        boolean split_shift_on = false;
        boolean mo_has_split_times = false;
        boolean tu_has_split_times = false;
        boolean we_has_split_times = false;
        boolean th_has_split_times = false;
        boolean fr_has_split_times = false;
        boolean sa_has_split_times = false;
        boolean su_has_split_times = false;


        // Seven consecutive days cover each weekday once, so exactly one iteration matches
        // dayOfWeekCurrentlySelected_Friday and is marked selected.
        for (int i = 0; i <= 6; i++) {

            String dateForDefaultTimes = blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getFullDayFormat(calendar);

            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            day_selected = dayOfWeekCurrentlySelected_Friday == dayOfWeek;
            // The lookup returns null when the week list is null, as it is outside the update-day
            // branch. Every day then gets empty times and a count of 0, except for the selected
            // day's fallback below.
            DayShift selected_day_week_shift = getDayShiftFromWeekDayShiftsListForDayOfWeek(weekDayShifts, dayOfWeek);
            switch (dayOfWeek) {
                // Each case hides the day unless it is selected, copies the week shift's times and
                // counts its DayShiftEntries. When there is no week shift for that weekday, the
                // times reset to empty and the count to 0. Example: a Sunday week shift with three
                // entries gives count 3.
                case Calendar.SUNDAY: {
                    desiredDay = Day.SUNDAY;
                    desiredDayName = getApplication().getString(R.string.sunday_full);
                    day_hidden = !day_selected;
                    if (selected_day_week_shift != null) {
                        start_time = selected_day_week_shift.getStart_time();
                        end_time = selected_day_week_shift.getEnd_time();
                        start_time_split = selected_day_week_shift.getStart_time_split();
                        end_time_split = selected_day_week_shift.getEnd_time_split();
                        su_has_split_times = selected_day_week_shift.hasSplitTimes();
                        count = selected_day_week_shift.getDayShiftEntries() != null ? selected_day_week_shift.getDayShiftEntries().size() : 0;
                    } else {
                        start_time = "";
                        end_time = "";
                        start_time_split = "";
                        end_time_split = "";
                        count = 0;
                    }

                    // Only the selected iteration reaches this call, so the selected day's ordinal
                    // is stored once per call.
                    if (day_selected)
                        shiftData.setDaySelectedEnumId(Day.SUNDAY.getOrdinal());
                    break;
                }

                // Monday through Saturday repeat the Sunday case with their own Day value, string
                // resource and split flag.
                case Calendar.MONDAY: {
                    desiredDay = Day.MONDAY;
                    desiredDayName = getApplication().getString(R.string.monday_full);
                    day_hidden = !day_selected;
                    if (selected_day_week_shift != null) {
                        start_time = selected_day_week_shift.getStart_time();
                        end_time = selected_day_week_shift.getEnd_time();
                        start_time_split = selected_day_week_shift.getStart_time_split();
                        end_time_split = selected_day_week_shift.getEnd_time_split();
                        mo_has_split_times = selected_day_week_shift.hasSplitTimes();
                        count = selected_day_week_shift.getDayShiftEntries() != null ? selected_day_week_shift.getDayShiftEntries().size() : 0;
                    } else {
                        start_time = "";
                        end_time = "";
                        start_time_split = "";
                        end_time_split = "";
                        count = 0;
                    }

                    if (day_selected)
                        shiftData.setDaySelectedEnumId(Day.MONDAY.getOrdinal());
                }
                break;

                case Calendar.TUESDAY: {
                    desiredDay = Day.TUESDAY;
                    desiredDayName = getApplication().getString(R.string.tuesday_full);
                    day_hidden = !day_selected;
                    if (selected_day_week_shift != null) {
                        start_time = selected_day_week_shift.getStart_time();
                        end_time = selected_day_week_shift.getEnd_time();
                        start_time_split = selected_day_week_shift.getStart_time_split();
                        end_time_split = selected_day_week_shift.getEnd_time_split();
                        tu_has_split_times = selected_day_week_shift.hasSplitTimes();
                        count = selected_day_week_shift.getDayShiftEntries() != null ? selected_day_week_shift.getDayShiftEntries().size() : 0;
                    } else {
                        start_time = "";
                        end_time = "";
                        start_time_split = "";
                        end_time_split = "";
                        count = 0;
                    }

                    if (day_selected)
                        shiftData.setDaySelectedEnumId(Day.TUESDAY.getOrdinal());
                }
                break;
                case Calendar.WEDNESDAY: {
                    desiredDay = Day.WEDNESDAY;
                    desiredDayName = getApplication().getString(R.string.wednesday_full);
                    day_hidden = !day_selected;
                    if (selected_day_week_shift != null) {
                        start_time = selected_day_week_shift.getStart_time();
                        end_time = selected_day_week_shift.getEnd_time();
                        start_time_split = selected_day_week_shift.getStart_time_split();
                        end_time_split = selected_day_week_shift.getEnd_time_split();
                        we_has_split_times = selected_day_week_shift.hasSplitTimes();
                        count = selected_day_week_shift.getDayShiftEntries() != null ? selected_day_week_shift.getDayShiftEntries().size() : 0;
                    } else {
                        start_time = "";
                        end_time = "";
                        start_time_split = "";
                        end_time_split = "";
                        count = 0;
                    }

                    if (day_selected)
                        shiftData.setDaySelectedEnumId(Day.WEDNESDAY.getOrdinal());
                }
                break;

                case Calendar.THURSDAY: {
                    desiredDay = Day.THURSDAY;
                    desiredDayName = getApplication().getString(R.string.thursday_full);
                    day_hidden = !day_selected;
                    if (selected_day_week_shift != null) {
                        start_time = selected_day_week_shift.getStart_time();
                        end_time = selected_day_week_shift.getEnd_time();
                        start_time_split = selected_day_week_shift.getStart_time_split();
                        end_time_split = selected_day_week_shift.getEnd_time_split();
                        th_has_split_times = selected_day_week_shift.hasSplitTimes();
                        count = selected_day_week_shift.getDayShiftEntries() != null ? selected_day_week_shift.getDayShiftEntries().size() : 0;
                    } else {
                        start_time = "";
                        end_time = "";
                        start_time_split = "";
                        end_time_split = "";
                        count = 0;
                    }

                    if (day_selected)
                        shiftData.setDaySelectedEnumId(Day.THURSDAY.getOrdinal());
                }
                break;

                case Calendar.FRIDAY: {
                    desiredDay = Day.FRIDAY;
                    desiredDayName = getApplication().getString(R.string.friday_full);
                    day_hidden = !day_selected;
                    if (selected_day_week_shift != null) {
                        start_time = selected_day_week_shift.getStart_time();
                        end_time = selected_day_week_shift.getEnd_time();
                        start_time_split = selected_day_week_shift.getStart_time_split();
                        end_time_split = selected_day_week_shift.getEnd_time_split();
                        fr_has_split_times = selected_day_week_shift.hasSplitTimes();
                        count = selected_day_week_shift.getDayShiftEntries() != null ? selected_day_week_shift.getDayShiftEntries().size() : 0;
                    } else {
                        start_time = "";
                        end_time = "";
                        start_time_split = "";
                        end_time_split = "";
                        count = 0;
                    }

                    if (day_selected)
                        shiftData.setDaySelectedEnumId(Day.FRIDAY.getOrdinal());
                }
                break;

                case Calendar.SATURDAY: {
                    desiredDay = Day.SATURDAY;
                    desiredDayName = getApplication().getString(R.string.saturday_full);
                    day_hidden = !day_selected;
                    if (selected_day_week_shift != null) {
                        start_time = selected_day_week_shift.getStart_time();
                        end_time = selected_day_week_shift.getEnd_time();
                        start_time_split = selected_day_week_shift.getStart_time_split();
                        end_time_split = selected_day_week_shift.getEnd_time_split();
                        sa_has_split_times = selected_day_week_shift.hasSplitTimes();
                        count = selected_day_week_shift.getDayShiftEntries() != null ? selected_day_week_shift.getDayShiftEntries().size() : 0;
                    } else {
                        start_time = "";
                        end_time = "";
                        start_time_split = "";
                        end_time_split = "";
                        count = 0;
                    }

                    if (day_selected)
                        shiftData.setDaySelectedEnumId(Day.SATURDAY.getOrdinal());
                }
                break;
            }

            // When the selected weekday has no shift in the week list, its times fall back to the
            // source DayShift, so the selected day still shows that shift's times. The count stays
            // 0 in that case.
            if (day_selected) {
                if (selected_day_week_shift == null) {
                    //use the day shift that we got from Fromday id;
                    if (fromDayShift != null) {
                        start_time = fromDayShift.getStart_time();
                        end_time = fromDayShift.getEnd_time();
                        start_time_split = fromDayShift.getStart_time_split();
                        end_time_split = fromDayShift.getEnd_time_split();
                    }
                }

                // Example: a selected day with split times "13:00" and "17:00" turns the switch
                // on; if either one is empty, the switch stays off.
                split_shift_on = !TextUtils.isEmpty(start_time_split) && !TextUtils.isEmpty(end_time_split);
            }




            //for create day or create shift, all days should be visible
            if (dataRenderType == ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_REPEATING_SCHEDULE_DAY || dataRenderType == ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPORARY_SCHEDULE_DAY) {
                // This override runs after selection, so in these modes the selected day is still
                // recorded through setDaySelectedEnumId while all days are shown.
                day_hidden = false;
            }
            // One AdapterDay is appended on each iteration, so the list in the ShiftData created
            // at the top gains seven entries.
            shiftData.getDayRequirementsList().add(new AdapterDay(count, desiredDay, desiredDayName, start_time, end_time, start_time_split, end_time_split, day_hidden));

            //now add a day to the calendar
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The switch state comes only from the selected day, computed inside the loop.
        shiftData.setSplitShiftSwitchOn(split_shift_on);
        return shiftData;
    }


    /**
     * Builds form data from a stored shift template. The header fields come from the template and
     * its role, and the repeating flag is always true. The split switch comes from the template's
     * split-times check, and there is one AdapterDay per weekday with that day's requirement count
     * and times. An id with no template gives a new empty ShiftData rather than null.
     */
    public ShiftData getShiftDataByShiftTemplateId(Long shiftTemplateId) {
        ShiftTemplate shiftTemplate = ShiftTemplate.getShiftTemplateById(shiftTemplateId);
        if (shiftTemplate != null) {
            Role role = Role.getRoleByID(shiftTemplate.getRoleId());


            ShiftData shiftData = new ShiftData();
            shiftData.setShiftId(shiftTemplate.getId());
            // The name and role pass through getEmptyOrWithValueString, and a missing role becomes
            // an empty string.
            shiftData.setShiftName(Util.getEmptyOrWithValueString(shiftTemplate.getName()));
            shiftData.setShiftRole(role != null ? Util.getEmptyOrWithValueString(role.getName()) : "");

            // Templates always open as repeating shifts, whatever they contain.
            shiftData.setRepeatingShift(true);

            shiftData.setBreakTime(shiftTemplate.getBreak_time());
            shiftData.setBreakIsPaid(shiftTemplate.getBreak_is_paid());


            // The split switch is decided by a separate static query on the id, not by the per-day
            // split fields read below.
            shiftData.setSplitShiftSwitchOn(ShiftTemplate.hasShiftTemplateSplitTimes(shiftTemplateId));


            //get the days requirements
            Calendar calendar = CalUtils.getCalendarStartDateForWorkingDate(Calendar.getInstance().getTimeInMillis());

            Day desiredDay = Day.MONDAY;
            String desiredDayName = "";
            int count = 0;
            String start_time = "";
            String end_time = "";
            String start_time_split = "";
            String end_time_split = "";

            // Covers seven days from the calendar start date, visiting each weekday once. Every
            // case sets all five values, so nothing carries over between iterations.
            for (int i = 0; i <= 6; i++) {

                String dateForDefaultTimes = blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getFullDayFormat(calendar);

                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Each weekday takes the template's requirement count for that day and its four
                // stored time fields, passed on as returned.
                switch (dayOfWeek) {
                    case Calendar.SUNDAY: {
                        desiredDay = Day.SUNDAY;
                        desiredDayName = getApplication().getString(R.string.sunday_full);
                        count = shiftTemplate.getSu_requirements();
                        start_time = shiftTemplate.getSu_start_time();
                        end_time = shiftTemplate.getSu_end_time();
                        start_time_split = shiftTemplate.getSu_start_time_split();
                        end_time_split = shiftTemplate.getSu_end_time_split();
                        break;
                    }
                    case Calendar.MONDAY: {
                        desiredDay = Day.MONDAY;
                        desiredDayName = getApplication().getString(R.string.monday_full);
                        count = shiftTemplate.getMo_requirements();
                        start_time = shiftTemplate.getMo_start_time();
                        end_time = shiftTemplate.getMo_end_time();
                        start_time_split = shiftTemplate.getMo_start_time_split();
                        end_time_split = shiftTemplate.getMo_end_time_split();
                        break;
                    }

                    case Calendar.TUESDAY: {
                        desiredDay = Day.TUESDAY;
                        desiredDayName = getApplication().getString(R.string.tuesday_full);
                        count = shiftTemplate.getTu_requirements();
                        start_time = shiftTemplate.getTu_start_time();
                        end_time = shiftTemplate.getTu_end_time();
                        start_time_split = shiftTemplate.getTu_start_time_split();
                        end_time_split = shiftTemplate.getTu_end_time_split();
                        break;
                    }
                    case Calendar.WEDNESDAY: {
                        desiredDay = Day.WEDNESDAY;
                        desiredDayName = getApplication().getString(R.string.wednesday_full);
                        count = shiftTemplate.getWe_requirements();
                        start_time = shiftTemplate.getWe_start_time();
                        end_time = shiftTemplate.getWe_end_time();
                        start_time_split = shiftTemplate.getWe_start_time_split();
                        end_time_split = shiftTemplate.getWe_end_time_split();
                        break;
                    }

                    case Calendar.THURSDAY: {
                        desiredDay = Day.THURSDAY;
                        desiredDayName = getApplication().getString(R.string.thursday_full);
                        count = shiftTemplate.getTh_requirements();
                        start_time = shiftTemplate.getTh_start_time();
                        end_time = shiftTemplate.getTh_end_time();
                        start_time_split = shiftTemplate.getTh_start_time_split();
                        end_time_split = shiftTemplate.getTh_end_time_split();
                        break;
                    }

                    case Calendar.FRIDAY: {
                        desiredDay = Day.FRIDAY;
                        desiredDayName = getApplication().getString(R.string.friday_full);
                        count = shiftTemplate.getFr_requirements();
                        start_time = shiftTemplate.getFr_start_time();
                        end_time = shiftTemplate.getFr_end_time();
                        start_time_split = shiftTemplate.getFr_start_time_split();
                        end_time_split = shiftTemplate.getFr_end_time_split();
                        break;
                    }

                    case Calendar.SATURDAY: {
                        desiredDay = Day.SATURDAY;
                        desiredDayName = getApplication().getString(R.string.saturday_full);
                        count = shiftTemplate.getSa_requirements();
                        start_time = shiftTemplate.getSa_start_time();
                        end_time = shiftTemplate.getSa_end_time();
                        start_time_split = shiftTemplate.getSa_start_time_split();
                        end_time_split = shiftTemplate.getSa_end_time_split();
                        break;
                    }
                }

                // Template days are never hidden, because the hidden flag is always false here.
                shiftData.getDayRequirementsList().add(new AdapterDay(count, desiredDay, desiredDayName, start_time, end_time, start_time_split, end_time_split, false));

                //now add a day to the calendar
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            return shiftData;
        } else {
            // The caller gets a non-null but empty ShiftData here, so it cannot detect a missing
            // template by a null check.
            return new ShiftData();
        }
    }


    /**
     * Finds the local DayShift that matches a shift request on one date. It turns the date string
     * into a calendar, reads that weekday's times from the request, and looks up a DayShift by
     * schedule, date millis, name, times and temporary flag. Any exception returns null, such as
     * one from a date that cannot be parsed or from a null shift.
     */
    public DayShift getDayShiftByBlendReqScheduleBaseShift(Long schedule_id, BlendReqScheduleBaseShift shift, String dateString_yyyy_MM_dd) {
        try {

            // The calendar's weekday chooses which of the request's seven sets of time fields is
            // used. Its millis are also the date passed to the lookup.
            Calendar calendar = CalendarUtils.getCalendarForStartDate(dateString_yyyy_MM_dd);


            String start_time = "";
            String end_time = "";
            String start_time_split = "";
            String end_time_split = "";

            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Each case copies that weekday's four time fields from the request. Example: a date
            // that falls on a Wednesday reads getWe_start_time, getWe_end_time and the two
            // Wednesday split times.
            switch (dayOfWeek) {
                case Calendar.SUNDAY: {
                    int count = shift.getSu_requirements();
                    start_time = shift.getSu_start_time();
                    end_time = shift.getSu_end_time();
                    start_time_split = shift.getSu_start_time_split();
                    end_time_split = shift.getSu_end_time_split();
                    break;
                }
                case Calendar.MONDAY: {
                    int count = shift.getMo_requirements();
                    start_time = shift.getMo_start_time();
                    end_time = shift.getMo_end_time();
                    start_time_split = shift.getMo_start_time_split();
                    end_time_split = shift.getMo_end_time_split();
                    break;
                }

                case Calendar.TUESDAY: {
                    int count = shift.getTu_requirements();
                    start_time = shift.getTu_start_time();
                    end_time = shift.getTu_end_time();
                    start_time_split = shift.getTu_start_time_split();
                    end_time_split = shift.getTu_end_time_split();
                    break;
                }
                case Calendar.WEDNESDAY: {
                    int count = shift.getWe_requirements();
                    start_time = shift.getWe_start_time();
                    end_time = shift.getWe_end_time();
                    start_time_split = shift.getWe_start_time_split();
                    end_time_split = shift.getWe_end_time_split();
                    break;
                }

                case Calendar.THURSDAY: {
                    int count = shift.getTh_requirements();
                    start_time = shift.getTh_start_time();
                    end_time = shift.getTh_end_time();
                    start_time_split = shift.getTh_start_time_split();
                    end_time_split = shift.getTh_end_time_split();
                    break;
                }

                case Calendar.FRIDAY: {
                    int count = shift.getFr_requirements();
                    start_time = shift.getFr_start_time();
                    end_time = shift.getFr_end_time();
                    start_time_split = shift.getFr_start_time_split();
                    end_time_split = shift.getFr_end_time_split();
                    break;
                }

                case Calendar.SATURDAY: {
                    int count = shift.getSa_requirements();
                    start_time = shift.getSa_start_time();
                    end_time = shift.getSa_end_time();
                    start_time_split = shift.getSa_start_time_split();
                    end_time_split = shift.getSa_end_time_split();
                    break;
                }
            }
            // The temporary flag is the inverse of isRepeating_shift(). This mirrors how the
            // loaders set repeatingShift from the inverse of getIs_temporary().
            return DayShift.getDayShift(schedule_id, calendar.getTimeInMillis(), shift.getShift_name(), start_time, end_time, start_time_split, end_time_split, !shift.isRepeating_shift());
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Returns the first non-null DayShift in the list whose working date falls on dayOfWeek, a
     * Calendar.DAY_OF_WEEK value from SUNDAY (1) to SATURDAY (7). A null or empty list, no match
     * or any exception gives null. Example: Calendar.TUESDAY (3) with shifts on a Monday and then
     * a Tuesday returns the Tuesday shift, and a later Tuesday shift is never reached. The method
     * is static, so it reads no ViewModel state.
     */
    public static DayShift getDayShiftFromWeekDayShiftsListForDayOfWeek(List<DayShift> weekDayShifts, int dayOfWeek) {
        try {
            if (weekDayShifts != null && weekDayShifts.size() > 0) {
                for (DayShift weekDayShift : weekDayShifts) {
                    // Null entries are skipped instead of ending the search.
                    if (weekDayShift != null) {

                        long dayShiftWorkingDateLong = weekDayShift.getWorking_date();
                        // Each entry's working date is turned into a calendar to read its weekday.
                        // When two entries share a weekday, list order decides which one is
                        // returned.
                        Calendar calendar = CalendarUtils.getCalendarForStartDate(dayShiftWorkingDateLong);
                        int dayShift_dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                        if (dayOfWeek == dayShift_dayOfWeek) {
                            //we have the one for the day
                            return weekDayShift;
                        }
                    }
                }
            }
            return null;
        } catch (Exception exception) {
            return null;
        }
    }
}
