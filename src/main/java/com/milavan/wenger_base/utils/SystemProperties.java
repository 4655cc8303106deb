/*
 * Reads and writes Android system properties by looking up the android.os.SystemProperties class
 * through reflection and invoking its static get and set methods with a null receiver. Writes
 * always prepend the persist.sys. prefix and are refused when the prefixed key is too long. Reads
 * use the key exactly as given, so reading back a written value needs the prefixed name from
 * getCustomerPropertiesKey.
 */
package com.milavan.wenger_base.utils;

import android.text.TextUtils;

import com.milavan.wenger_base.log.WLog;

import java.lang.reflect.Method;

public class SystemProperties {
    private static final String TAG = "SystemProperties";
    public static final String PROPERTIES_PREFIX = "persist.sys.";
    public static final int MAX_LENGTH_PROPERTIES = 31;

    public static String get(String key) {
        Object ob = null;
        try {
            Class<?> obclass = Class.forName("android.os.SystemProperties");
            Object obj = null;
            Method getmethod;

            getmethod = obclass.getMethod("get", new Class[]{String.class});

            ob = getmethod.invoke(obj, key);
        } catch (Exception e) {
            WLog.e(TAG, "get() ERROR!!! Exception!" + e);
            // Any reflection or invocation failure yields an empty string rather than null.
            ob = "";
        }
        return (String) ob;
    }

    public static String getCustomerPropertiesKey(String key) {
        return PROPERTIES_PREFIX + key;
    }

    public static String set(String key, String value) {
        //平台共享内存定制属性，加上前缀后不能达到31个字符
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String tmpKey = PROPERTIES_PREFIX + key;
        // The prefix is 12 characters, so a 19-character key reaches 31 and is refused; keys of up
        // to 18 characters pass.
        if (tmpKey.length() >= MAX_LENGTH_PROPERTIES) {
            WLog.e(TAG, tmpKey + "属性值长度超过31位，不合法");
            return null;
        }

        try {
            Class<?> obclass = Class.forName("android.os.SystemProperties");
            Object obj = null;

            Method setmethod;
            setmethod = obclass.getMethod("set", new Class[]{String.class, String.class});

            // The null receiver works because the reflected set method is static.
            setmethod.invoke(obj, tmpKey, value);
        } catch (Exception e) {
            WLog.e(TAG, "set() ERROR!!! Exception!" + e);
        }
        // The value is returned even when the reflected call threw; null comes back only for an
        // empty or over-long key.
        return value;
    }

    public static String get(String key, String def) {
        Object ob = null;
        try {
            Class<?> obclass = Class.forName("android.os.SystemProperties");
            Object obj = null;
            Method getmethod;

            getmethod = obclass.getMethod("get", new Class[]{String.class, String.class});

            ob = getmethod.invoke(obj, key, def);
        } catch (Exception e) {
            WLog.e(TAG, "get() ERROR!!! Exception!" + e);
            // On failure this returns an empty string, not def.
            ob = "";
        }
        return (String) ob;
    }
}
