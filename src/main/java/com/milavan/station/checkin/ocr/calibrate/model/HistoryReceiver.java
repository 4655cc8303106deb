/*
 * Pairs a mobile number with a name for one past receiver, and prints them joined by "-".
 */
package com.milavan.station.checkin.ocr.calibrate.model;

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
