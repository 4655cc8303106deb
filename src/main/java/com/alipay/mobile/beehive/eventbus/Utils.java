/*
 * Small helpers for the event bus. They look up a framework service by its interface's class name,
 * build short log-friendly strings for objects, and write trace logs only when the application is
 * debuggable.
 */
package com.alipay.mobile.beehive.eventbus;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class Utils {

    public static final String NULL_STR = "NULL";
    private static final int LOG_STRING_LEN = 40;

    public static <T> T getServiceByInterface(Class interfaceClazz){
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(interfaceClazz.getName());
    }

    public static String safeToString(Object obj, String extra){
        // Builds the simple class name, the hex hash code and the extra text; for example, a Foo
        // with hash 255 and extra "x" gives Foo@ff(x).
        return obj.getClass().getSimpleName()+"@"+Integer.toHexString(obj.hashCode())+"("+extra+")";
    }

    public static String safeToString(Object obj){
        if(obj == null){
            return NULL_STR;
        }
        // Strings are returned whole, even when longer than 40 characters; only other objects'
        // toString output is cut.
        if(obj instanceof String){
            return (String)obj;
        }
        //只返回前面很少的字符
        final String subContent = obj.toString();
        // A 100-character toString result keeps its first 40 characters; empty or shorter results
        // pass through unchanged.
        if(!TextUtils.isEmpty(subContent)
                && subContent.length() > LOG_STRING_LEN){
            try{
                return subContent.substring(0, LOG_STRING_LEN);
            }catch (Exception e){
                LoggerFactory.getTraceLogger().warn("EventBus", e);
                return subContent;
            }
        }
        return subContent;
    }

    public static boolean isDebug(){
        return LoggingUtil.isDebuggable(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    public static void log(String tag, String log){
        // In a non-debuggable application the message is dropped without being logged.
        if(isDebug()){
            LoggerFactory.getTraceLogger().info(tag, log);
        }
    }
}
