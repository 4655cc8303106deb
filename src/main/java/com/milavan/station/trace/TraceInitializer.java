package com.milavan.station.trace;

import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.trace.module.TraceModule;

/**
 * Warms the trace log once the device is registered, off the main thread: the trace database
 * (data), the remote switch (config) and a first line for the home (cache).
 */
public class TraceInitializer {
    private static final TraceInitializer sInstance = new TraceInitializer();

    private volatile boolean mEnabled = true;

    public static TraceInitializer getInstance() {
        return sInstance;
    }

    public void preloadData() {
        TraceLogger.open();
    }

    public void preloadConfig() {
        mEnabled = OrangeConfigUtil.getConfig("common", "traceEnable", true);
    }

    public void preloadCache() {
        if (mEnabled) {
            TraceLogger.log(TraceModule.HOME, "trace ready");
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
