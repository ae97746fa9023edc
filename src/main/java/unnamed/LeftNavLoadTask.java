/*
 * Builds the navigation drawer entries in the background from the left-nav node in
 * NavigationState. The entries are appended to the caller's "navDrawerItems" list. The task then
 * publishes, so showLeftNav can notify the caller's "adapter" on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.vellavan.mediahub.model.NavDrawerItem;
import com.vellavan.mediahub.model.Node;

import java.util.List;
import java.util.Map;

public class LeftNavLoadTask extends AsyncTask<Map, Map, Map> {


    static String logTag = LogUtils.toLogTag(LeftNavLoadTask.class.getSimpleName());

    @Override
    protected Map doInBackground(Map... maps) {
         return loadLeftNav(maps);
    }


    //Runs on the UI thread with the values passed to publishProgress()
    protected void onProgressUpdate(Map... maps) {
        showLeftNav(maps);
    }

    protected Map loadLeftNav(Map... maps) {
        LogUtils.debugIfLoggable(logTag,"doInBackground called");
        long start = System.currentTimeMillis();
        Map params = maps[0];
        List<NavDrawerItem> navDrawerItems = (List<NavDrawerItem>)params.get("navDrawerItems");

        // getInstance creates the NavigationState singleton if it does not exist yet.
        NavigationState navigationState = NavigationState.getInstance();
        Node node = NavigationState.getLeftNavNode();
        // With no left-nav node nothing is added, but progress is still published, so the adapter
        // is notified either way.
        if  (node != null) {
            List<Node> nodeList = node.getNodeList();


            NavDrawerBuilder builder = new NavDrawerBuilder();
            // The builder returns one item per node plus its two fixed entries; they are appended
            // to whatever the list already holds.
            navDrawerItems.addAll ( builder.buildNavDrawerItems(nodeList) );

            System.out.println("PERFORMANCE: Left Nav - :"+ (System.currentTimeMillis() - start));
            LogUtils.debugIfLoggable(logTag, "doInBackground completed");
        }
        publishProgress(params);
        return params;
    }

    protected void showLeftNav(Map... maps) {
        super.onProgressUpdate(maps);
        LogUtils.debugIfLoggable(logTag,"onProgressUpdate called");
        Map params = maps[0];
        NavDrawerListAdapter adapter = (NavDrawerListAdapter)params.get("adapter");
        adapter.notifyDataSetChanged();
        LogUtils.debugIfLoggable(logTag,"onProgressUpdate completed");
    }
}
