package com.alibaba.wukong.idl.setting.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

/**
 * Describes one setting entry with seven public fields numbered 1 to 7. decode sets each field by
 * that number, and every FieldId must match its case.
 */
public final class CloudSettingModel implements Marshal {

    @FieldId(1)
    public String domainId;

    @FieldId(6)
    public Integer effectScope;

    @FieldId(4)
    public String key;

    @FieldId(3)
    public String moduleName;

    @FieldId(2)
    public Long openId;

    @FieldId(5)
    public String settingValue;

    @FieldId(7)
    public Long version;

    public CloudSettingModel() {
        // Keeps a runtime reference to Verifier without ever executing it
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void decode(int fieldNum, Object value) {
        // The types differ by field: openId and version need a Long, effectScope needs an Integer,
        // and the rest need Strings. For example, decode(6, 2) sets effectScope to 2, but
        // decode(7, 2) throws ClassCastException because the boxed 2 is an Integer, not a Long.
        switch (fieldNum) {
            case 1:
                this.domainId = (String) value;
                break;
            case 2:
                this.openId = (Long) value;
                break;
            case 3:
                this.moduleName = (String) value;
                break;
            case 4:
                this.key = (String) value;
                break;
            case 5:
                this.settingValue = (String) value;
                break;
            case 6:
                this.effectScope = (Integer) value;
                break;
            case 7:
                this.version = (Long) value;
                break;
        }
    }
}
