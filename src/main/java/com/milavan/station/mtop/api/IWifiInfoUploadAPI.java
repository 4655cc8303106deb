package com.milavan.station.mtop.api;

public interface IWifiInfoUploadAPI {
    /**
     * Uploads one Wi-Fi network's name, BSSID and key, all as plain strings.
     */
    void uploadWifiInfo(String netWorkName, String bssId, String key);
}
