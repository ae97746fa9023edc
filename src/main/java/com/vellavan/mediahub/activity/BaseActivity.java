/*
 * Base for content screens that turns taps on views tagged with a Node into navigation, YouTube
 * launches or a store link, each with an analytics event. gotoContentView picks the target
 * Activity from the node type and passes the node as the "node" extra. moreClicked logs its own
 * event and then reuses gotoContentView. getImageUrl picks a node's best image URL.
 */
package com.vellavan.mediahub.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.vellavan.mediahub.model.Node;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.LogUtils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;

public class BaseActivity extends Activity {
    static String TAG = LogUtils.toLogTag(BaseActivity.class.getSimpleName());

    /**
     * Set only by moreClicked and cleared at the end of every gotoContentView call, so it silences
     * the type events for a single navigation.
     */
    boolean suppressLogging = false;

    /**
     * Verify that the device can render this type of intent
     * @param intent
     * @return True if the intent can be rendered on this device
     */
    private boolean canResolveIntent(Intent intent) {
        // Flags 0 queries all matching activities; a null or empty result means no installed app
        // can handle the intent.
        List<ResolveInfo> resolveInfo =
                getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfo == null || resolveInfo.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Expects a Node tag; a null tag or an unmatched type starts nothing. A node with id
     * history.video goes to the player whatever its type.
     */
    public void gotoContentView(View v) {
        Node node = (Node) v.getTag();
        if (node != null)
        {
            String label = node.getId() + "-" + node.getTitle();
            Crashlytics.setString("NODE_SELECTION", node.getId());

            if (AppConstants.TYPE_GROUP.equalsIgnoreCase(node.getNodetype())) {
                if (!suppressLogging) {
                    AnalyticsTracker.sendHierarchicalEvent(
                            AnalyticsTracker.GROUP, label);
                }

                Intent callIntent = new Intent(this, GroupActivity.class);

                if (callIntent != null) {
                    callIntent.putExtra("node", node);
                    startActivity(callIntent);
                }
            }
            else if (AppConstants.TYPE_PLAYLIST.equalsIgnoreCase(node.getNodetype())
                    || "history.video".equalsIgnoreCase(node.getId())) {
                if (!suppressLogging) {
                    AnalyticsTracker.sendHierarchicalEvent(
                            AnalyticsTracker.PLAYLIST, label);
                }
                Intent callIntent = new Intent(this, YouTubePlayerActivity.class);
                if (callIntent != null) {
                    callIntent.putExtra("node", node);
                    startActivity(callIntent);
                }
            }
            else if (AppConstants.TYPE_VIDEO.equalsIgnoreCase(node.getNodetype())) {
                if (!suppressLogging) {
                    AnalyticsTracker.sendHierarchicalEvent(
                            AnalyticsTracker.VIDEO, label);
                }
                Intent callIntent = new Intent(this, YouTubePlayerActivity.class);
                if (callIntent != null) {
                    callIntent.putExtra("node", node);
                    callIntent.putExtra("CLICKED_HISTORY_VIDEO", true);
                    startActivity(callIntent);
                }
            }
        }
        // Reset even when the tag is null, so a flag set by moreClicked never leaks into a later
        // plain click.
        suppressLogging = false;
    }

    public void moreClicked(View v) {
        suppressLogging = true;
        Node node = (Node) v.getTag();
        if (node != null) {
            String label = node.getId() + "-" + node.getTitle();
            // Logged before delegating, while suppressLogging is already true, so a more-tap
            // yields one MORE event instead of MORE plus a type event.
            AnalyticsTracker.sendHierarchicalEvent(
                    AnalyticsTracker.MORE, label);
        }
        gotoContentView(v);
    }

    public void openInYoutube(View youtubeIcon) {

        Node sv = (Node) youtubeIcon.getTag();
        String vId = sv.getImgDefaultId();

        // Passes the node's getImgDefaultId value as the video id; a null intent from the library
        // is ignored without feedback.
        Intent ytAppIntent = YouTubeIntents.createPlayVideoIntent(this, vId);

        if (ytAppIntent != null) {
            // If no app resolves the intent, the library's service-missing dialog is shown with
            // request code 2.
            if (canResolveIntent(ytAppIntent)) {
                startActivity(ytAppIntent);
            } else {
                // Could not resolve the intent - must need to install or update the YouTube API service.
                YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(this, 2).show();
            }
        }
    }

    public void gotoPlaystore(View moreCell) {
        try {
            // Sent before the launch attempt, so it is recorded even when the launch fails; any
            // exception is caught and printed.
            AnalyticsTracker.sendHierarchicalEvent(
                    AnalyticsTracker.ACTION, AnalyticsTracker.MORE_APPS_EVENT);
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(AppConstants.DEVELOPER_PAGE_URL)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static String getImageUrl(Node node) {
        String url = "";
        // HD wins if non-blank, then SD, else an empty string. The blank check trims, but the
        // chosen value is returned untrimmed: HD "  " and SD "a.jpg" give "a.jpg".
        if (node.getImgUrlHD() != null && node.getImgUrlHD().trim().length() > 0) {
            url = node.getImgUrlHD();
        } else if (node.getImgUrlSD() != null && node.getImgUrlSD().trim().length() > 0) {
            url = node.getImgUrlSD();
        }
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
