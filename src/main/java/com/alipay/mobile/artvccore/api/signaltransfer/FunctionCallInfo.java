/*
 * Describes one function call by room, session and peer, with its type given as a FunctionType
 * enum value.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.taobao.verify.Verifier;

public class FunctionCallInfo {
    public String roomId;
    public String sessionId;
    public FunctionBaseInfo.FunctionType functionType;
    public String peerId;

    public FunctionCallInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
