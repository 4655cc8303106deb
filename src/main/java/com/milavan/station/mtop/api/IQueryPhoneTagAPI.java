package com.milavan.station.mtop.api;

/**
 * The requests of QueryPhoneTagAPI; results come back on the event bus.
 */
public interface IQueryPhoneTagAPI {
    void queryPhoneTag(String phone);
}
