/*
 * Turns Base64 text into a string: it decodes the Base64, skips a fixed 4-byte prefix, and gunzips
 * the rest as UTF-8.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipBase64Decoder {
    static String tag = LogUtils.toLogTag(GzipBase64Decoder.class.getSimpleName());

    /**
     * Returns "" when there are 4 or fewer decoded bytes, or when gunzipping throws an
     * IOException. Invalid Base64 makes Base64.decode throw IllegalArgumentException, which is not
     * caught here.
     */
    public static String decode(String value) {
        String decoded = "";
        byte[] decodedBytes = Base64.decode(value, Base64.DEFAULT);

        if (decodedBytes.length > 4) {
            try {
                // the gzip data starts after the first 4 bytes
                int chunkSize = 4;
                // With 10 decoded bytes, this stream reads 6 bytes starting at offset 4.
                GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(decodedBytes, chunkSize, decodedBytes.length - chunkSize));

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int read = 0;
                while (read != -1) {
                    read = gzipInputStream.read();
                    if (read != -1) {
                        byteArrayOutputStream.write(read);
                    }
                }

                gzipInputStream.close();
                byteArrayOutputStream.close();
                decoded = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return decoded;
    }
}
