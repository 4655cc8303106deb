/*
 * Holds one failed video request's SdkVideoInfo together with its type, code, message, note and
 * raw stat, all set through setters after construction. code starts at -1, so getCode returns -1
 * until setCode runs.
 */
package com.alipay.playerservice.error;

import com.alipay.playerservice.data.SdkVideoInfo;

/**
 * 视频请求信息;
 */
public class VideoRequestError {

    private String description;//描述
    private String message;
    private String note;
    private int type;
    private int category;
    private int code = -1;//异常编号;

    /**
     * Stored as the given reference, so later changes the caller makes to that SdkVideoInfo show
     * here.
     */
    private SdkVideoInfo videoInfo;

    /**
     * UPS返回信息;
     */
    private com.youku.upsplayer.a.a stat;

    /**
     * 视频播放信息;
     */
    public VideoRequestError(SdkVideoInfo videoInfo) {
        super();
        this.videoInfo = videoInfo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDescription() {
        return description;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStat(com.youku.upsplayer.a.a stat) {
        this.stat = stat;
    }

    /**
     * 错误编码;
     */
    public int getCode() {
        return code;
    }

    /**
     * 设置错误编码;
     */
    public void setCode(int code) {
        this.code = code;
    }

    public SdkVideoInfo getVideoInfo() {
        return videoInfo;
    }
}
