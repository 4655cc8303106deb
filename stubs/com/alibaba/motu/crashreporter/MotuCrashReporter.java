/*
 * Stand-in for the crash reporting SDK (Motu). Nothing is uploaded: an uncaught exception is
 * written, with the app's identity and the listeners' fields, to files/crash/<time>.txt in the
 * app's private storage, then handed on to the handler that was installed before.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotuCrashReporter {

    private static final MotuCrashReporter sInstance = new MotuCrashReporter();

    private final List<IUTCrashCaughtListener> mListeners = new CopyOnWriteArrayList<>();
    private Context mContext;
    private String mHeader;
    private boolean mEnabled;

    public static MotuCrashReporter getInstance() {
        return sInstance;
    }

    /**
     * configure is ignored: unlike the SDK, no ANR is caught, no system or radio log is dumped and
     * equal crashes are not deduplicated, whatever its switches say.
     */
    public synchronized boolean enable(Context context, String appId, String appKey, String appVersion, String channel,
                                       String utdid, ReporterConfigure configure) {
        if (mEnabled) {
            return true;
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mHeader = "appId=" + appId + "\nappKey=" + appKey + "\nappVersion=" + appVersion + "\nchannel=" + channel + "\nutdid=" + utdid + "\n";
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            write(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        mEnabled = true;
        return true;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    private void write(Thread thread, Throwable throwable) {
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
                out.print(mHeader);
                out.println("thread=" + thread.getName());
                for (IUTCrashCaughtListener listener : mListeners) {
                    Map<String, Object> extra = listener.onCrashCaught(thread, throwable);
                    if (extra != null) {
                        for (Map.Entry<String, Object> entry : extra.entrySet()) {
                            out.println(entry.getKey() + "=" + entry.getValue());
                        }
                    }
                }
                throwable.printStackTrace(out);
            }
        } catch (Exception ignored) {
            // The crash is being handled already; a failed write must not hide it.
        }
    }
}
