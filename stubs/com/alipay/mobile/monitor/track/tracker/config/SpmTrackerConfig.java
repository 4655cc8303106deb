// Stand-in for the mPaaS SPM tracker's config type (not served by any registry).
package com.alipay.mobile.monitor.track.tracker.config;

public interface SpmTrackerConfig {

    boolean useNewSatyTime();

    boolean newStayTimeEnable();

    int getGPathMaxLength();
}
