/*
 * Defines the channel send size limit of one megabyte, 1024 × 1024 = 1048576.
 */
package com.milavan.wireless.cdss.core.channel;

import com.taobao.verify.Verifier;

/**
 * 通道配置
 */
public interface ChannelConfig {

    // 1M
    int SC_SEND_DATA_LIMIT = 1024 * 1024;

    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

}
