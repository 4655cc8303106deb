// Stand-in for the Alipay mPaaS scan service's camera callbacks (not served by any registry).
package com.alipay.mobile.bqcscanservice;

import android.hardware.Camera;

public interface BQCScanCallback {
    void onPreOpenCamera();

    void onEngineLoadSuccess();

    void onParametersSetted(long code);

    void onCameraOpened();

    void onCameraParametersSetFailed();

    void onCameraAutoFocus(boolean success);

    void onCameraReady();

    void onStartingPreview();

    void onSurfaceAvaliable();

    void onSurfaceUpdated();

    void onCameraClose();

    void onPreviewFrame(byte[] data, Camera camera);

    void onCameraManualFocusResult(boolean result);

    void onOuterEnvDetected(boolean dark);

    void onPreviewFrameShow();

    void onError(BQCScanError error);

    void onSetEnable();

    void onCameraFrameRecognized(boolean recognized, long frameNum);
}
