package com.milavan.station.api;

import com.milavan.station.api.impl.mtop.param.CustRecvBatchReq;
import com.taobao.verify.Verifier;

public interface ICustomReceiveAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    void custRecv(String mobile, String operatorId, String staOrderCode);

    /**
     * Batch variant that takes one CustRecvBatchReq instead of three strings.
     */
    void custRecvBatchs(CustRecvBatchReq reqParam);

    /**
     * Station check-out of the orders in stationOrderCodes ("[A,B]"), or of mailNo when no code is
     * given. channel, confirmed and extra name the calling flow and are sent with it.
     */
    void custRecv(String checkOutMethod, long pickupType, String mailNo, String stationOrderCodes, String sourceFrom,
                  String pickupCode, String selectedOperation, String channel, boolean confirmed, String extra);
}
