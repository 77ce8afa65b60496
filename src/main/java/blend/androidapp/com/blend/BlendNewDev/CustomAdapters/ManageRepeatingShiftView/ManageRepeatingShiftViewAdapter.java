/*
 * Backs the create and edit screens for a shift with a single RecyclerView whose rows are all
 * ManageRepeatingShiftViewEntry objects, each tagged with a row type that picks both its layout
 * and its view holder. The static builders getCreateShiftData and getEditShiftData produce the
 * ordered row list, refresh hands it to the adapter, and the inner view holders render each entry
 * and write user edits straight back into the matching entry in mItems. Taps that need a dialog or
 * the host screen are forwarded through OnManageRepeatingShiftViewAdapterListener, and the host
 * pushes results back with setNewRole, setNewBreakTime and the setNewDay*Requirements methods.
 * getSelectedShiftData later walks the same list to collect the edited values into a ShiftData.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageRepeatingShiftView;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.KeyboardUtils;
import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeHelpers.TimeStrUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.TimeUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.LabourCostView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ManageRepeatingShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.SwitchIndicatorView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageRepeatingShiftView.ManageRepeatingShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;
import blend.androidapp.com.blend.BlendNewDev.Objects.ShiftData;
import blend.androidapp.com.blend.BlendNewDev.Objects.Time;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.AdapterDay;
import blend.androidapp.com.blend.models.Day;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.utilities.CalUtils;

/**
 * Row type, layout id and holder class must agree for every entry: getItemViewType reports the
 * type id, onCreateViewHolder maps that id to a holder, and onBindViewHolder dispatches on the
 * holder's class, so adding a row type means touching all three plus the builders.
 */
public class ManageRepeatingShiftViewAdapter extends BaseRecyclerViewAdapter {

    /**
     * Backing list of rows; starts empty and is replaced by refresh. Every view holder reads and
     * writes its entry here by binding position, so the list's order must match what the
     * RecyclerView shows.
     */
    private List<ManageRepeatingShiftViewEntry> mItems;
    /**
     * Host callback for taps and labour cost events; may be null, and every call site checks for
     * that before calling.
     */
    private OnManageRepeatingShiftViewAdapterListener mListener;
    /**
     * RecyclerView this adapter is attached to, captured in onAttachedToRecyclerView; it stays
     * null until the adapter is attached.
     */
    private RecyclerView mRecyclerView;

    /**
     * Callbacks the host screen implements. The help methods take no arguments, while the day
     * callbacks carry the row's AdapterDay, its adapter position and the current split flag so the
     * host can later call setNewDayRequirements with that same position.
     */
    public interface OnManageRepeatingShiftViewAdapterListener {
        void onHelpButtonShiftNameClick();
        void onHelpButtonRoleClick();
        void onHelpButtonRepeatingEveryWeekClick();
        void onHelpButtonRequiredCoverageClick();

        /**
         * The three day callbacks fire from the time, split time and required count cells of a day
         * row respectively; isSplitShiftOn is that row's own split flag at tap time.
         */
        void onDayTimeClicked(AdapterDay day, int pos, boolean isSplitShiftOn);
        void onDaySplitTimeClicked(AdapterDay day, int pos, boolean isSplitShiftOn);
        void onDayRequirementsClicked(AdapterDay day, int pos, boolean isSplitShiftOn);
        void onBreakTimeClicked(int breakTime);
        void onDeleteShiftClicked();
        /**
         * dayShiftEntryId comes from the LabourCostView, which the labour cost row fills from the
         * entry's fromDayShiftEntryId during bind.
         */
        void onLabourCostDoneClicked(PublicEnums.LabourCostType labourCostType, double labourCost, long dayShiftEntryId);
        void onLabourCostTypeChanged(PublicEnums.LabourCostType labourCostType, double labourCost, long dayShiftEntryId);
    }

    /**
     * The click listener is handed to the base adapter, which the base view holder reads as
     * mRecyclerViewListener for clicks the row holders do not handle themselves.
     */
    public ManageRepeatingShiftViewAdapter(Context context,
                                           IRecyclerViewClickListener rvIRecyclerViewClickListener,
                                           OnManageRepeatingShiftViewAdapterListener onManageRepeatingShiftViewAdapterListener) {
        super(context, rvIRecyclerViewClickListener);
        mItems = new ArrayList<>();
        mListener = onManageRepeatingShiftViewAdapterListener;
    }

    /**
     * Keeps the caller's list object itself as the backing list, so later changes the caller makes
     * to it are seen by the adapter too. The whole view is redrawn because rows may have been
     * added, removed or reordered.
     */
    public void refresh(List<ManageRepeatingShiftViewEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list rather than a copy, so edits through it change what the
     * adapter renders on the next bind.
     */
    public List<ManageRepeatingShiftViewEntry> getItems() {
        return mItems;
    }

    /**
     * The section argument is used directly as an index into mItems, so it must be a valid row
     * position.
     */
    @Override
    public int getHeaderLayout(int section) {
        return mItems.get(section).getLayoutID();
    }

    /**
     * Only the shift details title layout counts as a header; every other row, including the
     * coverage title and the day header row, is treated as an ordinary item by the base adapter.
     */
    @Override
    public boolean isHeader(int position) {
        return mItems.get(position).getLayoutID() == R.layout.list_item_manage_repeating_shift_details_title;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Turns the view type id from getItemViewType back into the row type enum and inflates that
     * type's layout into its holder, without attaching it to the parent as RecyclerView requires.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType manageRepeatingShiftViewType = ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.fromId(viewType);
        switch (manageRepeatingShiftViewType) {
            case MANAGE_REPEATING_SHIFT_DETAILS_TITLE:
                return new ManageShiftDetailsTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_details_title, parent, false));
            case MANAGE_REPEATING_SHIFT_NAME:
                return new ManageShiftNameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_name, parent, false));
            case MANAGE_REPEATING_SHIFT_ROLE:
                return new ManageShiftRoleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_role, parent, false));
            case MANAGE_REPEATING_SHIFT_REQUIRED_COVERAGE_TITLE:
                return new ManageShiftRequiredCoverageTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_required_coverage_title, parent, false));
            case MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS_HEADER:
                return new ManageShiftDayRequirementsHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_day_header, parent, false));
            case MANAGE_REPEATING_SHIFT_ADD_REMOVE_SPLIT_TIMES:
                return new ManageShiftAddRemoveSplitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_add_remove_split, parent, false));
            case MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS:
                return new ManageShiftDayRequirementsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_day_requirements, parent, false));
            case MANAGE_REPEATING_SHIFT_BREAK_TIME:
                return new ManageShiftBreakTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_break_time, parent, false));
            case MANAGE_REPEATING_SHIFT_SWITCH_IS_REPEATING_SHIFT:
                return new ManageShiftSwitchIsRepeatingShiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_switch_is_repeating_shift, parent, false));
            case MANAGE_REPEATING_SHIFT_DELETE:
                return new ManageShiftDeleteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_delete, parent, false));
            case MANAGE_REPEATING_SHIFT_LABOUR_COST:
                return new ManageShiftLabourCostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_labour_cost, parent, false));
            // Any id the enum does not list here falls back to a shift name row, so an unmapped
            // type renders as a name field instead of failing.
            default:
                return new ManageShiftNameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_repeating_shift_name, parent, false));
        }
    }

    /**
     * Dispatches on the holder's concrete class; none of these holder classes extends another, so
     * the order of the checks does not change which branch runs. A holder of any other class is
     * left unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ManageRepeatingShiftViewEntry item = mItems.get(position);

        if (holder instanceof ManageShiftSwitchIsRepeatingShiftViewHolder) {
            final ManageShiftSwitchIsRepeatingShiftViewHolder manageShiftSwitchIsRepeatingShiftViewHolder = (ManageShiftSwitchIsRepeatingShiftViewHolder) holder;
            manageShiftSwitchIsRepeatingShiftViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftDetailsTitleViewHolder) {
            final ManageShiftDetailsTitleViewHolder manageShiftDetailsTitleViewHolder = (ManageShiftDetailsTitleViewHolder) holder;
            manageShiftDetailsTitleViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftNameViewHolder) {
            final ManageShiftNameViewHolder manageShiftNameViewHolder = (ManageShiftNameViewHolder) holder;
            manageShiftNameViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftRoleViewHolder) {
            final ManageShiftRoleViewHolder manageShiftRoleViewHolder = (ManageShiftRoleViewHolder) holder;
            manageShiftRoleViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftRequiredCoverageTitleViewHolder) {
            final ManageShiftRequiredCoverageTitleViewHolder manageShiftRequiredCoverageTitleViewHolder = (ManageShiftRequiredCoverageTitleViewHolder) holder;
            manageShiftRequiredCoverageTitleViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftDayRequirementsHeaderViewHolder) {
            final ManageShiftDayRequirementsHeaderViewHolder manageShiftDayRequirementsHeaderViewHolder = (ManageShiftDayRequirementsHeaderViewHolder) holder;
            manageShiftDayRequirementsHeaderViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftDayRequirementsViewHolder) {
            final ManageShiftDayRequirementsViewHolder manageShiftDayRequirementsViewHolder = (ManageShiftDayRequirementsViewHolder) holder;
            manageShiftDayRequirementsViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftAddRemoveSplitViewHolder) {
            final ManageShiftAddRemoveSplitViewHolder manageShiftAddRemoveSplitViewHolder = (ManageShiftAddRemoveSplitViewHolder) holder;
            manageShiftAddRemoveSplitViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftBreakTimeViewHolder) {
            final ManageShiftBreakTimeViewHolder manageShiftBreakTimeViewHolder = (ManageShiftBreakTimeViewHolder) holder;
            manageShiftBreakTimeViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftDeleteViewHolder) {
            final ManageShiftDeleteViewHolder manageShiftDeleteViewHolder = (ManageShiftDeleteViewHolder) holder;
            manageShiftDeleteViewHolder.bindData(item, position);
        } else if (holder instanceof ManageShiftLabourCostViewHolder) {
            final ManageShiftLabourCostViewHolder manageShiftLabourCostViewHolder = (ManageShiftLabourCostViewHolder) holder;
            manageShiftLabourCostViewHolder.bindData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The row type id doubles as the RecyclerView view type, which is what lets onCreateViewHolder
     * rebuild the right holder.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getManageRepeatingShiftViewType().getId();
    }

    /**
     * Builds a fresh ShiftData from the current rows in list order. Only the name, role, repeating
     * switch, break and day rows contribute; titles, headers, the split toggle row, delete and
     * labour cost rows fall through to default. Fields whose row is absent keep whatever ShiftData
     * starts with, for example the repeating flag when the list came from getEditShiftData, which
     * never adds that switch row.
     */
    public ShiftData getSelectedShiftData() {
        ShiftData shiftData = new ShiftData();
        for (int i = 0; i < mItems.size(); i++) {
            ManageRepeatingShiftViewEntry item = mItems.get(i);
            switch (item.getManageRepeatingShiftViewType()) {
                case MANAGE_REPEATING_SHIFT_SWITCH_IS_REPEATING_SHIFT:
                    shiftData.setRepeatingShift(item.isRepeatingShift());
                    break;
                case MANAGE_REPEATING_SHIFT_NAME:
                    shiftData.setShiftName(item.getShiftName());
                    break;
                case MANAGE_REPEATING_SHIFT_ROLE:
                    shiftData.setShiftRole(item.getShiftRole());
                    break;
                // Day rows are appended in adapter order, so the resulting list follows the order
                // in which the days were shown.
                case MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS:
                    AdapterDay adapterDay = item.getDayRequirements();
                    shiftData.getDayRequirementsList().add(adapterDay);
                    break;
                case MANAGE_REPEATING_SHIFT_BREAK_TIME:
                    shiftData.setBreakTime(item.getBreakTime());
                    shiftData.setBreakIsPaid(item.isBreakIsPaid());
                    break;
                default:
                    break;
            }
        }
        return shiftData;
    }

    /**
     * Finds the row index of the day row whose Day matches the calendar's day of week, for example
     * a Calendar on a Thursday returns the index of the first THURSDAY row.
     */
    public int getPosForDay(Calendar calendar) {
        // A null calendar and a day with no matching row both yield 0, which is the index of the
        // first row (the details title in lists from the builders), not a day row.
        if (calendar == null) {
            return 0;
        }
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < mItems.size(); i++) {
            ManageRepeatingShiftViewEntry item = mItems.get(i);
            if (item.getManageRepeatingShiftViewType() == ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS) {
                AdapterDay adapterDay = item.getDayRequirements();
                // Only the Day enum of the row is compared, so if the list held two rows for the
                // same weekday the earlier one wins.
                switch (adapterDay.day) {

                    case MONDAY:
                        if (dayOfWeek == Calendar.MONDAY) {
                            return i;
                        }
                        break;
                    case TUESDAY:
                        if (dayOfWeek == Calendar.TUESDAY) {
                            return i;
                        }
                        break;
                    case WEDNESDAY:
                        if (dayOfWeek == Calendar.WEDNESDAY) {
                            return i;
                        }
                        break;
                    case THURSDAY:
                        if (dayOfWeek == Calendar.THURSDAY) {
                            return i;
                        }
                        break;
                    case FRIDAY:
                        if (dayOfWeek == Calendar.FRIDAY) {
                            return i;
                        }
                        break;
                    case SATURDAY:
                        if (dayOfWeek == Calendar.SATURDAY) {
                            return i;
                        }
                        break;
                    case SUNDAY:
                        if (dayOfWeek == Calendar.SUNDAY) {
                            return i;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    /**
     * Stores the role picked by the host and closes the role picker look in one step; does nothing
     * when the list has no role row.
     */
    public void setNewRole(String role) {
        int typePosition = getTypePosition(ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_ROLE);
        if (typePosition == -1) {
            return;
        }
        ManageRepeatingShiftViewEntry item = mItems.get(typePosition);
        item.setShiftRole(role);
        // Clearing focus here switches the role cell back to its down arrow and grey hint on the
        // next bind.
        item.setHasShiftRoleFocus(false);
        notifyItemChanged(typePosition);
    }

    /**
     * Only updates the focus look of the role cell; the stored role text is left untouched.
     */
    public void setRoleFocus(boolean hasFocus) {
        int typePosition = getTypePosition(ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_ROLE);
        if (typePosition == -1) {
            return;
        }
        ManageRepeatingShiftViewEntry item = mItems.get(typePosition);
        item.setHasShiftRoleFocus(hasFocus);
        notifyItemChanged(typePosition);
    }

    /**
     * Writes the chosen break length back into the break row and rebinds it; the paid flag is not
     * changed. Does nothing when no break row exists.
     */
    public void setNewBreakTime(int minutes) {
        int typePosition = getTypePosition(ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_BREAK_TIME);
        if (typePosition == -1) {
            return;
        }
        ManageRepeatingShiftViewEntry item = mItems.get(typePosition);
        item.setBreakTime(minutes);
        notifyItemChanged(typePosition);
    }

    /**
     * Lists the Day of each day row in adapter order, keeping duplicates; for a create list whose
     * first generated day is a Wednesday this gives Wednesday through Tuesday.
     */
    public List<Day> getAllDaysEnumList() {
        List<Day> daysSet = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            ManageRepeatingShiftViewEntry item = mItems.get(i);
            if (item.getManageRepeatingShiftViewType() == ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS) {
                AdapterDay adapterDay = item.getDayRequirements();
                daysSet.add(adapterDay.day);
            }
        }
        return daysSet;
    }

    /**
     * Copies one part of adapterDay into every day row whose Day is in days, chosen by
     * dayRequirementsType. The nested loops run days times rows, so a Day listed twice is simply
     * applied twice with the same result.
     */
    public void setNewDaysRangeRequirements(AdapterDay adapterDay, List<Day> days, PublicEnums.DayRequirementsType dayRequirementsType) {
        // A null or empty days list changes nothing and triggers no redraw.
        if (days == null || days.size() <= 0) {
            return;
        }
        for (Day day : days) {
            for (int i = 0; i < mItems.size(); i++) {
                ManageRepeatingShiftViewEntry item = mItems.get(i);
                if (item.getManageRepeatingShiftViewType() == ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS) {
                    AdapterDay itemDayRequirements = item.getDayRequirements();
                    if (itemDayRequirements.day == day) {
                        switch (dayRequirementsType) {
                            case EDIT_TIMES:
                                itemDayRequirements.startTime = adapterDay.startTime;
                                itemDayRequirements.endTime = adapterDay.endTime;
                                // Keeps the required count consistent with the times: clearing
                                // both times sets the count to 0, while giving a day a time when
                                // its count is 0 raises it to 1. For example a day with count 0
                                // that receives a start and an end time ends up with count 1, but
                                // a day already at count 3 keeps 3.
                                if (TextUtils.isEmpty(itemDayRequirements.startTime) && TextUtils.isEmpty(itemDayRequirements.endTime)) {
                                    itemDayRequirements.count = 0;
                                } else {
                                    if (itemDayRequirements.count == 0) {
                                        itemDayRequirements.count = 1;
                                    }
                                }
                                break;
                            // Split edits copy only the two split times and leave the count alone.
                            case EDIT_SPLIT_TIMES:
                                itemDayRequirements.startTimeSplit = adapterDay.startTimeSplit;
                                itemDayRequirements.endTimeSplit = adapterDay.endTimeSplit;
                                break;
                            case EDIT_REQUIREMENTS:
                                itemDayRequirements.count = adapterDay.count;
                                break;
                            default:
                                break;
                        }
                        // The entry is written back and rebound per matching row, so each changed
                        // day redraws on its own.
                        item.setDayRequirements(itemDayRequirements);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * With isApplyToAllOn, copies only the part selected by dayRequirementsType from day into
     * every day row; otherwise replaces the whole AdapterDay of the row at position, whatever the
     * type says.
     */
    public void setNewDayRequirements(AdapterDay day, int position, boolean isApplyToAllOn, PublicEnums.DayRequirementsType dayRequirementsType) {
        if (isApplyToAllOn) {
            for (int i = 0; i < mItems.size(); i++) {
                ManageRepeatingShiftViewEntry item = mItems.get(i);
                if (item.getManageRepeatingShiftViewType() == ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS) {
                    AdapterDay itemDayRequirements = item.getDayRequirements();
                    switch (dayRequirementsType) {
                        // Unlike setNewDaysRangeRequirements, copying times to all days does not
                        // adjust the required count.
                        case EDIT_TIMES:
                            itemDayRequirements.startTime = day.startTime;
                            itemDayRequirements.endTime = day.endTime;
                            break;
                        case EDIT_SPLIT_TIMES:
                            itemDayRequirements.startTimeSplit = day.startTimeSplit;
                            itemDayRequirements.endTimeSplit = day.endTimeSplit;
                            break;
                        case EDIT_REQUIREMENTS:
                            itemDayRequirements.count = day.count;
                            break;
                        default:
                            break;
                    }
                    item.setDayRequirements(itemDayRequirements);
                    notifyItemChanged(i);
                }
            }
        } else {
            // position is not checked here; it must be a day row index such as the one passed out
            // through onDayTimeClicked, or a non-day row would receive day data.
            ManageRepeatingShiftViewEntry item = mItems.get(position);
            item.setDayRequirements(day);
            notifyItemChanged(position);
        }
    }

    /**
     * Only day rows and the day header carry the split flag used for layout, so both are updated
     * and rebound; the add/remove toggle row keeps its own flag.
     */
    public void setDayRequirementsSplitTimesVisibility(boolean isSplitShiftSwitchOn) {
        for (int i = 0; i < mItems.size(); i++) {
            ManageRepeatingShiftViewEntry item = mItems.get(i);
            if (item.getManageRepeatingShiftViewType() == ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS) {
                item.setSplitShiftSwitchOn(isSplitShiftSwitchOn);
                notifyItemChanged(i);
            } else if (item.getManageRepeatingShiftViewType() == ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS_HEADER) {
                item.setSplitShiftSwitchOn(isSplitShiftSwitchOn);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Linear scan for the first row of the given type; -1 means the list has no such row, which
     * the setters treat as a no-op.
     */
    public int getTypePosition(ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType type) {
        for (int i = 0; i < mItems.size(); i++) {
            ManageRepeatingShiftViewEntry item = mItems.get(i);
            if (item.getManageRepeatingShiftViewType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only for the two update-an-existing-schedule-day render types. Every holder that has a
     * compact mode keys it on this, hiding the name, role, break, delete, required and title
     * sections for those types.
     */
    public static boolean isScheduleDayUpdateDataRenderType(ManageRepeatingShiftView.DataRenderType dataRenderType) {
        return dataRenderType == ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_REPEATING_SCHEDULE_DAY || dataRenderType == ManageRepeatingShiftView.DataRenderType.UPDATE_SHIFT_TEMPORARY_SCHEDULE_DAY;
    }

    /**
     * Builds the rows for a new shift in a fixed order: details title, name, role, coverage title,
     * day header, seven day rows, split toggle, break, and a repeating switch only for the two
     * create repeating render types. Every row gets the same render type so each holder can pick
     * its mode from its own entry.
     */
    public static List<ManageRepeatingShiftViewEntry> getCreateShiftData(Context context, boolean isRepeatingShift, ManageRepeatingShiftView.DataRenderType dataRenderType, HashMap<Integer, Boolean> shiftDaysHiddenMap) {
        List<ManageRepeatingShiftViewEntry> rowItems = new ArrayList<>();

        ManageRepeatingShiftViewEntry manageShiftTitleEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DETAILS_TITLE);
        manageShiftTitleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_details_title, ManageShiftDetailsTitleViewHolder.class);
        manageShiftTitleEntry.setDataRenderType(dataRenderType);
        rowItems.add(manageShiftTitleEntry);

        ManageRepeatingShiftViewEntry manageShiftNameEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_NAME);
        manageShiftNameEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_name, ManageShiftNameViewHolder.class);
        manageShiftNameEntry.setDataRenderType(dataRenderType);
        manageShiftNameEntry.setShiftName("");
        rowItems.add(manageShiftNameEntry);

        ManageRepeatingShiftViewEntry manageShiftRoleEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_ROLE);
        manageShiftRoleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_role, ManageShiftRoleViewHolder.class);
        manageShiftRoleEntry.setDataRenderType(dataRenderType);
        manageShiftRoleEntry.setShiftRole("");
        manageShiftRoleEntry.setHasShiftRoleFocus(false);
        rowItems.add(manageShiftRoleEntry);

        ManageRepeatingShiftViewEntry manageShiftRequiredCoverageTitleEntry
                = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_REQUIRED_COVERAGE_TITLE);
        manageShiftRequiredCoverageTitleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_required_coverage_title, ManageShiftRequiredCoverageTitleViewHolder.class);
        manageShiftRequiredCoverageTitleEntry.setDataRenderType(dataRenderType);
        rowItems.add(manageShiftRequiredCoverageTitleEntry);

        ManageRepeatingShiftViewEntry manageShiftDayRequirementsHeaderEntry
                = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS_HEADER);
        manageShiftDayRequirementsHeaderEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_day_header, ManageShiftDayRequirementsHeaderViewHolder.class);
        manageShiftDayRequirementsHeaderEntry.setDataRenderType(dataRenderType);
        manageShiftDayRequirementsHeaderEntry.setSplitShiftSwitchOn(false);
        rowItems.add(manageShiftDayRequirementsHeaderEntry);

        // The first day row comes from the calendar that
        // CalUtils.getCalendarStartDateForWorkingDate returns for the current time, so the day
        // order depends on when the screen is built.
        long todayMillis = Calendar.getInstance().getTimeInMillis();
        Calendar dayToAddCalendar = CalUtils.getCalendarStartDateForWorkingDate(todayMillis);
        Day day = Day.MONDAY;
        String dayName = "";
        boolean isHiddenDay = false;

        // Each pass turns the calendar's day of week into a Day and its localized full name, then
        // adds one day, so the seven rows are seven consecutive days starting from that first
        // calendar date.
        for (int i = 0; i < 7; i++) {
            blend.androidapp.com.blend.BlendNewDev.Common.CalUtils.getFullDayFormat(dayToAddCalendar);
            int dayOfWeek = dayToAddCalendar.get(Calendar.DAY_OF_WEEK);
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    day = Day.SUNDAY;
                    dayName = context.getString(R.string.sunday_full);
                    isHiddenDay = false;
                    break;
                case Calendar.MONDAY:
                    day = Day.MONDAY;
                    dayName = context.getString(R.string.monday_full);
                    isHiddenDay = false;
                    break;
                case Calendar.TUESDAY:
                    day = Day.TUESDAY;
                    dayName = context.getString(R.string.tuesday_full);
                    isHiddenDay = false;
                    break;
                case Calendar.WEDNESDAY:
                    day = Day.WEDNESDAY;
                    dayName = context.getString(R.string.wednesday_full);
                    isHiddenDay = false;
                    break;
                case Calendar.THURSDAY:
                    day = Day.THURSDAY;
                    dayName = context.getString(R.string.thursday_full);
                    isHiddenDay = false;
                    break;
                case Calendar.FRIDAY:
                    day = Day.FRIDAY;
                    dayName = context.getString(R.string.friday_full);
                    isHiddenDay = false;
                    break;
                case Calendar.SATURDAY:
                    day = Day.SATURDAY;
                    dayName = context.getString(R.string.saturday_full);
                    isHiddenDay = false;
                    break;
                default:
                    break;
            }
            // A day is hidden only when the map holds a non-null true for that Day's ordinal;
            // missing keys and null values leave the day visible, as does a null map.
            if (shiftDaysHiddenMap != null) {
                if (shiftDaysHiddenMap.containsKey(day.getOrdinal())) {
                    Boolean isDayHidden = shiftDaysHiddenMap.get(day.getOrdinal());
                    if (isDayHidden != null) {
                        isHiddenDay = isDayHidden;
                    }
                }
            }
            ManageRepeatingShiftViewEntry manageShiftDayRequirementsEntry
                    = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS);
            manageShiftDayRequirementsEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_day_requirements, ManageShiftDayRequirementsViewHolder.class);
            manageShiftDayRequirementsEntry.setDataRenderType(dataRenderType);
            // The day row is built from the weekday, its localized name and the hidden flag, with
            // every other constructor argument fixed, so new shifts start with no times set.
            AdapterDay adapterDay = new AdapterDay(0, day, dayName, "", "", "", "", isHiddenDay);
            manageShiftDayRequirementsEntry.setDayRequirements(adapterDay);
            manageShiftDayRequirementsEntry.setSplitShiftSwitchOn(false);
            rowItems.add(manageShiftDayRequirementsEntry);
            // Adding to DAY_OF_WEEK advances the calendar by one day, rolling into the next week
            // as needed.
            dayToAddCalendar.add(Calendar.DAY_OF_WEEK, 1);
        }

        ManageRepeatingShiftViewEntry manageShiftAddRemoveSplitTimesEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_ADD_REMOVE_SPLIT_TIMES);
        manageShiftAddRemoveSplitTimesEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_add_remove_split, ManageShiftAddRemoveSplitViewHolder.class);
        manageShiftAddRemoveSplitTimesEntry.setDataRenderType(dataRenderType);
        manageShiftAddRemoveSplitTimesEntry.setSplitShiftSwitchOn(false);
        rowItems.add(manageShiftAddRemoveSplitTimesEntry);

        ManageRepeatingShiftViewEntry manageShiftBreakTimeEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_BREAK_TIME);
        manageShiftBreakTimeEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_break_time, ManageShiftBreakTimeViewHolder.class);
        manageShiftBreakTimeEntry.setDataRenderType(dataRenderType);
        // A new shift starts with a 0 minute break marked paid, matching the break switch being
        // checked when its holder is created.
        manageShiftBreakTimeEntry.setBreakTime(0);
        manageShiftBreakTimeEntry.setBreakIsPaid(true);
        rowItems.add(manageShiftBreakTimeEntry);

        // The repeating switch row is only offered while creating a repeating schedule or schedule
        // day; other render types never get it, so getSelectedShiftData leaves the repeating flag
        // at its ShiftData default for them.
        if (dataRenderType == ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_REPEATING_SCHEDULE || dataRenderType == ManageRepeatingShiftView.DataRenderType.CREATE_SHIFT_REPEATING_SCHEDULE_DAY) {
            ManageRepeatingShiftViewEntry manageShiftIsRepeatingShiftEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_SWITCH_IS_REPEATING_SHIFT);
            manageShiftIsRepeatingShiftEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_switch_is_repeating_shift, ManageShiftSwitchIsRepeatingShiftViewHolder.class);
            manageShiftIsRepeatingShiftEntry.setDataRenderType(dataRenderType);
            manageShiftIsRepeatingShiftEntry.setRepeatingShift(isRepeatingShift);
            rowItems.add(manageShiftIsRepeatingShiftEntry);
        }
        return rowItems;
    }

    /**
     * Builds rows for an existing shift in the same order as getCreateShiftData, but fills them
     * from shiftData, takes day rows from its stored list rather than generating seven, adds a
     * delete row, and drops the repeating switch. A labour cost row is appended only for the
     * schedule-day update render types.
     */
    public static List<ManageRepeatingShiftViewEntry> getEditShiftData(Context context, ShiftData shiftData, ManageRepeatingShiftView.DataRenderType dataRenderType) {
        List<ManageRepeatingShiftViewEntry> rowItems = new ArrayList<>();
        boolean isScheduleDayUpdateDataRenderType = isScheduleDayUpdateDataRenderType(dataRenderType);

        ManageRepeatingShiftViewEntry manageShiftTitleEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DETAILS_TITLE);
        manageShiftTitleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_details_title, ManageShiftDetailsTitleViewHolder.class);
        manageShiftTitleEntry.setDataRenderType(dataRenderType);
        rowItems.add(manageShiftTitleEntry);

        ManageRepeatingShiftViewEntry manageShiftNameEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_NAME);
        manageShiftNameEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_name, ManageShiftNameViewHolder.class);
        manageShiftNameEntry.setDataRenderType(dataRenderType);
        // Null name and role values are passed through Util.getEmptyOrWithValueString before
        // display and later collection.
        manageShiftNameEntry.setShiftName(Util.getEmptyOrWithValueString(shiftData.getShiftName()));
        rowItems.add(manageShiftNameEntry);

        ManageRepeatingShiftViewEntry manageShiftRoleEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_ROLE);
        manageShiftRoleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_role, ManageShiftRoleViewHolder.class);
        manageShiftRoleEntry.setDataRenderType(dataRenderType);
        manageShiftRoleEntry.setShiftRole(Util.getEmptyOrWithValueString(shiftData.getShiftRole()));
        manageShiftRoleEntry.setHasShiftRoleFocus(false);
        rowItems.add(manageShiftRoleEntry);

        ManageRepeatingShiftViewEntry manageShiftRequiredCoverageTitleEntry
                = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_REQUIRED_COVERAGE_TITLE);
        manageShiftRequiredCoverageTitleEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_required_coverage_title, ManageShiftRequiredCoverageTitleViewHolder.class);
        manageShiftRequiredCoverageTitleEntry.setDataRenderType(dataRenderType);
        rowItems.add(manageShiftRequiredCoverageTitleEntry);

        ManageRepeatingShiftViewEntry manageShiftDayRequirementsHeaderEntry
                = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS_HEADER);
        manageShiftDayRequirementsHeaderEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_day_header, ManageShiftDayRequirementsHeaderViewHolder.class);
        manageShiftDayRequirementsHeaderEntry.setDataRenderType(dataRenderType);
        // The split flag of shiftData is copied into the header, every day row and the toggle row,
        // so all three start in the same split state.
        manageShiftDayRequirementsHeaderEntry.setSplitShiftSwitchOn(shiftData.isSplitShiftSwitchOn());
        rowItems.add(manageShiftDayRequirementsHeaderEntry);

        // The AdapterDay objects from shiftData are handed to the rows as they are, in list order;
        // an empty list gives a screen with a header but no day rows.
        List<AdapterDay> shiftDaysData = shiftData.getDayRequirementsList();
        for (AdapterDay dayData : shiftDaysData) {
            ManageRepeatingShiftViewEntry manageShiftDayRequirementsEntry
                    = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS);
            manageShiftDayRequirementsEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_day_requirements, ManageShiftDayRequirementsViewHolder.class);
            manageShiftDayRequirementsEntry.setDataRenderType(dataRenderType);
            manageShiftDayRequirementsEntry.setDayRequirements(dayData);
            manageShiftDayRequirementsEntry.setSplitShiftSwitchOn(shiftData.isSplitShiftSwitchOn());
            rowItems.add(manageShiftDayRequirementsEntry);
        }

        ManageRepeatingShiftViewEntry manageShiftAddRemoveSplitTimesEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_ADD_REMOVE_SPLIT_TIMES);
        manageShiftAddRemoveSplitTimesEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_add_remove_split, ManageShiftAddRemoveSplitViewHolder.class);
        manageShiftAddRemoveSplitTimesEntry.setDataRenderType(dataRenderType);
        manageShiftAddRemoveSplitTimesEntry.setSplitShiftSwitchOn(shiftData.isSplitShiftSwitchOn());
        rowItems.add(manageShiftAddRemoveSplitTimesEntry);

        ManageRepeatingShiftViewEntry manageShiftBreakTimeEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_BREAK_TIME);
        manageShiftBreakTimeEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_break_time, ManageShiftBreakTimeViewHolder.class);
        manageShiftBreakTimeEntry.setDataRenderType(dataRenderType);
        manageShiftBreakTimeEntry.setBreakTime(shiftData.getBreakTime());
        manageShiftBreakTimeEntry.setBreakIsPaid(shiftData.isBreakIsPaid());
        rowItems.add(manageShiftBreakTimeEntry);

        // The delete row is always added for edits, but its holder hides the button for
        // schedule-day update render types.
        ManageRepeatingShiftViewEntry manageShiftDeleteEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DELETE);
        manageShiftDeleteEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_delete, ManageShiftDeleteViewHolder.class);
        manageShiftDeleteEntry.setDataRenderType(dataRenderType);
        rowItems.add(manageShiftDeleteEntry);

        // The labour cost row needs the shift's fromDayShiftEntryId, which the holder passes to
        // LabourCostView and which comes back with labour cost events.
        if (isScheduleDayUpdateDataRenderType) {
            ManageRepeatingShiftViewEntry manageShiftLabourCostEntry = new ManageRepeatingShiftViewEntry("", String.class, ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_LABOUR_COST);
            manageShiftLabourCostEntry.setLayoutIdWithHolder(R.layout.list_item_manage_repeating_shift_labour_cost, ManageShiftLabourCostViewHolder.class);
            manageShiftLabourCostEntry.setDataRenderType(dataRenderType);
            manageShiftLabourCostEntry.setFromDayShiftEntryId(shiftData.getFromDayShiftEntryId());
            rowItems.add(manageShiftLabourCostEntry);
        }

        return rowItems;
    }

    /**
     * Common base for every row holder; passes the adapter's click listener up so clicks a row
     * holder does not claim fall through to super.onClick.
     */
    private class ManageRepeatingShiftViewBaseViewHolder extends BaseRecyclerViewHolder {
        public ManageRepeatingShiftViewBaseViewHolder(View v) {
            super(v, ManageRepeatingShiftViewAdapter.this.mRecyclerViewListener);
        }
    }

    /**
     * Toggle row that turns split shifts on or off for the whole screen and clears split times
     * when turned off.
     */
    public class ManageShiftAddRemoveSplitViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private LinearLayout addRemoveSplitLL;
        private TextView addRemoveSplitTV;
        private ImageView addRemoveSplitIV;
        private View separatorView;

        private ManageShiftAddRemoveSplitViewHolder(View v) {
            super(v);
            addRemoveSplitLL = v.findViewById(R.id.addRemoveSplitLL);
            addRemoveSplitTV = v.findViewById(R.id.addRemoveSplitTV);
            addRemoveSplitIV = v.findViewById(R.id.addRemoveSplitIV);
            separatorView = v.findViewById(R.id.separatorView);
            addRemoveSplitLL.setOnClickListener(this);
        }

        /**
         * Text, colour and icon follow the flag on this row's own entry, which the header and day
         * rows mirror through setDayRequirementsSplitTimesVisibility.
         */
        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            setAddRemoveSplitState(item.isSplitShiftSwitchOn());
            setUIForScheduleDayDataRenderType(isScheduleDayUpdateDataRenderType(item.getDataRenderType()));
        }

        /**
         * The separator line is hidden in the compact schedule-day update mode and shown
         * otherwise.
         */
        private void setUIForScheduleDayDataRenderType(boolean isScheduleDayDataRenderType) {
            separatorView.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
        }

        /**
         * On shows a red remove label with a minus icon, off shows a green add label with a plus
         * icon.
         */
        private void setAddRemoveSplitState(boolean isSplitShiftSwitchOn) {
            addRemoveSplitTV.setText(ManageRepeatingShiftViewAdapter.this.getContext().getString(isSplitShiftSwitchOn ? R.string.remove_split_shift : R.string.add_split_shift));
            addRemoveSplitTV.setTextColor(ContextCompat.getColor(itemView.getContext(), isSplitShiftSwitchOn ? R.color.red : R.color.green_light));
            addRemoveSplitIV.setImageResource(isSplitShiftSwitchOn ? R.drawable.ic_minus_box_red : R.drawable.ic_add_box);
        }

        /**
         * Ignores taps once the row has no binding position, because mItems could not be indexed
         * safely then.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == addRemoveSplitLL.getId() && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                ManageRepeatingShiftViewEntry item = mItems.get(getBindingAdapterPosition());
                item.setSplitShiftSwitchOn(!item.isSplitShiftSwitchOn());
                notifyItemChanged(getBindingAdapterPosition());
                // Turning split off wipes split times everywhere: the first day row has its split
                // start and end set to empty strings, and that row is then applied with
                // apply-to-all so every day row receives the same empty split times.
                if (!item.isSplitShiftSwitchOn()) {
                    int typePosition = getTypePosition(ManageRepeatingShiftViewEntry.ManageRepeatingShiftViewType.MANAGE_REPEATING_SHIFT_DAY_REQUIREMENTS);
                    if (typePosition != -1) {
                        ManageRepeatingShiftViewEntry dayRequirementsItem = mItems.get(typePosition);
                        AdapterDay dayRequirementsItemDayRequirements = dayRequirementsItem.getDayRequirements();
                        if (dayRequirementsItemDayRequirements != null) {
                            dayRequirementsItemDayRequirements.startTimeSplit = "";
                            dayRequirementsItemDayRequirements.endTimeSplit = "";
                            // Passing true for isApplyToAllOn makes setNewDayRequirements copy
                            // only the split fields, so other days keep their main times and
                            // counts.
                            setNewDayRequirements(dayRequirementsItemDayRequirements, typePosition, true, PublicEnums.DayRequirementsType.EDIT_SPLIT_TIMES);
                        }
                    }
                }
                // Runs after any clearing so the header and day rows rebind with both the new flag
                // and the emptied split times.
                setDayRequirementsSplitTimesVisibility(item.isSplitShiftSwitchOn());
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Column header above the day rows; its widths and labels mirror the day row layout so both
     * line up.
     */
    public class ManageShiftDayRequirementsHeaderViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private RelativeLayout splitTimesRL;
        private RelativeLayout timesRL;
        private TextView andSplitTV;
        private TextView timesHeaderTV;
        private TextView splitTimesHeaderTV;
        private RelativeLayout requiredRL;

        private ManageShiftDayRequirementsHeaderViewHolder(View v) {
            super(v);
            splitTimesRL = v.findViewById(R.id.splitTimesRL);
            timesRL = v.findViewById(R.id.timesRL);
            requiredRL = v.findViewById(R.id.requiredRL);
            andSplitTV = v.findViewById(R.id.andSplitTV);
            timesHeaderTV = v.findViewById(R.id.timesHeaderTV);
            splitTimesHeaderTV = v.findViewById(R.id.splitTimesHeaderTV);
        }

        /**
         * Reads the 24-hour setting from MyProfile on every bind, so a change takes effect the
         * next time the row is rebound.
         */
        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            boolean has24HFormat = MyProfile.has24HFormat();
            // INVISIBLE keeps the space the day rows give their visible 'and' label when split is
            // on, while GONE removes it entirely when split is off.
            andSplitTV.setVisibility(item.isSplitShiftSwitchOn() ? View.INVISIBLE : View.GONE);
            splitTimesRL.setVisibility(item.isSplitShiftSwitchOn() ? View.VISIBLE : View.GONE);
            ViewGroup.LayoutParams timesRLLayoutParams = timesRL.getLayoutParams();
            // Time columns are 130dp wide in 24-hour mode and 160dp otherwise, the same values
            // setDayData uses for the day rows.
            timesRLLayoutParams.width = has24HFormat ? Util.dpsToPixels(itemView.getContext(), 130) : Util.dpsToPixels(itemView.getContext(), 160);
            splitTimesRL.getLayoutParams().width = has24HFormat ? Util.dpsToPixels(itemView.getContext(), 130) : Util.dpsToPixels(itemView.getContext(), 160);
            // With split on the two columns are labelled with the shift time text followed by 1
            // and 2; with split off both take the plain text, though the second column is hidden
            // then.
            if (item.isSplitShiftSwitchOn()) {
                timesHeaderTV.setText(String.valueOf(itemView.getContext().getString(R.string.shift_time) + " 1"));
                splitTimesHeaderTV.setText(String.valueOf(itemView.getContext().getString(R.string.shift_time) + " 2"));
            } else {
                timesHeaderTV.setText(itemView.getContext().getString(R.string.shift_time));
                splitTimesHeaderTV.setText(itemView.getContext().getString(R.string.shift_time));
            }
            setUIForScheduleDayDataRenderType(isScheduleDayUpdateDataRenderType(item.getDataRenderType()));
        }

        /**
         * The required column header disappears in schedule-day update mode, as does the matching
         * cell in every day row.
         */
        private void setUIForScheduleDayDataRenderType(boolean isScheduleDayDataRenderType) {
            requiredRL.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * One weekday row showing the day name, required count, main and split time ranges and their
     * combined duration; its three cells forward taps to the host.
     */
    public class ManageShiftDayRequirementsViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private RelativeLayout dayRequirementsContainerRL;
        private TextView dayTV;
        private RelativeLayout splitTimesRL;
        private RelativeLayout timesRL;
        private TextView timeToTV;
        private TextView splitTimeToTV;
        private TextView startTimeTV;
        private TextView endTimeTV;
        private TextView splitStartTimeTV;
        private TextView splitEndTimeTV;
        private TextView durationTimeTV;
        private TextView andSplitTV;
        private RelativeLayout requiredRL;
        private TextView requiredTV;

        private ManageShiftDayRequirementsViewHolder(View v) {
            super(v);
            dayRequirementsContainerRL = v.findViewById(R.id.dayRequirementsContainerRL);
            dayTV = v.findViewById(R.id.dayTV);
            requiredTV = v.findViewById(R.id.requiredTV);
            requiredRL = v.findViewById(R.id.requiredRL);
            splitTimesRL = v.findViewById(R.id.splitTimesRL);
            timesRL = v.findViewById(R.id.timesRL);
            startTimeTV = v.findViewById(R.id.startTimeTV);
            endTimeTV = v.findViewById(R.id.endTimeTV);
            splitStartTimeTV = v.findViewById(R.id.splitStartTimeTV);
            splitEndTimeTV = v.findViewById(R.id.splitEndTimeTV);
            andSplitTV = v.findViewById(R.id.andSplitTV);
            splitTimeToTV = v.findViewById(R.id.splitTimeToTV);
            timeToTV = v.findViewById(R.id.timeToTV);
            durationTimeTV = v.findViewById(R.id.durationTimeTV);
            timesRL.setOnClickListener(this);
            splitTimesRL.setOnClickListener(this);
            requiredRL.setOnClickListener(this);
        }

        /**
         * Split cells follow this row's own split flag, which
         * setDayRequirementsSplitTimesVisibility keeps in step with the header.
         */
        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            andSplitTV.setVisibility(item.isSplitShiftSwitchOn() ? View.VISIBLE : View.GONE);
            splitTimesRL.setVisibility(item.isSplitShiftSwitchOn() ? View.VISIBLE : View.GONE);
            boolean isScheduleDayUpdateDataRenderType = isScheduleDayUpdateDataRenderType(item.getDataRenderType());
            setDayData(item.getDayRequirements(), isScheduleDayUpdateDataRenderType);
            setUIForScheduleDayDataRenderType(isScheduleDayUpdateDataRenderType);
        }

        /**
         * Empty time strings show the empty time placeholder; non-empty ones are parsed to
         * milliseconds and formatted with the pattern chosen by MyProfile.has24HFormat.
         */
        private void setDayData(AdapterDay adapterDay, boolean isScheduleDayUpdateDataRenderType) {
            boolean has24HFormat = MyProfile.has24HFormat();
            // A row without an AdapterDay shows a blank name, count 0, placeholders and no
            // duration instead of failing.
            if (adapterDay != null) {
                TimeStrUtils.TimeFormat timeFormat = has24HFormat ? TimeStrUtils.TimeFormat.HH_mm : TimeStrUtils.TimeFormat.hh_mma_lower;
                dayTV.setText(Util.getEmptyOrWithValueString(adapterDay.dayName));
                requiredTV.setText(String.valueOf(adapterDay.count));
                startTimeTV.setText(TextUtils.isEmpty(adapterDay.startTime) ? itemView.getContext().getString(R.string.empty_time) : TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(adapterDay.startTime)), timeFormat));
                endTimeTV.setText(TextUtils.isEmpty(adapterDay.endTime) ? itemView.getContext().getString(R.string.empty_time) : TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(adapterDay.endTime)), timeFormat));
                splitStartTimeTV.setText(TextUtils.isEmpty(adapterDay.startTimeSplit) ? itemView.getContext().getString(R.string.empty_time) : TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(adapterDay.startTimeSplit)), timeFormat));
                splitEndTimeTV.setText(TextUtils.isEmpty(adapterDay.endTimeSplit) ? itemView.getContext().getString(R.string.empty_time) : TimeStrUtils.getTimeFormatStr(itemView.getContext(), TimeUtils.getTimeMillisFromString(Util.getEmptyOrWithValueString(adapterDay.endTimeSplit)), timeFormat));
                durationTimeTV.setText(getDurationTime(adapterDay.startTime, adapterDay.endTime, adapterDay.startTimeSplit, adapterDay.endTimeSplit));
            } else {
                dayTV.setText("");
                requiredTV.setText("0");
                startTimeTV.setText(itemView.getContext().getString(R.string.empty_time));
                endTimeTV.setText(itemView.getContext().getString(R.string.empty_time));
                splitStartTimeTV.setText(itemView.getContext().getString(R.string.empty_time));
                splitEndTimeTV.setText(itemView.getContext().getString(R.string.empty_time));
                durationTimeTV.setText("");
            }

            // Sizes are reapplied on every bind because holders are recycled and the 24-hour
            // setting decides the width, 130dp or 160dp, with the height fixed at 40dp.
            timesRL.getLayoutParams().width = has24HFormat ? Util.dpsToPixels(itemView.getContext(), 130) : Util.dpsToPixels(itemView.getContext(), 160);
            timesRL.getLayoutParams().height = Util.dpsToPixels(itemView.getContext(), 40);
            splitTimesRL.getLayoutParams().width = has24HFormat ? Util.dpsToPixels(itemView.getContext(), 130) : Util.dpsToPixels(itemView.getContext(), 160);
            splitTimesRL.getLayoutParams().height = Util.dpsToPixels(itemView.getContext(), 40);
            // The gap around each 'to' label is 10dp in 24-hour mode and 5dp otherwise; the cast
            // needs both labels to sit directly inside a LinearLayout.
            int toMarginPx = has24HFormat ? Util.dpsToPixels(itemView.getContext(), 10) : Util.dpsToPixels(itemView.getContext(), 5);
            LinearLayout.LayoutParams splitTimeToTVLayoutParams = (LinearLayout.LayoutParams) splitTimeToTV.getLayoutParams();
            splitTimeToTVLayoutParams.setMarginStart(toMarginPx);
            splitTimeToTVLayoutParams.setMarginEnd(toMarginPx);
            splitTimeToTV.setLayoutParams(splitTimeToTVLayoutParams);

            LinearLayout.LayoutParams timeToTVLayoutParams = (LinearLayout.LayoutParams) timeToTV.getLayoutParams();
            timeToTVLayoutParams.setMarginStart(toMarginPx);
            timeToTVLayoutParams.setMarginEnd(toMarginPx);
            timeToTV.setLayoutParams(timeToTVLayoutParams);

            // Hidden days are removed only in schedule-day update mode; on create and repeating
            // edit screens every day row stays visible whatever its hidden flag says.
            if (isScheduleDayUpdateDataRenderType) {
                dayRequirementsContainerRL.setVisibility(adapterDay == null || !adapterDay.isHiddenDay ? View.VISIBLE : View.GONE);
            } else {
                dayRequirementsContainerRL.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The required count cell is hidden in schedule-day update mode, which also makes it
         * untappable there.
         */
        private void setUIForScheduleDayDataRenderType(boolean isScheduleDayDataRenderType) {
            requiredRL.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
        }

        /**
         * Sums the main and split spans as hours and minutes, then normalises the total and rounds
         * the minutes to the nearest 5. A range counts only when both its start and end are
         * non-empty.
         */
        private String getDurationTime(String startTime, String endTime, String startTimeSplit, String endTimeSplit) {
            int timeHour = 0;
            int timeMinute = 0;
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                // The end time is passed first and the start second, and the same arguments are
                // used for the split range, so both spans are measured the same way.
                Time timeDifferenceHourLess = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(DateUtils.getTime(endTime), DateUtils.getTime(startTime), 5);
                timeHour = timeHour + timeDifferenceHourLess.getHours();
                timeMinute = timeMinute + timeDifferenceHourLess.getMinutes();
            }
            if (!TextUtils.isEmpty(startTimeSplit) && !TextUtils.isEmpty(endTimeSplit)) {
                Time timeDifferenceHourLess2 = TimeUtils.getHourMinutesBetweenTwoMillisecondsIn24HFormat(DateUtils.getTime(endTimeSplit), DateUtils.getTime(startTimeSplit), 5);
                timeHour = timeHour + timeDifferenceHourLess2.getHours();
                timeMinute = timeMinute + timeDifferenceHourLess2.getMinutes();
            }
            // With no complete range, or ranges adding up to zero, the duration text stays empty.
            if (timeHour == 0 && timeMinute == 0) {
                return "";
            }
            // Folds overflowing minutes into hours. For spans of 8h 30m and 3h 45m the sums are 11
            // hours and 75 minutes, 735 minutes in all, giving 12 hours and 15 minutes left over.
            double timeH = (double) ((timeHour * 60) + timeMinute) / 60;
            int hours = (int) timeH;
            int minutes = ((timeHour * 60) + timeMinute) - (hours * 60);
            // Rounds to the nearest multiple of 5: 57 minutes becomes 55 because 57 / 5 = 11.4
            // rounds to 11, while 58 becomes 60 because 11.6 rounds to 12.
            minutes = (int) (5 * Math.round(minutes / 5.0D));
            // A round up to 60 carries into the hours, so 11 hours 58 minutes is shown as (12h);
            // nonzero minutes give the longer form such as (12h 15m).
            if (minutes == 60) {
                hours++;
                minutes = 0;
            }

            String duration;
            if (minutes > 0) {
                duration = "(" + hours + "h " + minutes + "m" + ")";
            } else {
                duration = "(" + hours + "h" + ")";
            }
            return duration;
        }

        /**
         * Checks the binding position before anything else, so even the fallback click is skipped
         * while the row is being removed or rebound.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ManageRepeatingShiftViewEntry item = mItems.get(getBindingAdapterPosition());
            AdapterDay adapterDay = item.getDayRequirements();
            // Each cell hands the host this row's AdapterDay, its current position and split flag;
            // the host is expected to send the result back through setNewDayRequirements or
            // setNewDaysRangeRequirements.
            if (id == timesRL.getId()) {
                if (mListener != null) {
                    mListener.onDayTimeClicked(adapterDay, getBindingAdapterPosition(), item.isSplitShiftSwitchOn());
                }
            } else if (id == splitTimesRL.getId()) {
                if (mListener != null) {
                    mListener.onDaySplitTimeClicked(adapterDay, getBindingAdapterPosition(), item.isSplitShiftSwitchOn());
                }
            } else if (id == requiredRL.getId()) {
                if (mListener != null) {
                    mListener.onDayRequirementsClicked(adapterDay, getBindingAdapterPosition(), item.isSplitShiftSwitchOn());
                }
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Break row showing the break length and a paid switch; tapping the length asks the host for a
     * new value, while the switch writes its state straight into the entry.
     */
    public class ManageShiftBreakTimeViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private TextView breakTimeTV;
        private SwitchIndicatorView breakTimeSwitchView;
        private LinearLayout breakTimeLL;
        private RelativeLayout breakTimeRL;
        private RelativeLayout breakTimeSwitchRL;

        /**
         * Stores the new paid state on the entry without rebinding, so it is visible to
         * getSelectedShiftData right away without redrawing the row.
         */
        private final SwitchIndicatorView.OnSwitchIndicatorViewListener breakSwitchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
            @Override
            public void onSwitchStateChanged(boolean isSwitchOn) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                ManageRepeatingShiftViewEntry item = mItems.get(getBindingAdapterPosition());
                item.setBreakIsPaid(isSwitchOn);
            }
        };

        private ManageShiftBreakTimeViewHolder(View v) {
            super(v);
            breakTimeLL = v.findViewById(R.id.breakTimeLL);
            breakTimeTV = v.findViewById(R.id.breakTimeTV);
            breakTimeSwitchRL = v.findViewById(R.id.breakTimeSwitchRL);
            breakTimeSwitchView = v.findViewById(R.id.breakTimeSwitchView);
            breakTimeRL = v.findViewById(R.id.breakTimeRL);
            breakTimeLL.setOnClickListener(this);
            breakTimeSwitchView.setSwitchBackgroundHeight(20);
            // The switch starts checked, matching the paid default in getCreateShiftData; bindData
            // then sets it from the entry.
            breakTimeSwitchView.setChecked(true, false);
            breakTimeSwitchView.setListener(breakSwitchIndicatorViewListener);
        }

        /**
         * The stored minutes are shown as a plain number converted to text.
         */
        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            setBreakTimeTextAndVisibility(String.valueOf(item.getBreakTime()), item.isBreakIsPaid());
            setUIForScheduleDayDataRenderType(isScheduleDayUpdateDataRenderType(item.getDataRenderType()));
        }

        /**
         * The whole break section is hidden in schedule-day update mode.
         */
        private void setUIForScheduleDayDataRenderType(boolean isScheduleDayDataRenderType) {
            breakTimeRL.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
        }

        private void setBreakTimeTextAndVisibility(String text, boolean isBreakPaid) {
            breakTimeTV.setText(Util.getEmptyOrWithValueString(text));
            breakTimeSwitchRL.setVisibility(View.VISIBLE);
            breakTimeSwitchView.setChecked(isBreakPaid, false);
        }

        /**
         * Passes the current minutes to the host so its picker can start from them; the new value
         * returns through setNewBreakTime.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == breakTimeLL.getId() && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                ManageRepeatingShiftViewEntry item = mItems.get(getBindingAdapterPosition());
                if (mListener != null) {
                    mListener.onBreakTimeClicked(item.getBreakTime());
                }
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Holds a LabourCostView for one scheduled day's shift and relays its done and type-change
     * events to the host together with that shift's entry id.
     */
    public class ManageShiftLabourCostViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private LabourCostView labourCostView;

        /**
         * Ongoing cost edits are not forwarded; only the done action and type changes reach the
         * host, each with the entry id read back from the view.
         */
        private final LabourCostView.OnLabourCostViewListener labourCostViewListener = new LabourCostView.OnLabourCostViewListener() {
            @Override
            public void onLabourCostChanged(PublicEnums.LabourCostType labourCostType, double labourCost) {

            }

            @Override
            public void onLabourCostDoneClicked(PublicEnums.LabourCostType labourCostType, double labourCost) {
                long dayShiftEntryId = labourCostView.getDayShiftEntryId();
                if (mListener != null) {
                    mListener.onLabourCostDoneClicked(labourCostType, labourCost, dayShiftEntryId);
                }
            }

            @Override
            public void onLabourCostTypeChanged(PublicEnums.LabourCostType labourCostType, double labourCost) {
                long dayShiftEntryId = labourCostView.getDayShiftEntryId();
                if (mListener != null) {
                    mListener.onLabourCostTypeChanged(labourCostType, labourCost, dayShiftEntryId);
                }
            }
        };

        private ManageShiftLabourCostViewHolder(View v) {
            super(v);
            labourCostView = v.findViewById(R.id.labourCostView);
            labourCostView.setListener(labourCostViewListener);
        }

        /**
         * setWageView receives the entry id that getEditShiftData copied from shiftData; that same
         * id is returned through getDayShiftEntryId in the listener.
         */
        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            labourCostView.setWageView(item.getFromDayShiftEntryId());
            labourCostView.setWageTitle(itemView.getContext().getString(R.string.labour_cost_for_this_shift));
        }
    }

    /**
     * Row with a delete button that asks the host to delete the shift; the entry carries no data
     * of its own.
     */
    public class ManageShiftDeleteViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private Button deleteButton;
        private RelativeLayout deleteRL;

        private ManageShiftDeleteViewHolder(View v) {
            super(v);
            deleteButton = v.findViewById(R.id.delete_bt);
            deleteRL = v.findViewById(R.id.deleteRL);
            deleteButton.setOnClickListener(this);
        }

        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            setUIForScheduleDayDataRenderType(isScheduleDayUpdateDataRenderType(item.getDataRenderType()));
        }

        /**
         * In schedule-day update mode the delete section is hidden, so the button cannot be
         * tapped.
         */
        private void setUIForScheduleDayDataRenderType(boolean isScheduleDayDataRenderType) {
            deleteRL.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
        }

        /**
         * Calls onDeleteShiftClicked with no arguments; the host decides which shift is being
         * deleted.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == deleteButton.getId() && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                ManageRepeatingShiftViewEntry item = mItems.get(getBindingAdapterPosition());
                if (mListener != null) {
                    mListener.onDeleteShiftClicked();
                }
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Row with the repeat-every-week switch and its help text; only create repeating render types
     * include this row.
     */
    public class ManageShiftSwitchIsRepeatingShiftViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private TextView helpTV;
        private SwitchIndicatorView switchIndicatorView;

        /**
         * Writes the switch state into the entry without rebinding, so getSelectedShiftData picks
         * it up as the repeating flag.
         */
        private final SwitchIndicatorView.OnSwitchIndicatorViewListener switchIndicatorViewListener = new SwitchIndicatorView.OnSwitchIndicatorViewListener() {
            @Override
            public void onSwitchStateChanged(boolean isSwitchOn) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                ManageRepeatingShiftViewEntry item = mItems.get(getBindingAdapterPosition());
                item.setRepeatingShift(isSwitchOn);
            }
        };

        private ManageShiftSwitchIsRepeatingShiftViewHolder(View v) {
            super(v);
            helpTV = v.findViewById(R.id.helpTV);
            switchIndicatorView = v.findViewById(R.id.switchIndicatorView);
            switchIndicatorView.setSwitchBackgroundHeight(20);
            // Starts checked before bindData sets the stored value, so a freshly created holder
            // never shows a stale state once bound.
            switchIndicatorView.setChecked(true, false);
            switchIndicatorView.setListener(switchIndicatorViewListener);
            helpTV.setOnClickListener(this);
        }

        /**
         * Only the switch state is bound; the row has no compact mode for schedule-day update.
         */
        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            switchIndicatorView.setChecked(item.isRepeatingShift(), false);
        }

        /**
         * Only the help text is handled here; the switch reports through its own listener rather
         * than onClick.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == helpTV.getId()) {
                if (mListener != null) {
                    mListener.onHelpButtonRepeatingEveryWeekClick();
                }
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Title above the day section; in schedule-day update mode it shows a shorter title and drops
     * its help link and separator.
     */
    public class ManageShiftRequiredCoverageTitleViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private TextView titleTV;
        private TextView helpTV;
        private LinearLayout daysTitleLL;
        private View separatorView;

        private ManageShiftRequiredCoverageTitleViewHolder(View v) {
            super(v);
            titleTV = v.findViewById(R.id.titleTV);
            helpTV = v.findViewById(R.id.helpTV);
            separatorView = v.findViewById(R.id.separatorView);
            daysTitleLL = v.findViewById(R.id.daysTitleLL);
            daysTitleLL.setOnClickListener(this);
        }

        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            setUIForScheduleDayDataRenderType(isScheduleDayUpdateDataRenderType(item.getDataRenderType()));
        }

        /**
         * Holders are recycled between render types, so each branch sets every view explicitly,
         * including the click listener.
         */
        private void setUIForScheduleDayDataRenderType(boolean isScheduleDayDataRenderType) {
            titleTV.setText(itemView.getContext().getString(isScheduleDayDataRenderType ? R.string.time_lower : R.string.time_and_required_coverage));
            helpTV.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
            separatorView.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
            // Removing the listener in schedule-day update mode makes the title inert; the other
            // mode attaches it again so a recycled holder regains its help tap.
            daysTitleLL.setOnClickListener(isScheduleDayDataRenderType ? null : this);
        }

        /**
         * The whole days title area acts as the help button for required coverage.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == daysTitleLL.getId()) {
                if (mListener != null) {
                    mListener.onHelpButtonRequiredCoverageClick();
                }
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Editable shift name field whose every keystroke is stored straight into the entry; in
     * schedule-day update mode the field is hidden and disabled.
     */
    public class ManageShiftNameViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private TextInputLayout shiftNameTIL;
        private TextInputEditText shiftNameEt;
        private View dummyView;
        private LinearLayout shiftNameLL;
        private RelativeLayout shiftNameTitleRL;
        /**
         * 10dp converted to pixels once per holder, used as the field padding in the normal mode.
         */
        private final int dp10ToPix;

        private ManageShiftNameViewHolder(View v) {
            super(v);
            dummyView = v.findViewById(R.id.dummyView);
            shiftNameTIL = v.findViewById(R.id.shiftNameTIL);
            shiftNameEt = v.findViewById(R.id.shiftNameEt);
            shiftNameLL = v.findViewById(R.id.shiftNameLL);
            shiftNameTitleRL = v.findViewById(R.id.shiftNameTitleRL);
            dp10ToPix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, v.getContext().getResources().getDisplayMetrics());
            shiftNameTIL.setHint(v.getContext().getString(R.string.e_g_morning_waiter));
            shiftNameEt.setHint(v.getContext().getString(R.string.e_g_morning_waiter));
            shiftNameEt.addTextChangedListener(shiftNameTextWatcher);
            shiftNameEt.setOnEditorActionListener(shiftEditorActionListener);
            shiftNameTitleRL.setOnClickListener(this);
        }

        /**
         * Setting the text fires the text watcher, which writes the same value back into the entry
         * at this holder's position.
         */
        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            shiftNameEt.setText(Util.getEmptyOrWithValueString(item.getShiftName()));
            setUIForScheduleDayDataRenderType(isScheduleDayUpdateDataRenderType(item.getDataRenderType()));
        }

        /**
         * The compact mode removes the padding, right-aligns the text, makes the box background
         * transparent and disables input; the normal mode restores 10dp padding and the dark box.
         */
        private void setUIForScheduleDayDataRenderType(boolean isScheduleDayDataRenderType) {
            shiftNameLL.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
            shiftNameEt.setEnabled(!isScheduleDayDataRenderType);
            shiftNameEt.setGravity(isScheduleDayDataRenderType ? Gravity.END : Gravity.START);
            shiftNameTIL.setBoxBackgroundColor(ContextCompat.getColor(itemView.getContext(), isScheduleDayDataRenderType ? R.color.Trans : R.color.dark_blue5));
            if (isScheduleDayDataRenderType) {
                shiftNameEt.setPadding(0, 0, 0, 0);
            } else {
                shiftNameEt.setPadding(dp10ToPix, dp10ToPix, dp10ToPix, dp10ToPix);
            }
        }

        /**
         * Clears any error shown on the field and stores the current text on the entry at the
         * binding position, so the adapter always holds the latest name without a rebind.
         */
        private final TextWatcher shiftNameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shiftNameTIL.setErrorEnabled(false);
                final String shiftNameStr = s.toString();
                ManageRepeatingShiftViewEntry item = mItems.get(getBindingAdapterPosition());
                item.setShiftName(shiftNameStr);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        /**
         * On the Done action the field loses focus and the keyboard is hidden; returning true
         * consumes the action, while other actions are left to the default handling.
         */
        private final TextView.OnEditorActionListener shiftEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    WidgetUtils.getTextOfInputEditText(shiftNameEt);
                    v.clearFocus();
                    KeyboardUtils.hideKeyboardIfOpened(v);
                    return true;
                }
                return false;
            }
        };

        /**
         * The title area acts as the help button for the shift name.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == shiftNameTitleRL.getId()) {
                if (mListener != null) {
                    mListener.onHelpButtonShiftNameClick();
                }
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Read-only role cell whose value and open or closed look are set by the host through
     * setNewRole and setRoleFocus; taps on the title ask for help.
     */
    public class ManageShiftRoleViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private TextView contentTV;
        private RelativeLayout roleTitleRL;
        private LinearLayout roleLL;
        /**
         * These pixel sizes are computed once per holder from 5dp and 10dp.
         */
        private int dps5ToPx;
        private int dps10ToPx;

        private ManageShiftRoleViewHolder(View v) {
            super(v);
            roleTitleRL = v.findViewById(R.id.roleTitleRL);
            contentTV = v.findViewById(R.id.contentTV);
            roleLL = v.findViewById(R.id.roleLL);
            dps5ToPx = Util.dpsToPixels(v.getContext(), 5);
            dps10ToPx = Util.dpsToPixels(v.getContext(), 10);
            roleTitleRL.setOnClickListener(this);
        }

        /**
         * A null role is turned into an empty string before display.
         */
        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            setRole(Util.getEmptyOrWithValueString(item.getShiftRole()), item.isHasShiftRoleFocus());
            setUIForScheduleDayDataRenderType(isScheduleDayUpdateDataRenderType(item.getDataRenderType()));
        }

        private void setUIForScheduleDayDataRenderType(boolean isScheduleDayDataRenderType) {
            roleLL.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
        }

        /**
         * A set role is drawn in white and an empty one in grey with no text; both use the same
         * background.
         */
        private void setRole(String role, boolean hasFocus) {
            if (!TextUtils.isEmpty(role)) {
                contentTV.setBackgroundResource(R.drawable.text_input_edit_text1_selector_5dp);
                contentTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                contentTV.setText(Util.getEmptyOrWithValueString(role));
            } else {
                contentTV.setBackgroundResource(R.drawable.text_input_edit_text1_selector_5dp);
                contentTV.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grey_dark1));
                contentTV.setText("");
            }
            // Focus selects the cell, shows an upward green triangle and a green hint; without
            // focus the triangle points down in white and the hint is grey.
            contentTV.setSelected(hasFocus);
            contentTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasFocus ? R.drawable.ic_triangle_up_fill_green_8dp : R.drawable.ic_triangle_down_fill_white_8dp, 0);
            contentTV.setHintTextColor(hasFocus ? ContextCompat.getColor(itemView.getContext(), R.color.green_light) : ContextCompat.getColor(itemView.getContext(), R.color.grey_dark1));
        }

        /**
         * The title area acts as the help button for the role.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == roleTitleRL.getId()) {
                if (mListener != null) {
                    mListener.onHelpButtonRoleClick();
                }
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * Section title at the top of the list; its only behaviour is to hide itself in schedule-day
     * update mode.
     */
    public class ManageShiftDetailsTitleViewHolder extends ManageRepeatingShiftViewBaseViewHolder {
        private RelativeLayout shiftDetailsRL;

        private ManageShiftDetailsTitleViewHolder(View v) {
            super(v);
            shiftDetailsRL = v.findViewById(R.id.shiftDetailsRL);
        }

        public void bindData(ManageRepeatingShiftViewEntry item, int pos) {
            setUIForScheduleDayDataRenderType(isScheduleDayUpdateDataRenderType(item.getDataRenderType()));
        }

        /**
         * Hidden in schedule-day update mode; isHeader still treats this row as the header,
         * whether or not it is visible.
         */
        private void setUIForScheduleDayDataRenderType(boolean isScheduleDayDataRenderType) {
            shiftDetailsRL.setVisibility(isScheduleDayDataRenderType ? View.GONE : View.VISIBLE);
        }
    }
}
