/*
 * A setter-built bean for the message that hands Wi-Fi to the gateway. action, requestId and
 * apiVersion sit at the top level, and the network details are nested in RequestParams.
 */
package com.milavan.wenger_wsc.model;

/**
 * The message that hands the router's Wi-Fi to the gateway: action, request id, API version and
 * the network (BSSID, SSID, password).
 */
public class WifiConfigRequestModel {
    /**
     * These strings are stored as given; nothing here checks their format or whether they are
     * present.
     */
    private String action;
    private String requestId;
    private String apiVersion;
    private RequestParams params;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    /**
     * Static, so params can be created and filled without an outer model instance.
     */
    public static class RequestParams {
        private String bssid;
        private String ssid;
        private String pwd;

        public String getBssid() {
            return bssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        /**
         * Leaves out pwd, so logging the params never prints the password.
         */
        @Override
        public String toString() {
            return "RequestParams{bssid='" + bssid + "', ssid='" + ssid + "'}";
        }
    }
}
