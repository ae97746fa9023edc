/*
 * Plays the videos of one playlist, or of the recent-videos history, in an embedded YouTube player
 * with a list of the items beside or below it. initViews reads the selected node from the intent.
 * For history it fills the list at once from HistoryManager; otherwise it hands a params map
 * holding the list, adapter and this activity to GroupItemsLoadTask, loads further pages as the
 * list is scrolled to its end, and onPlaylistLoaded chooses what to play. The player arrives
 * asynchronously in onInitializationSuccess, so the chosen video is kept in pendingNode or
 * currentNode and cued once playerReady is set. Positions are saved to history before switching
 * videos and on pause, when the player is released, and a later resume restarts the activity to
 * get a fresh player.
 */
package com.vellavan.mediahub.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.youtube.player.YouTubePlayerView;
import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.model.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.GroupItemsLoadTask;
import unnamed.HistoryManager;
import unnamed.LogUtils;
import unnamed.NavigationState;
import unnamed.NodeRecyclerAdapter;
import unnamed.ScreenTracker;
import unnamed.TagParser;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;

/**
 * Plays the videos of a playlist in a YouTubePlayer and handles going into and
 * out of fullscreen.
 */
public class YouTubePlayerActivity extends YouTubeFailureRecoveryActivity implements
		OnFullscreenListener, OnClickListener, OnCheckedChangeListener {
	static String TAG = LogUtils.toLogTag(YouTubePlayerActivity.class
			.getSimpleName());

	/** Orientation requested when the fullscreen checkbox is checked. */
	private static final int fullscreenOrientation = (Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

	private LinearLayout rootLayout, playerContainer;
	private LinearLayout otherContainer;
	private View otherViews;
	private YouTubePlayerView playerView;

	private ImageButton playButton, pauseButton, previousButton, nextButton;
	private ImageButton fullscreenButton;

	private YouTubePlayer youTubePlayer;
	private TextView titleText;
	private ProgressBar progressBar;

	private CompoundButton landscapeFullscreenCheckbox;

	private MyPlayerStateChangeListener stateListener;
	private MyPlaybackEventListener playbackListener;

	/**
	 * Mirrors the fullscreen state the player reports to onFullscreen; doLayout and the back key
	 * read it.
	 */
	private boolean fullscreen;

	private RecyclerView recyclerView;
	private Node node;
	private LinearLayoutManager layoutManager;
	ScreenTracker logger = new ScreenTracker(
			YouTubePlayerActivity.class.getSimpleName());
	/**
	 * The same list object is handed to the adapter and, for playlists, put into params as
	 * uiNodeList.
	 */
	private List<Node> nodes = new ArrayList<Node>();
	/**
	 * Shared by every GroupItemsLoadTask started here; the scroll listener looks for a moreNode
	 * entry in it to load the next page.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	private boolean autoPlayPending = false;
	/**
	 * True when started from the history list; then the list comes from HistoryManager and the
	 * video is loaded at its saved position instead of only cued.
	 */
	private boolean clickedFromHistory = false;
	private String defaultVideoId;
	/**
	 * Video id to load at its saved position once the player is ready; set only for history
	 * starts.
	 */
	private String savedVideoId = null;
	/**
	 * Video chosen by playFirstVideo while the player may not exist yet; onInitializationSuccess
	 * cues it.
	 */
	private Node pendingNode = null;
	/**
	 * Item now playing or selected; next and previous step relative to it, and recordLastPlayTime
	 * saves its position.
	 */
	private Node currentNode = null;
	/**
	 * Playlist passed to HistoryManager with each recorded playback; stays null for history
	 * starts.
	 */
	private Node playlistNode = null;
	private int videoCount = 0;
	private boolean skipNextResume = false;
	/**
	 * Set when initialization succeeds; button taps and list taps do nothing until then.
	 */
	private boolean playerReady = false;
	
	/**
	 * Item that carries the "selected" extra, so only one list item is marked at a time.
	 */
	Node selectedNode = null;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		LogUtils.debugIfLoggable(TAG, "onCreate called");
		AnalyticsTracker.sendEvent(AnalyticsTracker.SCREEN_PLAYER,
				AnalyticsTracker.SCREEN_PLAYER);
		initViews();
		// The activity was just built, so the onResume that follows must not restart it; onResume
		// clears the flag.
		skipNextResume = true;

	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.debugIfLoggable(TAG, "onPause called");
		if (youTubePlayer != null) {
			// The position is saved before release; a released player cannot be reused, so the
			// field is cleared and onResume treats null as needing a restart.
			recordLastPlayTime();
			youTubePlayer.release();
			youTubePlayer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.debugIfLoggable(TAG, "onResume called");
		// A null player after an earlier pause or a service disconnection means a new player is
		// needed, which restarting through refreshPage provides.
		if (!skipNextResume && youTubePlayer == null) {
			refreshPage();
		}
		skipNextResume = false;
	}

	public void initViews() {
		LogUtils.debugIfLoggable(TAG, "OnLoaded called");
		setContentView(R.layout.fullscreen_demo);

		rootLayout = (LinearLayout) findViewById(R.id.layout);
		playerView = (YouTubePlayerView) findViewById(R.id.player);
		fullscreenButton = (ImageButton) findViewById(R.id.fullscreen_button);
		landscapeFullscreenCheckbox = (CompoundButton) findViewById(R.id.landscape_fullscreen_checkbox);
		otherViews = findViewById(R.id.other_views);

		titleText = (TextView) findViewById(R.id.textTitle);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		playButton = (ImageButton) findViewById(R.id.btnPlay);
		pauseButton = (ImageButton) findViewById(R.id.btnPause);
		previousButton = (ImageButton) findViewById(R.id.btnPrevious);
		nextButton = (ImageButton) findViewById(R.id.btnNext);

		playerContainer = (LinearLayout) findViewById(R.id.playerview_container);
		otherContainer = (LinearLayout) findViewById(R.id.playerview_othercontainer);

		landscapeFullscreenCheckbox.setOnCheckedChangeListener(this);
		fullscreenButton.setOnClickListener(this);

		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Starts player setup; the result arrives later through onInitializationSuccess or
		// onInitializationFailure, so the video choice below is stored for it.
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
		doLayout();

		layoutManager = new LinearLayoutManager(this);
		Intent selectedContent = getIntent();

		node = (Node) selectedContent.getSerializableExtra("node");
		clickedFromHistory = selectedContent.getBooleanExtra(
				"CLICKED_HISTORY_VIDEO", false);
		recyclerView = (RecyclerView) findViewById(R.id.list);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// The list stays hidden behind the progress bar until the playlist load finishes in
		// onPlaylistLoaded, or at once for history.
		progressBar.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);

		// History start: the clicked video's id is kept for loading at its saved position, the
		// video is recorded again, and the list becomes the whole video history titled Recent
		// Videos. currentNode becomes the entry whose id matches, case-insensitive, with the last
		// match winning.
		if (clickedFromHistory) {
			savedVideoId = node.getImgDefaultId();
			HistoryManager.recordPlayback(node, null);
			List<Node> videoHistory = HistoryManager.getVideoHistory();
			videoCount = videoHistory.size();
			node.setChildCount(videoCount);
			node.setTitle("Recent Videos");
			nodes.addAll(videoHistory);
			for (Node tNode : nodes) {
				if (tNode.getId().equalsIgnoreCase(node.getId())) {
					currentNode = tNode;
				}
			}
		}

		NodeRecyclerAdapter adapter = new NodeRecyclerAdapter(nodes, R.layout.row_content, this, null);

		recyclerView.setAdapter(adapter);

		// Playlist start: the task receives the playlist, the list it fills, the adapter and this
		// activity through the shared map.
		if (!clickedFromHistory) {
			playlistNode = node;
			params.put("node", node);
			params.put("uiNodeList", nodes);
			params.put("adapter", adapter);
			params.put("player", youTubePlayer);
			params.put("defaultVideoId", defaultVideoId);
			params.put("YouTubePlayerActivity", this);

			GroupItemsLoadTask task = new GroupItemsLoadTask();
			task.execute(params);
			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView view, int dx, int dy) {
					int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
					int totalItemCount = layoutManager.getItemCount();

					// load the next page once the end of the list is visible
					if (firstVisibleItem + layoutManager.getChildCount() >= totalItemCount
							&& params.containsKey("moreNode")) {
						// The moreNode entry is removed before starting the next task, so further
						// scroll events do not start a second load of the same page.
						Node moreNode = (Node) params.get("moreNode");
						params.put("node", moreNode);
						params.remove("moreNode");
						GroupItemsLoadTask task = new GroupItemsLoadTask();
						task.execute(params);
					}
				}
			});
		} else {
			progressBar.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
		if (null != node) {
			// For playlists this takes the playlist's child count; for history it is the history
			// size set above.
			videoCount = node.getChildCount();
			titleText.setText(node.getTitle());
		}

		stateListener = new MyPlayerStateChangeListener();
		playbackListener = new MyPlaybackEventListener();
		// For playlist starts currentNode is still null here, so this does nothing until a video
		// is chosen.
		updateVideoPlay(currentNode);
		updateTitle();
		updateColors();
	}
	
	public void updateColors(){
		// Colours come from the node selected in navigation rather than from the playlist of this
		// screen; no node or no colour leaves the default look.
		Node currentNode = NavigationState.getCurrentNode();
		if(currentNode != null){
			String colorCode = TagParser.getColorBackground(currentNode);
			if (colorCode != null) {
				// The stored code lacks the leading hash that Color.parseColor needs, e.g. ff0000
				// becomes #ff0000.
				colorCode = "#" + colorCode;
				ActionBar bar = getActionBar();

				bar.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor(colorCode)));
				
				playButton.setBackgroundColor(Color.parseColor(colorCode));
				pauseButton.setBackgroundColor(Color.parseColor(colorCode));
				previousButton.setBackgroundColor(Color.parseColor(colorCode));
				nextButton.setBackgroundColor(Color.parseColor(colorCode));
				fullscreenButton.setBackgroundColor(Color.parseColor(colorCode));
			}
		}
	}

	public void updateTitle() {
		LogUtils.debugIfLoggable(TAG, "UpdateTitle called");
		if (null != node) {
			// For the history node the count is recomputed, as playbacks recorded on this screen
			// change the history.
			if ("history.video".equalsIgnoreCase(node.getId())) {
				List<Node> videoHistory = HistoryManager.getVideoHistory();
				videoCount = videoHistory.size();
			}
			if (null != getActionBar() && null != node) {
				// Gives a title such as "Recent Videos (12)", with videoCount in brackets.
				getActionBar().setTitle(node.getTitle() + " (" + videoCount + ")");
			}
			TextView txtPlaylistTitle2ndText = (TextView) findViewById(R.id.txtPlaylistTitle2ndText);
			txtPlaylistTitle2ndText.setText(videoCount + "");

		}

	}

	public void updateVideoPlay(Node currentNode) {
		LogUtils.debugIfLoggable(TAG, "updateVideoPlay called");
		if (currentNode != null) {
			//do this to keep only 1 selected
			if(null != selectedNode){
				selectedNode.setExtra("");
			}
			 
			// A full data refresh redraws both the cleared item and the newly marked one.
			currentNode.setExtra("selected");
			this.selectedNode = currentNode;
			if (null != recyclerView && null != recyclerView.getAdapter())
				recyclerView.getAdapter().notifyDataSetChanged();
			scrollToCurrent();
			titleText.setText(currentNode.getTitle());
		}
	}

	public void onPlaylistLoaded() {
		LogUtils.debugIfLoggable(TAG, "onPlaylistLoaded called");
		progressBar.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		// A non-blank extra on the playlist names a video id to start with; otherwise the last
		// played or the first item is chosen.
		if (playlistNode.getExtra() != null && playlistNode.getExtra().trim().length() > 0) {
			playSelectedVideo(playlistNode.getExtra());
		} else {
			playFirstVideo();
		}

	}

	public void playFirstVideo() {
		LogUtils.debugIfLoggable(TAG, "playFirstVideo called");
		// Runs only for playlist starts and only while nothing is chosen, so later page loads do
		// not change the video.
		if (!clickedFromHistory && null == currentNode && null != nodes
				&& nodes.size() > 0) {
			Node historyPlayedVideo = HistoryManager
					.getLastPlayedVideo(playlistNode);
			// The last video played in this playlist is preferred so it resumes at its saved
			// position; otherwise, or when it is not in the loaded items, the first item is used.
			Node playlistvideo = historyPlayedVideo == null ? null
					: findNodeById(historyPlayedVideo, nodes);
			if (playlistvideo != null) {
				playlistvideo.setPlayedUntil(historyPlayedVideo
						.getPlayedUntil());
				currentNode = playlistvideo;
			} else {
				// Cleared because the history entry is not among the loaded items, which makes the
				// start position below stay 0.
				historyPlayedVideo = null;
				currentNode = nodes.get(0);
			}
			// Kept for onInitializationSuccess in case the player is not ready; when it is ready,
			// the video is loaded right away.
			pendingNode = currentNode;
			if (youTubePlayer != null && playerReady) {
				int startWhere = 0;
				Node playedNode = HistoryManager
						.findVideoHistoryEntry(pendingNode);
				// Starts at the time saved in the history entry, e.g. 45000 ms played resumes 45
				// seconds in; without a history match it starts at 0.
				if (historyPlayedVideo != null) {
					startWhere = playedNode.getPlayedUntil();
				}
				loadVideoAt(currentNode.getImgDefaultId(), startWhere);
			}
			updateVideoPlay(currentNode);
		}

	}

	/**
	 * Exact, case-sensitive id match; returns the first match, or null for a null list or no
	 * match.
	 */
	private Node findNodeById(Node searchNode, List<Node> nodeList) {
		if (nodeList != null) {
			for (Node node : nodeList) {
				if (node.getId().equals(searchNode.getId())) {
					return node;
				}
			}
		}
		return null;

	}

	public void playSelectedVideo(String defaultVideoId) {
		LogUtils.debugIfLoggable(TAG, "playSelectedVideo called");
		// Same guard as playFirstVideo: only for playlist starts and only while no video is
		// chosen.
		if (!clickedFromHistory && null == currentNode && null != nodes
				&& nodes.size() > 0) {
			// Case-insensitive id match; each match is recorded in history and the last one wins.
			for (Node sNode : nodes) {
				if (sNode.getId().equalsIgnoreCase(defaultVideoId)) {
					currentNode = sNode;
					HistoryManager.recordPlayback(currentNode, playlistNode);
				}
			}
			// Without a ready player the video is only selected; onInitializationSuccess cues
			// currentNode later.
			if (youTubePlayer != null && playerReady && currentNode != null
					&& currentNode.getImgDefaultId() != null) {
				cueVideo(currentNode);
			}
			// An id not among the loaded items falls back to the last played or first video.
			if (currentNode == null) {
				playFirstVideo();
			} else {
				updateVideoPlay(currentNode);
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void refreshPage() {
		LogUtils.debugIfLoggable(TAG, "RefreshPage called");
		final Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Restarts this screen with the same intent and extras, which runs initViews and player
		// setup again.
		finish();
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_Refresh) {
			refreshPage();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	public void playNextVideo() {
		LogUtils.debugIfLoggable(TAG, "PlayNextVideo called");
		// The loop finds currentNode by id and takes the item right after it; if the current item
		// is last or absent, nextNode stays null and nothing happens.
		if (nodes != null && nodes.size() > 0) {
			boolean foundIt = false;
			Node nextNode = null;
			for (Node sNode : nodes) {
				if (foundIt) {
					nextNode = sNode;
					break;
				}
				if (sNode.getId().equalsIgnoreCase(currentNode.getId())) {
					foundIt = true;
				}
			}
			// An item with a blank video id stops the advance instead of being skipped past.
			if (null != nextNode && nextNode.getImgDefaultId() != null
					&& nextNode.getImgDefaultId().trim().length() > 0) {
				// Saves the old video's position before currentNode moves on.
				recordLastPlayTime();
				currentNode = nextNode;
				if (youTubePlayer != null) {
					cueVideo(currentNode);
					updateVideoPlay(currentNode);
				} else {
					// Without a player, after release or disconnection, restarting the screen
					// provides a new one.
					refreshPage();
				}
			}
		}

	}

	public void playPreviousVideo() {
		LogUtils.debugIfLoggable(TAG, "PlayPreviousVideo called");
		if (nodes != null && nodes.size() > 0) {
			Node previousNode = null;
			// previousNode ends as the item just before currentNode; it stays null when
			// currentNode is first and becomes the last item when currentNode is absent.
			for (Node sNode : nodes) {
				if (sNode.getId().equalsIgnoreCase(currentNode.getId())) {
					break;
				}
				previousNode = sNode;
			}
			if (null != previousNode
					&& previousNode.getImgDefaultId() != null
					&& previousNode.getImgDefaultId().trim().length() > 0) {
				recordLastPlayTime();
				currentNode = previousNode;
				if (youTubePlayer != null) {
					updateVideoPlay(currentNode);
					cueVideo(currentNode);
				}
			}
		}
	}

	@Override
		public void onBackPressed() {
			LogUtils.debugIfLoggable(TAG, "onBackPressed called");

			// Back first leaves fullscreen; onFullscreen then restores the normal layout.
			if (fullscreen && youTubePlayer != null) {
				youTubePlayer.setFullscreen(false);
			} else {
				finish();
			}
		}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		LogUtils.debugIfLoggable(TAG, "onInitializationSuccess called");

		youTubePlayer = player;
		setControlsEnabled(true);
		player.addFullscreenControlFlag(8);
		player.setOnFullscreenListener(this);
		player.setPlayerStateChangeListener(stateListener);
		player.setPlaybackEventListener(playbackListener);

		// From here on, video choices are cued or loaded directly instead of waiting.
		playerReady = true;
		// Order of choice: a history start loads and plays the saved video at its stored time,
		// skipped for a restored player; otherwise the pending video, then any current video, is
		// only cued.
		if (!wasRestored && clickedFromHistory && savedVideoId != null
				&& savedVideoId.length() > 0) {
			int lastPosition = currentNode.getPlayedUntil();
			try {
				loadVideoAt(savedVideoId, lastPosition);
			} catch (Exception e) {
				AppUtils.reportException(e);
			}
		} else if (pendingNode != null) {
			cueVideo(pendingNode);
		} else if (currentNode != null && currentNode.getImgDefaultId() != null) {
			cueVideo(currentNode);
		}

	}

	@Override
	protected Provider getYouTubePlayerProvider() {
		LogUtils.debugIfLoggable(TAG, "getYouTubePlayerProvider called");
		// The base class initializes this view again after a recovery dialog.
		return playerView;
	}

	@Override
	public void onClick(View v) {
		LogUtils.debugIfLoggable(TAG, "onClick called");
		// Taps do nothing until the player exists and is ready.
		if (youTubePlayer != null && playerReady) {
			if (v == playButton) {
				logger.trackAction("playButton clicked");
				youTubePlayer.play();
			} else if (v == pauseButton) {
				logger.trackAction("pauseButton clicked");
				youTubePlayer.pause();
			} else if (v == fullscreenButton) {
				logger.trackAction("fullscreenButton clicked");
				youTubePlayer.setFullscreen(!fullscreen);
			} else if (v == nextButton) {
				logger.trackAction("nextButton clicked");
				playNextVideo();
			} else if (v == previousButton) {
				logger.trackAction("previousButton clicked");
				playPreviousVideo();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LogUtils.debugIfLoggable(TAG, "onCheckedChanged called");
		if (youTubePlayer != null) {
			// Keeps the other fullscreen control flags and changes only the always-fullscreen-in-
			// landscape flag.
			int controlFlags = youTubePlayer.getFullscreenControlFlags();
			if (isChecked) {
				// Requests the portrait orientation chosen at class load, sensor-driven on API
				// level 9 and above.
				setRequestedOrientation(fullscreenOrientation);
				controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
			} else {
				// Let the sensor decide the orientation again.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				controlFlags &= ~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
			}
			youTubePlayer.setFullscreenControlFlags(controlFlags);
		}
	}

	/**
	 * Layout the player and associated controls for fullscreen, or stacked
	 * with the other views in portrait and landscape.
	 */
	private void doLayout() {
		LogUtils.debugIfLoggable(TAG, "doLayout called");
		LayoutParams playerParams = (LinearLayout.LayoutParams) playerContainer
				.getLayoutParams();
		if (fullscreen) {
			// When in fullscreen, the visibility of all other views than the
			// player should be set to GONE and
			// the player should be laid out across the whole screen.
			playerParams.width = LayoutParams.MATCH_PARENT;
			playerParams.height = LayoutParams.MATCH_PARENT;
			otherContainer.setVisibility(View.GONE);
			otherViews.setVisibility(View.GONE);

		} else {
			// Vertically stacked boxes in portrait, horizontally stacked in
			// landscape.
			otherViews.setVisibility(View.VISIBLE);
			otherContainer.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams otherViewsParams = otherViews
					.getLayoutParams();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				// Zero width with weight 3 lets the player take its share of the row in
				// side-by-side landscape.
				otherViewsParams.width = 0;
				playerParams.width = 0;
				playerParams.height = LayoutParams.WRAP_CONTENT;
				otherViewsParams.height = LayoutParams.MATCH_PARENT;
				playerParams.weight = 3;
				rootLayout.setOrientation(LinearLayout.HORIZONTAL);
			} else {
				otherViewsParams.width = LayoutParams.MATCH_PARENT;
				playerParams.width = LayoutParams.MATCH_PARENT;
				playerParams.height = LayoutParams.WRAP_CONTENT;
				playerParams.weight = 0;
				otherViewsParams.height = 0;
				rootLayout.setOrientation(LinearLayout.VERTICAL);
			}

			setControlsEnabled(true);
		}
	}

	private void setControlsEnabled(boolean enabled) {
		LogUtils.debugIfLoggable(TAG, "setControlsEnabled called");
		// Enablement comes from player presence and orientation: the checkbox only in portrait
		// with a player, the fullscreen button whenever a player exists.
		landscapeFullscreenCheckbox
				.setEnabled(youTubePlayer != null
						&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		fullscreenButton.setEnabled(youTubePlayer != null);
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {
		LogUtils.debugIfLoggable(TAG, "onFullscreen called");
		// The layout is rebuilt from the state the player reports.
		fullscreen = isFullscreen;
		doLayout();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.debugIfLoggable(TAG, "onConfigurationChanged called");
		// A configuration change re-runs the choice between stacked and side-by-side layout.
		doLayout();
	}

	public void gotoContentView(View view) {
		LogUtils.debugIfLoggable(TAG, "gotoContentView called");
		Object tag = view.getTag();
		// The analytics id is "id-title" of the tapped item, or EMPTY when the view has no tag.
		String id = "EMPTY";
		if (null != tag) {
			Node tNode = (Node) tag;
			id = tNode.getId() + "-" + tNode.getTitle();
		}
		AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.VIDEO, id);
		if (null != tag) {
			Node tNode = (Node) tag;
			Crashlytics.setString("VIDEO_SELECTION", tNode.getId());
			// Only video items switch playback, and only with a ready player; the running video's
			// position is saved first.
			if (youTubePlayer != null && playerReady
					&& AppConstants.TYPE_VIDEO.equalsIgnoreCase(tNode.getNodetype())) {
				if (youTubePlayer.isPlaying()) {
					recordLastPlayTime();
				}
				currentNode = tNode;
				try {

					cueVideo(currentNode);
				} catch (Exception e) {
					AppUtils.reportException(e);
				}
				updateVideoPlay(currentNode);
				HistoryManager.recordPlayback(currentNode, playlistNode);
			}
		}
	}

	public void recordLastPlayTime() {
		LogUtils.debugIfLoggable(TAG, "recordLastPlayTime called");
		if (null != youTubePlayer && null != currentNode
				&& youTubePlayer.getCurrentTimeMillis() > 0) {
			currentNode.setPlayedUntil(youTubePlayer.getCurrentTimeMillis());
			currentNode
					.setTotalDuration(youTubePlayer.getDurationMillis());
			HistoryManager.recordPlayback(currentNode, playlistNode);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtils.debugIfLoggable(TAG, "onStop called");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.debugIfLoggable(TAG, "onDestroy called");
	}

	/**
	 * Logs player state changes, plays the next video when one ends and
	 * disables the controls when the player service disconnects.
	 */
	final class MyPlayerStateChangeListener implements PlayerStateChangeListener {
		/**
		 * Holds a text form of the last error, e.g. ERROR (UNEXPECTED_SERVICE_DISCONNECTION).
		 */
		String playerState = "UNINITIALIZED";

		@Override
		public void onLoading() {
			LogUtils.debugIfLoggable(TAG,
					"MyPlayerStateChangeListener.onLoading called");

		}

		@Override
		public void onLoaded(String videoId) {
			LogUtils.debugIfLoggable(TAG,
					"MyPlayerStateChangeListener.onLoaded called");

		}

		@Override
		public void onAdStarted() {
			LogUtils.debugIfLoggable(TAG,
					"MyPlayerStateChangeListener.onAdStarted called");

		}

		@Override
		public void onVideoStarted() {
			LogUtils.debugIfLoggable(TAG,
					"MyPlayerStateChangeListener.onVideoStarted called");

		}

		@Override
		public void onVideoEnded() {
			LogUtils.debugIfLoggable(TAG,
					"MyPlayerStateChangeListener.onVideoEnded called");
			// At the end of a video the next item in the list is cued.
			playNextVideo();
		}

		@Override
		public void onError(ErrorReason reason) {
			LogUtils.debugIfLoggable(TAG,
					"MyPlayerStateChangeListener.onError called");
			playerState = "ERROR (" + reason + ")";
			if (reason == ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
				// The player can no longer be used after this error.
				youTubePlayer = null;
				// With the field cleared, the next resume or next-video request restarts the
				// screen to get a new player.
				setControlsEnabled(false);
			}
		}

	}

	/**
	 * Logs playback events of the player.
	 */
	final class MyPlaybackEventListener implements PlaybackEventListener {

		@Override
		public void onPlaying() {
			LogUtils.debugIfLoggable(TAG,
					"MyPlaybackEventListener.onPlaying called");

		}

		@Override
		public void onBuffering(boolean isBuffering) {
		}

		@Override
		public void onStopped() {
			LogUtils.debugIfLoggable(TAG,
					"MyPlaybackEventListener.onStopped called");
		}

		@Override
		public void onPaused() {
			LogUtils.debugIfLoggable(TAG,
					"MyPlaybackEventListener.onPaused called");
		}

		@Override
		public void onSeekTo(int newPositionMillis) {
			LogUtils.debugIfLoggable(TAG,
					"MyPlaybackEventListener.onSeekTo called");
		}
	}

	public void cueVideo(Node videoNode) {
		String id = "EMPTY";
		// The analytics id is built from currentNode rather than from the argument.
		if (null != currentNode) {
			id = currentNode.getId() + "-" + currentNode.getTitle();
		}
		try {
			if (null != youTubePlayer) {
				logger.trackEvent(AnalyticsTracker.PLAYING, id);
				// Cueing prepares the video without starting playback; exceptions from the player
				// are reported instead of thrown.
				youTubePlayer.cueVideo(videoNode.getImgDefaultId());
			}
		} catch (Exception e) {
			AppUtils.reportException(e);
		}

	}

	public void loadVideoAt(String imgId, int startWhere) {

		String id = "EMPTY";
		if (null != currentNode) {
			id = currentNode.getId() + "-" + currentNode.getTitle();
		}
		try {

			if (null != youTubePlayer) {
				// The analytics text adds the start time, e.g. "id-title from 45000".
				logger.trackEvent(AnalyticsTracker.PLAYING, id + " from "
						+ startWhere);
				youTubePlayer.loadVideo(imgId, startWhere);
			}
		} catch (Exception e) {
			AppUtils.reportException(e);
		}

	}

	public void openInYoutube(View view) {

		if (null != currentNode && currentNode.getImgDefaultId() != null
				&& currentNode.getImgDefaultId().trim().length() > 0) {
			// The analytics id names the playlist node, not the video.
			String id = "EMPTY";
			if (null != node) {
				id = node.getId() + "-" + node.getTitle();
			}

			AnalyticsTracker.sendHierarchicalEvent(
					AnalyticsTracker.OPEN_YOUTUBE_EVENT, id);
			Intent intent = YouTubeIntents.createPlayVideoIntent(this,
					currentNode.getImgDefaultId());
			if (intent != null) {
				// Resolving first avoids starting an intent no app handles; the fallback opens the
				// watch URL with the video id in any app that views it.
				if (canHandleIntent(intent)) {
					startActivity(intent);
				} else {
					// No activity can handle the intent; open the video
					// URL instead.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(AppConstants.YOUTUBE_WATCH_URL
									+ currentNode.getImgDefaultId())));
				}
			}
		}
	}

	/**
	 * Returns true if the supplied Intent can be resolved.
	 */
	private boolean canHandleIntent(Intent intent) {
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, 0);
		return resolveInfo != null && !resolveInfo.isEmpty();
	}

	private void scrollToCurrent() {
		if (null != nodes && nodes.size() > 0 && null != currentNode 
				&& null!= layoutManager) {
			// Finds the item through Node equality and scrolls the list so it is visible.
			int index = nodes.indexOf(currentNode);
			layoutManager.scrollToPosition(index);
		}
	}
}
