package com.milavan.one.common.debug;

import com.milavan.station.MilavanRuntime;

import app.util.MtopEnvironment;

/**
 * The environment the app talks to: 0 online, 1 pre-release, 2 daily, as the gateway is set.
 */
public class DebugSwitch {

    public static int getEnv() {
        return MtopEnvironment.getEnvMode().getEnvMode();
    }

    /** Whether this is a debuggable build. */
    public static boolean isDebugMode() {
        return MilavanRuntime.isDebugMode();
    }
}
