/*
 * Maps the JSON reply of the login call onto plain objects through fastjson field names. The
 * "data" object splits into a CP session (session and user IDs), a signature block (token, nonce,
 * timestamp, domain, org, signature) and the stored user record, next to the request_id. The user
 * record defaults its strings to empty and its company type to 0. It can report from its tag1
 * string whether an Alipay account is bound, and it can copy itself. UpdateUserInfoParam takes
 * this record to send changes back.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class LoginResponse implements ApiModel {

    @JSONField(name = "data")
    public UserInfoEntity userInfo;
    @JSONField(name = "request_id")
    public String requestId;

    public static class UserInfoEntity {
        @JSONField(name = "cp_session")
        public CpSessionEntity cpSession;
        @JSONField(name = "signature_do")
        public SignatureDoEntity signatureDo;
        @JSONField(name = "user_info_do")
        public UserInfoDOEntity userInfoDo;

        public static class CpSessionEntity {
            @JSONField(name = "session_id")
            public String sessionId;
            @JSONField(name = "cn_user_id")
            public String cnUserId;
        }

        public static class SignatureDoEntity {
            @JSONField(name = "app_token")
            public String appToken;
            @JSONField(name = "nonce")
            public String nonce;
            @JSONField(name = "timestamp")
            public long timestamp;
            @JSONField(name = "domain")
            public String domain;
            @JSONField(name = "org")
            public String org;
            @JSONField(name = "signature")
            public String signature;
        }

        public static class UserInfoDOEntity implements Cloneable{
            public boolean shouldUpdate;
            /**
             * With empty-string defaults, fields absent from the reply stay empty rather than
             * null.
             */
            @JSONField(name = "account_id")
            public String accountId="";
            @JSONField(name = "alipay_account")
            public String alipayAccount="";
            @JSONField(name = "mobile")
            public String mobile="";
            @JSONField(name = "avatar_url")
            public String avatarUrl="";
            @JSONField(name = "name")
            public String name="";
            @JSONField(name = "duty")
            public String duty="";
            @JSONField(name = "cp_code")
            public String cpCode="";
            @JSONField(name = "cp_user_id")
            public String cpUserId="";
            @JSONField(name = "company")
            public String company="";
            @JSONField(name = "work_station")
            public String workStation="";
            @JSONField(name = "company_type")
            public int companyType=0;
            @JSONField(name = "employee_no")
            public String employeeNo="";
            @JSONField(name = "city")
            public String city="";
            @JSONField(name = "device_id")
            public String deviceId="";
            @JSONField(name = "login_id")
            public String loginId="";
            @JSONField(name = "tag1")
            public String tag1 = "";// ';'-separated "key:value" items, e.g. alipay:..
            @JSONField(name = "identity_card")
            public String identityCard = "";

            /**
             * Returns true once any ';'-separated item splits on ':' into exactly two parts whose
             * trimmed first part is "alipay". So "vip:1;alipay:abc" gives true. These give false:
             * "alipay:", where split drops the trailing empty part and leaves one; "alipay:a:b",
             * which has three parts; and a null tag1.
             */
            public boolean hasBoundAlipay() {
                boolean hasBoundAliapay = false;
                if (tag1 == null) {
                    return hasBoundAliapay;
                }

                String[] tagItem = tag1.split(";");
                if (tagItem.length > 0) {
                    for (String item : tagItem) {
                        String[] itemArray = item.split(":");
                        if (itemArray.length == 2 && itemArray[0].trim().equals("alipay")) {
                            return true;
                        }
                    }
                }
                return hasBoundAliapay;
            }

            /**
             * Shallow copy via Object.clone. Every field is a String or a primitive, so setting
             * fields on the copy leaves the original untouched. If cloning fails, the stack trace
             * is printed and a default record with empty fields is returned in place of the data.
             */
            public UserInfoDOEntity clone() {
                UserInfoDOEntity cloneEntity;
                try {
                    cloneEntity = (UserInfoDOEntity) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    cloneEntity = new UserInfoDOEntity();
                }
                return cloneEntity;
            }
        }
    }
}
