// Stand-in for the mPaaS logging API's LoggerFactory (not served by any registry). The trace
// logger writes to android.util.Log; process, device and context facts come from the running
// Android system; behaviour and monitor records are written to the Android log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new AndroidTraceLogger();
    private static final BehavorLogger BEHAVOR_LOGGER = new AndroidBehavorLogger();
    private static final ProcessInfo PROCESS_INFO = new ProcessInfo();
    private static final LogContext LOG_CONTEXT = new LogContext();
    private static final DeviceProperty DEVICE_PROPERTY = new DeviceProperty();
    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR_LOGGER;
    }

    public static ProcessInfo getProcessInfo() {
        return PROCESS_INFO;
    }

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }

    public static DeviceProperty getDeviceProperty() {
        return DEVICE_PROPERTY;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }

    private static class AndroidTraceLogger implements TraceLogger {
        @Override
        public void verbose(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        @Override
        public void warn(String tag, Throwable t) {
            Log.w(tag, t);
        }

        @Override
        public void warn(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void error(String tag, Throwable t) {
            Log.e(tag, String.valueOf(t), t);
        }

        @Override
        public void error(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }

        @Override
        public void print(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void print(String tag, Throwable tr) {
            Log.i(tag, String.valueOf(tr), tr);
        }
    }

    private static class AndroidBehavorLogger implements BehavorLogger {
        private static void write(String kind, Behavor behavor) {
            Log.i("Behavor", kind + " " + behavor);
        }

        @Override
        public void event(String eventId, Behavor behavor) {
            write("event " + eventId, behavor);
        }

        @Override
        public void click(Behavor behavor) {
            write("click", behavor);
        }

        @Override
        public void longClick(Behavor behavor) {
            write("longClick", behavor);
        }

        @Override
        public void slide(Behavor behavor) {
            write("slide", behavor);
        }

        @Override
        public void openPage(Behavor behavor) {
            write("openPage", behavor);
        }

        @Override
        public void submit(Behavor behavor) {
            write("submit", behavor);
        }

        @Override
        public void autoClick(Behavor behavor) {
            write("autoClick", behavor);
        }

        @Override
        public void autoOpenPage(Behavor behavor) {
            write("autoOpenPage", behavor);
        }

        @Override
        public void autoEvent(Behavor behavor) {
            write("autoEvent", behavor);
        }
    }
}
