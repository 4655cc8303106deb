/*
 * Base class for RPC bus messages. Each subclass returns its fixed type code from getMessageType,
 * and the static MessagesMap maps the four codes back to their classes, so a class can be looked
 * up from a type number.
 */
package com.milavan.xone_bus.rpc.core.message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int RPC_REQUEST_MESSAGE = 1;
    public static final int RPC_RESPONSE_MESSAGE = 2;
    public static final int PING_MESSAGE = 3;
    public static final int PONG_MESSAGE = 4;
    private static final Map<Integer, Class<? extends Message>> MessagesMap = new HashMap<>();

    /**
     * Returns null for any unregistered code, such as 0 or 5.
     */
    public static Class<? extends Message> getMessageClass(int messageType) {
        return MessagesMap.get(messageType);
    }

    static {
        MessagesMap.put(RPC_REQUEST_MESSAGE, RpcRequestMessage.class);
        MessagesMap.put(RPC_RESPONSE_MESSAGE, RpcResponseMessage.class);
        MessagesMap.put(PING_MESSAGE, PingMessage.class);
        MessagesMap.put(PONG_MESSAGE, PongMessage.class);
    }

    private int messageType;
    /**
     * Stays 0 until setSequenceId is called.
     */
    private int sequenceId;

    public abstract int getMessageType();

    public int getSequenceId() {
        return sequenceId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

}
