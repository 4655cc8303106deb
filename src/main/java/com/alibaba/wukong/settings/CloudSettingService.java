/*
 * Declares the cloud setting operations: free-form string settings addressed by module name and
 * key, two built-in settings chosen by WKSettingType, and listener registration. All results are
 * delivered through callbacks.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * 云设置
 *
 */
public interface CloudSettingService {
   
    /**
     * 云设置片段
     * @see CloudSetting.EffectScopeType
     */
    public void updateString(String moduleName, String key, String value, CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback);
    public void getString(String moduleName, String key, Callback<String> callback);
    /**
     * Module names and keys are read as parallel arrays, and the entry at each index names one
     * setting.
     */
    public void getSettings(String[] moduleName, String[] key, Callback<List<CloudSetting>> callback);
    
    /**
     * WK 内置设置
     */
    public static enum WKSettingType {
        XPN,
        LOCALE
    }
    public void getWKSetting(WKSettingType type, Callback<String> callback);
    public void updateWKSetting(WKSettingType type, String value, Callback<Void> callback);
    
    /**
     * 监听器
     */
    public void addCloudSettingListener(CloudSettingListener listener);
    public void removeCloudSettingListener(CloudSettingListener listener);
}
