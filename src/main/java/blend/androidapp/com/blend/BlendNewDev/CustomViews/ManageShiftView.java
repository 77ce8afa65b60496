/*
 * Provides a screen section for creating or editing a shift: it inflates a layout holding a
 * RecyclerView of shift rows plus a roles bottom sheet, and keeps four Calendar fields for start,
 * end and split times. User actions in the rows reach onManageShiftViewAdapterListener, which
 * opens time, break or role pickers; each chosen value updates the matching Calendar and is pushed
 * back into the adapter, which holds the shift being built. The constructors load default "new
 * repeating shift" data, and setActivityOwnerAndInitialize must then be called with the hosting
 * FragmentActivity, because every picker and the role fetch return early while activityOwner is
 * null. The finished shift is read back from the adapter through getManageShiftViewShiftData.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageShiftView.ManageShiftViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomSheetViews.RolesSheetView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentBreakTimePicker;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs.FragmentTimePicker;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.RolesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.UserConfigViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.ManageShiftViewEntryData;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.obdanor.template.database.Role;
import net.obdanor.template.utilities.image.CocoonActivity;

public class ManageShiftView extends FrameLayout {

    /**
     * Callback the host implements to hear about shift-name edits and delete requests; both calls
     * are skipped while no listener is set.
     */
    public interface OnManageShiftViewListener {
        void onShiftNameTextChanged(String shiftName);
        void onShiftDeleteClicked();
    }

    /**
     * Mode chosen by the caller; it selects which rows and values initRecyclerViewAdapter loads
     * into the adapter.
     */
    public enum SHIFT_ACTION_TYPE {
        ADD_REPEATING_SHIFT(1),
        ADD_TEMPORARY_SHIFT(2),
        EDIT_REPEATING_SHIFT(3),
        EDIT_TEMPORARY_SHIFT(4),;

        private int id;

        SHIFT_ACTION_TYPE(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Unknown ids fall back to ADD_REPEATING_SHIFT, so fromId(7) yields ADD_REPEATING_SHIFT
         * rather than null.
         */
        public static SHIFT_ACTION_TYPE fromId(int id) {
            for (SHIFT_ACTION_TYPE type : SHIFT_ACTION_TYPE.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return ADD_REPEATING_SHIFT;
        }
    }

    private OnManageShiftViewListener mListener;
    private RolesViewModel mRolesViewModel;
    private UserConfigViewModel mUserConfigViewModel;
    private RecyclerView mRecyclerView;
    private ManageShiftViewAdapter manageShiftViewAdapter;
    /**
     * Stays null until setActivityOwnerAndInitialize runs; the role callbacks cast it to
     * CocoonActivity, so the host must be of that type.
     */
    private FragmentActivity activityOwner;

    /**
     * Field initializers run before the constructor body, so init() always passes true to the
     * adapter; changing this field later does not reach the adapter.
     */
    private boolean hasBottomSheetTimePickers = true;
    private SHIFT_ACTION_TYPE shiftActionType = SHIFT_ACTION_TYPE.ADD_REPEATING_SHIFT;

    // Bar roles bottomsheet.
    private RolesSheetView rolesSheetView;
    /**
     * Sheet dismiss, slide and state events are deliberately ignored; the sheet is closed only
     * from onAssignRoles.
     */
    private RolesSheetView.OnRolesSheetViewClickListener rolesSheetViewClickListener = new RolesSheetView.OnRolesSheetViewClickListener() {
        @Override
        public void onDismiss() {

        }
        @Override
        public void onBottomSheetSlide(View bottomSheet, float slideOffset) {
        }
        @Override
        public void onBottomSheetStateChanged(View bottomSheet, int newState) {

        }
    };

    // Shift times.
    private Calendar startTimeCal;    // Calendar start,
    /**
     * These are created lazily by the setCalendar* helpers, which overwrite only hour, minute and
     * second, so getTimeInMillis also carries the date and milliseconds from when each Calendar
     * was first created.
     */
    private Calendar endTimeCal;      // Calendar end.
    private Calendar splitStartTimeCal;  // Calendar split start.
    private Calendar splitEndTimeCal;    // Calendar split end.

    /**
     * Central dispatcher for row events: the adapter calls it directly, and the time-picker
     * listener in showTimePicker routes its results through it as well, so every time change
     * updates both a Calendar and the adapter.
     */
    private ManageShiftViewAdapter.OnManageShiftViewAdapterListener onManageShiftViewAdapterListener = new ManageShiftViewAdapter.OnManageShiftViewAdapterListener() {
        @Override
        public void onShiftNameTextChanged(String newShiftNameText) {
            if (mListener != null) {
                mListener.onShiftNameTextChanged(newShiftNameText);
            }
        }

        @Override
        public void onRoleClick() {
            // Clears the previous selection first so the sheet marks only the role currently held
            // by the adapter's role row.
            rolesSheetView.getManageRolesView().clearAllSelectedRoles();
            ManageShiftViewEntryData manageShiftViewEntryData = manageShiftViewAdapter.getManageShiftViewEntryByViewType(ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_ROLE);
            if (manageShiftViewEntryData != null && manageShiftViewEntryData.getManageShiftViewEntry() != null) {
                if (!TextUtils.isEmpty(manageShiftViewEntryData.getManageShiftViewEntry().getShiftRole())) {
                    // This also calls setNewRole on the adapter with the same name, so the role
                    // row is re-set even though nothing has changed yet.
                    setManageRolesViewSelectedRole(rolesSheetView, manageShiftViewEntryData.getManageShiftViewEntry().getShiftRole());
                }
            }
            rolesSheetView.openSheetView();
        }

        @Override
        public void onStartTimeSet(int hour, int minute) {
            // Seconds are forced to 0, and the adapter is notified so the start-time row redraws
            // with the new value.
            setCalendarStart(hour, minute, 0);
            manageShiftViewAdapter.setNewShiftTimeForType(startTimeCal.getTimeInMillis(), PublicEnums.ShiftTimeType.STARTING_TIME, true);
        }

        @Override
        public void onEndTimeSet(int hour, int minute) {
            setCalendarEnd(hour, minute, 0);
            manageShiftViewAdapter.setNewShiftTimeForType(endTimeCal.getTimeInMillis(), PublicEnums.ShiftTimeType.FINISHING_TIME, true);
        }

        @Override
        public void onStartSplitTimeSet(int hour, int minute) {
            setCalendarSplitStart(hour, minute, 0);
            manageShiftViewAdapter.setNewShiftTimeForType(splitStartTimeCal.getTimeInMillis(), PublicEnums.ShiftTimeType.STARTING_SPLIT_TIME, true);
        }

        @Override
        public void onEndSplitTimeSet(int hour, int minute) {
            setCalendarSplitEnd(hour, minute, 0);
            manageShiftViewAdapter.setNewShiftTimeForType(splitEndTimeCal.getTimeInMillis(), PublicEnums.ShiftTimeType.FINISHING_SPLIT_TIME, true);
        }

        @Override
        public void onStartSplitTimeReset(boolean shouldNotifyChange) {
            // Stores 0 in the adapter (no split time) but moves the Calendar to 12:00, so the next
            // split-start picker opens at noon; the split end resets to 00:00 below.
            setCalendarSplitStart(12, 0, 0);
            manageShiftViewAdapter.setNewShiftTimeForType(0, PublicEnums.ShiftTimeType.STARTING_SPLIT_TIME, shouldNotifyChange);
        }

        @Override
        public void onEndSplitTimeReset(boolean shouldNotifyChange) {
            setCalendarSplitEnd(0, 0, 0);
            manageShiftViewAdapter.setNewShiftTimeForType(0, PublicEnums.ShiftTimeType.FINISHING_SPLIT_TIME, shouldNotifyChange);
        }

        @Override
        public void onSplitShiftSwitchON() {

        }

        @Override
        public void onSplitShiftSwitchOFF() {
            // Both resets pass false so the adapter is not notified once per reset while the
            // switch row is changing.
            onStartSplitTimeReset(false);
            onEndSplitTimeReset(false);
        }

        @Override
        public void onDeleteShiftClicked() {
            if (mListener != null) {
                mListener.onShiftDeleteClicked();
            }
        }

        @Override
        public void onStartTimeAreaClicked() {
            // Pickers for the main times open at the current Calendar values and have no cancel
            // button, so they cannot be cleared.
            showTimePicker(startTimeCal.get(Calendar.HOUR_OF_DAY), startTimeCal.get(Calendar.MINUTE), false, "", FragmentTimePicker.TimePickerRequest.START_TIME);
        }

        @Override
        public void onEndTimeAreaClicked() {
            showTimePicker(endTimeCal.get(Calendar.HOUR_OF_DAY), endTimeCal.get(Calendar.MINUTE), false, "", FragmentTimePicker.TimePickerRequest.END_TIME);
        }

        @Override
        public void onStartSplitTimeAreaClicked() {
            // Split pickers show a cancel button labelled with R.string.clear; cancelling routes
            // to onTimeCancelled, which resets that split time.
            showTimePicker(splitStartTimeCal.get(Calendar.HOUR_OF_DAY), splitStartTimeCal.get(Calendar.MINUTE), true, getContext().getString(R.string.clear), FragmentTimePicker.TimePickerRequest.START_SPLIT_TIME);
        }

        @Override
        public void onEndSplitTimeAreaClicked() {
            showTimePicker(splitEndTimeCal.get(Calendar.HOUR_OF_DAY), splitEndTimeCal.get(Calendar.MINUTE), true, getContext().getString(R.string.clear), FragmentTimePicker.TimePickerRequest.END_SPLIT_TIME);
        }

        @Override
        public void onBreakTimeAreaClicked() {
            // The break picker is seeded from the times row's stored break minutes; if that row or
            // its entry is missing, no picker opens.
            ManageShiftViewEntryData manageShiftViewEntryData = manageShiftViewAdapter.getManageShiftViewEntryByViewType(ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_TIMES);
            if (manageShiftViewEntryData != null && manageShiftViewEntryData.getManageShiftViewEntry() != null) {
                showBreakTimePicker(manageShiftViewEntryData.getManageShiftViewEntry().getBreakTime());
            }
        }

        // Break changes do not come through here; showBreakTimePicker's own listener writes them
        // to the adapter.
        @Override
        public void onBreakTimeSelected(int newBreakTimeMinutes) {

        }

    };

    /**
     * Every view type falls to the default branch, so a row click only looks up the entry; the row
     * actions themselves arrive through onManageShiftViewAdapterListener.
     */
    private IRecyclerViewClickListener manageShiftViewItemClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            if (manageShiftViewAdapter != null && manageShiftViewAdapter.getItems() != null) {
                ManageShiftViewEntry types = manageShiftViewAdapter.getItems().get(position);
                switch (types.getManageShiftViewType()) {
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
     * Each of the three constructors ends in init(), so views inflated from XML and views created
     * in code are built the same way.
     */
    public ManageShiftView(Context context) {
        super(context);
        init();
    }

    public ManageShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ManageShiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null parent means the root's layout_ attributes are not applied;
        // addView then gives it FrameLayout's default match_parent size.
        View successView = LayoutInflater.from(getContext()).inflate(R.layout.layout_manage_shift_view, null);
        addView(successView);

        // The application context of a running app is its Application instance, which the
        // view-model constructors require.
        mRolesViewModel = new RolesViewModel((Application) getContext().getApplicationContext());
        mUserConfigViewModel = new UserConfigViewModel((Application) getContext().getApplicationContext());
        mRecyclerView = successView.findViewById(R.id.recyclerView);

        rolesSheetView = successView.findViewById(R.id.rolesSheetView);
        rolesSheetView.setListener(rolesSheetViewClickListener);
        // Caps the role list height so the sheet does not cover the whole screen.
        rolesSheetView.getManageRolesView().setRolesRecyclerViewMaxHeightToCenterOfScreen();

        manageShiftViewAdapter = new ManageShiftViewAdapter(getContext(), manageShiftViewItemClickListener, hasBottomSheetTimePickers, onManageShiftViewAdapterListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(manageShiftViewAdapter);
        // Loads blank repeating-shift rows and default times so the view works before the owner is
        // set; setActivityOwnerAndInitialize reloads them for the requested mode.
        manageShiftViewAdapter.refresh(ManageShiftViewAdapter.getManageShiftViewCreateNewShiftData(true));
        initializeShiftTimes(0, 0, 0, 0);

    }

    public ManageRolesView getManageRolesView() {
        return rolesSheetView.getManageRolesView();
    }

    /**
     * shiftDataToEdit is read only in the two EDIT modes; the ADD modes ignore it and start from
     * blank data.
     */
    public void setActivityOwnerAndInitialize(FragmentActivity activityOwner, SHIFT_ACTION_TYPE shiftActionType, ShiftData shiftDataToEdit) {
        this.activityOwner = activityOwner;
        this.shiftActionType = shiftActionType;
        initRecyclerViewAdapter(shiftDataToEdit);
        initManageRolesView();
    }

    /**
     * The adapter holds every edit made in the rows and pickers, so it is the single source of the
     * result.
     */
    public ShiftData getManageShiftViewShiftData() {
        return manageShiftViewAdapter.getManageShiftViewShiftData();
    }

    private void initRecyclerViewAdapter(ShiftData shiftData) {
        switch (shiftActionType) {
            case ADD_REPEATING_SHIFT:
                manageShiftViewAdapter.refresh(ManageShiftViewAdapter.getManageShiftViewCreateNewShiftData(true));
                initializeShiftTimes(0, 0, 0, 0);
                break;
            case ADD_TEMPORARY_SHIFT:
                manageShiftViewAdapter.refresh(ManageShiftViewAdapter.getManageShiftViewCreateNewShiftData(false));
                initializeShiftTimes(0, 0, 0, 0);
                break;
            case EDIT_REPEATING_SHIFT:
            case EDIT_TEMPORARY_SHIFT:
                // An EDIT mode with null data changes nothing, so the adapter keeps whatever was
                // loaded before, normally the defaults from init().
                if (shiftData != null) {
                    manageShiftViewAdapter.refresh(ManageShiftViewAdapter.getManageShiftViewEditShiftData(shiftData));
                    // Zero values are treated as absent; see initializeShiftTimes for how the
                    // Calendars are then seeded.
                    initializeShiftTimes(shiftData.getStartingTime(), shiftData.getFinishingTime(), shiftData.getStartingSplitTime(), shiftData.getFinishingSplitTime());
                }
                break;
        }
    }

    private void initManageRolesView() {
        // Without an owner activity no listener is attached and no roles are fetched, since the
        // callbacks need the activity for the loading dialog.
        if (activityOwner == null) {
            return;
        }
        ManageRolesView manageRolesView = rolesSheetView.getManageRolesView();
        manageRolesView.setListener(new ManageRolesView.OnManageRolesViewListener() {
            @Override
            public void onAPIGetBarRolesLoading() {
                // Show dialog
                ((CocoonActivity)activityOwner).showBDialog();
            }

            @Override
            public void onAPIGetBarRolesSucceeded(List<Role> data) {
                // Hide dialog.
                ((CocoonActivity)activityOwner).hideBDialog();
            }

            @Override
            public void onAPIGetBarRolesFailed(String msg) {
                // Hide dialog & show messages.
                ((CocoonActivity)activityOwner).hideBDialog();
                // show message.
                WidgetUtils.showToast(getContext(), msg);
            }

            @Override
            public void onAPIPostCreateBarRoleLoading() {
                // Show dialog
                ((CocoonActivity)activityOwner).showBDialog();
            }

            @Override
            public void onAPIPostCreateBarRoleSucceeded(Role roleCreated) {
                // Hide dialog.
                ((CocoonActivity)activityOwner).hideBDialog();
            }

            @Override
            public void onAPIPostCreateBarRoleFailed(String msg) {
                // Hide dialog & show message
                ((CocoonActivity)activityOwner).hideBDialog();
                // Show message.
                WidgetUtils.showToast(getContext(), msg);
            }

            @Override
            public void onAddRoleFocusChanged(boolean isFocused, String inputText) {

            }

            @Override
            public void onAssignRoles(List<String> roleNames) {
                // User clicks save role.
                if (roleNames != null) {
                    // Exactly one name is applied and then the sheet closes; a null or empty list,
                    // or more than one name, leaves the sheet open with nothing changed.
                    if (roleNames.size() == 1) {
                        setManageRolesViewSelectedRole(rolesSheetView, roleNames.get(0));
                        rolesSheetView.closeSheetView();
                        return;
                    }
                }
            }

            @Override
            public void onAssignRolesDisabled() {
                // Role disabled - show message please select a role to continue.
                WidgetUtils.showToast(getContext(), getContext().getString(R.string.please_selected_a_role), Gravity.CENTER,Toast.LENGTH_LONG);
            }

            @Override
            public void onRoleAdded(String addedRoleMessage) {

            }
        });
        // Single selection matches the one-role-per-shift row; roles are shown first from the team
        // database, then fetched from the API, which triggers the loading callbacks above.
        manageRolesView.setRolesMultipleSelected(false);
        manageRolesView.setRecyclerViewData(ManageRolesView.RolesFetcherMethod.DatabaseTeamData, null, null);
        manageRolesView.getAPIAllBarRoles();
    }

    /**
     * An empty name is ignored; otherwise the name is both key and value of a one-entry map that
     * replaces the sheet's selection, and the adapter's role row is set to it.
     */
    private void setManageRolesViewSelectedRole(RolesSheetView rolesSheetView, String roleName) {
        if (!TextUtils.isEmpty(roleName)) {
            HashMap<String, String> selectedRolesMap = new HashMap<>();
            selectedRolesMap.put(roleName, roleName);
            rolesSheetView.getManageRolesView().setRecyclerViewData(ManageRolesView.RolesFetcherMethod.DatabaseTeamData, null, selectedRolesMap);

            // Generate adapter selected role.
            manageShiftViewAdapter.setNewRole(roleName);
        }
    }

    public void setListener(OnManageShiftViewListener listener) {
        mListener = listener;
    }

    /**
     * Start and end are read from the given millis if either is nonzero, and the split pair
     * likewise; otherwise start defaults to 12:00 and end to 00:00. For example, a start of 0 with
     * a nonzero finish turns millis 0 into 01:00 on a device at UTC+1.
     */
    private void initializeShiftTimes(long startingTime, long finishingTime, long startingSplitTime, long finishingSplitTime) {
        Calendar mCal = Calendar.getInstance();

        boolean hasShiftTime = (startingTime != 0) || (finishingTime != 0);
        boolean hasShiftSplitTime = (startingSplitTime != 0) || (finishingSplitTime != 0);

        if (hasShiftTime) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startingTime);
            setCalendarStart(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0);
        } else {
            setCalendarStart(12, 0, 0);
        }

        if (hasShiftTime) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(finishingTime);
            setCalendarEnd(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0);
        } else {
            setCalendarEnd(0, 0, 0);
        }

        if (hasShiftSplitTime) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startingSplitTime);
            setCalendarSplitStart(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0);
        } else {
            setCalendarSplitStart(12, 0, 0);
        }

        if (hasShiftSplitTime) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(finishingSplitTime);
            setCalendarSplitEnd(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0);
        } else {
            setCalendarSplitEnd(0, 0, 0);
        }
    }

    /**
     * Creates the Calendar on first use, then sets only the time-of-day fields, leaving the date
     * as it is.
     */
    private void setCalendarStart(int hour, int minute, int second) {
        if (startTimeCal == null) {
            startTimeCal = Calendar.getInstance();
        }
        startTimeCal.set(Calendar.HOUR_OF_DAY, hour);
        startTimeCal.set(Calendar.MINUTE, minute);
        startTimeCal.set(Calendar.SECOND, second);
    }

    private void setCalendarEnd(int hour, int minute, int second) {
        if (endTimeCal == null) {
            endTimeCal = Calendar.getInstance();
        }
        endTimeCal.set(Calendar.HOUR_OF_DAY, hour);
        endTimeCal.set(Calendar.MINUTE, minute);
        endTimeCal.set(Calendar.SECOND, second);
    }

    private void setCalendarSplitStart(int hour, int minute, int second) {
        if (splitStartTimeCal == null) {
            splitStartTimeCal = Calendar.getInstance();
        }
        splitStartTimeCal.set(Calendar.HOUR_OF_DAY, hour);
        splitStartTimeCal.set(Calendar.MINUTE, minute);
        splitStartTimeCal.set(Calendar.SECOND, second);
    }

    private void setCalendarSplitEnd(int hour, int minute, int second) {
        if (splitEndTimeCal == null) {
            splitEndTimeCal = Calendar.getInstance();
        }
        splitEndTimeCal.set(Calendar.HOUR_OF_DAY, hour);
        splitEndTimeCal.set(Calendar.MINUTE, minute);
        splitEndTimeCal.set(Calendar.SECOND, second);
    }

    /**
     * Every picker is a fragment dialog shown through the owner's support FragmentManager, so
     * nothing opens before setActivityOwnerAndInitialize.
     */
    private void showTimePicker(final int hour, final int minute, final boolean enableCancelButton, final String cancelButtonText, FragmentTimePicker.TimePickerRequest request) {
        if (activityOwner == null) {
            return;
        }

        FragmentTimePicker fillerBottomSheetTimePicker = new FragmentTimePicker();
        fillerBottomSheetTimePicker.setHourDefaultValue(hour);
        fillerBottomSheetTimePicker.setMinuteDefaultValue(minute);
        fillerBottomSheetTimePicker.setCancelButtonVisible(enableCancelButton);
        fillerBottomSheetTimePicker.setCancelText(cancelButtonText);
        fillerBottomSheetTimePicker.setHourTextColor(R.color.white);
        fillerBottomSheetTimePicker.setMinuteTextColor(R.color.white);
        fillerBottomSheetTimePicker.setFromRequest(request);
        fillerBottomSheetTimePicker.setListener(new FragmentTimePicker.OnTimePickerListener() {
            @Override
            public void onTimePicked(FragmentTimePicker.TimePickerRequest request, int selectedHour, int selectedMinute) {
                // The request tag given to the picker selects which Calendar and adapter time
                // receive the chosen hour and minute.
                switch (request) {
                    case START_TIME:
                        if (onManageShiftViewAdapterListener != null) onManageShiftViewAdapterListener.onStartTimeSet(selectedHour, selectedMinute);
                        break;
                    case END_TIME:
                        if (onManageShiftViewAdapterListener != null) onManageShiftViewAdapterListener.onEndTimeSet(selectedHour, selectedMinute);
                        break;
                    case START_SPLIT_TIME:
                        if (onManageShiftViewAdapterListener != null) onManageShiftViewAdapterListener.onStartSplitTimeSet(selectedHour, selectedMinute);
                        break;
                    case END_SPLIT_TIME:
                        if (onManageShiftViewAdapterListener != null) onManageShiftViewAdapterListener.onEndSplitTimeSet(selectedHour, selectedMinute);
                        break;
                }
            }

            @Override
            public void onTimeValueChanged(FragmentTimePicker.TimePickerRequest request, int selectedHour, int selectedMinute) {
                // Live wheel changes are applied immediately, exactly like a confirmed pick, so
                // the row updates while the user scrolls.
                onTimePicked(request, selectedHour, selectedMinute);
            }

            @Override
            public void onTimeCancelled(FragmentTimePicker.TimePickerRequest request) {
                // Only split times react to cancel; the main start and end pickers have no cancel
                // button, so other requests are ignored.
                switch (request) {
                    case START_SPLIT_TIME:
                        if (onManageShiftViewAdapterListener != null) onManageShiftViewAdapterListener.onStartSplitTimeReset(true);
                        break;
                    case END_SPLIT_TIME:
                        if (onManageShiftViewAdapterListener != null) onManageShiftViewAdapterListener.onEndSplitTimeReset(true);
                        break;
                }
            }
        });
        // A fragment that has not been added yet has a null tag, so the picker is shown without a
        // tag.
        fillerBottomSheetTimePicker.show(activityOwner.getSupportFragmentManager(), fillerBottomSheetTimePicker.getTag());
    }

    private void showBreakTimePicker(final int defaultBreakTimeMinutes) {
        if (activityOwner == null) {
            return;
        }
        FragmentBreakTimePicker breakTimeSheetSheetView = new FragmentBreakTimePicker();
        // The sheet opens at the current break length in minutes, taken from the adapter's times
        // row.
        breakTimeSheetSheetView.setBreakTimeMinutesDefaultValue(defaultBreakTimeMinutes);
        breakTimeSheetSheetView.setListener(new FragmentBreakTimePicker.OnBreakTimePickerListener() {
            @Override
            public void onBreakTimeSelected(int breakTimeMinutes, String selectedTimeText) {
                // The chosen minutes go straight to the adapter; no Calendar is involved, because
                // break time is a duration rather than a clock time.
                manageShiftViewAdapter.setNewBreakTime(breakTimeMinutes);
            }
        });
        breakTimeSheetSheetView.show(activityOwner.getSupportFragmentManager(), breakTimeSheetSheetView.getTag());
    }
}
