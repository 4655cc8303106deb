/*
 * Autofocus callback that schedules the preview's doAutoFocus runnable again on its handler
 * whenever a focus pass ends, so focusing repeats while previewing.
 */
package com.milavan.station.capture.core;

import android.hardware.Camera;

import com.taobao.verify.Verifier;

class PreviewAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraPreview preview;

    PreviewAutoFocusCallback(CameraPreview preview) {
        this.preview = preview;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Success is not checked; the 1000 ms delay spaces out consecutive focus passes.
        preview.mAutoFocusHandler.postDelayed(preview.doAutoFocus, 1000);
    }
}
