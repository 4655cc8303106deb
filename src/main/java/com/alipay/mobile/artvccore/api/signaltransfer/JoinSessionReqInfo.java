/*
 * Request fields for joining an existing session by room id and rtoken. The int clientType
 * defaults to 0 when left unset.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class JoinSessionReqInfo {
    public String roomId;
    public String uid;
    public String rtoken;
    public String bizName;
    public String subBiz;
    public int clientType;

    public JoinSessionReqInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
