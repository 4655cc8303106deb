/*
 * Declares void pre-order calls: lookup by mail number, check-in at a station and check-out by
 * access code.
 */
package com.milavan.station.mtop.api;

public interface IPreOrderAPI {

    void getOrderInfo(String mailNo);

    void preOrderCheckIn(String accessCode, String stationId);

    void preOrderCheckOut(String accessCode);

}
