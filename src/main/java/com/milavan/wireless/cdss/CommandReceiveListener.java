/*
 * Callback handed the raw clear-data command string; returns a boolean result.
 */
package com.milavan.wireless.cdss;

/**
 * 收到"清除数据"指令时回调该监听器
 */
public interface CommandReceiveListener {

    boolean onClearDataCommand(String command);
}
