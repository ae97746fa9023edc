/*
 * Keeps two most-recent-first lists in static memory, one of played videos and one of played
 * playlists, and saves each as a serialized node in the "history" area of ContentCache. Each list
 * is loaded from its file the first time it is found empty. Each record call removes any entry
 * with the same id (ignoring case), updates it, puts it back at the front and saves the trimmed
 * list. Recording a video also records its playlist, so the playlist entry points at the video
 * entry it last played.
 */
package unnamed;

import com.vellavan.mediahub.model.Node;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HistoryManager {
    private static JsonCodec serializer = new JsonCodec();
    private static ContentCache storage = new ContentCache();

    private static ArrayList<Node> videoHistory = new ArrayList<>();
    private static ArrayList<Node> playlistHistory = new ArrayList<>();

    /**
     * Never reassigned in this class, so it stays 0: new entries always go to the front, and that
     * is why trimHistory keeps the newest.
     */
    private static int insertPosition = 0;

    public static void recordPlayback(final Node video, final Node playlist) {
        int elapsed = video.getPlayedUntil();
        int duration = video.getTotalDuration();

        // Less than a minute left counts as finished: with a duration of 300000 ms and 250000 ms
        // played, 50000 ms remain, so the resume point is reset to 0.
        if (duration - elapsed < 60000) {
            elapsed = 0;
        }

        if(videoHistory.size() == 0) {
            loadVideoHistory();
        }

        // Reuses the stored entry when its id is already present, so its view count keeps growing
        // instead of starting again from the incoming node.
        Node videoEntry = takeVideoEntry(video);

        videoEntry.setPlayedUntil(elapsed);
        videoEntry.setTotalDuration(duration);

        markViewed(videoEntry);

        if (videoHistory.size() == 0) {
            videoHistory.add(videoEntry);
        } else {
            videoHistory.add(insertPosition, videoEntry);
        }
        saveVideoHistory();

        // A playlist whose id is "history.video", compared ignoring case, is not added to playlist
        // history.
        if (playlist != null && !"history.video".equalsIgnoreCase(playlist.getId())) {
            recordPlaylistEntry(videoEntry, playlist);
        }
    }

    public static void recordPlaylistEntry(Node video, Node playlist) {
        if(playlistHistory.size() == 0) {
            loadPlaylistHistory();
        }

        Node playlistEntry = takePlaylistEntry(playlist);
        // Stores the video entry from recordPlayback, which getLastPlayedVideo later looks up by
        // id in video history.
        playlistEntry.setLastPlayedNode(video);

        markViewed(playlistEntry);

        if (playlistHistory.size() == 0) {
            playlistHistory.add(playlistEntry);
        } else {
            playlistHistory.add(insertPosition, playlistEntry);
        }
        savePlaylistHistory();
    }

    private static void markViewed(Node video) {
        video.setViewCount(video.getViewCount() + 1);
        video.setViewDate(new Date());
    }

    /**
     * Removes and returns the first entry whose id matches ignoring case; with no match, the
     * caller's own node becomes the entry.
     */
    private static Node takeVideoEntry(Node video) {
        Iterator<Node> iterator = videoHistory.iterator();
        while (iterator.hasNext()) {
            Node node = iterator.next();
            if (node.getId().equalsIgnoreCase(video.getId())) {
                iterator.remove();
                return node;
            }
        }
        return video;
    }

    private static Node takePlaylistEntry(Node playlist) {
        Iterator<Node> iterator = playlistHistory.iterator();
        while (iterator.hasNext()) {
            Node node = iterator.next();
            if (node.getId().equalsIgnoreCase(playlist.getId())) {
                iterator.remove();
                return node;
            }
        }
        return playlist;
    }

    public static List<Node> getVideoHistory() {
        if(videoHistory.size() == 0) {
            loadVideoHistory();
        }

        // Clears the extra field on every entry and then returns the live list itself, not a copy.
        for (Node node : videoHistory) {
            node.setExtra("");
        }

        return videoHistory;
    }

    public static List<Node> getPlaylistHistory() {
        if(playlistHistory.size() == 0) {
            loadPlaylistHistory();
        }
        return playlistHistory;
    }

    public static void saveVideoHistory() {
        Node history = new Node();
        trimHistory(videoHistory);
        history.setNode(videoHistory.toArray(new Node[0]));

        String str = serializer.serializeNode(history);

        storage.saveLocalFile("history", "history.video", str);
    }

    /**
     * Keeps the first PAGE_SIZE entries, which are the newest because of front insertion; a list
     * one entry over the limit loses only its last entry.
     */
    private static void trimHistory(ArrayList<Node> nodes) {
        if(nodes.size() > AppConstants.PAGE_SIZE) {
            ArrayList<Node> temp = new ArrayList<>();
            temp.addAll(nodes.subList(0, AppConstants.PAGE_SIZE));
            nodes.clear();
            nodes.addAll(temp);
        }
    }

    public static void loadVideoHistory() {
        String str = storage.readLocalFile("history", "history.video");
        // Appends parsed entries to whatever the list already holds; each caller here loads only
        // when the list is empty. A missing or empty file leaves the list unchanged.
        if(str != null && str.length() > 0) {
            videoHistory.addAll(serializer.parseNodes(str));
        }
    }

    public static void clearHistory() {
        storage.deleteHistoryFiles();
        videoHistory.clear();
        playlistHistory.clear();
    }

    public static void savePlaylistHistory() {
        Node history = new Node();
        trimHistory(playlistHistory);
        history.setNode(playlistHistory.toArray(new Node[0]));

        String str = serializer.serializeNode(history);

        storage.saveLocalFile("history", "history.playlist", str);
    }

    public static void loadPlaylistHistory() {
        String str = storage.readLocalFile("history", "history.playlist");
        if(str != null && str.length() > 0) {
            playlistHistory.addAll(serializer.parseNodes(str));
        }
    }

    /**
     * Finds the stored playlist entry by id, then returns the video history entry for its last
     * played video, or null when either is absent.
     */
    public static Node getLastPlayedVideo(final Node playlist) {

        if(playlistHistory.size() == 0) {
            loadPlaylistHistory();
        }

        Node lastPlayedNode = null;

        for (Node node : playlistHistory) {
            if(node.getId().equalsIgnoreCase(playlist.getId())) {
                lastPlayedNode = node.getLastPlayedNode();
                break;
            }
        }

        return findVideoHistoryEntry(lastPlayedNode);
    }

    public static Node findVideoHistoryEntry(final Node video) {
        if(video != null) {
            if (videoHistory.size() == 0) {
                loadVideoHistory();
            }

            for (Node node : videoHistory) {
                if (node.getId().equalsIgnoreCase(video.getId())) {
                   return node;
                }
            }
        }
        return null;
    }
}
