/*
 * Builds one complete data set in a numbered local folder, either from files bundled with the app
 * (app sync, folders 10 and 20) or by download (service sync, folders 1 to 3). runAppSync and
 * runServiceSync set the mode flag and the target folder, run process, and on success publish
 * folder, version and time to preferences for SyncManager to choose from. process calls the steps
 * in a fixed order because they share state: downloadRouteMasterAndValidate sets serverConfig,
 * which the version check and download URLs read, and downloadAppNodeAndValidate sets appNode,
 * which the left nav step needs.
 */
package unnamed;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.common.VellavanContext;
import com.vellavan.mediahub.model.Config;
import com.vellavan.mediahub.model.Node;
import com.vellavan.mediahub.model.Settings;

import java.util.List;

public class SyncRunner {

    static String TAG = LogUtils.toLogTag(SyncRunner.class.getSimpleName());
    static void log(String msg) {
        LogUtils.debugIfLoggable(TAG, msg);
    }

    // local components init
    ContentCache storage = new ContentCache();
    JsonCodec parser = new JsonCodec();

    // local content from master or app json
    Config serverConfig = null;
    /**
     * Set by downloadRouteMasterAndValidate and downloadAppNodeAndValidate, and read by the later
     * steps and by the publish methods.
     */
    Node appNode = null;

    // folder to use for this run
    String folderId = "";

    // run type
    String syncType = "";
    /**
     * Both names also serve as keys in the shared context cache for the run status, and process
     * compares syncType with appSyncType to choose which status preference to write.
     */
    public String appSyncType = "runAppSync";
    public String serviceSyncType = "runServiceSync";

    // flag
    public boolean isAppSync = false;

    /**
     * Built by process from syncType and a timestamp, and sent as the analytics event label after
     * each run.
     */
    String lastRunStatus = "";

    ScreenTracker screenTracker = new ScreenTracker(SyncRunner.class.getSimpleName());

    public boolean runAppSync() {
        LogUtils.debugIfLoggable(TAG, "runAppSync called");
        isAppSync = true;

        VellavanContext.cache.put("line5", "-");

        boolean isAppSyncSuccess = false;
        syncType = this.appSyncType;
        // Must be set before process, which empties this folder and then fills it.
        folderId = String.valueOf(getNextAppSyncFolder());
        // On this path process always returns true, so the result is published whenever process
        // completes.
        isAppSyncSuccess = process();

        VellavanContext.cache.put("line6", "-");

        // The event is sent on success and on failure alike, before any result is published.
        AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.APP_SYNC_EVENT, lastRunStatus);

        if (isAppSyncSuccess) {
            publishAppSyncResult();
        } else {
            return false;
        }
        return true;
    }

    public boolean runServiceSync() {
        LogUtils.debugIfLoggable(TAG, "runServiceSync called");
        isAppSync = false;

        VellavanContext.cache.put("line7", "-");

        boolean isServiceSyncSuccess = false;
        syncType = this.serviceSyncType;
        // Chosen to avoid both the folder the app is reading and the last service sync folder; see
        // getNextServiceSyncFolder.
        folderId = String.valueOf(getNextServiceSyncFolder());
        isServiceSyncSuccess = process();

        VellavanContext.cache.put("line8", "-");

        AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.SERVICE_SYNC_EVENT, lastRunStatus);

        // Only a run that passes every validation step publishes, so a failed run never replaces
        // the service sync folder, version or time that SyncManager reads.
        if (isServiceSyncSuccess) {
            publishServiceSyncResult();
        } else {
            return false;
        }

        return true;
    }

    public boolean process() {

        LogUtils.debugIfLoggable(TAG, "process called");
        boolean status = true;

        // The target folder is emptied first, so files left by an earlier run into the same folder
        // do not mix with this run's files.
        clearSyncClientDataFolder();
        // Its result is not checked; the settings preferences are updated inside the step when the
        // settings are valid and their version has changed.
        downloadSettingsAndPopulateSharedPref();

        if (isAppSync) {
            // App sync copies the bundled boot files into the folder and rewrites the route master
            // from bundled assets; neither step result is checked, and status stays true.
            BootAssets.copyBootFilesToLocal(folderId);
            downloadRouteMasterAndValidate();
            lastRunStatus = syncType + "-last run date:" + android.text.format.DateFormat.format("MM/dd/yy h:mm ss a", System.currentTimeMillis());
        } else {
            // Service sync is a chain in which each stage runs only if the one before it
            // succeeded. The first failing stage's name and its false result are cached under
            // syncType, for example "isLatestVersionAvailable: false" when the server version
            // matches the current one.
            status = downloadRouteMasterAndValidate();

            if (status) {
                status = isLatestVersionAvailable();

                if (status) {
                    status = downloadAppNodeAndValidate();

                    if (status) {
                        // download left nav & home nodes
                        status = downloadLeftNavNodesAndValidateHomeNode();

                        if (status) {
                            VellavanContext.cache.put(syncType, "success");
                        } else {
                            VellavanContext.cache.put(syncType, "downloadLefNavNodesAndValidateHomeNode: " + status);
                            status = false;
                        }
                    } else {
                        VellavanContext.cache.put(syncType, "downloadAppNodeAndValidate: " + status);
                        status = false;
                    }
                } else {
                    VellavanContext.cache.put(syncType, "isLatestVersionAvailable: " + status);
                    status = false;
                }
            } else {
                VellavanContext.cache.put(syncType, "downloadRouteMasterAndValidate: " + status);
            }

            // Runs whether or not the chain succeeded, so the last run date and status are
            // recorded for failed runs too.
            VellavanContext.cache.put(syncType + "-last run date", android.text.format.DateFormat.format("MM/dd/yy h:mm ss a", System.currentTimeMillis()));

            lastRunStatus = syncType + "-last run date:" + VellavanContext.cache.get(syncType + "-last run date") + ", " + VellavanContext.cache.get(syncType);

            // A syncType equal to appSyncType, ignoring case, writes the app run status; any other
            // value writes the service run status.
            if (appSyncType.equalsIgnoreCase(syncType)) {
                PrefUtil.setAppSyncRunStatus(lastRunStatus);
            } else {
                PrefUtil.setServiceSyncRunStatus(lastRunStatus);
            }
        }
        return status;
    }

    private boolean downloadSettingsAndPopulateSharedPref() {
        LogUtils.debugIfLoggable(TAG, "downloadSettingsAndPopulateSharedPref called");
        boolean status = false;
        String settingsJson = null;
        boolean validSettings = false;
        Settings settings = null;
        try {
            // Bundled settings are taken as valid without the second fetch that validateSettings
            // makes for downloaded ones.
            if(isAppSync) {
                settingsJson = BootAssets.readSettingsJson();
                settings = parser.parseSettings(settingsJson);
                validSettings = true;
            } else {
                settingsJson = storage.downloadFile(UrlBuilder.getSettingsUrl());

                if (settingsJson != null) {
                    settings = parser.parseSettings(settingsJson);
                    validSettings = validateSettings(settings);
                }
            }

            if (settings != null) {
                log(settings.toString());
            }

            // if valid settings received save to shared pref.
            if (validSettings && !PrefUtil.getAppSettingsVersion().equalsIgnoreCase(settings.getAppSettingsVersion())) {
                log("settings version changed, old :" + PrefUtil.getAppSettingsVersion() + ", new : " + settings.getAppSettingsVersion());
                // The method returns the outcome of this save.
                status = storage.saveLocalFile(folderId, UrlBuilder.getSettingsPath(), settingsJson);

                PrefUtil.setAppSettingsVersion(settings.getAppSettingsVersion());
                PrefUtil.setAppDataBaseUrl(settings.getAppDataBaseUrl());
                PrefUtil.setAppDataLiveUrl(settings.getAppDataLiveUrl());
                PrefUtil.setAboutPageWebViewUrl(settings.getAboutWebViewUrl());
                PrefUtil.setTrackUrl(settings.getTrackURL());
                PrefUtil.setTrackAppId(settings.getTrackAppId());
                PrefUtil.setTrackSendFreqInSeconds(settings.getTrackSendFreqInSeconds());
                // A changed frequency clears the scheduled flag before the new frequency is
                // stored, so this comparison sees the old value.
                if (PrefUtil.getSyncServiceFreqInHours() != settings.getSyncServiceFreqInHours()) {
                    log("sync schedule changed, old :" + PrefUtil.getSyncServiceFreqInHours() + ", new : " + settings.getSyncServiceFreqInHours());
                    PrefUtil.setSyncServiceScheduled(false);
                } else {
                    log("sync schedule DID NOT change, old :" + PrefUtil.getSyncServiceFreqInHours() + ", new : " + settings.getSyncServiceFreqInHours());
                }
                PrefUtil.setSyncServiceFreqInHours(settings.getSyncServiceFreqInHours());


            } else {
                log("settings version DID NOT change, old :"
                        + PrefUtil.getAppSettingsVersion()
                        + ", new : "
                        + (settings != null ? settings.getAppSettingsVersion() : 0));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.reportException(ex);
        }

        LogUtils.debugIfLoggable(TAG, "downloadSettings : " + status);
        return status;
    }

    private boolean validateSettings(Settings settings) {
        log("validateSettings called");
        boolean isValid = false;
        try{
            String settingsUrl = settings.getAppDataBaseUrl();

            // Fetches the settings file again from the base URL that the first copy names, then
            // judges that second copy.
            String settingsJson = storage.downloadFile(settingsUrl + UrlBuilder.getSettingsPath());
            Settings validatedSettings = parser.parseSettings(settingsJson);

            // A base URL of 10 characters or fewer fails, and so does any exception during the
            // fetch or the parse.
            if (validatedSettings != null && validatedSettings.getAppDataBaseUrl() != null && validatedSettings.getAppDataBaseUrl().length() > 10) {
               isValid = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.reportException(ex);
        }

        log("validateSettings : " + isValid);
        return isValid;
    }

    /**
     * Needs serverConfig from downloadRouteMasterAndValidate. Returns false when the server
     * version equals the stored app data version ignoring case, after each side goes through
     * StringUtils.orDefault; any difference, even an older server version, counts as available.
     */
    public boolean isLatestVersionAvailable() {
        LogUtils.debugIfLoggable(TAG, "isLatestVersionAvailable called");
        boolean status = true;
        String currentVersion = PrefUtil.getAppDataVersion();
        String serverVersion = serverConfig.version;

        LogUtils.debugIfLoggable(TAG, "currentDataVersion: " + currentVersion + ", serverDataVersion: " + serverVersion);

        if (StringUtils.orDefault(serverVersion).equalsIgnoreCase(StringUtils.orDefault(currentVersion))) {
            status = false;
        }
        LogUtils.debugIfLoggable(TAG, "isLatestVersionAvailable : " + status);
        return status;
    }

    public boolean downloadRouteMasterAndValidate() {
        LogUtils.debugIfLoggable(TAG, "downloadRouteMasterAndValidate called");
        boolean status = false;
        try {
            String json = null;

            if(isAppSync) {
                json = BootAssets.readMasterRouteJson();
            } else {
                json = storage.downloadFile(UrlBuilder.getAppUrl());
            }

            // The content is decoded before parsing, but the raw input is what gets saved.
            String decodedJson = CryptoUtils.decodeByFormat(json);
            // serverConfig is assigned even when the checks below fail, so later steps see
            // whatever was parsed.
            serverConfig = parser.parseConfig(decodedJson);

            // Accepted only with a non-blank deploy folder and a non-blank version; otherwise
            // status stays false and nothing is saved.
            if (serverConfig == null || serverConfig.deployFolder == null || serverConfig.deployFolder.trim().length() <= 0 ||
                    serverConfig.version == null || serverConfig.version.trim().length() <= 0) {
                // invalid json received. do nothing.
            } else {
                status = storage.saveLocalFile(folderId, AppConstants.DEFAULT_CONTENT_ID, json);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.reportException(ex);
        }

        LogUtils.debugIfLoggable(TAG, "downloadRouteMasterAndValidate : " + status);
        return status;
    }

    public boolean downloadAppNodeAndValidate() {
        LogUtils.debugIfLoggable(TAG, "downloadAppNodeAndValidate called");
        boolean status = false;
        boolean appNodeFound = false;
        try {
            String downloadUrl = null;
            String rawJson = null;

            if(isAppSync) {
                rawJson = BootAssets.readDefaultNodeJson();
            } else {
                // The data URL depends on serverConfig.deployFolder, so this step follows a
                // successful route master step.
                downloadUrl = UrlBuilder.getDataUrl(this.serverConfig.deployFolder);
                rawJson = storage.downloadFile(downloadUrl);
            }

            String json = CryptoUtils.decodeByFormat(rawJson);

            List<Node> footerNodes = parser.parseNodes(json);
            // The raw content is saved under LANGUAGE_ID before the app node search, so it is kept
            // even when no node matches.
            status = storage.saveLocalFile(folderId, AppConstants.LANGUAGE_ID, rawJson);

            for (Node footerNode : AppUtils.orEmptyList(footerNodes)) {
                // Titles are matched against the APP_NODE_NAME string ignoring case; with several
                // matches, the last one becomes appNode.
                if (VellavanContext.getAppContext().getResources().getString(R.string.APP_NODE_NAME).equalsIgnoreCase(footerNode.getTitle())) {
                    this.appNode = footerNode;
                    appNodeFound = true;
                }
            }
        } catch (Exception ex) {
            AppUtils.reportException(ex);
        }

        LogUtils.debugIfLoggable(TAG, "downloadAppNodeAndValidate : " + (appNodeFound && status));
        return (appNodeFound && status);
    }

    public boolean downloadLeftNavNodesAndValidateHomeNode() {
        boolean status = true;
        boolean homeMenuStatus = false;
        LogUtils.debugIfLoggable(TAG, "downloadLefNavNodesAndValidateHomeNode called");
        try {
            // appNode comes from downloadAppNodeAndValidate; without it there is nothing to load.
            if (appNode == null) {
                return false;
            }

            String json = "";
            boolean isFirstMenu = true;

            if(this.isAppSync) {
                json = BootAssets.readBootFileNamed(appNode.getId());
            } else {
                json = storage.downloadFile(UrlBuilder.buildUrl(serverConfig.deployFolder, appNode.getId()));
            }

            String result = CryptoUtils.decodeByFormat(json);
            List<Node> items = parser.parseNodes(result);
            // The save result for the app node file is not used; only the first menu's save
            // affects status.
            storage.saveLocalFile(folderId, appNode.getId(), json);

            // Every left nav item is fetched and saved, but save results after the first item are
            // ignored.
            for (Node item : AppUtils.orEmptyList(items)) {

                if(this.isAppSync) {
                    json = BootAssets.readBootFileNamed(item.getId());
                } else {
                    json = storage.downloadFile(UrlBuilder.buildUrl(serverConfig.deployFolder, item.getId()));
                }

                result = CryptoUtils.decodeByFormat(json);
                List<Node> menuItems = parser.parseNodes(result);
                boolean saved = storage.saveLocalFile(folderId, item.getId(), json);

                // only the first menu decides the result
                if(isFirstMenu) {
                    isFirstMenu = false;
                    status = saved;
                    // The home check passes when any entry of the first menu has at least one
                    // child: with entries holding 0 and 2 children it is true, and with only
                    // childless entries it is false.
                    for (Node homeItem : AppUtils.orEmptyList(menuItems)) {
                        for (Node node : AppUtils.orEmptyList(homeItem.getNodeList())) {
                            homeMenuStatus = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppUtils.reportException(ex);
        }

        LogUtils.debugIfLoggable(TAG, "downloadLefNavNodesAndValidateHomeNode : " + (homeMenuStatus && status));
        // An empty item list leaves homeMenuStatus false, so the step fails.
        return (homeMenuStatus && status);
    }

    public void publishServiceSyncResult() {
        LogUtils.debugIfLoggable(TAG, "publishServiceSyncResult called");
        // folderId holds, as text, the int that runServiceSync chose, so it converts back to the
        // same number.
        PrefUtil.setServiceSyncClientDataFolder(Integer.valueOf(folderId));
        PrefUtil.setServiceSyncClientDataVersion(serverConfig.version);
        PrefUtil.setServiceSyncUpdateDateTime(System.currentTimeMillis());
        PrefUtil.setServiceSyncClientDataStatus(AppConstants.SYNC_SERVICE_READY_STATUS);

        // Stores readable copies in the shared context cache, with the time formatted for display.
        VellavanContext.cache.put("ServiceSyncClientDataFolder", PrefUtil.getServiceSyncClientDataFolder());
        VellavanContext.cache.put("ServiceSyncClientDataVersion", PrefUtil.getServiceSyncClientDataVersion());
        VellavanContext.cache.put("ServiceSyncDataUpdateDateTime", android.text.format.DateFormat.format("MM/dd/yy h:mm ss a", PrefUtil.getServiceSyncUpdateDateTime()));
    }

    public void publishAppSyncResult() {
        LogUtils.debugIfLoggable(TAG, "publishAppSyncResult called");
        // Writes the same record as the service publish, but to the app sync preferences that
        // SyncManager compares.
        PrefUtil.setAppSyncClientDataFolder(Integer.valueOf(folderId));
        PrefUtil.setAppSyncClientDataVersion(serverConfig.version);
        PrefUtil.setAppSyncUpdateDateTime(System.currentTimeMillis());
        PrefUtil.setAppSyncClientDataStatus(AppConstants.APP_SYNC_READY_STATUS);

        VellavanContext.cache.put("AppSyncClientDataFolder", PrefUtil.getAppSyncClientDataFolder());
        VellavanContext.cache.put("AppSyncClientDataVersion", PrefUtil.getAppSyncClientDataVersion());
        VellavanContext.cache.put("AppSyncDataUpdateDateTime", android.text.format.DateFormat.format("MM/dd/yy h:mm ss a", PrefUtil.getAppSyncUpdateDateTime()));
    }

    private int nextFolderAfter(int start) {
        // Rotates 1 to 2, 2 to 3 and 3 back to 1; any other value, such as 0, 10 or 20, gives 1.
        switch (start) {
            case 1 : return 2;
            case 2 : return 3;
            default: return 1;
        }
    }

    public int getNextServiceSyncFolder() {
        LogUtils.debugIfLoggable(TAG, "getNextServiceSyncFolder called");
        int nextFolder = 1;

        int appDataFolder = PrefUtil.getAppDataFolder();
        int serviceSyncFolder = PrefUtil.getServiceSyncClientDataFolder();

        // For app folders 0 to 3, 10 or 20 and service folders 0 to 3, the pick lies in 1 to 3 and
        // differs from both. Traces: app 1 with service 1 gives 2; app 1 with service 2 gives 3,
        // because the folder after 1 is taken; app 3 with service 1 gives 2; app 10 with service 0
        // gives 1.
        if (appDataFolder == serviceSyncFolder) {
            nextFolder = nextFolderAfter(serviceSyncFolder);
        } else if(nextFolderAfter(appDataFolder) == serviceSyncFolder) {
            nextFolder = nextFolderAfter(serviceSyncFolder);
        } else {
            nextFolder = nextFolderAfter(appDataFolder);
        }

        LogUtils.debugIfLoggable(TAG, "AppDataFolder: " + PrefUtil.getAppDataFolder() + ", nextServiceSyncFolder: " + nextFolder);
        return nextFolder;
    }

    public int getNextAppSyncFolder() {
        LogUtils.debugIfLoggable(TAG, "getNextAppSyncFolder called");
        int nextFolder = 10;

        // Alternates between 10 and 20: it picks 20 only while the app reads folder 10, so an app
        // sync never overwrites the folder in use; from 20, 0 or a service folder it picks 10.
        if(isAppUsingAppSyncFolder() && PrefUtil.getAppDataFolder() == 10) {
            nextFolder = 20;
        }

        LogUtils.debugIfLoggable(TAG, "AppDataFolder: " + PrefUtil.getAppDataFolder() + ", nextAppSyncFolder: " + nextFolder);
        return nextFolder;
    }

    public static boolean isAppUsingAppSyncFolder() {
        LogUtils.debugIfLoggable(TAG, "isAppUsingAppSyncFolder called");
        int appDataFolder = PrefUtil.getAppDataFolder();
        if(appDataFolder == 10 || appDataFolder == 20) {
            LogUtils.debugIfLoggable(TAG, "isAppUsingAppSyncFolder: true, appDataFolder :" + appDataFolder);
            return true;
        }

        LogUtils.debugIfLoggable(TAG, "isAppUsingAppSyncFolder: false, appDataFolder :" + appDataFolder);
        return false;
    }

    public void clearSyncClientDataFolder() {
        LogUtils.debugIfLoggable(TAG, "clearSyncClientDataFolder called");
        // Depends on folderId being set first; process calls it after runAppSync or runServiceSync
        // has chosen the folder.
        storage.cleanDataFolder(folderId);
    }
}
