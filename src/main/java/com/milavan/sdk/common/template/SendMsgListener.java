/*
 * Callback pair reporting whether sending a message succeeded or failed.
 */
package com.milavan.sdk.common.template;

public interface SendMsgListener {
    void onSendMsgSuccess();

    void onSendMsgFailed();
}
