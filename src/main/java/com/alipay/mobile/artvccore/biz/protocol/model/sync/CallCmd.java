/*
 * Holds a call invitation: caller uid, room id, media and call type codes, and the TURN and STUN
 * server lists. The inherited constructor stamps the CALL opcode, and the inherited JSON method
 * sends every getter-backed field.
 */
package com.alipay.mobile.artvccore.biz.protocol.model.sync;

import android.text.TextUtils;

import com.alipay.mobile.artvccore.biz.protocol.enums.SyncCmd;

import java.util.List;

public class CallCmd extends AbstractCmd {

    /**
     * caller uid
     */
    private String  callerUid;
    /**
     * 房间id
     */
    private String  roomId;
    private int     mediaType;
    private int     callType;
    /**
     * turnServer info
     */
    private List<IceServerInfo>  turnServer;

    /**
     * stunServer info
     */
    private List<IceServerInfo>  stunServer;


    /**
     * Though empty, it still runs AbstractCmd's constructor, which calls init before any field
     * here is set.
     */
    public CallCmd() {
    }

    @Override
    protected void init() {
        this.setOpcmd(SyncCmd.CALL.getCode());
    }

    public String getCallerUid() {
        return callerUid;
    }

    public void setCallerUid(String callerUid) {
        this.callerUid = callerUid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public List<IceServerInfo> getTurnServer() {
        return turnServer;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show up in this
     * command.
     */
    public void setTurnServer(List<IceServerInfo> turnServer) {
        this.turnServer = turnServer;
    }

    public List<IceServerInfo> getStunServer() {
        return stunServer;
    }

    public void setStunServer(List<IceServerInfo> stunServer) {
        this.stunServer = stunServer;
    }

    @Override
    public String toString() {
        // Logs callerUid without its first 11 characters, so 'abcdefghijk7890' shows as '7890'. A
        // null or empty uid prints null, and a non-empty uid needs at least 11 characters.
        return "CallCmd{" +
                "callerUid='" + (TextUtils.isEmpty(callerUid) ? "null" : callerUid.substring(11)) + '\'' +
                ", roomId='" + roomId + '\'' +
                ", mediaType=" + mediaType +
                ", callType=" + callType +
                ", turnServer=" + turnServer +
                ", stunServer=" + stunServer +
                '}';
    }
}
