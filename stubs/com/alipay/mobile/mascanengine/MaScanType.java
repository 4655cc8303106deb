// Stand-in for the Alipay mPaaS scan engine's code kinds (not served by any registry).
package com.alipay.mobile.mascanengine;

public enum MaScanType {
    BAR,
    QR
}
