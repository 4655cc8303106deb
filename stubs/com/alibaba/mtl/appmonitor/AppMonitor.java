/*
 * Stand-in for the AppMonitor metrics SDK: counters and success/fail alarms are summed in memory
 * and written to the log; nothing is uploaded.
 */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppMonitor {

    private static final String TAG = "AppMonitor";
    private static final Map<String, Double> sCounters = new HashMap<>();

    public static class Counter {
        public static void commit(String module, String point, double value) {
            commit(module, point, null, value);
        }

        public static void commit(String module, String point, String arg, double value) {
            String key = module + "." + point + (arg == null ? "" : "." + arg);
            synchronized (sCounters) {
                Double old = sCounters.get(key);
                sCounters.put(key, old == null ? value : old + value);
            }
            Log.d(TAG, "counter " + key + " += " + value);
        }
    }

    public static class Alarm {
        public static void commitSuccess(String module, String point) {
            commitSuccess(module, point, null);
        }

        public static void commitSuccess(String module, String point, String arg) {
            // Unlike the SDK's separate alarm records, a success is only a counter,
            // <module>.<point>.success, so Counter.commit with arg "success" adds to the same sum.
            Counter.commit(module, point, arg == null ? "success" : arg + ".success", 1);
        }

        public static void commitFail(String module, String point, String errorCode, String errorMsg) {
            commitFail(module, point, null, errorCode, errorMsg);
        }

        public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
            Counter.commit(module, point, arg == null ? "fail" : arg + ".fail", 1);
            Log.w(TAG, "alarm " + module + "." + point + " " + errorCode + ": " + errorMsg);
        }
    }
}
