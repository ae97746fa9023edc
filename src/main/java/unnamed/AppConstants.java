/*
 * Shared configuration values: node type and view names that other classes compare
 * case-insensitively against content nodes, network timeouts, sync status names, cache settings
 * and store links.
 */
package unnamed;

public class AppConstants {

    public static String TYPE_GROUP = "group";
    public static String TYPE_PLAYLIST = "playlist";
    public static String TYPE_VIDEO = "video";
    public static String TYPE_LIST_SIDEMENU = "listSidemenu";

    public static String VIEW_GRID = "grid";

    /**
     * LanguageLoadTask saves the fetched language content in the app data folder under this id.
     */
    public static String LANGUAGE_ID = "2000001";
    public static String DEFAULT_CONTENT_ID = "1000000";
    /**
     * Both timeouts are in milliseconds, so 10000 is ten seconds.
     */
    public static int READ_TIMEOUT_MILLIS = 10000;
    public static int CONNECT_TIMEOUT_MILLIS = 10000;

    public static String SYNC_SERVICE_READY_STATUS = "SERVICE_SYNC_CLIENT_DATA_STATUS_READY";
    public static String APP_SYNC_READY_STATUS = "APP_SYNC_CLIENT_DATA_STATUS_READY";
    public static String FILE_EXTENSION = ".tm";
    public static long CACHE_EXPIRY_HOURS = 24;
    public static String TYPE_USER = "U";
    public static String TYPE_SERVER = "S";
    public static String SOURCE_PLAY_STORE = "PLAYSTORE";

    public static String DEVELOPER_PAGE_URL
            = "https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en";
    public static String YOUTUBE_WATCH_URL
            = "https://www.youtube.com/watch?v=";
    public static int PAGE_SIZE = 50;


    public static int TIMEOUT_SECONDS = 30;
}
