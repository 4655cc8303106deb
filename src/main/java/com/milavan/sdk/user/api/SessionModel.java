/*
 * Response of the login check: data holds the cp session with the user and session ids, plus a
 * signature block, and each field takes its JSON key from its own name.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.top.model.ApiModel;

/**
 *在经过登录验证后服务端会返回一个session
 */
public class SessionModel implements ApiModel {

    public Data data;

    public static class CpSession {
        public String cn_user_id;
        public String session_id;
    }

    public static class Data {
        public CpSession cp_session;
        public SignatureDo signature_do;
    }

    public static class SignatureDo {
        public String app_token;
        public String domain;
        public String nonce;
        public String org;
        public String signature;
        public String timestamp;
    }
}
