/*
 * Defines the string labels the network monitoring code shares: the outcome of an MTOP request,
 * the categories of network failure, the MTOP exception kinds and the three network types. Every
 * NETWORK_ constant's value is its own name, while the EXCEPTION_ and NETWORK_TYPE_ values drop
 * that prefix, so comparisons must use the value and not the constant's name.
 */
package com.milavan.wenger_apm.nrm.domain;

public class NetworkConstants {
    /**
     *  MTOP 请求得到的相应结果
     */
    public static final String NETWORK_RESULT_SUCCESS = "NETWORK_RESULT_SUCCESS";
    /**
     * Paired with NETWORK_RESULT_SUCCESS; these two are the only request-result labels defined
     * here.
     */
    public static final String NETWORK_RESULT_FAIL = "NETWORK_RESULT_FAIL";
    /**正常*/
    public static final String NETWORK_SUCCESS="NETWORK_SUCCESS";
    /**连网超时*/
    public static final String NETWORK_ERROR_NO_CONNECT="NETWORK_ERROR_NO_CONNECT";

    /**无网络*/
    public static final String NETWORK_ERROR_NO_NETWORK ="NETWORK_ERROR_NO_NETWORK";
    /**弱网*/
    public static final String NETWORK_ERROR_WEAK_SIGNAL="NETWORK_ERROR_WEAK_SIGNAL";
    /**低带宽*/
    public static final String NETWORK_ERROR_LOW_BANDWIDTH="NETWORK_ERROR_LOW_BANDWIDTH";
    /**DNS异常*/
    public static final String NETWORK_ERROR_DNS="NETWORK_ERROR_DNS";
    /**请求异常*/
    public static final String NETWORK_ERROR_MTOP="NETWORK_ERROR_MTOP";
    /**
     * Request failures are split by network type, matching the MTOP, OSS and CDN labels at the end
     * of the class.
     */
    public static final String NETWORK_ERROR_OSS="NETWORK_ERROR_OSS";
    public static final String NETWORK_ERROR_CDN="NETWORK_ERROR_CDN";
    /**网络高延时*/
    public static final String NETWORK_ERROR_HIGH_LATENCY_MTOP="NETWORK_ERROR_HIGH_LATENCY_MTOP";
    public static final String NETWORK_ERROR_HIGH_LATENCY_OSS="NETWORK_ERROR_HIGH_LATENCY_OSS";
    public static final String NETWORK_ERROR_HIGH_LATENCY_CDN="NETWORK_ERROR_HIGH_LATENCY_CDN";

    /**
     * MTOP 异常类型
     */
    public static final String EXCEPTION_FAILURE = "FAILURE";
    public static final String EXCEPTION_TIMEOUT = "TIMEOUT";
    public static final String EXCEPTION_TIMEOUT_RESULT = "TIMEOUT_RESULT";
    public static final String EXCEPTION_PERFORMANCE = "PERFORMANCE";
    public static final String EXCEPTION_REPEAT = "REPEAT";

    /**
     * 网络类型
     */
    public static final String NETWORK_TYPE_MTOP = "MTOP";
    /**
     * These three values are the ones listed in the comment on NetworkDiagnostic's type field.
     */
    public static final String NETWORK_TYPE_CDN = "CDN";
    public static final String NETWORK_TYPE_OSS = "OSS";
}
