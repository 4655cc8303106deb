package com.milavan.station.mtop.api;

/**
 * The requests of CommonQueryOrderByMailAPI; results come back on the event bus.
 */
public interface ICommonQueryOrderByMailAPI {
    void getOrderInfo(String mailno, String freshskuMailno);

    void getOrderInfo(String mailNo, int checkinSearchType, int orderSourceType, String activityId);
}
