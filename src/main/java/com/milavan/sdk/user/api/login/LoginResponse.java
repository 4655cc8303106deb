/*
 * Models the successful register or login response: a session, a signature block and the user's
 * info, each parsed by fastjson from its own JSON object. The nested SessionData and SignatureData
 * classes are plain holders, and toString chains into theirs so one call prints the whole tree.
 */
package com.milavan.sdk.user.api.login;


import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.taobao.verify.Verifier;

/**
 * 注册或/登录成功响应
 */

public class LoginResponse implements ApiModel {

    /**
     * Parsed from the session object and null when the response lacks it, so check it before
     * reading the session id or refresh token.
     */
    @JSONField(name = "session")
    public SessionData sessionData;

    @JSONField(name = "signature")
    public SignatureData signatureData;

    @JSONField(name = "user_info")
    public UserInfoModel userInfo;

    public LoginResponse() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * session data
     */
    public static class SessionData implements ApiModel {

        @JSONField(name = "session_id")
        public String sessionId;

        @JSONField(name = "refresh_token")
        public String refresh_token;

        public SessionData() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public String toString() {
            return "SessionData{" +
                    "refresh_token='" + refresh_token + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    '}';
        }
    }

    /**
     * data signature
     */
    public static class SignatureData implements ApiModel {
        /**
         * Every signature field is kept exactly as the server sent it; nothing in this class
         * checks the signature.
         */
        @JSONField(name = "app_token")
        public String appToken;

        @JSONField(name = "domain")
        public String domain;

        @JSONField(name = "nonce")
        public String nonce;

        @JSONField(name = "org")
        public String org;

        @JSONField(name = "signature")
        public String signature;

        /**
         * A primitive long, so a missing timestamp key reads as 0 rather than null; this class
         * sets no unit for it.
         */
        @JSONField(name = "timestamp")
        public long timestamp;

        public SignatureData() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public String toString() {
            return "SignatureData{" +
                    "appToken='" + appToken + '\'' +
                    ", domain='" + domain + '\'' +
                    ", nonce='" + nonce + '\'' +
                    ", org='" + org + '\'' +
                    ", signature='" + signature + '\'' +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }

    /**
     * Prints null for any of the three parts missing from the response.
     */
    @Override
    public String toString() {
        return "DataModel{" +
                "sessionData=" + sessionData +
                ", signatureData=" + signatureData +
                ", userInfo=" + userInfo +
                '}';
    }
}
