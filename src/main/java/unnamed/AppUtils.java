package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.vellavan.mediahub.common.VellavanContext;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    static String tag = LogUtils.toLogTag(AppUtils.class.getSimpleName());
    static String PLAY_STORE_PACKAGE = "com.android.vending";

    static Context context() {
        return VellavanContext.getAppContext();
    }

    static PackageInfo getPackageInfo() throws Exception {
        return context().getPackageManager().getPackageInfo(getPackageName(), 0);
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode() {
        try {
            return getPackageInfo().versionCode;
        } catch (Exception e) {
            logException(e);
            return 0;
        }
    }

    public static String getVersionString() {
        try {
            PackageInfo info = getPackageInfo();
            return info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            logException(e);
            return "";
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getResourceString(int id) {
        return context().getResources().getString(id);
    }

    public static <T> List<T> orEmptyList(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static long secondsSince(long startMillis) {
        return (System.currentTimeMillis() - startMillis) / 1000;
    }

    /**
     * The query after FILE_EXTENSION: the request type (TYPE_USER or TYPE_SERVER), the app
     * version code and the app instance id as the token.
     */
    public static String buildTokenQuery(String type) {
        return "?type=" + type + "&v=" + getVersionCode() + "&token=" + PrefUtil.getOrCreateAppInstanceId();
    }

    /**
     * Sends the exception to crash reporting and analytics.
     */
    public static void reportException(Exception e) {
        logException(e);
        Crashlytics.logException(e);
        AnalyticsTracker.sendEvent(AnalyticsTracker.EXCEPTION_EVENT, String.valueOf(e));
    }

    /**
     * Log only; AnalyticsTracker calls this from its own catch.
     */
    public static void logException(Exception e) {
        Log.w(tag, "Exception: " + e, e);
    }

    /**
     * Compares the stored with the installed version code: none stored is a new install, a lower
     * one an upgrade, the same one a visit. Runs before the new code is stored.
     */
    public static void reportVersionChange() {
        int storedVersion = PrefUtil.getAppVersionCode();
        int installedVersion = getVersionCode();
        String event = AnalyticsTracker.INSTALLER_VISIT_EVENT;
        if (storedVersion == 0) {
            event = AnalyticsTracker.INSTALLER_NEW_EVENT;
        } else if (storedVersion < installedVersion) {
            event = AnalyticsTracker.INSTALLER_UPGRADE_EVENT;
        }
        AnalyticsTracker.sendHierarchicalEvent(event, storedVersion + " -> " + installedVersion);
    }

    /**
     * Once a calendar day: a unique visitor, whether the Play Store installed the app, and
     * whether it runs in an emulator.
     */
    public static void runDailyChecks() {
        String today = String.valueOf(DateFormat.format("yyyyMMdd", System.currentTimeMillis()));
        if (today.equals(PrefUtil.getDailyCheckDate())) {
            return;
        }
        PrefUtil.setDailyCheckDate(today);
        AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.UNIQUE_VISITOR_EVENT, today);
        String installer = null;
        try {
            installer = context().getPackageManager().getInstallerPackageName(getPackageName());
        } catch (Exception e) {
            logException(e);
        }
        AnalyticsTracker.sendHierarchicalEvent(PLAY_STORE_PACKAGE.equals(installer)
                ? AnalyticsTracker.PLAY_STORE_YES_EVENT : AnalyticsTracker.PLAY_STORE_NO_EVENT, String.valueOf(installer));
        if (isEmulator()) {
            AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.EMULATOR_FLAG, Build.FINGERPRINT);
        }
    }

    static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk");
    }
}
