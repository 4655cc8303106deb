/*
 * Holds the process-wide image loader singleton and the parts it shares: memory cache, disk cache,
 * bitmap pool, byte-array pool and task dispatcher. attach must run first; it hands the
 * application context to the Builder singleton, which creates any part not already set, pushes all
 * of them into the Phenix instance, and then registers trim-memory callbacks. Requests from
 * createRequest read the memory cache and dispatcher from this instance when they are built and
 * loaded. finalize stops the bitmap pool's async put dispatcher and unregisters the callbacks.
 */
package com.taobao.phenix.intf;

import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Build;

import com.taobao.phenix.bitmaps.BitmapPool;
import com.taobao.phenix.bitmaps.LruBitmapPool;
import com.taobao.phenix.decode.BitmapDecodeHelper;
import com.taobao.phenix.impl.BlockCache;
import com.taobao.phenix.memcache.PhenixMemCache;
import com.taobao.phenix.toolbox.ByteArrayPool2;
import com.taobao.phenix.toolbox.PhenixLog;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.dispatch.VolleyTaskDispatcher;

/**
 * This is the global instance of image loader.
 */
public class Phenix {
    public static String LOG_TAG = "PHENIX";
    public static String LOG_TAG_NEW = "PHENIX_NEW";

    /**
     * Lazily created singleton; its first initialize call fills in default parts, and later calls
     * return the Phenix instance without changing anything.
     */
    public static class Builder {
        private boolean initialized;
        /**
         * Byte limits: MIN_POOL_SIZE sizes the default memory cache, TINY_POOL_SIZE the byte-array
         * pool, and LOW_MEM_POOL_SIZE is the requested bitmap pool size before calcPoolSize caps
         * it.
         */
        public static int MIN_POOL_SIZE = 5 * 1024 * 1024;
        public static int MAX_POOL_SIZE = 30 * 1024 * 1024;
        public static int TINY_POOL_SIZE = 1024 * 1024;
        public static int LOW_MEM_POOL_SIZE = 25 * 1024 * 1024;

        public static Builder getInstance() {
            return BuilderHolder.instance;
        }

        private Builder() {
            this.initialized = false;
        }

        Phenix initialize(Context context) {
            // The flag is set only after every part is installed, so a second call returns the
            // same instance.
            if (this.initialized) {
                return Phenix.getInstance();
            }

            // init real instances
            if (this.memCache == null) {
                this.memCache = new PhenixMemCache(context, MIN_POOL_SIZE);
            }
            if (this.volleyCache == null) {
                this.volleyCache = new BlockCache(context);
            }

            // Use a bitmap pool only when ashmem is disabled, since Build.VERSION_CODES.HONEYCOMB
            if (this.bitmapPool == null) {
                // When this test fails, bitmapPool stays null and that null is what the memory
                // cache, the dispatcher and Phenix receive.
                if (!BitmapDecodeHelper.isAshmemEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.bitmapPool = new LruBitmapPool(calcPoolSize(context, LOW_MEM_POOL_SIZE));
                }
            }
            if (this.memCache != null) {
                // Runs even when the pool is null, so the memory cache is always told which pool
                // was chosen.
                this.memCache.setBitmapPool(this.bitmapPool);
            }
            if (this.statsCollector == null) {
                this.statsCollector = new ByteArrayPool2(TINY_POOL_SIZE);
            }
            if (this.taskDispatcher == null) {
                // The default dispatcher gets the same disk cache and bitmap pool that are
                // installed into Phenix below.
                this.taskDispatcher = new VolleyTaskDispatcher(context, volleyCache, bitmapPool);
            }

            Phenix.getInstance().setTaskDispatcher(this.taskDispatcher);
            Phenix.getInstance().setVolleyCache(this.volleyCache);
            Phenix.getInstance().setMemCache(this.memCache);
            Phenix.getInstance().setBitmapPool(this.bitmapPool);
            Phenix.getInstance().setStatsCollector(this.statsCollector);

            this.initialized = true;
            return Phenix.getInstance();
        }
        private Cache volleyCache;
        private BitmapPool bitmapPool;
        private com.taobao.phenix.toolbox.ByteArrayPool2 statsCollector;

        private IImageMemCache memCache;
        private ITaskDispatcher taskDispatcher;
        private static class BuilderHolder {
            private static Builder instance = new Builder();
        }
    }

    /**
     * This is the delegation of lower level task dispatching.
     * @param runner Image loader instance
     */
    void setTaskDispatcher(ITaskDispatcher runner) {
        this.taskDispatcher = runner;
    }

    /**
     * In-memory cache instance management
     * @param runner Memory cache instance
     */
    void setMemCache(IImageMemCache runner) {
        this.memCache = runner;
    }

    ITaskDispatcher getTaskDispatcher() {
        return this.taskDispatcher;
    }

    IImageMemCache getMemCache() {
        return this.memCache;
    }

    public void setBitmapPool(BitmapPool pool) {
        // Replacing a pool with a different one stops the old pool's async put dispatcher first;
        // setting the same pool again leaves it running.
        if (this.bitmapPool != null && pool != this.bitmapPool) {
            this.bitmapPool.stopAsyncPutDispatcher();
        }
        this.bitmapPool = pool;
    }

    public BitmapPool getBitmapPool() {
        return this.bitmapPool;
    }

    public com.taobao.phenix.toolbox.ByteArrayPool2 getStatsCollector() {
        return this.statsCollector;
    }

    public void setStatsCollector(com.taobao.phenix.toolbox.ByteArrayPool2 collector) {
        this.statsCollector = collector;
    }

    void setVolleyCache(Cache cache) {
        this.volleyCache = cache;
    }

    /**
     * Caps origin by a limit derived from the smaller of the runtime max heap and the
     * ActivityManager memory class. For example, a memory class of 48 with a 64 MB runtime max
     * gives maxMem 48 MB and a 10 MB limit, so a 25 MB request returns 10 MB; with 256 MB the
     * limit is about 51 MB and 25 MB is returned unchanged.
     */
    public static int calcPoolSize(Context context, int origin) {
        long processMaxMem = Runtime.getRuntime().maxMemory();

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the heap size is 0, which makes maxMem 0 and the limit 6 MB.
        long appMaxHeapSize = am != null ? am.getMemoryClass() * 1024 * 1024 : 0;
        long maxMem = Math.min(processMaxMem, appMaxHeapSize);
        final int upLimit;
        if (maxMem < 32 * 1024 * 1024) {
            upLimit = 6 * 1024 * 1024;
        } else if (maxMem < 64 * 1024 * 1024) {
            upLimit = 10 * 1024 * 1024;
        } else {
            upLimit = (int)(maxMem / 5);
        }
        return Math.min(origin, upLimit);
    }

    /**
     * Attach Phenix with Application Context
     */
	public synchronized Phenix attach(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("Phenix with context must not be null.");
        }

		// just hold the application context
		if (this.appContext == null) {
            // Only the application context is stored and passed to the Builder; a second attach
            // call only logs.
            this.appContext = context.getApplicationContext();
            Builder.getInstance().initialize(appContext);

            // registerComponentCallbacks exists from ICE_CREAM_SANDWICH, so on older platforms no
            // trim-memory callbacks arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                componentCallbacks = new PhenixComponentCallbacks(this);
                context.registerComponentCallbacks(componentCallbacks);
            }
        } else {
            PhenixLog.info("PHENIX.ALL", "[Init] phenix.with() already called with context!");
        }
		return Phenix.getInstance();
	}

    @Override
    protected void finalize() {
        // Cleanup sits in finally so it runs even if super.finalize throws.
        try {
            super.finalize();
        } catch (Throwable ignore) {
        } finally {
            if (bitmapPool != null) {
                bitmapPool.stopAsyncPutDispatcher();
            }
            // The same API check as in attach, so unregistering is attempted only where
            // registration could have happened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && componentCallbacks != null) {
                appContext.unregisterComponentCallbacks(componentCallbacks);
            }
            appContext = null;
        }
    }

    public boolean isDiskCacheEnabled() {
        return this.diskCacheEnabled;
    }

    public boolean isMemoryCacheEnabled() {
        return this.memoryCacheEnabled;
    }

    public PhenixRequest createRequest(String url) {
        // The request's URL and its request source both come from this one ImageUrlInfo.
        return new PhenixRequest(this, new ImageUrlInfo(url));
    }

    public void cancelTicket(ImageTicket ticket) {
        if (ticket != null) {
            // A null ticket is ignored.
            ticket.cancel();
        }
    }

    public IImageFlowRecorder getFlowRecorder() {
        return flowRecorder;
    }

    Context appContext;
    ComponentCallbacks componentCallbacks;
    IImageMemCache memCache;
    BitmapPool bitmapPool;
    private Cache volleyCache;
    /**
     * The holder class creates the singleton on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static Phenix instance = new Phenix();
    }

    /**
     * Get Phenix instance
     */
    public static Phenix getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Both caches start enabled.
     */
    private Phenix() {
        this.memoryCacheEnabled = true;
        this.diskCacheEnabled = true;
    }

    private boolean diskCacheEnabled;
    private boolean memoryCacheEnabled;
    private com.taobao.phenix.toolbox.ByteArrayPool2 statsCollector;
    private ITaskDispatcher taskDispatcher;
    private IImageFlowRecorder flowRecorder;
}
