/*
 * Holds one recommendation tag for a recipient: an int type, a message, and a list of
 * NewCommonUserTagExtra entries, all through plain accessors.
 */
package com.milavan.station.ocr.model.userinfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 常用收件人推荐标签
 *
 */
public class NewCommonUserTag implements IMTOPDataObject {

    /**
     * 用户标签type
     */
    private int userTagType;

    /**
     * 文本标签信息
     */
    private String userTagMsg;

    /**
     * The list is stored and returned by reference and is null until set, so code iterating it
     * must check for null first.
     */
    private List<NewCommonUserTagExtra> userExtraList;

    public int getUserTagType() {
        return userTagType;
    }

    public String getUserTagMsg() {
        return userTagMsg;
    }

    public List<NewCommonUserTagExtra> getUserExtraList() {
        return userExtraList;
    }

    public void setUserTagType(int userTagType) {
        this.userTagType = userTagType;
    }

    public void setUserTagMsg(String userTagMsg) {
        this.userTagMsg = userTagMsg;
    }

    public void setUserExtraList(List<NewCommonUserTagExtra> userExtraList) {
        this.userExtraList = userExtraList;
    }
}
