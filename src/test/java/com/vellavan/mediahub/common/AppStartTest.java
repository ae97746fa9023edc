/*
 * One Robolectric test that calls the application's onCreate with tracker settings stored
 * beforehand and checks what it sets up: crash reporting with the application as context, the
 * navigation state, and an event tracker built from the stored URL, app id and send interval.
 * setUp clears the static apiClient so onCreate has to build a new one.
 */
package com.vellavan.mediahub.common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CrashReporting;
import unnamed.EventTracker;
import unnamed.NavigationState;
import unnamed.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        VellavanContext.apiClient = null;
    }

    /** Crash reporting, navigation state and the tracker from the stored settings. */
    @Test
    public void onCreateSetsUpCrashReportingNavigationAndTracker() {
        VellavanContext app = (VellavanContext) RuntimeEnvironment.getApplication();
        PrefUtil.setTrackUrl("http://localhost:9/track");
        PrefUtil.setTrackAppId(7);
        PrefUtil.setTrackSendFreqInSeconds(45);
        // Cleared so the non-null check shows that onCreate sets it.
        CrashReporting.kit = null;

        // onCreate is called again by hand on the application Robolectric already created, now
        // that the settings are stored.
        app.onCreate();

        assertNotNull(CrashReporting.kit);
        assertSame(app, CrashReporting.context);
        assertNotNull(NavigationState.getInstance());
        EventTracker tracker = VellavanContext.getApiClient();
        assertEquals("http://localhost:9/track", tracker.trackUrl);
        assertEquals(7, tracker.appId);
        assertEquals(45, tracker.dispatchIntervalSeconds);
        // A new tracker starts at session 1 and uses the stored app instance id as its user id.
        assertEquals(1, tracker.session);
        assertEquals(PrefUtil.getOrCreateAppInstanceId(), tracker.userId);
        // built once: a second call keeps the same tracker
        assertSame(tracker, app.initApiClient());
    }
}
