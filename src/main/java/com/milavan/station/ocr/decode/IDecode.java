package com.milavan.station.ocr.decode;

import android.content.Context;

import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;

/**
 * A barcode decoder of the scan flow (ZBar, the CN barcode engine, ...): configured, fed with
 * camera frames, and given a callback for its hints.
 */
public interface IDecode {
    void config(DecodeConfig config);

    BarcodeResult decode(NV21Frame frame);

    void onCreate(Context context);

    void onDestroy();

    void setHintCallback(IHintCallback callback);
}
