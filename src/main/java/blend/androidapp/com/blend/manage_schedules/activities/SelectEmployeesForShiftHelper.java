/*
 * Abstract activity base for choosing which employees fill the entries of one day shift, and for
 * saving that choice. initViewsAndData reads the shift id from the intent, loads the DayShift,
 * binds the views and POSTs for candidate employees; onResponse routes server replies by URL
 * fragment. Candidates are parsed and marked on a thread pool, then fed to a horizontal "selected"
 * list and a manual-selection list, whose callbacks keep selectedUsers and the header messages in
 * step. Saving posts the entries through ScheduleViewModel, sometimes after an enable-editing-mode
 * request, then updates local duty requests and finishes with RESULT_OK. Picking an off-duty
 * employee, or one with a pending request, first opens another activity whose result arrives in
 * onActivityResult.
 */
package blend.androidapp.com.blend.manage_schedules.activities;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.Schedule.ReviewOffDutyRequestsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ScheduleViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Calendar.WeekDates;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.CustomRolesPopup;
import blend.androidapp.com.blend.cutom_views.EmployeeCountController;
import blend.androidapp.com.blend.manage_schedules.adapters.ManualEmployeeSelectionAdapter;
import blend.androidapp.com.blend.manage_schedules.adapters.ManualEmployeeSelectionAdapterTwo;
import blend.androidapp.com.blend.manage_schedules.adapters.SelectedEmployeesAdapterStepOne;
import blend.androidapp.com.blend.manage_schedules.adapters.SelectedEmployeesAdapterStepTwo;
import blend.androidapp.com.blend.manage_schedules.comparators.EntryAdapterModelComparator;
import blend.androidapp.com.blend.manage_schedules.comparators.EntryAdapterModelComparatorStatus;
import blend.androidapp.com.blend.manage_schedules.models.EntryAdapterModel;
import blend.androidapp.com.blend.utilities.Helper;
import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.User;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.network.CocoonStringRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.image.CocoonActivity;
import net.obdanor.template.utilities.vector_support.VectorSupportTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SelectEmployeesForShiftHelper extends CocoonActivity implements EmployeeCountController.OnCountListener, SelectedEmployeesAdapterStepOne.OnAddEmployeeListener, ManualEmployeeSelectionAdapter.OnManualEmployeeSelected, View.OnClickListener {

    /**
     * Serves both as the intent extra key for the day shift id and as the POST parameter name in
     * fetchEmployeesForShift.
     */
    public static final String SHIFT_ID = "shift_id";
    public static final String USER_ID = "USER_ID";
    public static final String REASON = "REASON";
    public static final String LIST_OF_USER = "list_of_user_for_swap";
    /**
     * Result extra that is true only when the add_to_swap button closes the screen; the two save
     * paths put false.
     */
    public static final String BACK_FOR_SWAP = "back_for_swap";
    /**
     * Result extra carrying dayShiftId back to the caller on the swap path.
     */
    public static final String DAY_SHIFT_FOR_SWAP = "day_shift_for_swap";
    /**
     * Result extra that is true after a successful save and false on the swap path.
     */
    public static final String ENABLE_PUBLISH_BUTTON = "enable_publish_button";
    public static final String DATE_DESCR = "DATE";

    private VectorSupportTextView add_to_swap;

    /**
     * Loaded from the local database in initViewsAndData; setShiftData, setEmployeeController and
     * fetchEmployeesForShift read it without a null check, so the shift must exist before they
     * run.
     */
    DayShift dayShift;

    RelativeLayout infoRelativeBtn;

    RelativeLayout infoRelativeDismissBtn;

    RelativeLayout infoStepOneRelative;
    TextView dateTv, dayTv, roleTv, timeTv, titleOne, titleTwo, break_timeTv;

    LinearLayout manualAdapterLayout;

    protected TextView manualSelectionTitle;
    TextView manualSelectionTV;
    protected ImageView closeAllAvail;

    TextView backTv, viewOtherTV;
    View leftEmptyView;
    EmployeeCountController employeeCountController;
    /**
     * Rebuilt on every background parse and read by onPostExecute, but it only seeds the selected
     * adapter on the first load; it holds the top entries whose status is SELECTED or EMPTY.
     */
    List<EntryAdapterModel> topEntriesAdapterModels;
    SelectedEmployeesAdapterStepOne selectedEmployeesAdapterStepOne;
    SelectedEmployeesAdapterStepTwo selectedEmployeesAdapterStepTwo;
    ManualEmployeeSelectionAdapterTwo manualEmployeeSelectionAdapterTwo;
    /**
     * Defaults to false. When true, finishing first asks the server to enable editing mode and
     * saves only after that reply.
     */
    boolean isStepTwo;
    /**
     * These US-locale formatters are replaced in initViewsAndData with ones built for the user's
     * selected language, so the defaults only apply before that call.
     */
    SimpleDateFormat fullFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US), dayFormat = new SimpleDateFormat("EEEE", Locale.US);
    long dayShiftId;
    /**
     * Sent as the ALL_EMPLOYEES parameter on every candidate fetch and changed only through
     * setShowAll.
     */
    private boolean showAll = false;
    ManualEmployeeSelectionAdapter manualEmployeeSelectionAdapter;
    private CustomRolesPopup rolesPopup;
    private ScheduleViewModel mScheduleViewModel;
    protected ReviewOffDutyRequestsViewModel mReviewOffDutyRequestsViewModel;
    private String startDate = "", endDate = "";

    /**
     * Stays null until the first candidate list is parsed, which then becomes the baseline. Later
     * fetches take their top entries from the selected adapter instead of the shift, and flag
     * candidates missing from this baseline with showInfo.
     */
    List<EntryAdapterModel> originalEmployees = null;
    private List<EntryAdapterModel> entryAdapterModelList = new ArrayList<>();
    /**
     * Users picked by hand. Whether it is empty decides the header message in handleMessageState,
     * and a required count of zero clears it.
     */
    List<User> selectedUsers;
    /**
     * Each remembers the candidate that opened another screen (include off-duty, or review a
     * pending request), so onActivityResult knows whom the result applies to.
     */
    EntryAdapterModel offDutyEmployeeModel = null, pendingRequestEmployeeModel = null;

    /**
     * Request code that onActivityResult matches to apply an include-off-duty result.
     */
    public static final int INCLUDE_OFF_DUTY = 102;

    /**
     * Set only when the enable-editing-mode reply arrives. After that, handleExit saves directly,
     * and a successful save also marks the schedule as being edited.
     */
    private boolean enabledEditing;
    /**
     * Set by every count change from the employee count controller.
     */
    private boolean isEdited = false;
    /**
     * Lets only the first parsed candidate list seed the selected adapter; later lists only
     * refresh both adapters.
     */
    private boolean isFirstTimeLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to this activity and created before any subclass code can
        // call initViewsAndData.
        mScheduleViewModel = new ViewModelProvider(this).get(ScheduleViewModel.class);
        mReviewOffDutyRequestsViewModel = new ViewModelProvider(this).get(ReviewOffDutyRequestsViewModel.class);
    }

    /**
     * Uses findViewById throughout, so the layout holding these ids must already be set. The order
     * of the final calls matters: the adapters must exist before setEmployeeController, whose
     * handleMessageState may touch selectedEmployeesAdapterStepTwo, and setShiftData fills
     * startDate and endDate before any save or review navigation uses them.
     */
    public void initViewsAndData() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);
        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing. The same id is later sent to the server and
        // used for local DayShift lookups.
        dayShiftId = intent.getLongExtra(SHIFT_ID, -1);
        dayShift = DayShift.getDayShift(dayShiftId);
        // Created before setEmployeeController, because handleMessageState reads this list.
        selectedUsers = new ArrayList<>();

        employeeCountController = findViewById(R.id.employeeCountController);
        add_to_swap = findViewById(R.id.add_to_swap);
        add_to_swap.setOnClickListener(this);
        dateTv = findViewById(R.id.dateTv);
        dayTv = findViewById(R.id.dayTv);
        roleTv = findViewById(R.id.roleTv);
        timeTv = findViewById(R.id.timeTv);
        titleTwo = findViewById(R.id.titleTwo);
        titleOne = findViewById(R.id.titleOne);
        break_timeTv = findViewById(R.id.break_timeTv);
        backTv = findViewById(R.id.textViewBack);
        viewOtherTV = findViewById(R.id.viewOtherTV);
        leftEmptyView = findViewById(R.id.leftEmptyView);
        manualAdapterLayout = findViewById(R.id.manualAdapterLayout);
        manualSelectionTitle = findViewById(R.id.manualSelectionTitle);
        manualSelectionTV = findViewById(R.id.manualSelectionTV);

        infoRelativeBtn = findViewById(R.id.infoRelativeBtn);

        infoRelativeDismissBtn = findViewById(R.id.infoRelativeDismissBtn);

        infoStepOneRelative = findViewById(R.id.infoStepOneRelative);

        closeAllAvail = findViewById(R.id.closeAllAvail);
        closeAllAvail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowAll(false);
            }
        });

        backTv.setOnClickListener(this);
        viewOtherTV.setOnClickListener(this);

        rolesPopup = new CustomRolesPopup(this);
        // With both listeners cleared, the infoRelativeBtn and infoRelativeDismissBtn cases in
        // onClick only fire if some code attaches a listener again.
        infoRelativeBtn.setVisibility(View.GONE);
        infoRelativeBtn.setOnClickListener(null);

        infoRelativeDismissBtn.setOnClickListener(null);

        Locale selectedLocale = SharedPrefs.getSelectedLanguageLocale(this);

        // Rebuilt with the app's selected locale so month and weekday names in setShiftData appear
        // in that language.
        fullFormat = new SimpleDateFormat("MMM dd, yyyy", selectedLocale);
        dayFormat = new SimpleDateFormat("EEEE", selectedLocale);


        setAdapters();
        setShiftData();
        setEmployeeController();
        fetchEmployeesForShift();
        setManualSelectionTitle();

        // The role-specific hint starts hidden; onShowError shows it later when the manual adapter
        // reports it has no model.
        setManualSelectionContentText(false);
    }


    /**
     * Shows the loading dialog and POSTs the shift id and the current showAll flag to the
     * schedule's employees-for-shift endpoint. The reply reaches onResponse, and the dialog is
     * hidden in onPostExecute or, on a network failure, in onError.
     */
    private void fetchEmployeesForShift() {

        showBlendDialog();
        Map<String, String> params = new HashMap<>();
        params.put(SHIFT_ID, String.valueOf(dayShiftId));
        params.put(CallParams.ALL_EMPLOYEES, String.valueOf(showAll));

        CocoonStringRequest
                .with(Url.employeesForShift(dayShift.getScheduleId()), this)
                .method(Request.Method.POST)
                .params(params)
                .headers(CallParams.getHeadersWithBar())
                .callAsync();
    }

    /**
     * The required count starts at the number of entries the shift already has. For example, a
     * shift with 3 entries starts the controller at 3, and with no manual picks the header shows
     * the "any employee" messages.
     */
    private void setEmployeeController() {
        int count = dayShift.getDayShiftEntries().size();
        employeeCountController.setCountRequired(count);
        employeeCountController.setOnCountChangeListener(this);
        handleMessageState(count);
    }

    /**
     * A count of zero clears the manual picks, hides the manual panel and empties the selected
     * list. Any other value shows the panel and chooses the message by whether selectedUsers is
     * empty. Callers pass -1 only to refresh the messages, so -1 with two picks shows the
     * manual_selection_ask text.
     */
    private void handleMessageState(int count) {
        if (count == 0) {
            selectedUsers.clear();
            titleOne.setText(getString(R.string.selected_zero));
            titleTwo.setText(getString(R.string.add_employee_pressing));
            onHideAdapter();
            selectedEmployeesAdapterStepTwo.clearManualSelectionTwo();
        } else {
            if (selectedUsers.isEmpty()) {
                titleOne.setText(getString(R.string.any_employee));
                titleTwo.setText(getString(R.string.blend_will_select));
                onShowAdapter();
            } else {
                titleOne.setText(getString(R.string.manual_selection_ask));
                titleTwo.setText(getString(R.string.blend_will_respect));
                onShowAdapter();
            }
        }

    }

    private void setManualSelectionTitle() {
        if (isStepTwo)
            manualSelectionTitle.setText(getString(R.string.manual_selection_title_step_two));
        else
            manualSelectionTitle.setText(getString(R.string.manual_selection_title_step_two));
    }


    /**
     * Builds the "no roles found" text from the shift's role name. It is shown only when
     * shouldShow is true and the role has a name; otherwise the view is cleared and set to GONE.
     */
    private void setManualSelectionContentText(boolean shouldShow) {
        if (manualSelectionTV != null) {
            String title = "";
            if (dayShift != null) {
                Role role = Role.getRoleByID(dayShift.getRoleId());
                if (role != null && !TextUtils.isEmpty(role.getName())) {
                    title = String.format(getString(R.string.manual_assign_no_roles_found_for_shift), role.getName());
                }
            }

            if (!TextUtils.isEmpty(title) && shouldShow) {
                manualSelectionTV.setText(title);
                manualSelectionTV.setVisibility(View.VISIBLE);
            } else {
                manualSelectionTV.setText("");
                manualSelectionTV.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Stores the start and end dates of the week that contains the working date as yyyy_MM_dd
     * strings, used later for the save call and the review navigation. Then fills in the header
     * date, weekday, shift name, times and break.
     */
    private void setShiftData() {
        WeekDates weekDates = CalendarUtils.getWeekDatesForWorkingDate(dayShift.getWorking_date());
        startDate = weekDates.getStartDate_yyyy_MM_dd();
        endDate = weekDates.getEndDate_yyyy_MM_dd();

        dateTv.setText(fullFormat.format(dayShift.getWorking_date()));
        dayTv.setText(dayFormat.format(dayShift.getWorking_date()));
        roleTv.setText(dayShift.getShift_name());

        String start_time = dayShift.getStart_time();
        String end_time = dayShift.getEnd_time();

        String start_time_split = dayShift.getStart_time_split();
        String end_time_split = dayShift.getEnd_time_split();


        // Uses a 24-hour or a lower-case am/pm format, based on the user's profile setting.
        TimeStrUtils.TimeFormat timeFormat = MyProfile.has24HFormat() ? TimeStrUtils.TimeFormat.HH_mm
                : TimeStrUtils.TimeFormat.hh_mma_lower;

        String timeStr = TimeStrUtils.getTimeFormatStr(this, TimeUtils.getTimeMillisFromString(start_time), timeFormat) + " - " +
                TimeStrUtils.getTimeFormatStr(this, TimeUtils.getTimeMillisFromString(end_time), timeFormat);

        String split_timeStr = "";
        // The second range of a split shift is added on a new line only when both split times are
        // non-empty, giving for example "09:00 - 13:00\n17:00 - 21:00" in 24-hour format.
        if (!TextUtils.isEmpty(start_time_split) && !TextUtils.isEmpty(end_time_split)) {
            split_timeStr = TimeStrUtils.getTimeFormatStr(this, TimeUtils.getTimeMillisFromString(start_time_split), timeFormat) + " - " +
                    TimeStrUtils.getTimeFormatStr(this, TimeUtils.getTimeMillisFromString(end_time_split), timeFormat);
            timeStr += "\n" + split_timeStr;
        }
        timeTv.setText(timeStr);

        int lunch_break = dayShift.getBreak_time();

        // A break of 30 minutes shows "30m " followed by the break label; zero or less hides the
        // view.
        if (lunch_break > 0) {
            break_timeTv.setText(lunch_break + "m " + getString(R.string.m_break));
            break_timeTv.setVisibility(View.VISIBLE);
        } else {
            break_timeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up two horizontal lists: the shift's current entries in selectedRv, and the candidate
     * employees in manualSelectionRv. This activity is passed to both adapters as their listener.
     */
    private void setAdapters() {

        RecyclerView rv, manualRv;

        rv = findViewById(R.id.selectedRv);

        manualRv = findViewById(R.id.manualSelectionRv);


        selectedEmployeesAdapterStepTwo = new SelectedEmployeesAdapterStepTwo(this, this);
        manualEmployeeSelectionAdapterTwo = new ManualEmployeeSelectionAdapterTwo(this, this);

        manualRv.setAdapter(manualEmployeeSelectionAdapterTwo);
        manualRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        rv.setItemAnimator(null);
        rv.setAdapter(selectedEmployeesAdapterStepTwo);

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }


    /**
     * In step two with a loaded shift, shows the dialog and requests editing mode; the save then
     * runs from onResponse. Otherwise control goes to handleExit.
     */
    public void onDoneClick(View view) {
        if (isStepTwo && dayShift != null) {
            showBlendDialog();
            enableEditingMode(dayShift.getScheduleId());
        } else {
            handleExit();
        }
    }

    /**
     * Outside step two, saves at once. In step two, saves only once editing is enabled; otherwise
     * it requests editing mode and lets the reply start the save.
     */
    private synchronized void handleExit() {
        if (!isStepTwo) {
            getEditShiftRequirementsFromAdapter();
        } else {
            if (enabledEditing) {
                getEditShiftRequirementsFromAdapter();
            } else {
                if (dayShift != null) {
                    enableEditingMode(dayShift.getScheduleId());
                }
            }
        }
    }

    @Override
    public <T> void onResponse(T response, String url) {
        // Routes by URL substring, because the request helpers deliver every success to this one
        // method.
        if (url.contains("/employees_for_shift/")) {
            try {
                // The employee list arrives as text and is parsed into a JSON array here; a parse
                // error is only printed.
                JSONArray array = new JSONArray(String.valueOf(response));
                handleEmployeesForShiftResponse(array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.contains("/manual_assignment/")) {
            JSONObject responseObj = (JSONObject) response;
            handleEditShiftRequirementsResponse(responseObj);
        } else if (url.contains("/enable_editing_mode_simple/")) {
            // Sets the flag before saving, so if handleExit runs again it skips the editing-mode
            // request.
            enabledEditing = true;
            getEditShiftRequirementsFromAdapter();
        }
    }

    /**
     * Parses the reply into Schedule records off the main thread with CocoonAsyncParser. When
     * parsing completes, hides the dialog and finishes with RESULT_OK, with the swap flag false
     * and the publish flag true.
     */
    private void handleEditShiftRequirementsResponse(JSONObject response) {
        addAsyncTask(new CocoonAsyncParser<>(Schedule.class, response, new CocoonAsyncParser.ResultListener<Schedule>() {
            @Override
            public void onParse(List<Schedule> list) {
                hideBlendDialog();
                setResult(RESULT_OK,
                        new Intent()
                                .putExtra(BACK_FOR_SWAP, false)
                                .putExtra(ENABLE_PUBLISH_BUTTON, true)
                );
                finish();
            }
        }));
    }

    /**
     * Empties the candidate list first so stale employees don't show while the new fetch runs.
     * Then updates the panel's controls and refetches with the new flag. The close button becomes
     * INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void setShowAll(boolean all) {
        showAll = all;
        manualEmployeeSelectionAdapterTwo.refresh(new ArrayList<>(), false);
        manualEmployeeSelectionAdapterTwo.setShowAll(all);

        if (all) {
            manualAdapterLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_blue3));
            manualSelectionTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            closeAllAvail.setVisibility(View.VISIBLE);
            viewOtherTV.setVisibility(View.GONE);
            leftEmptyView.setVisibility(View.GONE);
        } else {
            manualAdapterLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_blue3));
            manualSelectionTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            closeAllAvail.setVisibility(View.INVISIBLE);
            viewOtherTV.setVisibility(View.VISIBLE);
            leftEmptyView.setVisibility(View.VISIBLE);
        }

        fetchEmployeesForShift();
    }


    /**
     * Turns the server's candidate array into adapter models on the application's thread pool,
     * marks which are already chosen, and hands the result to both adapters on the main thread.
     */
    private void handleEmployeesForShiftResponse(JSONArray array) {

        AsyncTask<Void, Void, List<EntryAdapterModel>> listAsyncTask
                = new AsyncTask<Void, Void, List<EntryAdapterModel>>() {
            @Override
            protected List<EntryAdapterModel> doInBackground(Void... voids) {
                // Reset at the start of every run, because each run rebuilds the top entries that
                // onPostExecute may read.
                topEntriesAdapterModels = new ArrayList<>();
                List<EntryAdapterModel> list = EntryAdapterModel.getParseCreateManualData((Application) getApplicationContext(),
                        dayShift.getId(), dayShift.getScheduleId(), array);

                List<EntryAdapterModel> topEntries = new ArrayList<>();
                if (dayShift != null) {
                    // On the first load the top entries come from the shift's stored entries.
                    // Afterwards they come from the selected adapter, so manual changes survive a
                    // refetch such as switching to show-all.
                    if (originalEmployees != null) {
                        topEntries = selectedEmployeesAdapterStepTwo.getEntryAdapterModels();
                    } else {
                        topEntries = EntryAdapterModel.getCreateManualData((Application) getApplicationContext(),
                                dayShift.getId(), dayShift.getScheduleId(), dayShift.getDayShiftEntries());
                    }
                }

                // Marks SELECTED every candidate whose user id matches a top entry. Top entries
                // with a null id (unfilled slots) are skipped. For example, top ids 5 and null
                // against candidates 5 and 7 mark only candidate 5.
                for (EntryAdapterModel model : topEntries) {
                    if (model.user.getId() != null) {
                        for (EntryAdapterModel model1 : list) {
                            if (model1.user.getId() != null && model.user.getId().equals(model1.user.getId())) {
                                model1.selection_status = EntryAdapterModel.SELECTION_STATUS.SELECTED;
                            }
                        }
                    }
                }

                // The first parsed list becomes the baseline. On later fetches, showInfo stays
                // true only for users missing from the baseline, such as extra employees returned
                // when showAll is on.
                if (originalEmployees == null) {
                    originalEmployees = list;
                } else {
                    for (EntryAdapterModel model : list) {
                        model.showInfo = true;
                        if (model.user.getId() != null) {
                            for (EntryAdapterModel model1 : originalEmployees) {
                                if (model1.user.getId() != null && model1.user.getId().equals(model.user.getId())) {
                                    model.showInfo = false;
                                }
                            }
                        }
                    }

                }

                // Collections.sort is stable, so this order survives as the tiebreak within each
                // group of the later status sort.
                Collections.sort(list, new EntryAdapterModelComparator());

                // Records which top entries began as SELECTED, and keeps only SELECTED and EMPTY
                // entries for the top list; other statuses are dropped.
                for (EntryAdapterModel model : topEntries) {
                    if (model.selection_status == EntryAdapterModel.SELECTION_STATUS.SELECTED) {
                        model.isInitialSelected = true;
                    }
                    if (model.selection_status == EntryAdapterModel.SELECTION_STATUS.SELECTED ||
                            model.selection_status == EntryAdapterModel.SELECTION_STATUS.EMPTY)
                        topEntriesAdapterModels.add(model);
                }


                Collections.sort(list, new EntryAdapterModelComparatorStatus());
                if (list != null && list.size() > 0) {
                    for (EntryAdapterModel m : list) {
                        if (m.user != null && m.user.getId() != null) {
                            // For an AVAILABLE candidate that the local database already places in
                            // this shift, the current-shift hours value is replaced with
                            // userScheduleMinusShiftTotalWorkingHours.
                            boolean state_change = DayShift.isUserIdInDayShift(dayShiftId, m.user.getId());
                            if (m.selection_status == EntryAdapterModel.SELECTION_STATUS.AVAILABLE && state_change) {
                                m.userScheduleCurrentShiftTotalWorkingHours = m.userScheduleMinusShiftTotalWorkingHours;
                            }
                        }
                    }
                }

                return list;
            }

            // Runs on the main thread. The first result seeds the selected adapter with the top
            // entries, fills the candidates and hides add_to_swap. Later results call addEmployees
            // without arguments, which keeps the adapter's own entries, and then refresh the
            // candidates.
            @Override
            protected void onPostExecute(List<EntryAdapterModel> list) {
                super.onPostExecute(list);
                hideBlendDialog();
                entryAdapterModelList = list;
                if (list != null) {
                    if (isFirstTimeLoad) {
                        isFirstTimeLoad = false;
                        selectedEmployeesAdapterStepTwo.addEmployees(topEntriesAdapterModels);
                        manualEmployeeSelectionAdapterTwo.refresh(list, true);
                        add_to_swap.setVisibility(View.GONE);
                    } else {
                        if (!isEdited) {
                            selectedEmployeesAdapterStepTwo.addEmployees();
                            manualEmployeeSelectionAdapterTwo.refresh(entryAdapterModelList, true);
                        } else {
                            selectedEmployeesAdapterStepTwo.addEmployees();
                            manualEmployeeSelectionAdapterTwo.refresh(entryAdapterModelList, true);
                        }
                    }

                }

            }
        };

        // Runs on the application's shared thread pool rather than AsyncTask's default serial
        // executor, and registers the task with addAsyncTask.
        addAsyncTask(listAsyncTask.executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor()));


    }


    /**
     * The count controller went up: adds an "any employee" slot to the selected list and updates
     * the messages with the new count.
     */
    @Override
    public void onAdded(int count) {
        isEdited = true;
        selectedEmployeesAdapterStepTwo.addSelectManualEntry();
        handleMessageState(count);
    }

    /**
     * The count controller went down: removes an "any employee" slot. Reaching zero clears all
     * picks and hides the manual panel through handleMessageState.
     */
    @Override
    public void onRemoved(int count) {
        isEdited = true;
        selectedEmployeesAdapterStepTwo.removeAnyEmployee();
        handleMessageState(count);
    }

    @Override
    public void onHideAdapter() {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        Helper.hideViewToBottom(manualAdapterLayout, isTablet ? 3 : 1);
    }

    @Override
    public void onShowAdapter() {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        Helper.revealViewFromBottom(manualAdapterLayout, isTablet ? 3 : 1);
    }

    /**
     * An employee was removed from the selected list: unselects them among the candidates and
     * drops them from selectedUsers. The -1 refreshes the messages without the zero-count
     * clearing.
     */
    @Override
    public void onEmployeeRemoved(EntryAdapterModel model) {
        manualEmployeeSelectionAdapterTwo.removeUser(model);
        selectedUsers.remove(model.user);
        handleMessageState(-1);
    }

    /**
     * Approving a request in the candidate list removes that employee from the selected list by
     * id.
     */
    @Override
    public void onEmployeeRemovedByRequestApproval(EntryAdapterModel model) {
        selectedEmployeesAdapterStepTwo.findEmployeeByIdAndRemove(model);
    }

    /**
     * Has three paths. A candidate with a pending request opens the review screen and is
     * remembered for onActivityResult. An already-assigned candidate, while an empty slot exists,
     * needs confirmation in a dialog whose positive button selects them. Anyone else is selected
     * at once. If the display name is null the message stays empty, no dialog appears, and nothing
     * is selected.
     */
    @Override
    public void onEmployeeSelected(EntryAdapterModel employeeModel) {
        if (employeeModel.hasPendingRequest && employeeModel.dutyRequest != null) {
            DutyRequest dutyRequest = employeeModel.dutyRequest;
            pendingRequestEmployeeModel = employeeModel;
            NavigatorHelper.navigateToScheduleReviewEmployeeOffDutyActivity(this,
                    dutyRequest.getId(),
                    dutyRequest.getEmployeeId().longValue(),
                    startDate, endDate);

        } else {
            if (employeeModel.is_already_assigned && selectedEmployeesAdapterStepTwo.hasEmptyEmployee()) {
                String title = "";
                String message = "";

                if (employeeModel.user != null && employeeModel.user.getDisplay_name() != null) {
                    title = getString(R.string.employee_already_assigned_popup_title);
                    String userName = employeeModel.user.getDisplay_name();

                    message = getString(R.string.employee_already_assigned_popup_message, userName, userName);
                }

                if (!TextUtils.isEmpty(message)) {
                    showAlertDialogWithTwoButtons(title,
                            message,
                            getString(R.string.employee_already_assigned_popup_ok),
                            getString(R.string.employee_already_assigned_popup_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    employeeSelected(employeeModel);
                                }
                            });
                }

            } else {
                employeeSelected(employeeModel);
            }
        }
    }


    /**
     * For off-duty, annual leave, consider and time-off statuses with an empty slot free, opens
     * the include-off-duty screen; the actual slot assignment then waits for onActivityResult.
     * Otherwise the selected adapter decides directly. Either way the user is added to
     * selectedUsers and the messages refresh right away.
     */
    private void employeeSelected(EntryAdapterModel employeeModel) {
        if (employeeModel.selection_status == EntryAdapterModel.SELECTION_STATUS.OFF_DUTY ||
                employeeModel.selection_status == EntryAdapterModel.SELECTION_STATUS.ANNUAL_LEAVE ||
                employeeModel.selection_status == EntryAdapterModel.SELECTION_STATUS.CONSIDER ||
                employeeModel.selection_status == EntryAdapterModel.SELECTION_STATUS.TIME_OFF) {
            if (selectedEmployeesAdapterStepTwo.hasEmptyEmployee()) {
                // Stays -1 when the employee has no duty request on the working date; otherwise
                // the first request found supplies both ids.
                Long dutyRequestId = -1L;
                Long backendId = -1L;
                List<DutyRequest> dutyRequests = DutyRequest.getDutyRequestsForEmployeeIdInWorkingDate(employeeModel.user.getId(), dayShift.getWorking_date());
                if (dutyRequests != null && dutyRequests.size() > 0) {
                    dutyRequestId = dutyRequests.get(0).getId();
                    backendId = dutyRequests.get(0).getBackendId();
                }
                String reason;
                // The automatic off-days text takes priority, then a non-empty reason from the
                // employee, then the fallback string.
                if (employeeModel.automatic_offduty || (employeeModel.reason_for_request != null && !employeeModel.reason_for_request.equals(""))) {
                    reason = employeeModel.automatic_offduty ? getString(R.string.automatic_off_days_) : employeeModel.reason_for_request;
                } else {
                    reason = getString(R.string.didnt_let_reason);
                }
                offDutyEmployeeModel = employeeModel;

                NavigatorHelper.navigateToIncludeOffDutyActivity(this, -1L, employeeModel.user.getId(), -1L, backendId, dayShift.getWorking_date(), reason, dutyRequestId);
            } else {
                selectedEmployeesAdapterStepTwo.canSelectEmployee(employeeModel);
            }

        } else {
            selectedEmployeesAdapterStepTwo.canSelectEmployee(employeeModel);
        }

        selectedUsers.add(employeeModel.user);
        handleMessageState(-1);
    }


    /**
     * Marks the candidate adapter as show-all, then goes through onShowAll to setShowAll(true),
     * which restyles the panel and refetches.
     */
    private void onViewOther() {
        manualEmployeeSelectionAdapterTwo.setShowAll(true);
        onShowAll();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. A cancelled include-off-duty result leaves
        // offDutyEmployeeModel set until the next off-duty pick replaces it.
        if (requestCode == INCLUDE_OFF_DUTY && resultCode == RESULT_OK) {
            if (offDutyEmployeeModel != null) {
                selectedEmployeesAdapterStepTwo.canSelectEmployee(offDutyEmployeeModel);
                offDutyEmployeeModel = null;
            }
        } else if (requestCode == BlendConstants.REVIEW_EMPLOYEE_OFF_DUTY_REQUEST_CODE && resultCode == RESULT_OK) {
            // result of reviewing an employee's pending off-duty request
            int typeId = data.getIntExtra("EXTRA_REQUEST_TYPE_KEY", PublicEnums.WORK_REQUESTS_TYPES.NONE.getId());
            // Missing extras fall back to the NONE ids before they are mapped back to enum values.
            int statusId = data.getIntExtra("EXTRA_STATUS_TYPE_KEY", PublicEnums.WORK_REQUEST_STATUS.NONE.getId());

            PublicEnums.WORK_REQUESTS_TYPES type = PublicEnums.WORK_REQUESTS_TYPES.fromId(typeId);
            PublicEnums.WORK_REQUEST_STATUS status = PublicEnums.WORK_REQUEST_STATUS.fromId(statusId);

            if (pendingRequestEmployeeModel != null) {
                manualEmployeeSelectionAdapterTwo.removePendingRequestForUserAndChangeTypeState(pendingRequestEmployeeModel, type, status);
            }
        }
    }

    @Override
    public void onShowAll() {
        setShowAll(true);
    }

    /**
     * Joins the user's role names with ", ", for example "Cook, Waiter". A user without roles
     * passes null to the popup.
     */
    @Override
    public void showInfo(EntryAdapterModel list) {
        User user = User.getUser(list.user.getId());
        String role = null;

        for (Role r : user.getRoles()) {
            if (role == null) {
                role = r.getName();
            } else {
                role += ", " + r.getName();
            }
        }
        rolesPopup.showDialog(role);
    }

    /**
     * The candidate adapter reports whether it found a model; the role-specific hint is shown only
     * when it did not.
     */
    @Override
    public void onShowError(boolean hasModel) {
        setManualSelectionContentText(!hasModel);
    }

    /**
     * Called once the selected adapter accepts a candidate, so the candidate list marks the one
     * most recently tapped.
     */
    @Override
    public void onCanSelectEmployee() {
        manualEmployeeSelectionAdapterTwo.selectLastClickedEmployee();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void showErrorToUser() {
        showToast(getString(R.string.have_to_select_employee));
    }

    /**
     * Hides the loading dialog after any Volley failure, including failed candidate fetches and
     * editing-mode requests, once the base class has handled the error.
     */
    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        hideBlendDialog();
    }


    /**
     * Builds one entry per row of the selected list: an "any employee" slot sends an empty
     * employee, and a chosen row sends its user id. For example, rows [user 4, any] post entries
     * [{"employee":4},{"employee":""}] along with shift_id. Only param is sent.
     */
    public void getEditShiftRequirementsFromAdapter() {

        List<EntryAdapterModel> list = selectedEmployeesAdapterStepTwo.getEmployees();

        JSONObject body = new JSONObject();
        JSONArray entry_empty = new JSONArray();
        JSONObject param = new JSONObject();
        JSONArray entries = new JSONArray();
        try {
            param.put("shift_id", dayShiftId);
            body.put("shift_id", dayShiftId);
            for (EntryAdapterModel model : list) {
                JSONObject object = new JSONObject();
                if (model.manual_assignment) {
                    object.put("employee", "");
                } else {
                    object.put("employee", model.user.getId());
                    entry_empty.put(model.user.getId());
                }
                entries.put(object);
            }
            param.put("entries", entries);
            body.put("entries", entry_empty);

            // In step two the dialog is already showing from onDoneClick, so it is shown here only
            // outside step two.
            if (!isStepTwo)
                showBlendDialog();
            apiPostEditShiftRequirements(dayShiftId, dayShift.getScheduleId(), param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Observes the LiveData from the view model and acts only on NETWORK results. SUCCESS moves on
     * to the local follow-up work. ERROR takes a Throwable from the results when present and lets
     * RetrofitHelper turn it into the message for the error dialog. Other sources and statuses are
     * ignored.
     */
    private void apiPostEditShiftRequirements(Long dayShiftId, Long scheduleId,
                                              JSONObject param) {
        mScheduleViewModel.apiPostEditShiftRequirements(startDate, endDate, dayShiftId, scheduleId, param)
                .observe(this, new Observer<Resource<BlendResponse>>() {
                    @Override
                    public void onChanged(Resource<BlendResponse> resource) {
                        if (resource != null) {
                            switch (resource.dataSource) {
                                case NETWORK:
                                    switch (resource.status) {
                                        case SUCCESS:
                                            hideBlendDialog();
                                            onSuccessManualAssignment(dayShiftId, scheduleId);
                                            break;
                                        case ERROR:
                                            hideBlendDialog();
                                            Throwable s = null;
                                            if (resource.data != null && resource.data.getResults() != null) {
                                                s = (Throwable) resource.data.getResults();
                                            }
                                            RetrofitHelper.checkForRetrofitError(SelectEmployeesForShiftHelper.this, s, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorId, String errorStr, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable t, RetrofitError error) {
                                                    showErrorDialog(errorStr);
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
     * Runs the local database updates off the main thread: it rejects duty requests on this
     * working date for the assigned employees, and marks the schedule as editing when editing mode
     * was enabled. An exception only makes the result false; the screen finishes with RESULT_OK
     * and the publish flag either way.
     */
    private void onSuccessManualAssignment(Long dayShiftId, Long scheduleId) {
        TaskRunner runner = new TaskRunner();
        runner.executeAsync(() -> {
            try {
                mScheduleViewModel.dbRejectAllDutyRequestsByWorkingDateForAssignedEmployees(dayShiftId, scheduleId);
                if (enabledEditing) {
                    Schedule.setEditingStatus(scheduleId);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }, result -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(BACK_FOR_SWAP, false)
                    .putExtra(ENABLE_PUBLISH_BUTTON, true)
            );
            finish();
        });
    }


    /**
     * POSTs to the schedule's enable-editing endpoint. A successful reply reaches onResponse,
     * which sets enabledEditing and starts the save; a failure reaches onError, which hides the
     * dialog.
     */
    protected synchronized void enableEditingMode(long id) {
        CocoonJsonRequest.with(Url.enableEditingMode(id), this)
                .method(Request.Method.POST)
                .headers(CallParams.getHeadersWithBar())
                .callAsync();
    }

    /**
     * The add_to_swap case returns the shift id to the caller with the swap flag true and
     * publishing disabled, without saving. That button is hidden after the first candidate load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_to_swap:
                setResult(RESULT_OK, new Intent()
                        .putExtra(BACK_FOR_SWAP, true)
                        .putExtra(ENABLE_PUBLISH_BUTTON, false)
                        .putExtra(DAY_SHIFT_FOR_SWAP, dayShiftId)
                );
                finish();
                break;
            case R.id.infoRelativeBtn:
                infoStepOneRelative.setVisibility(View.VISIBLE);
                break;
            case R.id.infoRelativeDismissBtn:
                infoStepOneRelative.setVisibility(View.GONE);
                break;
            case R.id.textViewBack:
                onBackPressed();
                break;
            case R.id.viewOtherTV:
                onViewOther();
                break;
        }
    }
}
