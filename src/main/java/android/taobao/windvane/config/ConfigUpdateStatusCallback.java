/*
 * Finishes one configuration update when the updater reports a status. It clears the updater's
 * busy flag and, on success, stores the group in preferences. If a config monitor is registered,
 * it reports success or error and the elapsed time. Finally it replays any update for the same
 * config left waiting in the manager.
 */
package android.taobao.windvane.config;

import android.taobao.windvane.monitor.WVConfigMonitorInterface;
import android.taobao.windvane.monitor.WVMonitorRegistry;
import android.taobao.windvane.util.WVLog;
import android.taobao.windvane.util.WVPreferences;

import com.taobao.verify.Verifier;

/**
 * 配置更新状态回调，用于更新配置状态、记录配置监控信息和处理等待中的配置更新
 */
class ConfigUpdateStatusCallback implements WVConfigUpdateCallback {
    final WVConfigManager manager;
    final ConfigUpdater updater;
    final String configName;
    final String configGroup;
    final long startTime;
    final WVConfigManager.WVConfigUpdateFromType updateFromType;

    ConfigUpdateStatusCallback(WVConfigManager manager, ConfigUpdater updater, String configName,
                               String configGroup, long startTime, WVConfigManager.WVConfigUpdateFromType updateFromType) {
        this.manager = manager;
        this.updater = updater;
        this.configName = configName;
        this.configGroup = configGroup;
        this.startTime = startTime;
        this.updateFromType = updateFromType;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void updateStatus(CONFIG_UPDATE_STATUS status) {

        // Clears the busy flag whatever the outcome, so a failed update does not leave the updater
        // marked as updating.
        updater.setEnabled(false);
        boolean isUpdateSuccess = CONFIG_UPDATE_STATUS.SUCCESS.equals(status);
        WVConfigMonitorInterface monitor = WVMonitorRegistry.getConfigMonitor();
        if (isUpdateSuccess) {
            // Only a successful update records the group under the config name in the
            // "wv_main_config" preferences.
            WVPreferences.putString("wv_main_config", configName, configGroup);
            if (monitor != null) {
                monitor.didOccurUpdateConfigSuccess(configName);
            }
        } else {
            if (monitor != null) {
                // The error code is the status ordinal, and the message joins name, group and
                // status, e.g. name a and group b give "a:b:" followed by the status.
                monitor.didOccurUpdateConfigError(status.ordinal(), configName + ":" + configGroup + ":" + status);
            }
        }

        if (monitor != null) {
            // This is the time in milliseconds since the update started, e.g. a start 1500 ms ago
            // gives 1500. It is reported with the trigger type ordinal, plus 1 on success and 0
            // otherwise.
            long cost = System.currentTimeMillis() - startTime;
            WVMonitorRegistry.getConfigMonitor().didUpdateConfig(configName,
                    updateFromType.ordinal(),
                    cost,
                    isUpdateSuccess ? 1 : 0);
        }

        WVLog.debug("WVConfigManager", "isUpdateSuccess " + configName + " : " + status);

        // 有等待中的更新请求时，重新发起该配置的更新
        if (manager.waitingUpdates != null && !manager.waitingUpdates.isEmpty() && manager.waitingUpdates.containsKey(configName)) {
            ConfigEntry entry = manager.waitingUpdates.get(configName);
            manager.updateConfig(configName, entry.getVersion(),
                    "",
                    entry.getUpdateFromType());
            manager.waitingUpdates.remove(configName);
        }
    }
}
