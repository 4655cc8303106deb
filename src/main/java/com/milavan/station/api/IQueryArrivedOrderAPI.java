/*
 * Declares one paged query of arrived orders by phone within a station.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryArrivedOrderAPI {

    Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;


    /**
     * Here stationId is a String, while other interfaces take it as long or Long.
     */
    void queryArrivedOrders(String phone, String stationId,
            int pageIndex, int pageSize);

}
