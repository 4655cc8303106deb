/*
 * Set through IBleService.setOnCharacteristicChangeListener; the device, service and
 * characteristic IDs and the pushed value all arrive as strings.
 */
package com.milavan.btlibrary.ble.listener;

/**
 * 特征值变化回调，value 为设备推送的数据
 */
public interface OnCharacteristicChangeListener {

    void onCharacteristicChanged(String deviceId, String serviceId, String characteristicId, String value);
}
