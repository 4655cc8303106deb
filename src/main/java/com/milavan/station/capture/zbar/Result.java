/*
 * Mutable holder that pairs decoded barcode text with its ZBar format; each field stays null until
 * its setter is called.
 */
package com.milavan.station.capture.zbar;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

public class Result {
	private String mContents;
	private BarcodeFormat mBarcodeFormat;

	public BarcodeFormat getBarcodeFormat() {
		return mBarcodeFormat;
	}

	public String getContents() {
		return mContents;
	}

	public void setBarcodeFormat(BarcodeFormat mBarcodeFormat) {
		this.mBarcodeFormat = mBarcodeFormat;
	}

	public void setContents(String mContents) {
		this.mContents = mContents;
	}
}
