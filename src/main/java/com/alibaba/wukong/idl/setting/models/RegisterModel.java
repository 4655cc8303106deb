package com.alibaba.wukong.idl.setting.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

/**
 * Carries a single byte array field, numbered 1, that decode sets.
 */
public final class RegisterModel implements Marshal {

    @FieldId(1)
    public byte[] cloudSettingBytes;

    public RegisterModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        switch (fieldNum) {
            case 1:
                // Assigns the array reference itself, so the caller's array and this field share
                // contents. Any other number leaves the field unchanged.
                this.cloudSettingBytes = (byte[]) value;
                break;
        }
    }
}
