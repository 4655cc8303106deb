// Stand-in for the Alipay mPaaS scan service (not served by any registry): a camera, its preview
// surface and the scan engine that reads the preview frames.
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;

public interface MPaasScanService {
    void serviceInit(Bundle params);

    void serviceOut(Bundle params);

    CameraHandler getCameraHandler();

    void setDisplay(TextureView textureView);

    void regScanEngine(String scanType, Class<?> engineClass, Object engineCallback);

    void setScanType(String scanType);

    void setScanEnable(boolean enable);

    void setScanRegion(Rect region);

    Camera getCamera();

    void setTorch(boolean on);

    boolean isTorchOn();

    /** Integer.MIN_VALUE goes back to no zoom. */
    void setZoom(int zoom);
}
