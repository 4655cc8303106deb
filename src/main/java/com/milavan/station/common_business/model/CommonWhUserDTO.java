/*
 * An MTOP data object pairing a broadcast type string with a list of styled tip texts and a list
 * of per-user CommonWhUserTagDTO entries. Both list getters return the stored references, which
 * are null if never set.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.ocr.model.userinfo.TextStyle;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonWhUserDTO implements IMTOPDataObject {

    private String broadcastType;
    private List<TextStyle> tipList;

    private List<CommonWhUserTagDTO> userList;

    public String getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
    }

    public List<TextStyle> getTipList() {
        return tipList;
    }

    public void setTipList(List<TextStyle> tipList) {
        this.tipList = tipList;
    }

    public List<CommonWhUserTagDTO> getUserList() {
        return userList;
    }

    public void setUserList(List<CommonWhUserTagDTO> userList) {
        this.userList = userList;
    }
}
