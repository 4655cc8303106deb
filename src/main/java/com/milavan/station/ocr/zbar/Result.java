/*
 * Mutable holder for one decoded barcode, with its text and the format it was read in; both are
 * null until set.
 */
package com.milavan.station.ocr.zbar;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

public class Result {
    private String mContents;
    private BarcodeFormat mBarcodeFormat;

    public Result() {
    }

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
