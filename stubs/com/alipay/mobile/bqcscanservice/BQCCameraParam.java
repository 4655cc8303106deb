// Stand-in for the Alipay mPaaS scan service's camera parameters (not served by any registry):
// the code kinds the scan engine looks for.
package com.alipay.mobile.bqcscanservice;

public class BQCCameraParam {
    public enum MaEngineType {
        ALL,
        BAR,
        QRCODE,
        LOTTERY
    }
}
