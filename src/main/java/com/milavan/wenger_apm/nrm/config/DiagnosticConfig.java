/*
 * Holds the endpoints and limits used by network diagnostics: four addresses to probe (CDN, OSS,
 * DNS host and IP) plus CDN, HTTP and OSS high-latency limits, a low-bandwidth limit and a
 * weak-signal limit. defaultDiagnosticConfig fills every field from the class constants.
 * NRMConfigHelper starts from that default and swaps in a whole new instance, parsed with
 * fastjson, when diagnostic JSON is supplied. Because that instance is built by the no-arg
 * constructor and setters, any key absent from the JSON leaves its field at null or 0 rather than
 * at the default.
 */
package com.milavan.wenger_apm.nrm.config;

public class DiagnosticConfig {

    private final static String DEFAULT_CDN_DIAGNOSTIC_ADDRESS =
            "https://cn.alicdn.com/wireless_station/mobile_print/0.1.41/page/device_add.vue.js";
    private final static String DEFAULT_OSS_DIAGNOSTIC_ADDRESS =
            "https://diagnostic-bucket.example/network_tools/probe.data";
    private final static String DEFAULT_DNS_DIAGNOSTIC_ADDRESS = "www.aliyun.com";
    private final static String DEFAULT_IP_DIAGNOSTIC_ADDRESS = "223.5.5.5";
    private final static int DEFAULT_CDN_HIGH_LATENCY_THRESHOLD = 2000;   // CDN高延时阈值
    private final static int DEFAULT_HTTP_HIGH_LATENCY_THRESHOLD = 1000; // HTTP高延时阈值
    private final static int DEFAULT_OSS_HIGH_LATENCY_THRESHOLD = 2000;  // OSS高延时阈值
    private final static int DEFAULT_LOW_BANDWIDTH_THRESHOLD = 64;       // 弱带宽阈值
    /**
     * Only the weak-signal default is negative; the other four limit defaults are positive, so
     * keep the sign in mind when changing it.
     */
    private final static int DEFAULT_WEAK_SIGNAL_THRESHOLD = -80;        // 弱信号阈值

    // CDN诊断地址
    private String cdnDiagnosticAddress;
    // DNS诊断地址
    private String dnsDiagnosticAddress;
    // IP诊断地址
    private String ipDiagnosticAddress;
    // CDN高时延阈值
    private int networkCDNHighLatencyThreshold;
    // HTTP高时延阈值
    private int networkHTTPHighLatencyThreshold;
    // 弱带宽阈值
    private int networkLowBandWidthThreshold;
    // OSS高时延阈值
    private int networkOSSHighLatencyThreshold;
    // 弱信号阈值
    private int networkWeakSignalThreshold;
    // OSS诊断地址
    private String ossDiagnosticAddress;

    /**
     * Builds a config with all nine fields set from the DEFAULT_ constants, one setter each. Every
     * call returns a new instance, so a caller may change it without affecting later defaults.
     */
    public static DiagnosticConfig defaultDiagnosticConfig() {
        DiagnosticConfig config = new DiagnosticConfig();
        config.setNetworkWeakSignalThreshold(DEFAULT_WEAK_SIGNAL_THRESHOLD);
        config.setNetworkLowBandWidthThreshold(DEFAULT_LOW_BANDWIDTH_THRESHOLD);
        config.setNetworkHTTPHighLatencyThreshold(DEFAULT_HTTP_HIGH_LATENCY_THRESHOLD);
        config.setNetworkOSSHighLatencyThreshold(DEFAULT_OSS_HIGH_LATENCY_THRESHOLD);
        config.setNetworkCDNHighLatencyThreshold(DEFAULT_CDN_HIGH_LATENCY_THRESHOLD);
        config.setDnsDiagnosticAddress(DEFAULT_DNS_DIAGNOSTIC_ADDRESS);
        config.setIpDiagnosticAddress(DEFAULT_IP_DIAGNOSTIC_ADDRESS);
        config.setOssDiagnosticAddress(DEFAULT_OSS_DIAGNOSTIC_ADDRESS);
        config.setCdnDiagnosticAddress(DEFAULT_CDN_DIAGNOSTIC_ADDRESS);
        return config;
    }

    public String getCdnDiagnosticAddress() {
        return cdnDiagnosticAddress;
    }

    public String getDnsDiagnosticAddress() {
        return dnsDiagnosticAddress;
    }

    public String getIpDiagnosticAddress() {
        return ipDiagnosticAddress;
    }

    public int getNetworkCDNHighLatencyThreshold() {
        return networkCDNHighLatencyThreshold;
    }

    public int getNetworkHTTPHighLatencyThreshold() {
        return networkHTTPHighLatencyThreshold;
    }

    public int getNetworkLowBandWidthThreshold() {
        return networkLowBandWidthThreshold;
    }

    public int getNetworkOSSHighLatencyThreshold() {
        return networkOSSHighLatencyThreshold;
    }

    public int getNetworkWeakSignalThreshold() {
        return networkWeakSignalThreshold;
    }

    public String getOssDiagnosticAddress() {
        return ossDiagnosticAddress;
    }

    /**
     * The setters do no checks: null addresses and any int, including 0 or negative limits, are
     * stored as given.
     */
    public void setCdnDiagnosticAddress(String cdnDiagnosticAddress) {
        this.cdnDiagnosticAddress = cdnDiagnosticAddress;
    }

    public void setDnsDiagnosticAddress(String dnsDiagnosticAddress) {
        this.dnsDiagnosticAddress = dnsDiagnosticAddress;
    }

    public void setIpDiagnosticAddress(String ipDiagnosticAddress) {
        this.ipDiagnosticAddress = ipDiagnosticAddress;
    }

    public void setNetworkCDNHighLatencyThreshold(int networkCDNHighLatencyThreshold) {
        this.networkCDNHighLatencyThreshold = networkCDNHighLatencyThreshold;
    }

    public void setNetworkHTTPHighLatencyThreshold(int networkHTTPHighLatencyThreshold) {
        this.networkHTTPHighLatencyThreshold = networkHTTPHighLatencyThreshold;
    }

    public void setNetworkLowBandWidthThreshold(int networkLowBandWidthThreshold) {
        this.networkLowBandWidthThreshold = networkLowBandWidthThreshold;
    }

    public void setNetworkOSSHighLatencyThreshold(int networkOSSHighLatencyThreshold) {
        this.networkOSSHighLatencyThreshold = networkOSSHighLatencyThreshold;
    }

    public void setNetworkWeakSignalThreshold(int networkWeakSignalThreshold) {
        this.networkWeakSignalThreshold = networkWeakSignalThreshold;
    }

    public void setOssDiagnosticAddress(String ossDiagnosticAddress) {
        this.ossDiagnosticAddress = ossDiagnosticAddress;
    }
}
