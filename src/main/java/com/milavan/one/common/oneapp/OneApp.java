package com.milavan.one.common.oneapp;

import workflow.Scheduler;

/**
 * The one-app's process-wide state: whether this launch is the first (cold) one and when it
 * started, and a background thread for its screens.
 */
public class OneApp extends Scheduler {

    private static final OneApp INSTANCE = new OneApp();

    /** True until the first launch has been reported. */
    public static boolean isColdLaunch = true;

    /** When the current launch began; a cold launch counts from the process start. */
    public static long launchStartTime = System.currentTimeMillis();

    public static OneApp instance() {
        return INSTANCE;
    }
}
