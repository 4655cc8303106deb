// Stand-in for the Mtop gateway SDK's per-call statistics: the times the stand-in measures for one
// gateway call.
package mtopsdk.mtop.util;

import anetwork.channel.statist.StatisticData;

import mtopsdk.network.domain.NetworkStats;

public class MtopStatistics {
    public String url;
    public String apiKey;
    public long startTime;
    public long endTime;
    public int statusCode;
    public String retCode;
    private final NetworkStats networkStats = new NetworkStats();
    private final StatisticData netStat = new StatisticData();

    public long getTotalTime() { return endTime - startTime; }

    public NetworkStats getNetworkStats() { return networkStats; }

    public StatisticData getNetStat() { return netStat; }

    public String getStatSum() {
        return "api=" + apiKey + ",url=" + url + ",statusCode=" + statusCode + ",retCode=" + retCode
                + ",totalTime=" + getTotalTime() + ",firstDataTime=" + networkStats.firstDataTime;
    }
}
