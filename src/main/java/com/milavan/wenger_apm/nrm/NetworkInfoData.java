/*
 * Plain mutable holder of six network facts, all kept as text with a getter and setter each and no
 * checks, so any field not set stays null. The signal and link speed are strings here, while
 * NetworkUtils reads them as int, so whoever fills this object turns the numbers into text first.
 */
package com.milavan.wenger_apm.nrm;

/**
 * The device's current network as text: type, Wi-Fi name and id, signal, link speed, operator.
 */
public class NetworkInfoData {
    private String networkType;
    private String ssid;
    private String bssid;
    private String rssi;
    private String linkSpeed;
    private String operatorName;

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
