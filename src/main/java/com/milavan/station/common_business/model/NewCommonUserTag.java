/*
 * An MTOP data object for a user tag: an int type, a message, and a list of NewCommonUserTagExtra
 * entries that carry the same type-and-message pair plus a voice flag. CommonWhUserTagDTO holds
 * one of these as its userTag. getUserExtraList returns the stored reference, which is null until
 * set.
 */
package com.milavan.station.common_business.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewCommonUserTag implements IMTOPDataObject {
    private int userTagType;
    private String userTagMsg;
    private List<NewCommonUserTagExtra> userExtraList;

    public int getUserTagType() {
        return userTagType;
    }

    public void setUserTagType(int userTagType) {
        this.userTagType = userTagType;
    }

    public String getUserTagMsg() {
        return userTagMsg;
    }

    public void setUserTagMsg(String userTagMsg) {
        this.userTagMsg = userTagMsg;
    }

    public List<NewCommonUserTagExtra> getUserExtraList() {
        return userExtraList;
    }

    public void setUserExtraList(List<NewCommonUserTagExtra> userExtraList) {
        this.userExtraList = userExtraList;
    }
}
