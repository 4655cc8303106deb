package com.alibaba.wukong.idl.push.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * Wraps a list of NoticeModel entries as field 1, which decode sets from a raw value.
 */
public final class NoticeListModel implements Marshal {

    @FieldId(1)
    public List<NoticeModel> noticeModels;

    public NoticeListModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        switch (fieldNum) {
            case 1:
                // The cast is unchecked, so a list holding other element types is accepted here
                // and only fails when an element is read as a NoticeModel.
                this.noticeModels = (List<NoticeModel>) value;
                break;
        }
    }
}
