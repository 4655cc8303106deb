package com.milavan.station.offline.bean;

/**
 * 离线调度信息设置，用于display头部
 */
public class BeanHeader extends BaseBean {

    /**
     * 失败数量
     */
    public int countFailed;

    /**
     * 待上传数量
     */
    public int countPending;

    /**
     * 成功数量
     */
    public int countSuccess;
}
