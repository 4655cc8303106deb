/*
 * Callback reporting a static-frame error code such as HAS_NO_BARCODE_OR_QRCODE (-1111).
 */
package com.milavan.station.ocr.controller;

public interface StaticFrameErrorListener {

    int HAS_NO_BARCODE_OR_QRCODE = -1111;

    void onStaticFrameError(int errorCode);
}
