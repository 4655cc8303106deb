package com.milavan.cnloginsdk.network.callback;

/**
 * Answer of a bridged Mtop call: the gateway's code, message and data JSON.
 */
public interface MtopCompletionCallback {
    void onCompletion(String code, String msg, String data);
}
