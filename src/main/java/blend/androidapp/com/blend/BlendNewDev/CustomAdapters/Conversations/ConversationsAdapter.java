package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Conversations;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.GlideHelpers.GlideHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ProfileView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroup;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ConversationEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.HeaderEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.UserNotPrivateChatEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.EntityGroupGlobalChats;
import net.obdanor.template.database.EntityGroupTeamChats;
import net.obdanor.template.database.EntityPrivateChats;

public class ConversationsAdapter extends BaseRecyclerViewAdapter {

    // === CLASS CALLBACK LISTENER
    public interface OnConversationsAdapterListener {

    }

    // === RECYCLER VIEW HOLDERS
    public class ConversationHolder1 extends ConversationsBaseViewHolder {
        public RelativeLayout parentRelative;
        public ProfileView profileView;
        public TextView srcTxtView;
        public RelativeLayout unreadMsgRelative;
        public TextView unreadMsgTxtView;

        public ConversationHolder1(View itemView) {
            super(itemView);

            profileView = itemView.findViewById(R.id.profileView);
            srcTxtView = itemView.findViewById(R.id.srcTxtView);
            parentRelative = itemView.findViewById(R.id.parentRelative);
            unreadMsgRelative = itemView.findViewById(R.id.unreadMsgRelative);
            unreadMsgTxtView = itemView.findViewById(R.id.unreadMsgTxtView);

            // Setup ProfileView
            profileView.setUserDisplayNameVisibility(View.GONE);
            profileView.setWidthAndHeightForImageFrame(40, 40);
            profileView.setWidthAndHeightForImage(36, 36);
            profileView.setUserInitialsMargins(0, 0, 0, 0);
            profileView.setUserInitialsTextSize(12);
        }
    }

    public class GlobalChatHolder1 extends ConversationsBaseViewHolder {
        public RelativeLayout parentRelative;
        public ImageView srcImageView;
        public TextView srcTitle;
        public TextView srcDesc;
        public ImageView typeGroupImageView;
        public RelativeLayout unreadMsgRelative;
        public TextView unreadMsgTxtView;

        public GlobalChatHolder1(View itemView) {
            super(itemView);

            parentRelative = itemView.findViewById(R.id.parentRelative);
            srcImageView = itemView.findViewById(R.id.srcImageView);
            srcTitle = itemView.findViewById(R.id.srcTitle);
            srcDesc = itemView.findViewById(R.id.srcDesc);
            typeGroupImageView = itemView.findViewById(R.id.typeGroupImageView);
            unreadMsgRelative = itemView.findViewById(R.id.unreadMsgRelative);
            unreadMsgTxtView = itemView.findViewById(R.id.unreadMsgTxtView);
        }
    }

    public class GlobalChatHolderH1 extends ConversationsBaseViewHolder {
        public TextView headerTitle;

        public GlobalChatHolderH1(View itemView) {
            super(itemView);

            headerTitle = itemView.findViewById(R.id.headerTitle);
        }
    }

    private class ConversationsBaseViewHolder extends BaseRecyclerViewHolder {
        public ConversationsBaseViewHolder(final View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    // === RECYCLER VIEW ADAPTER
    private List<ConversationEntry> mItems = new ArrayList<>();

    private OnConversationsAdapterListener mListener;
    private final Activity mActivity;

    // Constructor
    public ConversationsAdapter(Context context, Activity activity, IRecyclerViewClickListener mRecyclerViewListener, OnConversationsAdapterListener listener) {
        super(context, mRecyclerViewListener);
        this.mActivity = activity;
        this.mListener = listener;
    }

    // === HELPERS
    public void refresh(List<ConversationEntry> mItems) {
        this.mItems = mItems;
        notifyDataSetChanged();
    }

    public List<ConversationEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    @Override
    public boolean isHeader(int position) {
        return mItems.get(position).getLayoutID() == R.layout.list_item_global_h1;
    }

    // === BASE METHODS

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType) {
        ConversationEntry.ConversationType type = ConversationEntry.ConversationType.fromId(viewType);

        switch (type) {
            case Header: {
                return new GlobalChatHolderH1(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_global_h1, parentViewGroup, false));
            }
            case TeamGroup: {
                return new ConversationHolder1(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_conversation_1, parentViewGroup, false));
            }
            case GlobalGroup: {
                return new GlobalChatHolder1(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_global_1, parentViewGroup, false));
            }
            case PrivateChat: {
                return new ConversationHolder1(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_conversation_1, parentViewGroup, false));
            }
            case UserNotPrivateChat: {
                return new ConversationHolder1(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_conversation_1, parentViewGroup, false));
            }
            default: {
                return new GlobalChatHolderH1(LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.list_item_global_h1, parentViewGroup, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder genericHolder, final int position) {
        final ConversationEntry entry = mItems.get(position);

        if (genericHolder instanceof ConversationHolder1 && entry.getData() instanceof EntityGroupTeamChats) {
            final EntityGroupTeamChats departmentObj = (EntityGroupTeamChats)entry.getData();

            final ConversationHolder1 holder = (ConversationHolder1) genericHolder;

            // Bind views
            holder.parentRelative.setBackgroundColor(ContextCompat.getColor(mActivity, entry.backgroundColorResId));
            holder.srcTxtView.setText(Util.getEmptyOrWithValueString(entry.name));
            holder.profileView.setChatProfile(entry.user, true, entry.imageUrl);

            holder.unreadMsgRelative.setVisibility(entry.unreadMessagesCount > 0 ? View.VISIBLE : View.GONE);
            holder.unreadMsgTxtView.setText(Util.getEmptyOrWithValueString(entry.unreadMessagesCount + ""));

        } else if (genericHolder instanceof GlobalChatHolder1 && entry.getData() instanceof EntityGroupGlobalChats) {
            final EntityGroupGlobalChats departmentObj = (EntityGroupGlobalChats) entry.getData();

            final GlobalChatHolder1 holder = (GlobalChatHolder1) genericHolder;

            // Bind views
            holder.parentRelative.setBackgroundColor(ContextCompat.getColor(mActivity, entry.backgroundColorResId));
            holder.srcTitle.setText(Util.getEmptyOrWithValueString(entry.name));
            holder.srcDesc.setText(Util.getEmptyOrWithValueString(""));
            holder.srcImageView.setImageResource(R.drawable.ic_avatar_group_white_24dp);

            holder.srcDesc.setVisibility(View.GONE);
            holder.typeGroupImageView.setVisibility(View.GONE);
            holder.unreadMsgRelative.setVisibility(entry.unreadMessagesCount > 0 ? View.VISIBLE : View.GONE);
            holder.unreadMsgTxtView.setText(Util.getEmptyOrWithValueString(entry.unreadMessagesCount + ""));

            // Check if group is locked
            if (departmentObj.getType() == BlendReqGroup.GroupType.PASSWORD_PROTECTED.getValue()) {
                holder.typeGroupImageView.setImageResource(R.drawable.ic_lock_green_24dp);
            } else {
                holder.typeGroupImageView.setImageResource(android.R.color.transparent);
            }

            // Load cover photo
            float px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40,
                    mActivity.getResources().getDisplayMetrics()
            );

            GlideHelper.loadGlideImageCircleCropAsync(
                    mActivity,
                    entry.imageUrl,
                    px,
                    holder.srcImageView,
                    R.drawable.ic_avatar_group_white_24dp
            );

        } else if (genericHolder instanceof ConversationHolder1 && entry.getData() instanceof EntityPrivateChats) {
            final EntityPrivateChats departmentObj = (EntityPrivateChats)entry.getData();

            final ConversationHolder1 holder = (ConversationHolder1) genericHolder;

            // Bind views
            holder.parentRelative.setBackgroundColor(ContextCompat.getColor(mActivity, entry.backgroundColorResId));
            holder.srcTxtView.setText(Util.getEmptyOrWithValueString(entry.name));
            holder.profileView.setChatProfile(entry.user, false, "");

            holder.unreadMsgRelative.setVisibility(entry.unreadMessagesCount > 0 ? View.VISIBLE : View.GONE);
            holder.unreadMsgTxtView.setText(Util.getEmptyOrWithValueString(entry.unreadMessagesCount + ""));

        } else if (genericHolder instanceof GlobalChatHolderH1 && entry.getData() instanceof HeaderEntry) {
            final HeaderEntry departmentObj = (HeaderEntry) entry.getData();

            final GlobalChatHolderH1 holder = (GlobalChatHolderH1) genericHolder;

            // Bind views
            holder.headerTitle.setText(Util.getEmptyOrWithValueString(departmentObj.name));

        } else if (genericHolder instanceof ConversationHolder1 && entry.getData() instanceof UserNotPrivateChatEntry) {
            final UserNotPrivateChatEntry departmentObj = (UserNotPrivateChatEntry)entry.getData();

            final ConversationHolder1 holder = (ConversationHolder1) genericHolder;

            // Bind views
            holder.parentRelative.setBackgroundColor(ContextCompat.getColor(mActivity, entry.backgroundColorResId));
            holder.srcTxtView.setText(Util.getEmptyOrWithValueString(entry.name));
            holder.profileView.setChatProfile(entry.user, false, "");

            holder.unreadMsgRelative.setVisibility(entry.unreadMessagesCount > 0 ? View.VISIBLE : View.GONE);
            holder.unreadMsgTxtView.setText(Util.getEmptyOrWithValueString(entry.unreadMessagesCount + ""));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getConversationType().getId();
    }
}
