/*
 * Stand-in for the YouTube Android Player API (a player service and renderer: not rebuilt here).
 * The view hands its player to onInitializationSuccess later on the main thread, as the service
 * does. The player shows nothing; it keeps the cued or loaded video, advances its position with the
 * clock while playing and reports to its listeners. Every video has the nominal length
 * VIDEO_LENGTH_MILLIS (three minutes); onVideoEnded comes when playback reaches it.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Player keeps one video's position and plays it by posting itself on the main-thread handler to
 * fire at the nominal end. stop, pause, cueVideo and release cancel that post, and
 * getCurrentTimeMillis adds the time elapsed since play to the stored position.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public static final int VIDEO_LENGTH_MILLIS = 3 * 60 * 1000;

    final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The developer key is ignored and initialization always succeeds with wasRestored false; the
     * real API contacts the YouTube service and can report onInitializationFailure instead.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    class Player implements YouTubePlayer, Runnable {
        String videoId;
        int positionMillis;
        long playStartedAt;
        boolean playing;
        boolean started;
        int fullscreenFlags;
        OnFullscreenListener fullscreenListener;
        PlayerStateChangeListener stateListener;
        PlaybackEventListener playbackListener;

        @Override
        public void cueVideo(String videoId) {
            stop();
            this.videoId = videoId;
            positionMillis = 0;
            started = false;
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
        }

        @Override
        public void loadVideo(String videoId, int startMillis) {
            cueVideo(videoId);
            positionMillis = Math.max(0, Math.min(startMillis, VIDEO_LENGTH_MILLIS));
            play();
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            if (positionMillis >= VIDEO_LENGTH_MILLIS) {
                positionMillis = 0;
            }
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(this, VIDEO_LENGTH_MILLIS - positionMillis);
            if (!started) {
                started = true;
                if (stateListener != null) {
                    stateListener.onVideoStarted();
                }
            }
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        @Override
        public void pause() {
            if (stop() && playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        /**
         * Keeps the position reached; true when it was playing.
         */
        boolean stop() {
            if (!playing) {
                return false;
            }
            positionMillis = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(this);
            return true;
        }

        /**
         * The video reached its length.
         */
        @Override
        public void run() {
            stop();
            positionMillis = VIDEO_LENGTH_MILLIS;
            if (stateListener != null) {
                stateListener.onVideoEnded();
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) {
                return positionMillis;
            }
            long elapsed = SystemClock.uptimeMillis() - playStartedAt;
            return (int) Math.min(VIDEO_LENGTH_MILLIS, positionMillis + elapsed);
        }

        @Override
        public int getDurationMillis() {
            return videoId == null ? 0 : VIDEO_LENGTH_MILLIS;
        }

        @Override
        public void release() {
            stop();
            videoId = null;
            fullscreenListener = null;
            stateListener = null;
            playbackListener = null;
        }

        /**
         * This only notifies the listener; the real player also switches its own layout into or
         * out of fullscreen.
         */
        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            fullscreenFlags |= flag;
        }

        @Override
        public int getFullscreenControlFlags() {
            return fullscreenFlags;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenFlags = flags;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
