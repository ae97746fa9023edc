/*
 * Loads the items of one playlist or group node in the background and appends them to a list the
 * caller already shows through an adapter. loadGroupItems publishes the map, so refreshGroup runs
 * on the UI thread. refreshGroup notifies the adapter and tells the player activity the playlist
 * is loaded. The map must hold "node", "uiNodeList", "adapter" and "YouTubePlayerActivity".
 */
package unnamed;

import android.os.AsyncTask;

import com.vellavan.mediahub.activity.YouTubePlayerActivity;
import com.vellavan.mediahub.model.Node;

import java.util.List;
import java.util.Map;

//AsyncTask<Param, Progress, Result>
public class GroupItemsLoadTask extends AsyncTask<Map, Map, Map> {

    static String logTag = LogUtils.toLogTag(GroupItemsLoadTask.class.getSimpleName());


    @Override
    protected Map doInBackground(Map... maps) {
         return loadGroupItems(maps);
    }

    //Runs on the UI thread with the values passed to publishProgress()
    protected void onProgressUpdate(Map... maps) {
        refreshGroup(maps);
    }

    protected Map loadGroupItems(Map... maps) {
        LogUtils.debugIfLoggable(logTag,"doInBackground called");
        long start = System.currentTimeMillis();
        Map params = maps[0];

        Node playListNode = (Node)params.get("node");
        List<Node> uiNodeList =  (List<Node>)params.get("uiNodeList");

        // The video history node takes its items from HistoryManager. Other nodes are loaded, and
        // a child titled "More" is kept apart under "moreNode".
        if (  "history.video".equalsIgnoreCase(playListNode.getId()) ) {
            // Items are appended, so anything already in the list stays.
            uiNodeList.addAll(HistoryManager.getVideoHistory());
        }else {


            for (Node n : AppUtils.orEmptyList(NodeContentLoader.loadNodeList(playListNode)) ) {
                if ("More".equalsIgnoreCase(n.getTitle())) {
                    params.put("moreNode", n);
                } else {
                    uiNodeList.add(n);
                }
            }
        }
        params.put("uiNodeList", uiNodeList);
        System.out.println("PERFORMANCE: Group Activity - Read content from Local/Server and write to local:"
                + (System.currentTimeMillis() - start));

        LogUtils.debugIfLoggable(logTag,"doInBackground completed");
        // Triggers refreshGroup on the UI thread with the same map once the list has been filled.
        publishProgress(params);
        return params;
    }

    protected void refreshGroup(Map... maps) {
        super.onProgressUpdate(maps);
        LogUtils.debugIfLoggable(logTag,"onProgressUpdate called");
        Map params = maps[0];
        NodeRecyclerAdapter adapter = (NodeRecyclerAdapter)params.get("adapter");
        // Only a change notification is sent, so the adapter must already be backed by uiNodeList
        // for the new items to appear.
        adapter.notifyDataSetChanged();
        YouTubePlayerActivity activity=(YouTubePlayerActivity)params.get("YouTubePlayerActivity");
        activity.onPlaylistLoaded();
        LogUtils.debugIfLoggable(logTag,"onProgressUpdate completed");
    }
}
