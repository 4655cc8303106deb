/*
 * Holds the request fields passed to OAuthIService.alogin as public fields, each tagged with a
 * FieldId from 1 to 7, and fills them one at a time through decode. decode picks the field by
 * number, not by name, so each FieldId must match its case in decode.
 */
package com.alibaba.wukong.idl.auth.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class AdvancedLoginModel implements Marshal {

    @FieldId(2)
    public String appKey;

    @FieldId(7)
    public String deviceId;

    @FieldId(1)
    public String domain;

    @FieldId(4)
    public String nonce;

    @FieldId(3)
    public Long openId;

    @FieldId(6)
    public String signature;

    @FieldId(5)
    public Long timestamp;

    public AdvancedLoginModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        // A number outside 1 to 7 matches no case and changes nothing, and null clears the chosen
        // field. For example, decode(3, 42L) sets openId to 42, but decode(3, Integer.valueOf(42))
        // throws ClassCastException because an Integer is not a Long.
        switch (fieldNum) {
            case 1:
                this.domain = (String) value;
                break;
            case 2:
                this.appKey = (String) value;
                break;
            case 3:
                this.openId = (Long) value;
                break;
            case 4:
                this.nonce = (String) value;
                break;
            case 5:
                this.timestamp = (Long) value;
                break;
            case 6:
                this.signature = (String) value;
                break;
            case 7:
                this.deviceId = (String) value;
                break;
        }
    }
}
