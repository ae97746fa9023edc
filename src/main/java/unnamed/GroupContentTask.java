/*
 * Builds the content screen for one group node in two phases. loadContent runs on the background
 * thread. It resolves the node's children, or the home node, or the playlist history, into the
 * shared parameter map, then calls publishProgress so that showContent runs on the UI thread with
 * the same map. showContent inflates one row view per child according to its view type or node
 * type, appends the rows to the supplied layout, and then tells the placeholder fragment to show.
 * The map carries the caller's inputs ("node", "inflater", "container", "activity",
 * "groupContainer", "PlaceholderFragment"). It also receives the outputs the builders store, such
 * as history lists, views and adapters.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.activity.GroupActivity;
import com.vellavan.mediahub.common.VellavanContext;
import com.vellavan.mediahub.model.Node;
import com.vellavan.mediahub.view.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//AsyncTask<Param, Progress, Result>
public class GroupContentTask extends AsyncTask<Map, Map, Map> {

    static String logTag = LogUtils.toLogTag(GroupContentTask.class.getSimpleName());
    /**
     * Set by createLanguagesView and checked by refresh. It holds the last languages grid this
     * task built, or null if none was built.
     */
    ExpandableHeightGridView languageGrid = null;
    ScreenTracker logger = new ScreenTracker(GroupContentTask.class.getSimpleName());
    /**
     * The group's background colour with a leading "#", filled in by showContent. While it is
     * empty, the row builders leave the More buttons in their default style.
     */
    String colorHex = "";


    /**
     * Does all the work through loadContent; the screen is built from the progress update that
     * loadContent publishes.
     */
    @Override
    protected Map doInBackground(Map... maps) {
         return loadContent(maps);
    }

    //Runs on the UI thread with the values passed to publishProgress()
    protected void onProgressUpdate(Map... maps) {
        showContent(maps);
    }

    /**
     * Runs on the background thread. It fills in the group node's children, stores the node under
     * "groupNode", then publishes the same map so showContent can render it.
     */
    protected Map loadContent(Map... maps) {
        LogUtils.debugIfLoggable(logTag,"doInBackground called");
        long start = System.currentTimeMillis();
        // Only the first map is used, so the caller must pass at least one.
        Map params = maps[0];

        Node groupNode = (Node)params.get("node");
        // A null "node" stands for the home screen. The home node from NavigationState is used as
        // it is, without loading its children here.
        if (groupNode != null) {
            // The playlist history node takes its children from HistoryManager instead of from
            // loaded content.
            if ( "history.playlist".equalsIgnoreCase(groupNode.getId() )) {
                groupNode.setNodeList(HistoryManager.getPlaylistHistory());
            }else {

                List<Node> childList = new ArrayList<Node>();
                // Children titled "More" in any case are kept out of the list and stored under
                // "moreNode". If there are several, the last one wins because each put replaces
                // the previous one. A null list from the loader is treated as empty.
                for (Node node : AppUtils.orEmptyList(NodeContentLoader.loadNodeList(groupNode)) ) {
                    if ("More".equalsIgnoreCase(node.getTitle())) {
                        params.put("moreNode", node);

                    } else {
                        childList.add(node);
                    }
                }
                // Replaces the children on the node object itself, so every holder of that Node
                // sees the filtered list.
                groupNode.setNodeList(childList);
            }
        } else {
            groupNode = NavigationState.getHomeNode();
        }
        // Stored under its own key so showContent reads the resolved node, which differs from
        // "node" when that was null.
        params.put("groupNode",groupNode);


        LogUtils.debugIfLoggable(logTag,"PERFORMANCE: Group Activity - Read content from Local/Server and write to local:"
                + (System.currentTimeMillis() - start));

        LogUtils.debugIfLoggable(logTag,"doInBackground completed");

        // Triggers onProgressUpdate on the UI thread with this same map, so everything showContent
        // reads must be in the map before this call.
        publishProgress(params);
        return params;
    }

    /**
     * Runs on the UI thread. It reads views and context from the map and appends one view per
     * child to the "groupContainer" layout. It then tells the placeholder fragment to show
     * content, even when no view was added.
     */
    protected void showContent(Map... maps) {
        super.onProgressUpdate(maps);
        LogUtils.debugIfLoggable(logTag,"onProgressUpdate called");

        Map params = maps[0];
        Node groupNode = (Node)params.get("groupNode");

        LayoutInflater inflater = (LayoutInflater)params.get("inflater");


        ViewGroup container = (ViewGroup)params.get("container");
        Activity activity = (Activity)params.get("activity");
        LinearLayout viewList = (LinearLayout) params.get("groupContainer");

        // A tag value such as "FF8800" becomes "#FF8800" here; the row builders later pass it to
        // Color.parseColor for the More buttons.
        String bgColor = TagParser.getColorBackground(groupNode);
        if (bgColor != null ) {
            colorHex = "#" + bgColor;
        }

        // In "matrix" layout each child becomes its own row, and the checks run in order, so view
        // type wins over node type. For example, a group child whose view type is "grid" gets an
        // expanded grid, not a horizontal row. A child matching no branch adds nothing.
        if ("matrix".equalsIgnoreCase(groupNode.getViewType())) {
            List<Node> nodeList = groupNode.getNodeList();
            for (Node node : nodeList) {

                if ("historyVideosView".equalsIgnoreCase(node.getViewType())) {
                    addHistoryVideos(inflater, container, activity, node, params, viewList);
                } else if ("historyPlaylistView".equalsIgnoreCase(node.getViewType())) {
                    addHistoryPlaylists(inflater, container, activity, node, params, viewList);
                } else if (AppConstants.VIEW_GRID.equalsIgnoreCase(node.getViewType())) {
                    viewList.addView(createExpandedGridView(inflater, container, activity, node));
                } else if (AppConstants.TYPE_GROUP.equalsIgnoreCase(node.getNodetype())) {
                    //Horizontally scrolling group row
                   addVideoGroup(inflater, container, activity, node,viewList);
                } else if (AppConstants.TYPE_PLAYLIST.equalsIgnoreCase(node.getNodetype())) {
                   addPlaylistGroup(inflater, container, activity, node,viewList );
                } else if(AppConstants.TYPE_LIST_SIDEMENU.equalsIgnoreCase(node.getNodetype())) {
                    addLanguages(inflater, container, activity,node,viewList);
                } else if ("listWebLinks".equalsIgnoreCase(node.getNodetype())) {
                    viewList.addView(createAppsView(inflater, container, node));
                }

            }
        } else {
            // Outside "matrix" layout, only a group node is shown, as a single grid of its own
            // children; any other node type adds no view.
            if (AppConstants.TYPE_GROUP.equalsIgnoreCase(groupNode.getNodetype())) {
                viewList.addView(createSingleGridView(inflater, container, activity, groupNode));
            }
        }
        //Inform the fragment to show content when ready.

        ((GroupActivity.PlaceholderFragment)params.get("PlaceholderFragment")).showContent();

        LogUtils.debugIfLoggable(logTag, "onProgressUpdate completed");

    }

    /**
     * Builds the video history row from HistoryManager under a new node with id "history.video".
     * The row is GONE while the history is null or empty. The view is stored under
     * "HISTORY_VIDEO_LIST_VIEW" so the holder of the map can reach it.
     */
    private void addHistoryVideos(LayoutInflater inflater, ViewGroup container, Activity activity, Node node, Map params, LinearLayout viewList) {
        List<Node> historyList = HistoryManager.getVideoHistory();
        Node historyNode = new Node();
        historyNode.setId("history.video");
        historyNode.setTitle(node.getTitle());
        historyNode.setNodeList(historyList);
        View listView = createHistoryVideoView(inflater, container, activity, historyNode,params);
        if (historyList != null && historyList.size() >0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        params.put("HISTORY_VIDEO_LIST_VIEW", listView);
        viewList.addView(listView);
    }

    /**
     * Works like addHistoryVideos, but for playlist history. The new node is typed as a group with
     * id "history.playlist", the id loadContent checks for, and the view is stored under
     * "HISTORY_PLAYLIST_VIEW".
     */
    private void addHistoryPlaylists(LayoutInflater inflater, ViewGroup container, Activity activity, Node node, Map params, LinearLayout viewList) {
        List<Node> historyList = HistoryManager.getPlaylistHistory();
        Node historyNode = new Node();
        historyNode.setNodetype(AppConstants.TYPE_GROUP);
        historyNode.setId("history.playlist");
        historyNode.setTitle(node.getTitle());
        historyNode.setNodeList(historyList);
        View listView = createHistoryPlaylistView(inflater, container, activity, historyNode,params );
        if (historyList != null && historyList.size() >0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        params.put("HISTORY_PLAYLIST_VIEW", listView);
        viewList.addView(listView);
    }

    private void addVideoGroup(LayoutInflater inflater, ViewGroup container, Activity activity, Node node,LinearLayout viewList) {
        viewList.addView(createVideoGroupView(inflater, container, activity, node));

    }

    private void addPlaylistGroup(LayoutInflater inflater, ViewGroup container, Activity activity, Node node,LinearLayout viewList) {
        viewList.addView(createPlaylistView(inflater, container, activity, node));

    }


    /**
     * Horizontal list of history videos. The adapter gets a copy of the node's children. Both the
     * copy ("HISTORY_VIDEO_LIST") and the adapter ("HISTORY_VIDEO_ADAPTER") go into the map, so
     * the list can be changed and the adapter notified without touching the history source.
     */
    private View createHistoryVideoView(LayoutInflater inflater, ViewGroup container, Activity activity, Node node, Map params) {
        View groupView = inflater.inflate(R.layout.fragment_group_history,
                container, false);


        TextView titleView = (TextView) groupView.findViewById(R.id.title);
        titleView.setText(node.getTitle());
        Button moreButton = (Button)groupView.findViewById(R.id.more);
        // The button's tag carries the node this row was built for.
        moreButton.setTag(node);
        // The background is swapped for button_style2 before it is recoloured; the cast requires
        // that drawable to be a GradientDrawable.
        if (colorHex != "") {
            moreButton.setBackgroundResource(R.drawable.button_style2);
            GradientDrawable gd = (GradientDrawable) moreButton.getBackground();
            gd.setColor(Color.parseColor(colorHex));
        }


        RecyclerView recyclerView = (RecyclerView) groupView.findViewById(R.id.groupList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        List<Node> historyVideoList =  new ArrayList<Node>();
        // The list goes into the map before it is filled. The map holds this same object, so the
        // entries added next are visible through it.
        params.put("HISTORY_VIDEO_LIST", historyVideoList);
        historyVideoList.addAll(node.getNodeList());

        NodeRecyclerAdapter adapter = new NodeRecyclerAdapter(historyVideoList, R.layout.row_group_history, activity,null);
        recyclerView.setAdapter(adapter);
        params.put("HISTORY_VIDEO_ADAPTER", adapter);


        return groupView;
    }

    /**
     * Playlist history row with the same header and horizontal list as the video history, but
     * using the group layout and rows. Its copy and adapter are stored under "HISTORY_PLAYLIST"
     * and "HISTORY_PLAYLIST_ADAPTER".
     */
    private View createHistoryPlaylistView(LayoutInflater inflater, ViewGroup container, Activity activity, Node node, Map params) {
        View groupView = inflater.inflate(R.layout.fragment_group,
                container, false);

        TextView titleView = (TextView) groupView.findViewById(R.id.title);
        titleView.setText(node.getTitle());
        Button moreButton = (Button)groupView.findViewById(R.id.more);
        moreButton.setTag(node);
        if  (colorHex != "") {
            moreButton.setBackgroundResource(R.drawable.button_style2);
            GradientDrawable gd = (GradientDrawable) moreButton.getBackground();
            gd.setColor(Color.parseColor(colorHex));
        }


        RecyclerView recyclerView = (RecyclerView) groupView.findViewById(R.id.groupList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        List<Node> historyPlaylist = new ArrayList<Node>();
        params.put("HISTORY_PLAYLIST", historyPlaylist);
        historyPlaylist.addAll(node.getNodeList());
        NodeRecyclerAdapter adapter = new NodeRecyclerAdapter(historyPlaylist, R.layout.row_group, activity,null);

        recyclerView.setAdapter(adapter);
        params.put("HISTORY_PLAYLIST_ADAPTER", adapter);
        return groupView;
    }

    /**
     * Horizontal row for a playlist node. The adapter uses the node's own child list rather than a
     * copy. Unlike the other rows, this one passes the node itself as the adapter's last argument.
     */
    private View createPlaylistView(LayoutInflater inflater, ViewGroup container, Activity activity, Node node) {
        View groupView = inflater.inflate(R.layout.fragment_group_history,
                container, false);

        TextView titleView = (TextView) groupView.findViewById(R.id.title);
        titleView.setText(node.getTitle());
        Button moreButton = (Button)groupView.findViewById(R.id.more);
        moreButton.setTag(node);
        if  (colorHex != "") {
            moreButton.setBackgroundResource(R.drawable.button_style2);
            GradientDrawable gd = (GradientDrawable) moreButton.getBackground();
            gd.setColor(Color.parseColor(colorHex));
        }


        RecyclerView recyclerView = (RecyclerView) groupView.findViewById(R.id.groupList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        NodeRecyclerAdapter adapter = new NodeRecyclerAdapter(node.getNodeList(), R.layout.row_playlist, activity,node);

        recyclerView.setAdapter(adapter);
        return groupView;
    }

    /**
     * Horizontal row for a group child. loadContent filtered only the top level, so children
     * titled "More" are dropped again here. A null child list gives an empty row.
     */
    private View createVideoGroupView(LayoutInflater inflater, ViewGroup container, Activity activity, Node node) {
        View groupView = inflater.inflate(R.layout.fragment_group,
                container, false);

        TextView titleView = (TextView) groupView.findViewById(R.id.title);
        titleView.setText(node.getTitle());
        Button moreButton = (Button)groupView.findViewById(R.id.more);
        moreButton.setTag(node);
        if  (colorHex != "") {
            moreButton.setBackgroundResource(R.drawable.button_style2);
            GradientDrawable gd = (GradientDrawable) moreButton.getBackground();
            gd.setColor(Color.parseColor(colorHex));
        }


        RecyclerView recyclerView = (RecyclerView) groupView.findViewById(R.id.groupList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        List<Node> childList = new ArrayList<Node>();

        for (Node n : AppUtils.orEmptyList(node.getNodeList()) ) {
            if (!"More".equalsIgnoreCase(n.getTitle())) {
               childList.add(n);
            }
        }
        NodeRecyclerAdapter adapter = new NodeRecyclerAdapter(childList, R.layout.row_group, activity,null);

        recyclerView.setAdapter(adapter);
        // The list view is tagged with "history.video", the same id the video history node uses.
        recyclerView.setTag("history.video");
        return groupView;
    }



    /**
     * Titled grid of the node's children inside an ExpandableHeightGridView, with expansion
     * switched on.
     */
    private View createExpandedGridView(LayoutInflater inflater, ViewGroup container, Activity activity, Node currentNode) {
        View listView =
                inflater.inflate(R.layout.single_expanded_group,
                        container, false);

        TextView titleView = (TextView) listView.findViewById(R.id.title);
        titleView.setText(currentNode.getTitle());

        ExpandableHeightGridView gridView = (ExpandableHeightGridView) listView.findViewById(R.id.groupGrid);
        NodeGridAdapter  adapter = new NodeGridAdapter(currentNode.getNodeList(), activity);
        gridView.setAdapter(adapter);
        gridView.setExpanded(true);
        return listView;
    }

    /**
     * Grid used when the whole screen is one group; no title is set on this layout.
     */
    private View createSingleGridView(LayoutInflater inflater, ViewGroup container, Activity activity, Node currentNode) {
        View listView =
                inflater.inflate(R.layout.single_group,
                        container, false);

        GridView gridView = (GridView) listView.findViewById(R.id.groupGrid);
        NodeGridAdapter  adapter = new NodeGridAdapter(currentNode.getNodeList(), activity);
        gridView.setAdapter(adapter);
        return listView;
    }

    private void addLanguages(LayoutInflater inflater, ViewGroup container, Activity activity, Node node, LinearLayout viewList) {
        viewList.addView(createLanguagesView(inflater, container, activity, node));
    }

    /**
     * The grid is also kept in languageGrid. If there are several side-menu children, only the
     * last grid stays there.
     */
    private View createLanguagesView(LayoutInflater inflater, ViewGroup container, Activity activity, Node node) {
        View listView =
                inflater.inflate(R.layout.fragment_languages,
                        container, false);

        TextView titleView = (TextView) listView.findViewById(R.id.title);
        titleView.setText(node.getTitle());

        languageGrid = (ExpandableHeightGridView) listView.findViewById(R.id.languageGrid);
        LanguageGridAdapter  adapter = new LanguageGridAdapter(node.getNodeList(), activity);
        languageGrid.setAdapter(adapter);
        languageGrid.setExpanded(true);
        return listView;
    }

    /**
     * Single titled image for a web-links node. Removing the URL from the request queue's cache
     * first makes Volley fetch it again rather than reuse a stored response; the ImageLoader's
     * in-memory bitmap cache is separate and is not cleared. If either call throws, the image is
     * left unset.
     */
    private View createAppsView(LayoutInflater inflater, ViewGroup container, Node node) {
        View listView =
                inflater.inflate(R.layout.thiramedia_apps,
                        container, false);

        TextView titleView = (TextView) listView.findViewById(R.id.title);
        titleView.setText(node.getTitle());
        NetworkImageView imageView = (NetworkImageView) listView.findViewById(R.id.groupImage);
        try {
            VolleyManager.getInstance().getRequestQueue().getCache().remove(node.getImgUrlSD());
            imageView.setImageUrl(node.getImgUrlSD(), VolleyManager.getInstance().getImageLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listView;
    }


    /**
     * Acts only after createLanguagesView has built a languages grid. It reads the current
     * orientation from the application resources, checking each step for null first.
     */
    public void refresh() {

        if (languageGrid != null) {

            if (VellavanContext.getAppContext().getResources() != null) {
                if (VellavanContext.getAppContext().getResources().getConfiguration() != null) {
                    int orientation = VellavanContext.getAppContext().getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    } else {
                    }
                }
            }
        }
    }

}
