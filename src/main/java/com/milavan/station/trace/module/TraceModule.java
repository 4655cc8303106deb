package com.milavan.station.trace.module;

/**
 * Feature names trace lines are filed under.
 */
public class TraceModule {
    public static final String HOME = "home";
}
