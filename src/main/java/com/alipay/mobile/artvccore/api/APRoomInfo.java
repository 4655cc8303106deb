/*
 * Mutable holder for a room id and its token, set and read through plain getters and setters.
 */
package com.alipay.mobile.artvccore.api;

import com.taobao.verify.Verifier;

/**
 * roomId为房间id，token是该房间的对应token
 */
public class APRoomInfo {
    private String roomId;
    /**
     * Read and written through getToken and setToken; both fields stay null until set.
     */
    private String rToken;

    public APRoomInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getToken() {
        return rToken;
    }

    public void setToken(String rToken) {
        this.rToken = rToken;
    }

    /**
     * Prints both fields, the token included, in quotes; an unset field shows as null.
     */
    @Override
    public String toString() {
        return "APRoomInfo{" +
                "roomId='" + roomId + '\'' +
                ", rToken='" + rToken + '\'' +
                '}';
    }

}
