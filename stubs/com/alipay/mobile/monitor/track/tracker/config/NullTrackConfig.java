// Stand-in for the mPaaS behavior tracker's fallback configuration (not served by any registry):
// with no config service every switch keeps the default its caller names, and the newer tracking
// version and the delayed business click are off.
package com.alipay.mobile.monitor.track.tracker.config;

public class NullTrackConfig implements TrackConfig {

    private final SpmTrackerBoolConfig boolConfig = new SpmTrackerBoolConfig() {
        @Override
        public boolean queryBoolConfig(String key, boolean defaultValue) {
            return defaultValue;
        }
    };

    @Override
    public boolean enableVersion87() { return false; }

    @Override
    public boolean enableBizClickDelay() { return false; }

    @Override
    public SpmTrackerBoolConfig getSpmTrackerBoolConfig() { return boolConfig; }
}
