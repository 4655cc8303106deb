/*
 * Keeps at most one process-wide delegate in a static field and forwards two calls to it.
 * Registration succeeds only while the slot is empty, and removal only when the caller passes the
 * very instance that was registered, so a second delegate cannot replace or evict the first. Both
 * forwarding methods do nothing when no delegate is set. They catch any Throwable the delegate
 * throws and log it instead of letting it propagate.
 */
package com.alipay.tianyan.mobilesdk;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.taobao.verify.Verifier;

public class CommonSimpleDispatcher
{
  private static final String TAG = "CommonSimple";
  private static TianyanLoggingDelegator.CommonSimpleDelegate sCommonSimpleDelegate;

  static boolean sIsMonitorBackground = true;

  public CommonSimpleDispatcher()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    Verifier.class.toString();
  }

  /**
   * Returns true only when the slot was empty and is now filled; a null delegate or an occupied
   * slot returns false, and the occupied case is logged as a warning.
   */
  static boolean putCommonSimpleDelegate(TianyanLoggingDelegator.CommonSimpleDelegate delegate)
  {
    boolean result = false;
    if (delegate != null)
    {
      String name = delegate.getClass().getName();
      String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
      if (sCommonSimpleDelegate == null)
      {
        sCommonSimpleDelegate = delegate;
        LoggerFactory.getTraceLogger().info("CommonSimple", processAlias + " process, putCommonSimpleDelegate: " + name);
        result = true;
      }
      else
      {
        LoggerFactory.getTraceLogger().warn("CommonSimple", processAlias + " process, putCommonSimpleDelegate, exist: " + name);
      }
    }
    return result;
  }

  static boolean removeCommonSimpleDelegate(TianyanLoggingDelegator.CommonSimpleDelegate delegate)
  {
    boolean result = false;
    if ((delegate != null) && (sCommonSimpleDelegate != null))
    {
      String name = delegate.getClass().getName();
      String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
      // This is an identity comparison, so an equal but different instance is refused and logged
      // as not yours.
      if (sCommonSimpleDelegate == delegate)
      {
        sCommonSimpleDelegate = null;
        LoggerFactory.getTraceLogger().info("CommonSimple", processAlias + " process, removeCommonSimpleDelegate: " + name);
        result = true;
      }
      else
      {
        LoggerFactory.getTraceLogger().warn("CommonSimple", processAlias + " process, removeCommonSimpleDelegate, not yours: " + name);
      }
    }
    return result;
  }

  static void acceptTimeTicksMadly()
  {
    if (sCommonSimpleDelegate != null)
    {
      try
      {
        sCommonSimpleDelegate.acceptTimeTicksMadly();
      }
      catch (Throwable throwable)
      {
        Log.e("CommonSimple", "acceptTimeTicksMadly", throwable);
      }
    }
  }

  /**
   * Returns null when no delegate is registered or when the delegate throws, so callers must
   * handle null.
   */
  static String getBundleByClass(String className)
  {
    String bundle = null;
    if (sCommonSimpleDelegate != null)
    {
      try
      {
        bundle = sCommonSimpleDelegate.getBundleByClass(className);
      }
      catch (Throwable throwable)
      {
        Log.e("CommonSimple", "getBundleNameByClassName", throwable);
      }
    }
    return bundle;
  }
}
