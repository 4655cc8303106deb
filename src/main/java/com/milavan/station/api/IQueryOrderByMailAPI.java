package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryOrderByMailAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    /**
     * mailNo, staOrderCode and mobile are all strings, in that order.
     */
    void getOrderInfo(String mailNo, String staOrderCode, String mobile);

    /**
     * Collect-side query of a mail number, as moving and exception handling use it.
     */
    void getMoveAndExceptionOrderInfo(String mailNo, int bizSource, String sourceFrom);
}
