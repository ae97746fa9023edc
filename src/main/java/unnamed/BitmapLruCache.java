package unnamed;

import android.graphics.Bitmap;

public class BitmapLruCache extends aw<String, Bitmap> implements hi.b {

    /**
     * Size is in KB. For example, a maxMemory of 64 MB is 65536 KB, which gives a cache of 8192
     * KB.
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
    protected int b(String key, Bitmap value) {
        // Size is in KB, the same unit as the capacity. For example, 1600 row bytes × 400 rows =
        // 625 KB. The division rounds down, so bitmaps under 1 KB count as 0.
        return (value.getRowBytes() * value.getHeight()) / 1024;
    }

    @Override
    public Bitmap a(String url) {
        return a((Object) url);
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        a((Object) url, (Object) bitmap);
    }

}
