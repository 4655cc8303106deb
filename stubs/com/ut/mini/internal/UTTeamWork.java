/*
 * Stand-in for the user-tracking (UT) analytics SDK: UTTeamWork, the real-time debug switch.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini.internal;

import java.util.HashMap;
import java.util.Map;

public class UTTeamWork {

    private static final UTTeamWork sInstance = new UTTeamWork();

    private final Map<String, String> mRealTimeDebugConfig = new HashMap<>();

    public static UTTeamWork getInstance() {
        return sInstance;
    }

    public void turnOnRealTimeDebug(Map<String, String> config) {
        mRealTimeDebugConfig.clear();
        if (config != null) {
            mRealTimeDebugConfig.putAll(config);
        }
    }

    public void turnOffRealTimeDebug() {
        mRealTimeDebugConfig.clear();
    }
}
