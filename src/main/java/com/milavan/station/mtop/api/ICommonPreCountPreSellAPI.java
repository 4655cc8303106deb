package com.milavan.station.mtop.api;

/**
 * The requests of CommonPreSellAPI; results come back on the event bus.
 */
public interface ICommonPreCountPreSellAPI {
    void requenstPreSellCount(String sourceFrom);
}
