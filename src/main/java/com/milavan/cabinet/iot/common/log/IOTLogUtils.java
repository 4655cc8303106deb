/*
 * Routes log lines of the IoT runtime to one process-wide sink. Each level method reads the
 * volatile sLogger once and hands the line to it, or falls back to android.util.Log when no logger
 * is set. The one-argument variants add the tag "IOT" and delegate to the two-argument ones.
 * writeFile makes the same choice, and writes to a local file only while no logger is installed.
 * setLogger may be called at any time; a call already in progress keeps the logger it read.
 */
package com.milavan.cabinet.iot.common.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Log of the IoT runtime. Lines go to the logger set with {@link #setLogger}; until one is set
 * they go to logcat, and writeFile appends to a file in the given directory.
 */
public class IOTLogUtils {
    private static final String TAG = "IOT";
    /**
     * Volatile so that a logger set on one thread is seen by logging threads without locking; null
     * selects the logcat fallback.
     */
    private static volatile IOTLogger sLogger;

    public static void setLogger(IOTLogger logger) {
        sLogger = logger;
    }

    public static IOTLogger getLogger() {
        return sLogger;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // Read once into a local so that a concurrent setLogger(null) between the null check and
        // the call can't cause a NullPointerException; the other level methods use the same
        // pattern.
        IOTLogger logger = sLogger;
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            // String.valueOf turns a null msg into the text "null" before it reaches logcat.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        IOTLogger logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        IOTLogger logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        IOTLogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable throwable) {
        IOTLogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, throwable);
        } else {
            // The message is empty; logcat prints the stack trace of throwable.
            Log.e(tag, "", throwable);
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        IOTLogger logger = sLogger;
        if (logger != null) {
            logger.v(tag, msg);
        } else {
            Log.v(tag, String.valueOf(msg));
        }
    }

    /** Appends msg as one line to a file of the directory type (named pageName, or "iot.log"). */
    public static void writeFile(String type, String pageName, String msg) {
        IOTLogger logger = sLogger;
        if (logger != null) {
            logger.writeFile(type, pageName, msg);
            return;
        }
        // Without a logger, type is used as the directory path, and a null type drops the line.
        if (type == null) {
            return;
        }
        File dir = new File(type);
        // Creates the directory on first use; if it can't be made, the line is dropped with no
        // log.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Example: writeFile("/sdcard/iot", null, "x") with no logger set appends "x\n" to
        // /sdcard/iot/iot.log.
        String name = pageName == null || pageName.isEmpty() ? "iot.log" : pageName;
        // The true argument opens the file in append mode so earlier lines are kept;
        // try-with-resources closes the writer even when a write throws.
        try (FileWriter writer = new FileWriter(new File(dir, name), true)) {
            writer.write(msg);
            writer.write('\n');
        } catch (IOException e) {
            // A failed write is only reported to logcat; the caller gets no signal.
            Log.e(TAG, "writeFile error: " + e.getMessage());
        }
    }
}
