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
}
