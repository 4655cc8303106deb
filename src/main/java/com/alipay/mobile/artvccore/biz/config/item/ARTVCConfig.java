/*
 * Holds the audio and video session settings that fastjson maps from short JSON keys onto public
 * fields. Each field starts from a constructor default, so any key absent from the JSON keeps that
 * default. Nothing here checks ranges, and the fields are read directly; CommonCofig nests one of
 * these under the key "artvc".
 */
package com.alipay.mobile.artvccore.biz.config.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class ARTVCConfig {
    @JSONField(name = "width")
    public int width;

    @JSONField(name = "height")
    public int height;

    @JSONField(name = "fps")
    public int fps;

    @JSONField(name = "vb")
    public int videoBitrate;

    @JSONField(name = "ab")
    public int audioBitrate;

    @JSONField(name = "vfc")
    public String videoFileAsCamera;

    @JSONField(name = "elc")
    public int enableLevelControl;   // 是否开启level control

    @JSONField(name = "irt")
    public int iceRetryTimeout;      // ice重试超时时间

    @JSONField(name = "stp")
    public int statPeriod;           // 码率统计周期

    @JSONField(name = "srs")
    public int statReportSwitch;     // 码率上报开关

    @JSONField(name = "pcs")
    public int permissionCheckSwitch;        // 权限检查开关

    @JSONField(name = "anos")
    public int audioNativeSampleRateSwitch;  // open sl es use native sample rate Switch

    @JSONField(name = "sts")
    public int statisticSwitch;              // artvc业务指标上报开关

    /**
     * Nothing in this class keeps minFps at or below fps; the defaults are 1 and 15.
     */
    @JSONField(name = "minfps")
    public int minFps;          // fps启用动态调整的最小值

    @JSONField(name = "dfs")
    public int dropFrameSwitch; // 丢帧开关

    @JSONField(name = "pvcs")
    public int preferredVideoCodecSwitch; // 画面编码选择开关

    /**
     * The defaults are 480x360 at 15 fps, with 400 and 32 as the video and audio bitrates. Every
     * switch-style field starts at 1 except preferredVideoCodecSwitch, which starts at 0.
     */
    public ARTVCConfig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.width = 480;
        this.height = 360;
        this.fps = 15;
        this.videoBitrate = 400;
        this.audioBitrate = 32;
        // Starts as null, which toString prints as videoFileAsCamera='null'.
        this.videoFileAsCamera = null;
        this.enableLevelControl = 1;
        this.iceRetryTimeout = 30000;
        this.statPeriod = 1000;
        this.statReportSwitch = 1;
        this.permissionCheckSwitch = 1;
        this.audioNativeSampleRateSwitch = 1;
        this.statisticSwitch = 1;
        this.minFps = 1;
        this.dropFrameSwitch = 1;
        this.preferredVideoCodecSwitch = 0;
    }

    @Override
    public String toString() {
        // Builds one log line that holds every field in declaration order.
        return "ARTVCConfig" +
                "{" +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", videoBitrate=" + videoBitrate +
                ", audioBitrate=" + audioBitrate +
                ", videoFileAsCamera='" + videoFileAsCamera + '\'' +
                ", enableLevelControl=" + enableLevelControl +
                ", iceRetryTimeout=" + iceRetryTimeout +
                ", statPeriod=" + statPeriod +
                ", statReportSwitch=" + statReportSwitch +
                ", permissionCheckSwitch=" + permissionCheckSwitch +
                ", audioNativeSampleRateSwitch=" + audioNativeSampleRateSwitch +
                ", statisticSwitch=" + statisticSwitch +
                ", minFps=" + minFps +
                ", dropFrameSwitch=" + dropFrameSwitch +
                ", preferredVideoCodecSwitch=" + preferredVideoCodecSwitch +
                '}';
    }
}
