/*
 * Keeps decoded bitmaps in an LruCache sized to one eighth of the VM's maximum memory, measuring
 * both the limit and each entry in kilobytes. When the limit is exceeded, the least recently used
 * bitmaps are evicted first.
 */
package com.dalletec.app.diaryphoto;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，最多占用可用内存的1/8
 */
public class LruCacheUtils {
    private LruCache<String, Bitmap> mMemoryCache;

    public LruCacheUtils() {
        // For a 64 MB maxMemory this gives 67108864 / 1024 / 8 = 8192 KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Kilobytes, matching the limit's unit; a 100x100 ARGB_8888 bitmap is 40000 bytes,
                // counted as 39.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Null bitmaps are skipped because LruCache.put rejects null values.
        if (bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        // Returns null on a miss or after eviction.
        return mMemoryCache.get(key);
    }
}
