/*
 * Declares a paged void query for one month's pickup orders by mobile number, with type, status
 * and cpInfo filters.
 */
package com.milavan.station.mtop.api;

/**
 * 查询月度取件订单的api
 */

public interface IQueryStationMonthPickOrderAPI {
    public void getOrderByMonthWithMobile(final String mobile, final String targetMonth, final int type, final int pageSize, final int pageNum, final int status, final String cpInfo);
}
