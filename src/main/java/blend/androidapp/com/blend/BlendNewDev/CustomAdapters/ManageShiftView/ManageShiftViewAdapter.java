/*
 * Drives a RecyclerView form for creating or editing a shift, where each row is a
 * ManageShiftViewEntry whose view type selects one of eight inner view holders. The static
 * builders produce the row list and hand it to the adapter through refresh. For a new shift that
 * list holds a repeat switch, titles, name, role, times and seven day counters; for an existing
 * shift it drops the switch, fills in the shift's values and adds a delete row. Row holders write
 * user edits straight into the entries in mItems, and getManageShiftViewShiftData later folds all
 * rows back into one ShiftData. Time, break and role values chosen elsewhere return through
 * setNewShiftTimeForType, setNewBreakTime and setNewRole, which find the row by type and rebind
 * it, while clicks and picker results go out to an OnManageShiftViewAdapterListener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageShiftView;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.DrawableUtils;
import app.blend.corelib.Common.KeyboardUtils;
import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BlendDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.PickerViews.TimePickerView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SplitBreakTimeView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry.ManageShiftViewType;
import blend.androidapp.com.blend.BlendNewDev.Objects.ManageShiftViewEntryData;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.AdapterDay;
import blend.androidapp.com.blend.models.Day;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.obdanor.template.utilities.CalUtils;

import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_DAY_REQUIREMENTS;
import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_DELETE;
import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_DETAILS_TITLE;
import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_NAME;
import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_REQUIRED_COVERAGE_TITLE;
import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_ROLE;
import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_SWITCH_IS_REPEATING_SHIFT;
import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry.ManageShiftViewType.MANAGE_SHIFT_TIMES;

/**
 * The row holders are non-static inner classes, so they read mItems, mListener and
 * mHasBottomSheetTimePickers directly. Every holder looks up its entry by getAdapterPosition(), so
 * the list contents and the adapter positions must stay in step.
 */
@SuppressWarnings("Convert2Diamond")
public class ManageShiftViewAdapter extends BaseRecyclerViewAdapter {

    /**
     * Rows in display order. refresh stores the caller's list reference itself, so holders and
     * setters mutate the caller's entries. It starts empty, which makes getItemCount return 0
     * before the first refresh.
     */
    private List<ManageShiftViewEntry> mItems;
    /**
     * Set on attach and used only to avoid notifying while RecyclerView is computing layout, which
     * RecyclerView rejects with an IllegalStateException. While it is null, the setters update
     * entries but request no rebind.
     */
    private RecyclerView mRecyclerView;

    /**
     * When true, times and break are chosen in bottom sheets handled by the listener: inline
     * TimePickerViews stay hidden and area taps are forwarded. When false, the inline pickers
     * toggle inside the row and their values are forwarded.
     */
    private boolean mHasBottomSheetTimePickers = false;
    private OnManageShiftViewAdapterListener mListener;
    /**
     * Formatters shared by every time row; they print in the device's default time zone, and
     * Locale.US keeps the digits ASCII. For 09:05 local time they give 09:05, 09 and 05, and the
     * hour and minute parts seed the picker defaults.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private SimpleDateFormat hourDateFormat = new SimpleDateFormat("HH", Locale.US);
    private SimpleDateFormat minutesDateFormat = new SimpleDateFormat("mm", Locale.US);

    /**
     * Starts with an empty list; rows arrive later through refresh. The listener may be null,
     * because every callback site checks it first.
     */
    public ManageShiftViewAdapter(Context context, IRecyclerViewClickListener recyclerViewListener,
                                  boolean hasBottomSheetTimePickers, OnManageShiftViewAdapterListener listener) {
        super(context, recyclerViewListener);
        this.mItems = new ArrayList<>();
        this.mHasBottomSheetTimePickers = hasBottomSheetTimePickers;
        this.mListener = listener;
    }

    /**
     * Swaps in a whole new row list and rebinds every row; no diffing is done.
     */
    public void refresh(List<ManageShiftViewEntry> items) {
        this.mItems = items;
        this.notifyDataSetChanged();
    }

    public List<ManageShiftViewEntry> getItems() {
        return mItems;
    }

    /**
     * Supplies BaseRecyclerViewAdapter with the row's own layout resource for header handling.
     */
    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    /**
     * Only the details title row counts as a header; every other layout returns false.
     */
    @Override
    public boolean isHeader(int position) {
        return mItems.get(position).getLayoutID() == R.layout.list_item_manage_shift_details_title;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ManageShiftViewType type = ManageShiftViewType.fromId(i);

        RecyclerView.ViewHolder viewHolder;
        switch (type) {
            case MANAGE_SHIFT_SWITCH_IS_REPEATING_SHIFT:
                viewHolder = new ManageShiftSwitchIsRepeatingShiftViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_manage_shift_switch_is_repeating_shift, viewGroup, false));
                break;
            case MANAGE_SHIFT_DETAILS_TITLE:
                viewHolder = new ManageShiftDetailsTitleViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_manage_shift_details_title, viewGroup, false));
                break;
            case MANAGE_SHIFT_NAME:
                viewHolder = new ManageShiftNameViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_manage_shift_name, viewGroup, false));
                break;
            case MANAGE_SHIFT_ROLE:
                viewHolder = new ManageShiftRoleViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_manage_shift_role, viewGroup, false));
                break;
            case MANAGE_SHIFT_TIMES:
                viewHolder = new ManageShiftTimesViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_manage_shift_times, viewGroup, false));
                break;
            case MANAGE_SHIFT_REQUIRED_COVERAGE_TITLE:
                viewHolder = new ManageShiftRequiredCoverageTitleViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_manage_shift_required_coverage_title, viewGroup, false));
                break;
            case MANAGE_SHIFT_DAY_REQUIREMENTS:
                viewHolder = new ManageShiftDayRequirementsViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_manage_shift_day_requirements, viewGroup, false));
                break;
            case MANAGE_SHIFT_DELETE:
                viewHolder = new ManageShiftDeleteViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_manage_shift_delete, viewGroup, false));
                break;
            default:
                viewHolder = new ManageShiftNameViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_item_manage_shift_name, viewGroup, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ManageShiftViewEntry item = mItems.get(position);

        if (viewHolder instanceof ManageShiftSwitchIsRepeatingShiftViewHolder) {
            ((ManageShiftSwitchIsRepeatingShiftViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof ManageShiftDetailsTitleViewHolder) {
            ((ManageShiftDetailsTitleViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof ManageShiftNameViewHolder) {
            ((ManageShiftNameViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof ManageShiftRoleViewHolder) {
            ((ManageShiftRoleViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof ManageShiftTimesViewHolder) {
            ((ManageShiftTimesViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof ManageShiftRequiredCoverageTitleViewHolder) {
            ((ManageShiftRequiredCoverageTitleViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof ManageShiftDayRequirementsViewHolder) {
            ((ManageShiftDayRequirementsViewHolder) viewHolder).bindData(item, position);
        } else if (viewHolder instanceof ManageShiftDeleteViewHolder) {
            ((ManageShiftDeleteViewHolder) viewHolder).bindData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getManageShiftViewType().getId();
    }

    @Nullable
    public ManageShiftViewEntryData getManageShiftViewEntryByViewType(ManageShiftViewType manageShiftViewType) {
        for (int i = 0; i < mItems.size(); i++) {
            ManageShiftViewEntry entry = mItems.get(i);

            if (entry.getManageShiftViewType() == manageShiftViewType) {
                return new ManageShiftViewEntryData(entry, i);
            }
        }

        return null;
    }

    /**
     * Writes one of four times into the times row. Setting either split time recomputes the split
     * switch, which stays on while either split time is non-zero. Example: setting the start split
     * to 0 while the finish split is already 0 turns the switch off. With notifyChange false the
     * entry changes, but the row shows the new value only on its next bind.
     */
    public void setNewShiftTimeForType(long newTimeInMillis, PublicEnums.ShiftTimeType shiftTimeType, boolean notifyChange) {
        ManageShiftViewEntryData manageShiftViewEntryData = getManageShiftViewEntryByViewType(
                MANAGE_SHIFT_TIMES);
        if (manageShiftViewEntryData != null) {
            ManageShiftViewEntry manageShiftViewEntry = manageShiftViewEntryData.getManageShiftViewEntry();
            int position = manageShiftViewEntryData.getPosition();

            if (manageShiftViewEntry != null) {
                switch (shiftTimeType) {
                    case STARTING_TIME:
                        manageShiftViewEntry.setStartingTime(newTimeInMillis);
                        break;
                    case FINISHING_TIME:
                        manageShiftViewEntry.setFinishingTime(newTimeInMillis);
                        break;
                    case STARTING_SPLIT_TIME:
                        manageShiftViewEntry.setStartingSplitTime(newTimeInMillis);
                        manageShiftViewEntry.setSplitShiftSwitchOn((manageShiftViewEntry.getStartingSplitTime() != 0
                                || manageShiftViewEntry.getFinishingSplitTime() != 0));
                        break;
                    case FINISHING_SPLIT_TIME:
                        manageShiftViewEntry.setFinishingSplitTime(newTimeInMillis);
                        manageShiftViewEntry.setSplitShiftSwitchOn((manageShiftViewEntry.getStartingSplitTime() != 0
                                || manageShiftViewEntry.getFinishingSplitTime() != 0));
                        break;
                }

                // Skips the rebind when detached or mid-layout; the entry already holds the new
                // value either way.
                if (mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
                    if (notifyChange) {
                        this.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    /**
     * Stores the break minutes on the times row and rebinds it, so that splitBreakTimeView shows
     * them.
     */
    public void setNewBreakTime(int newBreakTimeInMinutes) {
        ManageShiftViewEntryData manageShiftViewEntryData = getManageShiftViewEntryByViewType(
                MANAGE_SHIFT_TIMES);
        if (manageShiftViewEntryData != null) {
            ManageShiftViewEntry manageShiftViewEntry = manageShiftViewEntryData.getManageShiftViewEntry();
            int position = manageShiftViewEntryData.getPosition();

            if (manageShiftViewEntry != null) {
                manageShiftViewEntry.setBreakTime(newBreakTimeInMinutes);

                if (mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
                    this.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * The role is chosen outside the adapter after onRoleClick. This method stores it and rebinds
     * the role row so that setRole restyles it.
     */
    public void setNewRole(String newRole) {
        ManageShiftViewEntryData manageShiftViewEntryData = getManageShiftViewEntryByViewType(
                MANAGE_SHIFT_ROLE);
        if (manageShiftViewEntryData != null) {
            ManageShiftViewEntry manageShiftViewEntry = manageShiftViewEntryData.getManageShiftViewEntry();
            int position = manageShiftViewEntryData.getPosition();

            if (manageShiftViewEntry != null) {
                manageShiftViewEntry.setShiftRole(newRole);

                if (mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
                    this.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Folds the rows into a new ShiftData. Each single-instance row sets its fields, and if a type
     * repeats, the last row wins. Each day row's AdapterDay is appended in list order, while title
     * and delete rows add nothing. Lists built for editing have no repeat switch row, so
     * setRepeatingShift is never called for them.
     */
    public ShiftData getManageShiftViewShiftData() {
        ShiftData shiftData = new ShiftData();

        for (ManageShiftViewEntry item : mItems) {
            switch (item.getManageShiftViewType()) {
                case MANAGE_SHIFT_SWITCH_IS_REPEATING_SHIFT:
                    shiftData.setRepeatingShift(item.isRepeatingShift());
                    break;
                case MANAGE_SHIFT_NAME:
                    shiftData.setShiftName(item.getShiftName());
                    break;
                case MANAGE_SHIFT_ROLE:
                    shiftData.setShiftRole(item.getShiftRole());
                    break;
                case MANAGE_SHIFT_TIMES:
                    shiftData.setShiftId(item.getShiftId());
                    shiftData.setStartingTime(item.getStartingTime());
                    shiftData.setFinishingTime(item.getFinishingTime());
                    shiftData.setStartingSplitTime(item.getStartingSplitTime());
                    shiftData.setFinishingSplitTime(item.getFinishingSplitTime());
                    shiftData.setBreakTime(item.getBreakTime());
                    shiftData.setSplitShiftSwitchOn(item.isSplitShiftSwitchOn());
                    break;
                case MANAGE_SHIFT_DAY_REQUIREMENTS:
                    shiftData.getDayRequirementsList().add(item.getDayRequirements());
                    break;
                case MANAGE_SHIFT_DELETE:
                    break;
            }
        }

        return shiftData;
    }

    /**
     * Builds the blank form for a new shift: the repeat switch holding isRepeatingShift, both
     * titles, empty name and role, a times row with zero times, then seven day rows with count 0.
     * No delete row is added.
     */
    public static List<ManageShiftViewEntry> getManageShiftViewCreateNewShiftData(boolean isRepeatingShift) {
        List<ManageShiftViewEntry> manageShiftViewList = new ArrayList<>();

        ManageShiftViewEntry switchIsRepeatingShift = new ManageShiftViewEntry("", String.class,
                MANAGE_SHIFT_SWITCH_IS_REPEATING_SHIFT);
        switchIsRepeatingShift.setLayoutIdWithHolder(R.layout.
                        list_item_manage_shift_switch_is_repeating_shift,
                ManageShiftSwitchIsRepeatingShiftViewHolder.class);
        switchIsRepeatingShift.setRepeatingShift(isRepeatingShift);
        manageShiftViewList.add(switchIsRepeatingShift);

        ManageShiftViewEntry detailsTitle = new ManageShiftViewEntry("", String.class,
                MANAGE_SHIFT_DETAILS_TITLE);
        detailsTitle.setLayoutIdWithHolder(R.layout.list_item_manage_shift_details_title,
                ManageShiftDetailsTitleViewHolder.class);
        manageShiftViewList.add(detailsTitle);

        ManageShiftViewEntry shiftName = new ManageShiftViewEntry("", String.class,
                MANAGE_SHIFT_NAME);
        shiftName.setLayoutIdWithHolder(R.layout.list_item_manage_shift_name,
                ManageShiftNameViewHolder.class);
        shiftName.setShiftName("");
        manageShiftViewList.add(shiftName);

        ManageShiftViewEntry shiftRole = new ManageShiftViewEntry("", String.class,
                MANAGE_SHIFT_ROLE);
        shiftRole.setLayoutIdWithHolder(R.layout.list_item_manage_shift_role,
                ManageShiftRoleViewHolder.class);
        shiftRole.setShiftRole("");
        manageShiftViewList.add(shiftRole);

        ManageShiftViewEntry shiftTimes = new ManageShiftViewEntry("", String.class,
                MANAGE_SHIFT_TIMES);
        shiftTimes.setLayoutIdWithHolder(R.layout.list_item_manage_shift_times,
                ManageShiftTimesViewHolder.class);
        // Shift id -1 and zero times are the new-shift values; zero times are shown as --:-- when
        // the row binds.
        shiftTimes.setShiftId(-1L);
        shiftTimes.setStartingTime(0L);
        shiftTimes.setFinishingTime(0L);
        shiftTimes.setStartingSplitTime(0L);
        shiftTimes.setFinishingSplitTime(0L);
        shiftTimes.setBreakTime(0);
        shiftTimes.setSplitShiftSwitchOn(false);
        manageShiftViewList.add(shiftTimes);

        ManageShiftViewEntry requiredCoverageTitle = new ManageShiftViewEntry("",
                String.class, MANAGE_SHIFT_REQUIRED_COVERAGE_TITLE);
        requiredCoverageTitle.setLayoutIdWithHolder(R.layout.list_item_manage_shift_required_coverage_title,
                ManageShiftRequiredCoverageTitleViewHolder.class);
        manageShiftViewList.add(requiredCoverageTitle);

        // Day rows start at the date CalUtils returns for the current time and cover seven
        // consecutive days, so their order follows that start date. For example, a Wednesday start
        // gives rows Wednesday through Tuesday.
        Calendar workingDateCal = CalUtils.getCalendarStartDateForWorkingDate(Calendar.getInstance().getTimeInMillis());
        // Only an initial value; every DAY_OF_WEEK value Calendar can return has a case below, so
        // it is replaced on each pass.
        Day currentDay = Day.MONDAY;

        for (int i = 0; i < 7; i++) {
            blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getFullDayFormat(workingDateCal);

            // Maps Calendar's DAY_OF_WEEK constants onto the app's Day enum.
            switch (workingDateCal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    currentDay = Day.SUNDAY;
                    break;
                case Calendar.MONDAY:
                    currentDay = Day.MONDAY;
                    break;
                case Calendar.TUESDAY:
                    currentDay = Day.TUESDAY;
                    break;
                case Calendar.WEDNESDAY:
                    currentDay = Day.WEDNESDAY;
                    break;
                case Calendar.THURSDAY:
                    currentDay = Day.THURSDAY;
                    break;
                case Calendar.FRIDAY:
                    currentDay = Day.FRIDAY;
                    break;
                case Calendar.SATURDAY:
                    currentDay = Day.SATURDAY;
                    break;
            }

            ManageShiftViewEntry shiftDayRequirements = new ManageShiftViewEntry("",
                    String.class, MANAGE_SHIFT_DAY_REQUIREMENTS);
            shiftDayRequirements.setLayoutIdWithHolder(R.layout.list_item_manage_shift_day_requirements,
                    ManageShiftDayRequirementsViewHolder.class);
            // Each day starts with a required count of 0.
            shiftDayRequirements.setDayRequirements(new AdapterDay(0, currentDay));
            manageShiftViewList.add(shiftDayRequirements);

            // Adding 1 to DAY_OF_WEEK moves the calendar one day ahead, rolling into the next week
            // or month when needed.
            workingDateCal.add(Calendar.DAY_OF_WEEK, 1);
        }

        return manageShiftViewList;
    }

    /**
     * Builds the edit form from an existing shift. It has the same rows as the create form except
     * that there is no repeat switch row. Name and role pass through
     * Util.getEmptyOrWithValueString, and the times row carries the shift's id and times. One day
     * row is added per AdapterDay in the stored order, and a delete row closes the list.
     */
    public static List<ManageShiftViewEntry> getManageShiftViewEditShiftData(ShiftData shiftData) {
        List<ManageShiftViewEntry> manageShiftViewList = new ArrayList<>();

        ManageShiftViewEntry detailsTitle = new ManageShiftViewEntry("", String.class,
                MANAGE_SHIFT_DETAILS_TITLE);
        detailsTitle.setLayoutIdWithHolder(R.layout.list_item_manage_shift_details_title,
                ManageShiftDetailsTitleViewHolder.class);
        manageShiftViewList.add(detailsTitle);

        ManageShiftViewEntry shiftName = new ManageShiftViewEntry("", String.class,
                MANAGE_SHIFT_NAME);
        shiftName.setLayoutIdWithHolder(R.layout.list_item_manage_shift_name,
                ManageShiftNameViewHolder.class);
        shiftName.setShiftName(Util.getEmptyOrWithValueString(shiftData.getShiftName()));
        manageShiftViewList.add(shiftName);

        ManageShiftViewEntry shiftRole = new ManageShiftViewEntry("", String.class,
                MANAGE_SHIFT_ROLE);
        shiftRole.setLayoutIdWithHolder(R.layout.list_item_manage_shift_role,
                ManageShiftRoleViewHolder.class);
        shiftRole.setShiftRole(Util.getEmptyOrWithValueString(shiftData.getShiftRole()));
        manageShiftViewList.add(shiftRole);

        ManageShiftViewEntry shiftTimes = new ManageShiftViewEntry("", String.class,
                MANAGE_SHIFT_TIMES);
        shiftTimes.setLayoutIdWithHolder(R.layout.list_item_manage_shift_times,
                ManageShiftTimesViewHolder.class);
        shiftTimes.setShiftId(shiftData.getShiftId());
        shiftTimes.setStartingTime(shiftData.getStartingTime());
        shiftTimes.setFinishingTime(shiftData.getFinishingTime());
        shiftTimes.setStartingSplitTime(shiftData.getStartingSplitTime());
        shiftTimes.setFinishingSplitTime(shiftData.getFinishingSplitTime());
        shiftTimes.setBreakTime(shiftData.getBreakTime());
        shiftTimes.setSplitShiftSwitchOn(shiftData.isSplitShiftSwitchOn());
        manageShiftViewList.add(shiftTimes);

        ManageShiftViewEntry requiredCoverageTitle = new ManageShiftViewEntry("",
                String.class, MANAGE_SHIFT_REQUIRED_COVERAGE_TITLE);
        requiredCoverageTitle.setLayoutIdWithHolder(R.layout.list_item_manage_shift_required_coverage_title,
                ManageShiftRequiredCoverageTitleViewHolder.class);
        manageShiftViewList.add(requiredCoverageTitle);

        // Day rows mirror the stored list exactly, so an empty list produces no day rows.
        for (AdapterDay dayRequirements : shiftData.getDayRequirementsList()) {
            ManageShiftViewEntry shiftDayRequirements = new ManageShiftViewEntry("",
                    String.class, MANAGE_SHIFT_DAY_REQUIREMENTS);
            shiftDayRequirements.setLayoutIdWithHolder(R.layout.list_item_manage_shift_day_requirements,
                    ManageShiftDayRequirementsViewHolder.class);
            shiftDayRequirements.setDayRequirements(dayRequirements);
            manageShiftViewList.add(shiftDayRequirements);
        }

        ManageShiftViewEntry deleteShift = new ManageShiftViewEntry("",
                String.class, MANAGE_SHIFT_DELETE);
        deleteShift.setLayoutIdWithHolder(R.layout.list_item_manage_shift_delete,
                ManageShiftDeleteViewHolder.class);
        manageShiftViewList.add(deleteShift);

        return manageShiftViewList;
    }

    /**
     * Callbacks to the screen that hosts the form. The AreaClicked methods fire only in
     * bottom-sheet mode, and split times are reported only from inline pickers outside that mode.
     * Both reset callbacks always receive false from this adapter.
     */
    public interface OnManageShiftViewAdapterListener {

        void onStartTimeAreaClicked();

        void onEndTimeAreaClicked();

        /**
         * Fired on every value change of the inline start picker and again when a time is picked.
         */
        void onStartTimeSet(int hour, int minute);

        void onEndTimeSet(int hour, int minute);

        void onStartSplitTimeAreaClicked();

        void onEndSplitTimeAreaClicked();

        void onBreakTimeAreaClicked();

        void onStartSplitTimeSet(int hour, int minute);

        void onEndSplitTimeSet(int hour, int minute);

        /**
         * Called with false whenever SplitBreakTimeView reports a reset.
         */
        void onStartSplitTimeReset(boolean userInitiated);

        void onEndSplitTimeReset(boolean userInitiated);

        void onBreakTimeSelected(int breakTimeInMinutes);

        void onRoleClick();

        void onDeleteShiftClicked();

        /**
         * Fired on every edit of the name field, including the setText made by bindData.
         */
        void onShiftNameTextChanged(String newShiftName);

        /**
         * Called on every bind of the times row to reflect whether any split time is non-zero, not
         * only when the user toggles the switch.
         */
        void onSplitShiftSwitchON();

        void onSplitShiftSwitchOFF();
    }

    /**
     * Row holding the repeating-shift switch; each state change is written into the row's entry at
     * once.
     */
    public class ManageShiftSwitchIsRepeatingShiftViewHolder extends ManageShiftViewBaseViewHolder {

        private SwitchIndicatorView switchIndicatorView;

        private ManageShiftSwitchIsRepeatingShiftViewHolder(View itemView) {
            super(itemView);

            switchIndicatorView = itemView.findViewById(R.id.switchIndicatorView);
            // A height of 20 and an initial checked state are set once here; bindData then applies
            // the entry's real state.
            switchIndicatorView.setSwitchBackgroundHeight(20);
            switchIndicatorView.setChecked(true, false);
            switchIndicatorView.setListener(switchIndicatorViewListener);
        }

        private SwitchIndicatorView.OnSwitchIndicatorViewListener switchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
            @Override
            public void onSwitchStateChanged(boolean isON) {
                // NO_POSITION means the holder is not tied to a current row, so there is no entry
                // to update.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                ManageShiftViewEntry item = mItems.get(getAdapterPosition());
                item.setRepeatingShift(isON);
            }
        };

        public void bindData(ManageShiftViewEntry item, int position) {
            switchIndicatorView.setChecked(item.isRepeatingShift(), false);
        }
    }

    /**
     * Static title row with nothing to bind.
     */
    public class ManageShiftDetailsTitleViewHolder extends ManageShiftViewBaseViewHolder {

        private ManageShiftDetailsTitleViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(ManageShiftViewEntry item, int position) {
        }
    }

    /**
     * Row with the shift name text field, kept in sync with its entry on every edit.
     */
    public class ManageShiftNameViewHolder extends ManageShiftViewBaseViewHolder {

        private TextInputLayout shiftNameTIL;
        private TextInputEditText shiftNameEt;
        private View dummyView;

        private ManageShiftNameViewHolder(View itemView) {
            super(itemView);

            dummyView = itemView.findViewById(R.id.dummyView);
            shiftNameTIL = itemView.findViewById(R.id.shiftNameTIL);
            shiftNameEt = itemView.findViewById(R.id.shiftNameEt);

            shiftNameTIL.setHint(itemView.getContext().getString(R.string.e_g_bartender));
            shiftNameEt.setHint(itemView.getContext().getString(R.string.e_g_bartender));

            shiftNameEt.addTextChangedListener(shiftNameTextWatcher);
            shiftNameEt.setOnEditorActionListener(shiftEditorActionListener);
        }

        /**
         * Mirrors every edit into the entry at this holder's position, so
         * getManageShiftViewShiftData sees the name without a separate save step. It also clears
         * any error shown on the TextInputLayout.
         */
        private TextWatcher shiftNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shiftNameTIL.setErrorEnabled(false);
                String shiftName = s.toString();

                ManageShiftViewEntry manageShiftViewEntry = mItems.get(getAdapterPosition());
                manageShiftViewEntry.setShiftName(shiftName);

                if (mListener != null) {
                    mListener.onShiftNameTextChanged(shiftName);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        private TextView.OnEditorActionListener shiftEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // On Done, drops focus, hides the keyboard and consumes the action. Any other
                // action returns false so the platform handles it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    WidgetUtils.getTextOfInputEditText(shiftNameEt);
                    textView.clearFocus();
                    KeyboardUtils.hideKeyboardIfOpened(textView);

                    return true;
                }

                return false;
            }
        };

        /**
         * setText here also runs the TextWatcher, which writes the same name back into the entry
         * and calls onShiftNameTextChanged.
         */
        public void bindData(ManageShiftViewEntry item, int position) {
            shiftNameEt.setText(Util.getEmptyOrWithValueString(item.getShiftName()));
        }

        /**
         * Only defers to the base click handling.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
        }
    }

    /**
     * Row showing the chosen role as a padded pill, or as an empty label when no role is set;
     * tapping the row asks the listener to pick a role.
     */
    public class ManageShiftRoleViewHolder extends ManageShiftViewBaseViewHolder {

        private TextView contentTV;
        private int dps10ToPx;
        private int dps5ToPx;

        private ManageShiftRoleViewHolder(View itemView) {
            super(itemView);

            contentTV = itemView.findViewById(R.id.contentTV);
            // Pixel paddings are computed once per holder from 5dp and 10dp rather than on every
            // bind.
            dps5ToPx = Util.dpsToPixels(itemView.getContext(), 5);
            dps10ToPx = Util.dpsToPixels(itemView.getContext(), 10);
        }

        public void bindData(ManageShiftViewEntry item, int position) {
            setRole(Util.getEmptyOrWithValueString(item.getShiftRole()));
        }

        /**
         * A non-empty role gets a green_light background, centered text, 10dp horizontal and 5dp
         * vertical padding, and dark_blue2 text. An empty role gets a transparent background, end
         * gravity, no padding and cleared text. Both branches set every property, so a recycled
         * holder never keeps the other branch's style.
         */
        private void setRole(String role) {
            if (!TextUtils.isEmpty(role)) {
                DrawableUtils.setDrawableBackgroundColor(contentTV, itemView.getContext(), R.color.green_light);
                contentTV.setGravity(Gravity.CENTER);
                contentTV.setPadding(dps10ToPx, dps5ToPx, dps10ToPx, dps5ToPx);
                contentTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dark_blue2));
                contentTV.setText(Util.getEmptyOrWithValueString(role));
            } else {
                DrawableUtils.setDrawableBackgroundColor(contentTV, itemView.getContext(), R.color.Trans);
                contentTV.setGravity(Gravity.END);
                contentTV.setPadding(0, 0, 0, 0);
                contentTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.green_light));
                contentTV.setText("");
            }
        }

        /**
         * Base handling runs first, then onRoleClick; the chosen role comes back through
         * setNewRole.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);

            if (mListener != null) {
                mListener.onRoleClick();
            }
        }
    }

    /**
     * Row for start, finish, split and break times. The show flags live in the holder rather than
     * the entry and record which inline picker is open. In bottom-sheet mode the flags are
     * overridden and the inline pickers stay hidden.
     */
    public class ManageShiftTimesViewHolder extends ManageShiftViewBaseViewHolder {

        /**
         * Toggled by taps on the start and end areas, and cleared when a time is picked or another
         * picker opens.
         */
        private boolean showStartTimePicker = false;
        private boolean showEndTimePicker = false;
        /**
         * Recomputed from the entry on each bind; setSwitchState depends on isSplitShift being set
         * first.
         */
        private boolean isSplitShift = false;
        private boolean hasShiftTimes = false;

        private LinearLayout startTimeLL;
        private TextView start_time;
        private TimePickerView startTimePickerView;
        private LinearLayout endTimeLL;
        private TextView end_time;
        private TimePickerView endTimePickerView;
        private SplitBreakTimeView splitBreakTimeView;

        private ManageShiftTimesViewHolder(View itemView) {
            super(itemView);

            splitBreakTimeView = itemView.findViewById(R.id.splitBreakTimeView);
            // The split view uses its own inline time and break pickers only when there are no
            // bottom sheets.
            splitBreakTimeView.setUseTimePickerViews(!mHasBottomSheetTimePickers);
            splitBreakTimeView.setUseBreakTimePickerView(!mHasBottomSheetTimePickers);
            splitBreakTimeView.setListener(new SplitBreakTimeView.OnSplitBreakTimeViewListener() {
                @Override
                public void onStartSplitTimeSet(int hour, int minute) {
                    // Inline split picks are forwarded only outside bottom-sheet mode; in that
                    // mode the bottom sheet supplies the value.
                    if (mListener != null && !mHasBottomSheetTimePickers) {
                        mListener.onStartSplitTimeSet(hour, minute);
                    }
                }

                @Override
                public void onEndSplitTimeSet(int hour, int minute) {
                    if (mListener != null && !mHasBottomSheetTimePickers) {
                        mListener.onEndSplitTimeSet(hour, minute);
                    }
                }

                @Override
                public void onStartSplitTimeReset() {
                    if (mListener != null) {
                        mListener.onStartSplitTimeReset(false);
                    }
                }

                @Override
                public void onEndSplitTimeReset() {
                    if (mListener != null) {
                        mListener.onEndSplitTimeReset(false);
                    }
                }

                @Override
                public void onBreakTimeSelected(int breakTimeInMinutes) {
                    // Stores the minutes in the entry and rebinds this row before telling the
                    // listener.
                    onBreakTimeChanged(breakTimeInMinutes);

                    if (mListener != null) {
                        mListener.onBreakTimeSelected(breakTimeInMinutes);
                    }
                }

                @Override
                public void onStartSplitTimeAreaClicked() {
                    // Opening the start split area closes the start, end, end-split and break
                    // pickers. In bottom-sheet mode it then hands off to the listener.
                    closeStartTimePicker();
                    closeEndTimePicker();
                    splitBreakTimeView.closeEndTimeSplitPicker();
                    splitBreakTimeView.closeBreakTimePicker();

                    if (mListener != null && mHasBottomSheetTimePickers) {
                        mListener.onStartSplitTimeAreaClicked();
                    }
                }

                @Override
                public void onEndSplitTimeAreaClicked() {
                    // Same pattern for the end split: it closes every other picker, then defers to
                    // the listener in bottom-sheet mode.
                    closeStartTimePicker();
                    closeEndTimePicker();
                    splitBreakTimeView.closeStartTimeSplitPicker();
                    splitBreakTimeView.closeBreakTimePicker();

                    if (mListener != null && mHasBottomSheetTimePickers) {
                        mListener.onEndSplitTimeAreaClicked();
                    }
                }

                @Override
                public void onBreakTimeAreaClicked() {
                    // Opening the break area closes the four time pickers before any bottom-sheet
                    // hand-off.
                    closeStartTimePicker();
                    closeEndTimePicker();
                    splitBreakTimeView.closeStartTimeSplitPicker();
                    splitBreakTimeView.closeEndTimeSplitPicker();

                    if (mListener != null && mHasBottomSheetTimePickers) {
                        mListener.onBreakTimeAreaClicked();
                    }
                }
            });

            startTimeLL = itemView.findViewById(R.id.startTimeLL);
            start_time = itemView.findViewById(R.id.start_time);
            startTimePickerView = itemView.findViewById(R.id.startTimePickerView);

            endTimeLL = itemView.findViewById(R.id.endTimeLL);
            end_time = itemView.findViewById(R.id.end_time);
            endTimePickerView = itemView.findViewById(R.id.endTimePickerView);

            // Both areas route to this holder's onClick, which toggles their pickers.
            startTimeLL.setOnClickListener(this);
            endTimeLL.setOnClickListener(this);

            // Placeholder defaults of 12:00 for start and 00:00 for end, the same values setTimes
            // restores for an unset time.
            startTimePickerView.setHourDefaultValue("12");
            startTimePickerView.setMinuteDefaultValue("00");
            startTimePickerView.setListener(new TimePickerView.OnTimePickerViewListener() {
                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onTimePicked(int hours, int minutes) {
                    // Picking a time closes the inline picker and reports the final value.
                    showStartTimePicker = false;
                    startTimePickerView.setVisibility(View.GONE);

                    if (mListener != null) {
                        mListener.onStartTimeSet(hours, minutes);
                    }
                }

                @Override
                public void onTimeValueChanged(int hours, int minutes) {
                    // Also reports each intermediate value change, so the listener may receive
                    // several calls before onTimePicked.
                    if (mListener != null) {
                        mListener.onStartTimeSet(hours, minutes);
                    }
                }
            });

            endTimePickerView.setHourDefaultValue("00");
            endTimePickerView.setMinuteDefaultValue("00");
            endTimePickerView.setListener(new TimePickerView.OnTimePickerViewListener() {
                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onTimePicked(int hours, int minutes) {
                    showEndTimePicker = false;
                    endTimePickerView.setVisibility(View.GONE);

                    if (mListener != null) {
                        mListener.onEndTimeSet(hours, minutes);
                    }
                }

                @Override
                public void onTimeValueChanged(int hours, int minutes) {
                    if (mListener != null) {
                        mListener.onEndTimeSet(hours, minutes);
                    }
                }
            });
        }

        /**
         * Rebinds every time field and picker visibility from the entry.
         */
        public void bindData(ManageShiftViewEntry item, int position) {
            setTimes(item);
        }

        private void setTimes(ManageShiftViewEntry item) {
            // A start or finish of 0 means unset. Each is formatted only when it is non-zero, so an
            // unset one shows the placeholder.
            hasShiftTimes = (item.getStartingTime() != 0 || item.getFinishingTime() != 0);
            // A split is present when either split time is non-zero. In that case both split times
            // are formatted and the split section is expanded.
            isSplitShift = (item.getStartingSplitTime() != 0 || item.getFinishingSplitTime() != 0);

            // Order matters: setSwitchState reads isSplitShift, and the picker state calls reapply
            // this holder's show flags, or hide every picker in bottom-sheet mode.
            setSwitchState(item);
            setShowStartTimePickerState();
            setShowEndTimePickerState();
            splitBreakTimeView.setShowStartTimeSplitPickerState();
            splitBreakTimeView.setShowEndTimeSplitPickerState();
            splitBreakTimeView.setExpanded(isSplitShift);

            // Start and finish are checked separately. Example: with start 0 and finish set, start
            // shows --:-- with a 12:00 picker default, while finish shows its formatted time.
            if (hasShiftTimes && item.getStartingTime() != 0) {
                String startTimeOfShift = simpleDateFormat.format(item.getStartingTime());
                String shiftStartTimeHour = hourDateFormat.format(item.getStartingTime());
                String shiftStartTimeMinutes = minutesDateFormat.format(item.getStartingTime());
                start_time.setText(startTimeOfShift);
                startTimePickerView.setHourDefaultValue(shiftStartTimeHour);
                startTimePickerView.setMinuteDefaultValue(shiftStartTimeMinutes);
            } else {
                start_time.setText("--:--");
                startTimePickerView.setHourDefaultValue("12");
                startTimePickerView.setMinuteDefaultValue("00");
            }

            if (hasShiftTimes && item.getFinishingTime() != 0) {
                String finishingTimeOfShift = simpleDateFormat.format(item.getFinishingTime());
                String shiftEndTimeHour = hourDateFormat.format(item.getFinishingTime());
                String shiftEndTimeMinutes = minutesDateFormat.format(item.getFinishingTime());
                end_time.setText(finishingTimeOfShift);
                endTimePickerView.setHourDefaultValue(shiftEndTimeHour);
                endTimePickerView.setMinuteDefaultValue(shiftEndTimeMinutes);
            } else {
                end_time.setText("--:--");
                endTimePickerView.setHourDefaultValue("00");
                endTimePickerView.setMinuteDefaultValue("00");
            }

            if (isSplitShift) {
                String startTimeSplitOfShift = simpleDateFormat.format(item.getStartingSplitTime());
                String splitStartTimeHour = hourDateFormat.format(item.getStartingSplitTime());
                String splitStartTimeMinutes = minutesDateFormat.format(item.getStartingSplitTime());
                splitBreakTimeView.setStartTimeSplitText(startTimeSplitOfShift);
                splitBreakTimeView.setStartTimeSplitHourDefaultValue(splitStartTimeHour);
                splitBreakTimeView.setStartTimeSplitMinuteDefaultValue(splitStartTimeMinutes);
            } else {
                // These placeholders overwrite the empty texts that setSwitchState set, so --:--
                // is what appears when there is no split.
                splitBreakTimeView.setStartTimeSplitText("--:--");
                splitBreakTimeView.setStartTimeSplitHourDefaultValue("12");
                splitBreakTimeView.setStartTimeSplitMinuteDefaultValue("00");
            }

            if (isSplitShift) {
                String finishingTimeSplitOfShift = simpleDateFormat.format(item.getFinishingSplitTime());
                String splitEndTimeHour = hourDateFormat.format(item.getFinishingSplitTime());
                String splitEndTimeMinutes = minutesDateFormat.format(item.getFinishingSplitTime());
                splitBreakTimeView.setEndTimeSplitText(finishingTimeSplitOfShift);
                splitBreakTimeView.setEndTimeSplitHourDefaultValue(splitEndTimeHour);
                splitBreakTimeView.setEndTimeSplitMinuteDefaultValue(splitEndTimeMinutes);
            } else {
                splitBreakTimeView.setEndTimeSplitText("--:--");
                splitBreakTimeView.setEndTimeSplitHourDefaultValue("00");
                splitBreakTimeView.setEndTimeSplitMinuteDefaultValue("00");
            }

            // Break minutes are passed as text; for example, 30 becomes "30".
            splitBreakTimeView.setBreakTime(String.valueOf(item.getBreakTime()));
        }

        @Override
        public void onClick(View view) {
            int viewClickedId = view.getId();

            if (viewClickedId == startTimeLL.getId()) {
                showStartTimePicker = !showStartTimePicker;
                setShowStartTimePickerState();
                closeEndTimePicker();
                splitBreakTimeView.closeStartTimeSplitPicker();
                splitBreakTimeView.closeEndTimeSplitPicker();
                splitBreakTimeView.closeBreakTimePicker();

                if (mListener != null && mHasBottomSheetTimePickers) {
                    mListener.onStartTimeAreaClicked();
                }
            } else if (viewClickedId == endTimeLL.getId()) {
                showEndTimePicker = !showEndTimePicker;
                setShowEndTimePickerState();
                closeStartTimePicker();
                splitBreakTimeView.closeStartTimeSplitPicker();
                splitBreakTimeView.closeEndTimeSplitPicker();
                splitBreakTimeView.closeBreakTimePicker();

                if (mListener != null && mHasBottomSheetTimePickers) {
                    mListener.onEndTimeAreaClicked();
                }
            }
        }

        /**
         * Bottom-sheet mode forces GONE whatever the flag says.
         */
        private void setShowStartTimePickerState() {
            if (mHasBottomSheetTimePickers) {
                startTimePickerView.setVisibility(View.GONE);
            } else {
                startTimePickerView.setVisibility(showStartTimePicker ? View.VISIBLE : View.GONE);
            }
        }

        private void setShowEndTimePickerState() {
            if (mHasBottomSheetTimePickers) {
                endTimePickerView.setVisibility(View.GONE);
            } else {
                endTimePickerView.setVisibility(showEndTimePicker ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Clears the flag too, so the next tap on that area opens the picker instead of toggling
         * it shut.
         */
        private void closeStartTimePicker() {
            showStartTimePicker = false;
            startTimePickerView.setVisibility(View.GONE);
        }

        private void closeEndTimePicker() {
            showEndTimePicker = false;
            endTimePickerView.setVisibility(View.GONE);
        }

        /**
         * Makes the entry's splitShiftSwitchOn match the derived split state and notifies the
         * listener on every bind, not only when the state changes. When the split is off, it
         * blanks the split texts, which setTimes then replaces with placeholders.
         */
        private void setSwitchState(ManageShiftViewEntry item) {
            if (isSplitShift) {
                item.setSplitShiftSwitchOn(true);

                if (mListener != null) {
                    mListener.onSplitShiftSwitchON();
                }
            } else {
                item.setSplitShiftSwitchOn(false);
                splitBreakTimeView.setStartTimeSplitText("");
                splitBreakTimeView.setEndTimeSplitText("");

                if (mListener != null) {
                    mListener.onSplitShiftSwitchOFF();
                }
            }
        }

        /**
         * Writes the break to the current row's entry and rebinds the row; it does nothing when
         * the holder has no adapter position.
         */
        private void onBreakTimeChanged(int minutesSelected) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ManageShiftViewEntry item = mItems.get(getAdapterPosition());
            item.setBreakTime(minutesSelected);

            notifyItemChanged(getAdapterPosition());
        }
    }

    /**
     * Title row for day coverage; tapping its days title opens an explanatory dialog.
     */
    public class ManageShiftRequiredCoverageTitleViewHolder extends ManageShiftViewBaseViewHolder {

        private LinearLayout daysTitleLL;

        private ManageShiftRequiredCoverageTitleViewHolder(View itemView) {
            super(itemView);

            daysTitleLL = itemView.findViewById(R.id.daysTitleLL);
            daysTitleLL.setOnClickListener(this);
        }

        public void bindData(ManageShiftViewEntry item, int position) {
        }

        @Override
        public void onClick(View view) {
            int viewClickedId = view.getId();

            if (viewClickedId == daysTitleLL.getId()) {
                // The dialog is purely informational: its button handler is empty.
                BlendDialog shiftReqDialog = new BlendDialog(itemView.getContext(),
                        itemView.getContext().getString(R.string.popup_shift_req_coverage_title),
                        itemView.getContext().getString(R.string.popup_shift_req_coverage_desc),
                        itemView.getContext().getString(R.string.got_it_lower), true, new BlendDialog.BlendDialogOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                shiftReqDialog.setDialogWidth(240);
                shiftReqDialog.show();
            } else {
                // Other clicks go to the base handling.
                super.onClick(view);
            }
        }
    }

    /**
     * Row showing one weekday and its required head count, with plus and minus buttons that change
     * the count in place.
     */
    public class ManageShiftDayRequirementsViewHolder extends ManageShiftViewBaseViewHolder {

        private TextView dayTv;
        private TextView peopleCountTv;
        private RelativeLayout plusRelative;
        private RelativeLayout minusRelative;

        private ManageShiftDayRequirementsViewHolder(View itemView) {
            super(itemView);

            dayTv = itemView.findViewById(R.id.dayTv);
            peopleCountTv = itemView.findViewById(R.id.peopleCountTv);
            plusRelative = itemView.findViewById(R.id.plusRelative);
            minusRelative = itemView.findViewById(R.id.minusRelative);

            // Defaults shown until the first bind.
            dayTv.setText("");
            peopleCountTv.setText("0");

            plusRelative.setOnClickListener(this);
            minusRelative.setOnClickListener(this);
        }

        public void bindData(ManageShiftViewEntry item, int position) {
            AdapterDay dayRequirements = item.getDayRequirements();

            // Each of the seven weekdays maps to its full-name string resource before the day and
            // count are shown.
            switch (dayRequirements.day) {
                case MONDAY:
                    setDayData(itemView.getContext().getString(R.string.monday_full), dayRequirements);
                    break;
                case TUESDAY:
                    setDayData(itemView.getContext().getString(R.string.tuesday_full), dayRequirements);
                    break;
                case WEDNESDAY:
                    setDayData(itemView.getContext().getString(R.string.wednesday_full), dayRequirements);
                    break;
                case THURSDAY:
                    setDayData(itemView.getContext().getString(R.string.thursday_full), dayRequirements);
                    break;
                case FRIDAY:
                    setDayData(itemView.getContext().getString(R.string.friday_full), dayRequirements);
                    break;
                case SATURDAY:
                    setDayData(itemView.getContext().getString(R.string.saturday_full), dayRequirements);
                    break;
                case SUNDAY:
                    setDayData(itemView.getContext().getString(R.string.sunday_full), dayRequirements);
                    break;
            }
        }

        private void setDayData(String dayName, AdapterDay dayRequirements) {
            dayTv.setText(dayName);
            peopleCountTv.setText(String.valueOf(dayRequirements.count));
        }

        @Override
        public void onClick(View view) {
            int viewClickedId = view.getId();

            // The entry is read fresh at click time; the holder keeps no copy of the count.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ManageShiftViewEntry item = mItems.get(getAdapterPosition());
            AdapterDay dayRequirements = item.getDayRequirements();

            if (viewClickedId == plusRelative.getId()) {
                if (dayRequirements != null) {
                    // Example: a count of 2 becomes 3.
                    int newCount = dayRequirements.count + 1;
                    countChanged(dayRequirements, newCount, getAdapterPosition());
                }
            } else if (viewClickedId == minusRelative.getId()) {
                if (dayRequirements != null) {
                    // Example: a count of 0 would become -1, which countChanged clamps to 0.
                    int newCount = dayRequirements.count - 1;
                    countChanged(dayRequirements, newCount, getAdapterPosition());
                }
            } else {
                super.onClick(view);
            }
        }

        /**
         * Clamps counts at zero with no upper limit, writes them into the row's AdapterDay, and
         * rebinds the row to show the new count.
         */
        private void countChanged(AdapterDay dayRequirements, int newCount, int viewPosition) {
            dayRequirements.count = newCount <= 0 ? 0 : newCount;

            notifyItemChanged(viewPosition);
        }
    }

    /**
     * Row with a delete button that reports onDeleteShiftClicked; the listener decides what
     * deleting does.
     */
    public class ManageShiftDeleteViewHolder extends ManageShiftViewBaseViewHolder {

        private Button deleteButton;

        private ManageShiftDeleteViewHolder(View itemView) {
            super(itemView);

            deleteButton = itemView.findViewById(R.id.delete_bt);
            deleteButton.setOnClickListener(this);
        }

        public void bindData(ManageShiftViewEntry item, int position) {
        }

        @Override
        public void onClick(View view) {
            int viewClickedId = view.getId();
            // Returns early when the holder has no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ManageShiftViewEntry item = mItems.get(getAdapterPosition());

            if (viewClickedId == deleteButton.getId()) {
                if (mListener != null) {
                    mListener.onDeleteShiftClicked();
                }
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Common base for the row holders; it passes the adapter's recycler click listener to
     * BaseRecyclerViewHolder. It is non-static so it can reach that adapter field.
     */
    private class ManageShiftViewBaseViewHolder extends BaseRecyclerViewHolder {

        public ManageShiftViewBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }
}
