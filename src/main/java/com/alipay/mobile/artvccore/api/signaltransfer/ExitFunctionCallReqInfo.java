/*
 * Request fields for leaving one function call. It has the same identity, token and peer fields as
 * CreateFunctionCallReqInfo and also names the function by its FunctionType enum.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.taobao.verify.Verifier;

public class ExitFunctionCallReqInfo {
    public String sessionId;
    public String roomId;
    public String uid;
    public String bizName;
    public String subBiz;
    public FunctionBaseInfo.FunctionType functionId;
    public String token;
    public String peerId;

    public ExitFunctionCallReqInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
