package com.alibaba.wukong.idl.push.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

/**
 * Pairs an Integer type with raw content bytes, set through decode as fields 1 and 2.
 */
public final class NoticeModel implements Marshal {

    @FieldId(2)
    public byte[] content;

    @FieldId(1)
    public Integer type;

    public NoticeModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        switch (fieldNum) {
            case 1:
                // The cast needs an Integer, so decode(1, 5L) throws ClassCastException because a
                // Long is not an Integer.
                this.type = (Integer) value;
                break;
            case 2:
                this.content = (byte[]) value;
                break;
        }
    }
}
