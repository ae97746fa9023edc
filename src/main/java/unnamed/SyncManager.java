/*
 * Decides at startup which synced data set the app reads, by comparing the app-sync and
 * service-sync results that SyncRunner records in preferences. setup first loads that state into
 * fields through loadSyncState, and the schedule checks and the newer check then read those
 * fields. useServiceSyncData or useAppSyncData copies the chosen folder, version and time into the
 * app data preferences. initAppData then loads config and navigation nodes from the local cache,
 * and isSupportScreenNeeded decides whether an outdated app version should show the support
 * screen.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;
import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.common.VellavanContext;
import com.vellavan.mediahub.model.Config;
import com.vellavan.mediahub.model.Node;
import com.vellavan.mediahub.model.Settings;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SyncManager {

    static String TAG = LogUtils.toLogTag(SyncManager.class.getSimpleName());
    static void log(String msg) {
        LogUtils.debugIfLoggable(TAG, msg);
    }

    ScreenTracker screenTracker = new ScreenTracker(SyncManager.class.getSimpleName());

    // service sync config
    long syncIntervalMillis = 0L;

    // app data
    int appDataFolder = 0;
    String appDataVersion = "";
    long appDataUpdatedTime = 0L;

    // service sync data
    int serviceSyncFolder = 0;
    String serviceSyncVersion = "";
    long serviceSyncTime = 0L;

    // App sync data
    int appSyncFolder = 0;
    String appSyncVersion = "";
    long appSyncTime = 0L;


    public void setup() {
        log("setup called");
        log("serviceSyncClientDataFolder : " + serviceSyncFolder);
        log("appSyncClientDataFolder : " + appSyncFolder);

        // The fields start at zero or empty on each new instance, so they must be refreshed from
        // preferences before the checks below.
        loadSyncState();

        if(serviceSyncFolder == 0 && appSyncFolder == 0) {
            // no sync data, run app sync
            log("serviceSyncClientDataFolder == 0 && appSyncClientDataFolder == 0");
            // No sync result exists yet, so app sync runs synchronously here; the second
            // loadSyncState picks up the folder, version and time that this run just published.
            SyncRunner runner = new SyncRunner();
            runner.runAppSync();
            loadSyncState();

            useAppSyncData();
        } else {

            boolean serviceSyncWithinSchedule = isServiceSyncWithinSchedule();
            boolean appSyncWithinSchedule = isAppSyncWithinSchedule();
            log("isServiceSyncRanWithinSchedule : " + serviceSyncWithinSchedule);
            log("isAppSyncRanWithinSchedule : " + appSyncWithinSchedule);
            // The schedule flags are published to the shared context cache for other code to read.
            VellavanContext.cache.put("isServiceSyncRanWithinSchedule", serviceSyncWithinSchedule);
            VellavanContext.cache.put("isAppSyncRanWithinSchedule", appSyncWithinSchedule);

            // Only a strictly newer service sync wins: equal timestamps, including both zero, pick
            // the app sync data.
            if(isServiceSyncNewer()) {
                useServiceSyncData();
            } else {
                useAppSyncData();
            }

            // neither sync ran within schedule: mark the sync service as not scheduled
            if(!serviceSyncWithinSchedule && !isAppSyncWithinSchedule()) {
                PrefUtil.setSyncServiceScheduled(false);
            }
        }
    }

    public void loadSyncState() {
        log("init called");

        // Converts hours to milliseconds: 24 hours gives 24 * 60 * 60 * 1000 = 86400000 ms.
        syncIntervalMillis = PrefUtil.getSyncServiceFreqInHours()* 60 * 60 * 1000;

        appDataFolder = PrefUtil.getAppDataFolder();
        appDataVersion = PrefUtil.getAppDataVersion();
        appDataUpdatedTime = PrefUtil.getAppDataUpdatedDateTime();

        serviceSyncFolder = PrefUtil.getServiceSyncClientDataFolder();
        serviceSyncVersion = PrefUtil.getServiceSyncClientDataVersion();
        serviceSyncTime = PrefUtil.getServiceSyncUpdateDateTime();

        appSyncFolder = PrefUtil.getAppSyncClientDataFolder();
        appSyncVersion = PrefUtil.getAppSyncClientDataVersion();
        appSyncTime = PrefUtil.getAppSyncUpdateDateTime();
    }

    public boolean isServiceSyncWithinSchedule() {
        // True only for a recorded sync that happened less than one interval ago; with a 24-hour
        // interval a sync 3 hours ago passes, and a zero interval makes every check false.
        if (serviceSyncTime != 0L && (System.currentTimeMillis() - serviceSyncTime) < syncIntervalMillis) {
            return true;
        }
        return false;
    }

    public boolean isAppSyncWithinSchedule() {
        // Applies the same rule as the service check, using the app sync time.
        if (appSyncTime != 0L && (System.currentTimeMillis() - appSyncTime) < syncIntervalMillis) {
            return true;
        }
        return false;
    }

    public boolean isServiceSyncNewer() {
        if (serviceSyncTime > appSyncTime) {
            return true;
        }
        return false;
    }

    public void useServiceSyncData() {
        log("useServiceSyncData called");
        screenTracker.trackAction("useServiceSyncData");
        // Writes the app data folder preference that SyncRunner.getNextServiceSyncFolder reads, so
        // the next service sync picks a different folder.
        PrefUtil.setAppDataFolder(serviceSyncFolder);
        PrefUtil.setAppDataVersion(serviceSyncVersion);
        PrefUtil.setAppDataUpdatedDateTime(serviceSyncTime);
    }

    public void useAppSyncData() {
        log("useAppSyncData called");
        screenTracker.trackAction("useAppSyncData");

        PrefUtil.setAppDataFolder(appSyncFolder);
        PrefUtil.setAppDataVersion(appSyncVersion);
        PrefUtil.setAppDataUpdatedDateTime(appSyncTime);
    }

    /**
     * Loads config and navigation nodes from the local cache into VellavanContext and
     * NavigationState. Returns true only when both the left nav node and the home node are set.
     * Any exception is logged and gives false.
     */
    public boolean initAppData() {
        log("initAppData called");
        ContentCache cache = new ContentCache();
        JsonCodec parser = new JsonCodec();
        try{
            Config config = cache.getConfig();

            if (config == null) {
                return false;
            }
            VellavanContext.config = config;
            VellavanContext.cache.put("DEPLOY_FOLDER", VellavanContext.config.deployFolder);

            // add Crashlytics custom keys
            Crashlytics.setString("CLIENT_CURRENT_DATA_FOLDER", String.valueOf(PrefUtil.getAppDataFolder()));

            Crashlytics.setString("BASE_URL", UrlBuilder.getBaseUrl());
            Crashlytics.setString("ROUTE_MASTER_JSON", AppConstants.DEFAULT_CONTENT_ID);
            Crashlytics.setString("ROOT_NODE_ID", AppConstants.LANGUAGE_ID);
            // These three keys come from the fields as they stood at the last loadSyncState call,
            // not from the app data preferences that setup may have just rewritten.
            Crashlytics.setString("appDataFolder", ""+appDataFolder);
            Crashlytics.setString("appDataVersion", appDataVersion);
            Crashlytics.setString("appDataUpdatedDateTime", ""+appDataUpdatedTime);


            // The default node content is parsed into the footer nodes; blank or missing content
            // gives an empty list.
            String content = cache.getNodeOrDefault(null);

            List<Node> footerNodes = AppUtils.orEmptyList((content != null && content.trim().length() > 0) ?
                    parser.parseNodes(content) : null);

            for (Node footerNode : footerNodes) {
                // Each footer whose title matches the APP_NODE_NAME string, ignoring case, is set
                // as the left nav node, so with several matches the last one wins.
                if (VellavanContext.getAppContext().getResources().getString(R.string.APP_NODE_NAME).equalsIgnoreCase(footerNode.getTitle())) {
                    NavigationState.getInstance().setLeftNavNode(footerNode);
                }
            }

            Node leftNavNode = null;
            Node homeNode = null;

            leftNavNode = NavigationState.getInstance().getLeftNavNode();

            if (leftNavNode != null) {
                content = cache.getNodeData(leftNavNode.getId());
                List<Node> leftMenu = content != null && content.trim().length() > 0 ?
                        parser.parseNodes(content) : null;
                // An empty menu or blank content leaves the left nav node's existing list
                // unchanged.
                if (leftMenu != null && leftMenu.size() > 0) {
                    NavigationState.getInstance().getLeftNavNode().setNodeList(leftMenu);
                }
            }

            if (leftNavNode != null && leftNavNode.getNodeList() != null && leftNavNode.getNodeList().size() > 0) {
                // The first left nav entry is taken as home; without a non-empty list, no home
                // node is set here.
                homeNode = leftNavNode.getNodeList().get(0);
                NavigationState.getInstance().setHomeNode(homeNode);
            }

            if (homeNode != null) {
                content = cache.getNodeData(homeNode.getId());
                List<Node> home = content != null && content.trim().length() > 0 ?
                        parser.parseNodes(content) : null;

                if (home != null && home.size() > 0) {
                    NavigationState.getInstance().getHomeNode().setNodeList(home);
                }
            }

            boolean homeNodeFound = true;
            if (NavigationState.getInstance().getHomeNode() == null) {
                screenTracker.trackAction("initAppData home node is null");
                log( "initAppData home node is null");
                homeNodeFound = false;
            }

            // Left nav is checked after home, so a missing home node is still tracked and logged
            // before a missing left nav returns false.
            if (NavigationState.getInstance().getLeftNavNode() == null) {
                screenTracker.trackAction("initAppData left nave node is null");
                log( "initAppData left nave node is null");
                return false;
            }

            return homeNodeFound;

        }catch(Exception ex) {
            Crashlytics.logException(ex);
            screenTracker.trackAction(ex.getMessage());
        }

        return false;
    }

    public boolean isSupportScreenNeeded() {
        log("displaySupportScreen called");
        boolean displaySupportScreen = false;
        try {
            ContentCache cache = new ContentCache();
            Settings settings = cache.getSettings();

            int minSupportedVersionCode = settings.getMinSupportedVersion();
            int currentVersionCode = AppUtils.getVersionCode();

            long supportScreenDisplayTime = PrefUtil.getSupportScreenDisplayDate();

            // Counts whole days since the support screen was last shown; TimeUnit rounds down, so
            // 7 days and 23 hours counts as 7.
            long millisecondsDifference = System.currentTimeMillis() - supportScreenDisplayTime;
            long daysSinceSupportScreenDisplayTime = TimeUnit.MILLISECONDS.toDays(millisecondsDifference);

            log("daysSinceSupportScreenDisplayTime : " + daysSinceSupportScreenDisplayTime);
            log("minSupportedVersionCode : " + minSupportedVersionCode);
            log("currentVersionCode : " + currentVersionCode);
            log(" settings.getActionCheckFreqInDays : " + settings.getActionCheckFreqInDays());

            // Needs both an outdated version and strictly more days than ActionCheckFreqInDays:
            // with a frequency of 7, 8 days passes and 7 does not. Storing the current time as the
            // display date makes the next true result wait another full interval.
            if (currentVersionCode < minSupportedVersionCode && daysSinceSupportScreenDisplayTime > settings.getActionCheckFreqInDays()) {
                displaySupportScreen = true;
                PrefUtil.setSupportScreenDisplayDate(System.currentTimeMillis());
            }

        } catch (Exception ex) {
            // Any exception leaves the result false after being reported.
            ex.printStackTrace();
            AppUtils.reportException(ex);
        }
        return displaySupportScreen;
    }
}
