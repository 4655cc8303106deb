/*
 * Socket client contract: setup supplies the endpoint and callback, establish connects, sendData
 * writes bytes, and shutdown closes.
 */
package com.milavan.joystick.channel;

import android.net.Network;

/**
 * socket client 抽象
 */
public interface ISocketClient {
    void setup(String host, int port, SocketCallback callback);
    void establish();
    void sendData(byte[] data);
    void shutdown();

    /**
     * Receives network binding, connection, data and failure events from the client.
     */
    interface SocketCallback{
        void onBindNetwork(Network network);
        void onSocketConnected();
        void onSocketConnectFailed(Exception e);
        void onData(byte[] data);
        void onSocketBroken(Exception e);
    }
}
