/*
 * Records how a user replied to a session invitation, with the reply given as a CallReplyType enum
 * value for the named room.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.taobao.verify.Verifier;

public class InviteToJoinSessionReplyInfo {
    public String uid;
    public String roomId;
    public FunctionBaseInfo.CallReplyType replyType;

    public InviteToJoinSessionReplyInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
