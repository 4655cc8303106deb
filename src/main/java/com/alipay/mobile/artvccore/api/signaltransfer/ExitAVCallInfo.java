/*
 * Identifies the call being exited by room, session, peer and function type. Its fields are
 * package-private, so only code in this package can read or set them.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.taobao.verify.Verifier;

public class ExitAVCallInfo {
    String roomId;
    String sessionId;
    String peerId;
    FunctionBaseInfo.FunctionType functionType;

    public ExitAVCallInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
