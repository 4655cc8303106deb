// Stand-in for the Alipay mPaaS scan SDK's scan request (not served by any registry): the kind of
// code a scan looks for.
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    public enum ScanType {
        QRCODE,
        BARCODE
    }

    private ScanType scanType = ScanType.QRCODE;

    public ScanRequest setScanType(ScanType scanType) {
        this.scanType = scanType;
        return this;
    }

    public ScanType getScanType() {
        return scanType;
    }
}
