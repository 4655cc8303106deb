/*
 * Holds only two public string constants, a counter key and a module name, and has no behaviour.
 */
package com.milavan.station.common_business.utils.statistics.appmonitor;

public class LaunchCount {
    public static final String LAUNCH_COUNT = "luanch_count";
    public static final String MODULE = "Page_mainactivity_launch";
}
