/*
 * Checks that analytics events and crash-reporting data leave the app in the expected form. Each
 * event lands on the API client's events list as dashes for its level, the action, a pipe and a
 * label. Crash keys and exceptions land in the Crashlytics static collections. TestSupport.reset
 * empties all of these before each test, so the crash keys are only checked after firstRun has set
 * them again.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;
import com.vellavan.mediahub.common.VellavanContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Events reach the tracker with their level prefix; crash keys and exceptions reach crash reporting. */
    @Test
    public void eventsAndCrashKeysReachTheirStandIns() {
        List<String> events = VellavanContext.getApiClient().events;
        // A screen event takes no level prefix, so it is recorded as just "MAIN_ACTIVITY|label".
        AnalyticsTracker.sendEvent(AnalyticsTracker.SCREEN_MAIN, "label");
        // Each known action goes two dashes deeper: MORE 2, PLAYLIST 4, VIDEO 6, ACTION 8, PLAYING
        // 10 and HOME 12. The lowercase "video" also gets 12 dashes, not VIDEO's 6.
        for (String action : Arrays.asList("MORE", "PLAYLIST", "VIDEO", "ACTION", "PLAYING", "HOME", "video")) {
            AnalyticsTracker.sendHierarchicalEvent(action, "l");
        }
        assertEquals(Arrays.asList("MAIN_ACTIVITY|label", "--MORE|l", "----PLAYLIST|l", "------VIDEO|l",
                "--------ACTION|l", "----------PLAYING|l", "------------HOME|l", "------------video|l"), events);

        TestSupport.firstRun();
        assertEquals(PrefUtil.getAppDataBaseUrl(), Crashlytics.keys.get("BASE_URL"));
        // "10" is the data folder the first app sync reads.
        assertEquals("10", Crashlytics.keys.get("CLIENT_CURRENT_DATA_FOLDER"));
        Exception failure = new IllegalStateException("boom");
        AppUtils.reportException(failure);
        assertSame(failure, Crashlytics.exceptions.get(Crashlytics.exceptions.size() - 1));
        // An exception also produces an unprefixed event: "Exception", a pipe, then the
        // exception's toString.
        assertEquals("Exception|java.lang.IllegalStateException: boom", events.get(events.size() - 1));
    }

    /** Installer events compare the stored and installed version; daily checks run once a day. */
    @Test
    public void installerAndDailyEvents() {
        List<String> events = VellavanContext.getApiClient().events;
        // With nothing stored yet, the stored version is 0 and the installed version is 1, giving
        // Installer-New "0 -> 1". Once the installed code is stored, the same call gives
        // Installer-Visit "1 -> 1".
        AppUtils.reportVersionChange();
        PrefUtil.setAppVersionCode(AppUtils.getVersionCode());
        AppUtils.reportVersionChange();
        assertEquals(Arrays.asList("------------Installer-New|0 -> 1", "------------Installer-Visit|1 -> 1"), events);

        events.clear();
        AppUtils.runDailyChecks();
        // The second check on the same day adds nothing, so only the two events below exist.
        AppUtils.runDailyChecks();
        assertTrue(events.get(0).startsWith("------------Unique Visitor|"));
        assertEquals("------------PLAY_STORE_NO|null", events.get(1));
        assertEquals(2, events.size());
    }
}
