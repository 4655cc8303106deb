// Stand-in for the Ariver map SDK's logger factory (not served by any registry): the performance
// logger writes its timings to android.util.Log.
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;
import android.util.Log;

public class MapLoggerFactory {
    private static final PerformanceLogger PERFORMANCE_LOGGER = new PerformanceLogger();

    public static PerformanceLogger getPerformanceLogger() {
        return PERFORMANCE_LOGGER;
    }

    public static class PerformanceLogger {

        public void logJsApiLaunchTime(Context context, String appId, String jsApi, long costMs) {
            Log.i("MapPerformance", "jsapi " + jsApi + " of " + appId + " launched in " + costMs + " ms");
        }
    }
}
