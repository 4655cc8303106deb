// Stand-in for the Nebula H5 container's utilities (not served by any registry): JSON and Bundle
// reads with defaults, url cleaning, stream reading, process facts, executors by kind, and lookups
// of services and providers through the framework stand-in; no request uses a SPDY link.
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class H5Utils {
    private static final String TAG = "H5Utils";
    private static final Map<String, ExecutorService> EXECUTORS = new HashMap<String, ExecutorService>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        return value instanceof String ? (String) value : (value == null ? defaultValue : String.valueOf(value));
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map || value instanceof String) {
            JSONObject parsed = value instanceof String ? parseObject((String) value)
                    : (JSONObject) JSON.toJSON(value);
            return parsed == null ? defaultValue : parsed;
        }
        return defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            JSONArray parsed = parseArray((String) value);
            return parsed == null ? defaultValue : parsed;
        }
        return defaultValue;
    }

    /** Null for text that is no JSON object. */
    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            H5Log.e(TAG, "parseObject", e);
            return null;
        }
    }

    /** Null for text that is no JSON array. */
    public static JSONArray parseArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseArray(text);
        } catch (Exception e) {
            H5Log.e(TAG, "parseArray", e);
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return object == null ? null : JSON.toJSONString(object);
    }

    /** The url without its query and fragment. */
    public static String getCleanUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** All bytes of the stream; null when there is none or it cannot be read to its end. */
    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            H5Log.e(TAG, "readBytes", e);
            return null;
        }
    }

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static <T> T findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    public static H5ProviderManager getH5ProviderManager() {
        H5Service service = findServiceByInterface(H5Service.class.getName());
        return service == null ? null : service.getProviderManager();
    }

    public static <T> T getProvider(String name) {
        H5ProviderManager manager = getH5ProviderManager();
        return manager == null ? null : manager.<T>getProvider(name);
    }

    /** One executor per kind: a single thread for "URGENT", a small pool otherwise. */
    public static synchronized Executor getExecutor(String kind) {
        String key = kind == null ? "NORMAL" : kind;
        ExecutorService executor = EXECUTORS.get(key);
        if (executor == null) {
            executor = "URGENT".equals(key) ? Executors.newSingleThreadExecutor() : Executors.newFixedThreadPool(3);
            EXECUTORS.put(key, executor);
        }
        return executor;
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static String getUserId() {
        return LoggerFactory.getLogContext().getUserId();
    }

    public static String getVersion() {
        return LoggerFactory.getLogContext().getProductVersion();
    }

    /** The LDC level header value the host set as the "ldcLevel" storage parameter, if any. */
    public static String getLdcLevel() {
        return LoggerFactory.getLogContext().getStorageParam("ldcLevel");
    }

    /** Whether a page's HTTP request goes over the SPDY long link: this build has none, so never. */
    public static boolean httpRequestShouldUseSpdy(String appId, H5Page page, String url) {
        return false;
    }

    public static boolean isMainProcess() {
        return LoggerFactory.getProcessInfo().isMainProcess();
    }

    public static boolean isInTinyProcess() {
        return LoggerFactory.getProcessInfo().getProcessAlias().startsWith("lite");
    }

    public static boolean isDebug() {
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Opens the url through the H5 container service, else with the system's viewer. */
    public static void openUrl(String url) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        H5Service service = findServiceByInterface(H5Service.class.getName());
        Bundle params = new Bundle();
        params.putString("url", url);
        com.alipay.mobile.h5container.api.H5Bundle bundle = new com.alipay.mobile.h5container.api.H5Bundle();
        bundle.setParams(params);
        if (service != null && service.startPage(context, bundle)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            H5Log.e(TAG, "openUrl " + url, e);
        }
    }
}
