package com.milavan.cnloginsdk.network.callback;

/**
 * Result of an Alipay authorization request: the parsed data, or an error code and message.
 */
public interface CommonCallBack<T> {
    void onSuccess(T data);

    void onFailure(String errorCode, String errorMessage);
}
