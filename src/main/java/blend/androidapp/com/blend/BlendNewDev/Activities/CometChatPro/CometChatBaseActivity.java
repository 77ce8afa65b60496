/*
 * Lets chat screens act on chat menu broadcasts and open, create and leave private, team-group and
 * global-group chats. Each screen builds three chat view models in onCreate, and every handler
 * reads their repositories, so nothing here may run before onCreate. A caller registers the
 * receiver with registerReceiverCometChat; it picks a handler by action and by whether the id
 * names a global or a team group. Owner-only actions stop with a toast for non-owners; the rest
 * open an edit or member screen, or send a leave request whose success broadcasts that the chat
 * screen should finish. Opening a chat shows a progress dialog, and onSuccessLaunch records the
 * result and may finish the screen.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.FirebaseChatHelper;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupGlobal;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupTeam;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqPrivateChat;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupGlobalChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupTeamChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.PrivateChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.BlendChat.FirebaseEmployeeData;
import blend.androidapp.com.blend.main_flow.AttrsDownloader;

import net.obdanor.template.database.EntityGroupGlobalChats;
import net.obdanor.template.database.EntityGroupTeamChats;
import net.obdanor.template.database.EntityPrivateChats;
import net.obdanor.template.database.MyProfile;

/**
 * Abstract base; subclasses inherit the receiver, the open, create and leave helpers, and the
 * request-code handling in onSuccessLaunch, along with the dialog helpers that come from
 * AttrsDownloader.
 */
public abstract class CometChatBaseActivity extends AttrsDownloader {
    private static final String TAG = "CometChatBaseActivity";

    /**
     * The three view model fields stay null until onCreate runs; the receiver handlers and API
     * helpers dereference them without a check.
     */
    protected GroupGlobalChatsViewModel mGroupGlobalChatsViewModel;
    protected GroupTeamChatsViewModel mGroupTeamChatsViewModel;
    protected PrivateChatsViewModel mPrivateChatsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelProvider scoped to this activity returns the same instances after a
        // configuration change, so running requests and their LiveData outlive a rotation.
        mPrivateChatsViewModel = new ViewModelProvider(this).get(PrivateChatsViewModel.class);
        mGroupTeamChatsViewModel = new ViewModelProvider(this).get(GroupTeamChatsViewModel.class);
        mGroupGlobalChatsViewModel = new ViewModelProvider(this).get(GroupGlobalChatsViewModel.class);

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // No lifecycle method here unregisters blend_receiver; a subclass that calls
        // registerReceiverCometChat must pair it with unregisterReceiverCometChat.
        super.onDestroy();

    }

    /**
     * Swallowing the exception lets this be called when the receiver was never registered or is
     * already unregistered, since unregisterReceiver throws in that case; calling it twice is
     * therefore harmless.
     */
    public void unregisterReceiverCometChat() {
        try {
            if (blend_receiver != null) {
                unregisterReceiver(blend_receiver);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Subscribes blend_receiver to the seven chat actions listed below. Any failure to register is
     * ignored, so the screen then silently gets no menu actions.
     */
    public void registerReceiverCometChat() {
        IntentFilter filter_cometchat = new IntentFilter();
        filter_cometchat.addAction("BLEND_KEY_ACTION_GROUP_VIEW_MEMBERS");
        filter_cometchat.addAction("BLEND_KEY_ACTION_GROUP_LEAVE");
        filter_cometchat.addAction("BLEND_KEY_ACTION_GROUP_RENAME");
        filter_cometchat.addAction("BLEND_KEY_ACTION_GROUP_UPDATE_PHOTO");
        filter_cometchat.addAction("BLEND_KEY_ACTION_GROUP_ADD_REMOVE_MEMBERS");
        filter_cometchat.addAction("BLEND_KEY_ACTION_PRIVATE_LEAVE");
        // Unlike the other six actions, this one is handled with a bar id extra instead of the
        // group and owner flags.
        filter_cometchat.addAction("BLEND_KEY_ACTION_CLEAR_UNREAD_MSG_COUNT_FOR_UID_GUID");

        try {
            // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this
            // receiver; ContextCompat applies the flag in a way that also works on older platform
            // versions.
            ContextCompat.registerReceiver(this, blend_receiver, filter_cometchat, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception ignored) {
        }
    }

    /**
     * Field initializers run before the constructor body, so the receiver exists before onCreate
     * and before either register or unregister can be called. Each branch reads the chat id and
     * flags from the extras and hands off to one private handler; an action not in the filter is
     * ignored.
     */
    private BroadcastReceiver blend_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("BLEND_KEY_ACTION_GROUP_VIEW_MEMBERS")) {
                        String uidOrGuid = intent.getStringExtra("BLEND_KEY_EXTRA_UID_OR_GUID");
                        // A missing flag reads as false, so a group action sent without
                        // BLEND_KEY_EXTRA_IS_GROUP is dropped by the check below.
                        Boolean isGroup = intent.getBooleanExtra("BLEND_KEY_EXTRA_IS_GROUP", false);
                        Boolean isOwner = intent.getBooleanExtra("BLEND_KEY_EXTRA_GROUP_IS_OWNER", false);

                        // The id chooses the group kind, case-insensitively. GLOBAL_GROUP must be
                        // tested first because every such id also contains GROUP:
                        // "x_global_group_9" goes to the global handler, "TEAM_GROUP_4" to the
                        // team one, and an id containing neither string is ignored.
                        if (!TextUtils.isEmpty(uidOrGuid) && isGroup) {
                            if (uidOrGuid.toUpperCase().contains("GLOBAL_GROUP")) {
                                // global group
                                viewMembersGlobalGroup(uidOrGuid, isOwner);
                            } else if (uidOrGuid.toUpperCase().contains("GROUP")) {
                                // team group
                                viewMembersTeamGroup(uidOrGuid, isOwner);
                            }
                        }
                    } else if (intent.getAction().equals("BLEND_KEY_ACTION_GROUP_LEAVE")) {
                        // Leaving runs the same routing as viewing members; the owner flag is
                        // passed on but the leave handlers send the request whatever its value.
                        String uidOrGuid = intent.getStringExtra("BLEND_KEY_EXTRA_UID_OR_GUID");
                        Boolean isGroup = intent.getBooleanExtra("BLEND_KEY_EXTRA_IS_GROUP", false);
                        Boolean isOwner = intent.getBooleanExtra("BLEND_KEY_EXTRA_GROUP_IS_OWNER", false);

                        if (!TextUtils.isEmpty(uidOrGuid) && isGroup) {
                            if (uidOrGuid.toUpperCase().contains("GLOBAL_GROUP")) {
                                // global group
                                leaveGlobalGroup(uidOrGuid, isOwner);
                            } else if (uidOrGuid.toUpperCase().contains("GROUP")) {
                                // team group
                                leaveTeamGroup(uidOrGuid, isOwner);
                            }
                        }
                    } else if (intent.getAction().equals("BLEND_KEY_ACTION_GROUP_RENAME")) {
                        String uidOrGuid = intent.getStringExtra("BLEND_KEY_EXTRA_UID_OR_GUID");
                        Boolean isGroup = intent.getBooleanExtra("BLEND_KEY_EXTRA_IS_GROUP", false);
                        Boolean isOwner = intent.getBooleanExtra("BLEND_KEY_EXTRA_GROUP_IS_OWNER", false);

                        // Rename and update photo both end in the same group edit screen; the two
                        // handlers differ only in the name of the action.
                        if (!TextUtils.isEmpty(uidOrGuid) && isGroup) {
                            if (uidOrGuid.toUpperCase().contains("GLOBAL_GROUP")) {
                                // global group
                                renameGlobalGroup(uidOrGuid, isOwner);
                            } else if (uidOrGuid.toUpperCase().contains("GROUP")) {
                                // team group
                                renameTeamGroup(uidOrGuid, isOwner);
                            }
                        }
                    } else if (intent.getAction().equals("BLEND_KEY_ACTION_GROUP_UPDATE_PHOTO")) {
                        String uidOrGuid = intent.getStringExtra("BLEND_KEY_EXTRA_UID_OR_GUID");
                        Boolean isGroup = intent.getBooleanExtra("BLEND_KEY_EXTRA_IS_GROUP", false);
                        Boolean isOwner = intent.getBooleanExtra("BLEND_KEY_EXTRA_GROUP_IS_OWNER", false);

                        if (!TextUtils.isEmpty(uidOrGuid) && isGroup) {
                            if (uidOrGuid.toUpperCase().contains("GLOBAL_GROUP")) {
                                // global group
                                updatePhotoGlobalGroup(uidOrGuid, isOwner);
                            } else if (uidOrGuid.toUpperCase().contains("GROUP")) {
                                // team group
                                updatePhotoTeamGroup(uidOrGuid, isOwner);
                            }
                        }
                    } else if (intent.getAction().equals("BLEND_KEY_ACTION_GROUP_ADD_REMOVE_MEMBERS")) {
                        String uidOrGuid = intent.getStringExtra("BLEND_KEY_EXTRA_UID_OR_GUID");
                        Boolean isGroup = intent.getBooleanExtra("BLEND_KEY_EXTRA_IS_GROUP", false);
                        Boolean isOwner = intent.getBooleanExtra("BLEND_KEY_EXTRA_GROUP_IS_OWNER", false);

                        // Adding or removing members opens the members screen for result, and only
                        // after the owner check.
                        if (!TextUtils.isEmpty(uidOrGuid) && isGroup) {
                            if (uidOrGuid.toUpperCase().contains("GLOBAL_GROUP")) {
                                // global group
                                addRemoveMembersGlobalGroup(uidOrGuid, isOwner);
                            } else if (uidOrGuid.toUpperCase().contains("GROUP")) {
                                // team group
                                addRemoveMembersTeamGroup(uidOrGuid, isOwner);
                            }
                        }
                    } else if (intent.getAction().equals("BLEND_KEY_ACTION_PRIVATE_LEAVE")) {
                        String uidOrGuid = intent.getStringExtra("BLEND_KEY_EXTRA_UID_OR_GUID");
                        Boolean isGroup = intent.getBooleanExtra("BLEND_KEY_EXTRA_IS_GROUP", false);
                        Boolean isOwner = intent.getBooleanExtra("BLEND_KEY_EXTRA_GROUP_IS_OWNER", false);

                        // Here the flag must be false, so a missing BLEND_KEY_EXTRA_IS_GROUP extra
                        // counts as a private chat.
                        if (!TextUtils.isEmpty(uidOrGuid) && !isGroup) {
                            // private chat
                            leavePrivateChat(uidOrGuid);
                        }
                    } else if (intent.getAction().equals("BLEND_KEY_ACTION_CLEAR_UNREAD_MSG_COUNT_FOR_UID_GUID")) {
                        String uidOrGuid = intent.getStringExtra("BLEND_KEY_EXTRA_UID_OR_GUID");
                        String barId = intent.getStringExtra("BLEND_KEY_EXTRA_BAR_ID");

                        // Both ids must be non-empty before the stored unread count for that chat
                        // and bar is reset; otherwise nothing changes.
                        if (!TextUtils.isEmpty(uidOrGuid) && !TextUtils.isEmpty(barId)) {
                            // clear
                            SharedPrefs.getInstance(getApplication()).sPrefsClearCometChatNotificationUnreadMsgCount(uidOrGuid, barId);
                        }
                    }
                }

            }
        }
    };

    /**
     * Shows the progress dialog and asks FirebaseChatHelper to launch the chat. The dialog is
     * hidden on either terminal callback, success or error; if neither fires, it stays up.
     */
    public void openCometChatPrivateChat(EntityPrivateChats privateChat, int requestCode, boolean finalizeOnSuccess) {
        showBlendDialog();
        FirebaseChatHelper.getInstance(this).openPrivateChat(this, privateChat, new FirebaseChatHelper.OnFirebaseChatHelperInitListener() {
            // The sign-up and sign-in progress callbacks are left empty; only launch success and
            // error change this screen.
            @Override
            public void onSuccessBarRegistered() {
            }

            @Override
            public void onSuccessEmployeeRegistered(FirebaseEmployeeData employee) {
            }

            @Override
            public void onSuccessSignInEmployeeWithCustomToken() {
            }

            @Override
            public void onSuccessChatLaunch(Object uid, FirebaseEmployeeData employee, boolean startTyping, String uidOrGuid) {
                // The dialog is hidden before onSuccessLaunch because that call may finish the
                // activity.
                hideBlendDialog();
                onSuccessLaunch(uidOrGuid, false, requestCode, startTyping, finalizeOnSuccess);
            }

            // Error text is shown as a short toast, not through showErrorMessage, so an empty
            // message still shows an empty toast.
            @Override
            public void onError(String message) {
                hideBlendDialog();
                Toast.makeText(CometChatBaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as openCometChatPrivateChat, but the launch is reported to onSuccessLaunch with
     * isGroup set to true.
     */
    public void openCometChatTeamGroup(EntityGroupTeamChats teamGroupChat, int requestCode, boolean finalizeOnSuccess) {
        showBlendDialog();
        FirebaseChatHelper.getInstance(this).openTeamGroupChat(this, teamGroupChat, new FirebaseChatHelper.OnFirebaseChatHelperInitListener() {
            @Override
            public void onSuccessBarRegistered() {
            }

            @Override
            public void onSuccessEmployeeRegistered(FirebaseEmployeeData employee) {
            }

            @Override
            public void onSuccessSignInEmployeeWithCustomToken() {
            }

            @Override
            public void onSuccessChatLaunch(Object uid, FirebaseEmployeeData employee, boolean startTyping, String uidOrGuid) {
                hideBlendDialog();
                onSuccessLaunch(uidOrGuid, true, requestCode, startTyping, finalizeOnSuccess);
            }

            @Override
            public void onError(String message) {
                hideBlendDialog();
                Toast.makeText(CometChatBaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * No progress dialog or chat launch is started here. With a chat entity, the profile UID and
     * the ownership of that global group are looked up in the repository; the requestCode argument
     * is not read.
     */
    public void openCometChatGlobalGroup(EntityGroupGlobalChats globalGroupChat, int requestCode) {
        mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetMyProfileUID();
        // A null entity is reported with a short toast instead of a lookup.
        if (globalGroupChat != null) {
            mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbMyProfileIdIsOwnerInGlobalGroup(globalGroupChat.getId());
        } else {
            Toast.makeText(CometChatBaseActivity.this, "Can't Open a Global Group Chat. Error=EntityGroupGlobalChats is Null", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called after any successful chat launch. It resets the unread count for that chat under the
     * current bar id. Then, for the five create and update request codes, it stores the current
     * time as the chat's last update, sets RESULT_OK and, if asked, finishes. For example,
     * CREATE_PRIVATE_CHAT_REQUEST_CODE with finalizeOnSuccess true leaves the calling screen with
     * RESULT_OK.
     */
    private void onSuccessLaunch(String uidOrGuid, boolean isGroup, int requestCode, boolean startTyping, boolean finalizeOnSuccess) {
        // The reset runs for every request code, including ones the switch below ignores.
        SharedPrefs.getInstance(getApplication()).sPrefsClearCometChatNotificationUnreadMsgCount(uidOrGuid, MyProfile.getMyBarIdString());

        switch (requestCode) {
            case BlendConstants.CREATE_GROUP_TEAM_REQUEST_CODE:
                SharedPrefs.getInstance(getApplication()).sPrefsSetCometChatNotificationLastUpdatedDate(uidOrGuid, MyProfile.getMyBarIdString(), System.currentTimeMillis());
                // setResult must come before finish so the caller gets RESULT_OK; the five cases
                // are identical and differ only in which constant matches.
                setResult(Activity.RESULT_OK);
                if (finalizeOnSuccess) {
                    finish();
                }
                break;
            case BlendConstants.UPDATE_GROUP_TEAM_REQUEST_CODE:
                SharedPrefs.getInstance(getApplication()).sPrefsSetCometChatNotificationLastUpdatedDate(uidOrGuid, MyProfile.getMyBarIdString(), System.currentTimeMillis());
                setResult(Activity.RESULT_OK);
                if (finalizeOnSuccess) {
                    finish();
                }
                break;
            case BlendConstants.CREATE_GROUP_GLOBAL_REQUEST_CODE:
                SharedPrefs.getInstance(getApplication()).sPrefsSetCometChatNotificationLastUpdatedDate(uidOrGuid, MyProfile.getMyBarIdString(), System.currentTimeMillis());
                setResult(Activity.RESULT_OK);
                if (finalizeOnSuccess) {
                    finish();
                }
                break;
            case BlendConstants.UPDATE_GROUP_GLOBAL_REQUEST_CODE:
                SharedPrefs.getInstance(getApplication()).sPrefsSetCometChatNotificationLastUpdatedDate(uidOrGuid, MyProfile.getMyBarIdString(), System.currentTimeMillis());
                setResult(Activity.RESULT_OK);
                if (finalizeOnSuccess) {
                    finish();
                }
                break;
            case BlendConstants.CREATE_PRIVATE_CHAT_REQUEST_CODE:
                SharedPrefs.getInstance(getApplication()).sPrefsSetCometChatNotificationLastUpdatedDate(uidOrGuid, MyProfile.getMyBarIdString(), System.currentTimeMillis());
                setResult(Activity.RESULT_OK);
                if (finalizeOnSuccess) {
                    finish();
                }
                break;
            // Any other request code only gets the unread reset above: no timestamp, no result,
            // and no finish.
            default:
                break;
        }
    }


    private void sendBroadCastToChatScreenForInitInfo(String uidOrGuid, boolean startTyping, boolean groupChatIsOwnedByMe) {
        Intent intent = new Intent("BLEND_KEY_ACTION_USER_GROUP_INIT_INFO");
        intent.putExtra("BLEND_KEY_EXTRA_UID_OR_GUID", uidOrGuid);
        intent.putExtra("BLEND_KEY_EXTRA_IS_GROUP", startTyping);
        intent.putExtra("BLEND_KEY_EXTRA_GROUP_IS_OWNER", groupChatIsOwnedByMe);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Tells an open chat screen to close. The three leave helpers send it after the server
     * confirms the leave and returns data.
     */
    private void sendBroadCastToChatScreenForFinish() {
        Intent intent = new Intent("BLEND_KEY_ACTION_FINISH_CHAT_SCREEN");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Viewing members has no owner check, unlike rename, photo and member edits; the members
     * screen opens only if the GUID is found locally.
     */
    private void viewMembersGlobalGroup(String uidOrGuid, boolean isOwner) {
        mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(uidOrGuid);
        redirectToCometChatViewMembersGlobalActivity(uidOrGuid);
    }

    private void viewMembersTeamGroup(String uidOrGuid, boolean isOwner) {
        mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(uidOrGuid);
        redirectToCometChatViewMembersTeamActivity(uidOrGuid);
    }

    /**
     * Leaving is allowed for owners and non-owners alike; the request is sent only if the GUID
     * matches a stored global group.
     */
    private void leaveGlobalGroup(String uidOrGuid, boolean isOwner) {
        mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(uidOrGuid);
        apiLeaveCometChatGlobalGroup(uidOrGuid);
    }

    private void leaveTeamGroup(String uidOrGuid, boolean isOwner) {
        mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(uidOrGuid);
        apiLeaveCometChatTeamGroup(uidOrGuid);
    }

    /**
     * Non-owners get a long toast and return early; owners go to the global group edit screen.
     */
    private void renameGlobalGroup(String uidOrGuid, boolean isOwner) {
        if (!isOwner) {
            Toast.makeText(this, "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
            return;
        }
        redirectToCometChatGroupGlobalActivity(uidOrGuid);
    }

    private void renameTeamGroup(String uidOrGuid, boolean isOwner) {
        if (!isOwner) {
            Toast.makeText(this, "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
            return;
        }
        redirectToCometChatGroupTeamActivity(uidOrGuid);
    }

    /**
     * Same owner gate and same target screen as renameGlobalGroup.
     */
    private void updatePhotoGlobalGroup(String uidOrGuid, boolean isOwner) {
        if (!isOwner) {
            Toast.makeText(this, "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
            return;
        }
        redirectToCometChatGroupGlobalActivity(uidOrGuid);
    }

    private void updatePhotoTeamGroup(String uidOrGuid, boolean isOwner) {
        if (!isOwner) {
            Toast.makeText(this, "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
            return;
        }
        redirectToCometChatGroupTeamActivity(uidOrGuid);
    }

    /**
     * Owners open the global members screen with UPDATE_GROUP_GLOBAL_REQUEST_CODE so its result
     * comes back to this activity.
     */
    private void addRemoveMembersGlobalGroup(String uidOrGuid, boolean isOwner) {
        if (!isOwner) {
            Toast.makeText(this, "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
            return;
        }
        redirectToCometChatMembersGlobalActivity(uidOrGuid);
    }

    private void addRemoveMembersTeamGroup(String uidOrGuid, boolean isOwner) {
        if (!isOwner) {
            Toast.makeText(this, "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
            return;
        }
        redirectToCometChatMembersTeamActivity(uidOrGuid);
    }

    /**
     * For private chats the broadcast id is the receiver's UID, which the leave helper maps to the
     * stored chat id.
     */
    private void leavePrivateChat(String uidOrGuid) {
        apiLeaveCometChatPrivateChat(uidOrGuid);
    }


    /**
     * Opens the read-only members screen with plain startActivity, so no result returns; an
     * unknown GUID does nothing.
     */
    private void redirectToCometChatViewMembersTeamActivity(String uidOrGuid) {
        EntityGroupTeamChats entityGroupTeamChat = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(uidOrGuid);
        if (entityGroupTeamChat != null) {
            Intent intent = new Intent(CometChatBaseActivity.this, CometChatViewMembersTeamActivity.class);
            intent.putExtra("EXTRA_GROUP_PK_ID_KEY", entityGroupTeamChat.getId());
            startActivity(intent);
        }
    }

    private void redirectToCometChatViewMembersGlobalActivity(String uidOrGuid) {
        EntityGroupGlobalChats entityGroupGlobalChats = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(uidOrGuid);
        if (entityGroupGlobalChats != null) {
            Intent intent = new Intent(CometChatBaseActivity.this, CometChatViewMembersGlobalActivity.class);
            intent.putExtra("EXTRA_GROUP_PK_ID_KEY", entityGroupGlobalChats.getId());
            startActivity(intent);
        }
    }

    /**
     * Passes the local primary key, not the GUID, and starts for result with the team update code.
     */
    private void redirectToCometChatMembersTeamActivity(String uidOrGuid) {
        EntityGroupTeamChats entityGroupTeamChat = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(uidOrGuid);
        if (entityGroupTeamChat != null) {
            Intent intent = new Intent(this, CometChatMembersTeamActivity.class);
            intent.putExtra("EXTRA_GROUP_PK_ID_KEY", entityGroupTeamChat.getId());
            startActivityForResult(intent, BlendConstants.UPDATE_GROUP_TEAM_REQUEST_CODE);
        }
    }

    private void redirectToCometChatMembersGlobalActivity(String uidOrGuid) {
        EntityGroupGlobalChats entityGroupGlobalChats = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(uidOrGuid);
        if (entityGroupGlobalChats != null) {
            Intent intent = new Intent(this, CometChatMembersGlobalActivity.class);
            intent.putExtra("EXTRA_GROUP_PK_ID_KEY", entityGroupGlobalChats.getId());
            startActivityForResult(intent, BlendConstants.UPDATE_GROUP_GLOBAL_REQUEST_CODE);
        }
    }

    /**
     * Opens the team edit screen with its current members preselected, passed as a comma-joined id
     * string plus the local primary key; an unknown GUID does nothing.
     */
    private void redirectToCometChatGroupTeamActivity(String uidOrGuid) {
        EntityGroupTeamChats entityGroupTeamChat = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(uidOrGuid);
        if (entityGroupTeamChat != null) {
            // TextUtils.join turns a list such as 3, 7, 12 into "3,7,12"; an empty list gives an
            // empty string.
            String idsList = TextUtils.join(",", mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetAllEmployeeIdsForTeamGroup(entityGroupTeamChat.getId(), true));
            Intent intent = new Intent(CometChatBaseActivity.this, CometChatGroupTeamActivity.class);
            intent.putExtra("EXTRA_SELECTED_EMPLOYEES_IDS_KEY", idsList);
            intent.putExtra("EXTRA_GROUP_PK_ID_KEY", entityGroupTeamChat.getId());
            startActivityForResult(intent, BlendConstants.UPDATE_GROUP_TEAM_REQUEST_CODE);
        }
    }

    /**
     * Global counterpart of redirectToCometChatGroupTeamActivity, passing profile ids under a
     * different extra key.
     */
    private void redirectToCometChatGroupGlobalActivity(String uidOrGuid) {
        EntityGroupGlobalChats entityGroupGlobalChat = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(uidOrGuid);
        if (entityGroupGlobalChat != null) {
            String idsList = TextUtils.join(",", mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetAllProfileIdsForGlobalGroup(entityGroupGlobalChat.getId(), true));
            Intent intent = new Intent(CometChatBaseActivity.this, CometChatGroupGlobalActivity.class);
            intent.putExtra("EXTRA_SELECTED_PROFILES_IDS_KEY", idsList);
            intent.putExtra("EXTRA_GROUP_PK_ID_KEY", entityGroupGlobalChat.getId());
            startActivityForResult(intent, BlendConstants.UPDATE_GROUP_GLOBAL_REQUEST_CODE);
        }
    }


    /**
     * Looks up the team group by GUID and, only if found, sends a leave request keyed by its local
     * id; a GUID not stored locally sends nothing.
     */
    private void apiLeaveCometChatTeamGroup(String teamGuid) {
        EntityGroupTeamChats entityGroupTeamChats = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(teamGuid);
        if (entityGroupTeamChats != null) {
            BlendReqGroupTeam request = new BlendReqGroupTeam(entityGroupTeamChats.getId());
            final LiveData<Resource<BlendResponse>> response_liveData = mGroupTeamChatsViewModel.apiCometChatLeaveTeamGroup(request);
            // observeForever is not tied to the activity lifecycle, so these callbacks can fire
            // after onStop or while another screen is in front; once the activity is destroyed
            // they do nothing. Every call attaches a fresh observer to the LiveData returned for
            // that request.
            response_liveData.observeForever(new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> response) {
                    // Skipping null responses and a destroyed activity keeps a late reply from
                    // touching dialogs of a dead screen.
                    if (response != null && !isDestroyed()) {
                        // Only responses from the network are handled; any other data source is
                        // ignored, so no dialog is shown or hidden for it.
                        switch (response.dataSource) {
                            case NETWORK:
                                switch (response.status) {
                                    // LOADING shows the dialog; both SUCCESS and ERROR hide it, so
                                    // each request should end in one of those two states.
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        if (response.data != null) {
                                            EntityGroupTeamChats entityGroupTeamChats = (EntityGroupTeamChats) response.data.getResults();
                                            // The finish broadcast goes out only when the success
                                            // response carries data; with no data the dialog is
                                            // hidden and nothing else happens.
                                            sendBroadCastToChatScreenForFinish();
                                        }
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        // showErrorMessage drops null or empty messages, so such
                                        // an error only hides the dialog.
                                        showErrorMessage(response.message);
                                        break;
                                }
                                break;
                        }
                    }
                }
            });
        }
    }


    /**
     * Global version of apiLeaveCometChatTeamGroup, with the same observeForever handling and the
     * same finish broadcast on a success with data.
     */
    private void apiLeaveCometChatGlobalGroup(String globalGuid) {
        EntityGroupGlobalChats entityGroupGlobalChats = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(globalGuid);
        if (entityGroupGlobalChats != null) {
            BlendReqGroupGlobal request = new BlendReqGroupGlobal(entityGroupGlobalChats.getId());
            final LiveData<Resource<BlendResponse>> response_liveData = mGroupGlobalChatsViewModel.apiCometChatLeaveGlobalGroup(request);
            response_liveData.observeForever(new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> response) {
                    if (response != null && !isDestroyed()) {
                        switch (response.dataSource) {
                            case NETWORK:
                                switch (response.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        if (response.data != null) {
                                            EntityGroupGlobalChats entityGroupGlobalChats = (EntityGroupGlobalChats) response.data.getResults();
                                            sendBroadCastToChatScreenForFinish();
                                        }
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        showErrorMessage(response.message);
                                        break;
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps the receiver UID to a stored private chat id and sends the leave request, handled like
     * the group leave helpers.
     */
    private void apiLeaveCometChatPrivateChat(String privateChatReceiverUID) {
        Long privateChatId = mPrivateChatsViewModel.mRepository.getPrivateChatsRepository().dbGetPrivateChatIDOfReceiverUID(privateChatReceiverUID);
        // A value of -1 skips the request, so no dialog or broadcast follows for an unknown
        // receiver.
        if (privateChatId != -1) {
            // The chat id goes first and -1 second, the reverse of apiCreateCometChatPrivateChat,
            // which passes -1 and the receiver id.
            BlendReqPrivateChat request = new BlendReqPrivateChat(privateChatId, -1);
            final LiveData<Resource<BlendResponse>> response_liveData = mPrivateChatsViewModel.apiCometChatLeavePrivateChat(request);
            response_liveData.observeForever(new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> response) {
                    if (response != null && !isDestroyed()) {
                        switch (response.dataSource) {
                            case NETWORK:
                                switch (response.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        if (response.data != null) {
                                            EntityPrivateChats entityPrivateChat = (EntityPrivateChats) response.data.getResults();
                                            sendBroadCastToChatScreenForFinish();
                                        }
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        showErrorMessage(response.message);
                                        break;
                                }
                                break;
                        }
                    }
                }
            });
        }
    }


    /**
     * Creates a private chat with the given receiver on the server, then opens it. A successful
     * launch goes through onSuccessLaunch with CREATE_PRIVATE_CHAT_REQUEST_CODE, so the screen
     * sets RESULT_OK and finishes when finalizeOnSuccess is true.
     */
    public void apiCreateCometChatPrivateChat(int receiverId, boolean finalizeOnSuccess) {
        BlendReqPrivateChat request = new BlendReqPrivateChat(-1, receiverId);
        final LiveData<Resource<BlendResponse>> response_liveData = mPrivateChatsViewModel.apiCometChatCreatePrivateChat(request);
        // Unlike the leave helpers, this observer is bound to the activity lifecycle, so updates
        // arrive only while the screen is started and stop once it is destroyed.
        response_liveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> response) {
                if (response != null) {
                    switch (response.dataSource) {
                        case NETWORK:
                            switch (response.status) {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();
                                    if (response.data != null) {
                                        if (response.data.getResults() != null) {
                                            EntityPrivateChats entityPrivateChat = (EntityPrivateChats) response.data.getResults();
                                            // The dialog is hidden first; openCometChatPrivateChat
                                            // then shows it again for the launch.
                                            openCometChatPrivateChat(entityPrivateChat, BlendConstants.CREATE_PRIVATE_CHAT_REQUEST_CODE, finalizeOnSuccess);
                                        }
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    showErrorMessage(response.message);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }


    /**
     * Shows an alert titled "Error" only for a non-empty message; null or empty text shows
     * nothing.
     */
    public void showErrorMessage(String message) {
        if (message != null && !message.isEmpty()) {
            showAlertDialog("Error", message, null);
        }
    }

}
