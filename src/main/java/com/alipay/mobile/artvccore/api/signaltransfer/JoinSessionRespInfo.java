/*
 * Plain data holder for a join-session reply: a token, a config string and a list of other IDs.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

import java.util.List;

public class JoinSessionRespInfo {
    public String token;
    public String config;
    public List<String> otherIds;

    public JoinSessionRespInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
