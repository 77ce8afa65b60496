/*
 * Shows a scrollable list of off-duty request entries that mixes category header rows with
 * employee rows, and each employee row has seven day cells. refresh swaps in a new entry list,
 * getItemViewType maps each entry's type to a view type, and onCreateViewHolder picks the holder
 * class from that type. onBindViewHolder then hands the entry to the holder, which casts the
 * entry's data to the model its row expects. Each day label stores its request id in a view tag,
 * so a tap can report that id and the row's user id to the listener.
 */
package blend.androidapp.com.blend.manage_schedules.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ReviewOffDutyEntry;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.DutyRequest;
import net.obdanor.template.database.EmployeeDuties;
import net.obdanor.template.database.EntityEmployeeCategory;
import net.obdanor.template.database.User;

/**
 * Entries with type Divider become header rows, and all other entries become employee rows.
 */
public class ReviewOffDutyRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_EMPLOYEE_CATEGORY = 0;
    private static final int VIEW_TYPE_EMPLOYEE = 1;
    private final Context context;
    /**
     * refresh assigns the caller's list itself without copying it, so changes the caller makes to
     * that list later show up here only after another notify call.
     */
    private List<ReviewOffDutyEntry> reviewOffDutyEntryList;
    /**
     * Can be null, and onClick checks for that before reporting a tap.
     */
    private OnEmployeeRequestListener listener;

    public ReviewOffDutyRequestAdapter(Context context, OnEmployeeRequestListener listener) {
        this.context = context;
        this.listener = listener;
        this.reviewOffDutyEntryList = new ArrayList<>();
    }

    /**
     * A null argument is ignored and the current list and rows stay as they were. Any other list
     * replaces the current one and redraws every row.
     */
    public void refresh(List<ReviewOffDutyEntry> reviewOffDutyEntryList) {
        if (reviewOffDutyEntryList != null) {
            this.reviewOffDutyEntryList = reviewOffDutyEntryList;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than the category type inflates the employee row layout.
        switch (viewType) {
            case VIEW_TYPE_EMPLOYEE_CATEGORY:
                viewHolder = new ReviewOffDutyRequestEmployeeCategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_review_requests_employee_category, viewGroup, false));
                break;
            case VIEW_TYPE_EMPLOYEE:
                viewHolder = new ReviewOffDutyRequestHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_item_request_off_duty, viewGroup, false));
                break;
            default:
                viewHolder = new ReviewOffDutyRequestHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_item_request_off_duty, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ReviewOffDutyEntry reviewOffDutyEntry = reviewOffDutyEntryList.get(i);
        // The holder's class was chosen in onCreateViewHolder from getItemViewType for this same
        // position, so each cast here matches the entry's type.
        if (viewHolder instanceof ReviewOffDutyRequestEmployeeCategoryViewHolder) {
            ReviewOffDutyRequestEmployeeCategoryViewHolder employeeCategoryViewHolder = (ReviewOffDutyRequestEmployeeCategoryViewHolder) viewHolder;
            employeeCategoryViewHolder.bindData(reviewOffDutyEntry, i);
        } else if (viewHolder instanceof ReviewOffDutyRequestHolder) {
            ReviewOffDutyRequestHolder reviewOffDutyRequestHolder = (ReviewOffDutyRequestHolder) viewHolder;
            reviewOffDutyRequestHolder.bindData(reviewOffDutyEntry, i);
        }
    }

    @Override
    public int getItemCount() {
        return reviewOffDutyEntryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ReviewOffDutyEntry reviewOffDutyEntry = reviewOffDutyEntryList.get(position);
        // Divider entries map to the header layout. Employee entries, and any other type, map to
        // the employee layout.
        switch (reviewOffDutyEntry.getReviewOffDutyType()) {
            case Employee:
                return VIEW_TYPE_EMPLOYEE;
            case Divider:
                return VIEW_TYPE_EMPLOYEE_CATEGORY;
            default:
                return VIEW_TYPE_EMPLOYEE;
        }
    }

    /**
     * Header row that shows the name of an employee category.
     */
    public class ReviewOffDutyRequestEmployeeCategoryViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout card_relative;
        private TextView employee_category;

        private ReviewOffDutyRequestEmployeeCategoryViewHolder(View view) {
            super(view);
            card_relative = view.findViewById(R.id.card_relative);
            employee_category = view.findViewById(R.id.employee_category);
        }

        public void bindData(ReviewOffDutyEntry reviewOffDutyEntry, int adapterPosition) {
            // Divider entries must carry an EntityEmployeeCategory as their data. If the data is
            // null, the recycled view keeps whatever text it already showed.
            EntityEmployeeCategory employeeCategory = (EntityEmployeeCategory) reviewOffDutyEntry.getData();
            if (employeeCategory != null) {
                employee_category.setText(Util.getEmptyOrWithValueString(employeeCategory.getName()));
            }
        }
    }

    /**
     * Employee row with the user's avatar, border, initials and name, and seven day cells. Each
     * day cell has a status icon, a text label and a tick image. The holder is also the click
     * listener for all seven labels.
     */
    private class ReviewOffDutyRequestHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView userInitials;
        private ImageView userIv;
        private ImageView userBorderIv;
        private TextView userNameTv;
        private ImageView tickDay1;
        private TextView labelDay1;
        private ImageView tickDay2;
        private TextView labelDay2;
        private ImageView tickDay3;
        private TextView labelDay3;
        private ImageView tickDay4;
        private TextView labelDay4;
        private ImageView tickDay5;
        private TextView labelDay5;
        private ImageView tickDay6;
        private TextView labelDay6;
        private ImageView tickDay7;
        private TextView labelDay7;
        private ImageView day1Iv;
        private ImageView day2Iv;
        private ImageView day3Iv;
        private ImageView day4Iv;
        private ImageView day5Iv;
        private ImageView day6Iv;
        private ImageView day7Iv;

        private ReviewOffDutyRequestHolder(View view) {
            super(view);
            userInitials = view.findViewById(R.id.userInitials);
            userNameTv = view.findViewById(R.id.userNameTv);
            userBorderIv = view.findViewById(R.id.userBorderIv);
            userIv = view.findViewById(R.id.userIv);


            day1Iv = view.findViewById(R.id.day1Iv);
            day2Iv = view.findViewById(R.id.day2Iv);
            day3Iv = view.findViewById(R.id.day3Iv);
            day4Iv = view.findViewById(R.id.day4Iv);
            day5Iv = view.findViewById(R.id.day5Iv);
            day6Iv = view.findViewById(R.id.day6Iv);
            day7Iv = view.findViewById(R.id.day7Iv);
            tickDay1 = view.findViewById(R.id.tickDay1);
            tickDay2 = view.findViewById(R.id.tickDay2);
            tickDay3 = view.findViewById(R.id.tickDay3);
            tickDay4 = view.findViewById(R.id.tickDay4);
            tickDay5 = view.findViewById(R.id.tickDay5);
            tickDay6 = view.findViewById(R.id.tickDay6);
            tickDay7 = view.findViewById(R.id.tickDay7);
            labelDay1 = view.findViewById(R.id.labelDay1);
            labelDay2 = view.findViewById(R.id.labelDay2);
            labelDay3 = view.findViewById(R.id.labelDay3);
            labelDay4 = view.findViewById(R.id.labelDay4);
            labelDay5 = view.findViewById(R.id.labelDay5);
            labelDay6 = view.findViewById(R.id.labelDay6);
            labelDay7 = view.findViewById(R.id.labelDay7);
        }

        public void bindData(ReviewOffDutyEntry reviewOffDutyEntry, int position) {
            // Employee entries must carry an EmployeeDuties as their data. Its user fills the
            // header part of the row and its request list fills the day cells.
            EmployeeDuties employeeDuties = (EmployeeDuties) reviewOffDutyEntry.getData();
            User user = employeeDuties.getUser();
            List<DutyRequest> dutyRequestList = employeeDuties.getDutyRequests();

            setUserData(user);
            setUserDaysRequests(dutyRequestList);
        }

        private void setUserDaysRequests(List<DutyRequest> dutyRequestList) {
            // Day cells are drawn only when there are exactly seven requests, with index 0 going
            // to day 1 through index 6 to day 7. For a null list or any other count, the seven
            // cells keep what they showed from an earlier binding.
            if (dutyRequestList != null && dutyRequestList.size() == 7) {
                setDayRequest(dutyRequestList.get(0), day1Iv, labelDay1, tickDay1);
                setDayRequest(dutyRequestList.get(1), day2Iv, labelDay2, tickDay2);
                setDayRequest(dutyRequestList.get(2), day3Iv, labelDay3, tickDay3);
                setDayRequest(dutyRequestList.get(3), day4Iv, labelDay4, tickDay4);
                setDayRequest(dutyRequestList.get(4), day5Iv, labelDay5, tickDay5);
                setDayRequest(dutyRequestList.get(5), day6Iv, labelDay6, tickDay6);
                setDayRequest(dutyRequestList.get(6), day7Iv, labelDay7, tickDay7);
            }
        }

        private void setDayRequest(DutyRequest dutyRequest, ImageView dayImageView, TextView labelTextView, ImageView visibilityImageView) {
            // The request id is stored under the labelDot tag key so that onClick can read it back
            // from the tapped view, since one listener serves all seven labels.
            labelTextView.setTag(R.id.labelDot, dutyRequest.getId());
            labelTextView.setOnClickListener(this);
            PublicEnums.WORK_REQUESTS_TYPES requestType = PublicEnums.WORK_REQUESTS_TYPES.fromId(dutyRequest.getRequest_type());
            PublicEnums.WORK_REQUEST_STATUS requestStatus = PublicEnums.WORK_REQUEST_STATUS.fromId(dutyRequest.getStatus());
            boolean addedByManager = dutyRequest.getAdded_by_manager();

            // Every branch sets the text size, tick, icon, background and text, because a recycled
            // view may still show another status. A status that no case matches leaves the cell as
            // it was.
            switch (requestStatus) {
                case NONE:
                    // NONE shows only the tick on a blank white cell.
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    visibilityImageView.setVisibility(View.VISIBLE);
                    dayImageView.setVisibility(View.GONE);
                    labelTextView.setText("");
                    labelTextView.setBackgroundResource(R.drawable.bg_rectangle_white_stroke_grey);
                    break;
                case PENDING:
                    // PENDING hides the tick and shows the red exclamation icon.
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    visibilityImageView.setVisibility(View.GONE);
                    dayImageView.setVisibility(View.VISIBLE);
                    dayImageView.setImageResource(R.drawable.ic_explanation_mark_v2_red);
                    labelTextView.setBackgroundResource(R.drawable.bg_rectangle_white_stroke_grey);
                    labelTextView.setText("");
                    break;
                case APPROVED:
                    // APPROVED shows a grey cell whose text is a request-type title built from the
                    // request type and the added-by-manager flag.
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    visibilityImageView.setVisibility(View.GONE);
                    dayImageView.setVisibility(View.GONE);
                    labelTextView.setBackgroundResource(R.drawable.bg_rectangle_grey_stroke_grey);
                    labelTextView.setText(BlendUtils.getRequestTypeTitleInReviewOffDutyRequests(itemView.getContext(), requestType, addedByManager));
                    break;
                case CANCELED:
                    // CANCELED shows the tick on a blank white cell, and the day icon stays
                    // hidden.
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    visibilityImageView.setVisibility(View.VISIBLE);
                    dayImageView.setVisibility(View.GONE);
                    dayImageView.setImageResource(R.drawable.ic_explanation_mark_v2_red);
                    labelTextView.setBackgroundResource(R.drawable.bg_rectangle_white_stroke_grey);
                    labelTextView.setText("");
                    break;
                case IGNORED:
                    // IGNORED shows the tick and the grey exclamation icon, but hides the icon
                    // when the request was added by a manager.
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    visibilityImageView.setVisibility(View.VISIBLE);
                    dayImageView.setVisibility(addedByManager ? View.GONE : View.VISIBLE);
                    dayImageView.setImageResource(R.drawable.ic_explanation_mark_v2_grey);
                    labelTextView.setBackgroundResource(R.drawable.bg_rectangle_white_stroke_grey);
                    labelTextView.setText("");
                    break;
                case CONSIDER:
                    // CONSIDER shows a grey cell with no icons and splits the word across three
                    // lines.
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    visibilityImageView.setVisibility(View.GONE);
                    dayImageView.setVisibility(View.GONE);
                    labelTextView.setBackgroundResource(R.drawable.bg_rectangle_grey_stroke_grey);
                    labelTextView.setText("CON\nSID\nER");
                    break;
            }
        }

        private void setUserData(User user) {
            // The display name is upper-cased and gets a trailing period, so a display name of
            // "Jo" is shown as "JO.".
            userNameTv.setText(String.valueOf(AppUtils.getUserDisplayName(user).toUpperCase() + "."));
            // Helper fills the photo, border and initials views from the user.
            Helper.setUserPhotoTextBorderBlack(user, context, userIv, userBorderIv, userInitials);
        }

        @Override
        public void onClick(View view) {
            // This reads back the Long id that setDayRequest stored on the tapped label.
            Long requestId = (Long) view.getTag(R.id.labelDot);
            int position = getAdapterPosition();
            // The adapter position is NO_POSITION while the row is being removed or rebound, so
            // such taps are dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ReviewOffDutyEntry reviewOffDutyEntry = reviewOffDutyEntryList.get(position);
            if (listener != null && reviewOffDutyEntry != null) {
                // Only employee entries report a tap, together with the user id of the row's
                // EmployeeDuties.
                if (reviewOffDutyEntry.getReviewOffDutyType() == ReviewOffDutyEntry.ReviewOffDutyType.Employee) {
                    EmployeeDuties employeeDuties = (EmployeeDuties) reviewOffDutyEntry.getData();
                    listener.onRequestClick(requestId, employeeDuties.getUser().getId());
                }
            }
        }
    }

    /**
     * Receives the tapped day's request id and the id of the user it belongs to.
     */
    public interface OnEmployeeRequestListener {
        void onRequestClick(Long requestId, long userId);
    }
}
