/*
 * Announces a user joining a room, with the joiner's uid and the TURN and STUN server lists. The
 * inherited constructor stamps the JOIN_CALL opcode, and the inherited JSON method serializes the
 * command.
 */
package com.alipay.mobile.artvccore.biz.protocol.model.sync;

import android.text.TextUtils;

import com.alipay.mobile.artvccore.biz.protocol.enums.SyncCmd;

import java.util.List;

public class JoinCallCmd extends AbstractCmd {

    /**
     * joinerUid
     */
    private String joinerUid;
    /**
     * 房间id
     */
    private String roomId;
    
    /**
     * turnServer info
     */
    private List<IceServerInfo>  turnServer;
    
    /**
     * stunServer info
     */
    private List<IceServerInfo>  stunServer;

    /**
     * Runs AbstractCmd's constructor first, which calls init.
     */
    public JoinCallCmd() {
    }

    @Override
    protected void init() {
        setOpcmd(SyncCmd.JOIN_CALL.getCode());
    }

    public String getJoinerUid() {
        return joinerUid;
    }

    public void setJoinerUid(String joinerUid) {
        this.joinerUid = joinerUid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<IceServerInfo> getStunServer() {
        return stunServer;
    }

    public void setStunServer(List<IceServerInfo> stunServer) {
        this.stunServer = stunServer;
    }

    public List<IceServerInfo> getTurnServer() {
        return turnServer;
    }

    public void setTurnServer(List<IceServerInfo> turnServer) {
        this.turnServer = turnServer;
    }

    @Override
    public String toString() {
        // Unlike the other commands, keeps only the last 4 characters of joinerUid, so
        // 'user12345678' logs as '5678'. A uid of 4 characters or fewer, or a null or empty one,
        // prints null, so no length precondition applies.
        return "JoinCallCmd{" +
            "joinerUid='" + (TextUtils.isEmpty(joinerUid) || joinerUid.length() <=4 ? "null" : joinerUid.substring(joinerUid.length() - 4)) + '\'' +
            ", roomId='" + roomId + '\'' +
            ", stunServer=" + stunServer +
            ", turnServer=" + turnServer +
            '}';
    }
}
