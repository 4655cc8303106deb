/*
 * Declares order state codes as Strings and one call that counts a station's orders in a state.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryStationOrderCountAPI {
    /**
     * Interface fields are public static final anyway; these are Strings, so pass STATE_ARRIVED,
     * not the int 3.
     */
    public  static final String STATE_ALL = "0";

    public static final String STATE_ARRIVING = "2";

    public static final String STATE_ARRIVED = "3";

    public static final String STATE_PICKUP = "4";

    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;

    /**
     * status takes one of the STATE_ values, for example STATE_ALL ("0").
     */
    void getStationOrderCount(String stationCode, String status);
}
