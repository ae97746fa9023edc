/*
 * Builds prefixed, length-capped log tags and writes debug lines only when that tag's debug level
 * is enabled.
 */
package unnamed;

import android.util.Log;

public class LogUtils {
    private static final String LOG_PREFIX = "vv_";
    // Android rejects log tags longer than 23 characters on older releases.
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String toLogTag(String name) {
        String tag = LOG_PREFIX + name;
        // For example, "vv_" plus a 25-character class name is 28 characters long and keeps only
        // its first 23.
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void debugIfLoggable(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }
}
