package com.milavan.station.mtop.api;

/**
 * Starts the business data fetch; being void, results come back other than as a return value.
 */
public interface IPhoneDataCenterGetAPI {
    void businessDataGet();
}
