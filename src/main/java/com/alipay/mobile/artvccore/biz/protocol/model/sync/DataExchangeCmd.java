/*
 * Carries an ICE message for one peer in a room. It is stamped with the DATA_EXCHANGE opcode at
 * construction and sent as JSON through the inherited serializer.
 */
package com.alipay.mobile.artvccore.biz.protocol.model.sync;

import android.text.TextUtils;

import com.alipay.mobile.artvccore.biz.protocol.enums.SyncCmd;

public class DataExchangeCmd extends AbstractCmd {

    /**
     * 房间id
     */
    private String roomId;
    /**
     * peer id
     */
    private String uid;

    /**
     * ice msg
     */
    private String iceMsg;

    public DataExchangeCmd() {
    }

    @Override
    protected void init() {
        setOpcmd(SyncCmd.DATA_EXCHANGE.getCode());
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIceMsg() {
        return iceMsg;
    }

    public void setIceMsg(String iceMsg) {
        this.iceMsg = iceMsg;
    }

    @Override
    public String toString() {
        // Labels uid as peerId and drops its first 11 characters, while iceMsg is printed whole. A
        // null or empty uid prints null, and a non-empty uid must have at least 11 characters.
        return "DataExchangeCmd{" +
                "roomId='" + roomId + '\'' +
                ", peerId='" + (TextUtils.isEmpty(uid) ? "null" : uid.substring(11)) + '\'' +
                ", iceMsg='" + iceMsg + '\'' +
                '}';
    }
}
