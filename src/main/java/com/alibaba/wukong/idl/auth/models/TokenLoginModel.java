/*
 * Holds the four String fields passed to OAuthIService.loginWithToken. decode sets each one by its
 * FieldId, from 1 to 4.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class TokenLoginModel implements Marshal {

    @FieldId(2)
    public String appKey;

    @FieldId(3)
    public String deviceId;

    @FieldId(1)
    public String domain;

    @FieldId(4)
    public String secretToken;

    public TokenLoginModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        // Numbers outside 1 to 4 are ignored. A value that is not a String throws
        // ClassCastException, and null clears the field.
        switch (fieldNum) {
            case 1:
                this.domain = (String) value;
                break;
            case 2:
                this.appKey = (String) value;
                break;
            case 3:
                this.deviceId = (String) value;
                break;
            case 4:
                this.secretToken = (String) value;
                break;
        }
    }
}
