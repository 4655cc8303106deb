/*
 * Callback for cloud setting changes. CloudSettingEventPoster calls it via
 * CallbackUtils.runOnUiThread with a list of one or more changed settings.
 */
package com.alibaba.wukong.settings;

import com.taobao.verify.Verifier;

import java.util.List;

/**
 * IM云配置监听
 *
 */
public interface CloudSettingListener {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 配置信息变更回调
     *
     * @param settings 变更信息
     */
    void onChanged(List<CloudSetting> settings);
}
