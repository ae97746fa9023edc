package unnamed;

import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.sun.net.httpserver.HttpServer;
import com.vellavan.mediahub.common.VellavanContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the app's static state is cleared between tests, the main looper is pumped while
 * background tasks run, and the content server stand-in is started on a free port.
 */
public class TestSupport {
    public static Path servedFolder;

    public static void reset() {
        HistoryManager.clearHistory();
        NavigationState.setLeftNavNode(null);
        NavigationState.setHomeNode(null);
        NavigationState.setCurrentNode(null);
        NavigationState.setSelectedGroupNode(null);
        VellavanContext.config = null;
        VellavanContext.cache.clear();
        Crashlytics.keys.clear();
        Crashlytics.exceptions.clear();
        if (VellavanContext.getApiClient() != null) {
            VellavanContext.getApiClient().events.clear();
        }
    }

    /**
     * Pumps the main looper until done answers true, for at most 15 s.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * The app sync of the bundled content and the load of config, left nav and home, as the splash
     * runs them.
     */
    public static void firstRun() {
        SyncManager syncManager = new SyncManager();
        syncManager.setup();
        assertTrue(syncManager.initAppData());
    }

    /**
     * Serves a copy of stubs/server/content whose settings point at the server's own port, and
     * points the stored base URL there.
     */
    public static HttpServer startServer() throws Exception {
        Path folder = servedFolder = Files.createTempDirectory("content");
        HttpServer server = ContentServer.start(0, folder.toFile());
        String base = "localhost:" + server.getAddress().getPort();
        Path source = Paths.get("stubs/server/content");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = folder.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.write(target, new String(Files.readAllBytes(file)).replace("localhost:8765", base).getBytes());
                }
            }
        }
        PrefUtil.setAppDataBaseUrl("http://" + base + "/");
        return server;
    }

    public static File localFile(String folder, String name) {
        return new File(VellavanContext.getAppContext().getFilesDir(), folder + "/" + name + ".tm");
    }
}
