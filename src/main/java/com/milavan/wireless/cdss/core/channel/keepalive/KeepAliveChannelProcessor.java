/*
 * Persistent full-duplex channel contract: sendData pushes data to topics under a request key, and
 * callbacks report incoming data, send outcomes and responses.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

/**
 * 长链接全双工通道处理，具体通过长链接实现
 */
public interface KeepAliveChannelProcessor {

    void sendData(String data, String[] topics, String requestKey);

    void onData(String topic, String requestKey, byte[] data);

    void onSendData(boolean success, String dataId, int errorCode, String extraInfo);

    void onResponse(boolean success, String dataId, int errorCode, byte[] data, String extraInfo);
}
