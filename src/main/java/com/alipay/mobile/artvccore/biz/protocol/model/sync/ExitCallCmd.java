/*
 * Tells the room that a user is leaving, with the leaver's uid and the room id, stamped with the
 * EXIT_CALL opcode when constructed.
 */
package com.alipay.mobile.artvccore.biz.protocol.model.sync;

import android.text.TextUtils;

import com.alipay.mobile.artvccore.biz.protocol.enums.SyncCmd;

public class ExitCallCmd extends AbstractCmd {

    private String uid; // 退出者 uid
    private String roomId;// 房间 id

    public ExitCallCmd() {
    }

    @Override
    protected void init() {
        setOpcmd(SyncCmd.EXIT_CALL.getCode());
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        // Logs uid as peerId without its first 11 characters, so 'abcdefghijk42' shows as '42'. A
        // null or empty uid prints null.
        return "ExitCallCmd{" +
            "peerId='" + (TextUtils.isEmpty(uid) ? "null" : uid.substring(11)) + '\'' +
            ", roomId='" + roomId + '\'' +
            '}';
    }
}
