/*
 * Snapshot of one sampling period's quality, keyed by stream id: RTT, bitrates, frame rates,
 * resolutions, loss rates, encoder input, CPU, average QP and audio delay. Every value is a
 * String, so callers format numbers themselves before assigning them. fastjson writes each field
 * under its annotated key. Fields start at "0", except the resolutions and codec name, which start
 * empty, and streamId, which starts as default.
 */
package com.alipay.mobile.artvccore.biz.statistic;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class QualityData {

    /**
     * The "0" defaults mean an untouched snapshot serializes zeros rather than null values.
     */
    @JSONField(name = "time")
    public String time = "0";

    @JSONField(name = "rtt")
    public String rtt = "0";

    @JSONField(name = "totalRecvBitrate")
    public String totalRecvBitrate = "0";

    @JSONField(name = "totalSendBitrate")
    public String totalSendBitrate = "0";

    @JSONField(name = "audioRecvBitrate")
    public String audioRecvBitrate = "0";

    @JSONField(name = "audioSendBitrate")
    public String audioSendBitrate = "0";

    @JSONField(name = "videoEncodeType")
    public String videoEncodeType = "0";

    @JSONField(name = "videoRecvFps")
    public String videoRecvFps = "0";

    /**
     * Both resolutions default to an empty string instead of "0", so an unset resolution appears
     * as an empty string in the JSON.
     */
    @JSONField(name = "videoRecvResolution")
    public String videoRecvResolution = "";

    @JSONField(name = "videoSendFps")
    public String videoSendFps = "0";

    @JSONField(name = "videoSendResolution")
    public String videoSendResolution = "";

    @JSONField(name = "codecImplementationName")
    public String codecImplementationName = "";

    @JSONField(name = "audioLossRate")
    public String audioLossRate = "0";

    @JSONField(name = "videoLossRate")
    public String videoLossRate = "0";

    @JSONField(name = "availableSendBwe")
    public String availableSendBwe = "0";

    /**
     * Held as the string "0" by default, unlike the boolean isP2P in OwnStatisticsData. Among the
     * fields that follow, cpu is written under the upper-case key CPU.
     */
    @JSONField(name = "isP2P")
    public String isP2P = "0";

    /**
     * 实际编码码率
     */
    @JSONField(name = "actualEncBitrate")
    public String actualEncBitrate = "0";

    /**
     * 视频编码输入帧率
     */
    @JSONField(name = "encodeInputFps")
    public String encodeInputFps = "0";

    /**
     * CPU
     */
    @JSONField(name = "CPU")
    public String cpu = "0";

    /**
     * 视频平均发送码率
     */
    @JSONField(name = "videoSendBitrate")
    public String videoSendBitrate = "0";

    /**
     * 视频平均接收码率
     */
    @JSONField(name = "videoRecvBitrate")
    public String videoRecvBitrate = "0";

    /**
     * 视频当前平均量化参数
     */
    @JSONField(name = "avgQP")
    public String avgQP = "0";

    /**
     * 语音通话 delay（毫秒）
     */
    @JSONField(name = "audioCurrentDelayMs")
    public String audioCurrentDelayMs = "0";

    @JSONField(name = "streamId")
    public String streamId = "default";

    public QualityData() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String toString() {
        // Prints the fields from time through isP2P, plus streamId. actualEncBitrate,
        // encodeInputFps, cpu, the two video bitrates, avgQP and audioCurrentDelayMs are
        // serialized to JSON but left out of this string.
        return "QualityData{" +
                "time=" + time +
                ", rtt=" + rtt +
                ", totalRecvBitrate=" + totalRecvBitrate +
                ", totalSendBitrate=" + totalSendBitrate +
                ", audioRecvBitrate=" + audioRecvBitrate +
                ", audioSendBitrate=" + audioSendBitrate +
                ", videoEncodeType=" + videoEncodeType +
                ", videoRecvFps=" + videoRecvFps +
                ", videoRecvResolution='" + videoRecvResolution + '\'' +
                ", videoSendFps=" + videoSendFps +
                ", videoSendResolution='" + videoSendResolution + '\'' +
                ", codecImplementationName='" + codecImplementationName + '\'' +
                ", audioLossRate=" + audioLossRate +
                ", videoLossRate=" + videoLossRate +
                ", availableSendBwe=" + availableSendBwe +
                ", isP2P=" + isP2P +
                ", streamId=" + streamId +
                '}';
    }
}
