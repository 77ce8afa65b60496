/*
 * Lists help videos from one of two playlists and opens a tapped video in the player activity.
 * onCreate wires the swipe-refresh layout, adapter and toolbar, then starts a load. A load first
 * checks on a background task whether the profile is a manager and picks the playlist ID from
 * that. It then observes the view model's result, showing a dialog or the refresh spinner while
 * loading and filling the list on success. If the launching intent carries a video ID, the player
 * opens at once on first creation. The adapter also reports taps on support chat, demo booking and
 * help centre entries, which open the chat client or a browser tab.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Youtube;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Youtube.YoutubeVideoListAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse.YoutubeResVideoResourceId;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse.YoutubeResVideoSnippet;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Youtube.YoutubePlaylistItemEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Youtube.YoutubeViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.R;

import io.intercom.android.sdk.Intercom;

import java.util.List;

import net.obdanor.template.database.MyProfile;

public class YoutubeVideoListActivity extends BaseActivity implements YoutubeVideoListAdapter.OnYoutubeVideoListAdapterListener, SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = YoutubeVideoListActivity.class.getSimpleName();

	private static final int Activity_Layout = R.layout.activity_youtube_video_list;

	/**
	 * Has the same key value as the player's extra. An ID received here is passed on to the
	 * player.
	 */
	public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID_KEY";
	private String videoId = "";

	private YoutubeViewModel mYoutubeViewModel;
	private ToolbarBackTitleTextView toolbarBackTitleTextView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;

	private YoutubeVideoListAdapter youtubeVideoListAdapter;

	/**
	 * Looks up the tapped entry by position in the adapter's current items. Only Video entries
	 * act; other types are ignored.
	 */
	private final IRecyclerViewClickListener youtubeVideoListItemClickListener = new IRecyclerViewClickListener() {
		@Override
		public void onClick(View view, int position) {
			if (youtubeVideoListAdapter != null && youtubeVideoListAdapter.getItems() != null) {

				YoutubePlaylistItemEntry youtubePlaylistItemEntry = youtubeVideoListAdapter.getItems().get(position);
				switch (youtubePlaylistItemEntry.getYoutubePlaylistItemType()) {
					case Video: {
						onVideoItemClicked(youtubePlaylistItemEntry);
					}
					break;
				}
			}
		}

		@Override
		public void onLongClick(View view, int position) {

		}
	};

	/**
	 * Registered as a field initializer because the Activity Result API needs registration before
	 * the activity is started. The result code is read and nothing else is done.
	 */
	private final ActivityResultLauncher<Intent> youtubePlayerActivityResultLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {

					result.getResultCode();
				}
			});

	@Override
	public int getActivityLayoutStyle() {
		return Activity_Layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Null when the intent has no video ID. The check in onCreate handles that.
		videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);

		toolbarBackTitleTextView = this.findViewById(R.id.toolbarBackTitleTextView);
		mSwipeRefreshLayout = this.findViewById(R.id.swipeRefreshLayout);
		mRecyclerView = this.findViewById(R.id.recyclerView);

		// Pulling down calls onRefresh, which reloads with the spinner instead of the dialog.
		mSwipeRefreshLayout.setOnRefreshListener(this);

		// The view model is scoped to this activity, so it survives configuration changes.
		mYoutubeViewModel = new ViewModelProvider(this).get(YoutubeViewModel.class);

		// The activity is both the context and the listener for the adapter's support and video
		// callbacks.
		youtubeVideoListAdapter = new YoutubeVideoListAdapter(YoutubeVideoListActivity.this, youtubeVideoListItemClickListener, YoutubeVideoListActivity.this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(YoutubeVideoListActivity.this));
		mRecyclerView.setAdapter(youtubeVideoListAdapter);

		initToolbar();
		// false means the first load shows the blocking dialog rather than the swipe spinner.
		apiGetPlaylistItems(false);

		// A recreated activity keeps its intent, so checking savedInstanceState stops the player
		// reopening after, for example, a rotation.
		if (savedInstanceState == null && !TextUtils.isEmpty(videoId)){

			onVideoClick(videoId);
		}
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


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	private void initToolbar() {

		// Hands the custom view's toolbar to the base activity before the title, colours and
		// listener are set.
		super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
		super.initializeToolbarScrollingFlags(false);

		toolbarBackTitleTextView.setToolbarTitle(getString(R.string.help_and_support_upper));

		toolbarBackTitleTextView.setToolbarRightText("");

		toolbarBackTitleTextView.setWidthForLeftContainer(50);
		toolbarBackTitleTextView.setWidthForRightContainer(50);

		toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);

		toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(YoutubeVideoListActivity.this, R.color.colorBlackMainBackground));
		toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(YoutubeVideoListActivity.this, R.color.colorBlackMainBackground));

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
	 * Reads the manager flag off the main thread. Any exception counts as not a manager, and the
	 * result callback then loads the matching playlist.
	 */
	private void apiGetPlaylistItems(boolean isSwipeToRefresh){

		new TaskRunner().executeAsync(() -> {

			try {
				return MyProfile.isManager();
			}
			catch (Exception e){

				return false;
			}

		}, isManager -> {

			// Managers get the first playlist ID and everyone else the second. isSwipeToRefresh is
			// passed through unchanged.
			apiGetPlaylistItems(isManager ? "PLzFnIhjAs_2h1R9l64zpFgcCXR5Uj21fz"
								: "PLzFnIhjAs_2i0H6o7OYP6urkggLDIXlZj", isSwipeToRefresh);
		});

	}

	/**
	 * Launches through the result launcher registered above, not with a plain startActivity.
	 */
	private void onVideoClick(String videoId){

		NavigatorHelper.navigateToYoutubePlayerActivity(youtubePlayerActivityResultLauncher, YoutubeVideoListActivity.this, videoId);
	}

	private void apiGetPlaylistItems(String playlistId, boolean isSwipeToRefresh) {

		// Each call observes a fresh result from the view model. Only events whose data source is
		// NETWORK are handled; all others are ignored.
		mYoutubeViewModel.apiGetPlaylistItems(playlistId).observe(this, new Observer<Resource<BlendResponse>>() {
			@Override
			public void onChanged(Resource<BlendResponse> listResource) {

				if (listResource != null) {

					switch (listResource.dataSource) {
						case NETWORK: {

							switch (listResource.status) {

								case LOADING: {
									// Swipe loads already show the layout's spinner, so the dialog
									// is only used for the first load.
									if (isSwipeToRefresh) {

										mSwipeRefreshLayout.setRefreshing(true);
									} else {
										showBlendDialog();
									}
								}
								break;
								case SUCCESS: {

									// Both indicators are cleared whichever one was shown.
									hideBlendDialog();
									mSwipeRefreshLayout.setRefreshing(false);

									if (listResource.data != null && listResource.data.getResults() != null) {

										// On success the results field is expected to hold a list
										// of playlist entries.
										List<YoutubePlaylistItemEntry> youtubePlaylistItemEntries = (List<YoutubePlaylistItemEntry>) listResource.data.getResults();
										youtubeVideoListAdapter.refresh(youtubePlaylistItemEntries);
										// Goes back to the top so a refreshed list starts at its
										// first item.
										mRecyclerView.scrollToPosition(0);
									}

								}
								break;
								case ERROR: {

									hideBlendDialog();
									mSwipeRefreshLayout.setRefreshing(false);

									Throwable throwable = null;
									if (listResource.data != null && listResource.data.getResults() != null) {

										// On error the results field is expected to carry the
										// Throwable. If it is absent, null is passed to the
										// helper.
										throwable = (Throwable) listResource.data.getResults();
									}
									// The helper sorts the error and reports it through the
									// listener, which shows its title as a toast.
									RetrofitHelper.checkForRetrofitError(YoutubeVideoListActivity.this, throwable, new OnRetrofitErrorListener() {
										@Override
										public void onErrorResponse(int responseCode, String title, RetrofitHelper.RetrofitErrorType retrofitErrorType, Throwable throwable, RetrofitError retrofitError) {

											WidgetUtils.showToast(YoutubeVideoListActivity.this, title);
										}
									});

								}
								break;
							}
						}
						break;
					}
				}
			}
		});

	}

	@Override
	public void onLiveSupportClicked() {

		// Opens the support chat messenger over this screen.
		Intercom.client().present();
	}

	@Override
	public void onBookDemoClicked() {

		// Opens the demo booking page in a Chrome custom tab or browser, tinted with the main
		// background colour.
		Util.openGoogleChromeTabsOrBrowser(YoutubeVideoListActivity.this, "https://calendly.com/sample-team/15min?month=2022-01", R.color.colorBlackMainBackground);
	}

	@Override
	public void onHelpCenterClicked() {

		Util.openGoogleChromeTabsOrBrowser(YoutubeVideoListActivity.this, "https://help.sample-app.example/en/", R.color.colorBlackMainBackground);
	}

	/**
	 * The entry's data is expected to be a video snippet. The video ID comes from its resource ID,
	 * and any null along the way means nothing opens.
	 */
	@Override
	public void onVideoItemClicked(YoutubePlaylistItemEntry youtubePlaylistItemEntry) {

		if (youtubePlaylistItemEntry != null){

			if (youtubePlaylistItemEntry.getData() != null){

				YoutubeResVideoResourceId youtubeResVideoResourceId = ((YoutubeResVideoSnippet)youtubePlaylistItemEntry.getData()).getResourceId();

				if (youtubeResVideoResourceId != null){

					onVideoClick(youtubeResVideoResourceId.getVideoId());
				}
			}
		}
	}

	@Override
	public void onRefresh() {

		// true makes the load use the swipe spinner that the layout already shows.
		apiGetPlaylistItems(true);

	}
}
