/*
 * Decodes a frame with the shared BarcodeScanner and wraps the returned text and type as a
 * BarcodeResult; the lifecycle methods do no work.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;
import android.util.Pair;

import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.util.BarcodeScanner;

public class ZBarDecode extends AbsDecode {

    public ZBarDecode(Context context) {
        super(context);
    }

    @Override
    public BarcodeResult decode(NV21Frame nv21Frame) {
        // As the casts show, the pair's first element is the decoded text and its second is the
        // code type. Both are passed to BarcodeResult.create without checks.
        Pair result = BarcodeScanner.getInstance().scanFrameWithType(nv21Frame.data, nv21Frame.width, nv21Frame.height);
        return BarcodeResult.create((String) result.first, (String) result.second, nv21Frame, null);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
