/*
 * Builds riverlogger entries named "Weex/<tag>" at a fixed level for each helper, and links each
 * one to the inspector session of the given Weex instance. The builder is returned so the caller
 * can extend the entry.
 */
package com.taobao.android.weex_framework.util;

import androidx.annotation.RestrictTo;

import com.taobao.android.riverlogger.RVLBuilder;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.weex.inspector.WeexInspector;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexLog {
  public static final int LEVEL_INFO = 3;
  public static final int LEVEL_ERROR = 1;

  public  static RVLBuilder v(int instanceId, String tag, String event)
  {
    return log(RVLLevel.Verbose,instanceId,tag,event,null);
  }

  public static RVLBuilder v(int instanceId, String tag, String event, String data)
  {
    return log(RVLLevel.Verbose,instanceId,tag,event,data);
  }

  public static RVLBuilder w(int instanceId, String tag, String event)
  {
    return log(RVLLevel.Warn,instanceId,tag,event,null);
  }

  public  static RVLBuilder w(int instanceId,String tag, String event,String data)
  {
    return log(RVLLevel.Warn,instanceId,tag,event,data);
  }

  public static RVLBuilder i(int instanceId,String tag, String event)
  {
    return log(RVLLevel.Info,instanceId,tag,event,null);
  }

  public static RVLBuilder i(int instanceId,String tag, String event,String data)
  {
    return log(RVLLevel.Info,instanceId,tag,event,data);
  }

  public static RVLBuilder e(int instanceId,String tag, String event)
  {
    return log(RVLLevel.Error,instanceId,tag,event,null);
  }

  public static RVLBuilder e(int instanceId,String tag, String event,String data)
  {
    return log(RVLLevel.Error,instanceId,tag,event,data);
  }

  /**
   * For the tag "Page", the session id becomes the event's data and the data argument is ignored.
   * For any other tag, the data is attached and the session id is set as the parent id instead.
   */
  public  static RVLBuilder log(RVLLevel level, int instanceId,String tag, String event,String data) {
    RVLBuilder rvlLogBuilder = RVLLog.build(level, "Weex/" + tag);
    if ("Page".contentEquals(tag)) {
      rvlLogBuilder.event(event,WeexInspector.getSessionId(instanceId));
    }else{
      rvlLogBuilder.event(event,data);
      rvlLogBuilder.parentId(WeexInspector.getSessionId(instanceId));
    }
    return rvlLogBuilder;
  }

}
