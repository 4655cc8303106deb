/*
 * Request fields for starting one function call within a session. The function is named by the
 * typed FunctionType enum, not by an integer id.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.taobao.verify.Verifier;

public class CreateFunctionCallReqInfo {
    public String sessionId;
    public String roomId;
    public String uid;
    public String bizName;
    public String subBiz;
    public String token;
    public String peerId;
    public FunctionBaseInfo.FunctionType functionId;

    public CreateFunctionCallReqInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
