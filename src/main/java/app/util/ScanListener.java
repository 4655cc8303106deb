/*
 * Adds onScan and onScanFinish notifications on top of the methods inherited from BleScanCallback.
 */
package app.util;

import com.milavan.station.phone.weex.module.util.BleScanCallback;

/**
 * 监听扫描开始和扫描结束
 */
public interface ScanListener extends BleScanCallback {

    void onScan();

    void onScanFinish();
}
