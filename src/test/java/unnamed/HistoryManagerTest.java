package unnamed;

import com.vellavan.mediahub.model.Node;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static Node node(String id, int playedUntil) {
        Node node = new Node();
        node.setId(id);
        node.setTitle("Title " + id);
        node.setPlayedUntil(playedUntil);
        node.setTotalDuration(300000);
        return node;
    }

    /** Drops the in-memory lists, so the next read loads the saved files. */
    static void forgetInMemory() {
        HistoryManager.getVideoHistory().clear();
        HistoryManager.getPlaylistHistory().clear();
    }

    /** Plays are recorded with their resume point, newest first, saved and reloaded. */
    @Test
    public void recordsPlaysNewestFirstAndReloadsThemFromFiles() {
        Node playlist = node("p1", 0);
        HistoryManager.recordPlayback(node("a", 90000), playlist);
        HistoryManager.recordPlayback(node("b", 250000), playlist);
        HistoryManager.recordPlayback(node("A", 120000), null);

        forgetInMemory();
        List<Node> videos = HistoryManager.getVideoHistory();
        assertEquals(2, videos.size());
        // "A" is "a" again: moved to the front with the new resume point and a second view
        assertEquals("a", videos.get(0).getId());
        assertEquals(120000, videos.get(0).getPlayedUntil());
        assertEquals(2, videos.get(0).getViewCount());
        // under a minute was left, so the next play starts from the beginning
        assertEquals(0, videos.get(1).getPlayedUntil());

        List<Node> playlists = HistoryManager.getPlaylistHistory();
        assertEquals(1, playlists.size());
        assertEquals("b", playlists.get(0).getLastPlayedNode().getId());
        assertEquals(0, HistoryManager.getLastPlayedVideo(playlist).getPlayedUntil());
    }

    /** Plays from the video history itself add no playlist entry; unknown lookups give null. */
    @Test
    public void historyPlaysAddNoPlaylistAndUnknownLookupsAreNull() {
        Node history = new Node();
        history.setId("history.video");
        HistoryManager.recordPlayback(node("a", 1000), history);
        assertTrue(HistoryManager.getPlaylistHistory().isEmpty());
        assertNull(HistoryManager.getLastPlayedVideo(node("p9", 0)));
        assertNull(HistoryManager.findVideoHistoryEntry(node("zz", 0)));
        assertNull(HistoryManager.findVideoHistoryEntry(null));
    }

    /** Over PAGE_SIZE entries the list is trimmed to its newest PAGE_SIZE, in memory and on file. */
    @Test
    public void longHistoryIsTrimmedToNewest() {
        for (int i = 0; i <= AppConstants.PAGE_SIZE; i++) {
            HistoryManager.recordPlayback(node("v" + i, 0), null);
        }
        assertEquals(AppConstants.PAGE_SIZE, HistoryManager.getVideoHistory().size());
        assertEquals("v" + AppConstants.PAGE_SIZE, HistoryManager.getVideoHistory().get(0).getId());
        forgetInMemory();
        assertEquals(AppConstants.PAGE_SIZE, HistoryManager.getVideoHistory().size());
    }

    /** Clear History removes both files and both lists. */
    @Test
    public void clearHistoryRemovesFilesAndLists() {
        HistoryManager.recordPlayback(node("a", 1000), node("p1", 0));
        assertTrue(TestSupport.localFile("history", "history.playlist").exists());
        HistoryManager.clearHistory();
        assertFalse(TestSupport.localFile("history", "history.video").exists());
        assertFalse(TestSupport.localFile("history", "history.playlist").exists());
        assertTrue(HistoryManager.getVideoHistory().isEmpty());
        assertTrue(HistoryManager.getPlaylistHistory().isEmpty());
    }
}
