// Stand-in for the ARTVC video call library's call statistics record (the library's API classes
// are not served by any registry).
package com.alipay.mobile.artvccore.api.report;

import java.util.List;
import java.util.Map;

public class StatisticsData {
    public boolean isP2P;
    public String localIp;
    public String remoteIp;
    public List<String> turnServers;
    public List<String> stunServers;
    public int result;
    public long sentAudioPackgs;
    public long sentVideoPackgs;
    public long sentAudioBytes;
    public long sentVideoBytes;
    public long recvAudioPackgs;
    public long recvVideoPackgs;
    public long recvAudioBytes;
    public long recvVideoBytes;
    /** Seconds. */
    public long callDuration;
    public int sentMinRtt;
    public int sentMaxRtt;
    public Map<String, String> extras;

    /** Widens the sent round-trip range by one sample; 0 counts as no sample yet. */
    public void setSentRtt(int rtt) {
        if (sentMinRtt == 0 || rtt < sentMinRtt) {
            sentMinRtt = rtt;
        }
        if (rtt > sentMaxRtt) {
            sentMaxRtt = rtt;
        }
    }

    @Override
    public String toString() {
        return "StatisticsData{isP2P=" + isP2P + ", localIp=" + localIp + ", remoteIp=" + remoteIp + ", result=" + result
                + ", sent=" + sentAudioBytes + "/" + sentVideoBytes + ", recv=" + recvAudioBytes + "/" + recvVideoBytes
                + ", callDuration=" + callDuration + ", rtt=" + sentMinRtt + ".." + sentMaxRtt + ", extras=" + extras + "}";
    }
}
