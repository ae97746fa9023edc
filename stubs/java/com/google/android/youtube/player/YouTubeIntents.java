/*
 * Stand-in for the YouTube Android Player API (a player service: not rebuilt here): the intent
 * that plays a video in the YouTube app.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YouTubeIntents {
    static final String YOUTUBE_APP_PACKAGE = "com.google.android.youtube";

    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
                .setPackage(YOUTUBE_APP_PACKAGE);
    }
}
