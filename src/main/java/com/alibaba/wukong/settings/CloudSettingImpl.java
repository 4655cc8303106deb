/*
 * Mutable value class behind CloudSetting. fromModel fills it from a server model, and
 * CloudSettingPref fills its protected fields directly when reading stored JSON.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.taobao.verify.Verifier;

public class CloudSettingImpl implements CloudSetting {

    private static final long serialVersionUID = -3607572732006764845L;

    protected String mModuleName;
    protected String mKey;
    protected String mValue;
    protected EffectScopeType mEffectScope;
    protected long mVersion;

    public CloudSettingImpl() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String getModuleName() {
        return mModuleName;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public EffectScopeType getEffectScope() {
        return mEffectScope;
    }

    public static CloudSettingImpl fromModel(CloudSettingModel model) {
        // A null model gives a null result.
        if (model == null) {
            return null;
        }
        CloudSettingImpl object = new CloudSettingImpl();
        object.mModuleName = model.moduleName;
        object.mKey = model.key;
        object.mValue = model.settingValue;
        // A missing scope becomes UNKNOWN, and fromValue maps unknown codes to UNKNOWN too. So
        // getEffectScope never returns null for objects built here.
        object.mEffectScope = model.effectScope == null ? CloudSetting.EffectScopeType.UNKNOWN : CloudSetting.EffectScopeType.fromValue(model.effectScope.intValue());
        return object;
    }

}
