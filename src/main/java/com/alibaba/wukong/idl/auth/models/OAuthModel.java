/*
 * Carries the reply of five OAuthIService calls: two token strings, a command string and two Long
 * values. decode sets one field per call, chosen by the field's FieldId from 1 to 5.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class OAuthModel implements Marshal {

    @FieldId(1)
    public String accessToken;

    @FieldId(4)
    public String cmd;

    @FieldId(3)
    public Long expertIn;

    @FieldId(5)
    public Long openId;

    @FieldId(2)
    public String refreshToken;

    public OAuthModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        // For example, decode(3, 3600L) sets expertIn to 3600. An unknown number is ignored, and a
        // non-Long value in case 3 or 5 throws ClassCastException.
        switch (fieldNum) {
            case 1:
                this.accessToken = (String) value;
                break;
            case 2:
                this.refreshToken = (String) value;
                break;
            case 3:
                this.expertIn = (Long) value;
                break;
            case 4:
                this.cmd = (String) value;
                break;
            case 5:
                this.openId = (Long) value;
                break;
        }
    }
}
