/*
 * Callback that native helpers use to pass back an asynchronous result.
 */
package com.milavan.one.hybrid.ali.common;

/**
 * 回调接口
 */
public interface HybridCallback {

    void invoke(Object object);
}
