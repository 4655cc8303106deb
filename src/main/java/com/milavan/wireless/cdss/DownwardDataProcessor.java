package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.data.DownwardDataEntity;

/**
 * 通过注册该监听器，用于应用处理推送下来的消息
 */
public interface DownwardDataProcessor {

    /**
     * @param data 推送下来的消息
     * @return true处理成功，false处理失败
     */
    boolean processData(DownwardDataEntity data);
}
