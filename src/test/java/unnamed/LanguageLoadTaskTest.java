/*
 * Checks that LanguageLoadTask fills the caller's lists from the default node's children, then
 * notifies the adapter on the main thread. firstRun must run first so the language node can be
 * loaded from data folder 10.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.vellavan.mediahub.common.VellavanContext;
import com.vellavan.mediahub.model.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageLoadTaskTest {

    /** The default node's children fill the caller's lists and the adapter is told. */
    @Test
    public void fillsLanguagesFromDefaultNodeAndNotifiesAdapter() throws Exception {
        TestSupport.reset();
        TestSupport.firstRun();
        ArrayList<Node> languageNodes = new ArrayList<>();
        ArrayList<String> languageList = new ArrayList<>();
        // A one-element array lets the anonymous adapter record the call.
        boolean[] notified = {false};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(VellavanContext.getAppContext(), 0, languageList) {
            @Override
            public void notifyDataSetChanged() {
                notified[0] = true;
            }
        };
        // The task takes its lists and adapter from this map under these keys.
        Map<String, Object> params = new HashMap<>();
        params.put("languageNodes", languageNodes);
        params.put("languageList", languageList);
        params.put("arrayAdapter", adapter);

        new LanguageLoadTask().execute(params);
        // The task runs in the background, so the main looper is pumped until the adapter has been
        // told.
        TestSupport.idleUntil(() -> notified[0]);

        assertEquals(Arrays.asList("Kids", "Footer"), languageList);
        assertEquals("3000001", languageNodes.get(0).getId());
        // The language node is kept as a file in the active folder 10.
        assertTrue(TestSupport.localFile("10", AppConstants.LANGUAGE_ID).exists());
    }
}
