package app.util;

/**
 * 扫码回调接口
 */
public interface ScanCallbacks {
    /**
     * 开始扫描回调
     */
    void onStartScan();

    /**
     * 结束扫描回调
     */
    void onStopScan();

    /**
     * 暂停扫描回调
     */
    void onPauseScan();

    /**
     * 恢复扫描回调
     */
    void onResumeScan();
}
