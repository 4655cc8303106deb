/*
 * Logging helper for AntKV that forwards to the framework's TraceLogger and puts "AntKV_" in front
 * of every tag. String messages get the caller's "(File.java:line)" added, but only when the build
 * is not of release type and the app is debuggable. Debug messages are dropped entirely in release
 * builds. A call with an empty tag is ignored, except through the three-argument error overload.
 */
package com.alipay.mobile.antkv;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/*
 * 日志工具类
 */
public final class AntKVLogger {
    // 日志前缀，用于过滤AntKV的日志
    private static final String LOG_TAG_PREFIX = "AntKV_";

    private AntKVLogger() {
    }

    private static String getMethodLocation() {
        try {
            if (isReleaseType()) {
                return "";
            }
        } catch (IncompatibleClassChangeError error) {
            getLogger().error(LOG_TAG_PREFIX, error);
        }

        if (!isApkDebugable()) {
            return "";
        }

        // On Android, frames 0 to 3 are the stack capture, Thread.getStackTrace, this method and
        // the public logging method, so frame 4 is the code that called the logger.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length > 4) {
            StackTraceElement element = stackTrace[4];
            return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
        }
        return "";
    }

    private static boolean isDebugable;
    private static boolean isDebugableInit;

    private static boolean isApkDebugable() {
        // The flag is cached after the first successful read; if reading it throws, the cache
        // stays unset, false is returned and the read is tried again on the next call.
        if (!isDebugableInit) {
            try {
                isDebugable = (LauncherApplicationAgent.getInstance().getApplicationContext()
                        .getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                isDebugableInit = true;
            } catch (Exception e) {
                getLogger().error(LOG_TAG_PREFIX, e);
            }
        }
        return isDebugable;
    }

    private static boolean isReleaseType() {
        try {
            return TextUtils.equals(LoggerFactory.getLogContext().getReleaseType(), "release");
        }  catch (IncompatibleClassChangeError error) {
            getLogger().error(LOG_TAG_PREFIX, error);
            // A logging API that cannot be linked counts as release, which turns off location info
            // and debug output.
            return true;
        }
    }

    private static TraceLogger sLogger;

    /**
     * Created on first use, including from the error paths above.
     */
    private static TraceLogger getLogger() {
        if (sLogger == null) {
            sLogger = LoggerFactory.getTraceLogger();
        }
        return sLogger;
    }

    public static void info(String tag, String info) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        info += getMethodLocation();
        getLogger().info(LOG_TAG_PREFIX + tag, info);
    }

    public static void debug(String tag, String debug) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (!isReleaseType()) {
            debug += getMethodLocation();
            getLogger().debug(LOG_TAG_PREFIX + tag, debug);
        }
    }

    public static void warn(String tag, String warn) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        warn += getMethodLocation();
        getLogger().warn(LOG_TAG_PREFIX + tag, warn);
    }

    /**
     * The Throwable overloads hand the throwable to TraceLogger as it is, with no location info.
     */
    public static void warn(String tag, Throwable th) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        getLogger().warn(LOG_TAG_PREFIX + tag, th);
    }

    public static void error(String tag, String error) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        error += getMethodLocation();
        getLogger().error(LOG_TAG_PREFIX + tag, error);
    }

    public static void error(String tag, Throwable th) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        getLogger().error(LOG_TAG_PREFIX + tag, th);
    }

    public static void error(String tag, String message, Throwable th) {
        // This overload has no empty-tag check; a null tag becomes "AntKV_null" through string
        // concatenation.
        getLogger().error(LOG_TAG_PREFIX + tag, message, th);
    }
}
