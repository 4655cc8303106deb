package com.milavan.station.phone.weex.utils;

import com.milavan.station.statistics.MilavanStatistics;

/** Page view tracking of the Weex containers, through the station's UT statistics. */
public class UTHelper {
    public static void pageAppear(Object page) {
        MilavanStatistics.pageAppear(page);
    }

    public static void pageDidDisappear(Object page) {
        MilavanStatistics.pageDisAppear(page);
    }
}
