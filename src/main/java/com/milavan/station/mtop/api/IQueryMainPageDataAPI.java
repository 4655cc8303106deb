/*
 * Declares a single void call with no arguments that requests the main page data.
 */
package com.milavan.station.mtop.api;

/**
 * 单驿站主页API
 */
public interface IQueryMainPageDataAPI {

    public void getMainPageData();

}
