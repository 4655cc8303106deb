package com.alibaba.wukong.idl.setting.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * Groups a list of CloudSettingModel entries with a Long latestVersion, which decode sets as
 * fields 1 and 2.
 */
public final class CloudSettingPushModel implements Marshal {

    @FieldId(1)
    public List<CloudSettingModel> cloudSettings;

    @FieldId(2)
    public Long latestVersion;

    public CloudSettingPushModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        switch (fieldNum) {
            case 1:
                // The list cast is unchecked, so wrong element types are only caught when an entry
                // is read as a CloudSettingModel.
                this.cloudSettings = (List<CloudSettingModel>) value;
                break;
            case 2:
                this.latestVersion = (Long) value;
                break;
        }
    }
}
