package unnamed;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static int nextServiceFolder(int appFolder, int serviceFolder) {
        PrefUtil.setAppDataFolder(appFolder);
        PrefUtil.setServiceSyncClientDataFolder(serviceFolder);
        return new SyncRunner().getNextServiceSyncFolder();
    }

    /** Service sync never writes the folder the app reads, nor the last service folder if it can avoid it. */
    @Test
    public void syncFoldersRotate() {
        // app sync alternates 10 and 20
        TestSupport.firstRun();
        assertEquals(10, PrefUtil.getAppDataFolder());
        assertEquals(20, new SyncRunner().getNextAppSyncFolder());
        PrefUtil.setAppDataFolder(1);
        assertEquals(10, new SyncRunner().getNextAppSyncFolder());

        assertEquals(2, nextServiceFolder(1, 1));
        assertEquals(3, nextServiceFolder(1, 2));
        assertEquals(1, nextServiceFolder(2, 3));
        assertEquals(2, nextServiceFolder(10, 1));
        assertEquals(1, nextServiceFolder(10, 0));
    }

    /** The newer sync wins (a tie goes to app sync); when neither is within schedule, sync is rescheduled. */
    @Test
    public void newerSyncWinsAndStaleSyncsClearTheSchedule() {
        long now = System.currentTimeMillis();
        PrefUtil.setAppSyncClientDataFolder(10);
        PrefUtil.setAppSyncClientDataVersion("1");
        PrefUtil.setAppSyncUpdateDateTime(now - 1000);
        PrefUtil.setServiceSyncClientDataFolder(2);
        PrefUtil.setServiceSyncClientDataVersion("2");
        PrefUtil.setServiceSyncUpdateDateTime(now);
        PrefUtil.setSyncServiceScheduled(true);
        new SyncManager().setup();
        assertEquals(2, PrefUtil.getAppDataFolder());
        assertEquals("2", PrefUtil.getAppDataVersion());
        assertTrue(PrefUtil.isSyncServiceScheduled());

        PrefUtil.setAppSyncUpdateDateTime(now);
        PrefUtil.setSyncServiceFreqInHours(0);
        new SyncManager().setup();
        assertEquals(10, PrefUtil.getAppDataFolder());
        assertFalse(PrefUtil.isSyncServiceScheduled());

        SyncManager manager = new SyncManager();
        PrefUtil.setSyncServiceFreqInHours(1);
        PrefUtil.setServiceSyncUpdateDateTime(now - 2 * 3600 * 1000);
        manager.loadSyncState();
        assertFalse(manager.isServiceSyncWithinSchedule());
        assertTrue(manager.isAppSyncWithinSchedule());
    }

    /** The support screen needs a version below the minimum and more full days than the frequency. */
    @Test
    public void supportScreenRule() throws Exception {
        TestSupport.firstRun();
        Files.write(TestSupport.localFile("10", "settings").toPath(),
                "{\"minSupportedVersion\":2,\"actionCheckFreqInDays\":2}".getBytes());
        long day = 24 * 3600 * 1000L;
        PrefUtil.setSupportScreenDisplayDate(System.currentTimeMillis() - 2 * day - 1000);
        assertFalse(new SyncManager().isSupportScreenNeeded());
        PrefUtil.setSupportScreenDisplayDate(System.currentTimeMillis() - 3 * day - 1000);
        assertTrue(new SyncManager().isSupportScreenNeeded());
        Files.write(TestSupport.localFile("10", "settings").toPath(), "{\"minSupportedVersion\":1}".getBytes());
        PrefUtil.setSupportScreenDisplayDate(0);
        assertFalse(new SyncManager().isSupportScreenNeeded());
    }

    /** A service sync stops at the first failing step and publishes nothing. */
    @Test
    public void serviceSyncValidatesEachStep() throws Exception {
        TestSupport.firstRun();
        HttpServer server = TestSupport.startServer();
        try {
            // settings whose base URL does not answer are not taken; an unchanged version ends the run
            Files.write(TestSupport.servedFolder.resolve("settings.tm"),
                    "{\"appDataBaseUrl\":\"http://localhost:9/\",\"appSettingsVersion\":\"9\"}".getBytes());
            PrefUtil.setAppDataVersion("2");
            assertFalse(new SyncRunner().runServiceSync());
            assertEquals("1", PrefUtil.getAppSettingsVersion());
            assertEquals(0, PrefUtil.getServiceSyncClientDataFolder());

            // a route master without a version is refused
            Files.write(TestSupport.servedFolder.resolve("1000000.tm"), "{\"deployFolder\":\"d2\"}".getBytes());
            PrefUtil.setAppDataVersion("1");
            assertFalse(new SyncRunner().runServiceSync());

            // a default node without the app node is refused
            Files.write(TestSupport.servedFolder.resolve("1000000.tm"), "{\"version\":\"3\",\"deployFolder\":\"d2\"}".getBytes());
            Files.write(TestSupport.servedFolder.resolve("d2/2000001.tm"), "{\"node\":[{\"id\":\"2000001\",\"node\":[{\"id\":\"3\",\"title\":\"Other\"}]}]}".getBytes());
            assertFalse(new SyncRunner().runServiceSync());
            assertEquals(0, PrefUtil.getServiceSyncClientDataFolder());
            assertTrue(PrefUtil.toDebugString().contains("serviceSyncRunStatus: runServiceSync-last run date:"));
        } finally {
            server.stop(0);
        }
    }
}
