/*
 * Holds the exception-valid time and the list of per-network-type threshold configs, and answers
 * lookups by network type and by network plus exception type. defaultNetworkConfig builds three
 * entries, MTOP, OSS and CDN, each with the same thresholds and the same three rules for FAILURE,
 * TIMEOUT and PERFORMANCE. The no-arg constructor and setters let fastjson build an instance from
 * JSON, in which case configs stays null unless the JSON supplies it. Both lookups scan the list
 * in order.
 */
package com.milavan.wenger_apm.nrm.config;

import com.milavan.wenger_base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkConfig {

    private static final int DEFAULT_AGGREGATE_COUNT = 5;
    private static final int DEFAULT_AGGREGATE_CYCLE = 30;
    private static final int DEFAULT_EXCEPTION_VALID_TIME = 120;
    private static final int DEFAULT_PERFORMANCE_THRESHOLD = 3000;
    private static final int DEFAULT_TIMEOUT_THRESHOLD = 5000;

    private int exceptionValidTime;
    private List<ExceptionThresholdConfig> configs;

    /**
     * Leaves configs null and exceptionValidTime 0; both lookups then throw when they iterate, and
     * NRMConfigHelper catches that.
     */
    public NetworkConfig() {

    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getConfigs
     * and the lookups.
     */
    public NetworkConfig(int exceptionValidTime, List<ExceptionThresholdConfig> configs) {
        this.exceptionValidTime = exceptionValidTime;
        this.configs = configs;
    }

    /**
     * Each entry gets its own new list of three AggregateConfig objects, so changing one network
     * type's rules does not touch another's. The defaults are performance 3000, timeout 5000,
     * cycle 30, count 5 and exceptionValidTime 120.
     */
    public static NetworkConfig defaultNetworkConfig() {
        List<ExceptionThresholdConfig> configs = new ArrayList<>();

        // default MTOP config
        ExceptionThresholdConfig mtopConfig = new ExceptionThresholdConfig();
        mtopConfig.setNetworkType("MTOP");
        mtopConfig.setPerformanceThreshold(DEFAULT_PERFORMANCE_THRESHOLD);
        mtopConfig.setTimeoutThreshold(DEFAULT_TIMEOUT_THRESHOLD);
        List<AggregateConfig> aggregateConfigs = new ArrayList<>();
        aggregateConfigs.add(new AggregateConfig(
                "FAILURE", DEFAULT_AGGREGATE_CYCLE, DEFAULT_AGGREGATE_COUNT));
        aggregateConfigs.add(new AggregateConfig(
                "TIMEOUT", DEFAULT_AGGREGATE_CYCLE, DEFAULT_AGGREGATE_COUNT));
        aggregateConfigs.add(new AggregateConfig(
                "PERFORMANCE", DEFAULT_AGGREGATE_CYCLE, DEFAULT_AGGREGATE_COUNT));
        mtopConfig.setAggregateConfigs(aggregateConfigs);
        configs.add(mtopConfig);

        // default OSS config
        ExceptionThresholdConfig ossConfig = new ExceptionThresholdConfig();
        ossConfig.setNetworkType("OSS");
        ossConfig.setPerformanceThreshold(DEFAULT_PERFORMANCE_THRESHOLD);
        ossConfig.setTimeoutThreshold(DEFAULT_TIMEOUT_THRESHOLD);
        List<AggregateConfig> ossAggregateConfigs = new ArrayList<>();
        ossAggregateConfigs.add(new AggregateConfig(
                "FAILURE", DEFAULT_AGGREGATE_CYCLE, DEFAULT_AGGREGATE_COUNT));
        ossAggregateConfigs.add(new AggregateConfig(
                "TIMEOUT", DEFAULT_AGGREGATE_CYCLE, DEFAULT_AGGREGATE_COUNT));
        ossAggregateConfigs.add(new AggregateConfig(
                "PERFORMANCE", DEFAULT_AGGREGATE_CYCLE, DEFAULT_AGGREGATE_COUNT));
        ossConfig.setAggregateConfigs(ossAggregateConfigs);
        configs.add(ossConfig);

        // default CDN config
        ExceptionThresholdConfig cdnConfig = new ExceptionThresholdConfig();
        cdnConfig.setNetworkType("CDN");
        cdnConfig.setPerformanceThreshold(DEFAULT_PERFORMANCE_THRESHOLD);
        cdnConfig.setTimeoutThreshold(DEFAULT_TIMEOUT_THRESHOLD);
        List<AggregateConfig> cdnAggregateConfigs = new ArrayList<>();
        cdnAggregateConfigs.add(new AggregateConfig(
                "FAILURE", DEFAULT_AGGREGATE_CYCLE, DEFAULT_AGGREGATE_COUNT));
        cdnAggregateConfigs.add(new AggregateConfig(
                "TIMEOUT", DEFAULT_AGGREGATE_CYCLE, DEFAULT_AGGREGATE_COUNT));
        cdnAggregateConfigs.add(new AggregateConfig(
                "PERFORMANCE", DEFAULT_AGGREGATE_CYCLE, DEFAULT_AGGREGATE_COUNT));
        cdnConfig.setAggregateConfigs(cdnAggregateConfigs);
        configs.add(cdnConfig);

        return new NetworkConfig(DEFAULT_EXCEPTION_VALID_TIME, configs);
    }

    /**
     * Scans configs in order. A network-type match whose list lacks the exception type does not
     * end the search, so a later entry with the same network type is still checked. For example,
     * ("CDN", "FAILURE") on defaults skips MTOP and OSS and returns CDN's first rule. Returns null
     * when nothing matches.
     */
    public AggregateConfig getAggregateConfigByNetworkTypeAndExceptionType(String networkType, String exceptionType) {
        for (ExceptionThresholdConfig exceptionThresholdConfig : configs) {
            if (StringUtil.equals(exceptionThresholdConfig.getNetworkType(), networkType)) {
                List<AggregateConfig> aggregateConfigs = exceptionThresholdConfig.getAggregateConfigs();
                for (AggregateConfig aggregateConfig : aggregateConfigs) {
                    if (StringUtil.equals(aggregateConfig.getExceptionType(), exceptionType)) {
                        return aggregateConfig;
                    }
                }
            }
        }
        return null;
    }

    public List<ExceptionThresholdConfig> getConfigs() {
        return configs;
    }

    /**
     * Returns the first entry with the network type even if a duplicate follows, unlike the
     * aggregate lookup. Returns null when none matches, so callers must handle null.
     */
    public ExceptionThresholdConfig getExceptionThresholdConfigByNetworkType(String networkType) {
        for (ExceptionThresholdConfig exceptionThresholdConfig : configs) {
            if (StringUtil.equals(exceptionThresholdConfig.getNetworkType(), networkType)) {
                return exceptionThresholdConfig;
            }
        }
        return null;
    }

    public int getExceptionValidTime() {
        return exceptionValidTime;
    }

    public void setConfigs(List<ExceptionThresholdConfig> configs) {
        this.configs = configs;
    }

    public void setExceptionValidTime(int exceptionValidTime) {
        this.exceptionValidTime = exceptionValidTime;
    }
}
