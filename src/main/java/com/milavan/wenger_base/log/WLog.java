/*
 * Routes all library logging through one replaceable LogProvider, which starts as Logcat. Each
 * level method sends the fixed tag "Wenger" and prefixes the message with the caller's tag in
 * brackets.
 */
package com.milavan.wenger_base.log;

/**
 * wenger Log类 使用方式：WLog.i(TAG, str);通过 {@link #init(LogProvider)} 重设置LogProvider即可满足需求。
 */

public class WLog {

  public static final String TAG = "Wenger";
  private static LogProvider sLogProvider = new Logcat();

  public static void d(String classTag, String msg) {
    // For example, d("Http", "ok") reaches the provider as d("Wenger", "[Http]: ok").
    sLogProvider.d(WLog.TAG, "[" + classTag + "]: " + msg);
  }

  public static void e(String classTag, String msg) {
    sLogProvider.e(WLog.TAG, "[" + classTag + "]: " + msg);
  }

  public static void i(String classTag, String msg) {
    sLogProvider.i(WLog.TAG, "[" + classTag + "]: " + msg);
  }

  public static void init(LogProvider logProvider) {
    // A null argument is ignored, so sLogProvider is never null.
    if (logProvider != null) {
      sLogProvider = logProvider;
    }
  }

  public static void v(String classTag, String msg) {
    sLogProvider.v(WLog.TAG, "[" + classTag + "]: " + msg);
  }

  public static void w(String classTag, String msg) {
    sLogProvider.w(WLog.TAG, "[" + classTag + "]: " + msg);
  }
}
