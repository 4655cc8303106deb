/*
 * Stand-in for the crash reporting SDK (Motu): adds the app's own fields to a crash report.
 */
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {

    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
