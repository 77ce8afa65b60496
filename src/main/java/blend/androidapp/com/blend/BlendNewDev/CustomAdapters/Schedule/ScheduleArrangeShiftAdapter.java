/*
 * Shows schedule shift categories (dividers) and their shifts as one flat list and lets the user
 * reorder rows by dragging a handle. Callers build rows with getScheduleArrangeShiftData, hand
 * them to refresh, then add, rename or delete dividers by category id. Dragging swaps entries in
 * place inside mItems, and clearView reports each drop to the listener so it can read the new
 * order through getItems. The field initializer for ithCallback runs before the constructor body,
 * so the ItemTouchHelper gets a non-null callback, but it only responds to gestures once
 * onAttachedToRecyclerView attaches it.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ArrangeShift.ArrangeWeekShiftEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ShiftViewEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.obdanor.template.database.DayShift;
import net.obdanor.template.database.EntityScheduleShiftCategory;
import net.obdanor.template.database.WeekShift;

import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ArrangeShift.ArrangeWeekShiftEntry.ArrangeWeekShiftType.ARRANGE_DIVIDER;
import static blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.ArrangeShift.ArrangeWeekShiftEntry.ArrangeWeekShiftType.ARRANGE_SHIFT;

public class ScheduleArrangeShiftAdapter extends BaseRecyclerViewAdapter {

    //region Private Members
    private List<ArrangeWeekShiftEntry> mItems = new ArrayList<>();

    /**
     * Set on attach and used only to scroll to a newly inserted divider; null until the adapter is
     * attached.
     */
    private RecyclerView mRecyclerView;
    /**
     * Created in the constructor from ithCallback and attached in onAttachedToRecyclerView; drags
     * start only through onDraggingByTouchView.
     */
    private ItemTouchHelper mItemTouchHelper;
    private OnScheduleArrangeShiftAdapterListener mListener;
    /**
     * Receives two events: a tap on a divider's edit area, with the category behind it, and the
     * end of every drag so the new order can be saved.
     */
    public interface OnScheduleArrangeShiftAdapterListener {
        void onEditScheduleDividerClick(EntityScheduleShiftCategory entityScheduleShiftCategory);
        void onRecyclerViewItemDropped();
    }
    //endregion

    //region Public Members
    public ScheduleArrangeShiftAdapter(Context context,
                                       IRecyclerViewClickListener recyclerViewListener,
                                       OnScheduleArrangeShiftAdapterListener listener) {
        // The base adapter keeps the click listener, which the view holders later pass to
        // BaseRecyclerViewHolder.
        super(context, recyclerViewListener);
        mListener = listener;

        mItemTouchHelper = new ItemTouchHelper(ithCallback);
    }

    /**
     * Keeps the given list itself, not a copy, so later inserts, removals and drag swaps also
     * change the caller's list.
     */
    public void refresh(List<ArrangeWeekShiftEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, which the drag callback reorders in place.
     */
    public List<ArrangeWeekShiftEntry> getItems() {
        return mItems;
    }
    //endregion

    //region BaseRecyclerViewAdapter
    @Override
    public int getHeaderLayout(int viewType) {
        return mItems.get(viewType).getLayoutID();
    }

    @Override
    public boolean isHeader(int position) {
        // A row counts as a header when its layout is list_item_shift_arrange; every entry this
        // class builds is given that layout.
        return mItems.get(position).getLayoutID() == R.layout.list_item_shift_arrange;
    }
    //endregion

    //region RecyclerView.Adapter
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
        // Without this attach, the helper ignores the touch-started drags from
        // onDraggingByTouchView.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the type id produced by getItemViewType; fromId turns it back into the enum.
        ArrangeWeekShiftEntry.ArrangeWeekShiftType itemViewType = ArrangeWeekShiftEntry.ArrangeWeekShiftType.fromId(viewType);

        switch (itemViewType) {
            case ARRANGE_DIVIDER:
                return new ArrangeWeekShiftDividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shift_arrange, parent, false));
            case ARRANGE_SHIFT:
            // Any unrecognized type falls through to the shift holder, and both holders inflate
            // the same layout and differ only in binding and listeners.
            default:
                return new ArrangeWeekShiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shift_arrange, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArrangeWeekShiftEntry arrangeWeekShiftEntry = mItems.get(position);

        // Each holder class has its own bindData, so the call is chosen by the holder's runtime
        // type.
        if (holder instanceof ArrangeWeekShiftViewHolder) {
            ((ArrangeWeekShiftViewHolder)holder).bindData(arrangeWeekShiftEntry, position);
        }
        else if (holder instanceof ArrangeWeekShiftDividerViewHolder) {
            ((ArrangeWeekShiftDividerViewHolder)holder).bindData(arrangeWeekShiftEntry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the entry type's id as the view type keeps dividers and shifts in separate
        // recycling pools.
        ArrangeWeekShiftEntry.ArrangeWeekShiftType shiftType = mItems.get(position).getArrangeWeekShiftType();
        return shiftType.getId();
    }
    //endregion

    //region Diffs
    public List<Long> getAllScheduleShiftCategoriesIds() {
        // Collects divider ids in list order, skipping shift rows; returns an empty list when
        // there are no items.
        List<Long> categoriesIds = new ArrayList<>();

        if (mItems != null && mItems.size() > 0) {
            for (int i = 0; i < mItems.size(); i++) {
                ArrangeWeekShiftEntry arrangeWeekShiftEntry = mItems.get(i);
                if (arrangeWeekShiftEntry.getArrangeWeekShiftType() == ArrangeWeekShiftEntry.ArrangeWeekShiftType.ARRANGE_DIVIDER) {
                    categoriesIds.add(arrangeWeekShiftEntry.getId());
                }
            }
        }

        return categoriesIds;
    }

    /**
     * Linear scan that returns the index of the first divider whose id equals categoryId, or -1
     * when categoryId is null or nothing matches.
     */
    public int findScheduleShiftCategoryPosition(Long categoryId) {
        int position = -1;

        if (categoryId != null) {

            if (mItems != null && mItems.size() > 0) {

                for (int i = 0; i < mItems.size(); i++) {
                    ArrangeWeekShiftEntry arrangeWeekShiftEntry = mItems.get(i);
                    // The type check comes first, so a shift row with the same numeric id as a
                    // category is never matched.
                    if (arrangeWeekShiftEntry.getArrangeWeekShiftType() == ArrangeWeekShiftEntry.ArrangeWeekShiftType.ARRANGE_DIVIDER
                            && arrangeWeekShiftEntry.getId().equals(categoryId)) {
                        position = i;
                        break;
                    }
                }

            }

        }

        return position;
    }

    public void addNewScheduleShiftCategory(EntityScheduleShiftCategory entityScheduleShiftCategory) {
        // A category whose id is already present is ignored, so repeated calls do not add
        // duplicate dividers.
        if (entityScheduleShiftCategory != null && findScheduleShiftCategoryPosition(entityScheduleShiftCategory.getId()) == -1) {
            ArrangeWeekShiftEntry weekShiftEntry = new ArrangeWeekShiftEntry<>(entityScheduleShiftCategory, EntityScheduleShiftCategory.class, ArrangeWeekShiftEntry.ArrangeWeekShiftType.ARRANGE_DIVIDER);
            weekShiftEntry.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, ArrangeWeekShiftDividerViewHolder.class);

            weekShiftEntry.setId(entityScheduleShiftCategory.getId());
            weekShiftEntry.setName(Util.getEmptyOrWithValueString(entityScheduleShiftCategory.getName()));
            weekShiftEntry.setOrderID(entityScheduleShiftCategory.getOrderId());
            weekShiftEntry.setCreationDate(entityScheduleShiftCategory.getCreated_date());
            weekShiftEntry.setLastUpdateDate(entityScheduleShiftCategory.getLast_update());
            weekShiftEntry.setDesc("");

            // New categories go to the top; notifyItemInserted(0) animates just that row instead
            // of rebinding the whole list.
            mItems.add(0, weekShiftEntry);
            notifyItemInserted(0);

            // Scrolls so the new divider is visible; skipped if the adapter has not been attached
            // yet.
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    public void renameScheduleShiftCategory(EntityScheduleShiftCategory entityScheduleShiftCategory) {
        if (entityScheduleShiftCategory != null) {
            int position = findScheduleShiftCategoryPosition(entityScheduleShiftCategory.getId());

            if (position != -1) {

                ArrangeWeekShiftEntry weekShiftEntry = mItems.get(position);
                // Swaps the backing category so a later edit click passes on the updated object,
                // then copies its fields onto the same entry so the row keeps its position.
                weekShiftEntry.setData(entityScheduleShiftCategory);

                weekShiftEntry.setId(entityScheduleShiftCategory.getId());
                weekShiftEntry.setName(Util.getEmptyOrWithValueString(entityScheduleShiftCategory.getName()));
                weekShiftEntry.setOrderID(entityScheduleShiftCategory.getOrderId());
                weekShiftEntry.setCreationDate(entityScheduleShiftCategory.getCreated_date());
                weekShiftEntry.setLastUpdateDate(entityScheduleShiftCategory.getLast_update());
                weekShiftEntry.setDesc("");

                notifyItemChanged(position);
            }
        }
    }

    /**
     * Removes only the divider row; shift rows that followed it stay where they are.
     */
    public void deleteScheduleShiftCategory(Long categoryId) {
        if (categoryId != null) {
            int position = findScheduleShiftCategoryPosition(categoryId);

            if (position != -1) {
                mItems.remove(position);
                notifyItemRemoved(position);
            }
        }
    }
    //endregion

    //region Helpers
    public static List<ArrangeWeekShiftEntry> getDummyData() {
        List<ArrangeWeekShiftEntry> dummyData = new ArrayList<>();

        // Builds 5 dividers, each followed by 7 shifts, for 40 entries in all. Every entry has id
        // 1, so id lookups find only the first divider.
        for (int i = 0; i < 5; i++) {
            //Create divider's Entity
            ArrangeWeekShiftEntry arrangeWeekShiftDivider = new ArrangeWeekShiftEntry<>("", String.class, ARRANGE_DIVIDER);
            arrangeWeekShiftDivider.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, ArrangeWeekShiftDividerViewHolder.class);

            arrangeWeekShiftDivider.setId(1L);
            arrangeWeekShiftDivider.setName("Psistes " + i);
            arrangeWeekShiftDivider.setOrderID(1);
            arrangeWeekShiftDivider.setCreationDate(0L);
            arrangeWeekShiftDivider.setLastUpdateDate(0L);
            arrangeWeekShiftDivider.setDesc("");

            dummyData.add(arrangeWeekShiftDivider);

            for (int y = 0; y < 7; y++) {

                //Create shift's Entity
                ArrangeWeekShiftEntry arrangeWeekShiftEntity = new ArrangeWeekShiftEntry<>("", String.class, ARRANGE_SHIFT);
                arrangeWeekShiftEntity.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, ArrangeWeekShiftViewHolder.class);

                arrangeWeekShiftEntity.setId(1L);
                arrangeWeekShiftEntity.setName("Barback " + y);
                // For y from 0 to 6 this gives "09:00 - 10:00" through "09:00 - 10:06".
                arrangeWeekShiftEntity.setDesc("09:00 - 10:0" + y);
                arrangeWeekShiftEntity.setOrderID(1);
                arrangeWeekShiftEntity.setCreationDate(0L);
                arrangeWeekShiftEntity.setLastUpdateDate(0L);

                dummyData.add(arrangeWeekShiftEntity);

            }

        }

        return dummyData;
    }

    /**
     * Maps each ShiftViewEntry to one arrange entry, keeping input order. Dividers with no
     * category and shift rows with no WeekShift are dropped, and any other view type adds nothing.
     * Null or empty input gives an empty list.
     */
    public static List<ArrangeWeekShiftEntry> getScheduleArrangeShiftData(List<ShiftViewEntry> shiftViewEntries) {
        List<ArrangeWeekShiftEntry> arrangeWeekShiftEntries = new ArrayList<>();

        if (shiftViewEntries != null && shiftViewEntries.size() > 0) {
            for (ShiftViewEntry shiftViewEntry : shiftViewEntries) {
                switch (shiftViewEntry.getShiftViewType()) {
                    case SHIFT_DIVIDER:
                        EntityScheduleShiftCategory entityScheduleShiftCategory = shiftViewEntry.getScheduleShiftCategory();
                        if (entityScheduleShiftCategory != null) {
                            //Create divider's Entity
                            ArrangeWeekShiftEntry arrangeWeekShiftDivider = new ArrangeWeekShiftEntry<>(entityScheduleShiftCategory, EntityScheduleShiftCategory.class, ARRANGE_DIVIDER);
                            arrangeWeekShiftDivider.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, ArrangeWeekShiftDividerViewHolder.class);

                            arrangeWeekShiftDivider.setId(entityScheduleShiftCategory.getId());
                            arrangeWeekShiftDivider.setName(Util.getEmptyOrWithValueString(entityScheduleShiftCategory.getName()));
                            arrangeWeekShiftDivider.setOrderID(entityScheduleShiftCategory.getOrderId());
                            arrangeWeekShiftDivider.setCreationDate(entityScheduleShiftCategory.getCreated_date());
                            arrangeWeekShiftDivider.setLastUpdateDate(entityScheduleShiftCategory.getLast_update());
                            arrangeWeekShiftDivider.setDesc("");

                            arrangeWeekShiftEntries.add(arrangeWeekShiftDivider);
                        }
                        break;
                    case SHIFT_DETAILS:
                        WeekShift weekShift = shiftViewEntry.getWeekShift();
                        if (weekShift != null) {

                            List<DayShift> dayShifts = weekShift.getDayShifts();

                            // A shift row's id is the id of its first DayShift, or -1 when it has
                            // none.
                            Long dayShiftId = -1L;

                            if (dayShifts != null && dayShifts.size() > 0) {
                                DayShift dayShiftTemp = dayShifts.get(0);
                                dayShiftId = dayShiftTemp.getId();
                            }

                            // The description is the hour range plus the split range when present,
                            // e.g. "09:00-13:00" and "17:00-21:00" give "09:00-13:00 |
                            // 17:00-21:00".
                            String desc = Util.getEmptyOrWithValueString(weekShift.getHourRange());

                            if (!TextUtils.isEmpty(weekShift.getHourRangeSplit())) {
                                desc += " | " + Util.getEmptyOrWithValueString(weekShift.getHourRangeSplit());
                            }

                            //Create shift's Entity
                            ArrangeWeekShiftEntry arrangeWeekShiftEntity = new ArrangeWeekShiftEntry<>("", String.class, ARRANGE_SHIFT);
                            arrangeWeekShiftEntity.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, ArrangeWeekShiftViewHolder.class);

                            arrangeWeekShiftEntity.setId(dayShiftId);
                            arrangeWeekShiftEntity.setName(Util.getEmptyOrWithValueString(weekShift.getShiftName()));
                            arrangeWeekShiftEntity.setDesc(desc);
                            arrangeWeekShiftEntity.setOrderID(weekShift.getOrderId());
                            arrangeWeekShiftEntity.setCreationDate(0L);
                            arrangeWeekShiftEntity.setLastUpdateDate(0L);
                            arrangeWeekShiftEntity.setDayShifts(dayShifts);

                            arrangeWeekShiftEntries.add(arrangeWeekShiftEntity);
                        }
                        break;
                }
            }
        }

        return arrangeWeekShiftEntries;
    }

    /**
     * Long-press dragging is turned off, so this call from a holder's drag handle is how a drag
     * begins.
     */
    public void onDraggingByTouchView(RecyclerView.ViewHolder viewHolder) {
        if (mItemTouchHelper != null) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    }
    //endregion

    //region ItemTouchHelper.Callback
    public ItemTouchHelper.Callback ithCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            // Drags begin only when the handle is touched, through startDrag, so a long press
            // anywhere on the row does nothing.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // With this false, the swipe flags below never start a swipe from a gesture.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags, swipeFlags ;

            //Set movement flags
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            // The adapter is read from the RecyclerView instead of using the outer instance, and
            // the move is refused if it is another adapter.
            if(recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ScheduleArrangeShiftAdapter) {
                ScheduleArrangeShiftAdapter sasAdapter   = (ScheduleArrangeShiftAdapter) recyclerView.getAdapter();

                int from =  viewHolder.getBindingAdapterPosition();
                int to   =  target.getBindingAdapterPosition();

                // Adjacent swaps carry the dragged item to its target while the rows between shift
                // by one. For example, moving from 1 to 3 in [A,B,C,D] gives [A,C,B,D], then
                // [A,C,D,B].
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(sasAdapter.getItems(), i, i + 1);
                    }
                }
                else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(sasAdapter.getItems(), i, i - 1);
                    }
                }

                // Notifies the single move that matches the swaps; returning true lets the helper
                // keep dragging from the new spot.
                sasAdapter.notifyItemMoved(from, to);
                return true;
            }

            return false;
        }


        //Removes the swiped item
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Removes the swiped row from mItems and notifies the removal at the same position.
            int swipedPosition   = viewHolder.getBindingAdapterPosition();
            mItems.remove(swipedPosition);
            notifyItemRemoved(swipedPosition);
        }

        // Runs when the dragged row is released, after all onMove steps, so the listener sees the
        // final order.
        @Override
        public void clearView(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            if (mListener != null) {
                mListener.onRecyclerViewItemDropped();
            }
        }
    };
    //endregion

    //region ArrangeWeekShiftBaseViewHolder
    private class ArrangeWeekShiftBaseViewHolder extends BaseRecyclerViewHolder {

        //region Constructor
        public ArrangeWeekShiftBaseViewHolder(View itemView) {
            // Passes the adapter's click listener so holders can forward ordinary clicks through
            // BaseRecyclerViewHolder.
            super(itemView, mRecyclerViewListener);
        }
        //endregion
    }
    //endregion

    //region ArrangeWeekShiftViewHolder
    public class ArrangeWeekShiftViewHolder extends ArrangeWeekShiftBaseViewHolder implements View.OnTouchListener {

        //region Private Members
        private RelativeLayout arrangeRelative, dragRelative;
        private TextView shiftNameTv;
        private TextView hoursTv;
        //endregion

        //region Constructor
        private ArrangeWeekShiftViewHolder(View itemView) {
            super(itemView);

            arrangeRelative = itemView.findViewById(R.id.arrangeRelative);
            dragRelative = itemView.findViewById(R.id.dragRelative);
            shiftNameTv = itemView.findViewById(R.id.shiftNameTv);
            hoursTv = itemView.findViewById(R.id.hoursTv);

            // Only the drag handle starts drags; the rest of the row keeps normal click handling.
            dragRelative.setOnTouchListener(this);
        }
        //endregion

        //region Data Bind
        public void bindData(ArrangeWeekShiftEntry arrangeWeekShiftEntry, int position) {

            shiftNameTv.setText(Util.getEmptyOrWithValueString(arrangeWeekShiftEntry.getName()));
            hoursTv.setText(Util.getEmptyOrWithValueString(arrangeWeekShiftEntry.getDesc()));

            // These casts assume the name and hours views sit directly inside a LinearLayout in
            // list_item_shift_arrange.
            LinearLayout.LayoutParams shiftNameLp = (LinearLayout.LayoutParams) shiftNameTv.getLayoutParams();
            LinearLayout.LayoutParams hoursLp = (LinearLayout.LayoutParams) hoursTv.getLayoutParams();

            // Shift rows hide the hours text and indent the name 15dp in white, which sets them
            // apart from green, unindented dividers.
            hoursTv.setVisibility(View.GONE);
            shiftNameTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            shiftNameLp.setMarginStart(Util.dpsToPixels(itemView.getContext(), 15));
            hoursLp.setMarginStart(Util.dpsToPixels(itemView.getContext(), 15));

            shiftNameTv.setLayoutParams(shiftNameLp);
            hoursTv.setLayoutParams(hoursLp);
        }
        //endregion

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Only the first touch-down starts the drag; later events are left to the
            // ItemTouchHelper.
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onDraggingByTouchView(this);
                    break;
                default:
                    break;
            }

            // Returning false leaves the touch unconsumed, so other handlers on the view still
            // receive it.
            return false;
        }
    }
    //endregion

    //region ArrangeWeekShiftDividerViewHolder
    public class ArrangeWeekShiftDividerViewHolder extends ArrangeWeekShiftBaseViewHolder implements View.OnTouchListener {

        //region Private Members
        private RelativeLayout arrangeRelative;
        private RelativeLayout editRelative;
        private RelativeLayout dragRelative;
        private TextView shiftNameTv;
        private TextView hoursTv;
        //endregion

        //region Constructor
        private ArrangeWeekShiftDividerViewHolder(View itemView) {
            super(itemView);

            arrangeRelative = itemView.findViewById(R.id.arrangeRelative);
            editRelative = itemView.findViewById(R.id.editRelative);
            dragRelative = itemView.findViewById(R.id.dragRelative);
            shiftNameTv = itemView.findViewById(R.id.shiftNameTv);
            hoursTv = itemView.findViewById(R.id.hoursTv);

            dragRelative.setOnTouchListener(this);
            // The holder itself handles the edit tap; clicks on other views go to the base class
            // in onClick.
            editRelative.setOnClickListener(this);
        }
        //endregion

        //region Data Bind
        public void bindData(ArrangeWeekShiftEntry arrangeWeekShiftEntry, int position) {

            shiftNameTv.setText(Util.getEmptyOrWithValueString(arrangeWeekShiftEntry.getName()));
            hoursTv.setText(Util.getEmptyOrWithValueString(arrangeWeekShiftEntry.getDesc()));

            LinearLayout.LayoutParams shiftNameLp = (LinearLayout.LayoutParams) shiftNameTv.getLayoutParams();
            LinearLayout.LayoutParams hoursLp = (LinearLayout.LayoutParams) hoursTv.getLayoutParams();

            // Dividers show the edit area, hide the hours text and use a green name with no
            // indent.
            editRelative.setVisibility(View.VISIBLE);
            hoursTv.setVisibility(View.GONE);
            shiftNameTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.green_light));
            shiftNameLp.setMarginStart(0);
            hoursLp.setMarginStart(0);

            shiftNameTv.setLayoutParams(shiftNameLp);
            hoursTv.setLayoutParams(hoursLp);
        }
        //endregion

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onDraggingByTouchView(this);
                    break;
                default:
                    break;
            }

            return false;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == editRelative.getId()) {
                // Skips the tap while the holder has no adapter position, e.g. during removal, so
                // mItems is never indexed with NO_POSITION.
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    ArrangeWeekShiftEntry arrangeWeekShiftEntry = mItems.get(getBindingAdapterPosition());
                    // Relies on divider entries built by addNewScheduleShiftCategory or
                    // getScheduleArrangeShiftData, which store an EntityScheduleShiftCategory as
                    // their data.
                    EntityScheduleShiftCategory entityScheduleShiftCategory = (EntityScheduleShiftCategory) arrangeWeekShiftEntry.getData();

                    if (mListener != null) {
                        mListener.onEditScheduleDividerClick(entityScheduleShiftCategory);
                    }
                }
            }
            else {
                super.onClick(v);
            }
        }
    }
    //endregion

}
