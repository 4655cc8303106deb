/*
 * Declares void station-scoped searches: a keyword package search and a custom-group lookup by id.
 */
package com.milavan.station.mtop.api;

public interface IMultiPakcageListSearchAPI {
    void searchMultiPackageList(String stationId, String keyWord);

    void queryCustomGroupById(String customGroupId, String stationId, String fetchBoth, String mobile);
}
