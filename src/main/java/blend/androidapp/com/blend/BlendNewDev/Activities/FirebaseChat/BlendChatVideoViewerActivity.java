/*
 * Plays one chat video full screen from a path passed in the launching intent. onCreate resolves
 * the path from the intent first and saved state second, then sets up the hidden toolbar. It
 * starts playback through loadVideoPathToVideoView, which attaches a MediaController for the
 * user's controls. onSaveInstanceState writes the path back so a recreated screen can recover it.
 * Only back navigation is wired, through both the layout's back button and the toolbar listener.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.FirebaseChat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.R;

import com.uxcam.UXCam;

public class BlendChatVideoViewerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BlendChatVideoViewerActivity.class.getSimpleName();

    private static final int Activity_Layout = R.layout.activity_blend_chat_video_viewer;

    public static final String EXTRA_KEY_VIDEO_PATH = "EXTRA_KEY_VIDEO_PATH_KEY";

    public static final String SAVE_STATE_KEY_VIDEO_PATH = "SAVE_STATE_KEY_VIDEO_PATH_KEY";

    /**
     * Layout Views
     */

    private RelativeLayout backButtonRL;
    private VideoView videoView;
    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RelativeLayout videoParentRL;

    private String videoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The intent extra wins. Saved state is consulted only when the extra is missing, and a
        // path that is still missing becomes "", which loadVideoPathToVideoView treats as nothing
        // to play.
        videoPath = getIntent().getStringExtra(EXTRA_KEY_VIDEO_PATH);

        if(savedInstanceState!=null&&videoPath==null){
            videoPath = savedInstanceState.getString(SAVE_STATE_KEY_VIDEO_PATH,"");
        }

        if(videoPath==null){
            videoPath = "";
        }

        videoParentRL = findViewById(R.id.videoParentRL);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        videoView = findViewById(R.id.videoView);
        backButtonRL = findViewById(R.id.backButtonRL);

        // Masks the video container in UXCam screen recordings.
        UXCam.occludeSensitiveView(videoParentRL);

        backButtonRL.setOnClickListener(this);

        initToolbar();

        loadVideoPathToVideoView(videoPath);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so the fallback in onCreate can restore the path after recreation.
        outState.putString(SAVE_STATE_KEY_VIDEO_PATH,videoPath);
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
        // The toolbar view is hidden but still registered with the base class. The visible back
        // control is backButtonRL.
        toolbarBackTitleTextView.setVisibility(View.GONE);
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        toolbarBackTitleTextView.setToolbarTitle("");
        toolbarBackTitleTextView.setToolbarRightText("");
        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);
        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(BlendChatVideoViewerActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(BlendChatVideoViewerActivity.this,R.color.colorBlackMainBackground));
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

    /**
     * Starts playback straight away for a non-empty path. An empty path skips playback entirely
     * and shows the video_path_empty toast, leaving the VideoView blank.
     */
    private void loadVideoPathToVideoView(String videoPath){
        if(!TextUtils.isEmpty(videoPath)){
            videoView.setVideoPath(videoPath);
            // A new MediaController gives the user play, pause and seek controls over this
            // VideoView. requestFocus lets the view take input before start begins playback.
            videoView.setMediaController(new MediaController(BlendChatVideoViewerActivity.this));
            videoView.requestFocus();
            videoView.start();
        }else{
            WidgetUtils.showToast(BlendChatVideoViewerActivity.this,getString(R.string.video_path_empty));
        }
    }

    @Override
    public void onClick(View v) {

        // Only the back button is registered with this listener, so the default branch is never
        // reached through the views set up in onCreate.
        switch (v.getId()){
            case R.id.backButtonRL:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public int getActivityLayoutStyle() {
        return Activity_Layout;
    }
}
