/*
 * Static helpers shared across the ad engine: reflection lookups of generic type arguments, a
 * cached app version name, dp-to-pixel conversion, an MD5 hex digest, lenient map and integer
 * reads, and timestamp substitution in tracking URLs. Several helpers return a fallback
 * (Object.class, null, an empty string or 0) instead of throwing.
 */
package com.milavan.station.ads.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.milavan.station.ads.engine.log.AdsLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class Utils {

    private static final String TS_REPLACE_TOKEN = "__TS__";
    private static String mVersionName;
    private static final String TAG = "Utils";

    public static Class getSuperClassGenricType(Class clazz) {

        return getSuperClassGenricType(clazz, 0);

    }

    /**
     * For class Foo extends Base<String, Integer>, index 1 returns Integer.class. A superclass
     * without type arguments, an index outside the argument list, or a negative index returns
     * Object.class.
     */
    public static Class getSuperClassGenricType(Class clazz, int index)
            throws IndexOutOfBoundsException {

        Type genType = clazz.getGenericSuperclass();

        if (!(genType instanceof ParameterizedType)) {
            return Object.class;

        }

        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        if (index >= params.length || index < 0) {
            return Object.class;

        }

        // An argument that is itself parameterized, such as List<String>, or a type variable such
        // as T is not a Class, so Object.class is returned.
        if (!(params[index] instanceof Class)) {
            return Object.class;

        }

        return (Class) params[index];

    }

    /**
     * Caches the first non-empty version name in a static field; null or empty names are looked up
     * again next time. Any failure prints the exception and returns null.
     */
    public static String getVersionName(Context context) {
        try {
            if (!TextUtils.isEmpty(mVersionName)) return mVersionName;
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mVersionName = pi.versionName;
            return mVersionName;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericTypeArgument(Class<T> clz) {
        Class<T> genericType = null;
        try {
            Type[] superType = clz.getGenericInterfaces();
            if (superType == null || superType.length <= 0) {
                return genericType;
            }
            Type type = superType[0];
            if (type instanceof ParameterizedType) {
                Type[] params = ((ParameterizedType) type).getActualTypeArguments();
                if (params == null || params.length <= 0) {
                    return genericType;
                }
                genericType = (Class<T>) params[0];
            }
        } catch (Exception e) {
            AdsLog.e("", "AdsServiceImp getGenericTypeArgument error:" + e.getMessage());
        }
        return genericType;
    }


    /**
     * The product is truncated, not rounded: 10 dp at density 2.75 gives 27, not 28.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Returns a 32-character lowercase hex string, or "" if no MD5 algorithm is available. A null
     * str throws NullPointerException, which is not caught.
     */
    public static String MD5(String str) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] b = md5.digest();
            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so a byte of -1 is shifted to 255 and written as "ff". Values
                // below 16 get a leading zero, so 5 becomes "05".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            AdsLog.e(TAG, "Md5Util exception", e);
        }
        return result;
    }

    /**
     * A key mapped to null is treated the same as a missing key and yields defaultValue.
     */
    public static Object getOrDefault(Map<String, Object> params, Object key, Object defaultValue) {
        if (params == null || params.isEmpty() || key == null) {
            return defaultValue;
        }
        Object ret = params.get(key);
        return ret != null ? ret : defaultValue;
    }

    public static void showToast(final String text) {
    }

    /**
     * Returns 0 for null, non-numeric or out-of-range input: "12" gives 12, while "1.5" and "abc"
     * give 0.
     */
    public static int safeGetValue(String str) {
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Throwable e) {

        }
        return value;
    }

    /**
     * Replaces every literal "__TS__" occurrence, not just the first. An empty url or newTs leaves
     * the url unchanged.
     */
    public static String replaceNewTS(String url, String newTs) {
        String newUrl = url;
        if (TextUtils.isEmpty(newUrl) || TextUtils.isEmpty(newTs)) {
            return newUrl;
        }
        newUrl = newUrl.replace(TS_REPLACE_TOKEN,newTs);
        return newUrl;
    }

    public static String replaceTSValue(String url, String newTs) {
        return replace(url, "ts", newTs);
    }

    /**
     * Rewrites each "name=value" up to the next '&': with newValue 123, "a=1&ts=0&b=2" becomes
     * "a=1&ts=123&b=2". A url without the parameter is returned unchanged, and no parameter is
     * added.
     */
    private static String replace(String url, String paramName, String newValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return url;
        }
        String reg = "(" + paramName + "=[^&]*)";
        return url.replaceAll(reg, paramName + "=" + newValue);
    }
}
