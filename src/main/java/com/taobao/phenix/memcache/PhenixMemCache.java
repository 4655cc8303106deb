/*
 * Keeps decoded BitmapDrawables in an LruCache measured in bytes, with an optional BitmapPool as a
 * second source. get checks the LRU, then the pool, copies pool hits into the LRU, drops recycled
 * bitmaps and answers through the callback. Each entry's size is measured once when it is stored,
 * and each removal is reported to a RecyclingBitmapDrawable.
 */
package com.taobao.phenix.memcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.format.Formatter;

import com.taobao.phenix.bitmaps.BitmapPool;
import com.taobao.phenix.bitmaps.RecyclingBitmapDrawable;
import com.taobao.phenix.intf.IImageMemCache;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.PhenixLog;

/**
 * using {@link android.support.v4.util.LruCache} to implement
 */
public class PhenixMemCache implements IImageMemCache {
    private BitmapPool bitmapPool;
    private Context context = null;

    /**
     * Values are CacheEntry objects, and maxSize, size and trimToSize all count bytes as sizeOf
     * reports them.
     */
    private final LruImageCache memCache;

    @SuppressLint("NewApi")
    public PhenixMemCache(Context context, int maxSize) {
        // Capacity starts at Phenix.Builder.MIN_POOL_SIZE; setBitmapPool(null) may resize it
        // later.
        memCache = new LruImageCache(Phenix.Builder.MIN_POOL_SIZE);
        this.context = context.getApplicationContext();
        PhenixLog.info("PHENIX.ALL", "[MemCache] init max memory cache size:%s", Formatter.formatFileSize(this.context, memCache.maxSize()));
    }

    @Override
    public void setBitmapPool(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
        // Without a pool the LRU is the only store, so it takes the size calcPoolSize gives for
        // MAX_POOL_SIZE, resizing only when that differs from the current maximum.
        if (this.bitmapPool == null) {
            int poolSize = Phenix.calcPoolSize(context, Phenix.Builder.MAX_POOL_SIZE);
            if (poolSize != memCache.maxSize()) {
                memCache.resize(poolSize);
                PhenixLog.info("PHENIX.ALL", "[MemCache] re-init max memory cache size:%s", Formatter.formatFileSize(context, memCache.maxSize()));
            }
        }
    }

    @Override
    public void trimMemory(int level) {
        report();
        // Half the bytes now held; for example, 8 MB cached trims to 4 MB for levels 40 to 59,
        // while levels below 40 change nothing.
        int newSize = memCache.size() / 2;
        if (level >= 60) {
            // TRIM_MEMORY_MODERATE
            memCache.evictAll();
            PhenixLog.warn("PHENIX.ALL", "[MemCache] evict all on critical memory!");
        } else if (level >= 40) {
            // TRIM_MEMORY_BACKGROUND
            memCache.trimToSize(newSize);
            PhenixLog.warn("PHENIX.ALL", "[MemCache] trim to size %d on critical memory!", newSize);
        }
    }

    /**
     * Bytes the bitmap occupies, or 0 for a null drawable or bitmap: height times rowBytes (100 ×
     * 400 = 40000), or on API 19 and later the allocation size, which can be larger for a reused
     * bitmap.
     */
    private static int sizeOf2(BitmapDrawable value) {
        if (value == null) {
            return 0;
        }
        Bitmap bitmap = value.getBitmap();
        if (bitmap == null) {
            return 0;
        }
        // fallback size
        int size = bitmap.getHeight() * bitmap.getRowBytes();
        // API 19 and above
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                size = bitmap.getAllocationByteCount();
            } catch (NullPointerException e) {/* ignore */}
        }
        return size;
    }

    @Override
    public void set(String key, BitmapDrawable value) {
        PhenixLog.debug("PHENIX.ALL", "[MemCache] set into memory value: %s, key:%s", value, key);
        // The size is fixed here so sizeOf returns the same value when the entry leaves as when it
        // entered, which keeps the LRU's byte total right.
        CacheEntry entry = new CacheEntry(value);
        memCache.put(key, entry);
    }

    @Override
    public void get(String key, IGotDrawable callback) {
        BitmapDrawable drawable = null;
        boolean fromPool = false;
        // An entry holding a null drawable counts as a miss and falls through to the pool.
        CacheEntry entry = memCache.get(key);
        if (entry != null && entry.getDrawable() != null) {
            drawable = entry.getDrawable();
        } else if (bitmapPool != null) {
            drawable = bitmapPool.get(key);
            fromPool = true;
        }

        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).markRetrieved();
        }
        // check if has been recycled, remove it if so
        if (drawable != null && drawable.getBitmap() != null && drawable.getBitmap().isRecycled()) {
            // Removing the key also runs entryRemoved for a cached entry; the caller then sees a
            // miss.
            clear(key);
            drawable = null;
        }

        if (drawable != null && fromPool) {
            // enter memory cache if first hit
            set(key, drawable);
        }

        PhenixLog.debug("PHENIX.ALL", "[MemCache] get item from memory result: %b, value: %s, key: %s", drawable != null, drawable, key);
        report();

        // Invoked synchronously, with null on a miss.
        callback.gotDrawable(drawable);
    }

    @Override
    public String report() {
        PhenixLog.info("PHENIX.ALL", "[MemCache] %d/%d ,create:%d, hits:%d, evicts:%d",
                memCache.size(), memCache.maxSize(), memCache.createCount(),
                memCache.hitCount(), memCache.evictionCount());
        return null;
    }

    @Override
    public void clear(String key) {
        memCache.remove(key);
    }

    static class CacheEntry {
        int size;
        BitmapDrawable drawable;

        CacheEntry(BitmapDrawable drawable) {
            this.drawable = drawable;
            this.size = sizeOf2(drawable);
        }

        int getSize() {
            return size;
        }

        BitmapDrawable getDrawable() {
            return drawable;
        }
    }

    class LruImageCache extends LruCache<String, CacheEntry> {
        public LruImageCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
            PhenixLog.debug("PHENIX.ALL", "[MemCache] entryRemoved:%s, oldValue=%s", key, oldValue);
            super.entryRemoved(evicted, key, oldValue, newValue);

            if (oldValue != null && oldValue.getDrawable() instanceof RecyclingBitmapDrawable) {
                RecyclingBitmapDrawable recy = (RecyclingBitmapDrawable) oldValue.getDrawable();
                if (evicted) {
                    recy.markEvicted(key);
                }
                recy.markRemoved();
            }
        }

        @Override
        protected int sizeOf(String key, CacheEntry value) {
            return value.getSize();
        }
    }
}
