package com.zalvoria.libsv1.cache;

import android.util.LruCache;

import java.io.File;

/**
 * Object cache kept in memory, as serialized bytes up to maxMemoryBytes, over a folder of files.
 */
public class SerializableCache {
    private final LruCache<String, byte[]> mMemoryCache;
    private final File mCacheDir;

    public SerializableCache(int maxMemoryBytes, String dirPath) {
        // Sized in bytes because sizeOf counts each value's length. The floor of 1 keeps LruCache
        // from rejecting a zero or negative limit.
        mMemoryCache = new LruCache<String, byte[]>(Math.max(1, maxMemoryBytes)) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
        mCacheDir = new File(dirPath);
        mCacheDir.mkdirs();
    }

    /**
     * Halves the memory part; the files stay.
     */
    public void notifyMemoryLow() {
        // Evicts least recently used entries until at most half the limit is used, e.g. 1000 of
        // 2000 bytes. The limit itself stays 2000.
        mMemoryCache.trimToSize(mMemoryCache.maxSize() / 2);
    }

    /**
     * Empties the memory part; the files stay.
     */
    public void clearMemory() {
        mMemoryCache.evictAll();
    }
}
