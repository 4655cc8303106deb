package com.milavan.station.mtop.api;

import com.milavan.station.mtop.api.impl.mtop.param.ModifyOrderReq;

public interface IModifyStationOrderAPI {

    /**
     * This overload takes cusRejectReason as a long, while ModifyOrderReq holds it as a String.
     */
    void modifyStationOrder(String mailNo, String orderStatus, String orderType,
                            long cusRejectReason, String userPhoneNo, String userName);

    /**
     * Fields left unset keep their defaults, such as status at Integer.MIN_VALUE.
     */
    void modifyStationOrder(ModifyOrderReq modifyOrderReq);

    /**
     * Handles an exception package: its receiver, mobile and company; isVouchToSend sends the
     * receiver the notice.
     */
    void exceptionHandle(String stationOrderCode, String recName, String mobile, long companyId,
                         String companyName, boolean isVouchToSend, String sourceFrom);

    void returnToLgCompany(String stationOrderCode, String stationId, String userId);
}
