/*
 * Offers static logging calls on top of XLog. A synchronized init that runs only once stores the
 * tag, builds a logcat printer and a file printer from LogConfigs, and starts XLog with both
 * printers. Each logging method checks sIsInitialized before passing to XLog, and every two-string
 * overload folds its tag into the message. setLogLevel builds a new configuration under the stored
 * tag and starts XLog again by resetting XLog's private sIsInitialized field through reflection.
 */
package com.milavan.android.log;

import android.content.Context;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;

import java.lang.reflect.Field;

public class CNLog {

  private static final int DEFAULT_LOG_LEVEL = 2;

  private static final String TAG = "CNLog";
  public static LogcatPrinter logcatPrinter;
  public static DataFilePrinter filePrinter;
  private static LogConfiguration sLogConfiguration;
  /**
   * Set once by the four-argument init; logging calls throw until then.
   */
  private static boolean sIsInitialized;
  private static LogConfigs logConfigs;
  /**
   * Stored by init and reused by setLogLevel to build new configurations.
   */
  private static String tag = "";

  public void setConfig() {

  }

  public static void setLogConfiguration(LogConfiguration logConfiguration) {

    try {
      Field field = null;
      // Sets XLog's own private sIsInitialized field back to false so the following XLog.init call
      // runs again with the same two printers.
      field = XLog.class.getDeclaredField("sIsInitialized");
      field.setAccessible(true);
      field.set(null, false);

      XLog.init(logConfiguration, new Printer[]{filePrinter, logcatPrinter});
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  public static void setLogLevel(int logLevel) {
    // Before init there are no printers to pass on, so the call does nothing.
    if (!sIsInitialized) {
      return;
    }
    LogConfiguration naviConfiguration = LogConfigs.newInstance(tag, logLevel);
    setLogConfiguration(naviConfiguration);
  }

  public static void writeFile(String dirPath, String fileName, String fileContent) {
    // Relies on init having created filePrinter; there is no initialization check here.
    filePrinter.writeFile(dirPath, fileName, fileContent);
  }

  private static void assertInitialization() {
    if (!sIsInitialized) {
      throw new IllegalStateException("Do you forget to initialize CNLog?");
    }
  }

  public static void d(Object object) {

    assertInitialization();
    XLog.d(object);
  }

  public static void d(String tag, String message) {

    assertInitialization();
    // The tag goes into the message text, for example d("Net", "ok") logs "Net: ok".
    XLog.d(tag + ": " + message);
  }

  public static void d(String tag) {

    assertInitialization();
    XLog.d(tag);
  }

  public static void d(Object[] object) {
    assertInitialization();
    XLog.d(object);
  }

  public static void e(Object object) {
    assertInitialization();
    XLog.e(object);
  }

  public static void e(Object[] object) {
    assertInitialization();
    XLog.e(object);
  }

  public static void e(String tag, String message) {
    assertInitialization();
    XLog.e(tag + ": " + message);
  }

  public static void e(String message) {
    assertInitialization();
    XLog.e(message);
  }

  public static void i(Object object) {
    assertInitialization();
    XLog.i(object);
  }

  public static void i(Object[] object) {
    assertInitialization();
    XLog.i(object);
  }

  public static void i(String tag, String message) {
    assertInitialization();
    XLog.i(tag + ": " + message);
  }

  public static void i(String message) {
    assertInitialization();
    XLog.i(message);
  }

  public static void json(String jsonFormat) {
    assertInitialization();
    XLog.json(jsonFormat);
  }

  public static void v(Object object) {
    assertInitialization();
    XLog.v(object);
  }

  public static void v(Object[] object) {
    assertInitialization();
    XLog.v(object);
  }

  public static void v(String tag, String message) {
    assertInitialization();
    XLog.v(tag + ": " + message);
  }

  public static void v(String message) {
    assertInitialization();
    XLog.v(message);
  }

  public static void w(Object object) {
    assertInitialization();
    XLog.w(object);
  }

  public static void w(Object[] object) {
    assertInitialization();
    XLog.w(object);
  }

  public static void w(String tag, String message) {
    assertInitialization();
    XLog.w(tag + ": " + message);
  }

  public static void w(String message) {
    assertInitialization();
    XLog.w(message);
  }

  public static void xml(String xml) {
    assertInitialization();
    XLog.xml(xml);
  }

  public static void d(String message, Throwable tr) {
    assertInitialization();
    XLog.d(message, tr);
  }

  public static void e(String message, Throwable tr) {
    assertInitialization();
    XLog.e(message, tr);
  }

  public static void e(String tag, String message, Throwable tr) {
    assertInitialization();
    XLog.e(tag + ": " + message, tr);
  }

  public static void i(String message, Throwable tr) {
    assertInitialization();
    XLog.i(message, tr);
  }

  public static void v(String message, Throwable tr) {
    assertInitialization();
    XLog.v(message, tr);
  }

  public static void w(String message, Throwable tr) {
    assertInitialization();
    XLog.w(message, tr);
  }

  private static void initPrinters(Context context, LogConfigs logConfigs) {
    CNLog.logConfigs = logConfigs;
    logcatPrinter = new LogcatPrinter();
    filePrinter = new DataFilePrinter(context, logConfigs);
  }

  public static synchronized void init(Context context, String tag) {
    // Uses the current value of the public logLevel field, which is 0 until something assigns it.
    init(context, tag, LogConfigs.getDefaultConfig(), logLevel);
  }

  public static synchronized void init(Context context, String tag, LogConfigs logConfigs, int minLogLevel) {
    init(context, tag, logConfigs, LogConfigs.newInstance(tag, minLogLevel));
  }

  public static synchronized void init(Context context, String tag, LogConfigs logConfigs, LogConfiguration logConfiguration) {
    // Repeated calls return early, so the first tag, configs and configuration remain in effect.
    if (sIsInitialized) {
      return;
    }
    CNLog.tag = tag;
    CNLog.sLogConfiguration = logConfiguration;
    initPrinters(context, logConfigs);
    // Resets the public logLevel to 2 on every first initialization, whatever was passed in.
    logLevel = DEFAULT_LOG_LEVEL;
    // The file printer is listed before the logcat printer.
    XLog.init(logConfiguration, new Printer[]{filePrinter, logcatPrinter});
    sIsInitialized = true;
  }

  public static void printStackTrace(Throwable tr) {
    e("", tr);
  }

  public static void printStackTrace(int code, Throwable tr) {
    // For example code 404 logs "errorCode: 404" with the stack trace.
    e("errorCode: " + code, tr);
  }

  public static boolean hasInit() {
    return sIsInitialized;
  }

  public static LogConfigs getLogConfigs() {
    // Falls back to the default configs when called before init, as AbsUploadLogService.onCreate
    // may do.
    if (logConfigs == null) {
      logConfigs = LogConfigs.getDefaultConfig();
    }
    return logConfigs;
  }

  /**
   * Passed in by the two-argument init and set to DEFAULT_LOG_LEVEL when init finishes.
   */
  public static int logLevel;
}
