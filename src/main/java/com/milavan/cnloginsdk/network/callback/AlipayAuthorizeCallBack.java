package com.milavan.cnloginsdk.network.callback;

/**
 * Outcome of the Alipay authorization dialog.
 */
public interface AlipayAuthorizeCallBack {
    void onResult(boolean success, int code, String message);
}
