/*
 * Fills the timing and size fields of a NetStatistics record around one network call. Durations
 * are differences between currentTimeMillis readings, so each end call needs its start call first.
 * onRequestStart comes before onRequestReceived, onResponseStart before onResponseCompleted, and
 * onStart before onEnd. For example, a request started at 1000 and received at 1250 gets a
 * requestTime of 250.
 */
package app.util;

import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.statistic.NetStatistics;

public class StatisticsUtil {

    private static final String TAG = "StatisticsUtil";

    /**
     * firstTime is set without a null check, so statistics must be non-null here.
     */
    public static void onStart(NetStatistics statistics) {
        statistics.firstTime = System.currentTimeMillis();
        onRequestStart(statistics);

    }

    public static void onRequestStart(NetStatistics statistics) {
        if (statistics == null) {
            return;
        }
        statistics.requestStartTime = System.currentTimeMillis();
        Logger3.logVerbose(TAG, "onRequestStart");
    }

    public static void onRequestReceived(NetStatistics statistics) {
        if (statistics == null) {
            return;
        }
        statistics.requestTime = System.currentTimeMillis() - statistics.requestStartTime;
        Logger3.logVerbose(TAG, "onRequestReceived");
    }

    public static void onResponseStart(NetStatistics statistics) {
        if (statistics == null) {
            return;
        }
        statistics.responseStartTime = System.currentTimeMillis();
        Logger3.logVerbose(TAG, "onResponseStart");
    }

    public static void onResponseCompleted(NetStatistics statistics) {
        if (statistics == null) {
            return;
        }
        statistics.responseTime = System.currentTimeMillis() - statistics.responseStartTime;
        Logger3.logVerbose(TAG, "onResponseCompleted");
    }

    public static void onEnd(NetStatistics statistics) {
        if (statistics == null) {
            return;
        }
        statistics.totalTime = System.currentTimeMillis() - statistics.firstTime;
        Logger3.logVerbose(TAG, "onEnd");
    }

    public static void fillSizes(NetStatistics statistics, Request request) {
        // A missing request or payload leaves both sizes untouched; statistics itself is not
        // checked.
        if (request == null || request.getPayload() == null) {
            return;
        }
        // Sizes are string lengths in characters, of the payload text and of the whole request
        // text, not byte counts.
        statistics.dataSize = request.getPayload().toString().length();
        statistics.requestBodySize = request.toString().length();
    }
}
