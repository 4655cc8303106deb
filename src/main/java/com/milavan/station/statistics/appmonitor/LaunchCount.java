/*
 * Holds the monitoring module name and the measure name used to count main activity launches.
 */
package com.milavan.station.statistics.appmonitor;

public class LaunchCount {

    /**
     * Module 为模块Id，一个模块表示一块页面或者一个操作。
     */
    public static final String MODULE = "Page_mainactivity_launch";

    /**
     * Measure 为自定义的度量指标。
     */
    public static final String LAUNCH_COUNT = "luanch_count";
}
