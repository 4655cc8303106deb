/* Stand-in for the CrashWoodpecker crash reporter (me.drakeet.library), which no registry serves: only the members this project calls. */
package me.drakeet.library;

import android.app.Application;
import android.util.Log;

/**
 * Catches uncaught exceptions, writes the stack trace to the log with the frames that contain one
 * of the keys marked, then hands the crash on to the handler that was there before.
 */
public class CrashWoodpecker implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashWoodpecker";

    private final Thread.UncaughtExceptionHandler previous;
    private String[] keys = new String[0];

    private CrashWoodpecker() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashWoodpecker flyTo(Application application) {
        CrashWoodpecker woodpecker = new CrashWoodpecker();
        Thread.setDefaultUncaughtExceptionHandler(woodpecker);
        return woodpecker;
    }

    public CrashWoodpecker withKeys(String... keys) {
        this.keys = keys == null ? new String[0] : keys;
        return this;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "crash in thread " + thread.getName() + ": " + throwable);
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                String line = element.toString();
                boolean marked = false;
                for (String key : keys) {
                    if (key != null && line.contains(key)) {
                        marked = true;
                        break;
                    }
                }
                Log.e(TAG, (marked ? ">> " : "   ") + line);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
