/*
 * Level-filtered logging helpers. Each public method checks its level letter against a threshold,
 * then formats the message and writes it through class a or android.util.Log, as tlogEnabled
 * chooses. The threshold is worked out on the first isLoggable call and kept in cachedLevel.
 */
package com.taobao.tao.image;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.verify.Verifier;

public class ImageLog {
    private static Integer cachedLevel;
    // Always String.class; only keeps a reference to Verifier.
    static Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    private static final char[] levelChars = {'V', 'D', 'I', 'W', 'E', 'L'};
    private static boolean tlogEnabled = com.taobao.tlog.adapter.a.a();

    private static int levelIndex(char n) {
        for (int i = 0; i < levelChars.length; i++) {
            if (levelChars[i] == n) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isLoggable(char curLevel) {
        if (cachedLevel == null) {
            if (tlogEnabled) {
                String logLevel = com.taobao.tlog.adapter.a.b();
                // Only the first character counts; for example "W" gives index 3, so warn (3) and
                // error (4) pass and info (2) is dropped. An empty value falls back to 'L' (5),
                // which blocks all three.
                cachedLevel = levelIndex(TextUtils.isEmpty(logLevel) ? 'L' : logLevel.charAt(0));
            } else {
                // Without the adapter the threshold is 'V' (index 0), so info, warn and error
                // always log.
                cachedLevel = levelIndex('V');
            }
        }
        return levelIndex(curLevel) >= cachedLevel;
    }

    public static void info(String tag, String msg, Object... args) {
        if (isLoggable('I')) {
            if (tlogEnabled) {
                com.taobao.tlog.adapter.a.b(tag, format(msg, args));
            } else {
                Log.i(tag, format(msg, args));
            }
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        if (isLoggable('W')) {
            if (tlogEnabled) {
                com.taobao.tlog.adapter.a.c(tag, format(msg, args));
            } else {
                Log.w(tag, format(msg, args));
            }
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (isLoggable('E')) {
            if (tlogEnabled) {
                com.taobao.tlog.adapter.a.d(tag, format(msg, args));
            } else {
                Log.e(tag, format(msg, args));
            }
        }
    }

    private static String format(String raw, Object... args) {
        // A null Locale makes String.format apply no localization.
        return String.format(null, raw, args);
    }
}
