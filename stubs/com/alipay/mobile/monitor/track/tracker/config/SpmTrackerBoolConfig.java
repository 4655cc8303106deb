// Stand-in for the mPaaS SPM tracker's boolean switch type (not served by any registry).
package com.alipay.mobile.monitor.track.tracker.config;

public interface SpmTrackerBoolConfig {

    boolean queryBoolConfig(String key, boolean defaultValue);
}
