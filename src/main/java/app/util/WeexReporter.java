package app.util;

import com.milavan.station.statistics.MilavanStatistics;

import java.util.HashMap;
import java.util.Map;

/** Reports Weex 2 page stages (prepare, render, failure) to the station's UT statistics. */
public class WeexReporter {
    public static void report(String pageUrl, String stage, String message) {
        Map<String, String> args = new HashMap<>();
        args.put("url", pageUrl == null ? "" : pageUrl);
        args.put("msg", message == null ? "" : message);
        MilavanStatistics.makeUt("Weex2Page", stage, args);
    }
}
