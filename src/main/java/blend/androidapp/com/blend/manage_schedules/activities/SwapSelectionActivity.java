/*
 * Lets the user swap one employee between two day shifts. Intent extras give the two shift ids and
 * the people on each shift; the first list arrives either as User objects or as NameColor ids. A
 * background task turns them into selection rows for two adapters, and the header text comes from
 * the locally stored DayShift records. Picking a row in each list enables Swap. Tapping it first
 * sends an enable-editing request, and that response triggers the swap call through
 * ScheduleViewModel. Success, cancel and back all finish with a "back_for_swap" boolean in the
 * result.
 */
package blend.androidapp.com.blend.manage_schedules.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ScheduleViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.adapters.SwapAdapter;
import blend.androidapp.com.blend.manage_schedules.models.DayShiftRequirementAdapterModel;
import blend.androidapp.com.blend.models.SwapModel;
import blend.androidapp.com.blend.models.SwapSelectionModel;
import blend.androidapp.com.blend.utilities.network.CallParams;
import blend.androidapp.com.blend.utilities.network.Url;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.Schedule;
import net.obdanor.template.database.User;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.CocoonAsyncParser;
import net.obdanor.template.utilities.DateConverter;
import net.obdanor.template.utilities.image.CocoonActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SwapSelectionActivity extends CocoonActivity implements View.OnClickListener, SwapAdapter.OnSwapListener {

    public static final String SHIFT_ONE_SWAP = "shift_one_id_swap";
    public static final String SHIFT_TWO_SWAP = "shift_two_id_swap";

    public static final String SHIFT_ONE_SWAP_USER_LIST_ONE = "shift_one_id_swap_user_list_one";
    public static final String SHIFT_ONE_SWAP_USER_LIST_ONE_FROM_OTHER_ACTIVITY = "shift_one_id_swap_user_list_one_from_other_activity";

    public static final String SHIFT_ONE_SWAP_USER_LIST_TWO = "shift_two_id_swap_user_list_two";

    public static final String SHIFT_ONE_KEY = "shift_one_swapped_done";
    public static final String SHIFT_TWO_KEY = "shift_two_swapped_done";

    public static final String DONE_SWAPPED_KEY = "swapped_done";

    public static final String FROM_SELECT_EMPLOYEE_SHIFT_HELPER = "from_select_by_day_shift";

    private RecyclerView recyclerViewOne, recyclerViewTwo;
    private SwapAdapter swapOneAdapter, swapTwoAdapter;

    private TextView firstDateTitle, firstDateDesc, firstShiftTitle, firstShiftDesc;
    private TextView secondDateTitle, secondDateDesc, secondShiftTitle, secondShiftDesc;

    private TextView swap, cancel;

    /**
     * -1 means "not provided"; the swap guard and the button state both check for it.
     */
    private long shiftIdOne = -1L;
    private long shiftIdTwo = -1L;
    /**
     * Taken from the first shift's record in setScheduleId. It stays -1 when that record is
     * missing, and then the Swap button does nothing.
     */
    private long scheduleId = -1L;
    /**
     * Empty until fetchScheduleAsync finds the schedule; the swap call passes whatever these hold
     * at that moment.
     */
    private String scheduleStartDate = "";
    private String scheduleEndDate = "";
    private List<DayShiftRequirementAdapterModel.NameColor> usersOne = new ArrayList<>();
    private List<DayShiftRequirementAdapterModel.NameColor> usersTwo = new ArrayList<>();
    private DayShift dayShift;

    /**
     * Ids of the chosen employee in each list, written by refreshTheRecyclerView. Either one stays
     * -1 until a row in that list is selected.
     */
    private Long userOneId = -1L, userTwoId = -1L;

    private ScheduleViewModel mScheduleViewModel;

    private boolean fromSelectEmployeeShiftHelper = false;
    private List<User> userListOneFromOtherActivity = new ArrayList<>();
    /**
     * Set only when the first shift is found; onResponse matches responses against it, which is
     * "1" followed by the swap URL for the schedule.
     */
    private String SWAP_REQUEST_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_selection);
        OrientationUtil.setOrientationToDeviceLandscapeTabletUnspecified(this);

        mScheduleViewModel = new ViewModelProvider(this).get(ScheduleViewModel.class);

        initViewAndData();
    }

    private void initViewAndData() {

        // Missing extras give -1, which leaves the header for that shift blank and keeps Swap
        // disabled.
        shiftIdOne = getIntent().getLongExtra(SHIFT_ONE_SWAP, -1L);
        shiftIdTwo = getIntent().getLongExtra(SHIFT_TWO_SWAP, -1L);

        fromSelectEmployeeShiftHelper = getIntent().getBooleanExtra(FROM_SELECT_EMPLOYEE_SHIFT_HELPER, false);

        // Only one form of the first list is read. The other field keeps its empty initial list,
        // so loadUserData uses the same flag to pick the source.
        if (fromSelectEmployeeShiftHelper) {
            userListOneFromOtherActivity = (List<User>) getIntent().getSerializableExtra(SHIFT_ONE_SWAP_USER_LIST_ONE_FROM_OTHER_ACTIVITY);
        } else {
            usersOne = (List<DayShiftRequirementAdapterModel.NameColor>) getIntent().getSerializableExtra(SHIFT_ONE_SWAP_USER_LIST_ONE);
        }
        usersTwo = (List<DayShiftRequirementAdapterModel.NameColor>) getIntent().getSerializableExtra(SHIFT_ONE_SWAP_USER_LIST_TWO);

        firstDateTitle = findViewById(R.id.firstDateTitle);
        firstDateDesc = findViewById(R.id.firstDateDesc);
        firstShiftTitle = findViewById(R.id.firstShiftTitle);
        firstShiftDesc = findViewById(R.id.firstShiftDesc);

        secondDateTitle = findViewById(R.id.secondDateTitle);
        secondDateDesc = findViewById(R.id.secondDateDesc);
        secondShiftTitle = findViewById(R.id.secondShiftTitle);
        secondShiftDesc = findViewById(R.id.secondShiftDesc);

        // Cleared first because setScheduleId fills a header only when its DayShift is found
        // locally; otherwise these stay blank.
        firstDateTitle.setText("");
        firstDateDesc.setText("");
        firstShiftTitle.setText("");
        firstShiftDesc.setText("");
        secondDateTitle.setText("");
        secondDateDesc.setText("");
        secondShiftTitle.setText("");
        secondShiftDesc.setText("");

        recyclerViewOne = findViewById(R.id.firstRecyclerView);
        recyclerViewTwo = findViewById(R.id.secondRecyclerView);
        swap = findViewById(R.id.swap);
        cancel = findViewById(R.id.cancel);

        // Runs after the views are looked up because it writes into the header TextViews.
        setScheduleId();
        // Each list gets its own adapter instance, built with this activity and a boolean that
        // differs between the two.
        recyclerViewOne.setAdapter(swapOneAdapter = new SwapAdapter(this, true));
        recyclerViewTwo.setAdapter(swapTwoAdapter = new SwapAdapter(this, false));

        swap.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Called last because its onPostExecute hands the rows to both adapters, which must
        // already exist.
        loadUserData();
    }

    private void loadUserData() {
        addAsyncTask(new AsyncTask<Void, Void, SwapModel>() {
            @Override
            protected SwapModel doInBackground(Void... voids) {
                List<SwapSelectionModel> swapModelsOne = new ArrayList<>();
                List<SwapSelectionModel> swapModelsTwo = new ArrayList<>();

                List<User> userListOne = new ArrayList<>();
                List<User> userListTwo = new ArrayList<>();

                if (fromSelectEmployeeShiftHelper) {
                    userListOne.addAll(userListOneFromOtherActivity);
                } else {
                    for (DayShiftRequirementAdapterModel.NameColor nameColor : usersOne) {
                        userListOne.add(User.getUser(nameColor.id));
                    }
                }

                for (DayShiftRequirementAdapterModel.NameColor nameColor : usersTwo) {
                    userListTwo.add(User.getUser(nameColor.id));
                }

                for (User user : userListOne) {
                    // Every row in the first list carries shiftIdOne; the second list uses a
                    // five-argument constructor with shiftIdTwo and an extra 0.
                    swapModelsOne.add(new SwapSelectionModel(shiftIdOne, false, user, -1));
                }

                for (User user : userListTwo) {
                    swapModelsTwo.add(new SwapSelectionModel(shiftIdTwo, false, user, -1, 0));
                }

                return new SwapModel(swapModelsOne, swapModelsTwo);
            }

            @Override
            protected void onPostExecute(SwapModel swapModel) {
                super.onPostExecute(swapModel);
                // onPostExecute runs on the main thread, so the adapters are updated there rather
                // than in the background.
                swapOneAdapter.refreshData(swapModel.swapSelectionModelListOne);
                swapTwoAdapter.refreshData(swapModel.swapSelectionModelListTwo);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    /**
     * Fills both headers from the local shift records, then derives the schedule id and request
     * code from the first shift only and starts loading the schedule dates.
     */
    private void setScheduleId() {
        dayShift = DayShift.getDayShift(shiftIdOne);
        DayShift dayShiftTwo = DayShift.getDayShift(shiftIdTwo);

        TimeStrUtils.TimeFormat timeFormat;

        // The profile's 24-hour setting picks between the HH_mm and lower-case am/pm formats for
        // all four time strings.
        if (MyProfile.has24HFormat()) {
            timeFormat = TimeStrUtils.TimeFormat.HH_mm;
        } else {
            timeFormat = TimeStrUtils.TimeFormat.hh_mma_lower;
        }

        if (dayShift != null) {
            // The same working date is shown twice: as "MMM dd, yyyy" for the title and as the
            // full weekday name for the description.
            String date = DateConverter.getDateNormalFormat(this, dayShift.getWorking_date(), "MMM dd, yyyy");
            String day = DateConverter.getDateNormalFormat(this, dayShift.getWorking_date(), "EEEE");

            String startTime = dayShift.getStart_time();
            String endTime = dayShift.getEnd_time();

            String startTimeSplit = dayShift.getStart_time_split();
            String endTimeSplit = dayShift.getEnd_time_split();

            String time = TimeStrUtils.getTimeFormatStr(SwapSelectionActivity.this, TimeUtils.getTimeMillisFromString(startTime), timeFormat) + " - "
                            + TimeStrUtils.getTimeFormatStr(SwapSelectionActivity.this, TimeUtils.getTimeMillisFromString(endTime), timeFormat);

            // A second line with the split range is added only when both split times are
            // non-empty; one empty value shows only the main range.
            if (!TextUtils.isEmpty(startTimeSplit) && !TextUtils.isEmpty(endTimeSplit)) {
                time = time + "\n" + TimeStrUtils.getTimeFormatStr(SwapSelectionActivity.this, TimeUtils.getTimeMillisFromString(startTimeSplit), timeFormat) + " - "
                        + TimeStrUtils.getTimeFormatStr(SwapSelectionActivity.this, TimeUtils.getTimeMillisFromString(endTimeSplit), timeFormat);
            }

            firstDateTitle.setText(date);
            firstDateDesc.setText(day);
            firstShiftTitle.setText(dayShift.getShift_name());
            firstShiftDesc.setText(time);
        }

        // Same formatting as the first shift; a missing second shift leaves only its header blank.
        if (dayShiftTwo != null) {
            String date = DateConverter.getDateNormalFormat(this, dayShiftTwo.getWorking_date(), "MMM dd, yyyy");
            String day = DateConverter.getDateNormalFormat(this, dayShiftTwo.getWorking_date(), "EEEE");

            String startTime = dayShiftTwo.getStart_time();
            String endTime = dayShiftTwo.getEnd_time();

            String startTimeSplit = dayShiftTwo.getStart_time_split();
            String endTimeSplit = dayShiftTwo.getEnd_time_split();

            String time = TimeStrUtils.getTimeFormatStr(SwapSelectionActivity.this, TimeUtils.getTimeMillisFromString(startTime), timeFormat) + " - "
                            + TimeStrUtils.getTimeFormatStr(SwapSelectionActivity.this, TimeUtils.getTimeMillisFromString(endTime), timeFormat);

            if (!TextUtils.isEmpty(startTimeSplit) && !TextUtils.isEmpty(endTimeSplit)) {
                time = time + "\n" + TimeStrUtils.getTimeFormatStr(SwapSelectionActivity.this, TimeUtils.getTimeMillisFromString(startTimeSplit), timeFormat) + " - "
                        + TimeStrUtils.getTimeFormatStr(SwapSelectionActivity.this, TimeUtils.getTimeMillisFromString(endTimeSplit), timeFormat);
            }

            secondDateTitle.setText(date);
            secondDateDesc.setText(day);
            secondShiftTitle.setText(dayShiftTwo.getShift_name());
            secondShiftDesc.setText(time);
        }

        // Only the first shift decides the schedule. When it is missing, SWAP_REQUEST_CODE stays
        // unset and no schedule dates are loaded.
        if (dayShift != null) {
            scheduleId = dayShift.getScheduleId();
            SWAP_REQUEST_CODE = "1" + Url.getSwapEmployees(scheduleId);
            fetchScheduleAsync(scheduleId);
        } else {
            scheduleId = -1L;
        }
    }

    /**
     * The lookup runs through TaskRunner. Any exception is turned into a null result, which leaves
     * the start and end dates empty.
     */
    private void fetchScheduleAsync(Long scheduleId) {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(() -> {
            try {
                return Schedule.getScheduleById(scheduleId);
            } catch (Exception e) {
                return null;
            }
        }, (result) -> {
            if (result != null) {
                this.scheduleStartDate = result.getStart_date();
                this.scheduleEndDate = result.getEnd_date();
            }
        });
    }

    /**
     * Handles the JSON responses. A request id containing the enable-editing path starts
     * makeTheSwap. A request id containing SWAP_REQUEST_CODE is parsed into Schedule records,
     * after which the screen closes with back_for_swap true.
     */
    @Override
    public <T> void onResponse(T response, String requestId) {
        if (requestId.contains("/enable_editing_mode_simple/")) {
            makeTheSwap();
        } else if (requestId.contains(SWAP_REQUEST_CODE)) {
            JSONObject object = (JSONObject) response;
            addAsyncTask(new CocoonAsyncParser<>(Schedule.class, object, new CocoonAsyncParser.ResultListener<Schedule>() {
                @Override
                public void onParse(List<Schedule> list) {
                    hideBlendDialog();
                    // Closes only after parsing finishes, so the caller sees the parsed schedule
                    // data when it resumes.
                    setResult(RESULT_OK, new Intent().putExtra("back_for_swap", true));
                    finish();
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.swap:
                // With no schedule id the tap is ignored and no progress dialog is shown.
                if (scheduleId != -1L) {
                    enableEditingMode(scheduleId);
                }
                break;
            case R.id.cancel:
                hideBlendDialog();
                // Cancel still reports RESULT_OK and tells the caller that no swap happened
                // through back_for_swap false.
                setResult(RESULT_OK, new Intent().putExtra("back_for_swap", false));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs once editing mode is enabled. It builds the body {EMPLOYEE_SHIFT_ONE: {employee,
     * shift}, EMPLOYEE_SHIFT_TWO: {employee, shift}} and posts it.
     */
    private void makeTheSwap() {
        // If any of the four ids is still -1, it only closes the dialog that enableEditingMode
        // opened.
        if (userTwoId == -1L || userOneId == -1L || shiftIdOne == -1L || shiftIdTwo == -1L) {
            hideBlendDialog();
            return;
        }

        try {
            JSONObject employeeShiftOne = new JSONObject();
            employeeShiftOne.put("employee", userOneId);
            employeeShiftOne.put(CallParams.SHIFT, shiftIdOne);

            JSONObject employeeShiftTwo = new JSONObject();
            employeeShiftTwo.put("employee", userTwoId);
            employeeShiftTwo.put(CallParams.SHIFT, shiftIdTwo);

            JSONObject body = new JSONObject();
            body.put(CallParams.EMPLOYEE_SHIFT_ONE, employeeShiftOne);
            body.put(CallParams.EMPLOYEE_SHIFT_TWO, employeeShiftTwo);

            apiPostSwapEmployees(shiftIdOne, shiftIdTwo, userOneId, userTwoId, scheduleId, body);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Observes the view model's result. Only network-sourced updates are acted on, and LOADING is
     * ignored, so the dialog stays up until ERROR or SUCCESS arrives.
     */
    private void apiPostSwapEmployees(Long id1, Long id2, Long userOneId, Long userTwoId, Long scheduleId, JSONObject body) {
        mScheduleViewModel.apiPostSwapEmployees(scheduleStartDate, scheduleEndDate, id1, id2, userOneId, userTwoId, scheduleId, body).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response == null) return;
                switch (response.dataSource) {
                    case NETWORK:
                        switch (response.status) {
                            case LOADING:
                                break;
                            case ERROR:
                                hideBlendDialog();
                                // The results are cast to Throwable only when both data and
                                // results are non-null; otherwise null is passed on to the error
                                // check.
                                Throwable throwableResult = response.data != null && response.data.getResults() != null
                                        ? (Throwable) response.data.getResults() : null;

                                RetrofitHelper.checkForRetrofitError(SwapSelectionActivity.this, throwableResult, new OnRetrofitErrorListener() {
                                    @Override
                                    public void onErrorResponse(int responseCode, String responseBody, RetrofitHelper.RetrofitErrorType errorType, Throwable throwable, RetrofitError error) {
                                        // The server's response body is shown to the user as the
                                        // error text.
                                        showErrorDialog(responseBody);
                                    }
                                });
                                break;
                            case SUCCESS:
                                hideBlendDialog();
                                // Same result as a parsed swap response in onResponse: the caller
                                // is told a swap happened.
                                setResult(RESULT_OK, new Intent().putExtra("back_for_swap", true));
                                finish();
                                break;
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * First step of a swap: it shows the progress dialog and sends the enable-editing request, and
     * the reply to that request reaches onResponse.
     */
    private void enableEditingMode(long scheduleId) {
        showBlendDialog();
        CocoonJsonRequest.with(Url.enableEditingMode(scheduleId), this)
                .method(1)
                .headers(CallParams.getHeadersWithBar())
                .callAsync();
    }

    @Override
    public void onError(VolleyError error) {
        // Hides the dialog after any request failure, so the user can try again or cancel.
        super.onError(error);
        hideBlendDialog();
    }

    /**
     * Back behaves exactly like Cancel, so the caller always gets a result with back_for_swap set.
     */
    @Override
    public void onBackPressed() {
        hideBlendDialog();
        setResult(RESULT_OK, new Intent().putExtra("back_for_swap", false));
        finish();
    }


    @Override
    public void onSwapListener(List<SwapSelectionModel> swapSelectionModelList, boolean isTop, int pos) {
        refreshTheRecyclerView(swapSelectionModelList, isTop, pos);
    }

    /**
     * Reads the selection in the background, then refreshes the tapped list and updates the Swap
     * button.
     */
    public void refreshTheRecyclerView(List<SwapSelectionModel> swapSelectionModelList, boolean isTop, int pos) {

        addAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The top list yields userOne ids and the bottom list yields userTwo ids. If
                // several rows are selected, the last one wins; if none is, the previous id is
                // kept.
                if (isTop) {
                    for (SwapSelectionModel item : swapSelectionModelList) {
                        if (item.isSelected) {
                            userOneId = item.userOne.getId();
                        }
                    }
                } else {
                    for (SwapSelectionModel item : swapSelectionModelList) {
                        if (item.isSelected) {
                            userTwoId = item.userTwo.getId();
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (isTop) {
                    swapOneAdapter.refreshData();
                } else {
                    swapTwoAdapter.refreshData();
                }

                // Enabled only when both employees and both shifts are known. For example, picking
                // someone in the top list alone leaves userTwoId at -1, so Swap stays disabled.
                swap.setEnabled(userTwoId != -1L && userOneId != -1L && shiftIdOne != -1L && shiftIdTwo != -1L);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));

    }
}
