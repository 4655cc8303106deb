/*
 * Pairs a mobile and a name in public mutable fields; toString joins them with a hyphen.
 */
package com.milavan.station.ocr.calibrate.model;

public class HistoryReceiver {

    public String mobile;
    public String name;

    public HistoryReceiver(String mobile, String name) {
        this.mobile = mobile;
        this.name = name;
    }

    @Override
    public String toString() {
        return mobile + "-" + name;
    }
}
