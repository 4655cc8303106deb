/*
 * Event object carrying a barcode string, a base64 string and a file path, all public.
 */
package com.milavan.station.foundation.event;

public class OnScanImageReceiveEvent {

    public String barcode;
    public String base64;
    public String filePath;

    public OnScanImageReceiveEvent(String barcode, String base64, String filePath) {
        this.barcode = barcode;
        this.base64 = base64;
        this.filePath = filePath;
    }
}
