// Stand-in for the Alipay mPaaS scan SDK's scan kinds (not served by any registry): each names the
// scan type the scan service registers its engine under.
package com.alipay.android.phone.scansdkdemo.widget;

public enum ScanType {
    SCAN_MA("MA");

    private final String bqcScanType;

    ScanType(String bqcScanType) {
        this.bqcScanType = bqcScanType;
    }

    public String toBqcScanType() {
        return bqcScanType;
    }
}
