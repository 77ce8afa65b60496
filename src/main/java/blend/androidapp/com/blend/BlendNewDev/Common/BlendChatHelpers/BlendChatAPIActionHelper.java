package blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatGroupGlobalActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatGroupTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatMembersGlobalActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatMembersTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatViewMembersGlobalActivity;
import blend.androidapp.com.blend.BlendNewDev.Activities.CometChatPro.CometChatViewMembersTeamActivity;
import blend.androidapp.com.blend.BlendNewDev.BlendConstants;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChatMessages.BlendReqChatMessage;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupGlobal;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqGroupTeam;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqPrivateChat;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.ChatMessagesViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupGlobalChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.GroupTeamChatsViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.PrivateChatsViewModel;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.EntityGroupGlobalChats;
import net.obdanor.template.database.EntityGroupTeamChats;
import net.obdanor.template.database.EntityPrivateChats;

public class BlendChatAPIActionHelper {
    private Activity activity;
    private AlertDialog progressDialog;
    private AlertDialog alertDialog;

    private PrivateChatsViewModel mPrivateChatsViewModel;
    private GroupTeamChatsViewModel mGroupTeamChatsViewModel;
    private GroupGlobalChatsViewModel mGroupGlobalChatsViewModel;
    private ChatMessagesViewModel mChatMessagesViewModel;


    public BlendChatAPIActionHelper(Activity activity) {
        this.activity = activity;

        mPrivateChatsViewModel = new ViewModelProvider((FragmentActivity) activity).get(PrivateChatsViewModel.class);
        mGroupTeamChatsViewModel = new ViewModelProvider((FragmentActivity) activity).get(GroupTeamChatsViewModel.class);
        mGroupGlobalChatsViewModel = new ViewModelProvider((FragmentActivity) activity).get(GroupGlobalChatsViewModel.class);
        mChatMessagesViewModel = new ViewModelProvider((FragmentActivity) activity).get(ChatMessagesViewModel.class);
    }

    public void onCreate() {
        registerReceiverCometChat();
    }

    public void onDestroy() {
        unregisterReceiverCometChat();
    }

    public Activity getActivity() {
        return activity;
    }


    public void actionViewMembers(String GUID, boolean isBlendGroup, boolean isGroupOwner) {
        if(!TextUtils.isEmpty(GUID) && isBlendGroup) {
            if (GUID.toUpperCase().contains("GLOBAL_GROUP")) {
                viewMembersGlobalGroup(GUID, isGroupOwner);
            } else if (GUID.toUpperCase().contains("GROUP")) {
                viewMembersTeamGroup(GUID, isGroupOwner);
            }
        }
    }

    public void actionLeaveGroup(String GUID, boolean isBlendGroup, boolean isGroupOwner) {
        if(!TextUtils.isEmpty(GUID) && isBlendGroup) {
            if (GUID.toUpperCase().contains("GLOBAL_GROUP")) {
                leaveGlobalGroup(GUID, isGroupOwner);
            } else if (GUID.toUpperCase().contains("GROUP")) {
                leaveTeamGroup(GUID, isGroupOwner);
            }
        }
    }

    public void actionRenameGroup(String GUID, boolean isBlendGroup, boolean isGroupOwner) {
        if(!TextUtils.isEmpty(GUID) && isBlendGroup) {
            if (GUID.toUpperCase().contains("GLOBAL_GROUP")) {
                renameGlobalGroup(GUID, isGroupOwner);
            } else if (GUID.toUpperCase().contains("GROUP")) {
                renameTeamGroup(GUID, isGroupOwner);
            }
        }
    }

    public void actionUpdatePhoto(String GUID, boolean isBlendGroup, boolean isGroupOwner) {
        if(!TextUtils.isEmpty(GUID) && isBlendGroup) {
            if (GUID.toUpperCase().contains("GLOBAL_GROUP")) {
                updatePhotoGlobalGroup(GUID, isGroupOwner);
            } else if (GUID.toUpperCase().contains("GROUP")) {
                updatePhotoTeamGroup(GUID, isGroupOwner);
            }
        }
    }

    public void actionEditMembersGroup(String GUID, boolean isBlendGroup, boolean isGroupOwner) {
        if(!TextUtils.isEmpty(GUID) && isBlendGroup) {
            if (GUID.toUpperCase().contains("GLOBAL_GROUP")) {
                addRemoveMembersGlobalGroup(GUID, isGroupOwner);
            } else if (GUID.toUpperCase().contains("GROUP")) {
                addRemoveMembersTeamGroup(GUID, isGroupOwner);
            }
        }
    }

    public void actionLeavePrivateChat(String receiverUID, boolean isBlendGroup, boolean isGroupOwner) {
        if(!TextUtils.isEmpty(receiverUID) && !isBlendGroup) {
            leavePrivateChat(receiverUID);
        }
    }

    public void actionSendChatMessage(BlendReqChatMessage model) {
        if(model != null) {
            apiPostSendChatMessage(model);
        }
    }


    // BroadCast Receiver
    private void registerReceiverCometChat() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BLEND_KEY_ACTION_CLEAR_UNREAD_MSG_COUNT_FOR_UID_GUID");
        try {
            ContextCompat.registerReceiver(getActivity(), blend_receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
        }
    }

    private void unregisterReceiverCometChat() {
        try {
            if(blend_receiver != null) {
                getActivity().unregisterReceiver(blend_receiver);
            }
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver blend_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();

                if (action.equals("BLEND_KEY_ACTION_CLEAR_UNREAD_MSG_COUNT_FOR_UID_GUID")) {
                    String uidOrGuid = intent.getStringExtra("BLEND_KEY_EXTRA_UID_OR_GUID");
                    String barId = intent.getStringExtra("BLEND_KEY_EXTRA_BAR_ID");
                    if(!TextUtils.isEmpty(uidOrGuid) && !TextUtils.isEmpty(barId)) {
                        SharedPrefs.getInstance(getActivity().getApplication()).sPrefsClearCometChatNotificationUnreadMsgCount(uidOrGuid, barId);
                    }
                }
            }
        }
    };


    private void viewMembersGlobalGroup(String GUID, boolean isGroupOwner) {
        EntityGroupGlobalChats receiver = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(GUID);

        redirectToCometChatViewMembersGlobalActivity(GUID);
    }

    private void viewMembersTeamGroup(String GUID, boolean isGroupOwner) {
        EntityGroupTeamChats receiver = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(GUID);

        redirectToCometChatViewMembersTeamActivity(GUID);
    }

    private void leaveGlobalGroup(String GUID, boolean isGroupOwner) {
        EntityGroupGlobalChats receiver = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(GUID);

        // for network
        apiLeaveCometChatGlobalGroup(GUID);
    }

    private void leaveTeamGroup(String GUID, boolean isGroupOwner) {
        EntityGroupTeamChats receiver = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(GUID);

        // for network
        apiLeaveCometChatTeamGroup(GUID);
    }

    private void renameGlobalGroup(String GUID, boolean isGroupOwner) {
        if(isGroupOwner) {
            redirectToCometChatGroupGlobalActivity(GUID);
        } else {
            Toast.makeText(getActivity(), "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
        }
    }

    private void renameTeamGroup(String GUID, boolean isGroupOwner) {
        if(isGroupOwner) {
            redirectToCometChatGroupTeamActivity(GUID);
        } else {
            Toast.makeText(getActivity(), "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
        }
    }

    private void updatePhotoGlobalGroup(String GUID, boolean isGroupOwner) {
        if(isGroupOwner) {
            redirectToCometChatGroupGlobalActivity(GUID);
        } else {
            Toast.makeText(getActivity(), "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
        }
    }

    private void updatePhotoTeamGroup(String GUID, boolean isGroupOwner) {
        if(isGroupOwner) {
            redirectToCometChatGroupTeamActivity(GUID);
        } else {
            Toast.makeText(getActivity(), "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
        }
    }

    private void addRemoveMembersGlobalGroup(String GUID, boolean isGroupOwner) {
        if(isGroupOwner) {
            redirectToCometChatMembersGlobalActivity(GUID);
        } else {
            Toast.makeText(getActivity(), "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
        }
    }

    private void addRemoveMembersTeamGroup(String GUID, boolean isGroupOwner) {
        if(isGroupOwner) {
            redirectToCometChatMembersTeamActivity(GUID);
        } else {
            Toast.makeText(getActivity(), "You are not allowed to make this Action because your are not a Group Owner", Toast.LENGTH_LONG).show();
        }
    }

    private void leavePrivateChat(String receiverUID) {
        // for network
        apiLeaveCometChatPrivateChat(receiverUID);
    }


    // Navigate Functions
    private void redirectToCometChatViewMembersTeamActivity(String GUID) {
        EntityGroupTeamChats group = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(GUID);

        if(group != null) {
            Intent i = new Intent(getActivity(), CometChatViewMembersTeamActivity.class);
            i.putExtra("EXTRA_GROUP_PK_ID_KEY", group.getId()); // pk of parent app
            getActivity().startActivity(i);
        }
    }

    private void redirectToCometChatViewMembersGlobalActivity(String GUID) {
        EntityGroupGlobalChats group = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(GUID);

        if(group != null) {
            Intent i = new Intent(getActivity(), CometChatViewMembersGlobalActivity.class);
            i.putExtra("EXTRA_GROUP_PK_ID_KEY", group.getId()); // pk of parent app
            getActivity().startActivity(i);
        }
    }

    private void redirectToCometChatMembersTeamActivity(String GUID) {
        EntityGroupTeamChats group = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(GUID);

        if(group != null) {
            Intent i = new Intent(getActivity(), CometChatMembersTeamActivity.class);
            i.putExtra("EXTRA_GROUP_PK_ID_KEY", group.getId()); // pk of parent app
            getActivity().startActivityForResult(i, BlendConstants.UPDATE_GROUP_TEAM_REQUEST_CODE);
        }
    }

    private void redirectToCometChatMembersGlobalActivity(String GUID) {
        EntityGroupGlobalChats group = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(GUID);

        if(group != null) {
            Intent i = new Intent(getActivity(), CometChatMembersGlobalActivity.class);
            i.putExtra("EXTRA_GROUP_PK_ID_KEY", group.getId()); // pk of parent app
            getActivity().startActivityForResult(i, BlendConstants.UPDATE_GROUP_GLOBAL_REQUEST_CODE);
        }
    }

    private void redirectToCometChatGroupTeamActivity(String GUID) {
        EntityGroupTeamChats group = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(GUID);

        if(group != null) {
            // get employeeIds of the group members
            String employeeIds = TextUtils.join(",", mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetAllEmployeeIdsForTeamGroup(group.getId(), true));

            Intent i = new Intent(getActivity(), CometChatGroupTeamActivity.class);
            i.putExtra("EXTRA_SELECTED_EMPLOYEES_IDS_KEY", employeeIds);
            i.putExtra("EXTRA_GROUP_PK_ID_KEY", group.getId()); // pk of parent app
            getActivity().startActivityForResult(i, BlendConstants.UPDATE_GROUP_TEAM_REQUEST_CODE);
        }
    }

    private void redirectToCometChatGroupGlobalActivity(String GUID) {
        EntityGroupGlobalChats group = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(GUID);

        if(group != null) {
            // get profileIds of the group members
            String profileIds = TextUtils.join(",", mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetAllProfileIdsForGlobalGroup(group.getId(), true));

            Intent i = new Intent(getActivity(), CometChatGroupGlobalActivity.class);
            i.putExtra("EXTRA_SELECTED_PROFILES_IDS_KEY", profileIds);
            i.putExtra("EXTRA_GROUP_PK_ID_KEY", group.getId()); // pk of parent app
            getActivity().startActivityForResult(i, BlendConstants.UPDATE_GROUP_GLOBAL_REQUEST_CODE);
        }
    }


    // API CALLS

    private void apiLeaveCometChatTeamGroup(String GUID) {
        EntityGroupTeamChats group = mGroupTeamChatsViewModel.mRepository.getGroupTeamChatsRepository().dbGetTeamGroupByGUID(GUID);

        if(group != null) {
            mGroupTeamChatsViewModel.apiCometChatLeaveTeamGroup(new BlendReqGroupTeam(group.getId())).observeForever(new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> result) {
                    if (result != null) {
                        switch (result.dataSource) {
                            case NETWORK:
                                switch (result.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        if (result.data != null) {
                                            EntityGroupTeamChats group = (EntityGroupTeamChats) result.data.getResults();

                                            // Close
                                            getActivity().finish();

                                        }
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        showErrorMessage(result.message);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    private void apiLeaveCometChatGlobalGroup(String GUID) {
        EntityGroupGlobalChats group = mGroupGlobalChatsViewModel.mRepository.getGroupGlobalChatsRepository().dbGetGlobalGroupByGUID(GUID);

        if(group != null) {
            mGroupGlobalChatsViewModel.apiCometChatLeaveGlobalGroup(new BlendReqGroupGlobal(group.getId())).observeForever(new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> result) {
                    if (result != null) {
                        switch (result.dataSource) {
                            case NETWORK:
                                switch (result.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        if (result.data != null) {
                                            EntityGroupGlobalChats group = (EntityGroupGlobalChats) result.data.getResults();

                                            // Close
                                            getActivity().finish();

                                        }
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        showErrorMessage(result.message);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    private void apiLeaveCometChatPrivateChat(String receiverUid) {
        Long chatId = mPrivateChatsViewModel.mRepository.getPrivateChatsRepository().dbGetPrivateChatIDOfReceiverUID(receiverUid);
        if(chatId != -1) {
            mPrivateChatsViewModel.apiCometChatLeavePrivateChat(new BlendReqPrivateChat(chatId, -1)).observeForever(new Observer<Resource<BlendResponse>>() {
                @Override
                public void onChanged(Resource<BlendResponse> result) {
                    if (result != null) {
                        switch (result.dataSource) {
                            case NETWORK:
                                switch (result.status) {
                                    case LOADING:
                                        showBlendDialog();
                                        break;
                                    case SUCCESS:
                                        hideBlendDialog();
                                        if (result.data != null) {
                                            EntityPrivateChats privateChat = (EntityPrivateChats) result.data.getResults();

                                            // Close
                                            getActivity().finish();

                                        }
                                        break;
                                    case ERROR:
                                        hideBlendDialog();
                                        showErrorMessage(result.message);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    private void apiPostSendChatMessage(BlendReqChatMessage model) {
        mChatMessagesViewModel.apiPostSendChatMessage(model).observeForever(new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> result) {
                if (result != null) {
                    switch (result.dataSource) {
                        case NETWORK:
                            switch (result.status) {
                                case LOADING:
                                    break;
                                case SUCCESS:
                                    break;
                                case ERROR:
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }



    private void showErrorMessage(String msg) {
        if (msg != null && !msg.isEmpty()) {
            showAlertDialog("Error", msg, null);
        }
    }

    private void showBlendDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_dialog_, null);

        hideBlendDialog();
        progressDialog = new AlertDialog.Builder(getActivity())
                .setTitle(null)
                .setView(view)
                .setCancelable(false)
                .create();
        progressDialog.show();
        try {
            Window window = progressDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void hideBlendDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showAlertDialog(String title, String message, DialogInterface.OnClickListener mDialogBtnClickListener) {
        hideAlertDialog();
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, mDialogBtnClickListener)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    private void hideAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void sendBroadCastToChatScreenForFinish() {
        Intent intent = new Intent("BLEND_KEY_ACTION_FINISH_CHAT_SCREEN");
        getActivity().sendBroadcast(intent);
    }

}
