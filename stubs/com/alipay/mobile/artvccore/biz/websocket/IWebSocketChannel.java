// Stand-in for the ARTVC video call library's signalling channel type (its internals are not
// served by any registry).
package com.alipay.mobile.artvccore.biz.websocket;

public interface IWebSocketChannel {
    void connect(String wsUrl);

    void sendMessage(String msg);

    void disconnect();
}
