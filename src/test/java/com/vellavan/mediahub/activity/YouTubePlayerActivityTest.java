/*
 * Robolectric tests for YouTubePlayerActivity: the paged video list of a playlist node, the play
 * controls, history and start position, fullscreen and orientation, and opening videos in the
 * YouTube app. Each test starts from a first-run state and opens the player with a copy of Home's
 * fifth child whose extra is set, then waits until the player exists and the list shows at least
 * three items. The helpers read the private youTubePlayer field, the list and the title of the
 * playing video. Timed steps advance the main looper, whose clock moves the player's position.
 */
package com.vellavan.mediahub.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.model.Node;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.HistoryManager;
import unnamed.NavigationState;
import unnamed.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerActivityTest {
    YouTubePlayerActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.firstRun();
    }

    Node playlist(String extra) {
        // The extra picks the video to start with: empty for none, or a video id such as v203.
        Node playlist = NavigationState.getHomeNode().getNodeList().get(4).cloneNode();
        playlist.setExtra(extra);
        return playlist;
    }

    void open(Node node) throws Exception {
        activity = Robolectric.buildActivity(YouTubePlayerActivity.class, new Intent().putExtra("node", node)).setup().get();
        // Ready means the player field is set and the list is visible with at least three items
        // loaded.
        TestSupport.idleUntil(() -> player() != null && list().getAdapter().getItemCount() >= 3
                && list().getVisibility() == View.VISIBLE);
    }

    YouTubePlayer player() {
        // ReflectionHelpers reads the private field; it stays null until the player is ready,
        // which open polls for.
        return ReflectionHelpers.getField(activity, "youTubePlayer");
    }

    RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    String playing() {
        return ((TextView) activity.findViewById(R.id.textTitle)).getText().toString();
    }

    /** The current video's row is scrolled to and highlighted. */
    void assertSelectedRow(String id) {
        // After the list scrolls to the current video, that video's row is the first attached
        // child.
        View row = list().getChildAt(0);
        assertEquals(id, ((Node) row.getTag()).getId());
        assertTrue(row.isSelected());
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pages, controls, highlight, fullscreen, orientation, next video at the end, title. */
    @Test
    public void playlistPlaysAndItsControlsWork() throws Exception {
        open(playlist(""));
        // scrolled to the end, the "More" item's page follows
        list().scrollToPosition(2);
        // Reaching item 2 loads the next page and the list grows to five items; the title then
        // shows the count, Nursery Rhymes (5).
        TestSupport.idleUntil(() -> list().getAdapter().getItemCount() == 5);
        // Scrolled back so the current video's row is child 0 again for assertSelectedRow.
        list().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nursery Rhymes (5)", activity.getActionBar().getTitle().toString());
        assertEquals("Twinkle Star", playing());
        assertSelectedRow("v201");

        click(R.id.btnPlay);
        assertTrue(player().isPlaying());
        // Advancing the looper by 20 s moves playback to about 20000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertAbout(20000, player().getCurrentTimeMillis());
        click(R.id.btnPause);
        assertFalse(player().isPlaying());

        // Next and Previous move through the list and update both the title and the highlighted
        // row.
        click(R.id.btnNext);
        assertEquals("Humpty Dumpty", playing());
        assertSelectedRow("v202");
        click(R.id.btnPrevious);
        assertEquals("Twinkle Star", playing());
        // the position reached was kept with the video
        assertAbout(20000, HistoryManager.findVideoHistoryEntry(node("v201")).getPlayedUntil());

        // Fullscreen hides other_views; Back then leaves fullscreen instead of finishing.
        click(R.id.fullscreen_button);
        assertEquals(View.GONE, activity.findViewById(R.id.other_views).getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_views).getVisibility());
        assertFalse(activity.isFinishing());

        ((CheckBox) activity.findViewById(R.id.landscape_fullscreen_checkbox)).setChecked(true);
        // Checking the landscape box locks the activity to sensor portrait and adds
        // ALWAYS_FULLSCREEN_IN_LANDSCAPE to the player's flags; the mask isolates that bit from
        // any other flags.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE,
                player().getFullscreenControlFlags() & YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);

        click(R.id.btnPlay);
        // Running the whole video length plays Twinkle Star to its end; the next video, Humpty
        // Dumpty, becomes current and is not playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YouTubePlayerView.VIDEO_LENGTH_MILLIS));
        assertEquals("Humpty Dumpty", playing());
        assertFalse(player().isPlaying());
    }

    /** The clock also moves a little while the looper runs frames. */
    static void assertAbout(int expectedMillis, int millis) {
        // The message prints the actual value on failure; the accepted window is from expected up
        // to, not including, expected + 1000.
        assertTrue(millis + " ms", millis >= expectedMillis && millis < expectedMillis + 1000);
    }

    static Node node(String id) {
        Node node = new Node();
        node.setId(id);
        return node;
    }

    /** A chosen video starts first; without one, the playlist's last played video, else the first. */
    @Test
    public void startsAtChosenOrLastPlayedVideo() throws Exception {
        // Extra v203 starts that video, Jack and Jill.
        open(playlist("v203"));
        assertEquals("Jack and Jill", playing());

        // A history entry for v202 at 30 s of 180 s, recorded under the playlist, makes the next
        // open start v202 at about 30000 ms.
        Node video = node("v202");
        video.setPlayedUntil(30000);
        video.setTotalDuration(180000);
        HistoryManager.recordPlayback(video, playlist(""));
        open(playlist(""));
        assertEquals("Humpty Dumpty", playing());
        assertAbout(30000, player().getCurrentTimeMillis());

        // a last played video that is not in the loaded page: the first video starts
        HistoryManager.recordPlayback(node("v999"), playlist(""));
        open(playlist(""));
        assertEquals("Twinkle Star", playing());
        assertAbout(0, player().getCurrentTimeMillis());
    }

    /** The YouTube app when it is there, else the dialog (rows) or the watch URL (player). */
    @Test
    public void openInYoutubeUsesAppElseDialogOrWatchUrl() throws Exception {
        open(playlist(""));
        // With no YouTube app resolvable, the player opens the https watch URL of the current
        // video.
        activity.openInYoutube(null);
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=yt201"), shadowOf(activity).getNextStartedActivity().getData());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A view whose tag is a Node is enough for openInYoutube; the video id it uses is
        // imgDefaultId, yt101, not the node id v101.
        View cell = new View(main);
        cell.setTag(node("v101"));
        ((Node) cell.getTag()).setImgDefaultId("yt101");
        main.openInYoutube(cell);
        // From MainActivity, without the app, a dialog is shown and nothing is started.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        Intent app = YouTubeIntents.createPlayVideoIntent(main, "yt101");
        ResolveInfo youtube = new ResolveInfo();
        youtube.activityInfo = new ActivityInfo();
        youtube.activityInfo.packageName = "com.google.android.youtube";
        youtube.activityInfo.name = "Player";
        // Registering a resolver for the play-video intent makes the YouTube app resolvable; the
        // vnd.youtube intent is then started with that package set.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(app, youtube);
        main.openInYoutube(cell);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.youtube", started.getPackage());
        assertEquals(Uri.parse("vnd.youtube:yt101"), started.getData());
    }
}
