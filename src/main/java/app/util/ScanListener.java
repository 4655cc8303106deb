package app.util;

/**
 * 监听扫描开始和扫描结束
 */
public interface ScanListener {

    void onScan();

    void onScanFinish();
}
