/*
 * Declares one void complaint lookup keyed by station id, numeric order id and mail number.
 */
package com.milavan.station.mtop.api;

public interface IQueryComplainInfoAPI {
    void getComplainInfo(String stationId, long orderId, String mailNo);
}
