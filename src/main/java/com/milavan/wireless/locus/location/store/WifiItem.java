/*
 * Plain holder for one Wi-Fi network's name, hardware address, signal level and frequency, with no
 * checks in any setter.
 */
package com.milavan.wireless.locus.location.store;

/**
 * One scanned Wi-Fi network as added to a location's extend info (serialised to JSON).
 */
public class WifiItem {
    private String ssid;
    private String bssid;
    /**
     * Level and frequency have no default, so an item that was never filled in reads as zero for
     * both.
     */
    private int level;
    private int frequency;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
