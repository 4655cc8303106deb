package com.taobao.orange;

/**
 * 配置更新监听器
 */
public interface OrangeConfigListener {

    /**
     * 更新回调，可在此处调用ConfigCenter.getConfigs，等方法更新配置
     * @param groupName 配置namespace
     */
    public void onConfigUpdate(String groupName);
}
