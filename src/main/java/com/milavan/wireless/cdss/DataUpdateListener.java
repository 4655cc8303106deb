/*
 * Callback handed a topic name together with its UpdateInfoDO update details.
 */
package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.data.UpdateInfoDO;

/**
 * 数据更新监听器
 */
public interface DataUpdateListener {
    void onUpdate(String topic, UpdateInfoDO update);
}
