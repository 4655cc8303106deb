/*
 * Holds one received message: the sending peer, its type, the text, a message ID and a timestamp,
 * with a nested enum that turns numeric type codes into constants.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class MessageReceiveInfo {
    public String peerId;
    public enum MessageType {
        TYPE_EVENT(1),
        TYPE_TEXT(2),
        /**
         * Catch-all for null or unrecognised codes; its own code 127 also maps back to it.
         */
        Unknow(127);

        private int val;
        MessageType(int v) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            val = v;
        }

        /**
         * Scans values() in order and returns the first constant whose code matches; for example 2
         * gives TYPE_TEXT, while null or 5 gives Unknow.
         */
        public static MessageType fromVal(Integer val) {
            if (val == null) {
                return Unknow;
            }
            for (MessageType type: MessageType.values()) {
                if (type.val == val.intValue()) {
                    return type;
                }
            }

            return Unknow;
        }

        public int getVal() {
            return val;
        }
    }

    public MessageType messageType;

    public String msg;

    public long msgId;

    public long timestamp;

    public MessageReceiveInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
