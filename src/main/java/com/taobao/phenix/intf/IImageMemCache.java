package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.bitmaps.BitmapPool;

/**
 * This is an interface for in-memory cache functions
 */
public interface IImageMemCache {
    /**
     * This is a call back for client to get a loaded drawable on memory cache
     */
    interface IGotDrawable {
        /**
         * drawable may be null on a miss. Callers treat a null drawable or a drawable with a null
         * bitmap as a miss. setBitmapPool must accept null, because Phenix.Builder passes null
         * when it creates no pool.
         */
        void gotDrawable(BitmapDrawable drawable);
    }

    /**
     * Get the drawable with cache key, fetched value return through gotDrawable()
     * @param cacheKey image identity key for memory cache
     * @param callback drawable return callback for parameter cacheKey
     */
    void get(String cacheKey, IGotDrawable callback);

    /**
     * Set the bitmap drawable with specific cache key into memory cache
     * @param cacheKey image identity key for memory cache
     * @param drawable drawable to cache under parameter cacheKey
     */
    void set(String cacheKey, BitmapDrawable drawable);

    /**
     * Trim memory cache when system notify low memories
     * @param level low memory type
     */
    void trimMemory(int level);

    /**
     * Clear the specific memory cache entry
     */
    void clear(String cacheKey);

    /**
     * Report status
     */
    String report();

    /**
     * Use BitmapPool to recycle bitmaps
     * @param newPool BitmapPool, optional.
     */
    void setBitmapPool(BitmapPool newPool);
}
