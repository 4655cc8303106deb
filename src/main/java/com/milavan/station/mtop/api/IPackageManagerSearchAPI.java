package com.milavan.station.mtop.api;

/**
 * The requests of PackageManagerSearchAPI; results come back on the event bus.
 */
public interface IPackageManagerSearchAPI {
    void packageOrderSearchV2(String keyWord, String statusType, String fromDate, String toDate, int pageIndex, int pageSize, String sourceFrom);
}
