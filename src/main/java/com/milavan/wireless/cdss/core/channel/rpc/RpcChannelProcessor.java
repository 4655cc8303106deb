/*
 * Half-duplex contract: send a request, then receive its response or failure by data id.
 */
package com.milavan.wireless.cdss.core.channel.rpc;

/**
 * 半双工通道处理
 */
public interface RpcChannelProcessor {

    void sendRequest(String data);

    void onResponse(String data, String dataId);

    void onFailed(String dataId, String errorCode, String errorMessage);
}
