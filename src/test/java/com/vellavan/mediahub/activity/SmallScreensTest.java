/*
 * Robolectric tests for the About, Log and More Apps screens. Each test resets shared state,
 * builds its activity with setup() and checks the text shown and the intent a click starts, read
 * from the activity's shadow.
 */
package com.vellavan.mediahub.activity;

import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.common.VellavanContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.PrefUtil;
import unnamed.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** About shows the version; every fifth tap opens the log screen. */
    @Test
    public void aboutShowsVersionAndFiveTapsOpenLog() {
        // The version label shows the same string AppUtils builds for the version.
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals(AppUtils.getVersionString(), ((TextView) about.findViewById(R.id.appversion)).getText().toString());
        TextView version = (TextView) about.findViewById(R.id.appversion);
        LinearLayout root = (LinearLayout) version.getParent();
        // Four clicks on the label's parent layout start nothing; the fifth opens Log.
        for (int i = 0; i < 4; i++) {
            root.performClick();
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        root.performClick();
        assertEquals(LogActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** The log lists the diagnostic entries and the preferences; buttons copy their label. */
    @Test
    public void logListsEntriesAndButtonsCopyTheirLabel() {
        // The cache and the data folder are set before the activity is built, since the list is
        // read right after setup().
        VellavanContext.cache.put("DEPLOY_FOLDER", "d1");
        VellavanContext.cache.put("line1", "-");
        PrefUtil.setAppDataFolder(10);
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        LinearLayout list = (LinearLayout) log.findViewById(R.id.logList);
        assertEquals("DEPLOY_FOLDER: d1", ((TextView) list.getChildAt(0)).getText().toString());
        // "-" entries are separators and skipped; the two schedule lines follow, then the preferences
        assertEquals(4, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(3)).getText().toString().contains("appDataFolder: 10"));

        EditText field = (EditText) log.findViewById(R.id.clientVersion);
        // The buttons sit in the second child of the field's parent layout; each click copies the
        // button's own label into the field.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) field.getParent()).getChildAt(1);
        for (int i = 0; i < 2; i++) {
            Button button = (Button) buttons.getChildAt(i);
            button.performClick();
            assertEquals(button.getText().toString(), field.getText().toString());
        }
    }

    /** More Apps opens the developer page. */
    @Test
    public void moreAppsOpensDeveloperPage() {
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        ((LinearLayout) moreApps.findViewById(R.id.title).getParent()).performClick();
        assertEquals(Uri.parse(AppConstants.DEVELOPER_PAGE_URL), shadowOf(moreApps).getNextStartedActivity().getData());
        assertTrue(VellavanContext.getApiClient().events.contains("--------ACTION|MORE APPS"));
    }
}
