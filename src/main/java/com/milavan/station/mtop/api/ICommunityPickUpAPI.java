package com.milavan.station.mtop.api;

/**
 * The requests of CommunityPickUpAPI; results come back on the event bus.
 */
public interface ICommunityPickUpAPI {
    void cancelPickUpOrderOutBound(String taskIds, String sourceFrom);

    void getPackageOrderList(int PageSize, int pageIndex, String sourceFrom);

    void pickUpOrderOutBound(String taskIds, String selectedOperation, String sourceFrom);
}
