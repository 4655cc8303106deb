package com.milavan.station.mtop.api;

/**
 * The requests of QueryShelfNumAPI; results come back on the event bus.
 */
public interface IQueryShelfNum {
    void getShelfCode(String shelfNum, String sourceFrom);
}
