/*
 * Shows one chat image full screen and lets the user save it as a file. onCreate takes the image
 * URL and file name from the launching intent, falls back to saved instance state, and passes the
 * URL to BlendChatUIHelper to load into the ImageView. onSaveInstanceState writes both values
 * back, so a recreated screen keeps them. Tapping save asks PermissionHelper for storage access
 * first. Once access is granted, saveImage writes the bitmap the ImageView is currently showing
 * through FileHelper.saveBitmapToDownloadFolder and reports the result in a toast.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.BlendChatHelpers.BlendChatUIHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.FileHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.PermissionHelpers.PermissionHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnFileSaveListener;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

public class BlendChatImageViewerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BlendChatImageViewerActivity.class.getSimpleName();

    private static final int Activity_Layout = R.layout.activity_blend_chat_image_viewer;

    /**
     * Intent extra keys that callers must use to pass the image. They are separate from the
     * saved-state keys below, even though the strings look alike.
     */
    public static final String EXTRA_KEY_IMAGE_URL = "EXTRA_KEY_IMAGE_URL_KEY";
    public static final String EXTRA_KEY_IMAGE_FILE_NAME = "EXTRA_KEY_IMAGE_FILE_NAME_KEY";

    public static final String SAVE_STATE_KEY_IMAGE_URL = "SAVE_STATE_KEY_IMAGE_URL_KEY";
    public static final String SAVE_STATE_KEY_IMAGE_FILE_NAME = "SAVE_STATE_KEY_IMAGE_FILE_NAME_KEY";

    private PermissionHelper mPermissionHelper;

    /**
     * Layout Views
     */

    private RelativeLayout backButtonRL;
    private ImageView imageView;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RelativeLayout saveButtonRL;
    private RelativeLayout imageParentRL;

    /**
     * Local Vars
     */

    private String imageUrl = "";
    /**
     * Both fields are non-null after onCreate. An empty fileName makes saveImage generate a name
     * of its own.
     */
    private String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the image can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mPermissionHelper = new PermissionHelper(BlendChatImageViewerActivity.this);
        // Intent extras take priority. Saved state is read only when the intent lacks a value, and
        // anything still missing becomes an empty string. For example, with no extra and no saved
        // state, imageUrl ends up as "".
        imageUrl = getIntent().getStringExtra(EXTRA_KEY_IMAGE_URL);
        fileName = getIntent().getStringExtra(EXTRA_KEY_IMAGE_FILE_NAME);

        if(savedInstanceState!=null&&imageUrl==null){
            imageUrl = savedInstanceState.getString(SAVE_STATE_KEY_IMAGE_URL,"");
        }

        if(imageUrl==null){
            imageUrl = "";
        }

        if(savedInstanceState!=null&&fileName==null){
            fileName = savedInstanceState.getString(SAVE_STATE_KEY_IMAGE_FILE_NAME,"");
        }
        if(fileName==null){
            fileName = "";
        }

        imageParentRL = findViewById(R.id.imageParentRL);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        imageView = findViewById(R.id.imageView);
        backButtonRL = findViewById(R.id.backButtonRL);
        saveButtonRL = findViewById(R.id.saveButtonRL);

        // Masks the image container in UXCam screen recordings.
        UXCam.occludeSensitiveView(imageParentRL);

        backButtonRL.setOnClickListener(this);
        saveButtonRL.setOnClickListener(this);

        initToolbar();

        // Loading is delegated to the helper. saveImage later reads back whatever drawable this
        // leaves in the ImageView, so saving only produces a file once an image is actually
        // displayed.
        BlendChatUIHelper.getInstance(BlendChatImageViewerActivity.this).setImageUrlToImageViewFullScreen(BlendChatImageViewerActivity.this,imageUrl,imageView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so the fallback in onCreate can restore these values after the activity is
        // recreated.
        outState.putString(SAVE_STATE_KEY_IMAGE_URL,imageUrl);
        outState.putString(SAVE_STATE_KEY_IMAGE_FILE_NAME,fileName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToolbar(){
        // The custom toolbar view is hidden but is still handed to the base class as the toolbar.
        // The visible back control is backButtonRL in the layout.
        toolbarBackTitleTextView.setVisibility(View.GONE);
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.image_viewer).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        // The right container is inactive and has no text, so onRightTextClick below is left
        // empty.
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(BlendChatImageViewerActivity.this,R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(BlendChatImageViewerActivity.this,R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionHelper can invoke the listener that was registered in
        // onSaveClick.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.backButtonRL:
                onBackPressed();
                break;
            case R.id.saveButtonRL:
                onSaveClick();
                break;
            default:
                break;
        }

    }

    /**
     * Requests external storage read/write access before saving. saveImage runs only from
     * onPermissionGranted, a denial shows a toast, and the explanation callback does nothing.
     */
    private void onSaveClick() {
        mPermissionHelper.grantPermissions(
                PermissionHelper.PermissionReqCode.PERMISSIONS_REQUEST_READ_WRITE_EXTERNAL_STORAGE,
                false, false, new PermissionHelper.PermissionHelperListener() {
                    @Override
                    public void onPermissionGranted() {
                        saveImage();
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(BlendChatImageViewerActivity.this, "Permissions Denied", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionShowExplanation() {

                    }
                });
    }

    /**
     * Saves the bitmap currently on screen rather than downloading imageUrl again. Only a
     * BitmapDrawable is handled; any other drawable type, or no drawable at all, shows the
     * save_image_error toast.
     */
    private void saveImage() {

        try {
            Drawable drawable = imageView.getDrawable();

            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                String fileNameToSave = fileName;

                // When no file name was supplied, a timestamped one is built. For example, a
                // current time in millis of 12345 gives "12345_image.jpg".
                if(TextUtils.isEmpty(fileName)){
                    fileNameToSave = System.currentTimeMillis()+"_"+"image.jpg";
                }

                if(bitmap!=null){
                    // The result arrives asynchronously through the listener. Success shows the
                    // image_saved string, and failure shows the message supplied by FileHelper.
                    FileHelper.saveBitmapToDownloadFolder(BlendChatImageViewerActivity.this,bitmap,fileNameToSave, new OnFileSaveListener() {
                        @Override
                        public void onFileSavedSuccess() {
                            WidgetUtils.showToast(BlendChatImageViewerActivity.this,getString(R.string.image_saved));
                        }

                        @Override
                        public void onFileSavedError(String message) {
                            WidgetUtils.showToast(BlendChatImageViewerActivity.this,message);
                        }
                    });
                }else{
                    WidgetUtils.showToast(BlendChatImageViewerActivity.this,getString(R.string.save_image_error));
                }
            }else{
                WidgetUtils.showToast(BlendChatImageViewerActivity.this,getString(R.string.save_image_error));
            }


        }catch (Exception e){
            // Any exception while reading or saving the bitmap is reported as a toast with its
            // message, instead of propagating out of the click handler.
            WidgetUtils.showToast(BlendChatImageViewerActivity.this,e.getMessage());
        }

    }

    @Override
    public int getActivityLayoutStyle() {
        // Supplies this screen's layout resource through the BaseActivity override.
        return Activity_Layout;
    }
}
