/*
 * Holds the monitoring module name and the success and failure point names for page request
 * statistics.
 */
package com.milavan.station.statistics.appmonitor;

public class AppMonitorMtop {

    /**
     * Module 为模块Id，一个模块表示一块页面或者一个操作。
     */
    public static final String MODULE = "Page_mtop";

    public static final String REQUEST_SUCCESS = "page_mtop_request_success";

    public static final String REQUEST_FAIL = "page_mtop_request_fail";
}
