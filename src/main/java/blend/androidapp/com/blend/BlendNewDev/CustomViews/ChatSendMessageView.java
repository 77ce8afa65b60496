/*
 * A bottom-sheet chat composer with a text field, a send action and an attachment panel for
 * gallery picks, camera photos and camera videos. It starts collapsed to peekHeight and switches
 * between collapsed and expanded through setSheetState, which relies on sheet helpers inherited
 * from BaseSheetView. Every text change is saved as a draft keyed by chat and bar id, and
 * setChatUIDAndBarId restores that draft. Sending passes plain text, a downscaled bitmap, or a
 * compressed video with a thumbnail to the registered listener, then collapses the sheet. The
 * camera and gallery helpers exist only when the context is BlendChatActivity, and they receive
 * results only when onRequestPermissionsResult and onActivityResult are called on this view.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Common.WidgetUtils;

import blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat.BlendChatActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.BytesUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CameraGalleryHelpers.CameraImageHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.CameraGalleryHelpers.CameraMediaHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.CameraGalleryHelpers.GalleryImageHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.CameraGalleryHelpers.GalleryMediaHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PermissionHelpers.PermissionHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.SiliCompressorHelper;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomSheetViews.BaseSheetView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;

public class ChatSendMessageView extends BaseSheetView implements View.OnClickListener {

    private LinearLayout sheetView;
    private RelativeLayout keyboardRelative, sendMessageRelative;
    private TextInputEditText chatEditText;
    private TextView sendTv;
    private ImageButton attachmentImButton;

    private LinearLayout galleryLinear, cameraImgLinear, cameraVideoLinear;

    /**
     * Collapsed sheet height in pixels, read in init. The sheet callback applies it again on each
     * collapse.
     */
    private int peekHeight = 0;
    /**
     * Keys for draft storage. Both keep their empty defaults until setChatUIDAndBarId runs, so
     * text typed before then is saved under those defaults.
     */
    private String chatUID = "", barId = "";

    private OnChatSendMessageViewClickListener listener;

    /**
     * Callbacks to the host. Every call site checks for a null listener first, so events before
     * setListener are dropped. Text is still cleared, drafts are still saved and the sheet still
     * collapses.
     */
    public interface OnChatSendMessageViewClickListener {
        // text send listener
        void onSendMessageTextClick(String messageText);

        // image send listener
        void onSendMessageImageClick(Bitmap messageImage);

        // video send listener
        void onSendMessageVideoClick(File messageVideo, Bitmap messageVideoImage);

        // on chat send message view collapsed
        void onChatSendMessageViewCollapsed();

        // on message edittext focus changed
        void onMessageEditTextFocusChanged(boolean hasFocus);

        // on message edittext text changed
        void onMessageEditTextTextChanged(String messageText);

    }

    public ChatSendMessageView(Context context) {
        super(context);
        init();
    }

    public ChatSendMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatSendMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Instance field initializers such as textWatcher and mBottomSheetCallback run before each
     * constructor's call to init, so they are already set when init registers them.
     */
    private void init() {
        // A null parent means the layout root's own layout parameters are dropped, and addView
        // applies this view's defaults instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_send_message_view, null);
        addView(view);

        // getDimension returns pixels as a float and the cast truncates, so 56.7 px becomes a peek
        // height of 56.
        peekHeight = (int) getResources().getDimension(R.dimen.chat_send_message_view_height);

        sheetView = view.findViewById(R.id.sheetView);

        keyboardRelative = view.findViewById(R.id.keyboardRelative);
        sendMessageRelative = view.findViewById(R.id.sendMessageRelative);

        chatEditText = view.findViewById(R.id.chatEditText);
        sendTv = view.findViewById(R.id.sendTv);

        attachmentImButton = view.findViewById(R.id.attachmentImButton);

        galleryLinear = view.findViewById(R.id.galleryLinear);
        cameraImgLinear = view.findViewById(R.id.cameraImgLinear);
        cameraVideoLinear = view.findViewById(R.id.cameraVideoLinear);

        // Tapping the keyboard area only collapses the sheet; it leaves the typed text alone.
        keyboardRelative.setOnClickListener(this);
        sendTv.setOnClickListener(this);

        attachmentImButton.setOnClickListener(this);
        galleryLinear.setOnClickListener(this);
        cameraImgLinear.setOnClickListener(this);
        cameraVideoLinear.setOnClickListener(this);

        // chat edit text listener
        chatEditText.addTextChangedListener(textWatcher);
        // chat edit text action listener
        chatEditText.setOnEditorActionListener(textEditorActionListener);
        // chat edit text focus listener
        chatEditText.setOnFocusChangeListener(textFocusChangeListener);

        // sheet bottom
        initializeSheetBehavior(sheetView, new BottomSheetBehavior(), mBottomSheetCallback, peekHeight);

        // make sheet collapsed first..
        setSheetState(true);

        // initialize image camera helper
        initializeImageCameraHelper();
        // initialize image gallery helper
        initializeImageGalleryHelper();
        // initialize media camera helper
        initializeMediaCameraHelper();
        // initialize media gallery helper
        initializeMediaGalleryHelper();
    }

    /**
     * Routes a permission result by request code to the helper that asked for it, and ignores
     * codes that match no case. Java requires distinct constant case labels, so the two
     * PERMISSIONS_REQUEST_CAMERA constants must hold different values.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CameraImageHelper.PERMISSIONS_REQUEST_CAMERA: {
                camH.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
            case GalleryImageHelper.PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_GALLERY: {
                galH.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
            case GalleryMediaHelper.PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_GALLERY_MEDIA: {
                galMH.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
            case CameraMediaHelper.PERMISSIONS_REQUEST_CAMERA: {
                camMH.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    /**
     * Routes the same way as permission results: each request code goes to the helper that
     * launched the activity, and unmatched codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CameraImageHelper.CAMERA_REQUEST_CODE: {
                camH.onActivityResult(requestCode, resultCode, data);
            }
            break;
            case GalleryImageHelper.GALLERY_REQUEST_CODE: {
                galH.onActivityResult(requestCode, resultCode, data);
            }
            break;
            case GalleryMediaHelper.GALLERY_MEDIA_REQUEST_CODE: {
                galMH.onActivityResult(requestCode, resultCode, data);
            }
            break;
            case CameraMediaHelper.CAMERA_MEDIA_REQUEST_CODE: {
                camMH.onActivityResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    /**
     * Reacts only when the sheet settles collapsed, setting the inherited behavior's peek height
     * back to peekHeight; other states and sliding are ignored.
     */
    public BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.setPeekHeight(peekHeight);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This also fires for programmatic setText. Clearing after a send therefore stores an
            // empty draft and greys the label, and restoring a draft saves the same text again.
            String chatText = s.toString();
            // Grey for empty text, green otherwise. Only the color changes, so the send label
            // stays clickable when the field is empty.
            sendTv.setTextColor(ContextCompat.getColor(getContext(), TextUtils.isEmpty(chatText) ? R.color.grey_light2 : R.color.green_light));

            // store message text to sharedPref.
            SharedPrefs.getInstance((Application) getContext().getApplicationContext())
                    .sPrefsSetCometChatNotificationLastDraftMessage(chatUID, barId, chatText);

            // send text change
            if(listener != null){
                listener.onMessageEditTextTextChanged(chatText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    private TextView.OnEditorActionListener textEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's send key is routed through sendTv.performClick, so it follows the
            // same onClick path as tapping the label. Returning true consumes the action; any
            // other action returns false and gets default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendTv.performClick();
                return true;
            }
            return false;
        }
    };

    private View.OnFocusChangeListener textFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (listener != null) {
                listener.onMessageEditTextFocusChanged(hasFocus);
            }
        }
    };

    /**
     * All four stay null unless the context is BlendChatActivity. The open methods return early
     * when their helper is null, and the result-routing methods dereference them without a check.
     */
    private CameraImageHelper camH;
    private CameraMediaHelper camMH;
    private GalleryImageHelper galH;
    private GalleryMediaHelper galMH;

    /**
     * getContext() must itself be the activity; a context that wraps it fails the instanceof check
     * and leaves the helper null. The other three initializers follow the same rule.
     */
    private void initializeImageCameraHelper() {
        if (getContext() instanceof BlendChatActivity) {
            BlendChatActivity activity = (BlendChatActivity) getContext();
            // image camera
            camH = new CameraImageHelper(activity,
                    CameraImageHelper.CameraResult.RESULT_HIGH_RESOLUTION);
        }
    }

    private void initializeMediaCameraHelper() {
        if (getContext() instanceof BlendChatActivity) {
            BlendChatActivity activity = (BlendChatActivity) getContext();
            // media camera
            camMH = new CameraMediaHelper(activity);
        }
    }

    private void initializeImageGalleryHelper() {
        if (getContext() instanceof BlendChatActivity) {
            BlendChatActivity activity = (BlendChatActivity) getContext();
            // image gallery
            galH = new GalleryImageHelper(activity);
        }
    }

    private void initializeMediaGalleryHelper() {
        if (getContext() instanceof BlendChatActivity) {
            BlendChatActivity activity = (BlendChatActivity) getContext();
            // media gallery
            galMH = new GalleryMediaHelper(activity);
        }
    }

    private void openImageCamera() {
        if (camH == null) {
            return;
        }

        camH.readCameraImage(new CameraImageHelper.OnCameraImageListener() {
            @Override
            public void onCameraImageRead(Bitmap cameraBitmap, Uri cameraFileUri) {
                onMessageImageSend(cameraBitmap, cameraFileUri);
            }

            @Override
            public void onCameraImageError(String errorMessage) {
                WidgetUtils.showToast(getContext(), errorMessage);
            }
        });
    }

    /**
     * cameraResultType selects photo or video capture. The helper reports a photo through
     * onCameraImageRead and a video through onCameraVideoRead, and these lead into the same send
     * paths that gallery picks use.
     */
    private void openMediaCamera(CameraMediaHelper.CameraResultType cameraResultType) {
        if (camMH == null) {
            return;
        }

        camMH.readCameraMedia(cameraResultType, new CameraMediaHelper.OnCameraMediaListener() {
            @Override
            public void onCameraImageRead(Bitmap cameraImageBitmap, Uri cameraFileUri) {
                onMessageImageSend(cameraImageBitmap, cameraFileUri);
            }

            @Override
            public void onCameraVideoRead(File videoFile, Uri videoFileUri) {
                onMessageVideoSend(videoFile, videoFileUri);
            }

            @Override
            public void onCameraMediaError(String errorMessage) {
                WidgetUtils.showToast(getContext(), errorMessage);
            }
        });
    }

    private void openImageGallery() {
        if (galH == null) {
            return;
        }

        galH.readGalleryImage(new GalleryImageHelper.OnGalleryImageListener() {
            @Override
            public void onGalleryImageRead(Bitmap galleryBitmap, Uri galleryFileUri) {
                onMessageImageSend(galleryBitmap, galleryFileUri);
            }

            @Override
            public void onGalleryImageError(String errorMessage) {
                WidgetUtils.showToast(getContext(), errorMessage);
            }
        });
    }

    /**
     * A gallery pick can yield either an image or a video, and each is sent through its own path.
     * Errors only show a toast and leave the sheet as it is.
     */
    private void openMediaGallery() {
        if (galMH == null) {
            return;
        }

        galMH.readGalleryMedia(new GalleryMediaHelper.OnGalleryMediaListener() {
            @Override
            public void onGalleryImageRead(Bitmap galleryImageBitmap, Uri galleryFileUri) {
                onMessageImageSend(galleryImageBitmap, galleryFileUri);
            }

            @Override
            public void onGalleryVideoRead(File videoFile, Uri videoFileUri) {
                onMessageVideoSend(videoFile, videoFileUri);
            }

            @Override
            public void onGalleryMediaError(String errorMessage) {
                WidgetUtils.showToast(getContext(), errorMessage);
            }
        });
    }

    /**
     * Replaces any earlier listener; null is accepted, since every call site checks for it.
     */
    public void setListener(OnChatSendMessageViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.keyboardRelative:
                onCollapseView();
                break;

            // Sends first, then collapses. Empty text is not filtered here, so the listener can
            // receive an empty string.
            case R.id.sendTv:
                onMessageTextSend();
                onCollapseView();
                break;

            case R.id.attachmentImButton:
                // Toggles the sheet. Any state other than EXPANDED, including dragging or
                // settling, leads to an expand.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    onCollapseView();
                } else {
                    onExpandView();
                }
                break;

            case R.id.galleryLinear:
                // The gallery button uses the media helper, so the user can pick images or videos.
                openMediaGallery();
                break;

            case R.id.cameraImgLinear:
                // Both camera buttons share one helper and differ only in the requested result
                // type.
                openMediaCamera(CameraMediaHelper.CameraResultType.IMAGE_CAPTURE);
                break;

            case R.id.cameraVideoLinear:
                openMediaCamera(CameraMediaHelper.CameraResultType.VIDEO_CAPTURE);
                break;
        }
    }

    /**
     * The text must be read before the field is cleared, or the listener would get an empty
     * string. Clearing also fires the text watcher, which stores an empty draft.
     */
    private void onMessageTextSend() {

        if (listener != null) {
            listener.onSendMessageTextClick(getMessageText());
        }

        // Reset
        chatEditText.setText("");
    }

    private void onMessageImageSend(Bitmap cameraOrGalleryBitmap, Uri imageFileUri) {

        // The bitmap is downscaled to fit within 1200 by 1200 only when a listener exists to
        // receive it. The sheet collapses either way.
        if (listener != null)  {
            // reduce the size of bitmap to 1200 x 1200.
            cameraOrGalleryBitmap = BitmapUtils.getReducedSizeBitmap(getContext(), cameraOrGalleryBitmap, 1200, 1200);
            listener.onSendMessageImageClick(cameraOrGalleryBitmap);
        }

        onCollapseView();
    }

    /**
     * Runs only when the context is BlendChatActivity. In any other context a picked or recorded
     * video is dropped without a message and the sheet stays open. The flow is: storage permission
     * request, then asynchronous compression, then a thumbnail from the compressed file, then the
     * listener, then collapse.
     */
    private void onMessageVideoSend(File videoFile, Uri videoFileUri) {
        if (getContext() instanceof BlendChatActivity) {
            ((BlendChatActivity)getContext()).getPermissionHelper().grantPermissions(
                    PermissionHelper.PermissionReqCode.PERMISSIONS_REQUEST_READ_WRITE_EXTERNAL_STORAGE, false, true,
                    new PermissionHelper.PermissionHelperListener() {
                        @Override
                        public void onPermissionGranted() {
                            BytesUtils.getBytesToMegaBytes(videoFile.length());

                            // compress video using silicompressor library
                            SiliCompressorHelper.getInstance()
                                    .compressVideoAsync(getContext(), videoFileUri, new SiliCompressorHelper.OnSiliCompressorListener() {
                                        @Override
                                        public void onCompressSuccess(File compressedVideoFile) {

                                            BytesUtils.getBytesToMegaBytes(compressedVideoFile.length());

                                            // get video start frame with max width and max height.
                                            Bitmap videoStartFrameBitmap = BitmapUtils.getVideoFrameBitmapAtSec(compressedVideoFile, 1);
                                            // Frame extraction can return null; in that case the
                                            // listener gets a null thumbnail and no downscaling is
                                            // done.
                                            if (videoStartFrameBitmap != null) {
                                                // reduce the size of bitmap to 1200 x 1200.
                                                videoStartFrameBitmap = BitmapUtils.getReducedSizeBitmap(getContext(), videoStartFrameBitmap, 1200, 1200);
                                            }

                                            if (listener != null) {
                                                listener.onSendMessageVideoClick(compressedVideoFile, videoStartFrameBitmap);
                                            }

                                            // The sheet collapses only after compression succeeds.
                                            // A compression error shows a toast and leaves the
                                            // sheet as it is.
                                            onCollapseView();
                                        }

                                        @Override
                                        public void onCompressError(String errorMessage) {
                                            WidgetUtils.showToast(getContext(), errorMessage);
                                        }
                                    });
                        }

                        @Override
                        public void onPermissionShowExplanation() {

                        }

                        @Override
                        public void onPermissionDenied() {
                            // Denial shows a fixed message and drops the video.
                            WidgetUtils.showToast(getContext(), "Permissions Denied");
                        }
                    });
        }
    }

    private void closeKeyboardAndCollapse() {

        chatEditText.clearFocus();

        InputMethodManager imm = (InputMethodManager) chatEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chatEditText.getWindowToken(), 0);

        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
                onCollapseView();
            }
        }, 500);
    }

    /**
     * Every collapse path notifies the listener after changing the sheet state. onExpandView below
     * has no matching callback.
     */
    private void onCollapseView() {

        setSheetState(true);

        if (listener != null) {
            listener.onChatSendMessageViewCollapsed();
        }
    }

    private void onExpandView() {

        setSheetState(false);

    }

    private String getMessageText() {
        // The null checks make this return an empty string rather than throw.
        if (chatEditText != null && chatEditText.getText() != null) {
            return chatEditText.getText().toString();
        }

        return "";
    }

    private void setChatEditText(String messageText) {
        if (chatEditText != null) {
            chatEditText.setText(Util.getEmptyOrWithValueString(messageText));
        }
    }

    /**
     * The ids are assigned before the draft is restored, because setText fires the text watcher,
     * which saves the draft again under these ids. An empty stored draft leaves the current text
     * in place rather than clearing it.
     */
    public void setChatUIDAndBarId(String chatUID, String barId) {
        this.chatUID = chatUID;
        this.barId = barId;

        String lastStoredMessageText = SharedPrefs.getInstance((Application) getContext().getApplicationContext())
                .sPrefsGetCometChatNotificationLastDraftMessage(chatUID, barId);

        if (!TextUtils.isEmpty(lastStoredMessageText)) {
            setChatEditText(lastStoredMessageText);
        }
    }

    // true collapses and false expands
    public void setSheetState(boolean collapsed) {
        // true maps to STATE_COLLAPSED and false to STATE_EXPANDED. The peek height is passed on
        // every call.
        setSheetBehaviorState(collapsed ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED, peekHeight);
    }
}
