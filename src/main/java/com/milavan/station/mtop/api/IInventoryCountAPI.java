/*
 * Declares void inventory-count calls, scoped by user id and, for order counts, by station id.
 */
package com.milavan.station.mtop.api;

public interface IInventoryCountAPI {
    void getInventoryCount(String userId);

    void batchInventory(String userId, String userAuthCode);

    void getInventoryOrderCount(String stationId, String userId, boolean needRefresh);

}
