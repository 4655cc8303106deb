/*
 * Builds a tracker for a tracking-type string and hands it the given behavior builder: "exposure",
 * "clicked" and "slided" each select their own tracker class.
 */
package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ClickTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ExposeTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.SlideTracker;

/**
 * Tracker 构造工厂.
 */
public class TrackerFactory {
    public static BaseTracker createTracker(String trackingType, Behavor.Builder builder) {
        BaseTracker tracker = null;
        switch (trackingType) {
            case "exposure":
                tracker = new ExposeTracker(builder);
                break;
            case "clicked":
                tracker = new ClickTracker(builder);
                break;
            case "slided":
                tracker = new SlideTracker(builder);
                break;
            // Any other type returns null, so callers need a null check; a null type throws
            // NullPointerException from the string switch.
            default:
                break;
        }
        return tracker;
    }
}
