/*
 * Mutable holder for one decoded scan: its text contents and its zbar BarcodeFormat, both null
 * until set.
 */
package com.milavan.station.utils.zbar;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

/**
 * 扫码结果
 */
public class Result {
    private String mContents = null;
    private BarcodeFormat mBarcodeFormat = null;

    public BarcodeFormat getBarcodeFormat() {
        return mBarcodeFormat;
    }

    public String getContents() {
        return mContents;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        mBarcodeFormat = barcodeFormat;
    }

    public void setContents(String contents) {
        mContents = contents;
    }
}
