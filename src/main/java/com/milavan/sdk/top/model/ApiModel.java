package com.milavan.sdk.top.model;

import java.io.Serializable;

/**
 * Model基类: 用于表明该Model用于接口数据交换
 */
public interface ApiModel extends Serializable {

}
