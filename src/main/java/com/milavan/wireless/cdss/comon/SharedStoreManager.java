/*
 * Wraps SharedPreferences access behind a lazily created singleton. Each method opens the named
 * private store from the given Context, reads or writes string entries, and catches any exception
 * so callers get false or null instead of a throw. Writes use apply on API level 9 and above,
 * which returns before the disk write finishes, and commit below that. Reads either fetch one key,
 * with an optional prefix joined in front, or return the store's whole contents, optionally
 * filtered by key prefix.
 */
package com.milavan.wireless.cdss.comon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreference 读写管理
 * 在低于Android2.3的版本采用同步写，其余版本采用异步写
 */
public class SharedStoreManager {

    private static final String TAG = "SharedStoreManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SharedStoreManager instance;

    public static SharedStoreManager getInstance() {
        if (instance == null) {
            synchronized (SharedStoreManager.class) {
                if (instance == null) {
                    instance = new SharedStoreManager();

                }
            }
        }
        return instance;
    }


    private SharedStoreManager() {

    }

    public boolean saveConfigItem(Context context, String storeName, String key, String value) {
        // Returns true once the edit is queued or committed, not when it reaches disk, and the
        // commit result is ignored; a null context or empty store name or key returns false
        // without touching storage, and a null value removes the key.
        boolean ret = false;
        if (context == null || TextUtils.isEmpty(storeName) || TextUtils.isEmpty(key)) {
            return ret;
        }
        try {
            SharedPreferences sharedPre = context.getSharedPreferences(storeName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPre.edit();
            edit.putString(key, value);
            if (Build.VERSION.SDK_INT >= 9) {
                edit.apply();
            } else {
                edit.commit();
            }
            ret = true;
        } catch (Exception e) {
            // fail
        }
        return ret;
    }


    public String getConfigItem(Context context, String storeName, String keyPrefix, String key) {
        String value = null;
        if (context == null || TextUtils.isEmpty(storeName) || TextUtils.isEmpty(key)) {
            return value;
        }
        try {
            SharedPreferences sharedPre = context.getSharedPreferences(storeName,
                    Context.MODE_PRIVATE);
            // With prefix "cfg_" and key "ttl" the stored key read is "cfg_ttl"; null comes back
            // for a missing key, bad arguments, or a non-string value, whose ClassCastException is
            // caught.
            if (!TextUtils.isEmpty(keyPrefix)) {
                value = sharedPre.getString(keyPrefix + key, null);
            } else {
                value = sharedPre.getString(key, null);
            }
        } catch (Exception e) {
            // fail
        }
        return value;
    }


    public Map<String, String> getAllConfigItems(Context context, String storeName) {
        Map<String, String> allConfig = null;
        if (context == null || TextUtils.isEmpty(storeName)) {
            return allConfig;
        }
        try {
            SharedPreferences sharedPre = context.getSharedPreferences(storeName,
                    Context.MODE_PRIVATE);
            // getAll hands back the store's contents, which the SharedPreferences contract says
            // must not be modified.
            allConfig = (Map<String, String>) sharedPre.getAll();
        } catch (Exception e) {
            // fail
        }
        return allConfig;
    }


    public Map<String, String> getAllConfigItemsByPrefix(Context context, String storeName,
                                                         String prefixKey) {
        Map<String, String> allConfigItemsValue = null;

        if (context == null || TextUtils.isEmpty(storeName)) {
            return allConfigItemsValue;
        }
        try {
            SharedPreferences sharedPre = context.getSharedPreferences(storeName,
                    Context.MODE_PRIVATE);
            Map<String, String> originValueInternal = (Map<String, String>) sharedPre.getAll();
            // A null or empty prefix returns every entry unfiltered, the same result as
            // getAllConfigItems.
            if (TextUtils.isEmpty(prefixKey)) {

                allConfigItemsValue = originValueInternal;
            } else {
                // With a prefix, an empty store yields null rather than an empty map; otherwise a
                // new map keeps only keys starting with the prefix, e.g. prefix "a_" keeps "a_x"
                // but drops "b_a_x".
                if (originValueInternal != null && !originValueInternal.isEmpty()) {

                    allConfigItemsValue = new HashMap<String, String>();
                    Set<Map.Entry<String, String>> entrySet = originValueInternal.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {

                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key) && key.startsWith(prefixKey)) {
                            allConfigItemsValue.put(key, entry.getValue());
                        }

                    }
                }
            }
        } catch (Exception e) {
            // fail
        }
        return allConfigItemsValue;
    }

}
