/*
 * Declares a single void call that fetches a complaint's detail by work number, with a show flag.
 */
package com.milavan.station.mtop.api;

public interface IQueryComplainDetailAPI {
    void getComplainDetail(long workNum, boolean show);
}
