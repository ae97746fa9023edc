/*
 * Shows one group node's children. The Activity chooses a matrix or single layout from the node's
 * view type, adds a PlaceholderFragment once, and tints the action bar from the current navigation
 * node. The fragment shows a progress bar and resolves its node from its field, then the intent
 * extra, then NavigationState, storing it back in NavigationState. It hands the inflater,
 * container, activity, content layout, node and itself to a GroupContentTask through a shared
 * extras map. On every resume it refills the history lists found in that map from HistoryManager,
 * and a refresh menu item relaunches the Activity with its original intent.
 */
package com.vellavan.mediahub.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.model.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.GroupContentTask;
import unnamed.HistoryManager;
import unnamed.LogUtils;
import unnamed.NavigationState;
import unnamed.NodeRecyclerAdapter;
import unnamed.TagParser;

/**
 * A screen container for ListView of LinearLayout
 */
public class GroupActivity extends BaseActivity {


    public static final String LOG_TAG = LogUtils.toLogTag(GroupActivity.class.getSimpleName());

    private Node node = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.debugIfLoggable(LOG_TAG, "onConfigurationChanged called");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debugIfLoggable(LOG_TAG, "onCreate called");
        AnalyticsTracker.sendEvent(AnalyticsTracker.SCREEN_GROUP, AnalyticsTracker.SCREEN_GROUP);

        // Same "matrix" test as the fragment's onCreateView, so both inflate the same layout; a
        // missing node or any other view type selects the single-group layout.
        Node selectedNode = (Node) getIntent().getSerializableExtra("node");
        if (selectedNode != null && "matrix".equalsIgnoreCase(selectedNode.getViewType())) {
            LogUtils.debugIfLoggable(LOG_TAG, "using activity_group called");
            setContentView(R.layout.activity_group);
        } else {
            LogUtils.debugIfLoggable(LOG_TAG, "using activity_single_group called");
            setContentView(R.layout.activity_single_group);
        }

        // On recreation the FragmentManager restores the existing fragment, so adding only when
        // there is no saved state avoids a second copy in groupContainer.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.groupContainer, PlaceholderFragment.newInstance(selectedNode))
                    .commit();
        }

        updateActionBarColor();
    }

    /**
     * Uses NavigationState's current node, not this screen's node. The color is stored without
     * '#', which is prepended here: "3F51B5" becomes "#3F51B5". A value Color.parseColor cannot
     * read throws IllegalArgumentException.
     */
    public void updateActionBarColor() {
        Node currentNode = NavigationState.getCurrentNode();
        if (currentNode != null) {
            String colorValue = TagParser.getColorBackground(currentNode);

            if (colorValue != null) {
                String colorStr = "#" + colorValue;
                getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorStr)));
            }
        }
    }

    public void onGroupClick(View view) {
        LogUtils.debugIfLoggable(LOG_TAG, "onGroupClick called");
        String text = ((TextView) view).getText().toString();
        Toast.makeText(getApplicationContext(), "Playing: " + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Relaunches the same intent, so the node extra carries over. finish runs first and
     * NO_ANIMATION hides the swap, which looks like an in-place reload that rebuilds the fragment
     * and restarts its fetch.
     */
    public void refreshPage() {
        LogUtils.debugIfLoggable(LOG_TAG, "RefreshPage called");
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the refresh item; any other item goes to the default handling.
        boolean result = false;
        int id = item.getItemId();

        if (id == R.id.action_Refresh) {
            refreshPage();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debugIfLoggable(LOG_TAG, "onPause called");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.debugIfLoggable(LOG_TAG, "onStop called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debugIfLoggable(LOG_TAG, "onDestroy called");
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * Passed to GroupContentTask as its single parameter. It carries the views and node to the
         * task, and refreshHistoryLists looks up the history lists, adapters and header views in
         * it.
         */
        Map extras = new HashMap();
        /**
         * Set by newInstance. A fragment restored by the system is built without it, which is why
         * onCreateView falls back to other sources.
         */
        private Node node = null;
        NodeRecyclerAdapter historyVideoAdapter = null;
        ArrayList<Node> historyVideoList = null;
        NodeRecyclerAdapter historyPlaylistAdapter = null;
        ArrayList<Node> historyPlaylist = null;

        /**
         * Stays null when no node could be resolved, so later calls check it first.
         */
        GroupContentTask fetchTask = null;
        public LinearLayout groupContainer = null;
        public ProgressBar progressBar = null;

        /**
         * Stores the node directly in a field rather than in arguments, so it lasts only as long
         * as this instance.
         */
        public static PlaceholderFragment newInstance(Node node) {
            LogUtils.debugIfLoggable(LOG_TAG,
                    "GroupActivity.PlaceholderFragment constructor called" +
                            ", Node : " + (node != null ? node.getId() + "-" + node.getTitle() : "NULL"));

            PlaceholderFragment fragment = new PlaceholderFragment();
            fragment.node = node;
            return fragment;
        }

        /**
         * Reverses the loading state set in onCreateView, hiding the progress bar and showing the
         * content container.
         */
        public void showContent() {
            LogUtils.debugIfLoggable(LOG_TAG, "OnCompleted called");
            progressBar.setVisibility(View.GONE);
            groupContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            LogUtils.debugIfLoggable(LOG_TAG, "GroupActivity.PlaceholderFragment.onCreateView called");

            View rootView = null;


            if (node != null && "matrix".equalsIgnoreCase(node.getViewType())) {
                LogUtils.debugIfLoggable(LOG_TAG, "using activity_group called");
                rootView = inflater.inflate(R.layout.activity_group, container, false);
            } else {
                LogUtils.debugIfLoggable(LOG_TAG, "using activity_single_group called");
                rootView = inflater.inflate(R.layout.activity_single_group, container, false);
            }

            groupContainer = (LinearLayout) rootView.findViewById(R.id.groupContainer);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

            // Loading state: the spinner shows and the content stays hidden until showContent
            // swaps them.
            progressBar.setVisibility(View.VISIBLE);
            groupContainer.setVisibility(View.GONE);

            // Fallback order is the field, then the Activity's "node" extra, then the group last
            // stored in NavigationState. If all are null, the spinner stays and no task runs.
            if (node == null) {
                node = (Node) getActivity().getIntent().getSerializableExtra("node");

                if (node == null) {
                    node = NavigationState.getSelectedGroupNode();
                    if (node == null) {
                        LogUtils.debugIfLoggable(LOG_TAG, "GroupActivity.PlaceholderFragment.onCreateView. selectedNode is null.");
                    }
                }
            }

            if (node != null) {
                // Recorded so that a later fragment without a node can recover this group.
                NavigationState.setSelectedGroupNode(node);

                // The title is set only when the Activity, its action bar and the node title all
                // exist.
                if (getActivity() != null && getActivity().getActionBar() != null
                        && node != null && node.getTitle() != null) {
                    getActivity().getActionBar().setTitle(node.getTitle());
                }

                extras.put("inflater", inflater);
                extras.put("container", container);
                extras.put("activity", getActivity());
                extras.put("groupContainer", groupContainer);
                extras.put("node", node);
                extras.put("PlaceholderFragment", this);

                fetchTask = new GroupContentTask();
                // The array holds the map reference itself, so the task and this fragment see the
                // same entries.
                fetchTask.execute(new Map[]{extras});
            }
            return rootView;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            LogUtils.debugIfLoggable(LOG_TAG, "onConfigurationChanged called");
            // Present only when onCreateView resolved a node; the refresh is then delegated to the
            // running task.
            if (fetchTask != null) {
                fetchTask.refresh();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            LogUtils.debugIfLoggable(LOG_TAG, "GroupActivity.PlaceholderFragment.onStart called");
        }

        /**
         * Looks up the lists, adapters and headers by key in extras, and skips a section when its
         * list or adapter is absent. Each list is cleared and refilled from HistoryManager before
         * its adapter is notified, so the views keep the same list object. A header is only made
         * visible here, when its list is non-empty, and is never hidden again.
         */
        public void refreshHistoryLists() {
            historyVideoList = (ArrayList<Node>) extras.get("HISTORY_VIDEO_LIST");
            historyVideoAdapter = (NodeRecyclerAdapter) extras.get("HISTORY_VIDEO_ADAPTER");
            View historyVideoHeader = (View) extras.get("HISTORY_VIDEO_LIST_VIEW");

            historyPlaylist = (ArrayList<Node>) extras.get("HISTORY_PLAYLIST");
            historyPlaylistAdapter = (NodeRecyclerAdapter) extras.get("HISTORY_PLAYLIST_ADAPTER");
            View historyPlaylistHeader = (View) extras.get("HISTORY_PLAYLIST_VIEW");

            if (historyVideoAdapter != null && historyVideoList != null) {
                historyVideoList.clear();
                historyVideoList.addAll(HistoryManager.getVideoHistory());
                historyVideoAdapter.notifyDataSetChanged();
                if (historyVideoList.size() > 0 && historyVideoHeader != null) {
                    historyVideoHeader.setVisibility(View.VISIBLE);
                }
            }

            if (historyPlaylistAdapter != null && historyPlaylist != null) {
                historyPlaylist.clear();
                historyPlaylist.addAll(HistoryManager.getPlaylistHistory());
                historyPlaylistAdapter.notifyDataSetChanged();
                if (historyPlaylist.size() > 0 && historyPlaylistHeader != null) {
                    historyPlaylistHeader.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            LogUtils.debugIfLoggable(LOG_TAG, "GroupActivity.PlaceholderFragment.onResume called");
            // Runs on each resume, so history gathered while another screen was open shows up on
            // return.
            refreshHistoryLists();
        }

        @Override
        public void onPause() {
            super.onPause();
            LogUtils.debugIfLoggable(LOG_TAG, "GroupActivity.PlaceholderFragment.onPause called");
        }

        @Override
        public void onStop() {
            super.onStop();
            LogUtils.debugIfLoggable(LOG_TAG, "GroupActivity.PlaceholderFragment.onStop called");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogUtils.debugIfLoggable(LOG_TAG, "GroupActivity.PlaceholderFragment.onDestroy called");
        }

    }

}
