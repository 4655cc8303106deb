/*
 * Holds the request fields for OAuthIService.login, tagged with FieldIds 1 to 8, and sets them one
 * at a time through decode by field number. The declaration order is not the numbering, so any new
 * field needs both a FieldId and a matching case with the same number.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class LoginModel implements Marshal {

    @FieldId(3)
    public String appKey;

    @FieldId(4)
    public String appSecret;

    @FieldId(7)
    public String deviceId;

    @FieldId(2)
    public String domain;

    @FieldId(5)
    public Long openId;

    @FieldId(6)
    public String openSecret;

    @FieldId(1)
    public String org;

    @FieldId(8)
    public Boolean withRegister;

    public LoginModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        // Numbers outside 1 to 8 fall through with no effect. Casts are exact: case 5 needs a Long
        // and case 8 needs a Boolean, and every other case needs a String.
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
                this.openId = (Long) value;
                break;
            case 6:
                this.openSecret = (String) value;
                break;
            case 7:
                this.deviceId = (String) value;
                break;
            // A null value leaves withRegister null, which is distinct from false.
            case 8:
                this.withRegister = (Boolean) value;
                break;
        }
    }
}
