/*
 * Forwards debug, error, info, verbose and warning log calls with module, tag and message to TLog.
 * Any Exception thrown by TLog is printed instead of reaching the caller; Errors are not caught.
 */
package com.milavan.btlibrary.util;

import com.taobao.tao.log.TLog;

public class TLogWrapper
{
  public static void logd(String module, String tag, String message)
  {
    try
    {
      TLog.logd(module, tag, message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void loge(String module, String tag, String message)
  {
    try
    {
      TLog.loge(module, tag, message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Same as the three-argument loge, but also passes the throwable on to TLog.
   */
  public static void loge(String module, String tag, String message, Throwable throwable)
  {
    try
    {
      TLog.loge(module, tag, message, throwable);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void logi(String module, String tag, String message)
  {
    try
    {
      TLog.logi(module, tag, message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void logv(String module, String tag, String message)
  {
    try
    {
      TLog.logv(module, tag, message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void logw(String module, String tag, String message)
  {
    try
    {
      TLog.logw(module, tag, message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
