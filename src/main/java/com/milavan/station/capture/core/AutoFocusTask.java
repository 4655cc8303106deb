/*
 * Runnable that starts one autofocus pass on the preview's camera, handing it the preview's focus
 * callback.
 */
package com.milavan.station.capture.core;

import com.taobao.verify.Verifier;

class AutoFocusTask implements Runnable {
    final CameraPreview preview;

    AutoFocusTask(CameraPreview preview) {
        this.preview = preview;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void run() {
        // All four conditions must hold; otherwise no focus starts, so the callback never runs to
        // repost this task.
        if (null != preview.mCamera && preview.mPreviewing && preview.mAutoFocus && preview.mSurfaceCreated) {
            preview.mCamera.autoFocus(preview.autoFocusCB);
        }
    }
}
