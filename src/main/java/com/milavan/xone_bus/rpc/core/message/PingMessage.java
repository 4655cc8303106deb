/*
 * Ping message; it always reports PING_MESSAGE, the code it is registered under.
 */
package com.milavan.xone_bus.rpc.core.message;

public class PingMessage extends Message {

    @Override
    public int getMessageType() {
        return PING_MESSAGE;
    }

}
