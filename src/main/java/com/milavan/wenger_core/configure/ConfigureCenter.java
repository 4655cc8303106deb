/*
 * Keeps the current configuration in memory, loaded once from a JSON file on external storage and
 * updated by merging partial JSON updates into it. Each update writes the result back to the same
 * file and then calls the registered listeners, which can read the new values through config().
 */
package com.milavan.wenger_core.configure;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.FileExternalStorage;
import com.milavan.wenger_base.utils.FileUtils;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigureCenter {

    private static final String TAG = "ConfigureCenter";

    private static final ConfigureCenter ourInstance = new ConfigureCenter();

    public static ConfigureCenter getInstance() {
        return ourInstance;
    }

    private List<ConfigChangeListener> configChangeListeners = new ArrayList<>();

    private ConfigureItem configureItem;

    /**
     * Runs on first use of the class, because the instance is created in a static field. A
     * missing, empty or unparsable file leaves the built-in defaults, so configureItem is never
     * null afterwards.
     */
    private ConfigureCenter() {

        // 初始化
        try {
            String cabinetConfigureRes = FileUtils.readFromFile(FileExternalStorage.getCabinetConfigureFilePath());
            if (!StringUtil.isNull(cabinetConfigureRes)) {
                configureItem = JSON.parseObject(cabinetConfigureRes, ConfigureItem.class);
            }

        } catch (Exception e) {

            WLog.e(TAG, "Init ConfigureCenter error: " + e.getMessage());
        }

        if (configureItem == null) {
            configureItem = new ConfigureItem();
        }

        WLog.i(TAG, "Init ConfigureCenter configureItem: " + JSON.toJSONString(configureItem));
    }

    public static ConfigureItem config() {
        return getInstance().getConfigureItem();
    }

    /**
     * Empty updates are dropped before any logging, saving or notification.
     */
    public static void setConfigure(String configure) {

        if (!StringUtil.isNull(configure)) {

            getInstance().setConfigureItem(configure);
        }
    }

    public void addConfigChangeListener(ConfigChangeListener configChangeListener) {
        if (configChangeListeners != null) {
            configChangeListeners.add(configChangeListener);
        }
    }


    public ConfigureItem getConfigureItem() {
        return configureItem;
    }

    /**
     * Merges at the top level only: current {"a":1,"b":2} with update {"b":3} gives {"a":1,"b":3},
     * and a nested object in the update replaces the old one whole. If either parse fails, the
     * previous configuration is kept, yet it is still written to the file and listeners are still
     * notified.
     */
    public void setConfigureItem(String configure) {

        WLog.i(TAG, "setConfigureItem configure: " + configure);

        try {
            Map<String, Object> configureMap = JSON.parseObject(JSON.toJSONString(configureItem), Map.class);

            Map<String, Object> configureMapNew = JSON.parseObject(configure, Map.class);

            for (Map.Entry<String, Object> configureEntry : configureMapNew.entrySet()) {
                configureMap.put(configureEntry.getKey(), configureEntry.getValue());
            }

            configureItem = JSON.parseObject(JSON.toJSONString(configureMap), ConfigureItem.class);
        } catch (Exception e) {
            WLog.e(TAG, "setConfigureItem update error: " + e.getMessage());
        }

        WLog.i(TAG, "setConfigureItem configureItem: " + JSON.toJSONString(configureItem));

        if (configureItem != null) {
            FileUtils.writeToFile(FileExternalStorage.getCabinetConfigureFilePath(), JSON.toJSONString(configureItem));
        }

        try {
            // One try wraps the whole loop, so a listener that throws stops the remaining
            // listeners from being called.
            if (configChangeListeners != null && configChangeListeners.size() > 0) {
                for (ConfigChangeListener configChangeListener : configChangeListeners) {
                    configChangeListener.onChange();
                }
            }
        } catch (Exception e) {
            WLog.e(TAG, "setConfigureItem notify error: " + e.getMessage());
        }
    }

    public interface ConfigChangeListener {
        public void onChange();
    }
}
