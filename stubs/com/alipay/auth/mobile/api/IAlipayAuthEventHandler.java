// Stand-in for the Alipay auth SDK's result handler type (not served by any registry).
package com.alipay.auth.mobile.api;

public interface IAlipayAuthEventHandler {
    void alipayAuthDidCancel();

    void alipayAuthFailure();

    void alipayAuthSuccess(String authCode);
}
