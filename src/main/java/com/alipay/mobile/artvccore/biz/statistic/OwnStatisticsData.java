/*
 * Flat data record of a connection's endpoints, STUN and TURN server lists, an integer result
 * code, sent and received audio and video packet and byte counters, call duration, RTT bounds,
 * codec name and stream id. Callers fill the public fields directly. fastjson serializes each
 * field under the key in its JSONField annotation, so renaming a Java field leaves its JSON key
 * unchanged.
 */
package com.alipay.mobile.artvccore.biz.statistic;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

import java.util.List;

public class OwnStatisticsData {
    @JSONField(name = "isP2P")
    public boolean isP2P;


    /**
     * 本地的真实IP
     */
    @JSONField(name = "localIp")
    public String localIp;

    @JSONField(name = "remoteIp")
    public String remoteIp;

    /**
     * Both server lists start null, and toString prints null for them until they are assigned.
     */
    @JSONField(name = "turnServers")
    public List<String> turnServers;

    @JSONField(name = "stunServers")
    public List<String> stunServers;

    @JSONField(name = "result")
    public int result;

    /**
     * The JSON keys keep the spelling Packgs, so anything reading the serialized data must match
     * it exactly.
     */
    @JSONField(name = "sentAudioPackgs")
    public long sentAudioPackgs;

    @JSONField(name = "sentVideoPackgs")
    public long sentVideoPackgs;

    @JSONField(name = "sentAudioBytes")
    public long sentAudioBytes;

    @JSONField(name = "sentVideoBytes")
    public long sentVideoBytes;

    @JSONField(name = "recvAudioPackgs")
    public long recvAudioPackgs;

    @JSONField(name = "recvVideoPackgs")
    public long recvVideoPackgs;

    @JSONField(name = "recvAudioBytes")
    public long recvAudioBytes;

    @JSONField(name = "recvVideoBytes")
    public long recvVideoBytes;

    @JSONField(name = "callDuration")
    public long callDuration;

    @JSONField(name = "sentMinRtt")
    public int sentMinRtt;

    @JSONField(name = "sentMaxRtt")
    public int sentMaxRtt;

    /**
     * These two fields have defaults: an empty codec name and the stream id default. The other
     * reference fields start null.
     */
    @JSONField(name = "codecImplementationName")
    public String codecImplementationName = "";
    @JSONField(name = "streamId")
    public String streamId = "default";

    public OwnStatisticsData() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String toString() {
        // localIp, remoteIp and isP2P are wrapped in single quotes, so the boolean prints as
        // isP2P='true'. All other values are printed bare.
        return "OwnStatisticsData{" +
                "result=" + result +
                ", localIp='" + localIp + '\'' +
                ", remoteIp='" + remoteIp + '\'' +
                ", turnServers=" + turnServers +
                ", stunServers=" + stunServers +
                ", isP2P='" + isP2P + '\'' +
                ", sentAudioPackgs=" + sentAudioPackgs +
                ", sentVideoPackgs=" + sentVideoPackgs +
                ", sentAudioBytes=" + sentAudioBytes +
                ", sentVideoBytes=" + sentVideoBytes +
                ", recvAudioPackgs=" + recvAudioPackgs +
                ", recvVideoPackgs=" + recvVideoPackgs +
                ", recvAudioBytes=" + recvAudioBytes +
                ", recvVideoBytes=" + recvVideoBytes +
                ", callDuration=" + callDuration +
                ", sentMinRtt=" + sentMinRtt +
                ", sentMaxRtt=" + sentMaxRtt +
                ", codecImplementationName=" + codecImplementationName +
                ", streamId=" + streamId +
                '}';
    }

}
