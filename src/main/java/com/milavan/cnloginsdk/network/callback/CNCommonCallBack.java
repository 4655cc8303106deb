package com.milavan.cnloginsdk.network.callback;

/**
 * Result of a login SDK request: the parsed data, or an error code and message.
 */
public interface CNCommonCallBack<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);
}
