/*
 * Defines constant keys naming one monitoring module and its request-success and request-failure
 * event points.
 */
package com.milavan.station.common_business.utils.statistics.appmonitor;

/**
 * @desc: Mtop 请求日志统计
 */
public class AppMonitorMtop {

    public static final String MODULE = "Page_mtop";
    public static final String REQUEST_SUCCESS = "page_mtop_request_success";
    public static final String REQUEST_FAIL = "page_mtop_request_fail";

}
