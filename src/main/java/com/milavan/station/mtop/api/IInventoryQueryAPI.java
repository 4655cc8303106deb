/*
 * Declares void inventory calls: saving owner info, lookup by mail number, messaging,
 * sensitive-data lookup, counts and return to the carrier.
 */
package com.milavan.station.mtop.api;

import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;

public interface IInventoryQueryAPI {

    /**
     * stationId is a long here, while the other methods take station ids as strings.
     */
    void saveInventoryOrderInfo(String uuid, String userId, String subToken, long stationId,
                                String ownerPhoneNo, String ownerName);

    void getInventoryOrderByMailNo(String userId, String stationId, String mailNo);

    void sendMsgRequest(String stationOrderCode, String userId);

    void getFindMobileData(QueryOrderSensitiveInfoReq find);

    void getOrderCount(String userId, boolean isShelfPhoto, String stationId);

    void returnToCp(String stationOrderCode, String stationId);

}
