/*
 * Notified when a matching device is seen and when discovery finishes.
 */
package com.milavan.station.phone.weex.module.util;

public interface BleScanCallback {

    public void onScan();
    public void onScanFinish();
}
