/*
 * Robolectric tests for SplashActivity and SupportActivity: the startup sync on first run, the
 * redirect to the support screen when the installed version is too old, and the support screen's
 * buttons. Settings are written as JSON into the current app data folder before an activity is
 * built, so it reads them when it starts. awaitNextActivity polls the shadow until an activity is
 * started, since the splash moves on only after its startup work and a delay.
 */
package com.vellavan.mediahub.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.common.VellavanContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;

import unnamed.AppUtils;
import unnamed.NavigationState;
import unnamed.PrefUtil;
import unnamed.SyncManager;
import unnamed.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static Intent awaitNextActivity(ShadowActivity activity) throws Exception {
        // A one-element array lets the lambda keep the intent it sees, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent off the queue and checks it; the first non-null
        // one is returned.
        TestSupport.idleUntil(() -> (next[0] = activity.getNextStartedActivity()) != null);
        return next[0];
    }

    /** First run resets settings, syncs the bundled content into folder 10, opens main. */
    @Test
    public void firstRunSyncsBundledContentAndOpensMainAfterOneSecond() throws Exception {
        // Compared below with the time main was started: the splash holds for at least 1000 ms.
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppUtils.getVersionString(), ((TextView) splash.findViewById(R.id.version)).getText().toString());

        Intent next = awaitNextActivity(shadowOf(splash));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertTrue(splash.isFinishing());
        // After first run the stored version code is 1, the sync frequency 24 hours, and the
        // content sits in data folder 10 at data version 1.
        assertEquals(1, PrefUtil.getAppVersionCode());
        assertEquals(24, PrefUtil.getSyncServiceFreqInHours());
        // the bundled settings (version 1) replaced the resource defaults (version 0)
        assertEquals("1", PrefUtil.getAppSettingsVersion());
        assertEquals(10, PrefUtil.getAppDataFolder());
        assertEquals("1", PrefUtil.getAppDataVersion());
        // The config and navigation tree come from the synced content: a left nav titled Kids and
        // a Home node with seven children, the seven rows MainActivityTest waits for.
        assertEquals("d1", VellavanContext.config.deployFolder);
        assertEquals("Kids", NavigationState.getLeftNavNode().getTitle());
        assertEquals("Home", NavigationState.getHomeNode().getTitle());
        assertEquals(7, NavigationState.getHomeNode().getNodeList().size());
    }

    /** An installed version below minSupportedVersion shows the support screen. */
    @Test
    public void versionBelowMinimumShowsSupportScreenWithItsActions() throws Exception {
        TestSupport.firstRun();
        // Installed version 1 against minSupportedVersion 5 makes the support screen needed; the
        // settings also carry a blank cancel text and a web view URL.
        PrefUtil.setAppVersionCode(1);
        writeSettings("{\"minSupportedVersion\":5,\"actionCheckFreqInDays\":0,\"actionType\":\"PLAYSTORE\","
                + "\"actionOkUrl\":\"com.vellavan.a01.kids\",\"actionDesc\":\"Please upgrade\","
                + "\"actionOkDesc\":\"Get it\",\"actionCancelDesc\":\" \",\"actionWebViewUrl\":\"http://localhost:9/up.html\"}");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = awaitNextActivity(shadowOf(splash));
        assertEquals(SupportActivity.class.getName(), next.getComponent().getClassName());
        // The splash starts SupportActivity without finishing itself.
        assertFalse(splash.isFinishing());

        // The support screen is built from the intent the splash started, so it gets whatever
        // extras the splash added.
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, next).setup().get();
        assertEquals("Please upgrade", ((TextView) support.findViewById(R.id.actionDesc)).getText().toString());
        assertEquals("Get it", ((Button) support.findViewById(R.id.actionOkDesc)).getText().toString());
        // a blank text keeps the layout's label
        assertEquals("Later", ((Button) support.findViewById(R.id.actionCancelDesc)).getText().toString());
        // The WebView shadow records the last loaded URL, here the actionWebViewUrl from the
        // settings.
        assertEquals("http://localhost:9/up.html", shadowOf((android.webkit.WebView) support.findViewById(R.id.actionWebView)).getLastLoadedUrl());

        support.findViewById(R.id.actionOkDesc).performClick();
        assertEquals(Uri.parse("market://details?id=com.vellavan.a01.kids"), shadowOf(support).getNextStartedActivity().getData());
        support.findViewById(R.id.actionCancelDesc).performClick();
        // Cancel goes back to the splash.
        assertEquals(SplashActivity.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());

        // shown once per actionCheckFreqInDays
        assertFalse(new SyncManager().isSupportScreenNeeded());
    }

    /** The support screen's other action type opens its URL; without a URL the tap does nothing. */
    @Test
    public void supportWebLinkOpensUrlAndMissingUrlDoesNothing() throws Exception {
        TestSupport.firstRun();
        // Only actionType and actionOkUrl are set; WEB opens actionOkUrl as given.
        writeSettings("{\"actionType\":\"WEB\",\"actionOkUrl\":\"https://example.org/new\"}");
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        support.findViewById(R.id.actionOkDesc).performClick();
        assertEquals(Uri.parse("https://example.org/new"), shadowOf(support).getNextStartedActivity().getData());

        // PLAYSTORE without actionOkUrl: the tap starts nothing and the screen stays open.
        writeSettings("{\"actionType\":\"PLAYSTORE\"}");
        support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        support.findViewById(R.id.actionOkDesc).performClick();
        assertNull(shadowOf(support).getNextStartedActivity());
        assertFalse(support.isFinishing());
    }

    static void writeSettings(String json) throws Exception {
        // The folder is the current app data folder number, read at call time, so the file goes
        // where the activity looks for it after firstRun.
        File file = TestSupport.localFile(String.valueOf(PrefUtil.getAppDataFolder()), "settings");
        // try-with-resources closes the writer, flushing the JSON to disk before the activity
        // reads it.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json);
        }
    }
}
