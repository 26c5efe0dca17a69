package com.taltavex.main;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Fresco's encoded-image memory cache limits, sized from the app's memory class: an eighth of it,
 * at most 4 MB a single image.
 */
public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private static final int MAX_CACHE_ENTRIES = 256;
    private static final int MAX_CACHE_ENTRY_SIZE = 4 * 1024 * 1024;
    private final ActivityManager activityManager;

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // getMemoryClass is in MB. For example, 64 gives 64*1024*1024/8 = 8 MB.
        int maxCacheSize = activityManager.getMemoryClass() * 1024 * 1024 / 8;
        // The cache and its evictable part get the same size and count. The per-image cap never
        // exceeds the whole cache.
        return new MemoryCacheParams(maxCacheSize, MAX_CACHE_ENTRIES, maxCacheSize, MAX_CACHE_ENTRIES,
                Math.min(MAX_CACHE_ENTRY_SIZE, maxCacheSize));
    }
}
