/*
 * Supplies the chat screens with image loading, avatars, message status ticks and a drop-down
 * action menu through one shared instance. setImageUrlToImageView hands a bitmap it already has to
 * setUploadBitmapToImageView, which resizes and rounds it on the calling thread; otherwise it
 * downloads the image with Glide using the same size limits and reports the outcome to an
 * OnGlideListener. setReadDeliveryIcon picks one of three icon helpers, in the order read,
 * delivered, sent, from the message's timestamps. The popup menu inflates every row hidden, then
 * shows rows according to group, ownership and sub-admin flags and a database lookup of the group.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.KeyboardUtils;
import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.GlideHelpers.Transformations.MaxWidthHeightBitmapTransformation;
import blend.androidapp.com.blend.BlendNewDev.Common.PopupUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.CircleImageView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnBlendChatMenuClickListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnGlideListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupTeamChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.VideoMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import net.obdanor.template.database.EntityGroupTeamChats;

/**
 * UI helper methods for the chat screens (images, avatars, delivery icons and the chat menu popup).
 */
public class BlendChatUIHelper {


    private static final String TAG = "BlendChatUIHelper";
    /**
     * Fallback avatar resolved once in the constructor and shared by setToolbarAvatar and
     * setAvatar; because the instance is a singleton, it comes from the resources of the context
     * passed to the first getInstance call.
     */
    private final Drawable drawableAvatar;

    /**
     * Lazily created shared instance; once it exists, the context passed to later getInstance
     * calls is ignored.
     */
    private static BlendChatUIHelper INSTANCE;
    /**
     * Double-checked locking: the outer null test skips the class lock once the instance exists,
     * and the inner test stops two threads that both saw null from each building an instance.
     */
    public  static BlendChatUIHelper getInstance(Context context){
        if(INSTANCE == null){
            synchronized (BlendChatUIHelper .class){
                if(INSTANCE == null){
                    INSTANCE = new BlendChatUIHelper (context);
                }
            }
        }
        return INSTANCE;
    }
    /**
     * Private, so getInstance is the only way to obtain a helper.
     */
    private BlendChatUIHelper(Context context){
        drawableAvatar = context.getResources().getDrawable(R.drawable.chat_default_avatar);
    }

    /**
     * This will set the image url to image view (with Glide)
     * @param url
     * @param imageView
     */
    public  void setImageUrlToImageViewFullScreen(Context ctx, String url, ImageView imageView){
        // An empty url, or a context that ContextUtils rejects, shows the error drawable at once
        // and starts no Glide request.
        if(TextUtils.isEmpty(url) || !ContextUtils.isValidContext(ctx)){
            imageView.setImageResource(R.drawable.ic_image_error);
            return;
        }
        // The display size is the bound for MaxWidthHeightBitmapTransformation in fitCenter mode,
        // and override(SIZE_ORIGINAL) makes Glide decode at the source size so that only the
        // transformation does the shrinking.
        final int displayWidthPixels = AppUtils.getScreenWidthInPixels(ctx);
        final int displayHeightPixels = AppUtils.getScreenHeightInPixels(ctx);
        RequestBuilder<Bitmap> fullBitmapRequest = Glide.with(ctx)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.ic_image_placeholder)   //show placeholder while we process the image
                .error(R.drawable.ic_image_error)
                .fitCenter()
                .transform(new MultiTransformation<>(new MaxWidthHeightBitmapTransformation(displayWidthPixels, displayHeightPixels, MaxWidthHeightBitmapTransformation.ImageResizeType.fitCenter)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        // Both callbacks return false, so Glide still puts the bitmap, or the error drawable, into
        // imageView itself; the listener adds no behaviour.
        fullBitmapRequest.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * This will set the image url to image view (with Glide)
     * If the thumbnail is already available, you may directly pass the thumbnail. It will
     * process it and directly use it
     * Else, it will hit the internet, download the image and process asynchronously
     * @param url
     * @param thumbnail
     * @param imageView
     */
    public  void setImageUrlToImageView(Context ctx, String url, Bitmap thumbnail, ImageView imageView, int screenWidthInPixels, BaseMessage baseMessage, OnGlideListener onGlideListener){
        // A supplied thumbnail is shown synchronously and onBitmapReady receives the bitmap that
        // was passed in, not the resized, rounded bitmap that setUploadBitmapToImageView derives
        // from it and sets on the view.
        if(thumbnail!=null){
            setUploadBitmapToImageView(ctx, thumbnail, imageView, screenWidthInPixels, baseMessage);
            if(onGlideListener!=null){
                onGlideListener.onBitmapReady(thumbnail);
            }
            return;
        }

        //otherwise, download thumbnail and process asynchronously (with Glide)
        @DrawableRes int errorIconResId = R.drawable.ic_image_error;
        @DrawableRes int placeholderIconResId = R.drawable.ic_image_placeholder;
        // Video messages use the video placeholder for both loading and error, so a failed video
        // thumbnail still looks like a video rather than a broken image.
        if(baseMessage instanceof VideoMessage){
            errorIconResId = R.drawable.ic_video_placeholder;
            placeholderIconResId = R.drawable.ic_video_placeholder;
        }
        // This check comes after the thumbnail branch, so a supplied bitmap is shown even when url
        // is empty; on this early return the listener receives neither callback.
        if(TextUtils.isEmpty(url) || !ContextUtils.isValidContext(ctx)){
            imageView.setImageResource(errorIconResId);
            return;
        }
        int IMAGE_THUMBNAIL_MAX_WIDTH;
        int IMAGE_THUMBNAIL_MAX_HEIGHT;
        // Multiplication runs before the integer division, so a 1080 px screen gives 1080 * 3 =
        // 3240, then 3240 / 4 = 810. The width is already in pixels; only the height goes through
        // Util.dpsToPixels, the same steps setUploadBitmapToImageView takes, so both paths size
        // thumbnails alike.
        IMAGE_THUMBNAIL_MAX_WIDTH = AppUtils.getScreenWidthInPixels(ctx) * 3/4; //IMAGE_THUMBNAIL_RATIO = 75%
        IMAGE_THUMBNAIL_MAX_HEIGHT = 300;   //300dp
        IMAGE_THUMBNAIL_MAX_HEIGHT = Util.dpsToPixels(ctx, IMAGE_THUMBNAIL_MAX_HEIGHT);
        // RoundedCorners takes its radius in pixels, so the 12 dp corner is converted first, just
        // as the 300 dp height above is.
        int RADIUS = Util.dpsToPixels(ctx, 12);

        //Build the thumbnail request with center crop and rounded corners
        RequestBuilder<Bitmap> thumbnailRequest = Glide.with(ctx)
                .asBitmap()
                .load(url)
                .placeholder(placeholderIconResId)   //show placeholder while we process the image
                .error(errorIconResId)
                .centerCrop()
                .transform(new MultiTransformation<>(new MaxWidthHeightBitmapTransformation(IMAGE_THUMBNAIL_MAX_WIDTH, IMAGE_THUMBNAIL_MAX_HEIGHT, MaxWidthHeightBitmapTransformation.ImageResizeType.centerCrop), new RoundedCorners(RADIUS)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        // Forwards success or failure to the optional listener and returns false so that Glide
        // still applies the result to imageView; the bitmap in onResourceReady has already been
        // through the max-size crop and the rounded corners.
        thumbnailRequest.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if(onGlideListener!=null){
                    onGlideListener.onBitmapFailedToLoad();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if(onGlideListener!=null){
                    onGlideListener.onBitmapReady(resource);
                }
                return false;
            }
        })
                .into(imageView);
    }

    /**
     * Upload image bitmaps can just be directly set to the imageview
     * @param ctx
     * @param bitmap
     * @param imageView
     */
    public  void setUploadBitmapToImageView(Context ctx, Bitmap bitmap, ImageView imageView, int screenWidthInPixels, BaseMessage baseMessage){
        // A missing bitmap gets the same per-type icon that setImageUrlToImageView uses on error:
        // the video placeholder for videos and the image error icon otherwise.
        if(bitmap == null){
            if(baseMessage instanceof VideoMessage){
                imageView.setImageResource(R.drawable.ic_video_placeholder);
            }
            else {
                imageView.setImageResource(R.drawable.ic_image_error);
            }
            return;
        }
        //Resizes the bitmap to the required width and rounds off its corners
        int IMAGE_THUMBNAIL_MAX_WIDTH;
        int IMAGE_THUMBNAIL_MAX_HEIGHT;
        IMAGE_THUMBNAIL_MAX_WIDTH = AppUtils.getScreenWidthInPixels(ctx) * 3/4; //IMAGE_THUMBNAIL_RATIO = 75%
        IMAGE_THUMBNAIL_MAX_HEIGHT = 300;   //300dp
        IMAGE_THUMBNAIL_MAX_HEIGHT = Util.dpsToPixels(ctx, IMAGE_THUMBNAIL_MAX_HEIGHT);
        // The bitmap is resized before it is rounded, so the corner radius is applied at the final
        // displayed size instead of being scaled down along with the image.
        bitmap = BitmapUtils.getBitmapWithMaxWidthAndMaxHeight(bitmap, IMAGE_THUMBNAIL_MAX_WIDTH, IMAGE_THUMBNAIL_MAX_HEIGHT);
        bitmap = BitmapUtils.getRoundedCornerBitmap(ctx, bitmap, 12, bitmap.getWidth(), bitmap.getHeight(), false, false, false, false);

        imageView.setImageBitmap(bitmap);
    }



    /**
     * This will help identify what icon to show on a video thumbnail.
     * Does not avoid calculation, see usage only where required
     * @return
     */
    @DrawableRes
    public  int getResourceForVideoPlayOrDownloadState(Context ctx, VideoMessage videoMessage, int listMessageIndex){
        // The upload icon is decided before anything else; the play icon replaces the download
        // icon only when the later check passes.
        final int resVideoUpload = R.drawable.ic_file_upload_white_50dp;
        int resVideoDownloadOrPlay = R.drawable.ic_file_download_white_50dp;

        // An upload in progress always shows the upload icon, whether or not the file is already
        // on the device.
        if( BlendChatConstants.UploadType.fromId(videoMessage.getUploadType()) == BlendChatConstants.UploadType.UPLOADING){
            //if uploading, show upload icon
            return resVideoUpload;

        }
        //if downloaded, show play icon
        if(FirestoreChatHelper.getInstance(ctx).isVideoMessageDownloaded(ctx, videoMessage) && listMessageIndex == 0){
            resVideoDownloadOrPlay = R.drawable.ic_file_play_white_50dp;
        }
        return resVideoDownloadOrPlay;
    }



    /******************************************** Avatar ****************************************************/

    /**
     * Set the toolbar avatar
     * @param ctx
     * @param circleImageView
     * @param url
     */
    public  void setToolbarAvatar(Context ctx, CircleImageView circleImageView, @Nullable String url){
        // Clearing the background first means only the circle background colour shows behind the
        // fallback avatar.
        circleImageView.setBackground(null);
        if(TextUtils.isEmpty(url) || !ContextUtils.isValidContext(ctx)){
            // Fallback: a dark blue circle behind the shared default avatar drawable.
            circleImageView.setCircleBackgroundColor(ctx.getResources().getColor(R.color.dark_blue3));
            circleImageView.setImageDrawable(drawableAvatar);
        }
        else {
            // Loaded centre-cropped, with the default avatar resource shown while the request is
            // pending.
            Glide.with(ctx)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.chat_default_avatar).centerCrop())
                    .into(circleImageView);
        }
    }



    /**
     * Set avatar image view
     * @param circleImageView
     * @param avatarUrl
     * @param showAvatarForUser
     */
    public  void setAvatar(Context ctx, CircleImageView circleImageView, @NonNull String avatarUrl, boolean showAvatarForUser, BlendChatConstants.ReceiverType receiverType){
        // In groups, a hidden avatar uses INVISIBLE, which keeps the avatar's space in the layout;
        // in private chats GONE removes the space entirely.
        switch (receiverType){
            case RECEIVER_TYPE_GROUP: //In group, show user's avatar icon correctly
                circleImageView.setVisibility(showAvatarForUser ? View.VISIBLE : View.INVISIBLE);

                //Notes: Similar to toolbar avatar setting, but not exactly same
                circleImageView.setBackground(null);
                // The same fallback as setToolbarAvatar: an empty url or an invalid context gives
                // the dark blue circle and the shared default drawable.
                if(TextUtils.isEmpty(avatarUrl) || !ContextUtils.isValidContext(ctx)){
                    circleImageView.setCircleBackgroundColor(ctx.getResources().getColor(R.color.dark_blue3));
                    circleImageView.setImageDrawable(drawableAvatar);
                }
                else {
                    Glide.with(ctx)
                            .load(avatarUrl)
                            .apply(new RequestOptions().placeholder(R.drawable.chat_default_avatar).centerCrop())
                            .into(circleImageView);
                }
                break;
            case RECEIVER_TYPE_USER:    //for private messages, just hide the avatar icon
                circleImageView.setVisibility(View.GONE);
                break;
        }
    }



    /********************************************** Read Delivery/Delivered vector icon ****************************************************/
    /**
     * Depending on the read and delivered status of the message, it will show updated status on the screen
     * @param ctx
     * @param circleImageView
     * @param baseMessage
     */
    public  void setReadDeliveryIcon(Context ctx, CircleImageView circleImageView, TextView deliveryText, @Nullable BaseMessage baseMessage){

        // A timestamp of zero means "not set", and read outranks delivered: readAt 0 with
        // deliveredAt 1500 shows the delivered tick, while both being non-zero shows the read
        // tick.
        if(baseMessage!=null){
            if(baseMessage.getReadAt()!=0){
                setReadIcon(ctx, circleImageView, deliveryText, baseMessage);
            }
            else if(baseMessage.getDeliveredAt()!=0){
                setDeliveredIcon(ctx, circleImageView, deliveryText, baseMessage);
            }
            else {  //If no value
                setDefaultIcon(ctx, circleImageView, deliveryText, baseMessage);
            }
        }
        else {  //If no value
            // With no message the sent state is shown, since there is no timestamp to go on.
            setDefaultIcon(ctx, circleImageView, deliveryText, baseMessage);
        }

    }

    /**
     * Helper method
     * @param circleImageView
     * @param baseMessage
     */
    private  void setReadIcon(Context ctx, CircleImageView circleImageView, TextView deliveryText, BaseMessage baseMessage){
        // Returns without touching either view when there is no read time to show.
        if(baseMessage==null || baseMessage.getReadAt()==0){
            return;
        }
        // Groups get the delivered tick image and private chats get the seen tick, but both get
        // the "read" text; any other receiver type leaves the image and text as they were, and
        // only the circle colour is cleared.
        BlendChatConstants.ReceiverType receiverType = BlendChatConstants.ReceiverType.fromId(baseMessage.getReceiverType());
        circleImageView.setCircleBackgroundColor(ctx.getResources().getColor(android.R.color.transparent));
        switch (receiverType){
            case RECEIVER_TYPE_GROUP:
                circleImageView.setImageResource(R.drawable.ic_tick_chat_delivered_20dp);
                deliveryText.setText(ctx.getString(R.string.read_uc));
                break;
            case RECEIVER_TYPE_USER:
                circleImageView.setImageResource(R.drawable.ic_tick_chat_seen_20dp);
                deliveryText.setText(ctx.getString(R.string.read_uc));
                break;
        }
    }

    /**
     * Helper method
     * @param circleImageView
     * @param baseMessage
     */
    private  void setDeliveredIcon(Context ctx, CircleImageView circleImageView, TextView deliveryText, BaseMessage baseMessage){
        if(baseMessage==null || baseMessage.getDeliveredAt()==0){
            return;
        }
        // A transparent circle lets only the tick vector show.
        circleImageView.setCircleBackgroundColor(ctx.getResources().getColor(android.R.color.transparent));
        circleImageView.setImageResource(R.drawable.ic_tick_chat_delivered_20dp);
        deliveryText.setText(ctx.getString(R.string.delivered_uc));
    }

    /**
     * Sent state: baseMessage is not read here, so it may be null.
     */
    public  void setDefaultIcon(Context ctx, CircleImageView circleImageView, TextView deliveryText, BaseMessage baseMessage){
        circleImageView.setCircleBackgroundColor(ctx.getResources().getColor(android.R.color.transparent));
        circleImageView.setImageResource(R.drawable.ic_tick_chat_default_20dp);
        deliveryText.setText(ctx.getString(R.string.sent_uc));
    }




    
    /********************************************** Blend Menu Popup ****************************************************/

    public  void showBlendCustomPopupMenu(final Activity activity, View v, final String groupGUID, final boolean isGroup, boolean isOwner, boolean isSubAdmin, final OnBlendChatMenuClickListener listener){
        // Without an anchor view or an activity there is nothing to attach the popup to, so
        // nothing is shown.
        if(v==null || activity == null){
            return;
        }
        // The keyboard is hidden before the menu opens as a drop-down.
        KeyboardUtils.hideKeyboardIfOpened(activity);

        // Stays false for one-on-one chats and for groups not found in the database.
        boolean isBlendGroupForCreatedByBlend = false;  //   for a blend group, not applicable to others
        if(isGroup){
            // When isGroup is true, activity must be a FragmentActivity for this cast; the group
            // is read from the repository by its GUID through the activity-scoped
            // GroupTeamChatsViewModel.
            EntityGroupTeamChats group = new ViewModelProvider((FragmentActivity)activity).get(GroupTeamChatsViewModel.class).getRepository().getGroupTeamChatsRepository().dbGetTeamGroupByGUID(groupGUID);
            if(group!=null)
                isBlendGroupForCreatedByBlend = group.getCreated_by_blend();
        }
        final android.widget.PopupWindow showPopup = PopupUtils.newBasicPopupWindow(activity.getApplicationContext());

        // Inflated with a null root and attachToRoot false, because the PopupWindow takes the view
        // through setContentView and sizes it with the wrap-content values set below.
        LayoutInflater inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // inflate  the custom popup layout
        final View inflatedView=inflater.inflate(R.layout.layout_custom_drop_down_popup_menu,null,false);
        showPopup.setContentView(inflatedView);
        showPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        showPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // AnimationStyle drawable for the pop up menu window
        showPopup.setAnimationStyle(R.style.Animations_GrowFromTop);
        // Anchored directly below v.
        showPopup.showAsDropDown(v);

        //Text
        final TextView menu_members = inflatedView.findViewById(R.id.textViewMember);
        final TextView menu_update_photo_chatroom = inflatedView.findViewById(R.id.textUpdatePhotoChatroom);
        final TextView menu_edit_chatroom = inflatedView.findViewById(R.id.textRenameChatroom);
        final TextView menu_edit_member_chatroom = inflatedView.findViewById(R.id.text_add_remove_members_chatroom);
        final TextView menu_leave_group_chatroom = inflatedView.findViewById(R.id.textLeaveChatroom_group);
        final TextView menu_leave_private_chatroom = inflatedView.findViewById(R.id.textLeaveChatroom_private);
        //Linear Layout
        final LinearLayout linearLayout1 = inflatedView.findViewById(R.id.chatRoomPopup);
        final RelativeLayout ll_view_member = inflatedView.findViewById(R.id.ll_view_member);
        final RelativeLayout ll_update_photo_chatroom = inflatedView.findViewById(R.id.ll_update_photo_chatroom);
        final RelativeLayout ll_edit_chatroom = inflatedView.findViewById(R.id.ll_rename_chatroom);
        final RelativeLayout ll_edit_member_chatroom = inflatedView.findViewById(R.id.ll_add_remove_members_chatroom);
        final RelativeLayout ll_leave_group_chatroom = inflatedView.findViewById(R.id.ll_leave_chatroom_group);
        final RelativeLayout ll_leave_private_chatroom = inflatedView.findViewById(R.id.ll_leave_chatroom_private);

        //Image View
        final ImageView image_view_member = inflatedView.findViewById(R.id.action_bar_menu_view_profile);
        final ImageView image_update_photo_chatroom = inflatedView.findViewById(R.id.action_bar_menu_update_photo_chatroom);
        final ImageView image_edit_chatroom = inflatedView.findViewById(R.id.action_bar_menu_rename_chatroom);
        final ImageView image_edit_member_chatroom = inflatedView.findViewById(R.id.action_bar_menu_add_remove_members_chatroom);
        final ImageView image_leave_group_chatroom = inflatedView.findViewById(R.id.action_bar_menu_leave_chatroom_group);
        final ImageView image_leave_private_chatroom = inflatedView.findViewById(R.id.action_bar_menu_leave_chatroom_private);

        //UI text
        menu_members.setText(activity.getString(R.string.chat_drop_down_view_members));
        menu_update_photo_chatroom.setText(activity.getString(R.string.chat_drop_down_update_photo));
        menu_edit_chatroom.setText(activity.getString(R.string.chat_drop_down_rename));
        menu_edit_member_chatroom.setText(activity.getString(R.string.chat_drop_down_edit_members));
        menu_leave_group_chatroom.setText(activity.getString(R.string.chat_drop_down_leave_group));
        menu_leave_private_chatroom.setText(activity.getString(R.string.chat_drop_down_leave_chat));

        //Config the views
        ll_view_member.setVisibility(View.GONE);
        ll_update_photo_chatroom.setVisibility(View.GONE);
        ll_edit_chatroom.setVisibility(View.GONE);
        ll_edit_member_chatroom.setVisibility(View.GONE);
        ll_leave_group_chatroom.setVisibility(View.GONE);
        ll_leave_private_chatroom.setVisibility(View.GONE);

        // Each row dismisses the popup before it notifies the optional listener, so the menu
        // closes even when the listener is null.
        ll_view_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup.dismiss();
                if(listener!=null){
                    listener.onMenuActionGroupViewMembers();
                }
            }
        });
        ll_update_photo_chatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup.dismiss();
                if(listener!=null){
                    listener.onMenuActionGroupUpdatePhoto();
                }
            }
        });
        ll_edit_chatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup.dismiss();
                if(listener!=null){
                    listener.onMenuActionGroupRename();
                }
            }
        });
        ll_edit_member_chatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup.dismiss();
                if(listener!=null){
                    listener.onMenuActionGroupAddRemoveMembers();
                }
            }
        });
        ll_leave_group_chatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup.dismiss();
                if(listener!=null){
                    listener.onMenuActionGroupLeave();
                }
            }
        });
        ll_leave_private_chatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup.dismiss();
                if(listener!=null){
                    listener.onMenuActionChatLeave();
                }
            }
        });

        // For an owner, the rows are view members, update photo, rename, leave and, unless also a
        // sub-admin, add/remove members; any other member sees only view members and leave. For
        // example, an owner who is a sub-admin sees four rows.
        if(!TextUtils.isEmpty(groupGUID)){
            if(isGroup){
                if(isOwner){
                    ll_view_member.setVisibility(View.VISIBLE);
                    ll_update_photo_chatroom.setVisibility(View.VISIBLE);
                    ll_edit_chatroom.setVisibility(View.VISIBLE);
                    if(!isSubAdmin)
                        ll_edit_member_chatroom.setVisibility(View.VISIBLE);
                    ll_leave_group_chatroom.setVisibility(View.VISIBLE);
                }
                else {
                    ll_view_member.setVisibility(View.VISIBLE);
                    ll_leave_group_chatroom.setVisibility(View.VISIBLE);
                }

                // This runs after the ownership rules and overrides them: update photo and leave
                // are forced visible, and rename and add/remove members are hidden even for
                // owners; view members keeps whatever the earlier rules set.
                if(isBlendGroupForCreatedByBlend){
                    ll_update_photo_chatroom.setVisibility(View.VISIBLE);
                    ll_edit_chatroom.setVisibility(View.GONE);
                    ll_edit_member_chatroom.setVisibility(View.GONE);
                    ll_leave_group_chatroom.setVisibility(View.VISIBLE);
                }
            }
            else {  //one-on-one chat
                // A private chat offers only the leave-chat row; isOwner and isSubAdmin play no
                // part.
                ll_leave_private_chatroom.setVisibility(View.VISIBLE);
            }
        }
    }
}
