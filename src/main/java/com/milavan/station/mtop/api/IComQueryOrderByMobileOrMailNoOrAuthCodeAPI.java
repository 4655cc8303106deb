/*
 * Declares three void order lookups, each scoped to a station by its stationId argument.
 */
package com.milavan.station.mtop.api;

public interface IComQueryOrderByMobileOrMailNoOrAuthCodeAPI {

    void getOrderInfoByMobile(String mobile, String stationId);

    void getOrderInfoNomal(String query, String stationId);

    void getNewOrderInfo(String query, String stationId);
}
