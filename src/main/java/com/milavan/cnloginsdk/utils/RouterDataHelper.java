/*
 * Process-wide store for handing an object from one component to another under a generated key.
 * put stores the object and returns the key; get returns it once and removes it.
 */
package com.milavan.cnloginsdk.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.utils.MD5Util;

import java.util.HashMap;

public class RouterDataHelper {

    private static final String TAG = "RouterDataHelper";
    private static volatile RouterDataHelper instance;
    private HashMap<String, Object> cacheMap;

    private RouterDataHelper() {
        cacheMap = new HashMap<>();
    }

    /**
     * The key is the MD5 of the input (null treated as "") followed by the current millisecond
     * count. Two puts with the same input in the same millisecond therefore share a key, and the
     * later object replaces the earlier one.
     */
    private String generateCacheKey(@Nullable String inputKey) {
        if (inputKey == null) {
            inputKey = "";
        }
        StringBuilder sb = new StringBuilder(inputKey);
        sb.append(System.currentTimeMillis());
        return MD5Util.getMD5(sb.toString());
    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static RouterDataHelper getInstance() {
        if (instance == null) {
            synchronized (RouterDataHelper.class) {
                if (instance == null) {
                    instance = new RouterDataHelper();
                }
            }
        }
        return instance;
    }


    @Nullable
    public <T> T get(@Nullable String key) {
        if (TextUtils.isEmpty(key)) {
            TLogAdapter.w(TAG, "key is empty");
            return null;
        }

        // Entries are consumed on read, so a second get with the same key logs a warning and
        // returns null. The cast is unchecked, so a wrong T fails only where the caller uses the
        // result.
        if (!cacheMap.containsKey(key)) {
            TLogAdapter.w(TAG, "do not contain this key---" + key );
            return null;
        } else {
            Object result = cacheMap.get(key);
            cacheMap.remove(key);
            return (T)result;
        }

    }

    /**
     * 用输入关键词加当前时间生成缓存键并存入对象，返回该缓存键
     */
    public <T> String put(@Nullable String key, T object) {
        String cacheKey = generateCacheKey(key);
        cacheMap.put(cacheKey, object);
        return cacheKey;

    }
}
