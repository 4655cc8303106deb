/*
 * Holds the callee's reply to a call in a room: the replier's uid and a reply type, stamped with
 * the CALLEE_REPLY opcode at construction.
 */
package com.alipay.mobile.artvccore.biz.protocol.model.sync;

import android.text.TextUtils;

import com.alipay.mobile.artvccore.biz.protocol.enums.SyncCmd;

public class CalleeReplyCmd extends AbstractCmd {

    /**
     * room id
     */
    private String  roomId;
    /**
     * replyer uid
     */
    private String  replyUid;

    /**
     * Boxed, so it is null until set; fastjson omits null fields by default.
     */
    private Integer replyType;

    public CalleeReplyCmd() {
    }

    @Override
    protected void init() {
        setOpcmd(SyncCmd.CALLEE_REPLY.getCode());
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }

    public Integer getReplyType() {
        return replyType;
    }

    public void setReplyType(Integer replyType) {
        this.replyType = replyType;
    }

    @Override
    public String toString() {
        // Masks replyUid by dropping its first 11 characters, and a null or empty uid prints null.
        // A non-empty uid must therefore be at least 11 characters long.
        return "CalleeReplyCmd{" +
            "roomId='" + roomId + '\'' +
            ", replyUid='" + (TextUtils.isEmpty(replyUid) ? "null" : replyUid.substring(11)) + '\'' +
            ", replyType=" + replyType +
            '}';
    }
}
