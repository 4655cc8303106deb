/*
 * Receives an RPC outcome: a typed result on success, or an RpcError code and message on failure.
 */
package com.milavan.wireless.media.rpc.callback;

/**
 * RPC回调
 */

public interface IRpcCallback<T> {

  void onSuccess(T t);

  void onFailure(int errorCode, String msg);
}
