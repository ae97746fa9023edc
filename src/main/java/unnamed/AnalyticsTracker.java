/*
 * Forwards analytics events to the API client taken from the shared context, and holds the string
 * names used for screens, navigation levels and event actions. sendEvent passes the action through
 * unchanged. sendHierarchicalEvent first prefixes the action with dashes according to its
 * navigation level. Both look up the client again on each call and skip sending when it is null.
 * Both catch, log and print any Exception, so none reaches the caller.
 */
package unnamed;

import com.vellavan.mediahub.common.VellavanContext;

public class AnalyticsTracker {
    public static String SCREEN_SPLASH = "SPLASH_ACTIVITY";
    public static String SCREEN_MAIN = "MAIN_ACTIVITY";
    public static String SCREEN_GROUP = "GROUP_ACTIVITY";
    public static String SCREEN_SUPPORT = "SUPPORT_ACTIVITY";
    public static String SCREEN_CATEGORY_MORE_APPS = "CATEGORY_MORE_APPS_ACTIVITY";
    public static String SCREEN_LOG = "LOG_ACTIVITY";
    public static String SCREEN_ABOUT = "ABOUT_ACTIVITY";
    public static String SCREEN_PLAYER = "PLAYER_ACTIVITY";

    /**
     * Navigation levels passed as actions to sendHierarchicalEvent. Only MORE, PLAYLIST, VIDEO,
     * ACTION and PLAYING get their own depth; HOME, SECTION and GROUP fall through to the deepest
     * prefix.
     */
    public static String HOME = "HOME";
    public static String SECTION = "SECTION";
    public static String GROUP = "GROUP";
    public static String MORE = "MORE";
    public static String PLAYLIST = "PLAYLIST";
    public static String VIDEO = "VIDEO";
    public static String PLAYING = "PLAYING";
    public static String ACTION = "ACTION";

    public static String CLEAR_HISTORY_EVENT = "Clear History";
    public static String MAIN_REFRESH_EVENT = "Main Refresh";
    public static String VERSION_UPDATE_EVENT = "Version Update";
    public static String SYNC_SERVICE_EVENT = "Sync Service";
    public static String APP_VERSION_EVENT = "App Version";
    public static String DATA_VERSION_EVENT = "Data Version";
    public static String APP_SYNC_EVENT = "APP SYNC";
    public static String SERVICE_SYNC_EVENT = "SERVICE SYNC";
    public static String EXCEPTION_EVENT = "Exception";
    public static String MORE_APPS_EVENT = "MORE APPS";
    public static String OPEN_YOUTUBE_EVENT = "OPEN_YOUTUBE";


    public static String INSTALLER_NEW_EVENT = "Installer-New";
    public static String INSTALLER_UPGRADE_EVENT = "Installer-Upgrade";
    public static String INSTALLER_VISIT_EVENT = "Installer-Visit";
    public static String LIKE_EVENT = "Like";
    public static String RATE_EVENT = "Rate";
    public static String SHARE_EVENT = "Share";
    public static String UNIQUE_VISITOR_EVENT = "Unique Visitor";
    public static String PLAY_STORE_NO_EVENT = "PLAY_STORE_NO";
    public static String PLAY_STORE_YES_EVENT = "PLAY_STORE_YES";
    public static String EMULATOR_FLAG = "RUNNING_IN_EMULATOR";

    /**
     * Overwritten with the context's client at the start of every send, so a value left from an
     * earlier call is never used.
     */
    static EventTracker tracker = null;

    public static void sendHierarchicalEvent(String action, String label) {
        try {
            tracker = VellavanContext.getApiClient();
            if (tracker != null) {
                String myAction;
                // Two dashes per level: MORE gets 2, PLAYLIST 4, VIDEO 6, ACTION 8 and PLAYING 10.
                // Anything else, including HOME or a null action, gets 12. For example, "VIDEO" is
                // sent as "------VIDEO".
                if (MORE.equals(action) ) {
                    myAction = "--" + action;
                } else if (PLAYLIST.equals(action) ) {
                    myAction = "----" + action;
                } else if (VIDEO.equals(action) ) {
                    myAction = "------" + action;
                } else if (ACTION.equals(action) ) {
                    myAction = "--------" + action;
                } else if (PLAYING.equals(action) ) {
                    myAction = "----------" + action;
                } else {
                    myAction = "------------" + action;
                }
                tracker.trackEvent(myAction, label);
            }
        } catch(Exception e) {
            // Failures from the context or client are logged and printed but not rethrown, so
            // tracking does not interrupt the caller.
            AppUtils.logException(e);
            e.printStackTrace();
        }

    }
    /**
     * Sends the action without a prefix; the null check and exception handling are the same as in
     * sendHierarchicalEvent.
     */
    public static void sendEvent(String action, String label) {
        try {
            tracker = VellavanContext.getApiClient();
            if (tracker != null) {
                tracker.trackEvent(action, label);
            }
        } catch(Exception e) {
            AppUtils.logException(e);
            e.printStackTrace();
        }

    }
}
