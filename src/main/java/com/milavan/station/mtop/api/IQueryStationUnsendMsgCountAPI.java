package com.milavan.station.mtop.api;

/**
 * The requests of QueryStationUnsendMsgCountAPI; results come back on the event bus.
 */
public interface IQueryStationUnsendMsgCountAPI {
    void queryStationUnsendMessage(String sourceFrom);
}
