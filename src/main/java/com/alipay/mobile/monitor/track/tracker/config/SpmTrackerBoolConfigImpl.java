/*
 * Caches boolean switches that are read one key at a time from the shared config store, and keeps
 * them current through change callbacks. queryBoolConfig checks the cache, loads on a miss and
 * otherwise falls back to the caller's default. The first successful load registers this object as
 * a listener, and onConfigChange rewrites only keys already cached.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpmTrackerBoolConfigImpl implements ConfigService.ConfigChangeListener, SpmTrackerBoolConfig {

    /**
     * A stored "yes" maps to true, and any other non-empty value maps to false.
     */
    private Map<String, Boolean> configCache = new ConcurrentHashMap<>();
    private List<String> keys = new CopyOnWriteArrayList<>();
    private boolean listenerRegistered = false;

    public boolean queryBoolConfig(String key, boolean defaultValue){
        return queryBoolConfig(key, defaultValue, true);
    }
    public boolean queryBoolConfig(String key, boolean defaultValue, boolean needListen){
        if(TextUtils.isEmpty(key)){
            return defaultValue;
        }
        if(!configCache.containsKey(key)){
            loadConfig(key, defaultValue, needListen);
        }
        // This second check is needed because loadConfig returns without caching when
        // ConfigService is not found; the default is then returned and the next call tries again.
        if(configCache.containsKey(key)){
            return configCache.get(key);
        }
        return defaultValue;
    }

    private void loadConfig(String key, boolean defaultValue, boolean needListen){
        try{
            ConfigService configService = (ConfigService)(LauncherApplicationAgent.getInstance().getMicroApplicationContext()).findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                LoggerFactory.getTraceLogger().debug("SpmTrackerBoolConfigImpl", "configService is null");
                return;
            }
            String valueStr = SimpleConfigGetter.INSTANCE.getConfig(key);
            if (!TextUtils.isEmpty(valueStr)) {
                configCache.put(key, "yes".equals(valueStr));
            }else{
                // An empty stored value caches the first caller's default, so later callers
                // passing a different default still get the first one.
                configCache.put(key, defaultValue);
            }
            synchronized (keys) {
                // Keys queried with needListen false are cached but are not returned by getKeys.
                if(!keys.contains(key) && needListen){
                    keys.add(key);
                }
            }
            if(!listenerRegistered){
                listenerRegistered = true;
                configService.addConfigChangeListener(this);
            }
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error("SpmTrackerBoolConfigImpl", "loadConfig error", e);
        }
    }

    @Override
    public List<String> getKeys() {
        return keys;
    }

    @Override
    public void onConfigChange(String key, String value) {
        // Empty values are ignored, so a cleared key keeps its last cached switch.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }
        if(configCache.containsKey(key)){
            configCache.put(key, "yes".equals(value));
        }
    }
}
