/*
 * Declares one paged query of a staff member's orders for one month, filtered by mobile.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryStationMonthPickOrderAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    /**
     * year and monthOfYear are plain ints, and nothing here checks their range; pickUpFlag is a
     * String.
     */
    void getOrderByMonthWithMobile(String staffId, String mobile, int year, int monthOfYear
            , int pageNum, int pageSize, String pickUpFlag);
}
