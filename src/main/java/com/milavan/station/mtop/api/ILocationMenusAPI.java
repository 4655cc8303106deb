/*
 * Declares a single void call that requests location menus for a location code.
 */
package com.milavan.station.mtop.api;

public interface ILocationMenusAPI {
    void getLocationMenus(String locationCode);
}
