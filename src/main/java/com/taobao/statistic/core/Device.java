/*
 * Holds three device identifiers as plain strings. Values are stored through setters and read back
 * through getters, with no checks or conversion.
 */
package com.taobao.statistic.core;

import com.taobao.verify.Verifier;

public class Device {

    /**
     * All three start as empty strings, so a getter returns "" rather than null until its setter
     * runs; a setter stores null as given.
     */
    private String udid = "";
    private String imei = "";
    private String imsi = "";

    public Device() {
        // Never runs; only keeps a reference to Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void setUdid(String value) {
        udid = value;
    }

    public void setImei(String value) {
        imei = value;
    }

    public void setImsi(String value) {
        imsi = value;
    }

    public String getUdid() {
        return udid;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }
}
