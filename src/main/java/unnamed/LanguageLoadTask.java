/*
 * Loads the language list in the background, fills the caller's node list and title list, and
 * saves the raw content to local storage. The map must hold "languageNodes", "languageList" and
 * "arrayAdapter". publishProgress makes showLanguages notify the adapter on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.vellavan.mediahub.model.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanguageLoadTask extends AsyncTask<Map, Map, Map> {


    static String logTag = LogUtils.toLogTag(GroupContentTask.class.getSimpleName());

    @Override
    protected Map doInBackground(Map... maps) {
         return loadLanguages(maps);
    }


    //Runs on the UI thread with the values passed to publishProgress()
    protected void onProgressUpdate(Map... maps) {
        showLanguages(maps);
    }

    protected Map loadLanguages(Map... maps) {
        LogUtils.debugIfLoggable(logTag,"doInBackground called");
        long start = System.currentTimeMillis();
        Map params = maps[0];
        ContentCache cacheManager = new ContentCache();
        JsonCodec codec  = new JsonCodec();
        ArrayList<Node> languageNodes = (ArrayList<Node>) params.get("languageNodes");
        ArrayList<String> languageList = (ArrayList<String>) params.get("languageList");
        // The content comes from ContentCache with a null node and is then parsed into nodes.
        String content  = cacheManager.getNodeOrDefault(null);
        List<Node> nodes = codec.parseNodes(content);
        // Both lists get the same nodes in the same order, so entry i of languageList is the title
        // of entry i of languageNodes. Existing entries are kept.
        languageNodes.addAll(nodes);
        for (Node node : nodes) {
            languageList.add(node.getTitle());
        }
        // Published before the file write, so the adapter is notified without waiting for the
        // disk.
        publishProgress(params);
        // The raw content is saved under the file name LANGUAGE_ID in the app data folder.
        cacheManager.saveLocalFile(String.valueOf(PrefUtil.getAppDataFolder()), AppConstants.LANGUAGE_ID, content);
        System.out.println("PERFORMANCE: Read content from Local/Server and write to local:"
                + (System.currentTimeMillis() - start));
        LogUtils.debugIfLoggable(logTag,"doInBackground completed");
        return params;
    }

    protected void showLanguages(Map... maps) {
        super.onProgressUpdate(maps);
        LogUtils.debugIfLoggable(logTag,"onProgressUpdate called");
        Map params = maps[0];
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) params.get("arrayAdapter");
        adapter.notifyDataSetChanged();
        LogUtils.debugIfLoggable(logTag, "onProgressUpdate completed");
    }
}
