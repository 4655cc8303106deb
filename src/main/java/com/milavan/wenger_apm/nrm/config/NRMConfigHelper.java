/*
 * Holds the network monitoring settings for the whole process as an eagerly created singleton. It
 * starts from the built-in network, notification and diagnostic defaults and a saved-record cap of
 * 512. init later replaces each section whose JSON string is supplied and can latch a forced
 * shutdown. getEnableMonitor, aggregateConfig and the two threshold lookups each catch any
 * exception and return a fallback value instead of throwing.
 */
package com.milavan.wenger_apm.nrm.config;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.ssr.SampleRateConfigDTO;
import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.List;

public class NRMConfigHelper {

    public static final String TAG = "NRM|NRMConfigHelper";
    private static final String NRM_CONFIG_KEY = "network_monitor_Sample";
    private static final String NRM_ENABLE_MONITOR_COLUMN_NAME = "enableMonitor";
    private static final String NRM_ORANGE_FORCED_SHUTDOWN_KEY = "FORCED_SHUTDOWN";

    private static final NRMConfigHelper ourInstance = new NRMConfigHelper();
    private int maxValidSavedNumber;
    /**
     * Once init sets this to true, no method here sets it back to false, so getEnableMonitor
     * returns false for the rest of the process.
     */
    private Boolean orangeForcedShutdown;
    private NetworkConfig networkConfig;
    private NotificationConfig notificationConfig;
    private DiagnosticConfig diagnosticConfig;

    private NRMConfigHelper() {
        orangeForcedShutdown = false;
        networkConfig = NetworkConfig.defaultNetworkConfig();
        notificationConfig = NotificationConfig.defaultNotificationConfig();
        diagnosticConfig = DiagnosticConfig.defaultDiagnosticConfig();
        maxValidSavedNumber = 512;
    }

    public static NRMConfigHelper getInstance() {
        return ourInstance;
    }

    /**
     * Finds the aggregation rule for a network and exception type. For example, ("MTOP",
     * "TIMEOUT") on defaults gives the entry built from DEFAULT_AGGREGATE_CYCLE 30 and
     * DEFAULT_AGGREGATE_COUNT 5. An unmatched pair gives null, and any exception from a malformed
     * config, such as a null rule list, is also reported as null.
     */
    public AggregateConfig aggregateConfig(String networkType, String exceptionType) {
        try {
            return networkConfig.getAggregateConfigByNetworkTypeAndExceptionType(networkType, exceptionType);
        } catch (Exception e) {
            return null;
        }
    }

    public DiagnosticConfig getDiagnosticConfig() {
        return diagnosticConfig;
    }

    /**
     * Monitoring is on only if no forced shutdown is latched and the sampling-rate config under
     * NRM_CONFIG_KEY has an entry whose sampleJudgeColumn equals "enableMonitor". A null or empty
     * list, no match, or any exception all give false.
     */
    public Boolean getEnableMonitor() {
        if (orangeForcedShutdown) {
            return false;
        }
        try {
            List<SampleRateConfigDTO> samplingRateConfig =
                    SwitchAndSamplingRateHelper.getSamplingRateConfig(NRM_CONFIG_KEY);
            if (samplingRateConfig == null || samplingRateConfig.size() == 0) {
                return false;
            }
            for (SampleRateConfigDTO configDTO : samplingRateConfig) {
                if (StringUtil.equals(configDTO.sampleJudgeColumn, NRM_ENABLE_MONITOR_COLUMN_NAME)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public int getMaxValidSavedNumber() {
        return maxValidSavedNumber;
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    /**
     * Each section is applied only when StringUtil.isNull rejects its string; otherwise that
     * section is left unchanged. Sections are applied in order inside one try, so if the
     * diagnostic JSON fails to parse, the network section already applied stays, the notification
     * section is skipped, and only an error is logged.
     */
    public void init(String forcedShutdown, String network, String diagnostic,
                     String notification) {
        try {
            // Only an exact match with FORCED_SHUTDOWN turns the switch on; any other value keeps
            // the current state, so init never lifts an earlier shutdown.
            if (StringUtil.equals(forcedShutdown, NRM_ORANGE_FORCED_SHUTDOWN_KEY)) {
                orangeForcedShutdown = true;
            }
            if (!StringUtil.isNull(network)) {
                WLog.i(TAG, "Update NetworkConfig: " + network);
                // If parsing yields null, setNetworkConfig ignores it and the previous config
                // stays.
                NetworkConfig config = JSON.parseObject(network, NetworkConfig.class);
                WLog.i(TAG, "Update NetworkConfig, config: " + JSON.toJSONString(config));
                setNetworkConfig(config);
            }
            if (!StringUtil.isNull(diagnostic)) {
                WLog.i(TAG, "Update DiagnosticConfig: " + diagnostic);
                DiagnosticConfig config = JSON.parseObject(diagnostic, DiagnosticConfig.class);
                WLog.i(TAG, "Update DiagnosticConfig, config: " + JSON.toJSONString(config));
                setDiagnosticConfig(config);
            }
            if (!StringUtil.isNull(notification)) {
                WLog.i(TAG, "Update NotificationConfig: " + notification);
                NotificationConfig config = JSON.parseObject(notification, NotificationConfig.class);
                WLog.i(TAG, "Update NotificationConfig, config: " + JSON.toJSONString(config));
                setNotificationConfig(config);
            }
        } catch (Exception e) {
            WLog.e(TAG, "init error: " + e.getMessage());
        }
    }

    /**
     * Returns the performance threshold of the first config whose networkType matches, for example
     * 3000 for "OSS" on defaults. For an unknown type the lookup returns null, the call on it
     * throws, and Integer.MAX_VALUE is returned instead of an error.
     */
    public int performanceThreshold(String networkType) {
        try {
            return networkConfig.getExceptionThresholdConfigByNetworkType(networkType).getPerformanceThreshold();
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * The three section setters ignore null, so a section can be replaced but never cleared;
     * setMaxValidSavedNumber has no such guard.
     */
    public void setDiagnosticConfig(DiagnosticConfig diagnosticConfig) {
        if (diagnosticConfig != null) {
            this.diagnosticConfig = diagnosticConfig;
        }
    }

    public void setMaxValidSavedNumber(int maxValidSavedNumber) {
        this.maxValidSavedNumber = maxValidSavedNumber;
    }

    public void setNetworkConfig(NetworkConfig networkConfig) {
        if (networkConfig != null) {
            this.networkConfig = networkConfig;
        }
    }

    public void setNotificationConfig(NotificationConfig notificationConfig) {
        if (notificationConfig != null) {
            this.notificationConfig = notificationConfig;
        }
    }

    /**
     * Uses the same fallback as performanceThreshold: 5000 for a default type, and
     * Integer.MAX_VALUE when the type is missing or the lookup throws.
     */
    public int timeoutThreshold(String networkType) {
        try {
            return networkConfig.getExceptionThresholdConfigByNetworkType(networkType).getTimeoutThreshold();
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }
}
