/*
 * Carries one outgoing message with its room, peer, user, business names and token, keeping the
 * message type as a raw int.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class MessageSendInfo {
    public String roomId;

    public String peerId;

    public String uid;

    public String bizName;

    public String subBiz;

    public String token;

    /**
     * Holds a raw int rather than the enum; MessageType.getValue() gives 1 or 2, the same codes
     * that MessageReceiveInfo.MessageType.fromVal maps to TYPE_EVENT and TYPE_TEXT.
     */
    public int messageType;
    public enum MessageType {
        MESSAGE_EVENT(1),
        MESSAGE_TEXT(2);

        private int code;
        MessageType(int c) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            code = c;
        }

        public int getValue() {
            return code;
        }
    }

    public String msg;

    public long msgId;

    public long timestamp;

    public MessageSendInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
