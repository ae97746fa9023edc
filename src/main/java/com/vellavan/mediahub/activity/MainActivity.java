/*
 * Home screen that hosts the navigation drawer and shows the content for the selected drawer
 * entry. NavigationDrawerFragment reports each selection through onNavigationDrawerItemSelected.
 * That method resolves a Node, titles and tints the action bar, stores the node in NavigationState
 * and swaps in the content fragment. Some entry titles instead open other screens or the share,
 * rate and like intents, which the options menu also reaches. scheduleSyncService runs on create
 * and on every resume, and a preference flag keeps the sync alarm from being armed again until a
 * version change or a manual refresh clears it.
 */
package com.vellavan.mediahub.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.model.NavDrawerItem;
import com.vellavan.mediahub.model.Node;
import com.vellavan.mediahub.services.BootupBroadcastReceiver;

import java.lang.reflect.Field;

import unnamed.NavigationState;
import unnamed.AnalyticsTracker;
import unnamed.HistoryManager;
import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.TagParser;
import unnamed.PrefUtil;

public class MainActivity extends BaseActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Tag derived from the class's simple name and used by log() for every debug message of this
     * activity.
     */
    static String logTag = LogUtils.toLogTag(MainActivity.class
            .getSimpleName());

    public static void log(String msg) {
        LogUtils.debugIfLoggable(logTag, msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        log("onConfigurationChanged called");
    }

    @Override
    public void onBackPressed() {
        log("onBackPressed called");
        // Back from any entry other than the first returns to entry 0 through the fragment, which
        // calls back into onNavigationDrawerItemSelected. Only from entry 0 does back close the
        // activity: with selectedPosition 3, the first back selects 0 and a second back finishes.
        if (selectedPosition != 0) {
            navigationDrawerFragment.selectItem(0);
        } else {
            finish();
        }
    }

    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    private NavigationDrawerFragment navigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate called");
        AnalyticsTracker.sendEvent(AnalyticsTracker.SCREEN_MAIN,
                AnalyticsTracker.SCREEN_MAIN);

        setContentView(R.layout.activity_main);
        scheduleSyncService();

        // The fragment is declared in activity_main, so it only exists after setContentView. setUp
        // must come after that, because it looks up the drawer container and wires the
        // DrawerLayout and its toggle.
        navigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    @Override
    public void onDestroy() {
        log("onDestroy called");
        super.onDestroy();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        log("onNavigationDrawerItemSelected called, position : " + position);
        // Stored first so onBackPressed sees the new position even when one of the returns below
        // leaves the method early.
        selectedPosition = position;
        Node node = null;
        // The item list is filled by LeftNavLoadTask and can still be empty or shorter than
        // position. In that case the home node from NavigationState is used.
        if (navigationDrawerFragment != null
                && navigationDrawerFragment.getNavDrawerItems() != null
                && navigationDrawerFragment.getNavDrawerItems().size() > position) {
            node = navigationDrawerFragment.getNavDrawerItems().get(position)
                    .getNode();
        } else {
            node = NavigationState.getInstance().getHomeNode();
        }

        // A missing node, such as when neither the drawer list nor NavigationState has one yet,
        // sends the user back to the splash screen, which also finishes this activity.
        if (node == null) {
            gotoSplashScreen();
        }

        // The colour defaults to the theme resource and is replaced by the node's group colour
        // when TagParser supplies one. That value gets "#" prepended, so it is expected as bare
        // hex such as "FF8800", and Color.parseColor throws IllegalArgumentException for text it
        // cannot parse.
        int mainColor = getResources().getColor(R.color.action_bar_background);
        if (node != null) {
            this.getActionBar().setTitle(node.getTitle());
            String groupColor = TagParser.getColorBackground(node);
            if (groupColor != null) {
                mainColor = Color.parseColor("#" + groupColor);
            }
        }
        NavigationState.getInstance().setCurrentNode(node);
        this.getActionBar().setBackgroundDrawable(new ColorDrawable(mainColor));
        // The content fragment is replaced before the title checks below, so it is also replaced
        // for entries that then open another screen or intent.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container,
                        GroupActivity.PlaceholderFragment.newInstance(node))
                .commit();

        // Titles are trimmed and compared ignoring case. About and More Apps open their
        // activities, and Share App, Rate Us and Like Us go to handleExternalAction. Any non-null
        // title returns here, so the step below runs only when the position is outside the list or
        // the entry's title is null.
        if (navigationDrawerFragment != null
                && navigationDrawerFragment.getNavDrawerItems() != null
                && navigationDrawerFragment.getNavDrawerItems().size() > position) {
            String title = navigationDrawerFragment.getNavDrawerItems()
                    .get(position).getTitle();
            if (title != null && "About".equalsIgnoreCase(title.trim())) {
                startActivity(new Intent(MainActivity.this,
                        AboutusActivity.class));
                return;
            } else if (title != null
                    && "More Apps".equalsIgnoreCase(title.trim())) {
                startActivity(new Intent(MainActivity.this,
                        MoreAppsActivity.class));
                return;
            } else if (title != null) {
                if ("Share App".equalsIgnoreCase(title.trim())) {
                    handleExternalAction("shareapp");
                } else if ("Rate Us".equalsIgnoreCase(title.trim())) {
                    handleExternalAction("rateus");
                } else if ("Like Us".equalsIgnoreCase(title.trim())) {
                    handleExternalAction("likeus");
                }
                return;
            }
        }
        try {
            // Force the overflow menu even on devices with a hardware menu key
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
            ex.printStackTrace();
        }
    }

    @Override
    public void gotoContentView(View view) {
        // The clicked view carries its Node as its tag. A node that TagParser maps to a side-menu
        // node is shown by selecting that entry in the drawer, other nodes go to BaseActivity's
        // handling, and a null tag does nothing.
        Node node = (Node) view.getTag();
        log("gotoContentView called, node : "
                + ((node != null) ? (node.getId() + "-" + node.getTitle())
                        : "NULL"));
        String viewLabel = "EMPTY";
        if (node != null) {
            viewLabel = node.getId() + "-" + node.getTitle();
        }
        if (node != null) {
            Crashlytics.setString("NODE_SELECTION", node.getId());
            Node sideMenuNode = TagParser.parseSideMenuNode(node);
            if (sideMenuNode != null) {
                AnalyticsTracker.sendHierarchicalEvent(
                        AnalyticsTracker.SECTION, viewLabel);
                // i is incremented before the id comparison, so it counts entries up to and
                // including the match, and i - 1 is passed as the zero-based position. A match at
                // the third entry gives i = 3 and selects position 2.
                int i = 0;
                for (Node n : NavigationState.getInstance().getLeftNavNode()
                        .getNodeList()) {
                    i++;
                    if (n.getId().equals(sideMenuNode.getId())) {
                        break;
                    }
                }

                navigationDrawerFragment.selectItem(i - 1);

            } else {
                super.gotoContentView(view);
            }
        }
    }

    /**
     * Last position passed to onNavigationDrawerItemSelected; 0 is the entry onBackPressed returns
     * to before it will finish.
     */
    public int selectedPosition = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated with the application context; the items are handled in onOptionsItemSelected.
        MenuInflater inflater = new MenuInflater(getApplication());
        inflater.inflate(R.menu.main_menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Restarts the startup flow through SplashActivity. The added flags together with finish()
     * keep this instance from remaining on the back stack, and NO_ANIMATION suppresses the
     * transition.
     */
    private void gotoSplashScreen() {
        log("gotoSplashScreen called");
        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
        // Closing all the Activities
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean ret = true;
        // Refresh clears the scheduled flag first so that scheduleSyncService arms the sync alarm
        // again at once, then restarts through the splash screen. Refresh returns true without
        // calling super, while every other id, including those handled here, also goes to super
        // and returns its result.
        if (id == R.id.action_Refresh) {
            PrefUtil.setSyncServiceScheduled(false);
            scheduleSyncService();
            AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.ACTION,
                    AnalyticsTracker.MAIN_REFRESH_EVENT);
            gotoSplashScreen();
        } else {
            if (id == R.id.action_clearhistory) {
                HistoryManager.clearHistory();
                Toast.makeText(this, "History cleared", Toast.LENGTH_LONG).show();
                AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.ACTION,
                        AnalyticsTracker.CLEAR_HISTORY_EVENT);
                gotoSplashScreen();
            } else if (id == R.id.log) {
                startActivity(new Intent(MainActivity.this, LogActivity.class));
            } else if (id == R.id.action_aboutpage) {
                startActivity(new Intent(MainActivity.this, AboutusActivity.class));
            } else if (id == R.id.action_more_apps) {
                startActivity(new Intent(MainActivity.this, MoreAppsActivity.class));
            } else if (id == R.id.menu_item_share) {
                handleExternalAction("shareapp");
            } else if (id == R.id.rate_us) {
                handleExternalAction("rateus");
            } else if (id == R.id.menu_item_like) {
                handleExternalAction("likeus");
            }
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Actions are matched by exact string, and an unknown action does nothing. Each known action
     * sends its analytics event and shows the same toast before starting an intent.
     */
    public void handleExternalAction(String action) {
        switch (action) {
        case "likeus": {
            AnalyticsTracker.sendHierarchicalEvent(
                    AnalyticsTracker.LIKE_EVENT, AnalyticsTracker.LIKE_EVENT);
            Intent intent;
            try {
                Toast.makeText(this, "You are awesome :)", Toast.LENGTH_SHORT)
                        .show();
                // getPackageInfo throws NameNotFoundException when that package is not installed,
                // so the catch switches to the web URL instead.
                getPackageManager().getPackageInfo("com.facebook.katana", 0);
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("fb://page/123456789012345"));
            } catch (Exception e) {
                intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/123456789012345"));
            }
            startActivity(intent);
        }
            break;
        case "rateus": {
                AnalyticsTracker.sendHierarchicalEvent(
                        AnalyticsTracker.RATE_EVENT,
                        AnalyticsTracker.RATE_EVENT);
                Toast.makeText(this, "You are awesome :)", Toast.LENGTH_SHORT)
                        .show();
                // The rate link is read from the rate_our_app string resource and opened with
                // ACTION_VIEW.
                String rateUrl = AppUtils
                        .getResourceString(R.string.rate_our_app);
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse(rateUrl));
                startActivity(rateIntent);
        }
            break;
        case "shareapp": {
            AnalyticsTracker.sendHierarchicalEvent(
                    AnalyticsTracker.SHARE_EVENT, AnalyticsTracker.SHARE_EVENT);
            Toast.makeText(this, "You are awesome :)", Toast.LENGTH_SHORT)
                    .show();
            // The share text is shareExtraText followed directly by the same rate_our_app link,
            // and the subject is APP_NAME and app_tagline joined by "-". createChooser always
            // shows the picker titled "Share via".
            String rateUrl = AppUtils.getResourceString(R.string.rate_our_app);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    AppUtils.getResourceString(R.string.APP_NAME) + "-"
                            + AppUtils.getResourceString(R.string.app_tagline));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    AppUtils.getResourceString(R.string.shareExtraText)
                            + rateUrl);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
            break;
        }

    }

    /**
     * Runs from onCreate, from every onResume and from the refresh item. A stored version code
     * that differs from the running one, for example 12 stored and 13 installed, clears the
     * scheduled flag, sends events including "12 -> 13" and stores 13, so the alarm is armed again
     * once per version change.
     */
    public void scheduleSyncService() {
        log("startSyncService called");
        log("Pref Version Code: " + PrefUtil.getAppVersionCode()
                + ", app version code : " + AppUtils.getVersionCode());
        if (PrefUtil.getAppVersionCode() != AppUtils.getVersionCode()) {
            log("startSyncService scheduled coz versionCode changed");
            PrefUtil.setSyncServiceScheduled(false);
            AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.ACTION,
                    AnalyticsTracker.VERSION_UPDATE_EVENT);
            AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.ACTION,
                    PrefUtil.getAppVersionCode() + " -> "
                            + AppUtils.getVersionCode());
            PrefUtil.setAppVersionCode(AppUtils.getVersionCode());
        }
        if (!PrefUtil.isSyncServiceScheduled()) {
            log("startSyncService called, SyncService scheduled");
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call,
            // and set() at the current time with RTC_WAKEUP makes it a one-shot alarm for the
            // BootupBroadcastReceiver broadcast. Setting the flag afterwards stops later resumes
            // from arming it again.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    new Intent(this, BootupBroadcastReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    pendingIntent);
            PrefUtil.setSyncServiceScheduled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        log("onStart called");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log("onRestart called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume called");
        // Re-checking on resume means that a flag cleared elsewhere, such as by SplashActivity
        // after a version change, gets the alarm armed without recreating this activity.
        scheduleSyncService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        log("onPause called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        log("onStop called");
    }
}
