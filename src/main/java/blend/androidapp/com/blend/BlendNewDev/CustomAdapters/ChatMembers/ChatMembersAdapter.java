/*
 * Renders a list of UsersEntry rows in a RecyclerView, choosing one of three row layouts for each
 * entry and filling it from the entry's name, desc, user and isChecked fields. A caller supplies
 * the list through refresh. getItemViewType turns each entry's UserMemberType into an integer id,
 * onCreateViewHolder maps that id back to a holder class and layout, and onBindViewHolder fills
 * the holder according to whether the entry's data is an EntityProfile or an EntityEmployee. The
 * adapter holds the caller's list by reference, and getHeaderLayout and isHeader read that same
 * list for the base adapter.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ChatMembers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UsersEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityProfile;

public class ChatMembersAdapter extends BaseRecyclerViewAdapter {
    private OnChatMembersAdapterListener mListener;

    private List<UsersEntry> mItems = new ArrayList<>();

    private final Activity mActivity;


    public ChatMembersAdapter(Context context, Activity mActivity, IRecyclerViewClickListener listener, OnChatMembersAdapterListener editChatListener) {
        super(context, listener);
        this.mActivity = mActivity;
        mListener = editChatListener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row. Later edits the caller makes
     * to that list show only after another notify call. Passing null makes getItemCount throw on
     * the next layout pass.
     */
    public void refresh(List<UsersEntry> items) {
        mItems = items;

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it alter what the adapter shows.
     */
    public List<UsersEntry> getItems() {
        return mItems;
    }


    /**
     * The argument is used as a list position, not as a view type id. With three entries,
     * getHeaderLayout(1) returns the layout ID of the second entry.
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return mItems.get(viewType).getLayoutID();
    }

    /**
     * An entry counts as a header when its layout ID is the first member row layout, whatever its
     * member type.
     */
    @Override
    public boolean isHeader(int i) {
        return mItems.get(i).getLayoutID() == R.layout.list_item_members_1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the id that getItemViewType produced from the entry's UserMemberType, so the
        // two methods must stay in step. Any type without its own case falls back to the first
        // layout and holder.
        UsersEntry.UserMemberType type = UsersEntry.UserMemberType.fromId(viewType);
        switch (type) {

            case MemberType1: {
                return new MembersHolder1(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_members_1, parent, false));
            }
            case MemberType2: {
                return new MembersHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_members_2, parent, false));
            }
            case MemberType3: {
                return new MembersHolder3(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_members_3, parent, false));
            }
            default:
                return new MembersHolder1(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_members_1, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by both the holder class and the data class. An entry whose data is
        // neither an EntityProfile nor an EntityEmployee matches no branch, and the recycled
        // holder keeps whatever it showed before.
        final UsersEntry entry = mItems.get(position);
        if (holder instanceof MembersHolder1 && entry.getData() instanceof EntityProfile) {
            final EntityProfile data = (EntityProfile) entry.getData();
            MembersHolder1 item = (MembersHolder1) holder;
            item.srcTitle.setText(Util.getEmptyOrWithValueString(entry.name));
            item.srcDesc.setText(Util.getEmptyOrWithValueString(entry.desc));

            item.profileView.setChatProfile(entry.user, false, "");
            // The checkbox image reflects entry.isChecked: the green tick when true, the dark blue
            // empty box when false.
            int imageID = R.drawable.ic_untick_rect_dark_blue_20dp;
            if (entry.isChecked) {
                imageID = R.drawable.ic_tick_rect_green_20dp;
            }
            item.checkboxImageView.setImageResource(imageID);
            // Profile rows hide the description. Because holders are reused, the employee branches
            // below set it back to VISIBLE before binding.
            item.srcDesc.setVisibility(View.GONE);


        } else if (holder instanceof MembersHolder2 && entry.getData() instanceof EntityProfile) {
            final EntityProfile data = (EntityProfile) entry.getData();
            MembersHolder2 item = (MembersHolder2) holder;
            item.memberTitleTxtView.setText(Util.getEmptyOrWithValueString(entry.name));
            item.memberDescTxtView.setText(Util.getEmptyOrWithValueString(entry.desc));

            // The second layout has no checkbox, so isChecked is not shown for this row type.
            item.profileView.setChatProfile(entry.user, false, "");

        } else if (holder instanceof MembersHolder3 && entry.getData() instanceof EntityProfile) {
            final EntityProfile data = (EntityProfile) entry.getData();
            MembersHolder3 item = (MembersHolder3) holder;
            item.srcTitle.setText(Util.getEmptyOrWithValueString(entry.name));
            item.srcDesc.setText(Util.getEmptyOrWithValueString(entry.desc));

            item.profileView.setChatProfile(entry.user, false, "");
            int imageID = R.drawable.ic_untick_rect_dark_blue_20dp;
            if (entry.isChecked) {
                imageID = R.drawable.ic_tick_rect_green_20dp;
            }
            item.checkboxImageView.setImageResource(imageID);
            // Same hiding as in the first profile branch, undone by the MembersHolder3 employee
            // branch below.
            item.srcDesc.setVisibility(View.GONE);


        } else if (holder instanceof MembersHolder1 && entry.getData() instanceof EntityEmployee) {
            final EntityEmployee data = (EntityEmployee) entry.getData();
            MembersHolder1 item = (MembersHolder1) holder;
            // Restores the description that an earlier profile binding may have hidden on this
            // recycled holder.
            item.srcDesc.setVisibility(View.VISIBLE);
            item.srcTitle.setText(Util.getEmptyOrWithValueString(entry.name));
            item.srcDesc.setText(Util.getEmptyOrWithValueString(entry.desc));

            item.profileView.setChatProfile(entry.user, false, "");


            int imageID = R.drawable.ic_untick_rect_dark_blue_20dp;
            if (entry.isChecked) {
                imageID = R.drawable.ic_tick_rect_green_20dp;
            }
            item.checkboxImageView.setImageResource(imageID);
        } else if (holder instanceof MembersHolder2 && entry.getData() instanceof EntityEmployee) {
            final EntityEmployee data = (EntityEmployee) entry.getData();
            MembersHolder2 item = (MembersHolder2) holder;
            item.memberTitleTxtView.setText(Util.getEmptyOrWithValueString(entry.name));
            item.memberDescTxtView.setText(Util.getEmptyOrWithValueString(entry.desc));

            item.profileView.setChatProfile(entry.user, false, "");

        } else if (holder instanceof MembersHolder3 && entry.getData() instanceof EntityEmployee) {
            final EntityEmployee data = (EntityEmployee) entry.getData();
            MembersHolder3 item = (MembersHolder3) holder;
            item.srcDesc.setVisibility(View.VISIBLE);
            item.srcTitle.setText(Util.getEmptyOrWithValueString(entry.name));
            item.srcDesc.setText(Util.getEmptyOrWithValueString(entry.desc));

            item.profileView.setChatProfile(entry.user, false, "");


            int imageID = R.drawable.ic_untick_rect_dark_blue_20dp;
            if (entry.isChecked) {
                imageID = R.drawable.ic_tick_rect_green_20dp;
            }
            item.checkboxImageView.setImageResource(imageID);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned id is what onCreateViewHolder receives as viewType for this row.
        UsersEntry entry = mItems.get(position);
        return entry.getUserMemberType().getId();
    }

    /**
     * Declares no methods; the adapter stores the instance passed to its constructor and calls
     * nothing on it.
     */
    public interface OnChatMembersAdapterListener {

    }

    /**
     * Common base for the three row holders. As an inner class it reads the adapter's
     * mRecyclerViewListener and passes it to BaseRecyclerViewHolder, so every row type gets that
     * same listener.
     */
    private class ChatMembersBaseViewHolder extends BaseRecyclerViewHolder {

        public ChatMembersBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }


    public class MembersHolder1 extends ChatMembersBaseViewHolder {
        public TextView srcTitle;
        public TextView srcDesc;
        public ImageView checkboxImageView;
        public ProfileView profileView;


        /**
         * Looks up the row views once per inflated layout and configures the profile view: name
         * label hidden, frame 40 by 40, image 36 by 36, zero initials margins, initials text size
         * 12. MembersHolder2 and MembersHolder3 apply identical settings, so all member rows draw
         * the avatar the same way.
         */
        public MembersHolder1(View v) {
            super(v);
            srcTitle = v.findViewById(R.id.srcTitle);
            srcDesc = v.findViewById(R.id.srcDesc);
            checkboxImageView = v.findViewById(R.id.checkboxImageView);
            profileView = v.findViewById(R.id.profileView);
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(40, 40);
            profileView.setWidthAndHeightForImage(36, 36);
            profileView.setUserInitialsMargins(0, 0, 0, 0);
            profileView.setUserInitialsTextSize(12);

        }
    }

    /**
     * Holder for the second layout, which has title and description text views and a profile view
     * but no checkbox.
     */
    public class MembersHolder2 extends ChatMembersBaseViewHolder {
        public TextView memberTitleTxtView;
        public TextView memberDescTxtView;
        public ProfileView profileView;


        public MembersHolder2(View v) {
            super(v);
            memberTitleTxtView = v.findViewById(R.id.memberTitleTxtView);
            memberDescTxtView = v.findViewById(R.id.memberDescTxtView);
            profileView = v.findViewById(R.id.profileView);
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(40, 40);
            profileView.setWidthAndHeightForImage(36, 36);
            profileView.setUserInitialsMargins(0, 0, 0, 0);
            profileView.setUserInitialsTextSize(12);

        }
    }

    /**
     * Same fields and setup as MembersHolder1, bound to the third layout; onBindViewHolder fills
     * both holders the same way.
     */
    public class MembersHolder3 extends ChatMembersBaseViewHolder {
        public TextView srcTitle;
        public TextView srcDesc;
        public ImageView checkboxImageView;
        public ProfileView profileView;

        public MembersHolder3(View v) {
            super(v);
            srcTitle = v.findViewById(R.id.srcTitle);
            srcDesc = v.findViewById(R.id.srcDesc);
            checkboxImageView = v.findViewById(R.id.checkboxImageView);
            profileView = v.findViewById(R.id.profileView);
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(40, 40);
            profileView.setWidthAndHeightForImage(36, 36);
            profileView.setUserInitialsMargins(0, 0, 0, 0);
            profileView.setUserInitialsTextSize(12);

        }
    }
}
