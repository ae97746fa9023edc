/*
 * Drawer list fragment that shows navigation entries and reports each chosen position to its
 * hosting activity. onAttach binds the activity as NavigationDrawerCallbacks, and onCreate
 * restores the saved position and reports it. onCreateView builds the ListView with an adapter
 * over navDrawerItems and starts LeftNavLoadTask with that same list. The host must then call
 * setUp to attach the DrawerLayout and the action bar toggle. Whether the drawer has ever been
 * opened is kept in the default shared preferences.
 */
package com.vellavan.mediahub.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.model.NavDrawerItem;
import com.vellavan.mediahub.model.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LeftNavLoadTask;
import unnamed.NavDrawerListAdapter;
import unnamed.LogUtils;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Tag for this fragment's lifecycle debug messages.
     */
    static String logTag = LogUtils.toLogTag(NavigationDrawerFragment.class
            .getSimpleName());

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Tracks whether the user has already opened the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private View fragmentContainerView;

    /**
     * Position last passed to selectItem. It is saved in onSaveInstanceState and restored in
     * onCreate, so the same entry is reported and checked after recreation.
     */
    private int currentPosition = 0;
    private boolean fromSavedInstanceState;
    /**
     * Becomes true the first time the drawer opens and is persisted under
     * PREF_USER_LEARNED_DRAWER, so later launches start with it already true.
     */
    private boolean userLearnedDrawer;

    private String[] drawerItems;
    private TypedArray drawerIcons;

    /**
     * One list object is shared by the adapter, LeftNavLoadTask and getNavDrawerItems. Assigning a
     * different list to this field would leave the adapter and the task holding the old one.
     */
    private List<NavDrawerItem> navDrawerItems = new ArrayList<>();
    private NavDrawerListAdapter adapter;

    /**
     * Returns the shared list itself, so callers see entries as they are added, and its size can
     * be smaller than a requested position.
     */
    public List<NavDrawerItem> getNavDrawerItems() {
        return navDrawerItems;
    }

    /**
     * Empty public constructor, which the framework needs to re-create the fragment by reflection.
     */
    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debugIfLoggable(logTag, "onCreate called");

        // Read in the flag indicating whether or not the user has demonstrated
        // awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        userLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        // Only a recreated fragment has saved state; on a fresh start currentPosition stays 0.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState
                    .getInt(STATE_SELECTED_POSITION);
            fromSavedInstanceState = true;
        }

        // Runs before onCreateView and setUp, so the list view and drawer layout are still null
        // and only the callback fires. The host may not have stored its reference to this fragment
        // yet, and in that case MainActivity falls back to NavigationState's home node.
        selectItem(currentPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debugIfLoggable(logTag, "onActivityCreated called");
        // Indicate that this fragment would like to influence the set of
        // actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtils.debugIfLoggable(logTag, "onCreateView called");
        drawerListView = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        // Clicks go through selectItem, the same path used by restored and host-driven selections.
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                selectItem(position);

            }
        });

        drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        drawerItems = getResources().getStringArray(R.array.nav_drawer_items);

        // The home node comes from the "node" extra of the activity's launching intent and is
        // handed to LeftNavLoadTask together with the shared list and adapter.
        Node homeNode = (Node) getActivity().getIntent().getSerializableExtra(
                "node");
        // The adapter gets the action bar's themed context, so rows are styled with the action bar
        // theme.
        adapter = new NavDrawerListAdapter(getDrawerActionBar().getThemedContext(),
                navDrawerItems);
        drawerListView.setAdapter(adapter);
        drawerListView.setItemChecked(currentPosition, true);

        Map<String, Object> initParams = new HashMap<>();
        initParams.put("navDrawerItems", navDrawerItems);
        initParams.put("adapter", adapter);
        initParams.put("node", homeNode);
        new LeftNavLoadTask().execute(initParams);
        return drawerListView;
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     * 
     * @param fragmentId
     *            The android:id of this fragment in its activity's layout.
     * @param drawerLayout
     *            The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        LogUtils.debugIfLoggable(logTag, "setUp called");
        // Must be called after the host's layout is set, because it looks up the fragment
        // container that selectItem later closes. Until this runs, selectItem skips closing the
        // drawer.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);
        ActionBar actionBar = getDrawerActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Prepare the Fragment navigation drawer toggle (which replaces the old
        // actionbar icon).
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout,
                R.drawable.ic_drawer, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            // Drawer closed
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment is detached, when getActivity()
                // returns null, so both callbacks stop early in that case.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            // Drawer opened
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // Written only on the first open; apply() saves the preference asynchronously.
                if (!userLearnedDrawer) {
                    userLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true)
                            .apply();
                }
                getActivity().invalidateOptionsMenu(); // calls
                // onPrepareOptionsMenu()
            }
        };

        // Sync the toggle state once the layout has been set up.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the layout's message queue after the layout pass, so the indicator
                // reflects whichever drawer state the layout restored.
                drawerToggle.syncState();
            }
        });
        // Without this listener the toggle receives no slide, open or close events, and the
        // overrides above never run.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Records the position, marks the row, closes the drawer and then reports to the host,
     * skipping each step whose target is still null. For example, MainActivity.onBackPressed calls
     * selectItem(0), which closes the drawer and re-enters onNavigationDrawerItemSelected with 0.
     */
    public void selectItem(int position) {
        LogUtils.debugIfLoggable(logTag, "selectItem called");
        currentPosition = position;
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.debugIfLoggable(logTag, "onAttach called");
        try {
            // A host that does not implement NavigationDrawerCallbacks fails at attach time, with
            // a message naming the interface, rather than at its first selection.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debugIfLoggable(logTag, "onDetach called");
        // Cleared so that selections made after detach reach no activity.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.debugIfLoggable(logTag, "onSaveInstanceState called");
        // Read back in onCreate under the same key.
        outState.putInt(STATE_SELECTED_POSITION, currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.debugIfLoggable(logTag, "onConfigurationChanged called");
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the action bar home button to open or close the drawer;
        // other items fall through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the action bar of the hosting activity.
     */
    private ActionBar getDrawerActionBar() {
        return getActivity().getActionBar();
    }

    /**
     * Callbacks interface that all activities using this fragment must
     * implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called with the zero-based list position on every selectItem while the fragment is
         * attached.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.debugIfLoggable(logTag, "onStart called");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debugIfLoggable(logTag, "onResume called");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debugIfLoggable(logTag, "onPause called");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.debugIfLoggable(logTag, "onStop called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debugIfLoggable(logTag, "onDestroy called");
    }
}
