/*
 * Wraps a list of recipient entries with a list of tip texts and a broadcast type string, using
 * plain getters and setters.
 */
package com.milavan.station.ocr.model.userinfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 收件人常用名单类
 */

public class CommonWhUserDTO implements IMTOPDataObject {

    /**
     * The setter stores the caller's list and the getter returns that same list, so changes made
     * through either side show here; it is null until set.
     */
    private List<CommonWhUserTagDTO> userList;

    private List<TextStyle> tipList;

    private String broadcastType;

    public String getBroadcastType() {
        return broadcastType;
    }

    public List<TextStyle> getTipList() {
        return tipList;
    }

    public List<CommonWhUserTagDTO> getUserList() {
        return userList;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
    }

    public void setTipList(List<TextStyle> tipList) {
        this.tipList = tipList;
    }

    public void setUserList(List<CommonWhUserTagDTO> userList) {
        this.userList = userList;
    }
}
