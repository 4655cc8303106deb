// Stand-in for the mPaaS behavior tracker's startup event (not served by any registry).
package com.alipay.mobile.monitor.track.tracker.trace;

public class StartupEvent {

    private final String startupId;

    public StartupEvent(String startupId) {
        this.startupId = startupId;
    }

    public String getStartupId() { return startupId; }
}
