/*
 * Turns chat messages, presence and typing updates into LiveData for a chat screen. The screen's
 * listeners feed messages into onMessagesChildAdded (one live message) and onMessagesOldAdded (an
 * older page); each call rebuilds the whole display list in refreshMessages and publishes it as a
 * DataMessage. Employee reports go through onEmployeesChildAdded, which fills two status maps and
 * republishes the online-member list and the typing text. setChat and setMyFirebaseEmployeeData
 * must be called before messages or statuses arrive: without the chat both member outputs stay
 * empty, and without the own employee data no message is rendered. Every publish uses setValue, so
 * these callbacks must run on the main thread.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.DateHelpers.DateUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Chat.FirebaseChatAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BlendChatEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.MessageType;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.ReceiverType;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.UploadType;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.UserStatus;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.BlendChatConstants.UserTypingStatus;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.ChatUser;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.DataMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployee;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployeeData;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.ImageMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.MediaMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.TextMessage;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.VideoMessage;
import blend.androidapp.com.blend.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.obdanor.template.database.EntityEmployee;
import net.obdanor.template.database.EntityGroupTeamChats;
import net.obdanor.template.database.EntityPrivateChats;
import net.obdanor.template.database.User;

public class BlendChatViewModel extends BaseViewModel {

    /**
     * The current conversation. Only EntityPrivateChats and EntityGroupTeamChats are recognized by
     * the status refreshes; any other value, or null, yields no online members and no typing text.
     */
    private Object chat;

    /**
     * Lazily created by getDataMessages, like typingMembers and onlineMembers, so observers always
     * receive an initial value.
     */
    private MutableLiveData<DataMessage> dataMessages;

    private MutableLiveData<String> typingMembers;
    private MutableLiveData<List<EntityEmployee>> onlineMembers;

    /**
     * Created eagerly with no initial value, unlike the other LiveData fields; it only emits once
     * onApiFirebaseChatsTimestampsAndUnreadMessagesCountsRetrieved is called.
     */
    private final MutableLiveData<Boolean> firebaseChatTimeStamps = new MutableLiveData<>();

    private FirebaseEmployeeData myFirebaseEmployeeData;
    /**
     * Live messages keyed by message id. A repeated id replaces the stored message but keeps its
     * original position.
     */
    private LinkedHashMap<String, FirebaseMessage> messagesHashMap = new LinkedHashMap<>();
    /**
     * Holds only the most recently delivered older page; earlier pages survive through
     * messagesAllCurrentHashMap.
     */
    private LinkedHashMap<String, FirebaseMessage> messagesOldHashMap = new LinkedHashMap<>();
    /**
     * Union of all messages rendered so far, rebuilt by each refreshMessages call, so messages
     * stay on screen even after messagesOldHashMap is replaced by another page.
     */
    private LinkedHashMap<String, FirebaseMessage> messagesAllCurrentHashMap = new LinkedHashMap<>();
    /**
     * Keyed by employee id; the latest report for an employee overwrites the earlier one.
     */
    private LinkedHashMap<Long, UserStatus> employeesOnlineStatusMap = new LinkedHashMap<>();
    private LinkedHashMap<Long, UserTypingStatus> employeesTypingStatusMap = new LinkedHashMap<>();
    /**
     * Local previews and files of the user's own uploads, looked up by the message's file name
     * when right-side image or video entries are built. Nothing in this class removes entries.
     */
    private LinkedHashMap<String, Bitmap> cacheUploadBitMapsMap = new LinkedHashMap<>();//key fileName
    private LinkedHashMap<String, File> cacheUploadVideosMap = new LinkedHashMap<>();//key fileName

    public BlendChatViewModel(Application application) {
        super(application);
    }

    /**
     * Searches only the live messages, not older pages, and returns null when the id is absent.
     */
    public FirebaseMessage getFirebaseMessageFromMessagesHashMap(String msgId) {
        if(messagesHashMap != null && messagesHashMap.size() > 0 && messagesHashMap.containsKey(msgId)) {
            return messagesHashMap.get(msgId);
        }

        return null;
    }

    /**
     * Any employee report recomputes both the online list and the typing text, even if only one
     * status changed.
     */
    public void onEmployeesChildAdded(FirebaseEmployee firebaseEmployee) {
        if(firebaseEmployee != null) {
            long employeeId = firebaseEmployee.getId();
            UserStatus onlineStatus = UserStatus.fromId(firebaseEmployee.getOnlineStatus());
            UserTypingStatus typingStatus = UserTypingStatus.fromId(firebaseEmployee.getTypingStatus());

            employeesOnlineStatusMap.put(employeeId, onlineStatus);
            employeesTypingStatusMap.put(employeeId, typingStatus);

            refreshOnlineStatus();
            refreshTypingStatus();
        }
    }

    /**
     * Adding or updating one message rebuilds the entire entry list; no pagination flag and no
     * scroll target are passed.
     */
    public void onMessagesChildAdded(FirebaseMessage firebaseMessage, boolean shouldScrollToBottom) {
        if(firebaseMessage != null) {
            String msgId = firebaseMessage.getId();
            messagesHashMap.put(msgId, firebaseMessage);
            refreshMessages(false, "", shouldScrollToBottom);
        }
    }

    /**
     * The passed map is kept by reference, not copied. Null or empty pages are ignored, so no list
     * is republished for them.
     */
    public void onMessagesOldAdded(LinkedHashMap<String, FirebaseMessage> oldMessagesHashMap, String scrollMsgId) {
        if(oldMessagesHashMap != null && oldMessagesHashMap.size() > 0) {
            this.messagesOldHashMap = oldMessagesHashMap;
            refreshMessages(true, scrollMsgId, false);
        }
    }

    /**
     * Rebuilds the full display list from every known message, inserting date headers and grouping
     * consecutive messages from the same sender. It is synchronized because several callbacks
     * trigger it and it swaps messagesAllCurrentHashMap.
     */
    private synchronized void refreshMessages(boolean isPossibleDataCursorPagination, String scrollMsgId, boolean shouldScrollToBottom) {
        List<BlendChatEntry> entries = new ArrayList<>();
        LinkedHashMap<String, FirebaseMessage> unionMessagesHashMap = new LinkedHashMap<>();
        // Snapshot of the live map so the merge below reads a stable copy.
        LinkedHashMap<String, FirebaseMessage> currentMessagesHashMap = new LinkedHashMap<>(messagesHashMap);

        if(messagesOldHashMap != null) {
            // Put order fixes display order. A LinkedHashMap keeps a key's first insertion
            // position, so the newest older page goes first, then everything shown before, then
            // live messages. Values from later maps win, so a live update replaces an older copy
            // of the same id.
            unionMessagesHashMap.putAll(messagesOldHashMap);
        }

        if(messagesAllCurrentHashMap != null) {
            unionMessagesHashMap.putAll(messagesAllCurrentHashMap);
        }

        unionMessagesHashMap.putAll(currentMessagesHashMap);

        // Saved before the loop below empties unionMessagesHashMap, so the next refresh still sees
        // all messages.
        messagesAllCurrentHashMap = new LinkedHashMap<>(unionMessagesHashMap);
        // The code stores index after incrementing it, which is the number of entries up to and
        // including the match. Example: a date header at position 0 and the target message at
        // position 1 give indexToScroll = 2. It stays 0 when nothing matches.
        int indexToScroll = 0;//position of the entry whose message id equals scrollMsgId
        int index = 0;

        // The value "-" makes the first message with a non-empty date string always start a
        // header.
        String lastDate = "-";
        BlendChatEntry lastEntry = null;
        long lastEmployeeId = 0;

        Iterator<Map.Entry<String, FirebaseMessage>> messageIterator = unionMessagesHashMap.entrySet().iterator();

        while(messageIterator.hasNext()) {

            Map.Entry<String, FirebaseMessage> msgEntry = messageIterator.next();
            String msgKey = msgEntry.getKey();
            FirebaseMessage firebaseMessage = msgEntry.getValue();

            // Messages are skipped while the own employee data is unset, because it decides the
            // left or right side. They remain in messagesAllCurrentHashMap and appear on a later
            // refresh.
            if(firebaseMessage != null && myFirebaseEmployeeData != null) {

                String id = firebaseMessage.getId();
                MessageType type = MessageType.fromId(firebaseMessage.getType());
                ReceiverType receiverType = ReceiverType.fromId(firebaseMessage.getReceiverType());
                UploadType uploadType = UploadType.fromId(firebaseMessage.getUploadType());
                int uploadProgress = firebaseMessage.getUploadProgress();
                long sentByEmployeeId = firebaseMessage.getSentByEmployeeId();
                long timeAdded = firebaseMessage.getSentAt();
                long deliveredAt = firebaseMessage.getDeliveredAt();
                long readAt = firebaseMessage.getReadAt();
                String message = firebaseMessage.getMessage();
                String imageUrl = firebaseMessage.getImageUrl();
                String mediaUrl = firebaseMessage.getMediaUrl();
                String fileName = firebaseMessage.getFileName();
                boolean is_deleted = firebaseMessage.isDeleted();
                long deleted_at = firebaseMessage.getDeletedAt();
                long deletedBy = firebaseMessage.getDeletedBy();

                BaseMessage baseMessage;
                // File messages become an empty MediaMessage; none of the URL, file name or text
                // fields are passed to it.
                switch (type) {
                    case MESSAGE_TYPE_TEXT:
                        baseMessage = new TextMessage(message);
                        break;
                    case MESSAGE_TYPE_IMAGE:
                        baseMessage = new ImageMessage(imageUrl, uploadType, uploadProgress, fileName);
                        break;
                    case MESSAGE_TYPE_VIDEO:
                        baseMessage = new VideoMessage(mediaUrl, imageUrl, uploadType, uploadProgress, fileName);
                        break;
                    case MESSAGE_TYPE_FILE:
                        baseMessage = new MediaMessage();
                        break;
                    default:
                        baseMessage = new TextMessage(message);
                        break;
                }

                baseMessage.setType(type.toInt());

                // Receiver types other than user or group leave the message's receiver type unset.
                switch (receiverType) {
                    case RECEIVER_TYPE_USER:
                        baseMessage.setReceiverType(receiverType.toInt());
                        break;
                    case RECEIVER_TYPE_GROUP:
                        baseMessage.setReceiverType(receiverType.toInt());
                        break;
                }

                baseMessage.setMessageId(id);
                baseMessage.setSentAt(timeAdded);
                baseMessage.setDeliveredAt(deliveredAt);
                baseMessage.setReadAt(readAt);
                baseMessage.setSentByEmployeeId(sentByEmployeeId);
                baseMessage.setDeleted(is_deleted);
                baseMessage.setDeletedBy(deletedBy);
                baseMessage.setDeletedAt(deleted_at);

                String senderName = "";
                String senderProfilePhoto = "";

                // Sender name and photo stay empty strings when no local User exists for the id.
                User user = User.getUser(sentByEmployeeId);//get user from id
                if(user != null) {
                    senderName = user.getDisplay_name();
                    senderProfilePhoto = user.getProfile_photo();
                }

                ChatUser chatUser = new ChatUser(senderName, senderProfilePhoto);
                baseMessage.setSender(chatUser);

                Date dateFromTimeStamp = new Date(baseMessage.getSentAt());
                String customizeDateString = DateUtils.getCustomizeDateString(getApplication().getApplicationContext(), dateFromTimeStamp.getTime());

                // A new day closes the previous left-side run. The last entry of that run gets its
                // profile picture, and the sender tracking resets, so the next incoming message
                // shows its name again.
                if(!TextUtils.isEmpty(customizeDateString) && !lastDate.equals(customizeDateString)) {
                    BlendChatEntry dateEntry = new BlendChatEntry<>(customizeDateString, String.class, BlendChatEntry.ChatType.DateHeader);
                    dateEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_date_header, FirebaseChatAdapter.BlendChatDateHeaderViewHolder.class);
                    entries.add(dateEntry);
                    index++;

                    if(lastEntry != null) {
                        lastEntry.setShowProfilePic(true);
                    }

                    lastDate = customizeDateString;
                    lastEntry = null;
                    lastEmployeeId = 0;
                }

                // Own messages are always added, including images and videos still uploading,
                // which get upload layouts. They also end any run of incoming messages.
                if(sentByEmployeeId == myFirebaseEmployeeData.getId()) {
                    BlendChatEntry mainEntry = new BlendChatEntry<>(baseMessage, getBaseMessageClassType(baseMessage), getBaseMessageChatType(baseMessage, true));
                    mainEntry = getBlendChatEntryWithLayoutIdWithHolder(mainEntry, baseMessage, true);
                    entries.add(mainEntry);
                    index++;

                    if(!TextUtils.isEmpty(scrollMsgId) && scrollMsgId.equals(baseMessage.getMessageId())) {
                        indexToScroll = index;
                    }

                    if(lastEntry != null) {
                        lastEntry.setShowProfilePic(true);
                    }

                    lastEntry = null;
                    lastEmployeeId = 0;
                }
                else { //show left
                    // Incoming images and videos appear only after their upload succeeded; text
                    // and file messages always appear. Skipped messages leave lastEntry unchanged,
                    // so a run from one sender continues across them.
                    if((type != MessageType.MESSAGE_TYPE_IMAGE || uploadType == UploadType.UPLOAD_SUCCEEDED) && (type != MessageType.MESSAGE_TYPE_VIDEO || uploadType == UploadType.UPLOAD_SUCCEEDED)) {
                        BlendChatEntry mainEntry = new BlendChatEntry<>(baseMessage, getBaseMessageClassType(baseMessage), getBaseMessageChatType(baseMessage, false));
                        mainEntry = getBlendChatEntryWithLayoutIdWithHolder(mainEntry, baseMessage, false);
                        entries.add(mainEntry);
                        index++;

                        if(!TextUtils.isEmpty(scrollMsgId) && scrollMsgId.equals(baseMessage.getMessageId())) {
                            indexToScroll = index;
                        }

                        // The name and picture show on the first message of a run. Below, the
                        // previous entry keeps its picture only if the sender changed, so the
                        // picture ends up on the last message of each run. Example: A, A, B gives
                        // A1 with name and no picture, A2 with picture and no name, and B1 with
                        // both.
                        if(lastEmployeeId != sentByEmployeeId) {
                            mainEntry.setShowTitleName(true);
                            mainEntry.setShowProfilePic(true);
                        } else {
                            mainEntry.setShowTitleName(false);
                            mainEntry.setShowProfilePic(false);
                        }

                        if(lastEntry != null) {
                            BaseMessage lastMessage = (BaseMessage)lastEntry.getData();

                            if(lastMessage.getSentByEmployeeId() != sentByEmployeeId) {
                                lastEntry.setShowProfilePic(true);
                            } else {
                                lastEntry.setShowProfilePic(false);
                            }
                        }

                        lastEmployeeId = sentByEmployeeId;
                        lastEntry = mainEntry;
                    }
                }

            }

            // Removes only from the local union map, which was already copied into
            // messagesAllCurrentHashMap.
            messageIterator.remove();
        }

        // The final incoming entry always ends its run, so it shows the profile picture.
        if(lastEntry != null) {
            lastEntry.setShowProfilePic(true);
        }

        getDataMessages().setValue(new DataMessage(entries, isPossibleDataCursorPagination, indexToScroll, shouldScrollToBottom));
    }

    /**
     * Publishes the members whose last reported status is online. For a private chat both
     * participants are looked up in the repository, including the current user. For a group every
     * listed member is checked. An unknown chat type publishes an empty list.
     */
    private synchronized void refreshOnlineStatus() {
        List<EntityEmployee> onlineEmployees = new ArrayList<>();

        if(chat != null) {
            if(chat instanceof EntityPrivateChats) {
                EntityPrivateChats entityPrivateChats = (EntityPrivateChats) chat;

                long senderEmpId = entityPrivateChats.getSenderEmployeeID();
                long receiverEmpId = entityPrivateChats.getReceiverEmployeeID();

                EntityEmployee recepientChatUser = getRepository().getBlendChatRepository().dbGetEntityEmployeeById(receiverEmpId);
                EntityEmployee chatUser = getRepository().getBlendChatRepository().dbGetEntityEmployeeById(senderEmpId);

                // Employees with no status report are treated as offline.
                if(recepientChatUser != null && employeesOnlineStatusMap.containsKey(recepientChatUser.getId()) && employeesOnlineStatusMap.get(recepientChatUser.getId()) == UserStatus.USER_STATUS_ONLINE) {
                    onlineEmployees.add(recepientChatUser);
                }

                if(chatUser != null && employeesOnlineStatusMap.containsKey(chatUser.getId()) && employeesOnlineStatusMap.get(chatUser.getId()) == UserStatus.USER_STATUS_ONLINE) {
                    onlineEmployees.add(chatUser);
                }
            }
            else if(chat instanceof EntityGroupTeamChats) {
                EntityGroupTeamChats entityGroupTeamChats = (EntityGroupTeamChats)chat;
                List<EntityEmployee> chatUsers = entityGroupTeamChats.getEmployeeUsers();

                if(chatUsers != null && chatUsers.size() > 0) {
                    for(EntityEmployee employee : chatUsers) {
                        if(employee != null && employeesOnlineStatusMap.containsKey(employee.getId()) && employeesOnlineStatusMap.get(employee.getId()) == UserStatus.USER_STATUS_ONLINE) {
                            onlineEmployees.add(employee);
                        }
                    }
                }
            }
        }

        getOnlineMembers().setValue(onlineEmployees);
    }

    /**
     * Builds text such as "A, B are typing" from members whose last report is IS_TYPING, or an
     * empty string when nobody is typing. A private chat checks only the receiver. A group
     * excludes the current user and needs myFirebaseEmployeeData set. Members without a display
     * name are left out.
     */
    private synchronized void refreshTypingStatus() {
        StringBuilder typingMembersAppendStringBuilder = new StringBuilder();
        int typing = 0;

        if(chat != null) {
            if(chat instanceof EntityPrivateChats) {
                EntityPrivateChats entityPrivateChats = (EntityPrivateChats) chat;
                long receiverEmpId = entityPrivateChats.getReceiverEmployeeID();
                EntityEmployee chatUser = getRepository().getBlendChatRepository().dbGetEntityEmployeeById(receiverEmpId);

                if(chatUser != null && !TextUtils.isEmpty(chatUser.getDisplay_name()) && employeesTypingStatusMap.containsKey(chatUser.getId()) && employeesTypingStatusMap.get(chatUser.getId()) == UserTypingStatus.IS_TYPING) {
                    typingMembersAppendStringBuilder.append(chatUser.getDisplay_name());
                    typing++;
                }

            }
            else if(chat instanceof EntityGroupTeamChats) {
                EntityGroupTeamChats entityGroupTeamChats = (EntityGroupTeamChats)chat;
                List<EntityEmployee> chatUsers = entityGroupTeamChats.getEmployeeUsers();

                if(chatUsers != null && chatUsers.size() > 0) {
                    for(EntityEmployee employee : chatUsers) {
                        if (employee != null && myFirebaseEmployeeData != null  && myFirebaseEmployeeData.getId() != employee.getId() && !TextUtils.isEmpty(employee.getDisplay_name()) && employeesTypingStatusMap.containsKey(employee.getId()) && employeesTypingStatusMap.get(employee.getId()) == UserTypingStatus.IS_TYPING) {
                            if(typingMembersAppendStringBuilder.length() != 0) {
                                typingMembersAppendStringBuilder.append(", ");
                            }

                            typingMembersAppendStringBuilder.append(employee.getDisplay_name());
                            typing++;
                        }
                    }
                }
            }
        }


        // The verb depends on the count: one name gives "X is typing", two or more give "X, Y are
        // typing".
        if(typingMembersAppendStringBuilder.length() != 0 && typing > 0) {
            if(typing == 1) {
                typingMembersAppendStringBuilder.append(" is typing");
            }
            else {
                typingMembersAppendStringBuilder.append(" are typing");
            }
        }

        String typingString = typingMembersAppendStringBuilder.toString();
        getTypingMembers().setValue(typingString);
    }

    /**
     * Gives the data class stored in the entry. Unknown subclasses fall back to TextMessage.class.
     */
    private Class getBaseMessageClassType(BaseMessage baseMessage) {

        if(baseMessage instanceof TextMessage) {
            return TextMessage.class;
        }
        else if(baseMessage instanceof ImageMessage) {
            return ImageMessage.class;
        }
        else if(baseMessage instanceof VideoMessage) {
            return VideoMessage.class;
        }
        else if(baseMessage instanceof MediaMessage) {
            return MediaMessage.class;
        }
        else {
            return TextMessage.class;
        }

    }

    /**
     * Right-side images and videos switch to upload chat types while UPLOADING. Left-side ones
     * never do, because refreshMessages only shows incoming media whose upload succeeded.
     */
    private BlendChatEntry.ChatType getBaseMessageChatType(BaseMessage baseMessage, boolean isRight) {
        if(isRight) {
            if(baseMessage instanceof TextMessage) {
                return BlendChatEntry.ChatType.RightMessage;
            }
            else if(baseMessage instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage)baseMessage;
                return UploadType.fromId(imageMessage.getUploadType()) == UploadType.UPLOADING ? BlendChatEntry.ChatType.RightImageUpload : BlendChatEntry.ChatType.RightImage;
            }
            else if(baseMessage instanceof VideoMessage) {
                VideoMessage videoMessage = (VideoMessage)baseMessage;
                return UploadType.fromId(videoMessage.getUploadType()) == UploadType.UPLOADING ? BlendChatEntry.ChatType.RightVideoUpload : BlendChatEntry.ChatType.RightVideo;
            }
            else if(baseMessage instanceof MediaMessage) {
                return BlendChatEntry.ChatType.RightMedia;
            }
            else {
                return BlendChatEntry.ChatType.RightMessage;
            }
        }
        else {
            if(baseMessage instanceof TextMessage) {
                return BlendChatEntry.ChatType.LeftMessage;
            }
            else if(baseMessage instanceof ImageMessage) {
                return BlendChatEntry.ChatType.LeftImage;
            }
            else if(baseMessage instanceof VideoMessage) {
                return BlendChatEntry.ChatType.LeftVideo;
            }
            else if(baseMessage instanceof MediaMessage) {
                return BlendChatEntry.ChatType.LeftMedia;
            }
            else {
                return BlendChatEntry.ChatType.LeftMessage;
            }
        }
    }

    /**
     * Chooses the row layout and view holder, mutates the given entry and returns it. Its branches
     * must stay in line with getBaseMessageChatType, because the adapter items are matched by chat
     * type elsewhere. File messages reuse the text layouts.
     */
    private BlendChatEntry getBlendChatEntryWithLayoutIdWithHolder(BlendChatEntry blendChatEntry, BaseMessage baseMessage, boolean isRight) {
        if(isRight) {
            if(baseMessage instanceof TextMessage) {
                blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_text_right, FirebaseChatAdapter.BlendChatRightMessageViewHolder.class);
            }
            else if(baseMessage instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage)baseMessage;
                if(UploadType.fromId(imageMessage.getUploadType()) == UploadType.UPLOADING) {
                    blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_image_upload_right, FirebaseChatAdapter.BlendChatRightUploadImageViewHolder.class);
                }
                else {
                    blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_image_right, FirebaseChatAdapter.BlendChatRightImageViewHolder.class);
                }

                // Right-side media also carry the upload progress and the locally cached preview,
                // found by file name. A missing cache entry gives null.
                blendChatEntry.setUploadProgress(baseMessage.getUploadProgress());

                // The file name goes through Util.getEmptyOrWithValueString before the lookup, so
                // the key matches the one passed to onUploadBitMap.
                Bitmap imageMessageFileBitmap = cacheUploadBitMapsMap.get(Util.getEmptyOrWithValueString(baseMessage.getFileName()));
                blendChatEntry.setUploadBitmap(imageMessageFileBitmap);
            }
            else if(baseMessage instanceof VideoMessage) {
                VideoMessage videoMessage = (VideoMessage)baseMessage;
                if(UploadType.fromId(videoMessage.getUploadType()) == UploadType.UPLOADING) {
                    blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_video_upload_right, FirebaseChatAdapter.BlendChatRightUploadVideoViewHolder.class);
                }
                else {
                    blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_video_right, FirebaseChatAdapter.BlendChatRightVideoViewHolder.class);
                }

                blendChatEntry.setUploadProgress(baseMessage.getUploadProgress());

                Bitmap videoBitmapThumbFromFile = cacheUploadBitMapsMap.get(Util.getEmptyOrWithValueString(baseMessage.getFileName()));
                blendChatEntry.setUploadBitmap(videoBitmapThumbFromFile);

                // A video needs both caches: the thumbnail bitmap from onUploadBitMap and the file
                // from onUploadVideo, under the same file name.
                File videoFile = cacheUploadVideosMap.get(Util.getEmptyOrWithValueString(baseMessage.getFileName()));
                blendChatEntry.setUploadVideoFile(videoFile);
            }
            else if(baseMessage instanceof MediaMessage) {
                blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_text_right, FirebaseChatAdapter.BlendChatRightMessageViewHolder.class);
            }
            else {
                blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_text_right, FirebaseChatAdapter.BlendChatRightMessageViewHolder.class);
            }
        }
        else {
            if(baseMessage instanceof TextMessage) {
                blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_text_left, FirebaseChatAdapter.BlendChatLeftMessageViewHolder.class);
            }
            else if(baseMessage instanceof ImageMessage) {
                blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_image_left, FirebaseChatAdapter.BlendChatLeftImageViewHolder.class);
            }
            else if(baseMessage instanceof VideoMessage) {
                blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_video_left, FirebaseChatAdapter.BlendChatLeftVideoViewHolder.class);
            }
            else if(baseMessage instanceof MediaMessage) {
                blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_text_left, FirebaseChatAdapter.BlendChatLeftMessageViewHolder.class);
            }
            else {
                blendChatEntry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_text_left, FirebaseChatAdapter.BlendChatLeftMessageViewHolder.class);
            }
        }

        return blendChatEntry;
    }

    /**
     * The first call creates the LiveData holding an empty DataMessage. Like the other lazy
     * getters, it calls setValue, so it must first be reached on the main thread.
     */
    public MutableLiveData<DataMessage> getDataMessages() {
        if(dataMessages == null) {
            dataMessages = new MutableLiveData<>();
            dataMessages.setValue(new DataMessage());
        }

        return dataMessages;
    }

    public MutableLiveData<String> getTypingMembers() {
        if(typingMembers == null) {
            typingMembers = new MutableLiveData<>();
            typingMembers.setValue("");
        }

        return typingMembers;
    }

    public MutableLiveData<List<EntityEmployee>> getOnlineMembers() {
        if(onlineMembers == null) {
            onlineMembers = new MutableLiveData<>();
            onlineMembers.setValue(new ArrayList<>());
        }

        return onlineMembers;
    }

    public MutableLiveData<Boolean> getFirebaseChatTimeStamps() {
        return firebaseChatTimeStamps;
    }

    /**
     * The flag is passed through unchanged to firebaseChatTimeStamps observers.
     */
    public void onApiFirebaseChatsTimestampsAndUnreadMessagesCountsRetrieved(boolean successTest) {
        firebaseChatTimeStamps.setValue(successTest);
    }

    public Object getChat() {
        return chat;
    }

    public void setChat(Object chat) {
        this.chat = chat;
    }

    public FirebaseEmployeeData getMyFirebaseEmployeeData() {
        return myFirebaseEmployeeData;
    }

    public void setMyFirebaseEmployeeData(FirebaseEmployeeData myFirebaseEmployeeData) {
        this.myFirebaseEmployeeData = myFirebaseEmployeeData;
    }

    /**
     * The key must equal the file name later stored on the message, or the right-side entry gets
     * no preview.
     */
    public void onUploadBitMap(String key, Bitmap bitmap) {
        cacheUploadBitMapsMap.put(key, bitmap);
    }

    public void onUploadVideo(String key, File file) {
        cacheUploadVideosMap.put(key, file);
    }

    /**
     * Returns the first adapter position whose entry has the given chat type and the same file
     * name, or -1. Empty file names never match. Because upload and finished media use different
     * chat types, callers must pass the type the entry currently has.
     */
    public int getRightUploadTypeIndexForFileName(FirebaseChatAdapter chatAdapterChat, String fileName, BlendChatEntry.ChatType chatType) {

        if(chatAdapterChat != null && chatAdapterChat.getItems() != null && chatAdapterChat.getItems().size() > 0) {
            for(int i = 0; i < chatAdapterChat.getItems().size(); i++) {
                BlendChatEntry blendChatEntry = chatAdapterChat.getItems().get(i);
                if(blendChatEntry != null && blendChatEntry.getChatType() == chatType && blendChatEntry.getData() instanceof BaseMessage) {

                    BaseMessage blendChatMessageUpload = (BaseMessage) blendChatEntry.getData();

                    if(blendChatMessageUpload != null && !TextUtils.isEmpty(blendChatMessageUpload.getFileName()) && !TextUtils.isEmpty(fileName) && blendChatMessageUpload.getFileName().equals(fileName)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Linear scan over adapter items; date headers hold a String and are skipped. Returns the
     * first position with the same message id, or -1. An empty id never matches.
     */
    public int getBaseMessageIndexByMessageId(FirebaseChatAdapter chatAdapterChat, String messageId) {

        if(chatAdapterChat != null && chatAdapterChat.getItems() != null && chatAdapterChat.getItems().size() > 0) {
            for(int i = 0; i < chatAdapterChat.getItems().size(); i++) {
                BlendChatEntry blendChatEntry = chatAdapterChat.getItems().get(i);
                if(blendChatEntry != null && blendChatEntry.getData() instanceof BaseMessage) {

                    BaseMessage blendChatMessage = (BaseMessage) blendChatEntry.getData();
                    if(blendChatMessage != null && !TextUtils.isEmpty(blendChatMessage.getMessageId()) && !TextUtils.isEmpty(messageId) && blendChatMessage.getMessageId().equals(messageId)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Publishes 25 fixed text entries, even i on the left and odd i on the right. It bypasses
     * refreshMessages, so there are no date headers, sender grouping or stored messages, and a
     * later refresh replaces them.
     */
    public void loadAndRefreshDummyData() {
        List<BlendChatEntry> entries = new ArrayList<>();

        for(int i = 0; i < 25; i++) {
            if (i % 2 == 0) {
                TextMessage textMessage = new TextMessage();
                textMessage.setSender(new ChatUser("Name Left " + i, "https://media.example/TeamGroupChat/sss/9f241217-3528-4619-8f23-5c411dcef4bb.jpeg"));
                textMessage.setMessage("Hi Left " + i);

                BlendChatEntry entry = new BlendChatEntry<>(textMessage, TextMessage.class, BlendChatEntry.ChatType.LeftMessage);
                entry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_text_left, FirebaseChatAdapter.BlendChatLeftMessageViewHolder.class);
                entries.add(entry);
            } else {
                TextMessage textMessage = new TextMessage();
                textMessage.setSender(new ChatUser("Name Right " + i, "https://media.example/Profile/135/aaefa39f-34a3-4f8b-bad9-70a108b84055.jpg"));
                textMessage.setMessage("Hi Right " + i);

                BlendChatEntry entry = new BlendChatEntry<>(textMessage, TextMessage.class, BlendChatEntry.ChatType.RightMessage);
                entry.setLayoutIdWithHolder(R.layout.list_item_blend_chat_text_right, FirebaseChatAdapter.BlendChatRightMessageViewHolder.class);
                entries.add(entry);
            }
        }

        getDataMessages().setValue(new DataMessage(entries, false, 0, false));
    }

    /**
     * Forwards to the blend chat repository and returns its LiveData unchanged; the next two
     * methods forward the same way.
     */
    public LiveData<Resource<BlendResponse>> apiFirebaseGetAllChatsTimestamps() {
        return mRepository.getBlendChatRepository().apiFirebaseGetAllChatsTimestamps();
    }

    public void dbSetEntityChatsTimestampsUnreadMessagesCount(String keyChatTimestamp, long unreadMessagesCount) {
        mRepository.getBlendChatRepository().dbSetEntityChatsTimestampsUnreadMessagesCount(keyChatTimestamp, unreadMessagesCount);
    }

    public long dbGetAllChatsTotalNumberOfUnreadMessagesCount() {
        return mRepository.getBlendChatRepository().dbGetAllChatsTotalNumberOfUnreadMessagesCount();
    }
}
