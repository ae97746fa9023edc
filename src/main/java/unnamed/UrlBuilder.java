package unnamed;

/**
 * Content URLs without FILE_EXTENSION; ContentCache.downloadFile adds it and the token query.
 */
public class UrlBuilder {
    static String SETTINGS_PATH = "settings";

    /**
     * The stored app data base URL, which ends in "/".
     */
    public static String getBaseUrl() {
        return PrefUtil.getAppDataBaseUrl();
    }

    public static String getSettingsPath() {
        return SETTINGS_PATH;
    }

    public static String getSettingsUrl() {
        return getBaseUrl() + getSettingsPath();
    }

    public static String getAppUrl() {
        return getBaseUrl() + AppConstants.DEFAULT_CONTENT_ID;
    }

    public static String getDataUrl(String deployFolder) {
        return buildUrl(deployFolder, AppConstants.LANGUAGE_ID);
    }

    public static String buildUrl(String deployFolder, String id) {
        return getBaseUrl() + deployFolder + "/" + id;
    }
}
