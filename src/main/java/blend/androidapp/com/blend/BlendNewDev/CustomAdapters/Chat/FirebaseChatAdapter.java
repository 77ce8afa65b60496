/*
 * Renders one chat conversation in a RecyclerView from a list of BlendChatEntry rows held in
 * mItems. Each entry's ChatType id is returned as its view type, and onCreateViewHolder turns that
 * id back into a ChatType to pick a layout and a holder class. onBindViewHolder then hands the
 * entry to that holder's bindData, which casts the entry's data to TextMessage, ImageMessage,
 * VideoMessage or String to match the type. Left-side holders show the sender's name and avatar,
 * right-side holders show a delivery status icon, and upload holders show a local bitmap with
 * upload progress. Date header rows are reported to the base adapter through isHeader and
 * getHeaderLayout, both keyed on the entry's layout id.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.BlendChatUIHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.ClipboardUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.DateHelpers.DateUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CircleImageView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BlendChatEntry;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.ImageMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.TextMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.VideoMessage;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class FirebaseChatAdapter extends BaseRecyclerViewAdapter {

    /**
     * Backs every position-based method below. refresh stores the caller's list object itself,
     * while refreshData refills whatever list is held, so the two methods differ in who owns the
     * list afterwards.
     */
    private List<BlendChatEntry> mItems = new ArrayList<>();
    private OnFirebaseChatAdapterListener mListener;

    /**
     * The click listener goes to the base adapter; each holder reaches it again as
     * mRecyclerViewListener through ChatBaseViewHolder. The second listener is only stored in
     * mListener.
     */
    public FirebaseChatAdapter(Context context, IRecyclerViewClickListener recyclerViewListener, OnFirebaseChatAdapterListener listener) {
        super(context, recyclerViewListener);
        mListener = listener;
    }

    public interface OnFirebaseChatAdapterListener {

    }

    /**
     * Swaps in the caller's list as is, so later edits the caller makes to that list show up here
     * once a notify call runs. A null list is also stored; refreshData handles that case by
     * starting a new ArrayList.
     */
    public void refresh(List<BlendChatEntry> list) {
        mItems = list;
        // Rebinds every visible row, because the adapter cannot tell which entries changed when
        // the whole list reference changes.
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the list the adapter already holds. If refresh ran before, that held
     * list is the caller's object, so it is cleared and refilled in place. The entries are copied
     * before clear runs, so passing the very list currently held keeps its entries.
     */
    public void refreshData(List<BlendChatEntry> list) {
        // mItems can only be null here after refresh(null), since the field starts as an empty
        // ArrayList.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        // ArrayList's copy constructor throws NullPointerException for a null list, and it runs
        // before mItems is cleared, so a null argument leaves the held entries as they were.
        List<BlendChatEntry> entries = new ArrayList<>(list);
        mItems.clear();
        mItems.addAll(entries);
        notifyDataSetChanged();
    }

    /**
     * Returns the held list, not a copy; any change made through it needs a notify call on this
     * adapter before the RecyclerView reflects it.
     */
    public List<BlendChatEntry> getItems() {
        return mItems;
    }

    @Override
    public boolean isHeader(int position) {
        BlendChatEntry member = mItems.get(position);
        if (member.getLayoutID() == R.layout.list_item_blend_chat_date_header) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ChatType's id, and onCreateViewHolder maps it back with
        // ChatType.fromId, so each ChatType must have its own id for rows to get the right holder.
        BlendChatEntry member = mItems.get(position);
        return member.getChatType().getId();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Returns the layout id stored on the entry at that position; for a position where
        // isHeader is true this is always the date header layout.
        return mItems.get(headerPosition).getLayoutID();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType here is a value produced by getItemViewType, that is a ChatType id, so fromId
        // reverses that mapping.
        BlendChatEntry.ChatType chatType = BlendChatEntry.ChatType.fromId(viewType);
        switch (chatType) {
            case LeftMessage:
                return new BlendChatLeftMessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_text_left, viewGroup, false));
            case RightMessage:
                return new BlendChatRightMessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_text_right, viewGroup, false));
            case LeftImage:
                return new BlendChatLeftImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_image_left, viewGroup, false));
            case RightImage:
                return new BlendChatRightImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_image_right, viewGroup, false));
            case RightImageUpload:
                return new BlendChatRightUploadImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_image_upload_right, viewGroup, false));
            case LeftVideo:
                return new BlendChatLeftVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_video_left, viewGroup, false));
            case RightVideo:
                return new BlendChatRightVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_video_right, viewGroup, false));
            case RightVideoUpload:
                return new BlendChatRightUploadVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_video_upload_right, viewGroup, false));
            case DateHeader:
                return new BlendChatDateHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_date_header, viewGroup, false));
            case LoadingIndicator:
                return new BlendChatLoadIndicatorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_load_indicator, viewGroup, false));
            // LeftMedia and RightMedia reuse the text holders, whose bindData casts the entry data
            // to TextMessage, so entries of these types must carry a TextMessage or binding throws
            // ClassCastException.
            case LeftMedia:
                return new BlendChatLeftMessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_text_left, viewGroup, false));
            case RightMedia:
                return new BlendChatRightMessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_text_right, viewGroup, false));
            // Any ChatType not listed gets a date header holder, whose bindData casts the entry
            // data to String.
            default:
                return new BlendChatDateHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blend_chat_date_header, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BlendChatEntry member = mItems.get(position);
        // Each holder class that onCreateViewHolder creates has a branch here, and the classes are
        // all separate subclasses of ChatBaseViewHolder, so at most one instanceof test matches
        // and the branch order does not change the result.
        if (viewHolder instanceof BlendChatLeftMessageViewHolder) {
            ((BlendChatLeftMessageViewHolder) viewHolder).bindData(member, position);
        } else if (viewHolder instanceof BlendChatRightMessageViewHolder) {
            ((BlendChatRightMessageViewHolder) viewHolder).bindData(member, position);
        } else if (viewHolder instanceof BlendChatLeftImageViewHolder) {
            ((BlendChatLeftImageViewHolder) viewHolder).bindData(member, position);
        } else if (viewHolder instanceof BlendChatRightImageViewHolder) {
            ((BlendChatRightImageViewHolder) viewHolder).bindData(member, position);
        } else if (viewHolder instanceof BlendChatRightUploadImageViewHolder) {
            ((BlendChatRightUploadImageViewHolder) viewHolder).bindData(member, position);
        } else if (viewHolder instanceof BlendChatLeftVideoViewHolder) {
            ((BlendChatLeftVideoViewHolder) viewHolder).bindData(member, position);
        } else if (viewHolder instanceof BlendChatRightVideoViewHolder) {
            ((BlendChatRightVideoViewHolder) viewHolder).bindData(member, position);
        } else if (viewHolder instanceof BlendChatRightUploadVideoViewHolder) {
            ((BlendChatRightUploadVideoViewHolder) viewHolder).bindData(member, position);
        } else if (viewHolder instanceof BlendChatDateHeaderViewHolder) {
            ((BlendChatDateHeaderViewHolder) viewHolder).bindData(member, position);
        } else if (viewHolder instanceof BlendChatLoadIndicatorViewHolder) {
            ((BlendChatLoadIndicatorViewHolder) viewHolder).bindData(member, position);
        }
    }

    /**
     * Inner, not static, so it can read the adapter's mRecyclerViewListener and hand it to
     * BaseRecyclerViewHolder for every chat row type.
     */
    private class ChatBaseViewHolder extends BaseRecyclerViewHolder {

        public ChatBaseViewHolder(View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    /**
     * Incoming text row: message text, time, sender name and avatar. The entry data must be a
     * TextMessage.
     */
    public class BlendChatLeftMessageViewHolder extends ChatBaseViewHolder {
        private TextView textMessage;
        private TextView messageTimeStamp;
        private TextView senderName;
        private CircleImageView circleImageAvatar;

        public BlendChatLeftMessageViewHolder(View itemView) {
            super(itemView);
            textMessage = itemView.findViewById(R.id.textViewMessage);
            messageTimeStamp = itemView.findViewById(R.id.timeStamp);
            senderName = itemView.findViewById(R.id.senderName);
            circleImageAvatar = itemView.findViewById(R.id.imgAvatar);

            // Long-pressing the text copies what the TextView currently shows, so for a deleted
            // message it copies the deleted-message string rather than the original text.
            textMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!TextUtils.isEmpty(textMessage.getText())) {
                        ClipboardUtils.copyText(v.getContext(), textMessage.getText().toString());
                    }
                    // Returning true consumes the long press even when nothing was copied, so no
                    // other long-click handling on this view runs.
                    return true;
                }
            });
        }

        public void bindData(BlendChatEntry entry, int position) {
            TextMessage message = (TextMessage) entry.getData();
            String messageString = message.getMessage();
            String senderNameString = message.getSender().getName();
            String senderAvatarString = message.getSender().getAvatar();
            // sentAt is formatted with the 24-hour pattern HH:mm, so a message sent at 2:05 pm
            // shows as 14:05.
            String sentAtString = DateUtils.getTimeStringFromTimestamp(message.getSentAt(), "HH:mm");
            // The receiver type drives both the avatar call below and whether the sender name is
            // shown.
            BlendChatConstants.ReceiverType receiverType = BlendChatConstants.ReceiverType.fromId(message.getReceiverType());

            senderName.setText(senderNameString);
            messageTimeStamp.setText(sentAtString);
            // Whether the avatar is drawn is left to BlendChatUIHelper, which receives the entry's
            // showProfilePic flag and the receiver type along with the avatar string.
            BlendChatUIHelper.getInstance(itemView.getContext()).setAvatar(itemView.getContext(), circleImageAvatar, senderAvatarString, entry.isShowProfilePic(), receiverType);

            // Both branches set the text because holders are recycled; skipping one would leave a
            // previous row's message in the view.
            if (message.isDeleted()) {
                textMessage.setText(itemView.getContext().getString(R.string.this_message_has_been_deleted));
            } else {
                textMessage.setText(messageString);
            }

            // One-to-one chats never show the sender name; group chats show it only when the entry
            // asks for a title name. A receiver type matching neither case keeps the visibility
            // left by the holder's previous bind.
            switch (receiverType) {
                case RECEIVER_TYPE_USER:
                    senderName.setVisibility(View.GONE);
                    break;
                case RECEIVER_TYPE_GROUP:
                    senderName.setVisibility(entry.isShowTitleName() ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    /**
     * Outgoing text row: message text, time and a delivery status icon plus status text. It shows
     * no sender name or avatar. The entry data must be a TextMessage.
     */
    public class BlendChatRightMessageViewHolder extends ChatBaseViewHolder {
        private TextView textMessage; //message text
        private CircleImageView messageStatusImageView; //message status icon
        private TextView textViewMessageStatus; // message status text
        private TextView messageTimeStamp; //message sent: time
        private View viewActionsMenu;

        public BlendChatRightMessageViewHolder(View itemView) {
            super(itemView);
            textMessage = itemView.findViewById(R.id.textViewMessage);
            messageStatusImageView = itemView.findViewById(R.id.img_message_status);
            textViewMessageStatus = itemView.findViewById(R.id.textViewMessageStatus);
            messageTimeStamp = itemView.findViewById(R.id.timestamp);
            viewActionsMenu = itemView.findViewById(R.id.viewActionsMenu);
        }

        public void bindData(BlendChatEntry entry, int position) {
            TextMessage message = (TextMessage) entry.getData();
            String messageString = message.getMessage();
            String senderNameString = message.getSender().getName();
            String senderAvatarString = message.getSender().getAvatar();
            String sentAtString = DateUtils.getTimeStringFromTimestamp(message.getSentAt(), "HH:mm");
            BlendChatConstants.ReceiverType receiverType = BlendChatConstants.ReceiverType.fromId(message.getReceiverType());

            messageTimeStamp.setText(sentAtString);
            // The icon is reset to the default tick before the helper runs, so whatever the helper
            // does not change shows the default rather than a previous row's status.
            messageStatusImageView.setImageResource(R.drawable.ic_tick_chat_default_20dp);
            BlendChatUIHelper.getInstance(itemView.getContext()).setReadDeliveryIcon(itemView.getContext(), messageStatusImageView, textViewMessageStatus, message);

            if (message.isDeleted()) {
                textMessage.setText(itemView.getContext().getString(R.string.this_message_has_been_deleted));
            } else {
                textMessage.setText(messageString);
            }
        }

        /**
         * Exposes the actions menu view so code outside the holder can find it; the holder
         * attaches no listener to it itself.
         */
        public View getViewActionsMenu() {
            return viewActionsMenu;
        }
    }

    /**
     * Incoming image row: the picture, time, sender name and avatar, plus a deleted-message label.
     * The entry data must be an ImageMessage.
     */
    public class BlendChatLeftImageViewHolder extends ChatBaseViewHolder {
        private ImageView messageImageView;
        private TextView messageTimeStamp;
        private TextView senderName;
        private CircleImageView circleImageAvatar;
        private TextView textViewMessageDeleted;

        public BlendChatLeftImageViewHolder(View itemView) {
            super(itemView);
            messageImageView = itemView.findViewById(R.id.imageViewMessage);
            messageTimeStamp = itemView.findViewById(R.id.timeStamp);
            senderName = itemView.findViewById(R.id.senderName);
            circleImageAvatar = itemView.findViewById(R.id.imgAvatar);
            textViewMessageDeleted = itemView.findViewById(R.id.textViewMessageDeleted);
        }

        public void bindData(BlendChatEntry entry, int position) {
            ImageMessage message = (ImageMessage) entry.getData();
            String imageURL = message.getImageUrl();
            String senderNameString = message.getSender().getName();
            String senderAvatarString = message.getSender().getAvatar();
            String sentAtString = DateUtils.getTimeStringFromTimestamp(message.getSentAt(), "HH:mm");
            BlendChatConstants.ReceiverType receiverType = BlendChatConstants.ReceiverType.fromId(message.getReceiverType());

            senderName.setText(senderNameString);
            messageTimeStamp.setText(sentAtString);
            BlendChatUIHelper.getInstance(itemView.getContext()).setAvatar(itemView.getContext(), circleImageAvatar, senderAvatarString, entry.isShowProfilePic(), receiverType);
            // The bitmap argument is null here, so the helper has only the image URL to work from,
            // unlike the outgoing image row, which also passes the entry's upload bitmap.
            BlendChatUIHelper.getInstance(itemView.getContext()).setImageUrlToImageView(itemView.getContext(), imageURL, null, messageImageView, position, message, null);

            // A deleted message hides the picture and shows the deleted label instead; both views
            // are set in each branch because a recycled holder may carry the opposite state.
            if (message.isDeleted()) {
                messageImageView.setVisibility(View.GONE);
                textViewMessageDeleted.setVisibility(View.VISIBLE);
            } else {
                messageImageView.setVisibility(View.VISIBLE);
                textViewMessageDeleted.setVisibility(View.GONE);
            }

            // Same sender name rule as the text row: hidden for one-to-one chats, shown in groups
            // when the entry asks for it.
            switch (receiverType) {
                case RECEIVER_TYPE_USER:
                    senderName.setVisibility(View.GONE);
                    break;
                case RECEIVER_TYPE_GROUP:
                    senderName.setVisibility(entry.isShowTitleName() ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    /**
     * Outgoing image row: the picture, time, delivery status and an actions menu view, plus a
     * deleted-message label. The entry data must be an ImageMessage.
     */
    public class BlendChatRightImageViewHolder extends ChatBaseViewHolder {
        private ImageView messageImageView;
        private CircleImageView messageStatusImageView;
        private TextView textViewMessageStatus;
        private TextView messageTimeStamp;
        private View viewActionsMenu;
        private TextView textViewMessageDeleted;

        public BlendChatRightImageViewHolder(View itemView) {
            super(itemView);
            messageImageView = itemView.findViewById(R.id.imageViewMessage);
            messageStatusImageView = itemView.findViewById(R.id.img_message_status);
            textViewMessageStatus = itemView.findViewById(R.id.textViewMessageStatus);
            messageTimeStamp = itemView.findViewById(R.id.timestamp);
            viewActionsMenu = itemView.findViewById(R.id.viewActionsMenu);
            textViewMessageDeleted = itemView.findViewById(R.id.textViewMessageDeleted);
        }

        public void bindData(BlendChatEntry entry, int position) {
            ImageMessage message = (ImageMessage) entry.getData();
            String imageURL = message.getImageUrl();
            String senderNameString = message.getSender().getName();
            String senderAvatarString = message.getSender().getAvatar();
            String sentAtString = DateUtils.getTimeStringFromTimestamp(message.getSentAt(), "HH:mm");
            BlendChatConstants.ReceiverType receiverType = BlendChatConstants.ReceiverType.fromId(message.getReceiverType());

            messageTimeStamp.setText(sentAtString);
            // Default tick first, then the helper sets the read or delivery state for this
            // message.
            messageStatusImageView.setImageResource(R.drawable.ic_tick_chat_default_20dp);
            BlendChatUIHelper.getInstance(itemView.getContext()).setReadDeliveryIcon(itemView.getContext(), messageStatusImageView, textViewMessageStatus, message);
            // Both the image URL and the entry's local upload bitmap are passed, so the helper can
            // use the bitmap for an image this device just sent.
            BlendChatUIHelper.getInstance(itemView.getContext()).setImageUrlToImageView(itemView.getContext(), imageURL, entry.getUploadBitmap(), messageImageView, position, message, null);

            if (message.isDeleted()) {
                messageImageView.setVisibility(View.GONE);
                textViewMessageDeleted.setVisibility(View.VISIBLE);
            } else {
                messageImageView.setVisibility(View.VISIBLE);
                textViewMessageDeleted.setVisibility(View.GONE);
            }
        }

        public View getViewActionsMenu() {
            return viewActionsMenu;
        }
    }

    /**
     * Outgoing image row still being uploaded: shows the local bitmap and an upload progress bar.
     * It has no deleted state and calls setDefaultIcon instead of setReadDeliveryIcon for the
     * status. The entry data must be an ImageMessage.
     */
    public class BlendChatRightUploadImageViewHolder extends ChatBaseViewHolder {
        private ImageView messageImageView;
        private ProgressBar messageImageViewProgressBar;
        private CircleImageView messageStatusImageView;
        private TextView textViewMessageStatus;
        private TextView messageTimeStamp;

        public BlendChatRightUploadImageViewHolder(View itemView) {
            super(itemView);
            messageImageView = itemView.findViewById(R.id.imageViewMessage);
            messageImageViewProgressBar = itemView.findViewById(R.id.imageViewProgressBar);
            messageStatusImageView = itemView.findViewById(R.id.img_message_status);
            textViewMessageStatus = itemView.findViewById(R.id.textViewMessageStatus);
            messageTimeStamp = itemView.findViewById(R.id.timestamp);
        }

        public void bindData(BlendChatEntry entry, int position) {
            ImageMessage message = (ImageMessage) entry.getData();
            String imageURL = message.getImageUrl();
            String senderNameString = message.getSender().getName();
            String senderAvatarString = message.getSender().getAvatar();
            String sentAtString = DateUtils.getTimeStringFromTimestamp(message.getSentAt(), "HH:mm");
            BlendChatConstants.ReceiverType receiverType = BlendChatConstants.ReceiverType.fromId(message.getReceiverType());

            messageTimeStamp.setText(sentAtString);
            messageStatusImageView.setImageResource(R.drawable.ic_tick_chat_default_20dp);
            BlendChatUIHelper.getInstance(itemView.getContext()).setDefaultIcon(itemView.getContext(), messageStatusImageView, textViewMessageStatus, message);
            // Only the entry's upload bitmap is given to the helper; the image URL read above is
            // not passed here.
            BlendChatUIHelper.getInstance(itemView.getContext()).setUploadBitmapToImageView(itemView.getContext(), entry.getUploadBitmap(), messageImageView, position, message);
            // The bar shows the entry's upload progress; ProgressBar clamps the value into its own
            // range, so a value above the bar's max shows as full.
            messageImageViewProgressBar.setProgress(entry.getUploadProgress());
        }
    }

    /**
     * Incoming video row: a thumbnail, play or download icon with a download progress bar, time,
     * sender name and avatar, plus a deleted-message label. The entry data must be a VideoMessage.
     */
    public class BlendChatLeftVideoViewHolder extends ChatBaseViewHolder {
        private ImageView messageImageView;
        private TextView messageTimeStamp;
        private TextView senderName;
        private CircleImageView circleImageAvatar;
        private ImageView imageViewPlay;
        private ProgressBar downloadProgressBar;
        private TextView textViewMessageDeleted;

        public BlendChatLeftVideoViewHolder(View itemView) {
            super(itemView);
            messageImageView = itemView.findViewById(R.id.imageViewMessage);
            messageTimeStamp = itemView.findViewById(R.id.timeStamp);
            senderName = itemView.findViewById(R.id.senderName);
            circleImageAvatar = itemView.findViewById(R.id.imgAvatar);
            imageViewPlay = itemView.findViewById(R.id.imageViewPlay);
            downloadProgressBar = itemView.findViewById(R.id.downloadProgressBar);
            textViewMessageDeleted = itemView.findViewById(R.id.textViewMessageDeleted);
        }

        public void bindData(BlendChatEntry entry, int position) {
            VideoMessage message = (VideoMessage) entry.getData();
            String imageURL = message.getImageUrl();
            String videoURL = message.getMediaUrl();
            String senderNameString = message.getSender().getName();
            String senderAvatarString = message.getSender().getAvatar();
            String sentAtString = DateUtils.getTimeStringFromTimestamp(message.getSentAt(), "HH:mm");
            BlendChatConstants.ReceiverType receiverType = BlendChatConstants.ReceiverType.fromId(message.getReceiverType());

            senderName.setText(senderNameString);
            messageTimeStamp.setText(sentAtString);
            BlendChatUIHelper.getInstance(itemView.getContext()).setAvatar(itemView.getContext(), circleImageAvatar, senderAvatarString, entry.isShowProfilePic(), receiverType);
            // The thumbnail is loaded from the message's image URL with no bitmap; the video URL
            // read above is not used in this method.
            BlendChatUIHelper.getInstance(itemView.getContext()).setImageUrlToImageView(itemView.getContext(), imageURL, null, messageImageView, position, message, null);
            // The icon over the thumbnail is chosen by the helper from the message and the entry's
            // download progress, and the same progress value drives the bar on the next line.
            imageViewPlay.setImageResource(BlendChatUIHelper.getInstance(itemView.getContext()).getResourceForVideoPlayOrDownloadState(itemView.getContext(), message, entry.getDownloadProgress()));
            downloadProgressBar.setProgress(entry.getDownloadProgress());

            // A deleted video hides both the thumbnail and the play icon and shows the deleted
            // label; each branch sets all three views so recycled holders stay consistent.
            if (message.isDeleted()) {
                messageImageView.setVisibility(View.GONE);
                imageViewPlay.setVisibility(View.GONE);
                textViewMessageDeleted.setVisibility(View.VISIBLE);
            } else {
                messageImageView.setVisibility(View.VISIBLE);
                imageViewPlay.setVisibility(View.VISIBLE);
                textViewMessageDeleted.setVisibility(View.GONE);
            }

            // Same sender name rule as the other incoming rows.
            switch (receiverType) {
                case RECEIVER_TYPE_USER:
                    senderName.setVisibility(View.GONE);
                    break;
                case RECEIVER_TYPE_GROUP:
                    senderName.setVisibility(entry.isShowTitleName() ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    /**
     * Outgoing video row: thumbnail, play or download icon, download progress, time, delivery
     * status and an actions menu view, plus a deleted-message label. The entry data must be a
     * VideoMessage.
     */
    public class BlendChatRightVideoViewHolder extends ChatBaseViewHolder {
        private ImageView messageImageView;
        private CircleImageView messageStatusImageView;
        private TextView textViewMessageStatus;
        private TextView messageTimeStamp;
        private ImageView imageViewPlay;
        private ProgressBar downloadProgressBar;
        private View viewActionsMenu;
        private TextView textViewMessageDeleted;

        public BlendChatRightVideoViewHolder(View itemView) {
            super(itemView);
            messageImageView = itemView.findViewById(R.id.imageViewMessage);
            messageStatusImageView = itemView.findViewById(R.id.img_message_status);
            textViewMessageStatus = itemView.findViewById(R.id.textViewMessageStatus);
            messageTimeStamp = itemView.findViewById(R.id.timestamp);
            imageViewPlay = itemView.findViewById(R.id.imageViewPlay);
            downloadProgressBar = itemView.findViewById(R.id.downloadProgressBar);
            viewActionsMenu = itemView.findViewById(R.id.viewActionsMenu);
            textViewMessageDeleted = itemView.findViewById(R.id.textViewMessageDeleted);
        }

        public void bindData(BlendChatEntry entry, int position) {
            VideoMessage message = (VideoMessage) entry.getData();
            String imageURL = message.getImageUrl();
            String videoURL = message.getMediaUrl();
            String senderNameString = message.getSender().getName();
            String senderAvatarString = message.getSender().getAvatar();
            String sentAtString = DateUtils.getTimeStringFromTimestamp(message.getSentAt(), "HH:mm");
            BlendChatConstants.ReceiverType receiverType = BlendChatConstants.ReceiverType.fromId(message.getReceiverType());

            messageTimeStamp.setText(sentAtString);
            messageStatusImageView.setImageResource(R.drawable.ic_tick_chat_default_20dp);
            BlendChatUIHelper.getInstance(itemView.getContext()).setReadDeliveryIcon(itemView.getContext(), messageStatusImageView, textViewMessageStatus, message);
            // Like the outgoing image row, the entry's upload bitmap is passed alongside the
            // thumbnail URL.
            BlendChatUIHelper.getInstance(itemView.getContext()).setImageUrlToImageView(itemView.getContext(), imageURL, entry.getUploadBitmap(), messageImageView, position, message, null);
            // The play or download icon and the bar both follow the entry's download progress,
            // even for a video this user sent.
            imageViewPlay.setImageResource(BlendChatUIHelper.getInstance(itemView.getContext()).getResourceForVideoPlayOrDownloadState(itemView.getContext(), message, entry.getDownloadProgress()));
            downloadProgressBar.setProgress(entry.getDownloadProgress());

            // Deleted state hides the thumbnail and the play icon and shows the deleted label,
            // setting every view in each branch for recycled holders.
            if (message.isDeleted()) {
                messageImageView.setVisibility(View.GONE);
                imageViewPlay.setVisibility(View.GONE);
                textViewMessageDeleted.setVisibility(View.VISIBLE);
            } else {
                messageImageView.setVisibility(View.VISIBLE);
                imageViewPlay.setVisibility(View.VISIBLE);
                textViewMessageDeleted.setVisibility(View.GONE);
            }
        }

        public View getViewActionsMenu() {
            return viewActionsMenu;
        }
    }

    /**
     * Outgoing video row still being uploaded: local bitmap, upload progress bar, default status
     * icon and a play icon. It has no deleted state. The entry data must be a VideoMessage.
     */
    public class BlendChatRightUploadVideoViewHolder extends ChatBaseViewHolder {
        private ImageView messageImageView;
        private ProgressBar messageImageViewProgressBar;
        private CircleImageView messageStatusImageView;
        private TextView textViewMessageStatus;
        private TextView messageTimeStamp;
        private ImageView imageViewPlay;

        public BlendChatRightUploadVideoViewHolder(View itemView) {
            super(itemView);
            messageImageView = itemView.findViewById(R.id.imageViewMessage);
            messageImageViewProgressBar = itemView.findViewById(R.id.imageViewProgressBar);
            messageStatusImageView = itemView.findViewById(R.id.img_message_status);
            textViewMessageStatus = itemView.findViewById(R.id.textViewMessageStatus);
            messageTimeStamp = itemView.findViewById(R.id.timestamp);
            imageViewPlay = itemView.findViewById(R.id.imageViewPlay);
        }

        public void bindData(BlendChatEntry entry, int position) {
            VideoMessage message = (VideoMessage) entry.getData();
            String imageURL = message.getImageUrl();
            String videoURL = message.getMediaUrl();
            String senderNameString = message.getSender().getName();
            String senderAvatarString = message.getSender().getAvatar();
            String sentAtString = DateUtils.getTimeStringFromTimestamp(message.getSentAt(), "HH:mm");
            BlendChatConstants.ReceiverType receiverType = BlendChatConstants.ReceiverType.fromId(message.getReceiverType());

            messageTimeStamp.setText(sentAtString);
            messageStatusImageView.setImageResource(R.drawable.ic_tick_chat_default_20dp);
            BlendChatUIHelper.getInstance(itemView.getContext()).setDefaultIcon(itemView.getContext(), messageStatusImageView, textViewMessageStatus, message);
            BlendChatUIHelper.getInstance(itemView.getContext()).setUploadBitmapToImageView(itemView.getContext(), entry.getUploadBitmap(), messageImageView, position, message);
            // The progress bar here follows upload progress, while the play icon below is still
            // chosen from the entry's download progress.
            messageImageViewProgressBar.setProgress(entry.getUploadProgress());
            imageViewPlay.setImageResource(BlendChatUIHelper.getInstance(itemView.getContext()).getResourceForVideoPlayOrDownloadState(itemView.getContext(), message, entry.getDownloadProgress()));
        }
    }

    /**
     * Date separator row. Its entry data must be a String, and this holder also serves any
     * ChatType that falls to the default branch of onCreateViewHolder.
     */
    public class BlendChatDateHeaderViewHolder extends ChatBaseViewHolder {
        private TextView txt_message_date;

        public BlendChatDateHeaderViewHolder(View itemView) {
            super(itemView);
            txt_message_date = itemView.findViewById(R.id.txt_message_date);
        }

        public void bindData(BlendChatEntry entry, int position) {
            // A non-String data object throws ClassCastException here; a null value passes the
            // cast and goes to Util.getEmptyOrWithValueString.
            String date = (String) entry.getData();
            txt_message_date.setText(Util.getEmptyOrWithValueString(date));
        }
    }

    /**
     * Loading row: shows the layout's progress bar as inflated and sets nothing on it during
     * binding.
     */
    public class BlendChatLoadIndicatorViewHolder extends ChatBaseViewHolder {
        private ProgressBar progressBar;

        public BlendChatLoadIndicatorViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bindData(BlendChatEntry entry, int position) {
            // The value is read but not used; the cast still requires the entry data to be a
            // String or null, or binding throws ClassCastException.
            String date = (String) entry.getData();
        }
    }
}
