/*
 * Declares a single void call that changes a station order's status by order code, with boxed ids
 * and status.
 */
package com.milavan.station.mtop.api;

/**
 * 修改订单状态
 */
public interface IModifyStationOrderStatusAPI {

    public void modifyStationOrderStatusByStaOrderCode(final Long stationId, final Long userId, final String staOrderCode, final Integer status);

}
