// Stand-in for the Inside SDK's logger factory (not served by any registry; the accessors keep the
// SDK's scrambled names): d() the behavior logger, e() the exception logger, f() the trace logger,
// all writing to android.util.Log.
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import com.alipay.android.phone.inside.log.api.behavior.Behavior;

public class LoggerFactory {
    private static final BehaviorLogger BEHAVIOR_LOGGER = new BehaviorLogger();
    private static final TraceLogger EXCEPTION_LOGGER = new TraceLogger();
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();

    public static BehaviorLogger d() {
        return BEHAVIOR_LOGGER;
    }

    public static TraceLogger e() {
        return EXCEPTION_LOGGER;
    }

    public static TraceLogger f() {
        return TRACE_LOGGER;
    }

    public static class TraceLogger {

        public void a(String tag, String message, Throwable throwable) {
            Log.e(tag, message, throwable);
        }

        public void b(String tag, String message) {
            Log.i(tag, message);
        }
    }

    public static class BehaviorLogger {

        public void a(Behavior behavior) {
            Log.i("InsideBehavior", String.valueOf(behavior));
        }
    }
}
