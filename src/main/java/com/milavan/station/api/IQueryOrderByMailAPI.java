package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryOrderByMailAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    /**
     * mailNo, staOrderCode and mobile are all strings, in that order.
     */
    void getOrderInfo(String mailNo, String staOrderCode, String mobile);
}
