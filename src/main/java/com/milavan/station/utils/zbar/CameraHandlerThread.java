/*
 * Opens a camera on a background HandlerThread and hands it to the scanner view on the main
 * thread. The constructor starts the thread at once, so startCamera can build a Handler on its
 * looper. Camera.open runs on the worker thread. Its result is wrapped with the camera id and
 * passed to setupCameraPreview on the main looper, and it is null when opening fails.
 */
package com.milavan.station.utils.zbar;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 开启线程，操作相机
 */

public class CameraHandlerThread extends HandlerThread {
    private static final String LOG_TAG = CameraHandlerThread.class.getSimpleName();

    private BarcodeScannerView mScannerView;

    public CameraHandlerThread(BarcodeScannerView scannerView) {
        super("CameraHandlerThread");
        mScannerView = scannerView;
        // Starting here makes getLooper in startCamera return a live looper; on a thread that was
        // never started it would return null.
        start();
    }

    public void startCamera(final int cameraId) {
        Handler localHandler = new Handler(getLooper());
        localHandler.post(new Runnable() {
            @Override
            public void run() {
                // Opening can block, so it runs here rather than on the UI thread.
                final Camera camera = CameraUtils.getCameraInstance(cameraId);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // View setup has to run on the main thread, so the result hops back through the
                // main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScannerView.setupCameraPreview(CameraWrapper.getWrapper(camera, cameraId));
                    }
                });
            }
        });
    }
}
