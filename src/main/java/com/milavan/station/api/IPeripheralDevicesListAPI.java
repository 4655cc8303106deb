/*
 * Declares one paged query listing peripherals by token, index code and type.
 */
package com.milavan.station.api;

public interface IPeripheralDevicesListAPI {

    /**
     * 获取外设列表
     */
    public void getContralByAllPeripheralList(String deviceToken, String indexCode, String type, int pageIndex, int pageSize);

}
