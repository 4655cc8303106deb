package com.milavan.wireless.sdk.scan.alipayscan;

import com.alipay.mobile.mascanengine.MaScanResult;

/** The codes the scan controller read from one preview frame. */
public class ScanResult {

    public MaScanResult[] maScanResults;

    /** What the engine reports about the frame, if anything; null otherwise. */
    public String monitorInfo;
}
