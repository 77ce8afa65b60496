/*
 * Builds a scrollable form for creating or editing a shift, whose rows come from
 * ManageRepeatingShiftViewAdapter, together with a roles bottom sheet for picking the shift's
 * role. The constructors inflate the layout and fill the list with default create data. The caller
 * then calls init(activity, renderType, shiftData, ...) to rebuild the rows for the chosen
 * DataRenderType and to wire up the roles sheet. Row taps reach the adapter listener, which opens
 * time, split-time, requirement or break popups; each result is written into the tapped AdapterDay
 * and pushed back into the adapter for the chosen days. onSaveButtonClicked validates the
 * adapter's current ShiftData and reports the outcome to OnManageRepeatingShiftViewListener, which
 * also receives delete and labour-cost events unchanged.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.StringUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageRepeatingShiftView.ManageRepeatingShiftViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BlendDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BreakTimeDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.RequirementsDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.TimesDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomSheetViews.RolesSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.RequirementsPickerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.TimeBreakPickerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.TimesFromToPickerView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageRepeatingShiftView.ManageRepeatingShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RolesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.BottomOffsetDecoration;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.AdapterDay;
import blend.androidapp.com.blend.models.Day;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.Role;
import net.obdanor.template.utilities.image.CocoonActivity;

/**
 * FrameLayout host for the shift form. Every piece of form state lives in the adapter; this class
 * only opens popups, copies their results into the adapter and validates on save.
 */
public class ManageRepeatingShiftView extends FrameLayout {

    private RecyclerView mRecyclerView;
    private ManageRepeatingShiftViewAdapter mManageRepeatingShiftViewAdapter;
    /**
     * Receives save results, delete and labour-cost events. It may stay null, and every call
     * through it is guarded.
     */
    private OnManageRepeatingShiftViewListener mListener;
    private RolesViewModel mRolesViewModel;
    /**
     * Set only by the public init method. initManageRolesView returns early while it is null, and
     * the roles API callbacks cast it to CocoonActivity, so the owner passed in must be one.
     */
    private FragmentActivity activityOwner;
    private RolesSheetView mRolesSheetView;
    private UserConfigViewModel mUserConfigViewModel;
    /**
     * The last requirements, times and break dialogs that were opened. They are kept so that the
     * matching close method can dismiss them once their listener fires. Opening a new dialog
     * replaces the reference.
     */
    private RequirementsDialog requirementsDialog;
    private TimesDialog timesDialog;
    private BreakTimeDialog breakTimeDialog;
    /**
     * Chooses which rows initRecyclerViewAdapter builds. This initializer runs before the
     * constructor body, so the first fill in init() already sees CREATE_SHIFT_TEMPLATE.
     */
    private DataRenderType dataRenderType = DataRenderType.CREATE_SHIFT_TEMPLATE;

    /**
     * Set to true by any result from a main-time or split-time popup (pick, clear or apply to
     * all), but not by cancel. Nothing in this class resets them to false, so once set they stay
     * set for the life of the view.
     */
    private boolean dayTimeChanged = false;
    private boolean daySplitTimeChanged = false;

    public ManageRepeatingShiftView(Context context) {
        super(context);
        init();
    }

    public ManageRepeatingShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ManageRepeatingShiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor after super() and after the field initializers. The anonymous
     * listener fields below therefore already exist when they are handed to the roles sheet and
     * the adapter here.
     */
    private void init() {
        // The layout is inflated with a null root, so its root XML layout params are not applied.
        // addView then attaches it with FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_manage_repeating_shift_view, null);
        addView(view);

        mRolesViewModel = new RolesViewModel((Application) getContext().getApplicationContext());
        mUserConfigViewModel = new UserConfigViewModel((Application) getContext().getApplicationContext());

        mRecyclerView = view.findViewById(R.id.recyclerView);

        // Setting roles bottom sheet view and adding roles functionality view inside it.
        mRolesSheetView = view.findViewById(R.id.rolesSheetView);
        mRolesSheetView.setListener(rolesSheetViewClickListener);
        // Limits the height of the roles list inside the sheet, as the ManageRolesView method name
        // states.
        mRolesSheetView.getManageRolesView().setRolesRecyclerViewMaxHeightToCenterOfScreen();

        // Setting Adapter of create repeating shift view.
        mManageRepeatingShiftViewAdapter = new ManageRepeatingShiftViewAdapter(getContext(), manageRepeatingShiftViewItemClickListener, onManageRepeatingShiftViewAdapterListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mManageRepeatingShiftViewAdapter);

        // Adding data (list items) to adapter.
        // By default we set CREATE_SHIFT_TEMPLATE data render type.
        mManageRepeatingShiftViewAdapter.refresh(ManageRepeatingShiftViewAdapter.getCreateShiftData(getContext(), true, dataRenderType, getHiddenDaysHashMap()));

        // Converts 100 dp to pixels for the bottom offset. For example, on a display with density
        // 3.0 this gives 300 px, which the cast below truncates to an int.
        float dpValue = 100;
        Resources r = getContext().getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                r.getDisplayMetrics()
        );

        // Adding bottom offset to the content of recycler view so items can be scrollable more than bottom button.
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration((int) px);
        mRecyclerView.addItemDecoration(bottomOffsetDecoration);

    }

    /**
     * Must be called after construction to configure the view. dataRenderType is assigned before
     * initRecyclerViewAdapter because that method switches on it. activityOwner is assigned before
     * initManageRolesView because that method returns early without it. shiftData may be null for
     * the create modes.
     */
    public void init(FragmentActivity fragmentActivityOwner, DataRenderType renderType, ShiftData shiftData, boolean shouldScrollToDay, boolean openDayRequirementsPopup) {

        activityOwner = fragmentActivityOwner;
        dataRenderType = renderType;
        initRecyclerViewAdapter(shiftData, shouldScrollToDay, openDayRequirementsPopup);
        initManageRolesView();

    }

    /**
     * This method will init recyclerview adapter with data according to data source type.
     *
     * @param shiftData data of shift to render in UI as rows/items in recyclerview.
     */
    private void initRecyclerViewAdapter(ShiftData shiftData, boolean shouldScrollToDay, boolean openDayRequirementsPopup) {
        // The boolean passed to getCreateShiftData is true for template and repeating modes and
        // false for temporary modes. Every create mode passes the all-visible day map. For the
        // create "_DAY" modes a null shiftData leaves the rows from the constructor in place.
        switch (dataRenderType) {
            case CREATE_SHIFT_TEMPLATE:
                // Creating temp shift data from templates.
                mManageRepeatingShiftViewAdapter.refresh(ManageRepeatingShiftViewAdapter.getCreateShiftData(getContext(), true, dataRenderType, getHiddenDaysHashMap()));
                break;
            case CREATE_SHIFT_REPEATING_SCHEDULE:
                // Opening repeating week fixed 7 days rows for create shift schedule.
                mManageRepeatingShiftViewAdapter.refresh(ManageRepeatingShiftViewAdapter.getCreateShiftData(getContext(), true, dataRenderType, getHiddenDaysHashMap()));
                break;
            case CREATE_SHIFT_TEMPORARY_SCHEDULE:
                // Opening temporary one day row for create shift schedule.
                mManageRepeatingShiftViewAdapter.refresh(ManageRepeatingShiftViewAdapter.getCreateShiftData(getContext(), false, dataRenderType, getHiddenDaysHashMap()));
                break;
            case CREATE_SHIFT_REPEATING_SCHEDULE_DAY:
                // Opening repeating week fixed 1 day only to edit for create shift schedule.
                if (shiftData != null) {
                    long userId = shiftData.getUserId();
                    String yyyyMMdd = shiftData.getDate_yyyy_MM_dd();
                    Day day = Day.fromId(shiftData.getDaySelectedEnumId());
                    mManageRepeatingShiftViewAdapter.refresh(ManageRepeatingShiftViewAdapter.getCreateShiftData(getContext(), true, dataRenderType, getHiddenDaysHashMap()));
                }
                break;
            case CREATE_SHIFT_TEMPORARY_SCHEDULE_DAY:
                // Opening temporary one day row only to edit for create shift schedule.
                if (shiftData != null) {
                    long userId = shiftData.getUserId();
                    String yyyyMMdd = shiftData.getDate_yyyy_MM_dd();
                    Day day = Day.fromId(shiftData.getDaySelectedEnumId());
                    mManageRepeatingShiftViewAdapter.refresh(ManageRepeatingShiftViewAdapter.getCreateShiftData(getContext(), false, dataRenderType, getHiddenDaysHashMap()));
                }
                break;
            // The five UPDATE cases have no breaks, so each falls through to this shared block. A
            // null shiftData leaves the current rows unchanged.
            case UPDATE_SHIFT_TEMPLATE:
                // Opening repeating week fixed 7 days rows to edit for shift templates.
            case UPDATE_SHIFT_REPEATING_SCHEDULE:
                // Opening repeating week fixed 7 days rows to edit in shift schedule.
            case UPDATE_SHIFT_TEMPORARY_SCHEDULE:
                // Opening temporary one day row to edit in shift schedule.
            case UPDATE_SHIFT_REPEATING_SCHEDULE_DAY:
                // Opening repeating week fixed 1 day row to edit in shift schedule.
            case UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY:
                // Opening temporary one day row to edit in shift schedule.
                if (shiftData != null) {
                    // Editing existing shift.
                    // Creating temp shift data from "shiftData" object.
                    mManageRepeatingShiftViewAdapter.refresh(ManageRepeatingShiftViewAdapter.getEditShiftData(getContext(), shiftData, dataRenderType));

                    // Scrolling is optional. It looks up the stored DayShift by the shift's id and
                    // turns its working date into a Calendar. The adapter then maps that Calendar
                    // to a row. If no DayShift is found, the list keeps its position.
                    if (shouldScrollToDay) {
                        DayShift dayShift = DayShift.getDayShift(shiftData.getShiftId());
                        if (dayShift != null) {
                            Calendar calendar = CalendarUtils.getCalendarForStartDate(dayShift.getWorking_date());
                            // When openDayRequirementsPopup is true, the times popup opens for the
                            // found day row; otherwise the list only scrolls to it.
                            if (openDayRequirementsPopup) {
                                scrollToDayWithCalendarAndOpenTimesPopup(calendar);
                            } else {
                                scrollToDayWithCalendar(calendar);
                            }
                        }
                    }
                }
                break;
            case NONE:
                // Nothing to render.
                break;
        }
    }

    /**
     * This method will give HashMap contains all "Day" enum ordinals as "hash map's keys"
     * with their Boolean value as "false", meaning no day is hidden from UI.
     *
     * @return HashMap<Integer, Boolean> containing Day enum ordinal as key and Boolean as value and you can
     * check "Day" enum to know about key ordinal.
     */
    private HashMap<Integer, Boolean> getHiddenDaysHashMap() {
        // Always holds exactly seven entries, one per Day constant listed, each mapped to false. A
        // fresh map is built on every call, so callers may change it freely.
        HashMap<Integer, Boolean> daysHiddenList = new HashMap<>();
        daysHiddenList.put(Day.MONDAY.getOrdinal(), false);
        daysHiddenList.put(Day.TUESDAY.getOrdinal(), false);
        daysHiddenList.put(Day.WEDNESDAY.getOrdinal(), false);
        daysHiddenList.put(Day.THURSDAY.getOrdinal(), false);
        daysHiddenList.put(Day.FRIDAY.getOrdinal(), false);
        daysHiddenList.put(Day.SATURDAY.getOrdinal(), false);
        daysHiddenList.put(Day.SUNDAY.getOrdinal(), false);
        return daysHiddenList;
    }

    /**
     * This method will give HashMap contains all "Day" enum ordinals as "hash map's keys"
     * with their Boolean value as "true", meaning all days except the passed one (Day) are hidden from UI.
     *
     * @param day which will be excluded from day row hidden list and will appear in UI like MONDAY, TUESDAY etc.
     * @return HashMap<Integer, Boolean> containing hidden list of days only which can be used in manage repeating shift view.
     */
    private HashMap<Integer, Boolean> getHiddenDaysHashMap(Day day) {
        // Requires a non-null day, because day.getOrdinal() is read on every loop pass. Calling
        // put on keys that are already present does not change the map's structure, so writing
        // while iterating over keySet is allowed. Example: TUESDAY gives Tuesday mapped to false
        // and the other six days mapped to true.
        HashMap<Integer, Boolean> daysHiddenList = getHiddenDaysHashMap();
        for (Integer key : daysHiddenList.keySet()) {
            if (day.getOrdinal() == key) {
                daysHiddenList.put(key, false);
            } else {
                daysHiddenList.put(key, true);
            }
        }
        return daysHiddenList;
    }


    private void scrollToDayWithCalendar(@Nullable Calendar dayCalendar) {
        // getPosForDay returns -1 when no row matches, and in that case nothing scrolls. Any other
        // value is used as the adapter position.
        int dayPositionInRecyclerView = mManageRepeatingShiftViewAdapter.getPosForDay(dayCalendar);
        if (dayPositionInRecyclerView != -1) {
            mRecyclerView.scrollToPosition(dayPositionInRecyclerView);
        }
    }

    private void scrollToDayWithCalendarAndOpenTimesPopup(@Nullable Calendar dayCalendar) {
        // Scrolls first, then opens the times popup for the same position. The popup therefore
        // relates to the row the user is brought to.
        int dayPositionInRecyclerView = mManageRepeatingShiftViewAdapter.getPosForDay(dayCalendar);
        if (dayPositionInRecyclerView != -1) {
            mRecyclerView.scrollToPosition(dayPositionInRecyclerView);
            openDayTimesPopupForIndex(dayPositionInRecyclerView);
        }
    }

    private void openDayTimesPopupForIndex(int dayPositionForTimesPopupInRecyclerView) {

        // The index must be valid in the adapter's item list; the only caller passes a position
        // already checked against -1. The row's AdapterDay object itself is handed on, so popup
        // results change that row's data in place.
        ManageRepeatingShiftViewEntry entry = mManageRepeatingShiftViewAdapter.getItems().get(dayPositionForTimesPopupInRecyclerView);
        AdapterDay adapterDay = entry.getDayRequirements();
        boolean splitShiftSwitchEnabled = entry.isSplitShiftSwitchOn();

        // Reuses the adapter listener's own day-time handler. The popup therefore behaves exactly
        // as if the user had tapped the row's time.
        if (onManageRepeatingShiftViewAdapterListener != null) {
            onManageRepeatingShiftViewAdapterListener.onDayTimeClicked(adapterDay, dayPositionForTimesPopupInRecyclerView, splitShiftSwitchEnabled);
        }
    }


    public void setListener(OnManageRepeatingShiftViewListener onManageRepeatingShiftViewListener) {
        this.mListener = onManageRepeatingShiftViewListener;
    }

    /**
     * Lets the host check whether any main-time popup produced a result since the view was
     * created.
     */
    public boolean isDayTimeChanged() {
        return dayTimeChanged;
    }

    public boolean isDaySplitTimeChanged() {
        return daySplitTimeChanged;
    }

    /**
     * Gives callers the same ManageRolesView instance that initManageRolesView configures inside
     * the roles sheet.
     */
    public ManageRolesView getManageRolesView() {
        return mRolesSheetView.getManageRolesView();
    }

    /**
     * Does nothing for a null or empty role. Otherwise it reloads the sheet's roles list from
     * DatabaseTeamData with a one-entry selection map (the role as both key and value) and stores
     * the role in the adapter, so the sheet and the form agree on the role.
     */
    private void setManageRolesViewSelectedRole(RolesSheetView mRolesSheetView, String role) {
        if (!TextUtils.isEmpty(role)) {
            HashMap<String, String> selectedRolesHashMap = new HashMap<>();
            selectedRolesHashMap.put(role, role);
            mRolesSheetView.getManageRolesView().setRecyclerViewData(ManageRolesView.RolesFetcherMethod.DatabaseTeamData, null, selectedRolesHashMap);
            mManageRepeatingShiftViewAdapter.setNewRole(role);
        }
    }

    /**
     * Wires the roles sheet for single-role picking and starts fetching roles. The guard skips all
     * of this when no owner activity is set, or when it is finishing or destroyed, because the
     * callbacks show and hide dialogs on that activity.
     */
    private void initManageRolesView() {

        // Making sure activity is not null, available and running
        if (activityOwner == null || activityOwner.isFinishing() || activityOwner.isDestroyed()) {
            return;
        }

        ManageRolesView manageRolesView = mRolesSheetView.getManageRolesView();
        manageRolesView.setListener(new ManageRolesView.OnManageRolesViewListener() {
            @Override
            public void onAssignRoles(List<String> selectedRoles) {
                // Acts only when exactly one role comes back. A null list, an empty list or a list
                // of several roles leaves both the sheet and the form unchanged.
                if (selectedRoles != null && selectedRoles.size() == 1) {
                    String role = selectedRoles.get(0);
                    setManageRolesViewSelectedRole(mRolesSheetView, role);
                    mRolesSheetView.closeSheetView();
                }
            }

            @Override
            public void onAssignRolesDisabled() {
                // Called when the user tries to assign without a selection; shows a centred long
                // toast asking for a role.
                WidgetUtils.showToast(getContext(), getContext().getString(R.string.please_selected_a_role), Gravity.CENTER, Toast.LENGTH_LONG);
            }

            @Override
            public void onRoleAdded(String role) {

            }

            // The four API callbacks call showBDialog when a request starts and hideBDialog when
            // it succeeds or fails. Failures also toast the message they receive.
            @Override
            public void onAPIGetBarRolesLoading() {
                ((CocoonActivity) activityOwner).showBDialog();
            }

            @Override
            public void onAPIGetBarRolesSucceeded(List<Role> barRoleList) {
                ((CocoonActivity) activityOwner).hideBDialog();
            }

            @Override
            public void onAPIGetBarRolesFailed(String errorMessage) {
                ((CocoonActivity) activityOwner).hideBDialog();
                WidgetUtils.showToast(getContext(), errorMessage);
            }

            @Override
            public void onAPIPostCreateBarRoleLoading() {
                ((CocoonActivity) activityOwner).showBDialog();
            }

            @Override
            public void onAPIPostCreateBarRoleSucceeded(Role role) {
                ((CocoonActivity) activityOwner).hideBDialog();
            }

            @Override
            public void onAPIPostCreateBarRoleFailed(String errorMessage) {
                ((CocoonActivity) activityOwner).hideBDialog();
                WidgetUtils.showToast(getContext(), errorMessage);
            }

            @Override
            public void onAddRoleFocusChanged(boolean isFocused, String query) {

            }
        });

        // Setting manage roles view for single selection mode.
        manageRolesView.setRolesMultipleSelected(false);

        // Loading roles into the view and fetching all bar roles via API.
        manageRolesView.setRecyclerViewData(ManageRolesView.RolesFetcherMethod.DatabaseTeamData, null, null);
        // The local list is loaded first and then the API fetch is started. The loading and result
        // callbacks above handle the activity dialog around that fetch.
        manageRolesView.getAPIAllBarRoles();

    }

    /**
     * Does nothing if the list has no LinearLayoutManager. With offset 0 the item at position is
     * placed at the top edge of the list.
     */
    private void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
            }
        }
    }

    private void showRequirementsPopup(int repeatingEvery, String title, Day selectedDay, List<Day> allDaysList, RequirementsPickerView.OnRequirementsPickerViewListener listener) {
        // Each call builds a new dialog and stores it, so closeRequirementsDialog can dismiss the
        // one that is currently open.
        requirementsDialog = new RequirementsDialog(getContext(), repeatingEvery, title, selectedDay, allDaysList, listener);
        requirementsDialog.show();
    }

    private void showTimesPopup(String startTimeHour, String startTimeMin, String endTimeHour, String endTimeMin, String title, Day selectedDay, List<Day> allDaysList, TimesFromToPickerView.OnTimesFromToPickerViewListener listener) {
        // dataRenderType is passed to the dialog so that it knows the current form mode.
        timesDialog = new TimesDialog(getContext(), startTimeHour, startTimeMin, endTimeHour, endTimeMin, title, selectedDay, allDaysList, listener, dataRenderType);
        timesDialog.show();
    }

    private void showBreakTimePopup(int breakTimeInMinutes, String title, TimeBreakPickerView.OnTimeBreakPickerViewListener listener) {
        breakTimeDialog = new BreakTimeDialog(getContext(), breakTimeInMinutes, title, listener);
        breakTimeDialog.show();
    }

    private void showRolesPopup(String currentEmployeeRole) {
        mRolesSheetView.getManageRolesView().clearAllSelectedRoles();
        if (!TextUtils.isEmpty(currentEmployeeRole)) {
            setManageRolesViewSelectedRole(mRolesSheetView, currentEmployeeRole);
        }
        mRolesSheetView.openSheetView();
    }

    /**
     * The null check covers a popup that was never opened. isShowing avoids dismissing a dialog
     * that is already gone. The two close methods below follow the same pattern.
     */
    private void closeRequirementsDialog() {
        if (requirementsDialog != null && requirementsDialog.isShowing()) {
            requirementsDialog.dismiss();
        }
    }

    private void closeTimesDialog() {
        if (timesDialog != null && timesDialog.isShowing()) {
            timesDialog.dismiss();
        }
    }

    private void closeBreakTimeDialog() {
        if (breakTimeDialog != null && breakTimeDialog.isShowing()) {
            breakTimeDialog.dismiss();
        }
    }

    /**
     * Entry point for the host's save button; validation reports through the listener and never
     * throws for invalid input.
     */
    public void onSaveButtonClicked() {
        // Checking fields validations.
        checkFieldsValidation();
    }

    /**
     * Checks in this order: shift name, role, each day's split and main times, then whether at
     * least one day has main times. Only the first failure is reported through onSaveFailed, and
     * the method stops there. onSaveSucceeded is called only if every check passes.
     */
    private void checkFieldsValidation() {
        boolean atLeastOneDayHasShiftTime = false;
        ShiftData selectedShiftData = getCurrentSelectedShiftData();
        if (selectedShiftData != null) {
            // Getting data from shiftData object.
            String shiftName = selectedShiftData.getShiftName();
            String shiftRole = selectedShiftData.getShiftRole();
            boolean isRepeatingShift = selectedShiftData.isRepeatingShift();
            List<AdapterDay> dayRequirementsList = selectedShiftData.getDayRequirementsList();
            int breakTime = selectedShiftData.getBreakTime();
            boolean isBreakPaid = selectedShiftData.isBreakIsPaid();
            // Name of the shift can not be empty.
            if (TextUtils.isEmpty(shiftName)) {
                if (mListener != null) {
                    mListener.onSaveFailed(getContext().getString(R.string.complete_shift_name_error_msg));
                }
                return;
            }

            // Name of the role can not be empty.
            if (TextUtils.isEmpty(shiftRole)) {
                if (mListener != null) {
                    mListener.onSaveFailed(getContext().getString(R.string.complete_role_error_msg));
                }
                return;
            }

            // Days without both main times are skipped, not rejected. A null or empty list leaves
            // atLeastOneDayHasShiftTime false, so the check after the loop fails.
            if (dayRequirementsList != null && dayRequirementsList.size() > 0) {
                for (AdapterDay adapterDay : dayRequirementsList) {
                    String startTime = adapterDay.startTime;
                    String endTime = adapterDay.endTime;
                    String startTimeSplit = adapterDay.startTimeSplit;
                    String endTimeSplit = adapterDay.endTimeSplit;
                    int requirement = adapterDay.count;
                    String dayName = adapterDay.dayName;

                    // Split shift times cannot be applied in isolation
                    if (!TextUtils.isEmpty(startTimeSplit) && !TextUtils.isEmpty(endTimeSplit)) {
                        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                            if (mListener != null) {
                                mListener.onSaveFailed(dayName + " - " + getContext().getString(R.string.set_shift_times));
                            }
                            return;
                        }
                    }

                    // At least one day should have main start/end times
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        continue;
                    }

                    atLeastOneDayHasShiftTime = true;

                    // Start and end time of a day should not be the same
                    if (startTime.equals(endTime)) {
                        if (mListener != null) {
                            mListener.onSaveFailed(dayName + " - " + getContext().getString(R.string.start_time_not_equal_to_end_time));
                        }
                        return;
                    }
                }
            }

            // Reached only when every day lacked a main start or end time; reports that the shift
            // needs start/end times.
            if (!atLeastOneDayHasShiftTime) {
                if (mListener != null) {
                    mListener.onSaveFailed(getContext().getString(R.string.set_shift_start_end_time));
                }
                return;
            }

            // Everything seems alright, click listener on save button in parent view.
            if (mListener != null) {
                mListener.onSaveSucceeded(selectedShiftData);
            }
        } else {
            // ERROR we got null data from the adapter.
            if (mListener != null) {
                // A null ShiftData from the adapter is reported with this fixed message and not a
                // string resource.
                mListener.onSaveFailed("Empty data");
            }
        }
    }

    /**
     * @return selected shift data from the adapter, or null if there is no adapter
     */
    private ShiftData getCurrentSelectedShiftData() {
        // Returns whatever the adapter currently holds as the selected shift. The adapter is
        // created in init(), so null is returned only if that never happened.
        if (mManageRepeatingShiftViewAdapter != null) {
            return mManageRepeatingShiftViewAdapter.getSelectedShiftData();
        }
        return null;
    }

    /**
     * Created as a field initializer so it exists before init() passes it to the roles sheet.
     */
    private RolesSheetView.OnRolesSheetViewClickListener rolesSheetViewClickListener = new RolesSheetView.OnRolesSheetViewClickListener() {
        @Override
        public void onBottomSheetStateChanged(@NonNull View bottomSheet, int newState) {
            // When the sheet collapses, the role-focus state that the role row's click set is
            // cleared again.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                mManageRepeatingShiftViewAdapter.setRoleFocus(false);
            }
        }

        @Override
        public void onBottomSheetSlide(@NonNull View bottomSheet, float slideOffset) {

        }

        @Override
        public void onDismiss() {
        }

    };

    /**
     * Only the role row reacts to clicks. Its click opens the sheet with the row's current role
     * preselected, marks the role as focused in the adapter and scrolls the role row to the top of
     * the list.
     */
    private IRecyclerViewClickListener manageRepeatingShiftViewItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {

            if (mManageRepeatingShiftViewAdapter != null && mManageRepeatingShiftViewAdapter.getItems() != null) {
                ManageRepeatingShiftViewEntry entry = mManageRepeatingShiftViewAdapter.getItems().get(position);
                switch (entry.getManageRepeatingShiftViewType()) {
                    case MANAGE_REPEATING_SHIFT_ROLE:
                        String currentEmployeeRole = entry.getShiftRole();
                        showRolesPopup(currentEmployeeRole);
                        mManageRepeatingShiftViewAdapter.setRoleFocus(true);
                        scrollToPositionWithOffset(position, 0);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Handles all row events from the adapter. Help buttons open their matching BlendDialog
     * popups. Time, split-time, requirement and break taps open pickers whose results go back into
     * the adapter. Delete and labour-cost events are passed to mListener.
     */
    private ManageRepeatingShiftViewAdapter.OnManageRepeatingShiftViewAdapterListener onManageRepeatingShiftViewAdapterListener = new ManageRepeatingShiftViewAdapter.OnManageRepeatingShiftViewAdapterListener() {
        @Override
        public void onHelpButtonRepeatingEveryWeekClick() {
            BlendDialog.showPopup(getContext(), BlendDialog.Type.HELP_REPEATING_SHIFT_EVERY_WEEK, 300, true, new BlendDialog.BlendDialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        @Override
        public void onHelpButtonRequiredCoverageClick() {
            BlendDialog.showPopup(getContext(), BlendDialog.Type.HELP_REQUIRED_COVERAGE, 380, true, new BlendDialog.BlendDialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        @Override
        public void onHelpButtonRoleClick() {
            BlendDialog.showPopup(getContext(), BlendDialog.Type.HELP_SHIFT_ROLE, 380, true, new BlendDialog.BlendDialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        @Override
        public void onHelpButtonShiftNameClick() {
            BlendDialog.showPopup(getContext(), BlendDialog.Type.HELP_SHIFT_NAME, 380, true, new BlendDialog.BlendDialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        @Override
        public void onDayTimeClicked(AdapterDay adapterDay, int dayPositionForTimesPopupInRecyclerView, boolean isSplitShiftSwitchOn) {

            String startTime = adapterDay.startTime;
            String endTime = adapterDay.endTime;

            String startTimeHour = null;
            String startTimeMin = null;
            String endTimeHour = null;
            String endTimeMin = null;
            startTimeHour = StringUtils.getHourOrMinuteFromTimeHHmm(startTime, true);
            startTimeMin = StringUtils.getHourOrMinuteFromTimeHHmm(startTime, false);
            endTimeHour = StringUtils.getHourOrMinuteFromTimeHHmm(endTime, true);
            endTimeMin = StringUtils.getHourOrMinuteFromTimeHHmm(endTime, false);
            String title = "" + getContext().getString(R.string.select_time_and_day);

            // Showing times picker popup.
            showTimesPopup(startTimeHour, startTimeMin, endTimeHour, endTimeMin, title, adapterDay.day, mManageRepeatingShiftViewAdapter.getAllDaysEnumList(), new TimesFromToPickerView.OnTimesFromToPickerViewListener() {
                @Override
                public void onTimesPicked(int startHour, int startMinutes, int endHour, int endMinutes, List<Day> daysList) {
                    // The flag is set and the dialog closed even when daysList is null or empty.
                    // In that case no row changes.
                    dayTimeChanged = true;
                    closeTimesDialog();
                    if (daysList != null) {
                        if (daysList.size() > 0) {
                            // Setting new times for a single selected day but only if user selected this day.
                            String startTime = StringUtils.get2DigitsFormat(startHour) + ":" + StringUtils.get2DigitsFormat(startMinutes);
                            String endTime = StringUtils.get2DigitsFormat(endHour) + ":" + StringUtils.get2DigitsFormat(endMinutes);
                            adapterDay.startTime = startTime;
                            adapterDay.endTime = endTime;
                            mManageRepeatingShiftViewAdapter.setNewDaysRangeRequirements(adapterDay, daysList, PublicEnums.DayRequirementsType.EDIT_TIMES);
                        }
                    }
                }

                @Override
                public void onTimesValueChanged(int startHour, int startMinutes, int endHour, int endMinutes, List<Day> selectedDays) {
                }

                @Override
                public void onTimesCleared(List<Day> daysList) {
                    // Removing times from one or more selected days.
                    dayTimeChanged = true;
                    closeTimesDialog();
                    if (daysList != null) {
                        if (daysList.size() > 0) {
                            // Setting reset times for a single selected day but only if user selected this day.
                            String startTime = "";
                            String endTime = "";
                            adapterDay.startTime = startTime;
                            adapterDay.endTime = endTime;
                            mManageRepeatingShiftViewAdapter.setNewDaysRangeRequirements(adapterDay, daysList, PublicEnums.DayRequirementsType.EDIT_TIMES);
                        }
                    }
                }

                @Override
                public void onTimesCancelClicked() {
                    // Closing the popup/dialog as user clicked "Cancel" button.
                    closeTimesDialog();
                }

                @Override
                public void onTimesAppliedToAllDays(int startHour, int startMinutes, int endHour, int endMinutes, List<Day> allDays) {
                    // Closing the popup/dialog as user clicked "Apply to all" button.
                    dayTimeChanged = true;
                    closeTimesDialog();
                    // Setting new times for a all days but only if user selected this option.
                    String startTime = StringUtils.get2DigitsFormat(startHour) + ":" + StringUtils.get2DigitsFormat(startMinutes);
                    String endTime = StringUtils.get2DigitsFormat(endHour) + ":" + StringUtils.get2DigitsFormat(endMinutes);
                    adapterDay.startTime = startTime;
                    adapterDay.endTime = endTime;
                    // Apply to all uses the tapped row's position with the flag true, not a day
                    // list, to spread the new times through setNewDayRequirements.
                    mManageRepeatingShiftViewAdapter.setNewDayRequirements(adapterDay, dayPositionForTimesPopupInRecyclerView, true, PublicEnums.DayRequirementsType.EDIT_TIMES);
                }
            });
        }

        @Override
        public void onDaySplitTimeClicked(AdapterDay adapterDay, int dayPositionForTimesPopupInRecyclerView, boolean isSplitShiftSwitchOn) {

            String splitStartTime = adapterDay.startTimeSplit;
            String splitEndTime = adapterDay.endTimeSplit;

            String startTimeHour = null;
            String startTimeMin = null;
            String endTimeHour = null;
            String endTimeMin = null;
            startTimeHour = StringUtils.getHourOrMinuteFromTimeHHmm(splitStartTime, true);
            startTimeMin = StringUtils.getHourOrMinuteFromTimeHHmm(splitStartTime, false);
            endTimeHour = StringUtils.getHourOrMinuteFromTimeHHmm(splitEndTime, true);
            endTimeMin = StringUtils.getHourOrMinuteFromTimeHHmm(splitEndTime, false);
            String title = "" + getContext().getString(R.string.select_time_and_day);

            // Showing times picker popup.
            showTimesPopup(startTimeHour, startTimeMin, endTimeHour, endTimeMin, title, adapterDay.day, mManageRepeatingShiftViewAdapter.getAllDaysEnumList(), new TimesFromToPickerView.OnTimesFromToPickerViewListener() {
                @Override
                public void onTimesPicked(int startHour, int startMinutes, int endHour, int endMinutes, List<Day> daysList) {
                    // As with main times, the flag is set and the dialog closed even when no days
                    // were chosen, and then nothing is written.
                    daySplitTimeChanged = true;
                    closeTimesDialog();
                    if (daysList != null) {
                        if (daysList.size() > 0) {
                            // Setting new split times for a single selected day but only if user selected this day.
                            String splitStartTime = StringUtils.get2DigitsFormat(startHour) + ":" + StringUtils.get2DigitsFormat(startMinutes);
                            String splitEndTime = StringUtils.get2DigitsFormat(endHour) + ":" + StringUtils.get2DigitsFormat(endMinutes);
                            adapterDay.startTimeSplit = splitStartTime;
                            adapterDay.endTimeSplit = splitEndTime;
                            mManageRepeatingShiftViewAdapter.setNewDaysRangeRequirements(adapterDay, daysList, PublicEnums.DayRequirementsType.EDIT_SPLIT_TIMES);
                        }
                    }
                }

                @Override
                public void onTimesValueChanged(int startHour, int startMinutes, int endHour, int endMinutes, List<Day> selectedDays) {
                }

                @Override
                public void onTimesCleared(List<Day> daysList) {
                    // Removing split times from one or more selected days.
                    daySplitTimeChanged = true;
                    closeTimesDialog();
                    if (daysList != null) {
                        if (daysList.size() > 0) {
                            // Setting reset split times for a single selected day but only if user selected this day.
                            String splitStartTime = "";
                            String splitEndTime = "";
                            adapterDay.startTimeSplit = splitStartTime;
                            adapterDay.endTimeSplit = splitEndTime;
                            mManageRepeatingShiftViewAdapter.setNewDaysRangeRequirements(adapterDay, daysList, PublicEnums.DayRequirementsType.EDIT_SPLIT_TIMES);
                        }
                    }
                }

                @Override
                public void onTimesCancelClicked() {
                    // Closing the popup/dialog as user clicked "Cancel" button.
                    closeTimesDialog();
                }

                @Override
                public void onTimesAppliedToAllDays(int startHour, int startMinutes, int endHour, int endMinutes, List<Day> allDays) {
                    // Closing the popup/dialog as user clicked "Apply to all" button.
                    daySplitTimeChanged = true;
                    closeTimesDialog();
                    // Setting new split times for a all days but only if user selected this option.
                    String splitStartTime = StringUtils.get2DigitsFormat(startHour) + ":" + StringUtils.get2DigitsFormat(startMinutes);
                    String splitEndTime = StringUtils.get2DigitsFormat(endHour) + ":" + StringUtils.get2DigitsFormat(endMinutes);
                    adapterDay.startTimeSplit = splitStartTime;
                    adapterDay.endTimeSplit = splitEndTime;
                    mManageRepeatingShiftViewAdapter.setNewDayRequirements(adapterDay, dayPositionForTimesPopupInRecyclerView, true, PublicEnums.DayRequirementsType.EDIT_SPLIT_TIMES);
                }
            });
        }

        @Override
        public void onDayRequirementsClicked(AdapterDay adapterDay, int dayPositionForTimesPopupInRecyclerView, boolean isSplitShiftSwitchOn) {

            int count = adapterDay.count;
            String title = "" + getContext().getString(R.string.select_required_employees_v2);

            // Showing required employees picker popup.
            showRequirementsPopup(count, title, adapterDay.day, mManageRepeatingShiftViewAdapter.getAllDaysEnumList(), new RequirementsPickerView.OnRequirementsPickerViewListener() {
                @Override
                public void onRequirementsPicked(int requiredCount, List<Day> daysList) {
                    closeRequirementsDialog();
                    if (daysList != null) {
                        if (daysList.size() > 0) {
                            // Setting new required employees for a single selected day but only if user selected any day.
                            adapterDay.count = requiredCount;
                            mManageRepeatingShiftViewAdapter.setNewDaysRangeRequirements(adapterDay, daysList, PublicEnums.DayRequirementsType.EDIT_REQUIREMENTS);
                        }
                    }
                }

                @Override
                public void onRequirementsValueChanged(int newCount, List<Day> daysList) {
                }

                @Override
                public void onRequirementsAppliedToAllDays(int requiredCount, List<Day> daysList) {
                    // Closing the popup/dialog as user clicked "Apply to all" button.
                    closeRequirementsDialog();

                    // Setting new required employees for a all days but only if user selected this option.
                    adapterDay.count = requiredCount;
                    mManageRepeatingShiftViewAdapter.setNewDayRequirements(adapterDay, dayPositionForTimesPopupInRecyclerView, true, PublicEnums.DayRequirementsType.EDIT_REQUIREMENTS);
                }

                @Override
                public void onRequirementsCleared(List<Day> daysList) {
                    closeRequirementsDialog();
                    if (daysList != null) {
                        if (daysList.size() > 0) {
                            // Setting reset required employees for a single selected day but only if user selected this day.
                            adapterDay.count = 0;
                            mManageRepeatingShiftViewAdapter.setNewDaysRangeRequirements(adapterDay, daysList, PublicEnums.DayRequirementsType.EDIT_REQUIREMENTS);
                        }
                    }

                }
            });
        }

        @Override
        public void onBreakTimeClicked(int breakTimeInMinutes) {

            String title = "" + getContext().getString(R.string.shift_break_time);

            // Showing break time picker popup.
            showBreakTimePopup(breakTimeInMinutes, title, new TimeBreakPickerView.OnTimeBreakPickerViewListener() {
                @Override
                public void onBreakTimePicked(int breakTimeInMinutes) {
                    closeBreakTimeDialog();
                    mManageRepeatingShiftViewAdapter.setNewBreakTime(breakTimeInMinutes);
                }

                @Override
                public void onBreakTimeValueChanged(int currentTimeInMinutes) {
                }

                @Override
                public void onBreakTimeAppliedToAllDays(int breakTimeInMinutes) {

                }

                @Override
                public void onBreakTimeCleared() {
                    closeBreakTimeDialog();
                    mManageRepeatingShiftViewAdapter.setNewBreakTime(0);
                }
            });
        }

        @Override
        public void onDeleteShiftClicked() {
            // The delete request is passed to the host; nothing is removed here.
            if (mListener != null) {
                mListener.onDeleteShiftClicked();
            }
        }

        @Override
        public void onLabourCostDoneClicked(PublicEnums.LabourCostType labourCostType, double labourCostAmount, long labourCostPercentage) {
            if (mListener != null) {
                mListener.onLabourCostDoneClicked(labourCostType, labourCostAmount, labourCostPercentage);
            }
        }

        @Override
        public void onLabourCostTypeChanged(PublicEnums.LabourCostType labourCostType, double labourCostAmount, long labourCostPercentage) {
            if (mListener != null) {
                mListener.onLabourCostTypeChanged(labourCostType, labourCostAmount, labourCostPercentage);
            }
        }
    };

    /**
     * The host must implement this interface to learn the save outcome. onSaveSucceeded receives
     * the adapter's ShiftData object after validation, and onSaveFailed receives a message that is
     * ready to display.
     */
    public interface OnManageRepeatingShiftViewListener {
        void onSaveSucceeded(ShiftData shiftData);

        void onSaveFailed(String errorMessage);

        void onDeleteShiftClicked();

        void onLabourCostDoneClicked(PublicEnums.LabourCostType labourCostType, double labourCostAmount, long labourCostPercentage);

        void onLabourCostTypeChanged(PublicEnums.LabourCostType labourCostType, double labourCostAmount, long labourCostPercentage);
    }

    /**
     * Each constant carries a fixed id, separate from its ordinal: NONE has ordinal 0 but id -1,
     * so stored values must be looked up with fromId and not with values()[n].
     */
    public enum DataRenderType {
        NONE(-1),
        CREATE_SHIFT_TEMPLATE(0),
        UPDATE_SHIFT_TEMPLATE(1),
        CREATE_SHIFT_REPEATING_SCHEDULE(2),
        UPDATE_SHIFT_REPEATING_SCHEDULE(3),
        CREATE_SHIFT_TEMPORARY_SCHEDULE(4),
        UPDATE_SHIFT_TEMPORARY_SCHEDULE(5),
        CREATE_SHIFT_REPEATING_SCHEDULE_DAY(6),
        UPDATE_SHIFT_REPEATING_SCHEDULE_DAY(7),
        CREATE_SHIFT_TEMPORARY_SCHEDULE_DAY(8),
        UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY(9);

        private int id;

        DataRenderType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans every constant for a matching id. For example, fromId(3) gives
         * UPDATE_SHIFT_REPEATING_SCHEDULE and fromId(-1) gives NONE. Any id that matches no
         * constant, such as 42, falls back to CREATE_SHIFT_TEMPLATE, so this method never returns
         * null.
         */
        public static DataRenderType fromId(int id) {
            for (DataRenderType type : DataRenderType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return CREATE_SHIFT_TEMPLATE;
        }
    }
}
