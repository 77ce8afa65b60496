/*
 * Plays one video full screen, using the ID passed in the launching intent. onCreate sets up the
 * view, turns off automatic initialization and starts the player by hand with iframe options, then
 * shows a loading dialog and hides the close button. The listener's onReady or onError later hides
 * the dialog and shows the close button, and onReady loads the video when an ID was given. The
 * player view follows the activity lifecycle as an observer and is released on destroy and when
 * the close button is tapped.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Youtube;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.R;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YoutubePlayerActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID_KEY";
    private String videoId = "";

    private RelativeLayout closeButtonContainerRL;
    private YouTubePlayerView youTubePlayerView;

    /**
     * Only onReady and onError do anything. Both undo the loading state set at the end of
     * onCreate, so the user can always close the screen, even when the player fails.
     */
    private YouTubePlayerListener youTubePlayerListener = new YouTubePlayerListener() {
        @Override
        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
            hideBlendDialog();

            closeButtonContainerRL.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty also covers null, which getStringExtra returns when the intent has
            // no EXTRA_VIDEO_ID. With no ID the player is ready but stays empty.
            if (!TextUtils.isEmpty(videoId)){

                // Loads the video from 0 seconds and starts playing it.
                youTubePlayer.loadVideo(videoId, 0);
            }
        }

        @Override
        public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState playerState) {

        }

        @Override
        public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {

        }

        @Override
        public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {

        }

        @Override
        public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError playerError) {
            hideBlendDialog();
            closeButtonContainerRL.setVisibility(View.VISIBLE);

            // Shows the error constant's text as a long toast.
            Toast.makeText(YoutubePlayerActivity.this, playerError.toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {

        }

        @Override
        public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float v) {

        }

        @Override
        public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float v) {

        }

        @Override
        public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float v) {

        }

        @Override
        public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set layout
        setContentView(R.layout.activity_youtube_player);

        // to make app full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        youTubePlayerView = findViewById(R.id.youTubePlayerView);
        closeButtonContainerRL = findViewById(R.id.closeButtonContainerRL);

        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);

        // As a lifecycle observer, the view can follow the activity's lifecycle events without
        // extra calls here.
        getLifecycle().addObserver(youTubePlayerView);
        // Automatic initialization is off so the manual initialize call below, which supplies the
        // iframe options, is the one that sets up the player.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        // true asks the library to handle network changes. The options turn on player controls
        // (1), limit related videos (rel 0), hide video annotations (ivLoadPolicy 3) and show
        // captions by default (ccLoadPolicy 1).
        youTubePlayerView.initialize(youTubePlayerListener,
                true,
                new IFramePlayerOptions.Builder()
                        .controls(1)
                        .rel(0)
                        .ivLoadPolicy(3)
                        .ccLoadPolicy(1)
                        .build());

        // The dialog and the hidden close button stay until a listener callback reverses them.
        showBlendDialog();
        closeButtonContainerRL.setVisibility(View.GONE);
        closeButtonContainerRL.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (youTubePlayerView != null){

            // Frees the player. onClick also does this before leaving.
            youTubePlayerView.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {

        // Matches by view ID, so only the close container reacts.
        if (view.getId() == closeButtonContainerRL.getId()) {

            if (youTubePlayerView != null){

                youTubePlayerView.release();
            }

            // The player is released first, so playback stops before the screen goes back.
            onBackPressed();
        }
    }
}
