/*
 * Pong message; it always reports PONG_MESSAGE, the code it is registered under.
 */
package com.milavan.xone_bus.rpc.core.message;

public class PongMessage extends Message {

    @Override
    public int getMessageType() {
        return PONG_MESSAGE;
    }

}
