/*
 * Stand-in for the APM (page performance) SDK: per-page share of the screen that counts as
 * visible.
 */
package com.taobao.monitor.impl.processor.launcher;

import java.util.HashMap;
import java.util.Map;

public class PageCalculateThreshold {

    private static final float DEFAULT_PERCENT = 0.7f;
    private static final Map<String, Float> sPercents = new HashMap<>();

    public static synchronized void setPageVisiblePercent(String pageName, float percent) {
        sPercents.put(pageName, percent);
    }

    public static synchronized float getPageVisiblePercent(String pageName) {
        Float percent = sPercents.get(pageName);
        return percent == null ? DEFAULT_PERCENT : percent;
    }
}
