// Stand-in for the mPaaS behavior tracker's configuration type (not served by any registry).
package com.alipay.mobile.monitor.track.tracker.config;

public interface TrackConfig {

    boolean enableVersion87();

    boolean enableBizClickDelay();

    SpmTrackerBoolConfig getSpmTrackerBoolConfig();
}
