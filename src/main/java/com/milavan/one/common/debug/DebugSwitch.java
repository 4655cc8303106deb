package com.milavan.one.common.debug;

import app.util.MtopEnvironment;

/**
 * The environment the app talks to: 0 online, 1 pre-release, 2 daily, as the gateway is set.
 */
public class DebugSwitch {

    public static int getEnv() {
        return MtopEnvironment.getEnvMode().getEnvMode();
    }
}
