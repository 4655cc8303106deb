/*
 * Carries a pushed payload with an Integer type, raw content bytes and a String message id. decode
 * sets these as fields 1, 2 and 3.
 */
package com.alibaba.wukong.idl.push.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class PayloadModel implements Marshal {

    @FieldId(2)
    public byte[] content;

    @FieldId(3)
    public String pushMessageId;

    @FieldId(1)
    public Integer type;

    public PayloadModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        switch (fieldNum) {
            case 1:
                this.type = (Integer) value;
                break;
            case 2:
                // Stores the given array reference without copying it, so later writes to that
                // array by the caller show through content.
                this.content = (byte[]) value;
                break;
            case 3:
                this.pushMessageId = (String) value;
                break;
        }
    }
}
