/*
 * Holds the result of probing one remote host of a given network type: whether it answered, its
 * error code, the address, the time taken and whether that counts as high latency, plus a route
 * trace and free-form context. Its no-arg constructor and bean accessors let fastjson serialize it
 * for reporting and rebuild it from stored JSON, and getSummary turns one instance into a short
 * human-readable status.
 */
package com.milavan.wenger_apm.nrm.domain;

import com.milavan.wenger_base.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class NetworkDiagnostic {
    /**MTOP  CDN  OSS */
    private String type;
    /**Mtop 请求返回网络错误码或CDN、OSS的statusCode*/
    private String errorCode;
    /**标识远端主机是否可正常访问,true：可访问,
     *                             false：该主机无法访问*/
    private boolean available;
    /**地址*/
    private String address;
    /**是否高耗时*/
    private boolean highLatency;
    /**耗时，毫秒*/
    private long takeTime;
    private String beginTime;
    /**跟踪路由节点，多个节点间以逗号间隔*/
    private String traceRoute;
    private String context;

    public NetworkDiagnostic() {
    }


    /**
     * Returns null for a null argument, otherwise a one-entry map from the type to a status text.
     * highLatency is consulted only when the host is available, so an unreachable host is never
     * reported as slow. Example: type "OSS", available true, highLatency true and takeTime 850
     * gives {"OSS": "高时延: 850ms"}; type "CDN", available false and errorCode "404" gives {"CDN":
     * "异常: 404"}.
     */
    public static Map<String, String>  getSummary(NetworkDiagnostic networkDiagnostic) {
        if (networkDiagnostic == null) {
            return null;
        }
        Map<String, String> encriched = new HashMap();
        encriched.put(networkDiagnostic.getType(), !networkDiagnostic.isAvailable() ? (!StringUtil.isNull(networkDiagnostic.getErrorCode()) ? "异常: " + networkDiagnostic.getErrorCode() : "异常") : (networkDiagnostic.isHighLatency() ? "高时延: " + String.valueOf(networkDiagnostic.getTakeTime()) + "ms" : "正常"));
        return encriched;
    }


    public String getAddress() {
        return address;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getContext() {
        return context;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public String getTraceRoute() {
        return traceRoute;
    }

    public String getType() {
        return type;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isHighLatency() {
        return highLatency;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setHighLatency(boolean highLatency) {
        this.highLatency = highLatency;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public void setTraceRoute(String traceRoute) {
        this.traceRoute = traceRoute;
    }

    public void setType(String type) {
        this.type = type;
    }
}
