/*
 * Holds the limits for one network type, keyed by networkType: a performance threshold and a
 * timeout threshold, plus the aggregation rules for each exception type. NetworkConfig keeps a
 * list of these and matches them by networkType. NRMConfigHelper reads the two thresholds from the
 * matched entry.
 */
package com.milavan.wenger_apm.nrm.config;

import java.util.List;

public class ExceptionThresholdConfig {

    /**
     * May be null when built from JSON without this key; NetworkConfig's aggregate lookup then
     * throws while iterating it, and NRMConfigHelper.aggregateConfig turns that into null.
     */
    private List<AggregateConfig> aggregateConfigs;
    private String networkType;
    private int performanceThreshold;
    private int timeoutThreshold;

    public List<AggregateConfig> getAggregateConfigs() {
        return aggregateConfigs;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getPerformanceThreshold() {
        return performanceThreshold;
    }

    public int getTimeoutThreshold() {
        return timeoutThreshold;
    }

    public void setAggregateConfigs(List<AggregateConfig> aggregateConfigs) {
        this.aggregateConfigs = aggregateConfigs;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPerformanceThreshold(int performanceThreshold) {
        this.performanceThreshold = performanceThreshold;
    }

    public void setTimeoutThreshold(int timeoutThreshold) {
        this.timeoutThreshold = timeoutThreshold;
    }
}
