package com.milavan.station.capture.zbar;

import android.content.Context;
import android.util.AttributeSet;

import app.util.ContextHolder2;
import me.dm7.barcodescanner.zbar.BarcodeFormat;

/**
 * The ZBar camera scanner view under the station's name; a scan screen that is a ResultHandler
 * gets each decoded code as a station Result (its text and format).
 */
public class ZBarScannerView extends com.milavan.wireless.zbar.ZBarScannerView {

    public interface ResultHandler extends com.milavan.wireless.zbar.ZBarScannerView.ResultHandler {
        void handleResult(Result rawResult);

        @Override
        default void handleResult(ContextHolder2 rawResult) {
            Result result = new Result();
            result.setContents(rawResult.getTitle());
            if (rawResult.getOwner() != null) {
                result.setBarcodeFormat(BarcodeFormat.getFormatById(rawResult.getOwner().getValue()));
            }
            handleResult(result);
        }
    }

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
