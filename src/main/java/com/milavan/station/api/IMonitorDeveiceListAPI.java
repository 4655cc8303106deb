package com.milavan.station.api;

/**
 * The method returns nothing, so any device list it fetches must reach callers by another path.
 */
public interface IMonitorDeveiceListAPI {

    /**
     * 获取站点设备列表
     * @param channel 渠道
     * @param deviceToken 设备token
     * @param pageIndex 页码
     * @param pageSize 每页大小
     */
    public void getStationMonitorDeveiceList(String channel, String deviceToken, int pageIndex, int pageSize);
}
