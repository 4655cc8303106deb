/*
 * Describes one extra tag under NewCommonUserTag: an int type, a message and a voice flag, with
 * plain accessors.
 */
package com.milavan.station.ocr.model.userinfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 常用收件人扩展DTO
 */
public class NewCommonUserTagExtra implements IMTOPDataObject {

    /**
     * 扩展标签type
     */
    private int userTagType;

    /**
     * 文本标签信息
     */
    private String userTagMsg;

    /**
     * 是否语音提示
     */
    private boolean voice;

    public int getUserTagType() {
        return userTagType;
    }

    public String getUserTagMsg() {
        return userTagMsg;
    }

    /**
     * Primitive boolean, so it reads false both when never set and when set to false.
     */
    public boolean isVoice() {
        return voice;
    }

    public void setUserTagType(int userTagType) {
        this.userTagType = userTagType;
    }

    public void setUserTagMsg(String userTagMsg) {
        this.userTagMsg = userTagMsg;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }
}
