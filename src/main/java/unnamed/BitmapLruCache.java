/*
 * In-memory bitmap cache for Volley's ImageLoader, keyed by URL. Sizes are counted in kilobytes,
 * so the least recently used entries are evicted once the total passes the limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /**
     * Converts the heap limit from bytes to kilobytes and takes an eighth; a 64 MB heap gives
     * 65536 / 8 = 8192 KB.
     */
    public static int defaultCacheSize() {
        final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;
        return cacheSize;
    }

    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Must use the same kilobyte unit as the limit. A 100x100 ARGB_8888 bitmap has 400-byte
        // rows, so 40000 / 1024 = 39 KB.
        return (value.getRowBytes() * value.getHeight()) / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
