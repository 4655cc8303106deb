/*
 * Filters and routes formatted log messages: each level method checks isLoggable, formats the
 * template, then sends it to the tlog adapter or to Android's Log. The threshold is logLevel when
 * set, else the first letter of tlog's default level name, else every level passes. Whether tlog
 * is enabled is read once, when the class loads.
 */
package com.taobao.phenix.toolbox;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tlog.adapter.TLogAdapter;
import com.taobao.verify.Verifier;

public class PhenixLog {
    static Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
    /**
     * Ordered from least to most severe; isLoggable compares positions in this array, and letters
     * not listed get -1.
     */
    private static final char[] LEVELS = {'V', 'D', 'I', 'W', 'E', 'L'};

    // Minimum level index; when null, the level is taken from tlog (if enabled).
    private static Integer logLevel = null;

    private static boolean tlogEnabled = TLogAdapter.isEnabled();

    private static int levelIndex(char l) {
        for (int i = 0; i < LEVELS.length; ++i) {
            if (LEVELS[i] == l)
                return i;
        }
        return -1;
    }

    public static boolean isLoggable(char level) {
        if (null != logLevel) {
            return levelIndex(level) >= logLevel;
        }
        if (tlogEnabled) {
            char l = 'E';
            String levelName = TLogAdapter.getDefaultLogLevelName();
            if (!TextUtils.isEmpty(levelName)) {
                l = levelName.charAt(0);
            }
            // E.g. a level name starting with 'W' sets the threshold to 3, so 'I' (2) is dropped
            // and 'E' (4) passes; an unlisted first letter gives -1 and lets every level through.
            return levelIndex(level) >= levelIndex(l);
        }
        return true;
    }

    public static void debug(String tag, String template, Object... args) {
        if (isLoggable('D')) {
            if (tlogEnabled) {
                // On tlog, each level is sent one adapter level lower: debug as verbose, info as
                // debug, warn as info, error as warn.
                TLogAdapter.logVerbose(tag, format(template, args));
            } else {
                Log.d(tag, format(template, args));
            }
        }
    }

    public static void info(String tag, String template, Object... args) {
        if (isLoggable('I')) {
            if (tlogEnabled) {
                TLogAdapter.logDebug(tag, format(template, args));
            } else {
                Log.i(tag, format(template, args));
            }
        }
    }

    public static void warn(String tag, String template, Object... args) {
        if (isLoggable('W')) {
            if (tlogEnabled) {
                TLogAdapter.logInfo(tag, format(template, args));
            } else {
                Log.w(tag, format(template, args));
            }
        }
    }

    public static void error(String tag, String template, Object... args) {
        if (isLoggable('E')) {
            if (tlogEnabled) {
                TLogAdapter.logWarn(tag, format(template, args));
            } else {
                Log.e(tag, format(template, args));
            }
        }
    }

    private static String format(String template, Object... args) {
        // A null locale makes String.format apply no localization.
        return String.format(null, template, args);
    }
}
