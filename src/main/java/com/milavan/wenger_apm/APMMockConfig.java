package com.milavan.wenger_apm;

public class APMMockConfig {

    /**
     * Off by default, so the sampling query and the reports go to the back end; volatile so a
     * change is seen by every thread.
     */
    public static volatile boolean MOCK_ENABLED = false;

    private APMMockConfig() {
    }
}
