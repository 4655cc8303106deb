package com.milavan.station.mtop.api;

/**
 * The requests of QueryCompanyInfoAPI; results come back on the event bus.
 */
public interface IQueryCompanyInfoAPI {
    void getCompanyInfo(String sourceFrom);
}
