/*
 * Shows employees as rows for manual shift assignment and lets the user pick from those who are
 * free. Each row binds one EntryAdapterModel and is styled by its selection_status, and only
 * AVAILABLE rows get a click listener. A tap marks the row SELECTED, clears manual_assignment and
 * passes the model to onEmployeeSelected. removeUser undoes this for every row whose user id
 * matches. The adapter owns its list, which refresh refills, but the model objects in it are the
 * caller's, so changes made here are visible to the caller.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.HtmlUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.manage_schedules.models.EntryAdapterModel;
import blend.androidapp.com.blend.utilities.Helper;
import blend.androidapp.com.blend.utilities.tetxview.CustomSpannableTextView;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;

public class ManualEmployeeSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Created in the constructor and only refilled afterwards, so the list instance never changes
     * while the adapter is attached.
     */
    List<EntryAdapterModel> items;
    ManualEmployeeSelectionAdapter.OnManualEmployeeSelected listener;
    Context context;

    /**
     * context supplies the colours and strings used in bindData; listener may be null, in which
     * case taps change nothing.
     */
    public  ManualEmployeeSelectionAdapter(android.content.Context context, ManualEmployeeSelectionAdapter.OnManualEmployeeSelected listener) {
        this.listener = listener;
        this.items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v =  inflater.inflate(R.layout.list_item_employee_manual, parent, false);
        return new EmployeeManualHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EmployeeManualHolder)holder).bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies into the existing list instead of keeping the caller's list; a null argument would
     * throw from addAll, and notifyDataSetChanged rebinds every row.
     */
    public void refresh(List<EntryAdapterModel> items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    // Marks the matching user as available again and takes the day's shift hours off their total for the UI.
    public void removeUser(EntryAdapterModel entryAdapterModel)
    {
        // The loop does not stop at the first match, so every row with the same user id is reset.
        for(int i=0;i<items.size();i++)
        {
          EntryAdapterModel model =  items.get(i);
          if(model!=null && model.user!=null && entryAdapterModel!=null && entryAdapterModel.user!=null && model.user.getId().equals(entryAdapterModel.user.getId()))
          {
              model.selection_status = EntryAdapterModel.SELECTION_STATUS.AVAILABLE;
              // isInitialSelected comes from the passed model, not the row being reset.
              model.isInitialSelected = entryAdapterModel.isInitialSelected;
              // Subtracts on every call, so a row with 30 total hours and an 8-hour day shift
              // drops to 22, and calling removeUser twice for that user drops it to 14.
              model.userScheduleCurrentShiftTotalWorkingHours -= model.dayShiftTotalWorkingHours;
              notifyItemChanged(i);
          }
        }
    }

    /**
     * Of these callbacks, only onEmployeeSelected is called from this adapter.
     */
    public interface OnManualEmployeeSelected {
        void showInfo(EntryAdapterModel entryAdapterModel);
        void onEmployeeSelected(EntryAdapterModel entryAdapterModel);
        void onEmployeeRemovedByRequestApproval(EntryAdapterModel entryAdapterModel);
        void onShowError(boolean state);
        void onShowAll();

    }

    /**
     * The holder is its own click listener, attached only while the bound row is AVAILABLE.
     */
    private class EmployeeManualHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        TextView userInitials, userNameTv, userHoursTv;
        ImageView tickIv, userIv, userBorder, userBorderBlur;
        CustomSpannableTextView userStatusTv;

        private EmployeeManualHolder(View itemView) {
            super(itemView);

            userIv =  itemView.findViewById(R.id.userIv);
            userInitials = itemView.findViewById(R.id.userInitials);
            userBorder = itemView.findViewById(R.id.userBorder);
            userBorderBlur = itemView.findViewById(R.id.userBorderBlur);
            tickIv = itemView.findViewById(R.id.tickIv);
            userStatusTv = itemView.findViewById(R.id.userStatusTv);
            userNameTv = itemView.findViewById(R.id.userNameTv);
            userHoursTv = itemView.findViewById(R.id.userHoursTv);
        }

        public void bindData(EntryAdapterModel entryAdapterModel) {

            userNameTv.setText(AppUtils.getUserDisplayName(entryAdapterModel.user));
            // Every case sets or clears the row's click listener, because holders are recycled and
            // a listener left over from an earlier AVAILABLE row would otherwise stay active.
            switch (entryAdapterModel.selection_status)
            {
                case AVAILABLE:
                    userBorder.setColorFilter(getUserColor(entryAdapterModel.user));
                    userBorderBlur.setVisibility(View.GONE);
                    userStatusTv.setVisibility(View.GONE);
                    tickIv.setVisibility(View.GONE);
                    itemView.setOnClickListener(this);
                    break;
                case SELECTED:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.grey_scale));
                    userBorderBlur.setVisibility(View.GONE);
                    // A saturation of 0 turns the photo greyscale, marking it as already chosen.
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    userIv.setColorFilter(filter);
                    userStatusTv.setVisibility(View.GONE);
                    tickIv.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(null);
                    break;
                case ANNUAL_LEAVE:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.red));
                    userBorderBlur.setVisibility(View.VISIBLE);
                    userBorderBlur.setImageResource(R.drawable.bg_oval_dark_grey_1);
                    userStatusTv.setVisibility(View.VISIBLE);
                    // setSpannableText takes two text and style pairs, and the newline puts the
                    // second label on its own line under the first.
                    userStatusTv.setSpannableText(context.getString(R.string.ann_uppercase) + "\n","montserrat-black-white",context.getString(R.string.leave_uppercase),"montserrat-black-green");
                    tickIv.setVisibility(View.GONE);
                    itemView.setOnClickListener(null);
                    break;
                case OFF_DUTY:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.red));
                    userBorderBlur.setVisibility(View.VISIBLE);
                    userBorderBlur.setImageResource(R.drawable.bg_oval_dark_grey_1);
                    userStatusTv.setVisibility(View.VISIBLE);
                    userStatusTv.setSpannableText(context.getString(R.string.day_uppercase) + "\n","montserrat-black-white",context.getString(R.string.off_uppercase),"montserrat-black-green");
                    tickIv.setVisibility(View.GONE);
                    itemView.setOnClickListener(null);
                    break;
                case TIME_OFF:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.red));
                    userBorderBlur.setVisibility(View.VISIBLE);
                    userBorderBlur.setImageResource(R.drawable.bg_oval_dark_grey_1);
                    userStatusTv.setVisibility(View.VISIBLE);
                    userStatusTv.setSpannableText(context.getString(R.string.time) + "\n","montserrat-black-white",context.getString(R.string.off_uppercase),"montserrat-black-green");
                    tickIv.setVisibility(View.GONE);
                    itemView.setOnClickListener(null);
                    break;
                case CONSIDER:
                    userBorder.setColorFilter(ContextCompat.getColor(context, R.color.grey_darkest));
                    userBorderBlur.setVisibility(View.VISIBLE);
                    userBorderBlur.setImageResource(R.drawable.bg_oval_dark_grey_1);
                    userStatusTv.setVisibility(View.VISIBLE);
                    // This label is fixed text rather than a string resource, and its newlines
                    // split it over three lines.
                    userStatusTv.setText("CON\nSID\nER");
                    tickIv.setVisibility(View.GONE);
                    itemView.setOnClickListener(null);
                    break;
            }
            // Runs after the switch for every status and is given the status, so it styles the
            // photo, border and initials last.
            Helper.setUserPhotoTextBorderNoDbForEmployeeStatus(entryAdapterModel.user, context, userIv, userBorder, userInitials, entryAdapterModel.selection_status);
            // Both hour fields are unboxed with doubleValue, so neither may be null when a row is
            // bound.
            userHoursTv.setText(HtmlUtils.getUserHoursSpanned(entryAdapterModel.userScheduleCurrentShiftTotalWorkingHours.doubleValue(),entryAdapterModel.userMaxWorkingHours.doubleValue()));

        }

        private int getUserColor(User user)
        {
            // Falls back to 0 when there is no user or profile colour, and Color.parseColor throws
            // IllegalArgumentException for an unparseable hex code.
            return user!=null && user.profileColor!=null ? Color.parseColor(user.profileColor.getHex_code()) : 0;
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition returns NO_POSITION while the holder is detached or an update is
            // pending, and this check keeps it from being used as an index.
            if(listener!=null && getAdapterPosition()!=RecyclerView.NO_POSITION) {

                // The model is changed before the listener is called, so the listener already sees
                // SELECTED; notifyItemChanged then rebinds the row as ticked, greyscale and no
                // longer clickable.
                items.get(getAdapterPosition()).selection_status = EntryAdapterModel.SELECTION_STATUS.SELECTED;
                items.get(getAdapterPosition()).manual_assignment = false;

                listener.onEmployeeSelected(items.get(getAdapterPosition()));
                notifyItemChanged(getAdapterPosition());
            }
        }
    }
}
