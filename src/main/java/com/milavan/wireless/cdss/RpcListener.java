/*
 * Callback pair reporting an RPC's id on success, or its id and error text on failure.
 */
package com.milavan.wireless.cdss;

/**
 * RPC结果监听器
 */
public interface RpcListener {

    void onSuccess(String id);

    void onFailed(String id, String errorInfo);
}
