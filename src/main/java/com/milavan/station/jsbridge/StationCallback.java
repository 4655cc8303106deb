package com.milavan.station.jsbridge;

/** The answer of an asynchronous station service call: the result, or an error code and message. */
public interface StationCallback<T> {
    void onSuccess(T result);

    void onFail(String errorCode, String errorMessage);
}
