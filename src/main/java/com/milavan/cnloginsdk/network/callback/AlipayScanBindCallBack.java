package com.milavan.cnloginsdk.network.callback;

/**
 * Outcome of the Alipay scan binding.
 */
public interface AlipayScanBindCallBack {
    void onResult(boolean success, String code, String message);
}
