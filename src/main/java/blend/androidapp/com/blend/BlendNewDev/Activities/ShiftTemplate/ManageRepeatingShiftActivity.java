/*
 * Lets the user add, edit or delete a shift, either a reusable template or a shift inside a
 * schedule. The mode comes from a render-type id in the launch intent. onCreate reads the intent,
 * resolves the schedule id from its start and end dates and hands the data to
 * ManageRepeatingShiftView, whose listener callbacks here drive saving, deleting and labour-cost
 * updates. Template writes use Volley requests answered in onResponse and onError, while schedule
 * writes observe view-model LiveData. Creates and updates first pass a 12-hour duration check,
 * schedule writes also enable editing mode for a published schedule, and each success sets a
 * result and leaves.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.ShiftTemplate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.ConfirmTimesDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRolesView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnScheduleEditingModeListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnScheduleShiftHoursValidatorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqLabourCost;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqNewTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqScheduleBaseShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DayShiftEntryViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ManageShiftViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewAndPublishViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.Objects.ScheduleShift;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.BlendNewDev.Objects.Time;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimesDuration;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.AdapterDay;
import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.network.CocoonJsonArrayRequest;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageRepeatingShiftActivity extends BaseActivity implements ManageRepeatingShiftView.OnManageRepeatingShiftViewListener {
    private static final String TAG = "ManageRepeatingShiftActivity";

    public static final String EXTRA_OUT_DATA_RENDER_TYPE_ID = "EXTRA_OUT_DATA_RENDER_TYPE_ID_KEY"; //id for data render into ManageRepeatingShiftView
    /**
     * Both dates must be non-empty for onCreate to look up scheduleId. They are also passed
     * unchanged to every schedule request and to the editing-mode request, which resolves the id
     * from them again.
     */
    public static final String EXTRA_SCHEDULE_START_DATE = "EXTRA_SCHEDULE_START_DATE_KEY";
    public static final String EXTRA_SCHEDULE_END_DATE = "EXTRA_SCHEDULE_END_DATE_KEY";
    /**
     * Read in onCreate with a default of false and only forwarded to
     * ManageRepeatingShiftView.init, as is EXTRA_OPEN_DAY_TIMES_POPUP below.
     */
    public static final String EXTRA_SCROLL_TO_A_DAY = "EXTRA_SCROLL_TO_A_DAY_KEY";
    public static final String EXTRA_OPEN_DAY_TIMES_POPUP = "EXTRA_OPEN_DAY_TIMES_POPUP_KEY";
    /**
     * Input mode id, read through DataRenderType.fromId. A missing extra falls back to the
     * CREATE_SHIFT_TEMPLATE id, so a launch without it opens the add-template mode.
     */
    public static final String EXTRA_DATA_RENDER_TYPE_ID = "EXTRA_DATA_RENDER_TYPE_ID_KEY";
    /**
     * Carries ShiftData as a JSON string. onCreate parses it with NetworkUtil and copies its ids,
     * date and name into the fields below.
     */
    public static final String EXTRA_SHIFT_DATA = "EXTRA_SHIFT_DATA_KEY";
    /**
     * Output extra set only after a schedule shift create succeeds. It holds the new day shift id
     * for the two day-level create modes and -1L in every other case.
     */
    public static final String EXTRA_SCROLL_TO_NEW_ADDED_DAY_SHIFT_ID = "EXTRA_SCROLL_TO_NEW_ADDED_DAY_SHIFT_ID_KEY";
    /**
     * Output boolean telling the caller whether the schedule had to be switched into editing mode
     * because it was published. It is set after a successful schedule shift create, update or
     * delete.
     */
    public static final String EXTRA_WAS_SCHEDULE_PUBLISHED = "EXTRA_WAS_SCHEDULE_PUBLISHED_KEY";
    private static final int Activity_Layout = R.layout.activity_manage_repeating_shift;
    /**
     * The one-character prefixes keep the three tags distinct although they share
     * Url.SHIFT_TEMPLATES. onResponse matches the create tag by equality and the update and delete
     * tags by containment.
     */
    public static final String SHIFT_TEMPLATES_CREATE_REQUEST = "1" + Url.SHIFT_TEMPLATES;  // "1" for CREATE request
    public static final String SHIFT_TEMPLATES_UPDATE_REQUEST = "2" + Url.SHIFT_TEMPLATES;  // "2" for UPDATE request
    public static final String SHIFT_TEMPLATES_DELETE_REQUEST = "3" + Url.SHIFT_TEMPLATES; // "3" for DELETE request

    /**
     * getStringExtra returns null when an extra is absent, so these may become null after
     * onCreate. TextUtils.isEmpty treats null and "" alike wherever they are tested.
     */
    private String scheduleStartDate = "", scheduleEndDate = "";
    /**
     * Stays -1L unless both dates are present at launch. The looked-up value is then passed to
     * every schedule create, update, delete and day copy request.
     */
    private Long scheduleId = -1L;
    private boolean scrollToDay = false, openDayTimesPopup = false;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private ManageRepeatingShiftView manageRepeatingShiftView;

    private ManageRepeatingShiftView.DataRenderType dataRenderType = ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPLATE;
    /**
     * Launch-time copy of the shift being edited. getShiftId reads the id from here, while
     * onSaveSucceeded receives a separate, edited ShiftData from the view.
     */
    private ShiftData shiftData = null;
    /**
     * These six values are copied from shiftData in onCreate and keep their defaults when no shift
     * data was passed. userId, the date and both from-ids feed the single-day copy request, and
     * shiftName feeds the day-level toolbar title.
     */
    private long userId = -1;
    private String date_yyyy_MM_dd = "";
    private int daySelectedEnumId = -1;
    private long fromDayShiftId = 0;
    private long fromDayShiftEntryId = 0;
    private String shiftName = "";

    /**
     * All three are obtained in onCreate through a ViewModelProvider scoped to this activity. The
     * API helpers below observe the LiveData these view models return, with this activity as
     * lifecycle owner.
     */
    private ManageShiftViewModel mManageShiftViewModel;
    private ReviewAndPublishViewModel mReviewAndPublishViewModel;
    private DayShiftEntryViewModel mDayShiftEntryViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set on the window before the views are looked up. The orientation
        // rule from OrientationUtil is applied next.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        // The layout id is supplied through getActivityLayoutStyle, and these lookups need that
        // layout inflated by the time super.onCreate returns.
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        manageRepeatingShiftView = findViewById(R.id.manageRepeatingShiftView);
        // The listener is set before init, so any callback the view fires during init already
        // reaches this activity.
        manageRepeatingShiftView.setListener(this);

        scheduleStartDate = getIntent().getStringExtra(EXTRA_SCHEDULE_START_DATE);
        scheduleEndDate = getIntent().getStringExtra(EXTRA_SCHEDULE_END_DATE);
        scrollToDay = getIntent().getBooleanExtra(EXTRA_SCROLL_TO_A_DAY, false);
        openDayTimesPopup = getIntent().getBooleanExtra(EXTRA_OPEN_DAY_TIMES_POPUP, false);
        // Without the extra, fromId receives the CREATE_SHIFT_TEMPLATE id, so the default mode is
        // creating a template.
        dataRenderType = ManageRepeatingShiftView.DataRenderType.fromId(getIntent().getIntExtra(EXTRA_DATA_RENDER_TYPE_ID, ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPLATE.getId()));

        String shiftDataJson = getIntent().getStringExtra(EXTRA_SHIFT_DATA);
        // Empty or missing JSON leaves shiftData null. userId then stays -1, the date and name
        // stay empty and both from-ids stay 0. A string that parses to null has the same effect.
        if(!TextUtils.isEmpty(shiftDataJson)){
            shiftData = NetworkUtil.getInstance().getJsonToObject(shiftDataJson, ShiftData.class);
            if(shiftData != null){
                userId = shiftData.getUserId();
                date_yyyy_MM_dd = shiftData.getDate_yyyy_MM_dd();
                daySelectedEnumId = shiftData.getDaySelectedEnumId();
                fromDayShiftId = shiftData.getFromDayShiftId();
                fromDayShiftEntryId = shiftData.getFromDayShiftEntryId();
                shiftName = shiftData.getShiftName();
            }
        }

        // Both dates are required. With either one missing, scheduleId stays -1L and later
        // schedule calls receive that value.
        if(!TextUtils.isEmpty(scheduleStartDate) && !TextUtils.isEmpty(scheduleEndDate)){
            scheduleId = Schedule.getScheduleIdByStartEndDates(scheduleStartDate, scheduleEndDate);
        }

        // The view models are created before init and before any callback can run, because the API
        // helpers use them directly.
        mManageShiftViewModel = new ViewModelProvider(this).get(ManageShiftViewModel.class);
        mReviewAndPublishViewModel = new ViewModelProvider(this).get(ReviewAndPublishViewModel.class);
        mDayShiftEntryViewModel = new ViewModelProvider(this).get(DayShiftEntryViewModel.class);

        // init gets the mode, the parsed shift data (possibly null) and the two launch flags.
        // initToolbar runs after it and reads dataRenderType and shiftName.
        manageRepeatingShiftView.init(this, dataRenderType,  shiftData, scrollToDay, openDayTimesPopup);
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the toolbar title from dataRenderType. The five create modes show the upper-cased add
     * text and the three whole-shift update modes the upper-cased edit text. The two day-level
     * update modes append " - " and the upper-cased shift name, so shiftName "Morning" adds " -
     * MORNING".
     */
    private void initToolbar(){
        String title = "";
        switch (dataRenderType){
            case CREATE_SHIFT_TEMPLATE:
                title = getString(R.string.add_shift).toUpperCase();
                break;

            case CREATE_SHIFT_REPEATING_SCHEDULE:
            case CREATE_SHIFT_REPEATING_SCHEDULE_DAY:
                title = getString(R.string.add_shift).toUpperCase();
                break;

            case CREATE_SHIFT_TEMPORARY_SCHEDULE:
            case CREATE_SHIFT_TEMPORARY_SCHEDULE_DAY:
                title = getString(R.string.add_shift).toUpperCase();
                break;

            case UPDATE_SHIFT_TEMPLATE:
            case UPDATE_SHIFT_REPEATING_SCHEDULE:
            case UPDATE_SHIFT_TEMPORARY_SCHEDULE:
                title = getString(R.string.edit_shift).toUpperCase();
                break;

            case UPDATE_SHIFT_REPEATING_SCHEDULE_DAY:
            case UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY:
                title = getString(R.string.edit_shift).toUpperCase() + " - " + Util.getEmptyOrWithValueString(shiftName).toUpperCase();
                break;
        }

        // The toolbar is registered with the base class and scrolling flags are turned off before
        // the title, the right-side save text and the colours are set. The description line is
        // made visible but left blank.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(title);
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.save_lower));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        // Back goes through onBackPressed without setting a result. The right-side text starts a
        // save through onSaveClicked.
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                onSaveClicked();
            }
        });
    }

    /*
    * Returns -1 when there is no shift data
    * */
    private Long getShiftId(){
        // Reads the launch-time field, not the edited ShiftData passed to onSaveSucceeded, so
        // update and delete calls target the shift the screen was opened with.
        Long shiftId = -1L;
        if(shiftData != null){
            shiftId = shiftData.getShiftId();
        }

        return shiftId;
    }

    /**
     * Exposes the roles sub-view held by ManageRepeatingShiftView to callers outside this class.
     */
    public ManageRolesView getManageRolesView() {
        return manageRepeatingShiftView.getManageRolesView();
    }

    /**
     * The save action is handed to the view. This activity's follow-up work happens in its
     * listener callbacks, such as onSaveSucceeded and onSaveFailed.
     */
    private void onSaveClicked(){
        manageRepeatingShiftView.onSaveButtonClicked();
    }

    /**
     * Dispatches the edited data by mode. Template modes POST or PUT a shift template, and the
     * four create-in-schedule modes share one create path. Whole-shift schedule updates first copy
     * the launch shift id onto the edited data. Day-level updates call the API only when the day's
     * main or split times changed. The parameter shadows the shiftData field.
     */
    @Override
    public void onSaveSucceeded(ShiftData shiftData) {
        switch (dataRenderType){
            case CREATE_SHIFT_TEMPLATE:
                apiCreateUpdateShiftTemplate(Request.Method.POST, Url.SHIFT_TEMPLATES, shiftData);
                break;

            case CREATE_SHIFT_REPEATING_SCHEDULE:
                apiCreateRepeatingOrTemporaryScheduleShift(shiftData);
                break;

            case CREATE_SHIFT_REPEATING_SCHEDULE_DAY:
                apiCreateRepeatingOrTemporaryScheduleShift(shiftData);
                break;

            case CREATE_SHIFT_TEMPORARY_SCHEDULE:
                apiCreateRepeatingOrTemporaryScheduleShift(shiftData);
                break;

            case CREATE_SHIFT_TEMPORARY_SCHEDULE_DAY:
                apiCreateRepeatingOrTemporaryScheduleShift(shiftData);
                break;

            case UPDATE_SHIFT_TEMPLATE:
                Long shiftId = getShiftId();
                // The PUT URL appends the id and a trailing slash, so id 42 gives
                // Url.SHIFT_TEMPLATES + "42/". With no launch data, the id is -1 and the URL ends
                // in "-1/".
                apiCreateUpdateShiftTemplate(Request.Method.PUT, Url.SHIFT_TEMPLATES +shiftId+"/", shiftData);
                break;

            case UPDATE_SHIFT_REPEATING_SCHEDULE:
                shiftId = getShiftId();
                // Copies the launch shift id onto the edited object before it is turned into a
                // schedule request. A null object is passed on unchanged.
                if(shiftData != null){
                    shiftData.setShiftId(shiftId);
                }
                apiUpdateRepeatingScheduleShift(shiftData);
                break;

            case UPDATE_SHIFT_TEMPORARY_SCHEDULE:
                shiftId = getShiftId();
                if(shiftData != null){
                    shiftData.setShiftId(shiftId);
                }
                apiUpdateTemporaryScheduleShift(shiftData);
                break;

            case UPDATE_SHIFT_REPEATING_SCHEDULE_DAY:
                // If neither the day's times nor its split times changed, no request is sent. The
                // screen returns RESULT_OK without extras and goes back.
                if(manageRepeatingShiftView.isDayTimeChanged() || manageRepeatingShiftView.isDaySplitTimeChanged()){
                    apiUpdateRepeatingScheduleDayShift(shiftData);
                }else {
                    setResult(RESULT_OK);
                    onBackPressed();
                }
                break;

            case UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY:
                // The same rule applies to a temporary schedule day: only changed main or split
                // times trigger the copy request.
                if(manageRepeatingShiftView.isDayTimeChanged() || manageRepeatingShiftView.isDaySplitTimeChanged()) {
                    apiUpdateTemporaryScheduleDayShift(shiftData);
                }else {
                    setResult(RESULT_OK);
                    onBackPressed();
                }
                break;

            default:

                break;
        }
    }

    @Override
    public void onSaveFailed(String msg) {
        if(!TextUtils.isEmpty(msg))
            showToast(msg);
    }

    /**
     * Deletes according to mode. The five create modes do nothing, and a template asks a yes/no
     * question before deleting. A repeating schedule shift asks which scope to delete, and a
     * temporary schedule shift is deleted at once with "1".
     */
    @Override
    public void onDeleteShiftClicked() {
        switch (dataRenderType){
            case CREATE_SHIFT_TEMPLATE:

                break;

            case CREATE_SHIFT_REPEATING_SCHEDULE:

                break;

            case CREATE_SHIFT_REPEATING_SCHEDULE_DAY:

                break;

            case CREATE_SHIFT_TEMPORARY_SCHEDULE:

                break;

            case CREATE_SHIFT_TEMPORARY_SCHEDULE_DAY:

                break;

            case UPDATE_SHIFT_TEMPLATE:
                Long shiftTemplateId = getShiftId();
                // The id is read before the dialog opens and captured by the listener. The delete
                // request starts only when the dialog invokes this listener.
                showAlertDialogWithTwoButtons(null, getString(R.string.are_you_sure_delete), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        apiDeleteShiftTemplate(shiftTemplateId);
                    }
                });
                break;

            case UPDATE_SHIFT_REPEATING_SCHEDULE:
                Long shiftRepeatingId = getShiftId();
                Blend2BDialog.showPopup(this, Blend2BDialog.Type.DELETE_SCHEDULE_REPEATING_SHIFT_CONFIRMATION, new Blend2BDialog.Blend2BDialogOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positive sends "0" and negative sends "1" as the only-this-instance
                        // value. Neutral closes the popup with no request.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                apiDeleteScheduleShift(scheduleId, shiftRepeatingId, "0");
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                apiDeleteScheduleShift(scheduleId, shiftRepeatingId, "1");
                                break;

                            case DialogInterface.BUTTON_NEUTRAL:

                                break;
                        }
                    }
                });
                break;

            case UPDATE_SHIFT_TEMPORARY_SCHEDULE:
                Long shiftTemporaryId = getShiftId();
                // No confirmation is shown here. Temporary shifts use "1" directly, matching
                // apiUpdateTemporaryScheduleShift.
                apiDeleteScheduleShift(scheduleId, shiftTemporaryId, "1");
                break;

            default:

                break;
        }
    }

    /**
     * Both labour-cost callbacks send the same request at once. The amount goes through
     * String.valueOf(double), so 12.5 becomes "12.5" and 10 becomes "10.0". The labour cost type's
     * id and the day shift entry id go with it.
     */
    @Override
    public void onLabourCostDoneClicked(PublicEnums.LabourCostType labourCostType, double amount, long dayShiftEntryId) {
        apiPostUpdateLabourCostDetailsFromDayShiftEntry(new BlendReqLabourCost(dayShiftEntryId, String.valueOf(amount), labourCostType.getId()));
    }

    /**
     * A type change re-sends the full cost, so the request carries the current amount together
     * with the new type id.
     */
    @Override
    public void onLabourCostTypeChanged(PublicEnums.LabourCostType labourCostType, double amount, long dayShiftEntryId) {
        apiPostUpdateLabourCostDetailsFromDayShiftEntry(new BlendReqLabourCost(dayShiftEntryId, String.valueOf(amount), labourCostType.getId()));
    }

    /**
     * Skips the call when getShiftId gave -1, which happens when no launch data was passed.
     * Otherwise it shows the progress dialog and sends an asynchronous DELETE, whose outcome is
     * handled in onResponse or onError.
     */
    private void apiDeleteShiftTemplate(Long shiftId){
        if(shiftId != -1){
            showBlendDialog();
            CocoonJsonArrayRequest.with(Url.deleteShiftTemplate(shiftId), this)
                    .method(com.android.volley.Request.Method.DELETE)
                    .headers(CallParams.getHeadersWithBar())
                    .callAsync();
        }
    }

    /**
     * Builds the JSON body for a template create or update. Each day's times are mirrored into a
     * BlendReqScheduleBaseShift, which is used only for the 12-hour check, and the request is sent
     * after that check passes. A null shiftData shows an error toast and sends nothing.
     */
    private void apiCreateUpdateShiftTemplate(int requestMethod, String requestUrl, ShiftData shiftData){
        try {
            if(shiftData == null){
                showToast(R.string.an_error_occurred);
                return;
            }

            // baseShiftReq is never sent. It only gives checkIfShiftExist12HDifference the per-day
            // start and end times.
            BlendReqScheduleBaseShift baseShiftReq = new BlendReqScheduleBaseShift();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", shiftData.getShiftName());
            jsonObject.put("role_name", shiftData.getShiftRole());
            jsonObject.put("break_time", shiftData.getBreakTime());
            jsonObject.put("break_is_paid", shiftData.isBreakIsPaid());
            // The top-level time fields are always sent as JSON null. Times travel only in the
            // per-weekday keys added below.
            jsonObject.put("start_time", JSONObject.NULL);
            jsonObject.put("end_time", JSONObject.NULL);
            jsonObject.put("start_time_split", JSONObject.NULL);
            jsonObject.put("end_time_split", JSONObject.NULL);

            // Only days present in the list get keys, so a weekday missing from the list is absent
            // from the body. A duplicate day overwrites the earlier entry's keys, since
            // JSONObject.put replaces values.
            for (int i = 0; i < shiftData.getDayRequirementsList().size(); i++) {
                AdapterDay adapterDay = shiftData.getDayRequirementsList().get(i);
                switch (adapterDay.day){
                    case MONDAY:
                        // A day's count is sent only when both its start and end times are
                        // non-empty. For example, start "09:00" with an empty end sends
                        // mo_requirements 0, mo_start_time "09:00" and mo_end_time null.
                        jsonObject.put("mo_requirements", !TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.count : 0);
                        jsonObject.put("mo_start_time", !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : JSONObject.NULL);
                        jsonObject.put("mo_end_time", !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : JSONObject.NULL);
                        jsonObject.put("mo_start_time_split", !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : JSONObject.NULL);
                        jsonObject.put("mo_end_time_split", !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : JSONObject.NULL);
                        // The raw strings, including empty or null ones, go to baseShiftReq. The
                        // 12-hour check skips any day whose start or end is empty.
                        baseShiftReq.setMo_start_time(adapterDay.startTime);
                        baseShiftReq.setMo_end_time(adapterDay.endTime);
                        baseShiftReq.setMo_start_time_split(adapterDay.startTimeSplit);
                        baseShiftReq.setMo_end_time_split(adapterDay.endTimeSplit);
                        break;

                    case TUESDAY:
                        // Every remaining weekday follows the Monday rules; only the key prefix
                        // and the setter names change.
                        jsonObject.put("tu_requirements", !TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.count : 0);
                        jsonObject.put("tu_start_time", !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : JSONObject.NULL);
                        jsonObject.put("tu_end_time", !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : JSONObject.NULL);
                        jsonObject.put("tu_start_time_split", !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : JSONObject.NULL);
                        jsonObject.put("tu_end_time_split", !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : JSONObject.NULL);
                        baseShiftReq.setTu_start_time(adapterDay.startTime);
                        baseShiftReq.setTu_end_time(adapterDay.endTime);
                        baseShiftReq.setTu_start_time_split(adapterDay.startTimeSplit);
                        baseShiftReq.setTu_end_time_split(adapterDay.endTimeSplit);
                        break;

                    case WEDNESDAY:
                        jsonObject.put("we_requirements", !TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.count : 0);
                        jsonObject.put("we_start_time", !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : JSONObject.NULL);
                        jsonObject.put("we_end_time", !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : JSONObject.NULL);
                        jsonObject.put("we_start_time_split", !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : JSONObject.NULL);
                        jsonObject.put("we_end_time_split", !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : JSONObject.NULL);
                        baseShiftReq.setWe_start_time(adapterDay.startTime);
                        baseShiftReq.setWe_end_time(adapterDay.endTime);
                        baseShiftReq.setWe_start_time_split(adapterDay.startTimeSplit);
                        baseShiftReq.setWe_end_time_split(adapterDay.endTimeSplit);
                        break;

                    case THURSDAY:
                        jsonObject.put("th_requirements", !TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.count : 0);
                        jsonObject.put("th_start_time", !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : JSONObject.NULL);
                        jsonObject.put("th_end_time", !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : JSONObject.NULL);
                        jsonObject.put("th_start_time_split", !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : JSONObject.NULL);
                        jsonObject.put("th_end_time_split", !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : JSONObject.NULL);
                        baseShiftReq.setTh_start_time(adapterDay.startTime);
                        baseShiftReq.setTh_end_time(adapterDay.endTime);
                        baseShiftReq.setTh_start_time_split(adapterDay.startTimeSplit);
                        baseShiftReq.setTh_end_time_split(adapterDay.endTimeSplit);
                        break;

                    case FRIDAY:
                        jsonObject.put("fr_requirements", !TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.count : 0);
                        jsonObject.put("fr_start_time", !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : JSONObject.NULL);
                        jsonObject.put("fr_end_time", !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : JSONObject.NULL);
                        jsonObject.put("fr_start_time_split", !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : JSONObject.NULL);
                        jsonObject.put("fr_end_time_split", !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : JSONObject.NULL);
                        baseShiftReq.setFr_start_time(adapterDay.startTime);
                        baseShiftReq.setFr_end_time(adapterDay.endTime);
                        baseShiftReq.setFr_start_time_split(adapterDay.startTimeSplit);
                        baseShiftReq.setFr_end_time_split(adapterDay.endTimeSplit);
                        break;

                    case SATURDAY:
                        jsonObject.put("sa_requirements", !TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.count : 0);
                        jsonObject.put("sa_start_time", !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : JSONObject.NULL);
                        jsonObject.put("sa_end_time", !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : JSONObject.NULL);
                        jsonObject.put("sa_start_time_split", !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : JSONObject.NULL);
                        jsonObject.put("sa_end_time_split", !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : JSONObject.NULL);
                        baseShiftReq.setSa_start_time(adapterDay.startTime);
                        baseShiftReq.setSa_end_time(adapterDay.endTime);
                        baseShiftReq.setSa_start_time_split(adapterDay.startTimeSplit);
                        baseShiftReq.setSa_end_time_split(adapterDay.endTimeSplit);
                        break;

                    case SUNDAY:
                        jsonObject.put("su_requirements", !TextUtils.isEmpty(adapterDay.startTime) && !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.count : 0);
                        jsonObject.put("su_start_time", !TextUtils.isEmpty(adapterDay.startTime) ? adapterDay.startTime : JSONObject.NULL);
                        jsonObject.put("su_end_time", !TextUtils.isEmpty(adapterDay.endTime) ? adapterDay.endTime : JSONObject.NULL);
                        jsonObject.put("su_start_time_split", !TextUtils.isEmpty(adapterDay.startTimeSplit) ? adapterDay.startTimeSplit : JSONObject.NULL);
                        jsonObject.put("su_end_time_split", !TextUtils.isEmpty(adapterDay.endTimeSplit) ? adapterDay.endTimeSplit : JSONObject.NULL);
                        baseShiftReq.setSu_start_time(adapterDay.startTime);
                        baseShiftReq.setSu_end_time(adapterDay.endTime);
                        baseShiftReq.setSu_start_time_split(adapterDay.startTimeSplit);
                        baseShiftReq.setSu_end_time_split(adapterDay.endTimeSplit);
                        break;
                }
            }

            // The request URL, method and body are captured by the listener and sent only after
            // the check passes. If the user declines the long-shift dialog, nothing is sent and no
            // progress dialog appears.
            checkIfShiftExist12HDifference(baseShiftReq, new OnScheduleShiftHoursValidatorListener() {
                @Override
                public void onScheduleShiftHoursValidated() {
                    showBlendDialog();
                    CocoonJsonRequest.with(requestUrl, ManageRepeatingShiftActivity.this)
                            .method(requestMethod)
                            .jsonObject(jsonObject)
                            .headers(CallParams.getHeadersWithBar())
                            .callAsync();
                }
            });

        } catch (JSONException e) {
            // A JSONException while building the body is only printed. The user sees no message
            // and nothing is sent.
            e.printStackTrace();
        }
    }

    /**
     * Routes Volley responses by request tag. An exact match on the create tag, or a tag
     * containing the update tag, parses the returned template. A tag containing the delete tag
     * completes a delete. Any other tag is ignored.
     */
    @Override
    public <T> void onResponse(T response, String mRequestTag) {
        if (mRequestTag.equals(SHIFT_TEMPLATES_CREATE_REQUEST)) { // Create Shift
            handleCreateUpdateShiftTemplate((JSONObject)response);
        }
        else if (mRequestTag.contains(SHIFT_TEMPLATES_UPDATE_REQUEST)) { // Update Shift
            handleCreateUpdateShiftTemplate((JSONObject)response);
        }
        else if (mRequestTag.contains(SHIFT_TEMPLATES_DELETE_REQUEST)) { //Delete Shift
            handleDeleteShiftTemplate();
        }
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        hideBlendDialog();

        if(error != null && error.getMessage() != null) {
            if (error.getMessage().equals("org.json.JSONException: End of input at character 0 of ")) { //when delete returns empty json error
                handleDeleteShiftTemplate();
            }
        }
    }

    /**
     * Completes a template delete. It removes the local template for the launch shift id, tells
     * the inherited userConfigViewModel, shows a toast and returns RESULT_OK with the render type
     * id. It is reached from onResponse or from the matching error in onError.
     */
    private void handleDeleteShiftTemplate(){
        hideBlendDialog();
        Long shiftTemplateId = getShiftId();
        // Local removal uses the same launch id as the DELETE URL, so the local row and the server
        // request agree.
        ShiftTemplate.deleteTemplate(shiftTemplateId);
        userConfigViewModel.onShiftTemplateDeleted(shiftTemplateId);
        showToast(getString(R.string.template_deleted));

        Intent intent = new Intent();
        intent.putExtra(EXTRA_OUT_DATA_RENDER_TYPE_ID, dataRenderType.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Parses the response into ShiftTemplate rows on a task registered with addAsyncTask, and all
     * visible work happens in onParse. The parsed list is not read. A mode other than the two
     * template modes still sets the result and finishes, just without a toast or view-model
     * notice.
     */
    private void handleCreateUpdateShiftTemplate(JSONObject response){
        addAsyncTask(new CocoonAsyncParser<>(ShiftTemplate.class, response, new CocoonAsyncParser.ResultListener<ShiftTemplate>() {
            @Override
            public void onParse(@NonNull List<ShiftTemplate> list) {
                hideBlendDialog();
                // A create notifies the view model without an id, while an update passes the
                // launch shift id.
                if(dataRenderType == ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPLATE) {
                    showToast(R.string.shift_successfully_created);
                    userConfigViewModel.onShiftTemplateCreated();
                }else if(dataRenderType == ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPLATE){
                    showToast(R.string.shift_successfully_updated);
                    Long shiftTemplateId = getShiftId();
                    userConfigViewModel.onShiftTemplateUpdated(shiftTemplateId);
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_OUT_DATA_RENDER_TYPE_ID, dataRenderType.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        }));
    }

    /**
     * Builds the copy request for one schedule day from the edited data and the launch ids. When
     * the day shift has exactly one assigned employee, a popup asks for the scope. With any other
     * count, such as 0 or 3, it sends "1" without asking. A null request sends nothing.
     */
    private void apiUpdateRepeatingScheduleDayShift(ShiftData shiftData){
        //Ask user if he wants to modify just this instance or change all.
        BlendReqCopyTemporaryShift reqCopyTemporaryShiftUpdateJustDay = mManageShiftViewModel.getBlendReqCopyTemporaryShift(scheduleId, shiftData, "1", userId, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, dataRenderType);
        int dayShiftAssignedEmployees = DayShift.getNumberOfAssignedEmployeesForDayShiftId(fromDayShiftId);
        if(reqCopyTemporaryShiftUpdateJustDay != null && dayShiftAssignedEmployees == 1){
            Blend2BDialog.showPopup(this, Blend2BDialog.Type.UPDATE_SCHEDULE_REPEATING_DAY_SHIFT_CONFIRMATION, new Blend2BDialog.Blend2BDialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            // Positive overwrites the value with "0" and negative with "1" before
                            // sending. Neutral sends nothing.
                            reqCopyTemporaryShiftUpdateJustDay.setOnly_this_instance("0");
                            apiCreateCopyTemporaryShift(scheduleId, reqCopyTemporaryShiftUpdateJustDay);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            reqCopyTemporaryShiftUpdateJustDay.setOnly_this_instance("1");
                            apiCreateCopyTemporaryShift(scheduleId, reqCopyTemporaryShiftUpdateJustDay);
                            break;

                        case DialogInterface.BUTTON_NEUTRAL:

                            break;
                    }
                }
            });
        }else if(reqCopyTemporaryShiftUpdateJustDay != null){
            // Without the popup, the value is set to "1" regardless of what the builder put there.
            reqCopyTemporaryShiftUpdateJustDay.setOnly_this_instance("1");
            apiCreateCopyTemporaryShift(scheduleId, reqCopyTemporaryShiftUpdateJustDay);
        }
    }

    /**
     * Temporary schedule days skip the scope question and send the copy request as built. A null
     * request sends nothing.
     */
    private void apiUpdateTemporaryScheduleDayShift(ShiftData shiftData){
        BlendReqCopyTemporaryShift reqCopyTemporaryShift = mManageShiftViewModel.getBlendReqCopyTemporaryShift(scheduleId, shiftData, "1", userId, date_yyyy_MM_dd, fromDayShiftId, fromDayShiftEntryId, dataRenderType);
        if(reqCopyTemporaryShift != null){
            apiCreateCopyTemporaryShift(scheduleId, reqCopyTemporaryShift);
        }
    }

    /**
     * Observes the copy request, handling only NETWORK updates. LOADING shows the progress dialog,
     * and SUCCESS hides it, sets RESULT_OK with no extras and goes back. ERROR hides it and toasts
     * the message reported by RetrofitHelper. Updates from any other data source are ignored.
     */
    private void apiCreateCopyTemporaryShift(Long scheduleId, BlendReqCopyTemporaryShift reqCopyTemporaryShift){
        mDayShiftEntryViewModel.apiPostCreateCopyTemporaryShift(scheduleId, reqCopyTemporaryShift).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponse) {
                if(blendResponse != null) {
                    switch (blendResponse.dataSource) {
                        case NETWORK:
                            switch (blendResponse.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();
                                    setResult(RESULT_OK);
                                    onBackPressed();
                                    break;

                                case ERROR:
                                    hideBlendDialog();
                                    // On error, the results slot of the response carries the
                                    // Throwable. When data or results are null, RetrofitHelper
                                    // receives a null throwable.
                                    Throwable throwable = blendResponse.data != null && blendResponse.data.getResults() != null ? (Throwable) blendResponse.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(ManageRepeatingShiftActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType type, Throwable _throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(ManageRepeatingShiftActivity.this, message);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Uses the same LiveData handling as apiCreateCopyTemporaryShift, for a new temporary shift
     * under a given schedule and day shift id. Success returns RESULT_OK without extras.
     */
    private void apiPostCreateNewTemporaryShift(Long scheduleId, Long daySelectedShiftId, BlendReqNewTemporaryShift reqNewTemporaryShift){
        mDayShiftEntryViewModel.apiPostCreateNewTemporaryShift(scheduleId, daySelectedShiftId, reqNewTemporaryShift).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponse) {
                if(blendResponse != null) {
                    switch (blendResponse.dataSource) {
                        case NETWORK:
                            switch (blendResponse.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();
                                    setResult(RESULT_OK);
                                    onBackPressed();
                                    break;

                                case ERROR:
                                    hideBlendDialog();
                                    Throwable throwable = blendResponse.data != null && blendResponse.data.getResults() != null ? (Throwable) blendResponse.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(ManageRepeatingShiftActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType type, Throwable _throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(ManageRepeatingShiftActivity.this, message);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Turns the edited data into a ScheduleShift and sends "0" for a repeating shift or "1" for
     * any other shift. The schedule id comes from the built ScheduleShift. A null result or a null
     * shift sends nothing.
     */
    private void apiCreateRepeatingOrTemporaryScheduleShift(ShiftData shiftData){
        ScheduleShift scheduleShift = mManageShiftViewModel.getScheduleShift(scheduleId, shiftData, "1", dataRenderType);
        if(scheduleShift != null && scheduleShift.getShift() != null){
            if(scheduleShift.getShift().isRepeating_shift()) {
                apiPostCreateScheduleShift(scheduleShift.getScheduleId(), scheduleShift.getShift(), "0");
            }else {
                apiPostCreateScheduleShift(scheduleShift.getScheduleId(), scheduleShift.getShift(), "1");
            }
        }
    }

    /**
     * Builds the update request, then asks for the scope in a popup: positive sends "0", negative
     * "1" and neutral nothing. Nothing happens when the built ScheduleShift or its shift is null.
     */
    private void apiUpdateRepeatingScheduleShift(ShiftData shiftData){
        //Ask user if he wants to modify just this instance or change all.
        ScheduleShift scheduleShift = mManageShiftViewModel.getScheduleShift(scheduleId, shiftData, "1", dataRenderType);
        if(scheduleShift != null && scheduleShift.getShift() != null) {
            Blend2BDialog.showPopup(this, Blend2BDialog.Type.UPDATE_SCHEDULE_REPEATING_SHIFT_CONFIRMATION, new Blend2BDialog.Blend2BDialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            apiPostUpdateScheduleShift(scheduleShift.getScheduleId(), scheduleShift.getShiftId(), scheduleShift.getShift(), "0");
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            apiPostUpdateScheduleShift(scheduleShift.getScheduleId(), scheduleShift.getShiftId(), scheduleShift.getShift(), "1");
                            break;

                        case DialogInterface.BUTTON_NEUTRAL:

                            break;
                    }
                }
            });
        }
    }

    private void apiUpdateTemporaryScheduleShift(ShiftData shiftData){
        //if we update a shift from temporary schedule then only_this_instance is always 1
        ScheduleShift scheduleShift = mManageShiftViewModel.getScheduleShift(scheduleId, shiftData, "1", dataRenderType);
        // A null ScheduleShift or shift sends nothing. Both the schedule id and the shift id come
        // from the built object.
        if(scheduleShift != null && scheduleShift.getShift() != null){
            apiPostUpdateScheduleShift(scheduleShift.getScheduleId(), scheduleShift.getShiftId(), scheduleShift.getShift(), "1");
        }
    }

    /**
     * Runs three steps in order: the 12-hour check on the request, editing mode for a published
     * schedule, then the create call. Declining the long-shift dialog, or an editing-mode call
     * that fails or returns no results, stops the chain before any create request.
     */
    private void apiPostCreateScheduleShift(Long scheduleId, BlendReqScheduleBaseShift reqScheduleShift, String onlyThisInstance){
        checkIfShiftExist12HDifference(reqScheduleShift, new OnScheduleShiftHoursValidatorListener() {
            @Override
            public void onScheduleShiftHoursValidated() {
                enableEditingModeIfScheduleIsPublished(scheduleId, new OnScheduleEditingModeListener() {
                    @Override
                    public void onScheduleEditingModeIsEnabled(boolean scheduleWasPublished) {
                        mManageShiftViewModel.apiPostCreateScheduleShift(scheduleStartDate, scheduleEndDate, scheduleId, reqScheduleShift, onlyThisInstance).observe(ManageRepeatingShiftActivity.this, new Observer<Resource<BlendResponse>>() {
                            @Override
                            public void onChanged(Resource<BlendResponse> blendResponse) {
                                if(blendResponse != null) {
                                    switch (blendResponse.dataSource) {
                                        case NETWORK:
                                            switch (blendResponse.status) {
                                                case LOADING:
                                                    showBlendDialog();
                                                    break;

                                                case SUCCESS:
                                                    // The editing-mode step does not hide the progress
                                                    // dialog on success, so for published schedules this
                                                    // SUCCESS or ERROR branch is what closes it.
                                                    hideBlendDialog();
                                                    Schedule schedule2 = null;
                                                    if(blendResponse.data != null && blendResponse.data.getResults() != null) {
                                                        schedule2 = (Schedule) blendResponse.data.getResults();
                                                    }

                                                    Long scheduleDayShiftId = -1L;
                                                    // Only the two day-level create modes look up the
                                                    // new day shift, using the request and the launch
                                                    // date. In other modes, or when no day shift is
                                                    // found, -1L is returned.
                                                    if(dataRenderType == ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_REPEATING_SCHEDULE_DAY || dataRenderType == ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_TEMPORARY_SCHEDULE_DAY){
                                                        DayShift dayShift = mManageShiftViewModel.getDayShiftByBlendReqScheduleBaseShift(scheduleId, reqScheduleShift, date_yyyy_MM_dd);
                                                        if(dayShift != null){
                                                            scheduleDayShiftId = dayShift.getId();
                                                        }
                                                    }

                                                    // The result carries the published flag from the
                                                    // editing-mode step, the render type id and the day
                                                    // shift id.
                                                    Intent intent = new Intent();
                                                    intent.putExtra(EXTRA_WAS_SCHEDULE_PUBLISHED, scheduleWasPublished);
                                                    intent.putExtra(EXTRA_OUT_DATA_RENDER_TYPE_ID, dataRenderType.getId());
                                                    intent.putExtra(EXTRA_SCROLL_TO_NEW_ADDED_DAY_SHIFT_ID, scheduleDayShiftId);
                                                    setResult(RESULT_OK, intent);
                                                    onBackPressed();
                                                    break;

                                                case ERROR:
                                                    hideBlendDialog();
                                                    Throwable throwable = blendResponse.data != null && blendResponse.data.getResults() != null ? (Throwable) blendResponse.data.getResults() : null;
                                                    RetrofitHelper.checkForRetrofitError(ManageRepeatingShiftActivity.this, throwable, new OnRetrofitErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType type, Throwable _throwable, RetrofitError retrofitError) {
                                                            WidgetUtils.showToast(ManageRepeatingShiftActivity.this, message);
                                                        }
                                                    });
                                                    break;
                                            }
                                            break;
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs the same check, editing-mode and request chain as apiPostCreateScheduleShift, for an
     * existing shift id. Success returns only the published flag, with no render type or day shift
     * id.
     */
    private void apiPostUpdateScheduleShift(Long scheduleId, Long shiftId, BlendReqScheduleBaseShift reqScheduleShift, String onlyThisInstance){
        checkIfShiftExist12HDifference(reqScheduleShift, new OnScheduleShiftHoursValidatorListener() {
            @Override
            public void onScheduleShiftHoursValidated() {
                enableEditingModeIfScheduleIsPublished(scheduleId, new OnScheduleEditingModeListener() {
                    @Override
                    public void onScheduleEditingModeIsEnabled(boolean scheduleWasPublished) {
                        mManageShiftViewModel.apiPostUpdateScheduleShift(scheduleStartDate, scheduleEndDate, scheduleId, shiftId, reqScheduleShift, onlyThisInstance).observe(ManageRepeatingShiftActivity.this, new Observer<Resource<BlendResponse>>() {
                            @Override
                            public void onChanged(Resource<BlendResponse> blendResponse) {
                                if(blendResponse != null) {
                                    switch (blendResponse.dataSource) {
                                        case NETWORK:
                                            switch (blendResponse.status) {
                                                case LOADING:
                                                    showBlendDialog();
                                                    break;

                                                case SUCCESS:
                                                    hideBlendDialog();
                                                    Schedule schedule2 = null;
                                                    if(blendResponse.data != null && blendResponse.data.getResults() != null) {
                                                        schedule2 = (Schedule) blendResponse.data.getResults();
                                                    }

                                                    Intent intent = new Intent();
                                                    intent.putExtra(EXTRA_WAS_SCHEDULE_PUBLISHED, scheduleWasPublished);
                                                    setResult(RESULT_OK, intent);
                                                    onBackPressed();
                                                    break;

                                                case ERROR:
                                                    hideBlendDialog();
                                                    Throwable throwable = blendResponse.data != null && blendResponse.data.getResults() != null ? (Throwable) blendResponse.data.getResults() : null;
                                                    RetrofitHelper.checkForRetrofitError(ManageRepeatingShiftActivity.this, throwable, new OnRetrofitErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType type, Throwable _throwable, RetrofitError retrofitError) {
                                                            WidgetUtils.showToast(ManageRepeatingShiftActivity.this, message);
                                                        }
                                                    });
                                                    break;
                                            }
                                            break;
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Deletes a schedule shift without the 12-hour check; only the editing-mode step runs first.
     * Success returns RESULT_OK with the published flag. If the editing-mode step does not reach
     * its listener, no delete is sent.
     */
    private void apiDeleteScheduleShift(Long scheduleId, Long shiftId, String onlyThisInstance){
        enableEditingModeIfScheduleIsPublished(scheduleId, new OnScheduleEditingModeListener() {
            @Override
            public void onScheduleEditingModeIsEnabled(boolean scheduleWasPublished) {
                mManageShiftViewModel.apiDeleteScheduleShift(scheduleStartDate, scheduleEndDate, scheduleId, shiftId, onlyThisInstance).observe(ManageRepeatingShiftActivity.this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> blendResponse) {
                        if(blendResponse != null) {
                            switch (blendResponse.dataSource) {
                                case NETWORK:
                                    switch (blendResponse.status) {
                                        case LOADING:
                                            showBlendDialog();
                                            break;

                                        case SUCCESS:
                                            hideBlendDialog();
                                            Schedule schedule2 = null;
                                            if(blendResponse.data != null && blendResponse.data.getResults() != null) {
                                                schedule2 = (Schedule) blendResponse.data.getResults();
                                            }

                                            Intent intent = new Intent();
                                            intent.putExtra(EXTRA_WAS_SCHEDULE_PUBLISHED, scheduleWasPublished);
                                            setResult(RESULT_OK, intent);
                                            onBackPressed();
                                            break;

                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable throwable = blendResponse.data != null && blendResponse.data.getResults() != null ? (Throwable) blendResponse.data.getResults() : null;
                                            RetrofitHelper.checkForRetrofitError(ManageRepeatingShiftActivity.this, throwable, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType type, Throwable _throwable, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(ManageRepeatingShiftActivity.this, message);
                                                }
                                            });
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests editing mode for the schedule named by the launch dates, resolving its id again
     * from those dates instead of using the field. On SUCCESS, the listener gets true only when
     * the response carries results. With null results, or on ERROR, the listener is never called.
     */
    private void apiEnableEditingModeForPublishedSchedule(OnScheduleEditingModeListener listener){
        Long scheduleId = Schedule.getScheduleIdByStartEndDates(scheduleStartDate, scheduleEndDate);

        mReviewAndPublishViewModel.apiPostEnableEditingModeSchedule(scheduleStartDate, scheduleEndDate, scheduleId).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponse) {
                if(blendResponse != null) {
                    switch (blendResponse.dataSource) {
                        case NETWORK:
                            switch (blendResponse.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    // The progress dialog shown on LOADING stays open here. The
                                    // follow-up request's handlers are the ones that hide it.
                                    if(blendResponse.data != null && blendResponse.data.getResults() != null) {
                                        Long scheduleId = (Long) blendResponse.data.getResults();

                                        if(listener != null)
                                            listener.onScheduleEditingModeIsEnabled(true);
                                    }
                                    break;

                                case ERROR:
                                    hideBlendDialog();
                                    Throwable throwable = blendResponse.data != null && blendResponse.data.getResults() != null ? (Throwable) blendResponse.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(ManageRepeatingShiftActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType type, Throwable _throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(ManageRepeatingShiftActivity.this, message);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Decides from the locally stored schedule. A PUBLISHED status triggers the editing-mode
     * request. Any other status, or a missing schedule such as for scheduleId -1L, calls the
     * listener at once with false. That boolean ends up in the result as
     * EXTRA_WAS_SCHEDULE_PUBLISHED.
     */
    private void enableEditingModeIfScheduleIsPublished(Long scheduleId, OnScheduleEditingModeListener listener){
        Schedule schedule = Schedule.getScheduleById(scheduleId);
        if(schedule != null){
            if(PublicEnums.SCHEDULE_STATUS.fromId(schedule.getStatus()) == PublicEnums.SCHEDULE_STATUS.PUBLISHED){ //if schedule is published, then we enable editing mode for this schedule
                apiEnableEditingModeForPublishedSchedule(listener);
            }else {
                if(listener != null)
                    listener.onScheduleEditingModeIsEnabled(false);
            }
        }else {
            if(listener != null)
                listener.onScheduleEditingModeIsEnabled(false);
        }
    }

    /**
     * Collects the weekdays whose start-to-end span reaches 12 hours, in order from Monday to
     * Sunday; split times are not checked. If any day is collected, a ConfirmTimesDialog lists
     * them. With none, or with a null request, the listener runs at once.
     */
    private void checkIfShiftExist12HDifference(BlendReqScheduleBaseShift reqScheduleBaseShift, OnScheduleShiftHoursValidatorListener listener){
        if(reqScheduleBaseShift != null){
            List<TimesDuration> dayTimesDurationList = new ArrayList<>();

            //Monday
            TimesDuration timesDurationMonday = checkIfDayHasMoreThan12HTimesAndGetTimesDuration(getString(R.string.monday_full), reqScheduleBaseShift.getMo_start_time(), reqScheduleBaseShift.getMo_end_time());
            //Tuesday
            TimesDuration timesDurationTuesday = checkIfDayHasMoreThan12HTimesAndGetTimesDuration(getString(R.string.tuesday_full), reqScheduleBaseShift.getTu_start_time(), reqScheduleBaseShift.getTu_end_time());
            //Wednesday
            TimesDuration timesDurationWednesday = checkIfDayHasMoreThan12HTimesAndGetTimesDuration(getString(R.string.wednesday_full), reqScheduleBaseShift.getWe_start_time(), reqScheduleBaseShift.getWe_end_time());
            //Thursday
            TimesDuration timesDurationThursday = checkIfDayHasMoreThan12HTimesAndGetTimesDuration(getString(R.string.thursday_full), reqScheduleBaseShift.getTh_start_time(), reqScheduleBaseShift.getTh_end_time());
            //Friday
            TimesDuration timesDurationFriday = checkIfDayHasMoreThan12HTimesAndGetTimesDuration(getString(R.string.friday_full), reqScheduleBaseShift.getFr_start_time(), reqScheduleBaseShift.getFr_end_time());
            //Saturday
            TimesDuration timesDurationSaturday = checkIfDayHasMoreThan12HTimesAndGetTimesDuration(getString(R.string.saturday_full), reqScheduleBaseShift.getSa_start_time(), reqScheduleBaseShift.getSa_end_time());
            //Sunday
            TimesDuration timesDurationSunday = checkIfDayHasMoreThan12HTimesAndGetTimesDuration(getString(R.string.sunday_full), reqScheduleBaseShift.getSu_start_time(), reqScheduleBaseShift.getSu_end_time());

            if(timesDurationMonday != null){ dayTimesDurationList.add(timesDurationMonday); }
            if(timesDurationTuesday != null){ dayTimesDurationList.add(timesDurationTuesday); }
            if(timesDurationWednesday != null){ dayTimesDurationList.add(timesDurationWednesday); }
            if(timesDurationThursday != null){ dayTimesDurationList.add(timesDurationThursday); }
            if(timesDurationFriday != null){ dayTimesDurationList.add(timesDurationFriday); }
            if(timesDurationSaturday != null){ dayTimesDurationList.add(timesDurationSaturday); }
            if(timesDurationSunday != null){ dayTimesDurationList.add(timesDurationSunday); }

            if(dayTimesDurationList.size() > 0){
                new ConfirmTimesDialog(this, 360, dayTimesDurationList, new ConfirmTimesDialog.ConfirmTimesDialogOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button continues. Any other button leaves the listener
                        // uncalled, so nothing is sent until the user saves again.
                        if(which == DialogInterface.BUTTON_POSITIVE){ // OK
                            if(listener != null)
                                listener.onScheduleShiftHoursValidated();
                        }
                    }
                }).show();
            }else {
                if(listener != null)
                    listener.onScheduleShiftHoursValidated();
            }

        }else {
            if(listener != null)
                listener.onScheduleShiftHoursValidated();
        }
    }
    
    /**
     * Returns a TimesDuration when both times are non-empty and TimeUtils reports at least 12
     * whole hours between them; otherwise it returns null. Only the hours are compared, so a
     * duration of 12 h 0 min is flagged while 11 h 59 min is not.
     */
    private TimesDuration checkIfDayHasMoreThan12HTimesAndGetTimesDuration(String dayName, String startTime, String endTime){
        TimesDuration timesDuration = null;
        if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);

            long mSelectedTime1 = DateUtils.getTime(startTime);
            long mSelectedTime2 = DateUtils.getTime(endTime);
            // The end time in milliseconds is passed first and the start time second.
            Time timeDuration = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(mSelectedTime2, mSelectedTime1, 5);
            int hours = timeDuration.getHours();
            int minutes = timeDuration.getMinutes();

            if(hours >= 12){
                // The TimesDuration keeps the day name, both strings, both millisecond values and
                // the computed duration for the confirmation dialog.
                timesDuration = new TimesDuration(dayName, startTime, endTime, mSelectedTime1, mSelectedTime2, timeDuration);
                return timesDuration;
            }
        }

        return timesDuration;
    }

    /**
     * Uses the same LiveData handling as the other API helpers, except that SUCCESS only hides the
     * progress dialog and the screen stays open.
     */
    private void apiPostUpdateLabourCostDetailsFromDayShiftEntry(BlendReqLabourCost reqLabourCost){
        mDayShiftEntryViewModel.apiPostUpdateLabourCostDetailsFromDayShiftEntry(reqLabourCost).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponse) {
                if(blendResponse != null) {
                    switch (blendResponse.dataSource) {
                        case NETWORK:
                            switch (blendResponse.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();
                                    break;

                                case ERROR:
                                    hideBlendDialog();
                                    Throwable throwable = blendResponse.data != null && blendResponse.data.getResults() != null ? (Throwable) blendResponse.data.getResults() : null;
                                    RetrofitHelper.checkForRetrofitError(ManageRepeatingShiftActivity.this, throwable, new OnRetrofitErrorListener() {
                                        @Override
                                        public void onErrorResponse(int code, String message, RetrofitHelper.RetrofitErrorType type, Throwable _throwable, RetrofitError retrofitError) {
                                            WidgetUtils.showToast(ManageRepeatingShiftActivity.this, message);
                                        }
                                    });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Supplies Activity_Layout as this screen's layout id to the base class.
     */
    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}
