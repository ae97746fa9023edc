/*
 * Runs the whole scheduled path end to end. The first app sync runs, MainActivity sets an alarm,
 * and firing the alarm runs a service sync against the local server. The next first run then
 * switches to the data that sync published. The server is stopped after each test.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.vellavan.mediahub.activity.MainActivity;
import com.vellavan.mediahub.common.VellavanContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    HttpServer server;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // server stays null if the test fails before starting it.
        if (server != null) {
            server.stop(0);
        }
    }

    /** The alarm set by MainActivity runs a service sync; the next start uses it. */
    @Test
    public void firedSyncAlarmPublishesNewerDataThatTheNextStartUses() throws Exception {
        TestSupport.firstRun();
        server = TestSupport.startServer();
        // setup() drives the activity through its start-up lifecycle, which schedules the sync
        // alarm.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(PrefUtil.isSyncServiceScheduled());

        // Sends the alarm's PendingIntent at once rather than waiting for its trigger time.
        alarm.operation.send();
        // The service sync runs in the background; its update time leaves 0 once it finishes.
        TestSupport.idleUntil(() -> PrefUtil.getServiceSyncUpdateDateTime() != 0);

        // The service sync wrote folder 1, not folder 10, which the app was reading.
        assertEquals(1, PrefUtil.getServiceSyncClientDataFolder());
        assertEquals("2", PrefUtil.getServiceSyncClientDataVersion());
        assertEquals("2", PrefUtil.getAppSettingsVersion());
        assertTrue(TestSupport.localFile("1", "4000001").exists());

        // The newer service sync now wins, so the app switches to folder 1 and its deploy folder
        // "d2".
        TestSupport.firstRun();
        assertEquals(1, PrefUtil.getAppDataFolder());
        assertEquals("d2", VellavanContext.config.deployFolder);
        assertEquals("New This Week", NavigationState.getHomeNode().getNodeList().get(1).getTitle());
        assertEquals(2, NavigationState.getLeftNavNode().getNodeList().size());
    }
}
