/*
 * Stand-in for the YouTube Android Player API (a player service: not rebuilt here): the player
 * interface and its listeners, with the members this app calls. YouTubePlayerView holds the
 * stand-in player.
 */
package com.google.android.youtube.player;

/**
 * The library's interface also has members such as seeking and playlist loading; only the ones
 * listed here exist in this stub.
 */
public interface YouTubePlayer {
    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;

    void cueVideo(String videoId);

    void loadVideo(String videoId, int startMillis);

    void play();

    void pause();

    boolean isPlaying();

    int getCurrentTimeMillis();

    int getDurationMillis();

    void release();

    void setFullscreen(boolean fullscreen);

    void addFullscreenControlFlag(int flag);

    int getFullscreenControlFlags();

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * The library's ErrorReason has many more values, such as NETWORK_ERROR and NOT_PLAYABLE; this
     * stub declares only two.
     */
    enum ErrorReason {
        UNEXPECTED_SERVICE_DISCONNECTION, UNKNOWN
    }
}
