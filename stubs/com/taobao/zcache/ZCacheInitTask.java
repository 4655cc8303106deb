/* Stand-in for ZCache, WindVane's offline resource cache (com.taobao.zcache), which no registry serves. */
package com.taobao.zcache;

/** Starts the offline resource cache once; no offline packages are fetched in this build. */
public class ZCacheInitTask {
    private static final ZCacheInitTask INSTANCE = new ZCacheInitTask();
    private volatile boolean initialized;

    public static ZCacheInitTask getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
