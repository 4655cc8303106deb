/*
 * Plain data holder for one text message: peer id, message type, body, message id and timestamp,
 * all public and unset by default.
 */
package com.alipay.mobile.artvccore.api;

import com.alipay.mobile.artvccore.api.signaltransfer.MessageReceiveInfo;
import com.taobao.verify.Verifier;

/**
 * 文本消息
 */
public class TextMessage{
    public String peerId;
    public MessageReceiveInfo.MessageType type;
    public String message;
    public long msgId;
    public long timestamp;

    public TextMessage() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
