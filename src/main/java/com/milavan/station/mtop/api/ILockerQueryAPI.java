package com.milavan.station.mtop.api;

/**
 * The requests of LockerQueryAPI; results come back on the event bus.
 */
public interface ILockerQueryAPI {
    void queryByMail(String mailNo, String sourceFrom, boolean skipAlgo);

    void queryDispatch(String recName, String mobile, String mailNo, String companyId, String companyCode, String encryptKey, String sourceFrom, boolean skipAlgo);

    void getDispatchArea(String sourceFrom);
}
