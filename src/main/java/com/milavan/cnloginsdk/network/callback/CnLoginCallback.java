package com.milavan.cnloginsdk.network.callback;

/**
 * Result of CNLoginManager.login: the session token, or an error code and message.
 */
public interface CnLoginCallback<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);
}
