// Stand-in for the mPaaS behavior tracker's behavior config type (not served by any registry).
package com.alipay.mobile.monitor.track.tracker.config;

public interface BehaviorTrackerConfig {
}
