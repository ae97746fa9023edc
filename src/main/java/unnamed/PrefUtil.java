/*
 * Wraps one private SharedPreferences file in typed getters and setters, each reading or writing a
 * fixed string key. Writes go through apply, which returns before the disk write, while later
 * reads in the process already see the new value. Missing keys fall back to a default: 0 or "" for
 * most keys, the BASE_URL resource for the data base URL, and 24 hours for the sync period. The
 * keys fall into groups: app version and settings, tracker values, the sync schedule, the data
 * folder the app reads, and the last results of the service sync and the app sync.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.common.VellavanContext;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The app's stored settings and sync state, in one SharedPreferences file.
 */
public class PrefUtil {
    /**
     * Renaming the file would start with an empty store, losing the instance id and all sync
     * state.
     */
    static String PREFS_NAME = "vellavan_prefs";

    /**
     * Looked up on every call, so VellavanContext must hold the application context before any
     * accessor runs.
     */
    static SharedPreferences prefs() {
        return VellavanContext.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    static void putString(String key, String value) {
        // apply writes asynchronously, so a process that dies right after may not have the value
        // on disk.
        prefs().edit().putString(key, value).apply();
    }

    static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * The primitive is boxed into a Long; an absent key reads as 0.
     */
    static Long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    // app version and settings
    public static int getAppVersionCode() {
        // 0 means no version has been stored, which AppUtils.reportVersionChange reports as a new
        // install.
        return getInt("appVersionCode", 0);
    }

    public static void setAppVersionCode(int value) {
        putInt("appVersionCode", value);
    }

    public static String getAppSettingsVersion() {
        return getString("appSettingsVersion", "");
    }

    public static void setAppSettingsVersion(String value) {
        putString("appSettingsVersion", value);
    }

    public static String getAppDataBaseUrl() {
        // The BASE_URL resource is read on every call, even when a stored URL exists, because it
        // is evaluated as the default argument.
        return getString("appDataBaseUrl", AppUtils.getResourceString(R.string.BASE_URL));
    }

    public static void setAppDataBaseUrl(String value) {
        putString("appDataBaseUrl", value);
    }

    public static void setAppDataLiveUrl(String value) {
        putString("appDataLiveUrl", value);
    }

    public static void setAboutPageWebViewUrl(String value) {
        putString("aboutPageWebViewUrl", value);
    }

    public static long getSupportScreenDisplayDate() {
        return getLong("supportScreenDisplayDate");
    }

    public static void setSupportScreenDisplayDate(long value) {
        putLong("supportScreenDisplayDate", value);
    }

    public static String getDailyCheckDate() {
        return getString("dailyCheckDate", "");
    }

    public static void setDailyCheckDate(String value) {
        // AppUtils.runDailyChecks stores the day as yyyyMMdd text and compares it for equality, so
        // its checks run once per calendar day.
        putString("dailyCheckDate", value);
    }

    // tracker
    public static String getTrackUrl() {
        return getString("trackUrl", "");
    }

    public static void setTrackUrl(String value) {
        putString("trackUrl", value);
    }

    public static int getTrackAppId() {
        return getInt("trackAppId", 0);
    }

    public static void setTrackAppId(int value) {
        putInt("trackAppId", value);
    }

    public static int getTrackSendFreqInSeconds() {
        return getInt("trackSendFreqInSeconds", 0);
    }

    public static void setTrackSendFreqInSeconds(int value) {
        putInt("trackSendFreqInSeconds", value);
    }

    /**
     * Made once, then kept.
     */
    public static String getOrCreateAppInstanceId() {
        // A null default, rather than "", marks an id that was never created.
        String id = getString("appInstanceId", null);
        if (id == null) {
            // The id is created on first read and written back, so later calls and
            // AppUtils.buildTokenQuery get the same value until the app data is cleared.
            id = UUID.randomUUID().toString();
            putString("appInstanceId", id);
        }
        return id;
    }

    // sync schedule
    public static int getSyncServiceFreqInHours() {
        // A period of 24 hours applies until the settings store one.
        return getInt("syncServiceFreqInHours", 24);
    }

    public static void setSyncServiceFreqInHours(int value) {
        putInt("syncServiceFreqInHours", value);
    }

    public static boolean isSyncServiceScheduled() {
        // Reads false until set, so a fresh install counts as not scheduled.
        return prefs().getBoolean("syncServiceScheduled", false);
    }

    public static void setSyncServiceScheduled(boolean value) {
        prefs().edit().putBoolean("syncServiceScheduled", value).apply();
    }

    // the data folder the app reads
    public static int getAppDataFolder() {
        return getInt("appDataFolder", 0);
    }

    public static void setAppDataFolder(int value) {
        putInt("appDataFolder", value);
    }

    public static String getAppDataVersion() {
        return getString("appDataVersion", "");
    }

    public static void setAppDataVersion(String value) {
        putString("appDataVersion", value);
    }

    public static Long getAppDataUpdatedDateTime() {
        return getLong("appDataUpdatedDateTime");
    }

    public static void setAppDataUpdatedDateTime(long value) {
        putLong("appDataUpdatedDateTime", value);
    }

    // service sync result
    public static int getServiceSyncClientDataFolder() {
        // The service-sync and app-sync groups keep the same fields under separate keys, so one
        // sync's result never overwrites the other's.
        return getInt("serviceSyncClientDataFolder", 0);
    }

    public static void setServiceSyncClientDataFolder(int value) {
        putInt("serviceSyncClientDataFolder", value);
    }

    public static String getServiceSyncClientDataVersion() {
        return getString("serviceSyncClientDataVersion", "");
    }

    public static void setServiceSyncClientDataVersion(String value) {
        putString("serviceSyncClientDataVersion", value);
    }

    public static Long getServiceSyncUpdateDateTime() {
        return getLong("serviceSyncUpdateDateTime");
    }

    public static void setServiceSyncUpdateDateTime(long value) {
        putLong("serviceSyncUpdateDateTime", value);
    }

    public static void setServiceSyncClientDataStatus(String value) {
        putString("serviceSyncClientDataStatus", value);
    }

    public static void setServiceSyncRunStatus(String value) {
        putString("serviceSyncRunStatus", value);
    }

    // app sync result
    public static int getAppSyncClientDataFolder() {
        return getInt("appSyncClientDataFolder", 0);
    }

    public static void setAppSyncClientDataFolder(int value) {
        putInt("appSyncClientDataFolder", value);
    }

    public static String getAppSyncClientDataVersion() {
        return getString("appSyncClientDataVersion", "");
    }

    public static void setAppSyncClientDataVersion(String value) {
        putString("appSyncClientDataVersion", value);
    }

    public static Long getAppSyncUpdateDateTime() {
        return getLong("appSyncUpdateDateTime");
    }

    public static void setAppSyncUpdateDateTime(long value) {
        putLong("appSyncUpdateDateTime", value);
    }

    public static void setAppSyncClientDataStatus(String value) {
        putString("appSyncClientDataStatus", value);
    }

    public static void setAppSyncRunStatus(String value) {
        putString("appSyncRunStatus", value);
    }

    /**
     * Every stored pair, one "key: value" line each, sorted by key.
     */
    public static String toDebugString() {
        StringBuilder sb = new StringBuilder();
        // Copying getAll into a TreeMap sorts the entries by key in String order; each value
        // prints through its toString.
        for (Map.Entry<String, ?> entry : new TreeMap<>(prefs().getAll()).entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
        }
        return sb.toString();
    }
}
