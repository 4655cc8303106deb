package com.milavan.station.capture.zbar;

import android.content.Context;
import android.util.AttributeSet;

import com.milavan.station.capture.core.ViewFinderView;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zbar.BarcodeFormat;

/**
 * The ZBar camera scanner view with the station's scan frame; each decoded code goes to the
 * ResultHandler as a station Result (its text and format).
 */
public class ZBarScannerView extends com.milavan.wireless.zbar.ZBarScannerView {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void setResultHandler(final ResultHandler resultHandler) {
        if (resultHandler == null) {
            removeResultHandler();
            return;
        }
        super.setResultHandler(rawResult -> {
            Result result = new Result();
            result.setContents(rawResult.getTitle());
            if (rawResult.getOwner() != null) {
                result.setBarcodeFormat(BarcodeFormat.getFormatById(rawResult.getOwner().getValue()));
            }
            resultHandler.handleResult(result);
        });
    }

    /** Starts the preview again after a result; the next result goes to the handler. */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        setResultHandler(resultHandler);
        resumeCameraPreview();
    }
}
