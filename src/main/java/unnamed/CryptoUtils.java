package unnamed;

/**
 * Content arrives either as plain JSON or gzip+Base64 (see GzipBase64Decoder).
 */
public class CryptoUtils {

    /**
     * Plain JSON, null and blank values are returned as they are; anything else is decoded.
     */
    public static String decodeByFormat(String value) {
        if (StringUtils.isBlank(value)) {
            return value;
        }
        String trimmed = value.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return value;
        }
        return GzipBase64Decoder.decode(trimmed);
    }
}
