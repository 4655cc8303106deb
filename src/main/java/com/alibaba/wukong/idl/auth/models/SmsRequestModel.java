/*
 * Holds the request fields shared by OAuthIService.loginBySms and sendLoginSms. The seven fields
 * are all Strings, numbered 1 to 7, and decode fills them by number.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class SmsRequestModel implements Marshal {

    @FieldId(3)
    public String appKey;

    @FieldId(4)
    public String appSecret;

    @FieldId(6)
    public String code;

    @FieldId(7)
    public String deviceId;

    @FieldId(2)
    public String domain;

    @FieldId(5)
    public String mobile;

    @FieldId(1)
    public String org;

    public SmsRequestModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        // Since each case casts to String, decode(5, "x") sets mobile, while a number value for
        // any field throws ClassCastException. A number outside 1 to 7 changes nothing.
        switch (fieldNum) {
            case 1:
                this.org = (String) value;
                break;
            case 2:
                this.domain = (String) value;
                break;
            case 3:
                this.appKey = (String) value;
                break;
            case 4:
                this.appSecret = (String) value;
                break;
            case 5:
                this.mobile = (String) value;
                break;
            case 6:
                this.code = (String) value;
                break;
            case 7:
                this.deviceId = (String) value;
                break;
        }
    }
}
