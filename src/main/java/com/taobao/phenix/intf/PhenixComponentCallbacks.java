package com.taobao.phenix.intf;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Forwards the system trim-memory level to the memory cache and the bitmap pool of the Phenix
 * instance registered in attach, skipping either one that is null; configuration changes and
 * low-memory calls do nothing.
 */
class PhenixComponentCallbacks implements ComponentCallbacks2 {
    final Phenix phenix;
    PhenixComponentCallbacks(Phenix phenix) {
        this.phenix = phenix;
    }

    @Override
    public void onTrimMemory(int level) {
        // The fields are read on each call, so a pool replaced through setBitmapPool is the one
        // trimmed.
        if (phenix.memCache != null) {
            phenix.memCache.trimMemory(level);
        }
        if (phenix.bitmapPool != null) {
            phenix.bitmapPool.trimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {
    }
}
