/*
 * Contract for receivers that accept a KeepAliveChannelProcessor through a setter.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

/**
 * 长链接全双工通道数据处理，具体通过长链接实现
 */
public interface KeepAliveChannelReceiver {

    void setKeepAliveChannelProcessor(KeepAliveChannelProcessor keepAliveChannelProcessor);
}
