/*
 * Sends an event under the fixed page name AdsEngine to MilavanStatistics.makeUt, with either one
 * detail argument or dimensions the caller supplies.
 */
package com.milavan.station.ads.data.monitor;

import com.milavan.station.statistics.MilavanStatistics;

import java.util.HashMap;
import java.util.Map;

/** Counts an ads engine event in the station's UT statistics, with its detail. */
public class SimpleUT {
    private static final String PAGE = "AdsEngine";

    public static void doMonitor(String event, String detail) {
        Map<String, String> args = new HashMap<>();
        // A null detail is sent as "", so the map never holds a null value.
        args.put("detail", detail == null ? "" : detail);
        MilavanStatistics.makeUt(PAGE, event, args);
    }

    public static void doMonitor(String event, Map<String, String> dims) {
        // Null dimensions become an empty map, and a non-null map is passed on unchanged.
        MilavanStatistics.makeUt(PAGE, event, dims == null ? new HashMap<String, String>() : dims);
    }
}
