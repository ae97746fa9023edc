/*
 * Robolectric tests drive MainActivity through its navigation drawer, home rows, cells, options
 * menu and external actions, and check which activity or intent each one starts. setUp resets
 * shared test state, prepares a first run, builds a visible MainActivity and waits until the home
 * container holds seven rows, so every test starts from the loaded Home section. The helpers read
 * the views the tests assert on: homeRows returns the container only while it is visible, clickRow
 * clicks a drawer row and drains the main looper, and nextStarted reduces the next started intent
 * to a string. Started intents are taken one at a time from the shadow's queue, so each assertion
 * reads the intent started by the step just before it.
 */
package com.vellavan.mediahub.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.common.VellavanContext;
import com.vellavan.mediahub.model.Node;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.EventTracker;
import unnamed.HistoryManager;
import unnamed.LanguageGridAdapter;
import unnamed.NodeGridAdapter;
import unnamed.PrefUtil;
import unnamed.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity under test, built again for every test by setUp.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.firstRun();
        // setup() runs create, start and resume, and visible() attaches the window so views are
        // laid out, which the later getChildAt calls on lists and rows need.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The rows appear after the activity is built, so the test idles until the Home fragment
        // shows all seven; homeRows is checked for null first because it returns null before the
        // fragment exists or while its container is hidden.
        TestSupport.idleUntil(() -> homeRows() != null && homeRows().getChildCount() == 7);
    }

    LinearLayout homeRows() {
        // The fragment in R.id.container is cast to GroupActivity.PlaceholderFragment; any other
        // fragment there would throw ClassCastException here.
        GroupActivity.PlaceholderFragment fragment = (GroupActivity.PlaceholderFragment)
                main.getFragmentManager().findFragmentById(R.id.container);
        // Null means not ready: no fragment yet, or a group container that is not VISIBLE, which
        // lets idleUntil poll this method.
        return fragment == null || fragment.groupContainer.getVisibility() != View.VISIBLE ? null : fragment.groupContainer;
    }

    ListView drawerList() {
        // The drawer fragment's root view is the ListView itself; the cast fails if that layout
        // changes.
        return (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    void clickRow(int position) {
        ListView list = drawerList();
        // performItemClick needs a row view, so one is built from the adapter instead of being
        // taken from the list; the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Drains posted work, such as the section switch, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int actionBarColor() {
        // The action bar container is looked up by its platform resource name, since its id is not
        // exposed to apps.
        int id = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");
        View container = main.getWindow().getDecorView().findViewById(id);
        // Reads the background drawable from the view's private mBackground field and expects a
        // ColorDrawable; the value is ARGB, 0xFF3F51B5 while Home is shown.
        return ((ColorDrawable) ReflectionHelpers.getField(container, "mBackground")).getColor();
    }

    String nextStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Explicit intents reduce to the target class name, implicit ones to action, a space and
        // data, e.g. android.intent.action.VIEW followed by the rate URL. Throws
        // NullPointerException when nothing was started, because getNextStartedActivity then
        // returns null.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
    }

    /** Drawer rows, a chosen section's content, title and colour, actions, drawer and Back. */
    @Test
    public void drawerShowsSectionsAndBackReturnsToFirstRow() throws Exception {
        ListView list = drawerList();
        // The drawer adapter is awaited until it holds all seven rows before they are read.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 7);
        String[] titles = {"Home", "Rhymes", "More Apps", "Rate Us", "Like Us", "Share App", "About"};
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        // Before any choice, the action bar shows the Home colour.
        assertEquals(0xFF3F51B5, actionBarColor());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so its state changes at once.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // the toggle saw the drawer open
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("navigation_drawer_learned", false));

        // Row 1 switches to Rhymes; the title and the action bar colour are already updated after
        // clickRow drains the looper.
        clickRow(1);
        assertEquals("Rhymes", main.getActionBar().getTitle().toString());
        assertEquals(0xFFE91E63, actionBarColor());
        // Closing after a selection animates: each pass advances the looper by one 16 ms frame and
        // calls computeScroll so the drawer's scroller moves, until the drawer reports closed.
        TestSupport.idleUntil(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // While the section's content replaces Home, homeRows returns null, so the test waits for
        // the container to become visible again.
        TestSupport.idleUntil(() -> homeRows() != null);
        // In Rhymes the first child of the container is a grid with two cells.
        GridView grid = (GridView) homeRows().getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());

        // Rows 2 and 3 leave the activity: More Apps by an explicit intent, Rate Us by a VIEW
        // intent on the rate URL string resource.
        clickRow(2);
        assertEquals(MoreAppsActivity.class.getName(), nextStarted());
        clickRow(3);
        assertEquals("android.intent.action.VIEW " + AppUtils.getResourceString(R.string.rate_our_app), nextStarted());

        // The first Back, from a row other than 0, returns to row 0 and Home instead of finishing;
        // only the second Back, from Home, finishes the activity.
        main.onBackPressed();
        assertEquals(0, main.selectedPosition);
        assertEquals("Home", main.getActionBar().getTitle().toString());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // After finish() the activity is not destroyed in Robolectric, so the drawer still
        // answers; the About row starts AboutusActivity.
        clickRow(6);
        assertEquals(AboutusActivity.class.getName(), nextStarted());
    }

    /** A matrix node shows one row per child, each of its kind. */
    @Test
    public void homeShowsOneRowOfEachKind() {
        LinearLayout rows = homeRows();
        // With the first-run content the first two of the seven rows are GONE, so the visible
        // kinds start at index 2.
        assertEquals(View.GONE, rows.getChildAt(0).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());

        // Index 2 is a grid row backed by NodeGridAdapter, with two cells.
        GridView popular = (GridView) rows.getChildAt(2).findViewById(R.id.groupGrid);
        assertTrue(popular.getAdapter() instanceof NodeGridAdapter);
        assertEquals(2, popular.getAdapter().getCount());

        RecyclerView animals = (RecyclerView) rows.getChildAt(3).findViewById(R.id.groupList);
        // Index 3 is a horizontal list titled Animals.
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) animals.getLayoutManager()).getOrientation());
        // the "More" child is not a row item
        assertEquals(2, animals.getAdapter().getItemCount());
        assertEquals("Animals", ((TextView) rows.getChildAt(3).findViewById(R.id.title)).getText().toString());

        RecyclerView playlist = (RecyclerView) rows.getChildAt(4).findViewById(R.id.groupList);
        assertEquals(2, playlist.getAdapter().getItemCount());
        // The second attached row view carries the Node bound to it as its tag, so its id and
        // extra can be checked.
        Node rowTag = (Node) playlist.getChildAt(1).getTag();
        assertEquals("7000001", rowTag.getId());
        assertEquals("v202", rowTag.getExtra());

        // Index 5 is the language grid and index 6 a row titled Our Apps, so all seven children
        // are covered.
        GridView sections = (GridView) rows.getChildAt(5).findViewById(R.id.languageGrid);
        assertTrue(sections.getAdapter() instanceof LanguageGridAdapter);
        assertEquals("Our Apps", ((TextView) rows.getChildAt(6).findViewById(R.id.title)).getText().toString());
    }

    /** Each kind of cell opens its screen; "More" opens the group; side menu selects a row. */
    @Test
    public void cellsOpenGroupPlaylistVideoMoreAndSection() {
        // The tracker is the shared API client; its events list records tracked actions as
        // strings.
        EventTracker tracker = VellavanContext.getApiClient();
        LinearLayout rows = homeRows();
        GridView popular = (GridView) rows.getChildAt(2).findViewById(R.id.groupGrid);
        // A cell view built from the adapter can be clicked without being attached to the grid.
        popular.getAdapter().getView(0, null, popular).performClick();
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), group.getComponent().getClassName());
        // The first grid cell opens GroupActivity with its Node in the node extra; the second cell
        // opens the player instead.
        assertEquals("6000001", ((Node) group.getSerializableExtra("node")).getId());

        popular.getAdapter().getView(1, null, popular).performClick();
        assertEquals(YouTubePlayerActivity.class.getName(), nextStarted());

        RecyclerView animals = (RecyclerView) rows.getChildAt(3).findViewById(R.id.groupList);
        // A cell of the horizontal list starts the player with CLICKED_HISTORY_VIDEO set to true.
        animals.getChildAt(0).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("CLICKED_HISTORY_VIDEO", false));

        // Cleared so the next assertion sees only the event of the More click.
        tracker.events.clear();
        // More opens the group and records one event with the group's id and title.
        rows.getChildAt(3).findViewById(R.id.more).performClick();
        assertEquals(GroupActivity.class.getName(), nextStarted());
        assertEquals("[--MORE|6000001-Animals]", tracker.events.toString());

        // A language grid cell selects drawer row 1, the same as choosing Rhymes in the drawer.
        GridView sections = (GridView) rows.getChildAt(5).findViewById(R.id.languageGrid);
        sections.getAdapter().getView(0, null, sections).performClick();
        assertEquals(1, main.selectedPosition);
        assertEquals("Rhymes", main.getActionBar().getTitle().toString());
    }

    /** Every main menu item. */
    @Test
    public void mainMenuItemsDoTheirActions() {
        // Each item id is passed in a RoboMenuItem: Log, About and More Apps start their
        // activities, share wraps its intent in a chooser, and rate and like start VIEW intents.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.log));
        assertEquals(LogActivity.class.getName(), nextStarted());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_aboutpage));
        assertEquals(AboutusActivity.class.getName(), nextStarted());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_more_apps));
        assertEquals(MoreAppsActivity.class.getName(), nextStarted());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.rate_us));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_like));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        Node video = new Node();
        video.setId("v101");
        // A history entry is recorded first so that clearing has something to remove.
        HistoryManager.recordPlayback(video, null);
        // Clearing history empties it, shows a toast and starts the splash.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_clearhistory));
        assertTrue(HistoryManager.getVideoHistory().isEmpty());
        assertEquals("History cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), nextStarted());

        // the splash is started once
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The flag is cleared first so that the assertion shows Refresh sets it.
        PrefUtil.setSyncServiceScheduled(false);
        // Refresh schedules sync, starts the splash once and finishes MainActivity.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_Refresh));
        assertTrue(PrefUtil.isSyncServiceScheduled());
        assertEquals(SplashActivity.class.getName(), nextStarted());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    /** Share chooser with the rate URL, rate URL view, page link (app or web). */
    @Test
    public void shareRateAndLikeIntents() {
        String rateUrl = AppUtils.getResourceString(R.string.rate_our_app);
        // shareapp starts a chooser; the send intent itself sits in the chooser's EXTRA_INTENT.
        main.handleExternalAction("shareapp");
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the share string resource followed directly by the rate URL.
        assertEquals(AppUtils.getResourceString(R.string.shareExtraText) + rateUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Kids Videos-Songs and stories for little ones", share.getStringExtra(Intent.EXTRA_SUBJECT));

        main.handleExternalAction("rateus");
        assertEquals(Uri.parse(rateUrl), shadowOf(main).getNextStartedActivity().getData());

        main.handleExternalAction("likeus");
        // Without the Facebook app the page link is https; once that package is installed in the
        // shadow package manager, the same action uses an fb link.
        assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(main.getPackageManager()).installPackage(facebook);
        main.handleExternalAction("likeus");
        assertEquals("fb", shadowOf(main).getNextStartedActivity().getData().getScheme());

        // An unknown action starts nothing.
        main.handleExternalAction("unknown");
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
