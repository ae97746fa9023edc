/*
 * Robolectric tests for GroupActivity. Each test starts from the same first-run state, builds the
 * activity with a Node extra, and waits in open until the fragment in groupContainer exists and
 * its container is visible. One test covers a group's child grid, the Refresh action restarting
 * the activity, and loading from a local test server after a service sync. The other covers the
 * recent lists refreshing on resume after a playback is recorded, and a node type that matches no
 * branch leaving the container empty.
 */
package com.vellavan.mediahub.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.model.Node;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.HistoryManager;
import unnamed.NavigationState;
import unnamed.PrefUtil;
import unnamed.SyncRunner;
import unnamed.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, reset and then firstRun, so both tests begin from the same state.
        TestSupport.reset();
        TestSupport.firstRun();
    }

    /**
     * The title is derived as "Node <id>", which the action-bar title assertion below relies on.
     */
    static Node node(String id, String type, String viewType) {
        Node node = new Node();
        node.setId(id);
        node.setTitle("Node " + id);
        node.setNodetype(type);
        node.setViewType(viewType);
        return node;
    }

    static GroupActivity.PlaceholderFragment open(ActivityController<GroupActivity> controller) throws Exception {
        // A one-element array lets the lambda store the fragment it finds, since a captured local
        // must be effectively final.
        GroupActivity.PlaceholderFragment[] fragment = new GroupActivity.PlaceholderFragment[1];
        TestSupport.idleUntil(() -> {
            fragment[0] = (GroupActivity.PlaceholderFragment) controller.get().getFragmentManager()
                    .findFragmentById(R.id.groupContainer);
            // idleUntil checks this repeatedly; the fragment is returned only once it exists and
            // its container is visible.
            return fragment[0] != null && fragment[0].groupContainer.getVisibility() == View.VISIBLE;
        });
        return fragment[0];
    }

    /** A group's children, "More" hidden, from the local copy or the server; Refresh. */
    @Test
    public void groupShowsChildrenWithoutMoreAndRefreshReloads() throws Exception {
        Intent intent = new Intent().putExtra("node", node("6000001", "group", null));
        ActivityController<GroupActivity> controller = Robolectric.buildActivity(GroupActivity.class, intent).setup();
        GroupActivity.PlaceholderFragment fragment = open(controller);
        GridView grid = (GridView) fragment.groupContainer.getChildAt(0);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Node 6000001", controller.get().getActionBar().getTitle().toString());

        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_Refresh));
        // Refresh finishes this instance and starts a new one for the same node, as the id check
        // on the next started intent shows.
        assertTrue(controller.get().isFinishing());
        Intent again = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("6000001", ((Node) again.getSerializableExtra("node")).getId());

        // after a service sync the group is not in the new folder: fetched from the server and kept
        HttpServer server = TestSupport.startServer();
        try {
            // The service sync must report success before the next run reads from its data.
            assertTrue(new SyncRunner().runServiceSync());
            TestSupport.firstRun();
            // The group's local file is absent before the open and present after it, which shows
            // the server copy was stored.
            assertFalse(TestSupport.localFile("1", "6000001").exists());
            intent = new Intent().putExtra("node", node("6000001", "group", null));
            fragment = open(Robolectric.buildActivity(GroupActivity.class, intent).setup());
            assertEquals(3, ((GridView) fragment.groupContainer.getChildAt(0)).getAdapter().getCount());
            assertTrue(TestSupport.localFile("1", "6000001").exists());
        } finally {
            // The server stops in finally, so its port is released even when an assertion fails.
            server.stop(0);
        }
    }

    /** The recent lists refresh on resume, and a type that matches no branch shows nothing. */
    @Test
    public void recentListsRefreshOnResumeAndUnknownTypeShowsNothing() throws Exception {
        NavigationState.setCurrentNode(node("4000001", "group", "matrix"));
        Intent intent = new Intent().putExtra("node", node("4000001", "group", "matrix"));
        ActivityController<GroupActivity> controller = Robolectric.buildActivity(GroupActivity.class, intent).setup();
        LinearLayout rows = open(controller).groupContainer;
        assertEquals(View.GONE, rows.getChildAt(0).getVisibility());

        Node video = node("v101", "video", null);
        video.setTotalDuration(180000);
        HistoryManager.recordPlayback(video, node("7000001", "playlist", null));
        // Pausing and resuming reloads the history, so the recent row appears without recreating
        // the activity.
        controller.pause().resume();

        assertEquals(View.VISIBLE, rows.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).getVisibility());
        RecyclerView recent = (RecyclerView) rows.getChildAt(0).findViewById(R.id.groupList);
        // The list holds exactly the one recorded video.
        assertEquals(1, recent.getAdapter().getItemCount());

        intent = new Intent().putExtra("node", node("4000003", "action", null));
        // An action node matches no branch, so no rows are added to the container.
        assertEquals(0, open(Robolectric.buildActivity(GroupActivity.class, intent).setup()).groupContainer.getChildCount());
        assertEquals(10, PrefUtil.getAppDataFolder());
    }
}
