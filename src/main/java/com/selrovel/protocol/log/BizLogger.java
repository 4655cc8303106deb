/*
 * Counts positive error codes per code in a static map. Once the total across all codes reaches
 * the threshold, it sends the counts as a JSON object of code-to-count strings through LogReporter
 * under "failure" and starts counting afresh.
 */
package com.selrovel.protocol.log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BizLogger {
    private static Map<Integer, AtomicInteger> errorCounts = new HashMap<>();
    private static AtomicInteger totalCount = new AtomicInteger();
    private static int flushThreshold = 100;

    public static void logErrCode(int code) {
        // Zero and negative codes are ignored and do not add to the total.
        if (code > 0) {
            if (!errorCounts.containsKey(code)) {
                errorCounts.put(code, new AtomicInteger());
            }
            AtomicInteger count = errorCounts.get(code);
            if (count != null) {
                count.incrementAndGet();
                totalCount.incrementAndGet();
                if (totalCount.get() >= flushThreshold) {
                    reportErrors();
                }
            }
        }
    }

    public static void reportErrors() {
        // The map is swapped for a fresh one and the total reset before sending, so codes logged
        // from here on go to the new map; e.g. code 5 seen three times and code 7 once send
        // {"5":"3","7":"1"}.
        Map<Integer, AtomicInteger> counts = errorCounts;
        errorCounts = new HashMap<>();
        totalCount.set(0);

        // Any failure while building or sending is swallowed, and the swapped-out counts are
        // dropped with it.
        try {
            Map<String, String> countMap = new HashMap<>();
            for (Map.Entry<Integer, AtomicInteger> entry : counts.entrySet()) {
                int code = entry.getKey();
                int count = entry.getValue().get();
                countMap.put(Integer.toString(code), Integer.toString(count));
            }
            String json = new JSONObject(countMap).toString();
            LogReporter.sendLog("failure", json);
        } catch (Throwable e) {
            // ignore
        }
    }
}
