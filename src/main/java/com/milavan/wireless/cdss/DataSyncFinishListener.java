/*
 * Callback handed a topic name once that topic's data sync finishes.
 */
package com.milavan.wireless.cdss;

/**
 * 数据同步完成监听器
 */
public interface DataSyncFinishListener {
    void onFinish(String topic);
}
