/*
 * Tests ContentCache's lookup order: a local copy is used first, and if it is missing or blank the
 * node is downloaded from the deploy folder and kept. setUp fixes app data folder 1 and deploy
 * folder "d2". As a result, downloads come from d2/<id>.tm on the local server, and copies are
 * kept under files/1. Both plain JSON and gzip+Base64 content are exercised.
 */
package unnamed;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.vellavan.mediahub.common.VellavanContext;
import com.vellavan.mediahub.model.Config;
import com.vellavan.mediahub.model.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContentCacheTest {
    HttpServer server;
    /**
     * JUnit builds a new test instance for each test, so every test gets its own cache.
     */
    ContentCache cache = new ContentCache();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startServer();
        PrefUtil.setAppDataFolder(1);
        VellavanContext.config = new Config();
        VellavanContext.config.deployFolder = "d2";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds the encoded format: four prefix bytes, then the gzip of the UTF-8 JSON, all
     * Base64-encoded. DEFAULT flags wrap the output into lines, which is why comparisons strip
     * "\n".
     */
    static String gzipBase64(String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[]{0, 0, 0, 42});
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes("UTF-8"));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /** Missing locally, a node is downloaded from the deploy folder and kept; both formats read. */
    @Test
    public void downloadsMissingNodeKeepsItAndReadsBothFormats() throws Exception {
        // 6000001 has no local copy yet, so this read goes to the server.
        String json = cache.getNodeData("6000001");
        List<Node> children = new JsonCodec().parseNodes(json);
        assertEquals("v101", children.get(0).getId());
        assertTrue(TestSupport.localFile("1", "6000001").exists());

        String encoded = gzipBase64("{\"node\":[{\"id\":\"9\",\"node\":[{\"id\":\"v9\",\"title\":\"Zip\"}]}]}");
        Files.write(TestSupport.servedFolder.resolve("d2/9000001.tm"), encoded.getBytes());
        assertEquals("Zip", new JsonCodec().parseNodes(cache.getNodeData("9000001")).get(0).getTitle());
        // the local copy keeps the encoded form and is decoded on every read
        assertEquals(encoded.replace("\n", ""), ContentCache.readLocalFile("1", "9000001"));
        // With the server stopped, this read can only succeed from the kept copy.
        server.stop(0);
        assertEquals("Zip", new JsonCodec().parseNodes(cache.getNodeData("9000001")).get(0).getTitle());
    }

    /** The local copy wins; blank, failed and deploy-folder-less cases give null or "". */
    @Test
    public void localCopyWinsAndFailuresGiveNothing() throws Exception {
        cache.saveLocalFile("1", "6000001", "{\"node\":[{\"id\":\"6000001\",\"node\":[{\"id\":\"local\"}]}]}");
        assertEquals("local", new JsonCodec().parseNodes(cache.getNodeData("6000001")).get(0).getId());

        // a blank local copy is downloaded again
        cache.saveLocalFile("1", "4000002", "{}");
        // The file is overwritten with spaces so the local copy exists but is blank.
        Files.write(TestSupport.localFile("1", "4000002").toPath(), "   ".getBytes());
        assertEquals("7000001", new JsonCodec().parseNodes(cache.getNodeData("4000002")).get(0).getId());

        // An id the server doesn't have gives null, and nothing is written locally.
        assertNull(cache.getNodeData("404"));
        assertFalse(TestSupport.localFile("1", "404").exists());
        assertEquals("", ContentCache.readLocalFile("1", " "));

        // the route master sits at the base URL, every other node needs a deploy folder
        assertTrue(cache.downloadNodeData(AppConstants.DEFAULT_CONTENT_ID).contains("\"deployFolder\":\"d2\""));
        VellavanContext.config.deployFolder = "";
        assertEquals("", cache.downloadNodeData("6000001"));
        // Blank content is refused, so saving reports false.
        assertFalse(cache.saveLocalFile("1", "empty", " "));
    }
}
