/*
 * Holds the callee's acknowledgement for a room: a status code and the TURN and STUN server lists.
 * It is stamped with the CALLEE_ACK opcode at construction and serialized through the inherited
 * JSON method.
 */
package com.alipay.mobile.artvccore.biz.protocol.model.sync;

import com.alipay.mobile.artvccore.biz.protocol.enums.SyncCmd;

import java.util.List;

public class CalleeAckCmd extends AbstractCmd {

    /**
     * 房间id
     */
    private String  roomId;
    /**
     * Boxed, so it stays null until set; by default fastjson leaves null fields out of the JSON.
     */
    private Integer calleeStatus;

    /**
     * turnServer info
     */
    private List<IceServerInfo>  turnServer;

    /**
     * stunServer info
     */
    private List<IceServerInfo>  stunServer;

    /**
     * The body is empty because AbstractCmd's constructor has already run init.
     */
    public CalleeAckCmd() {}

    @Override
    protected void init() {
        setOpcmd(SyncCmd.CALLEE_ACK.getCode());
    }

    public List<IceServerInfo>  getStunServer() {
        return stunServer;
    }

    /**
     * Keeps the given list reference; no copy is made.
     */
    public void setStunServer(List<IceServerInfo>  stunServer) {
        this.stunServer = stunServer;
    }

    public List<IceServerInfo>  getTurnServer() {
        return turnServer;
    }

    public void setTurnServer(List<IceServerInfo>  turnServer) {
        this.turnServer = turnServer;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public Integer getCalleeStatus() {
        return calleeStatus;
    }

    public void setCalleeStatus(Integer calleeStatus) {
        this.calleeStatus = calleeStatus;
    }

    @Override
    public String toString() {
        // Prints every field unmasked, with stunServer before turnServer.
        return "CalleeAckCmd{" +
                "roomId='" + roomId + '\'' +
                ", calleeStatus=" + calleeStatus +
                ", stunServer=" + stunServer +
                ", turnServer=" + turnServer +
                '}';
    }
}
