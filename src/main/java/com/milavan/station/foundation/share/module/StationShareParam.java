/*
 * Serializable share request passed to the executors; the format of content depends on type.
 */
package com.milavan.station.foundation.share.module;

import java.io.Serializable;

/**
 * @Description: 分享参数
 */
public class StationShareParam implements Serializable {
    public String content;
    public String type;
    public String businessId;
}
