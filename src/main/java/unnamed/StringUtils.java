/*
 * Null-tolerant string helpers; isBlank treats null and whitespace-only text, such as " \t", as
 * blank.
 */
package unnamed;

public class StringUtils {

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Null reads as "".
     */
    public static String orDefault(String value) {
        return value == null ? "" : value;
    }
}
