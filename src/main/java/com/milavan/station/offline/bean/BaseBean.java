package com.milavan.station.offline.bean;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 离线任务对象基类
 */
public class BaseBean implements IMTOPDataObject {

    /**
     * 头部
     */
    public final static int TYPE_HEADER = 0;
    /**
     * 列表标题
     */
    public final static int TYPE_TITLE = 1;
    /**
     * 离线任务卡片
     */
    public final static int TYPE_CARD = 2;

    /**
     * 类型
     */
    public int localType;
}
