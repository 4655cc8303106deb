package com.milavan.wenger_apm;

public class APMMockConfig {

    /**
     * Enabled by default; volatile so a change is seen by every thread.
     */
    public static volatile boolean MOCK_ENABLED = true;

    private APMMockConfig() {
    }
}
