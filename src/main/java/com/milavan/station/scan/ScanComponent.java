package com.milavan.station.scan;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The camera scanner as the sign-for and delivery screens drive it: BarcodeScanner2 under the
 * lifecycle names those screens call (attach, start/stop, pause/resume, restartScan, destroy), with
 * results either as BarcodeResult (setResultListener) or as the plain code.
 */
public class ScanComponent extends BarcodeScanner2 {

    public interface OnBarcodeDecodedListener {
        void onDecodedBarcode(String result);
    }

    public ScanComponent(Context context) {
        super(context);
    }

    /** Puts the preview into the container. */
    public void attach(ViewGroup container) {
        startScanner(container);
    }

    public void start() {
        startCamera();
        startScan();
    }

    public void stop() {
        stopCamera();
    }

    public void pause() {
        stopCamera();
    }

    public void resume() {
        start();
    }

    /** Scans again after a result. */
    public void restartScan() {
        resumeScan();
    }

    public void destroy() {
        release();
    }

    public void setFlashEnabled(boolean enabled) {
        setTorch(enabled);
    }

    public void setOnBarcodeDecodedListener(final OnBarcodeDecodedListener listener) {
        setResultListener(result -> {
            if (listener != null && result != null) {
                listener.onDecodedBarcode(result.getBarcode());
            }
        });
    }
}
