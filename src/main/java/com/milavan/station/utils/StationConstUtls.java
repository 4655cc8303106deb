/*
 * Holds two public string constants that other code can reference by name.
 */
package com.milavan.station.utils;

public class StationConstUtls {
    public static final String REAGING_STATION_ORDERCODE_KEY = "reassign_orders_key";
    public static final String REAGING_BACK_FROM_WX = "reassign_back_from_wx_key";
}
