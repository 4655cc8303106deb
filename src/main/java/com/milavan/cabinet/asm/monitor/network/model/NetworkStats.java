package com.milavan.cabinet.asm.monitor.network.model;

/**
 * Network samples of one window: success rate in percent, average traffic and latency.
 */
public class NetworkStats {
    public int successRate = 100;
    public long averageTraffic = 0;
    public long averageLatency = 0;

    @Override
    public String toString() {
        return "NetworkStats{successRate=" + successRate + ", averageTraffic=" + averageTraffic
                + ", averageLatency=" + averageLatency + "}";
    }
}
