/*
 * Declares a paged query of a station's complaint work orders, filtered by state and time order.
 */
package com.milavan.station.mtop.api;

public interface IComplainWorkorderListAPI{
    void queryComplainWorkorderList(long stationId,String state,String timeOrder,int pageNum,int pageSize);
}
