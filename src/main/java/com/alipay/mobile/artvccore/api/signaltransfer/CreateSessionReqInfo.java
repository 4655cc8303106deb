/*
 * Request fields for creating a session. clientType and roomType are primitives that default to 0,
 * and functionIds lists the requested functions as integers.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

import java.util.List;

public class CreateSessionReqInfo {
    public String uid;
    public int clientType;
    public String bizName;
    public String subBiz;
    public int roomType;
    public List<Integer> functionIds;

    public CreateSessionReqInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
