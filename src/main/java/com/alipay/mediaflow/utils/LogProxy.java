/*
 * Routes this module's log calls through one replaceable worker. A static initializer installs a
 * default worker that forwards each level to android.util.Log, and setProxy can swap in another
 * worker or null. Every public static method wraps the module name into a tag via buildTag, checks
 * that a worker is set, and then hands the message on, discarding the worker's int result. With a
 * null worker, all logging is silently skipped.
 */
package com.alipay.mediaflow.utils;

import android.util.Log;

/**
 * 内部LOG，外部可进行代理处理
 */
public class LogProxy {

    /**
     * Contract that a host implements to receive the logs. The method shapes and int returns
     * mirror android.util.Log, so the default worker can forward each call one to one.
     */
    public interface LogProxyWorker {
        public int v(String tag, String msg);

        public int v(String tag, String msg, Throwable tr);

        public int d(String tag, String msg);

        public int d(String tag, String msg, Throwable tr);

        public int i(String tag, String msg);

        public int i(String tag, String msg, Throwable tr);

        public int w(String tag, String msg);

        public int w(String tag, String msg, Throwable tr);

        public int e(String tag, String msg);

        public int e(String tag, String msg, Throwable tr);
    }

    private static final String TAG = "[MFlowJ]";
    /**
     * Starts null, but the static block below sets it before any static method of this class can
     * run.
     */
    private static LogProxyWorker sProxy = null;

    static {
        sProxy = new LogProxyWorker() {

            @Override
            public int v(String tag, String msg) {
                return Log.v(tag, msg);
            }

            @Override
            public int v(String tag, String msg, Throwable tr) {
                return Log.v(tag, msg, tr);
            }

            @Override
            public int d(String tag, String msg) {
                return Log.d(tag, msg);
            }

            @Override
            public int d(String tag, String msg, Throwable tr) {
                return Log.d(tag, msg, tr);
            }

            @Override
            public int i(String tag, String msg) {
                return Log.i(tag, msg);
            }

            @Override
            public int i(String tag, String msg, Throwable tr) {
                return Log.i(tag, msg, tr);
            }

            @Override
            public int w(String tag, String msg) {
                return Log.w(tag, msg);
            }

            @Override
            public int w(String tag, String msg, Throwable tr) {
                return Log.w(tag, msg, tr);
            }

            @Override
            public int e(String tag, String msg) {
                return Log.e(tag, msg);
            }

            @Override
            public int e(String tag, String msg, Throwable tr) {
                return Log.e(tag, msg, tr);
            }
        };
    }

    /**
     * Replaces the worker for all later calls. Passing null makes every log method a no-op,
     * because each one tests sProxy first.
     */
    public static void setProxy(LogProxyWorker proxy) {
        LogProxy.sProxy = proxy;
    }

    public static void v(String module, String msg) {
        if (sProxy != null) {
            sProxy.v(buildTag(TAG, module), msg);
        }
    }

    public static void d(String module, String msg) {
        if (sProxy != null) {
            sProxy.d(buildTag(TAG, module), msg);
        }
    }

    public static void i(String module, String msg) {
        if (sProxy != null) {
            sProxy.i(buildTag(TAG, module), msg);
        }
    }

    public static void e(String module, String msg) {
        if (sProxy != null) {
            sProxy.e(buildTag(TAG, module), msg);
        }
    }

    /**
     * Logs only the stack trace, turned into text by Log.getStackTraceString and sent through the
     * two-argument e. A null throwable logs nothing.
     */
    public static void e(String module, Throwable tr) {
        if (sProxy != null && tr != null) {
            sProxy.e(buildTag(TAG, module), Log.getStackTraceString(tr));
        }
    }

    public static void e(String module, String msg, Throwable tr) {
        if (sProxy != null) {
            sProxy.e(buildTag(TAG, module), msg, tr);
        }
    }

    public static void w(String module, String msg) {
        if (sProxy != null) {
            sProxy.w(buildTag(TAG, module), msg);
        }
    }

    /**
     * Wraps the prefix and module in brackets: with TAG "[MFlowJ]" and module "Player", the tag is
     * "[[MFlowJ],Player]". A null module becomes "null" through string concatenation.
     */
    private static String buildTag(String tagPrefix, String tag) {
        return "[" + tagPrefix + "," + tag + "]";
    }
}
