/*
 * Records call-site stack traces into two shared static lists, one for the thread named "main" and
 * one for all other threads, each capped at six entries. monitorTrace first asks needTrace, which
 * combines a cached preference switch with startup-state checks, then stores a TraceInfo built
 * from getStackTrace, the current time and the thread name.
 */
package com.alipay.mobile.aspect.security;

import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.quinox.startup.StartupParam;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控白名单方法里security guard的调用堆栈 保存下来
 */
public class SecurityGuardMonitor {

    public static SecurityGuardMonitor INSTANCE = new SecurityGuardMonitor();

    public static List<TraceInfo> childStacks = new ArrayList<TraceInfo>();

    public static List<TraceInfo> mainStacks = new ArrayList<TraceInfo>();

    /**
     * Incremented alongside each add to mainStacks, so it tracks that list's size as filled here.
     */
    private static int mainStackCount = 0;

    private static int childStackCount = 0;

    /**
     * Null means the preference has not been read yet; after the first read the value is kept for
     * the life of the instance.
     */
    private Boolean traceEnabled = null;

    /**
     * 监控security guard方法调用堆栈
     */
    public void monitorTrace() {
        if (needTrace()) {
            if (isMainThread()) {
                // Counts 0 through 5 pass, so the sixth trace raises the count to 6 and later
                // calls return here.
                if (mainStackCount > 5) {
                    // main thread最多保存6个堆栈
                    return;
                }
                TraceInfo mainTrace = new TraceInfo();
                mainTrace.setStack(getStackTrace("SGTraces"));
                mainTrace.setInvokeTime(System.currentTimeMillis());
                mainTrace.setThreadName("main");
                mainStacks.add(mainTrace);
                mainStackCount++;
            } else synchronized (SecurityGuardMonitor.class) {
                if (childStackCount > 5) {
                    // child thread最多保存6个堆栈
                    return;
                }
                TraceInfo traceInfo = new TraceInfo();
                traceInfo.setStack(getStackTrace("SGTraces"));
                traceInfo.setInvokeTime(System.currentTimeMillis());
                traceInfo.setThreadName(Thread.currentThread().getName());
                childStacks.add(traceInfo);
                childStackCount++;
            }
        }
    }

    public String getStackTrace(String tag) {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        if (stackElements != null) {
            StringBuilder ret = new StringBuilder();
            // Produces text such as "SGTraces-StackTrace: ### frame1 ### frame2".
            ret.append(tag).append("-StackTrace:");
            for (StackTraceElement stackElement : stackElements) {
                ret.append(" ### ").append(stackElement.toString());
            }
            return ret.toString();
        }
        return "";
    }

    private boolean readTraceSwitch() {
        if (traceEnabled == null) {
            SharedPreferences symcSharedPreferences = SharedPreferenceUtil.getInstance()
                .getDefaultSharedPreference(LoggerFactory.getLogContext().getApplicationContext());

            // A missing key falls back to "yes", so tracing is off only when the stored value is
            // exactly "no".
            if ("no".equals(symcSharedPreferences.getString("MONITOR_ALL_SG_STACK", "yes"))) {
                traceEnabled = false;
            } else {
                traceEnabled = true;
            }
        }
        return traceEnabled;
    }

    public boolean needTrace() {
        boolean ret = true;
        if (!readTraceSwitch()) {
            return false;
        }
        // Tracing runs only before the home first frame finishes, without SG preload, with login
        // info present and a launcher-icon start.
        ret = !StartupParam.getInstance().ismIsHomeFirstFrameFinish()
              && !StartupParam.getInstance().isPreloadSg()
              && StartupParam.getInstance().isLoginUserInfoExisted()
              && LoggingUtil.isProcessStartByClickLauncherIcon();
        return ret;
    }

    public boolean isMainThread() {
        boolean ret = false;
        // Matching is by name, ignoring case, so any thread named "main" counts.
        if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
            ret = true;
        }

        return ret;
    }

}
