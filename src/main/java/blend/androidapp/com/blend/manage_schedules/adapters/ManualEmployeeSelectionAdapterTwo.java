/*
 * Shows a list of employees for manual assignment to a shift, drawing each row's photo border,
 * status badge, tick and hours from the row's EntryAdapterModel. The caller fills the list with
 * refresh, and an employee row holder binds each row from its selection_status. Tapping a
 * clickable row records its position and passes the item to listener.onEmployeeSelected, and a
 * later selectLastClickedEmployee call marks that recorded row as SELECTED. removeUser and
 * removePendingRequestForUserAndChangeTypeState change matching items in place and redraw only
 * those rows.
 */
package blend.androidapp.com.blend.manage_schedules.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.HtmlUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.models.EntryAdapterModel;
import blend.androidapp.com.blend.utilities.Helper;
import blend.androidapp.com.blend.utilities.tetxview.CustomSpannableTextView;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;

public class ManualEmployeeSelectionAdapterTwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list: refresh clears it and copies the given items in. Every adapter
     * position indexes into it.
     */
    List<EntryAdapterModel> items;
    /**
     * May be null; every callback below checks it first, so a null listener only turns taps and
     * notifications into no-ops.
     */
    ManualEmployeeSelectionAdapter.OnManualEmployeeSelected listener;
    private static final int VIEW_TYPE_EMPLOYEE = 0;
    /**
     * Evaluates to 1, the type that onCreateViewHolder maps to the any-available layout.
     */
    private static final int VIEW_TYPE_ANYAVAILABLE_EMPLOYEE = VIEW_TYPE_EMPLOYEE + 1;
    /**
     * Stays -1 until a row is tapped. onClick sets it and selectLastClickedEmployee reads it.
     */
    private int lastClickedEmployeePosition = -1;
    /**
     * Used during binding to resolve colours, drawables and strings.
     */
    Context context;

    /**
     * Set to true when the any-available row is tapped with a listener present, and read through
     * isShowAll while binding.
     */
    private boolean showAll = false;
    /**
     * The list starts empty, so getItemCount is 0 until refresh is called.
     */
    public ManualEmployeeSelectionAdapterTwo(Context context,
                                             ManualEmployeeSelectionAdapter.OnManualEmployeeSelected listener) {
        this.listener = listener;
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null argument leaves the list empty rather than failing. notifyDataSetChanged runs before
     * the error callback, so the listener sees the list already redrawn. For example,
     * refresh(emptyList, true) gives onShowError(false), and refresh(list of 3, false) sends no
     * callback at all.
     */
    public void refresh(List<EntryAdapterModel> item, boolean showEmptyError) {
        this.items.clear();
        if (item != null) {
            this.items.addAll(item);
        }
        notifyDataSetChanged();

        // Becomes false for a null or empty input; this is what onShowError receives.
        boolean usersExist = true;
        if (item == null || item.size() <= 0) {
            usersExist = false;
        }
        if (listener != null && showEmptyError) {
            listener.onShowError(usersExist);
        }
    }


    /**
     * Resets every row whose user id equals the given user's id; the loop does not stop at the
     * first match. userToRemove.user must be non-null because getId is called on it, while rows
     * with a null user are skipped.
     */
    public void removeUser(EntryAdapterModel userToRemove) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user != null && items.get(i).user.getId().equals(userToRemove.user.getId())) {

                // The status is restored from the row's own flags, checked in this order: off
                // duty, then annual leave, then time off, and only if none is set, available.
                if(items.get(i).isOffDuty){
                    items.get(i).selection_status = EntryAdapterModel.SELECTION_STATUS.OFF_DUTY;
                }else if(items.get(i).isAnnualLeave){
                    items.get(i).selection_status = EntryAdapterModel.SELECTION_STATUS.ANNUAL_LEAVE;
                }else if(items.get(i).isTimeOff){
                    items.get(i).selection_status = EntryAdapterModel.SELECTION_STATUS.TIME_OFF;
                }else{
                    items.get(i).selection_status = EntryAdapterModel.SELECTION_STATUS.AVAILABLE;
                }

                // The flag is taken from the argument rather than kept from the list row.
                items.get(i).isInitialSelected = userToRemove.isInitialSelected;
                // Takes this day's shift hours back off the running total, e.g. 30 total minus an
                // 8-hour day shift leaves 22.
                items.get(i).userScheduleCurrentShiftTotalWorkingHours =  items.get(i).userScheduleCurrentShiftTotalWorkingHours  - items.get(i).dayShiftTotalWorkingHours;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Resolves a pending request for the first row with the same user id, then stops. Only an
     * APPROVED status changes the row's state and flag. Any other status only clears
     * hasPendingRequest.
     */
    public void removePendingRequestForUserAndChangeTypeState(EntryAdapterModel userToRemove,
                                                              PublicEnums.WORK_REQUESTS_TYPES rqType,
                                                              PublicEnums.WORK_REQUEST_STATUS status) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user != null && items.get(i).user.getId().equals(userToRemove.user.getId())) {
                // Captured before the switch overwrites selection_status; afterwards the row could
                // no longer be seen as SELECTED.
                boolean isSelected = false;
                if (items.get(i).selection_status == EntryAdapterModel.SELECTION_STATUS.SELECTED) {
                    isSelected = true;
                }
                //pending is now resolved
                items.get(i).hasPendingRequest = false;
                // Request types without a case here leave the status untouched, so only the
                // pending flag is cleared for them.
                switch (rqType) {
                    case PART_TIME:
                    case AUTOMATIC_PART_TIME:
                        if (status == PublicEnums.WORK_REQUEST_STATUS.APPROVED) {
                            items.get(i).selection_status = EntryAdapterModel.SELECTION_STATUS.TIME_OFF;
                            items.get(i).isTimeOff = true;
                            // The listener is only told about a removal when the employee was
                            // already selected, so it can drop them from the assignment.
                            if (isSelected && listener != null) {
                                listener.onEmployeeRemovedByRequestApproval(items.get(i));
                            }
                        }
                    break;
                case OFFDUTY:
                case AUTOMATIC_OFFDUTY:
                    if (status == PublicEnums.WORK_REQUEST_STATUS.APPROVED) {
                       items.get(i).selection_status = EntryAdapterModel.SELECTION_STATUS.OFF_DUTY;
                       items.get(i).isOffDuty = true;
                       if(isSelected && listener!=null){
                           listener.onEmployeeRemovedByRequestApproval(items.get(i));
                        }
                    }
                    break;
                case ANNUAL_LEAVE:
                    if (status == PublicEnums.WORK_REQUEST_STATUS.APPROVED) {
                       items.get(i).selection_status = EntryAdapterModel.SELECTION_STATUS.ANNUAL_LEAVE;
                       items.get(i).isAnnualLeave = true;
                       if(isSelected && listener!=null){
                           listener.onEmployeeRemovedByRequestApproval(items.get(i));
                        }
                    }
                    break;
                }
                // The row is redrawn even when the request was not approved, because the pending
                // icon must disappear.
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isShowAll() {
        return showAll;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the any-available layout, and every other value inflates the employee
        // layout.
        if (viewType == VIEW_TYPE_ANYAVAILABLE_EMPLOYEE) {
            return new AnyEmployeeManualHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_anyavail_employee, parent, false));
        } else {
            return new EmployeeManualHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_employee_manual, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, not the position, so each holder binds with its own
        // method.
        if (holder instanceof EmployeeManualHolder) {
            ((EmployeeManualHolder) holder).bindData(items.get(position));
        } else if (holder instanceof AnyEmployeeManualHolder) {
            ((AnyEmployeeManualHolder) holder).bindData();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the employee type, so every row inflates the employee layout.
        return VIEW_TYPE_EMPLOYEE;
    }

    private class EmployeeManualHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView userIv;
        TextView userInitials;
        ImageView userBorder;
        ImageView userBorderBlur;
        ImageView tickIv;
        ImageView pendingIv;
        CustomSpannableTextView userStatusTv;
        TextView userNameTv;
        ImageView userInfo;
        TextView userHoursTv;

        private EmployeeManualHolder(@NonNull View itemView) {
            super(itemView);
            userIv = itemView.findViewById(R.id.userIv);
            userInitials = itemView.findViewById(R.id.userInitials);
            userBorder = itemView.findViewById(R.id.userBorder);
            userBorderBlur = itemView.findViewById(R.id.userBorderBlur);
            tickIv = itemView.findViewById(R.id.tickIv);
            pendingIv = itemView.findViewById(R.id.pendingIv);
            userStatusTv = itemView.findViewById(R.id.userStatusTv);
            userNameTv = itemView.findViewById(R.id.userNameTv);
            userInfo = itemView.findViewById(R.id.infoIcon);
            userHoursTv = itemView.findViewById(R.id.userHoursTv);
        }

        /**
         * Views are recycled, so each status branch sets the border colour, badge visibility, tick
         * and click listener again instead of relying on earlier values. Rows are clickable in
         * every status except SELECTED without a pending request.
         */
        public void bindData(EntryAdapterModel date) {

            userNameTv.setText(AppUtils.getUserDisplayName(date.user));

            if (isShowAll()) {
                userNameTv.setTextColor(ContextCompat.getColor(context,R.color.white));
            } else {
                userNameTv.setTextColor(ContextCompat.getColor(context,R.color.white));
            }

            if (date.showInfo) {
                userInfo.setVisibility(View.VISIBLE);
            } else {
                userInfo.setVisibility(View.GONE);
            }

            // The position is read when the tap happens, not when the row was bound, so a row that
            // has moved still reports its current item; NO_POSITION (e.g. mid-removal) is ignored.
            userInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.showInfo(items.get(position));
                    }
                }
            });
            switch (date.selection_status) {
                case AVAILABLE:
                    userBorder.setColorFilter(getUserColor(date.user));
                    userBorderBlur.setVisibility(View.GONE);
                    userStatusTv.setVisibility(View.GONE);
                    tickIv.setVisibility(View.GONE);
                    itemView.setOnClickListener(this);
                    break;
                case SELECTED:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.grey_scale));
                    userBorderBlur.setVisibility(View.GONE);
                    ColorMatrix matrix = new ColorMatrix();
                    // A saturation of 0 turns the photo greyscale to mark the employee as already
                    // chosen.
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
                    userIv.setColorFilter(cf);
                    userStatusTv.setVisibility(View.GONE);
                    tickIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tick_black_11dp));
                    tickIv.setVisibility(View.VISIBLE);
                    // A selected employee can only be tapped again while a request for them is
                    // still pending.
                    if (date.hasPendingRequest) {
                        itemView.setOnClickListener(this);
                    } else {
                        itemView.setOnClickListener(null);
                    }
                    break;
                case OFF_DUTY:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.red));
                    userBorderBlur.setVisibility(View.VISIBLE);
                    userBorderBlur.setImageResource(R.drawable.bg_oval_dark_grey_1);
                    userStatusTv.setVisibility(View.VISIBLE);
                    userStatusTv.setSpannableText(context.getString(R.string.day_uppercase) + "\n",
                            "montserrat-black-white", context.getString(R.string.off_uppercase), "montserrat-black-green");
                    // The cross drawable is loaded but hidden on the next line, so the tick view
                    // stays ready if a later status shows it.
                    tickIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_red_cross));
                    tickIv.setVisibility(View.GONE);
                    itemView.setOnClickListener(this);
                    userInfo.setVisibility(View.GONE);
                    break;
                case TIME_OFF:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.red));
                    userBorderBlur.setVisibility(View.VISIBLE);
                    userBorderBlur.setImageResource(R.drawable.bg_oval_dark_grey_1);
                    userStatusTv.setVisibility(View.VISIBLE);
                    userStatusTv.setSpannableText(context.getString(R.string.time) + "\n",
                            "montserrat-black-white", context.getString(R.string.off_uppercase), "montserrat-black-green");
                    tickIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_red_cross));
                    tickIv.setVisibility(View.GONE);
                    itemView.setOnClickListener(this);
                    userInfo.setVisibility(View.GONE);
                    break;
                case CONSIDER:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.grey_darkest));
                    userBorderBlur.setVisibility(View.VISIBLE);
                    userBorderBlur.setImageResource(R.drawable.bg_oval_dark_grey_1);
                    userStatusTv.setVisibility(View.VISIBLE);
                    // A literal text split over three lines to fit the round badge, unlike the
                    // two-part styled text the other statuses use.
                    userStatusTv.setText("CON\nSID\nER");
                    tickIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_red_cross));
                    tickIv.setVisibility(View.GONE);
                    userInfo.setVisibility(View.GONE);
                    itemView.setOnClickListener(this);
                    break;
                case ANNUAL_LEAVE:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.red));
                    userBorderBlur.setVisibility(View.VISIBLE);
                    userBorderBlur.setImageResource(R.drawable.bg_oval_dark_grey_1);
                    userStatusTv.setVisibility(View.VISIBLE);
                    userStatusTv.setSpannableText(context.getString(R.string.ann_uppercase) + "\n",
                            "montserrat-black-white", context.getString(R.string.leave_uppercase), "montserrat-black-green");
                    tickIv.setVisibility(View.GONE);
                    itemView.setOnClickListener(this);
                    userInfo.setVisibility(View.GONE);
                    break;
            }

            // Runs after the switch and receives the status, so whatever it sets on the photo,
            // border and initials takes effect over the switch's settings.
            Helper.setUserPhotoTextBorderNoDbForEmployeeStatus(date.user, context, userIv, userBorder, userInitials, date.selection_status);
            // A pending request shows its own icon and hides the tick in every status, including
            // SELECTED.
            if (date.hasPendingRequest) {
                pendingIv.setVisibility(View.VISIBLE);
                tickIv.setVisibility(View.GONE);
            } else {
                pendingIv.setVisibility(View.GONE);
            }
            // The hours label combines the running shift total, which removeUser lowers, with the
            // employee's maximum.
            userHoursTv.setText(HtmlUtils.getUserHoursSpanned(
                    date.userScheduleCurrentShiftTotalWorkingHours,
                    date.userMaxWorkingHours));
        }


        /**
         * Returns 0, which is a fully transparent ARGB colour, when there is no user or no profile
         * colour. Color.parseColor throws IllegalArgumentException if the hex code is not in a
         * format it accepts.
         */
        private int getUserColor(User user) {
            int color = 0;

            if (user != null) {
                if (user.profileColor != null) {
                    color = Color.parseColor(user.profileColor.getHex_code());
                }
            }

            return color;
        }

        @Override
        public void onClick(View v) {
            // The position is read twice here; both reads happen in the same click on the main
            // thread.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is remembered so that selectLastClickedEmployee can mark this row
                // once the listener confirms the choice.
                lastClickedEmployeePosition = getAdapterPosition();
                listener.onEmployeeSelected(items.get(getAdapterPosition()));
            }
        }

    }

    /**
     * Holder for the any-available row: a tap turns on showAll and asks the listener to show all
     * employees. Without a listener, the flag stays as it was.
     */
    private class AnyEmployeeManualHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AnyEmployeeManualHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                setShowAll(true);
                listener.onShowAll();
            }
        }

        /**
         * Binding only attaches the click handler, because this row draws nothing from the item
         * list.
         */
        public void bindData() {
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Does nothing until some row has been tapped. Otherwise it marks the row at the index
     * recorded at click time as SELECTED and clears its manual_assignment flag. The recorded
     * position is never reset, so calling it again acts on the same index.
     */
    public void selectLastClickedEmployee() {
        if (lastClickedEmployeePosition != -1) {
            items.get(lastClickedEmployeePosition).selection_status = EntryAdapterModel.SELECTION_STATUS.SELECTED;
            items.get(lastClickedEmployeePosition).manual_assignment = false;
            notifyItemChanged(lastClickedEmployeePosition);
        }
    }


}
