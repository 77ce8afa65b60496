/*
 * Shows swap candidates and keeps at most one of them selected. The top and bottom lists use the
 * same row data, where the top list shows userOne and the other shows userTwo. The index of the
 * selected row is learned when that row is bound and used to clear the old selection on the next
 * click. A click changes the models and hands the whole list to the listener but does not redraw
 * any row itself; rows show the new state only after one of the refreshData overloads is called.
 */
package blend.androidapp.com.blend.manage_schedules.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.models.SwapSelectionModel;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;

public class SwapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SwapSelectionModel> swapSelectionModel = new ArrayList<>();
    private OnSwapListener onSwapListener;
    private boolean isTopAdapter = false;
    /**
     * Index of the row last bound as selected, or -1 when none is known.
     */
    private int lastPosition = -1;

    public SwapAdapter(OnSwapListener onSwapListener, boolean isTopAdapter) {
        this.onSwapListener = onSwapListener;
        this.isTopAdapter = isTopAdapter;
    }

    /**
     * Replaces the rows and resets lastPosition until a selected row of the new list is bound.
     */
    public void refreshData(List<SwapSelectionModel> swapModelList) {
        swapSelectionModel.clear();
        swapSelectionModel.addAll(swapModelList);
        lastPosition = -1;
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * Redraws one row, e.g. the old and new selected rows after a click.
     */
    public void refreshData(int position) {
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SwapOneViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.swap_layout_adapter, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder RecyclerView, int i) {
        ((SwapOneViewHolder) RecyclerView).bindData(swapSelectionModel.get(i));
    }

    @Override
    public int getItemCount() {
        return swapSelectionModel.size();
    }

    public interface OnSwapListener {
        /**
         * Receives the edited list, which list it came from, and the index of the row selected
         * before the click (-1 if none).
         */
        void onSwapListener(List<SwapSelectionModel> swapSelectionModel, boolean isTopAdapter, int lastPosition);
    }


    private class SwapOneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView userNameTv;
        private ImageView tickIv;
        private ProfileView profileView;

        public SwapOneViewHolder(View view) {
            super(view);
            profileView = view.findViewById(R.id.profileView);
            userNameTv = view.findViewById(R.id.userNameTv);
            tickIv = view.findViewById(R.id.tickIv);

            // The name is shown in userNameTv instead, so the profile view hides its own.
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(58, 58);
            profileView.setWidthAndHeightForImage(55, 55);
            profileView.setUserInitialsMargins(0, 0, 0, 0);
            profileView.setUserInitialsTextSize(12);

            // Only the profile picture reacts to clicks, not the whole row.
            profileView.setOnClickListener(this);

        }

        private void bindData(SwapSelectionModel swapSelectionModel) {
            // The top list shows userOne of each pair and the other list shows userTwo.
            if (isTopAdapter) {
                setDataForUsers(swapSelectionModel.userOne, swapSelectionModel.isSelected, swapSelectionModel.lastPositionSelected, R.color.white);
            } else {
                setDataForUsers(swapSelectionModel.userTwo, swapSelectionModel.isSelected, swapSelectionModel.lastPositionSelected, R.color.white);
            }
        }

        private void setDataForUsers(User currentUser, boolean isSelected, int lastPositionSelected, int color) {
            profileView.setChatProfile(currentUser, false, "");
            userNameTv.setText(AppUtils.getUserDisplayName(currentUser));
            userNameTv.setTextColor(ContextCompat.getColor(itemView.getContext(), color));
            tickIv.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            // Binding a selected row records its index for the next click; unselected rows leave
            // lastPosition as it is.
            if (isSelected) {
                lastPosition = lastPositionSelected;
            }
        }

        @Override
        public void onClick(View v) {
            // Example: row 1 was bound as selected, so lastPosition is 1; clicking row 3 clears
            // row 1, marks row 3 with lastPositionSelected 3 and passes 1 to the listener.
            // lastPosition becomes 3 only once row 3 is bound again.
            if (onSwapListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (lastPosition != -1) {
                    swapSelectionModel.get(lastPosition).isSelected = false;
                }
                swapSelectionModel.get(getAdapterPosition()).lastPositionSelected = getAdapterPosition();
                swapSelectionModel.get(getAdapterPosition()).isSelected = true;
                onSwapListener.onSwapListener(swapSelectionModel, isTopAdapter, lastPosition);
            }
        }
    }
}
