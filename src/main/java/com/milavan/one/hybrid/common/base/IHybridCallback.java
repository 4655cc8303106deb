package com.milavan.one.hybrid.common.base;

/**
 * Receives the answer of an asynchronous hybrid job (login, pay, picker, action sheet).
 */
public interface IHybridCallback {
    void onResult(HybridResponse response);
}
