/*
 * Keeps parsed namespace configs in memory, keyed by their storage key, and mirrors them as JSON
 * in the "orange_config" store. loadLocalConfig fills the map from stored entries whose keys start
 * with getKeyPrefix(), announces each valid one to ConfigCenter and deletes the invalid ones
 * afterwards, while persistConfig writes single entries back. Readers pass a bare namespace name,
 * which getConfig turns into prefix plus name, so an entry is found only if it was cached under
 * that prefixed key. The clear methods empty the map and the whole SharedPreferences file.
 */
package com.taobao.orange.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.util.OLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.ConfigStoreManager;

/**
 * 配置缓存 namespace,并从本地加载
 * 
 */
public class ConfigCache {
    // 配置缓存
    private Map<String, ConfigDO> configs;

    public ConfigCache() {
        // ConcurrentHashMap lets loads and lookups run on different threads without external
        // locking, but it rejects null keys and values, so a null namespace or config passed to
        // cacheConfig throws NullPointerException.
        this.configs = new ConcurrentHashMap<>();
    }

    /**
     * 缓存一个namespace
     *
     * @param namespace namespace名称
     * @param configDO namespace对象
     */
    public void cacheConfig(String namespace, ConfigDO configDO) {
        OLog.i("ConfigCache", "cacheConfig", "key", namespace);
        // The key is stored exactly as given, with no prefix added, so getConfig finds it only if
        // the caller already passed the prefixed form.
        this.configs.put(namespace, configDO);
    }

    /**
     * 获取namespace
     *
     * @param namespace namespace名称
     * @return
     */
    public ConfigDO getConfig(String namespace){
        // The full key is rebuilt on each call; for example, with app key "demo" and env
        // description "test", namespace "abc" is looked up as "oconfig_demo_test_abc".
        return configs.get(getKeyPrefix() + namespace);
    }

    /**
     * 获取内存中所有的namespace集合
     *
     * @return
     */
    public Map<String, ConfigDO> getConfigs(){
        // Returns the live map rather than a copy, so any change the caller makes alters the cache
        // itself.
        return configs;
    }

    /**
     * 持久化一个namespace
     *
     * @param key namespace的key
     * @param configDO namespace对象
     */
    public void persistConfig(String key, ConfigDO configDO){
        // A null or invalid config is only logged, and any value already stored under the key is
        // left in place.
        if(configDO != null && configDO.isValid()){
            Context context = GlobalOrange.getContext();
            // Stored as fastjson text so that loadLocalConfig can parse it back into a ConfigDO.
            ConfigStoreManager.getInstance().saveConfigItem(context, "orange_config", null, key, JSON.toJSONString(configDO));
            OLog.i("ConfigCache", "persistentConfig", "namespace", configDO.name);

        }else {
            OLog.w("ConfigCache", "persistentConfig invalid " + configDO);
        }
    }

    /**
     * 获取本地存储key的前缀
     *
     * @return
     */
    public static String getKeyPrefix(){
        // The trailing underscore means prefix plus namespace name forms the full key, whereas
        // IndexCache.getIndexKey builds a separate "oindex_" key.
        StringBuilder builder = new StringBuilder();
        builder.append("oconfig_");
        builder.append(GlobalOrange.getInstance().getAppKey()).append("_");
        builder.append(GlobalOrange.getInstance().getEnv().getDes()).append("_");
        return builder.toString();
    }

    /**
     * 从SharedPreferences加载本地持久化的namespace
     */
    public void loadLocalConfig(){
        Context context = GlobalOrange.getContext();
        String prefix = getKeyPrefix();
        try {
            // Only entries under the current app key and env prefix are read, so other
            // environments' entries in the same store are not loaded.
            Map<String, String> localConfigs = ConfigStoreManager.getInstance().getAllConfigItemsByPrefix(context, "orange_config", prefix);
            if(localConfigs != null && !localConfigs.isEmpty()){
                Map<String, ConfigDO> invalidConfigs = new HashMap<>();
                for (String key : localConfigs.keySet()) {
                    String value = localConfigs.get(key);
                    // Empty values are skipped without being marked invalid, so they stay in
                    // storage.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    ConfigDO configDO = JSON.parseObject(value, ConfigDO.class);
                    if(configDO != null) {
                        if(configDO.isValid()) {
                            this.configs.put(key, configDO);
                            // Each valid config is announced as updated right after it is cached,
                            // in the order the store map is iterated.
                            ConfigCenter.getInstance().postConfigUpdate(configDO.name, true);
                        }else {
                            // Invalid entries are only collected here and are deleted after the
                            // scan finishes.
                            invalidConfigs.put(key, configDO);
                        }
                    }
                }
                // 移除无效的configs配置
                if(invalidConfigs.size() > 0){
                    OLog.i("ConfigCache", "loadLocalConfig clear config invalid", "invalidConfigs", invalidConfigs.toString());
                    removeLocalConfigs(context, invalidConfigs.keySet());
                }
                if(OLog.isPrintLog(OLog.Level.I)) {
                    OLog.i("ConfigCache", "loadLocalConfig " + configs.toString());
                }
            }else {
                OLog.i("ConfigCache", "no local config");
            }
        }catch (Exception e){
            OLog.w("ConfigCache", "");
            // Any exception, such as malformed JSON, stops the scan: configs cached before it stay
            // in memory, and the invalid entries collected so far are not removed.
            AppMonitor.Counter.commit("private_orange", "ORANGE_EXCEPTION", "loadLocalConfig" + e.toString(), 0.0);
        }
    }

    /**
     * 移除指定的key
     * @param keys
     */
    public static void removeLocalConfigs(Context context, Set<String> keys) {
        try {
            OLog.i("ConfigCache", "cleanLocalConfig", "keys", keys.toString());
            // Edits the SharedPreferences file directly, and removing a key that is absent has no
            // effect.
            SharedPreferences namespaceSharedPref = context.getSharedPreferences("orange_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = namespaceSharedPref.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            // commit() writes synchronously, so the keys are gone on disk before this method
            // returns.
            editor.commit();
        }catch (Exception e){
            OLog.e("ConfigCache", "cleanLocalConfig", e);
            AppMonitor.Counter.commit("private_orange", "ORANGE_EXCEPTION", "cleanLocalConfig" + e.toString(), 0.0);
        }
    }

    /**
     * 清空内存中和本地的配置
     */
    public void clearConfig(Context context) {
        try {
            OLog.i("ConfigCache", "cleanConfig");
            // Memory is cleared first, so the in-memory cache is empty even if clearing the file
            // then fails.
            configs.clear();
            clearLocalConfig(context);
        }catch (Exception e){
            OLog.e("ConfigCache", "cleanLocalConfig", e);
            AppMonitor.Counter.commit("private_orange", "ORANGE_EXCEPTION", "cleanConfig" + e.toString(), 0.0);
        }
    }

    /**
     * 移除SharedPreferences
     */
    public static void clearLocalConfig(Context context) {
        try {
            OLog.i("ConfigCache", "cleanLocalConfig");
            SharedPreferences namespaceSharedPref = context.getSharedPreferences("orange_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = namespaceSharedPref.edit();
            // clear() drops every key in the file, not only those under this app's prefix.
            editor.clear();
            editor.commit();
        }catch (Exception e){
            OLog.e("ConfigCache", "cleanLocalConfig", e);
            AppMonitor.Counter.commit("private_orange", "ORANGE_EXCEPTION", "cleanLocalConfig" + e.toString(), 0.0);
        }
    }

    /**
     * 获取namespace下的配置内容
     *
     * @param namespace namespace名称
     * @param key 配置名称
     * @return
     */
    public String getConfigValue(String namespace, String key){
        ConfigDO configDO = getConfig(namespace);
        // A cached config that is no longer valid is treated the same as a missing one.
        if(configDO == null || !configDO.isValid()){
            return null;
        }else {
            // This is also null when the namespace has no entry for the key.
            return configDO.content.get(key);
        }
    }

    public Map<String, String> getConfigContent(String namespace){
        ConfigDO configDO = getConfig(namespace);
        if(configDO == null || !configDO.isValid()){
            return null;
        }else {
            // Hands out the config's own content map, not a copy.
            return configDO.content;
        }
    }
}
