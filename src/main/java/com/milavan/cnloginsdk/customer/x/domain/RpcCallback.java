package com.milavan.cnloginsdk.customer.x.domain;

/**
 * Receives the outcome of a member service call, success or failure, as one ResponseResult.
 */
public interface RpcCallback<T> {
    void onCompletion(ResponseResult<T> response);
}
