package com.milavan.station.mtop.api;

/**
 * The requests of QueryCompanyExpressListAPI; results come back on the event bus.
 */
public interface IQueryCompanyExpressAPI {
    void getExpressList(String companyId, String sourceFrom);

    void getNewExpressList(String companyId, String sourceFrom);
}
