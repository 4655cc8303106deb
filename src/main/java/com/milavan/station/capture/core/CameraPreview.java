/*
 * Surface view that starts and stops the camera preview around the surface's lifetime and keeps
 * autofocus going. setCamera must come before any preview call, because every preview method
 * returns early without a camera. surfaceCreated and surfaceDestroyed track whether the surface
 * exists, and initCameraPreview starts the preview only once it does. surfaceChanged restarts the
 * preview. Each start registers the preview callback for a single frame and begins focusing, and a
 * refused focus call is retried through the handler one second later.
 */
package com.milavan.station.capture.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview surface of the scanner screens: it shows the camera's preview, hands the next
 * frame to the preview callback (which asks for the one after when it is done) and focuses again a
 * second after each focus ends (AutoFocusTask, PreviewAutoFocusCallback).
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    Camera mCamera;
    Camera.PreviewCallback mPreviewCallback;
    /**
     * setAutoFocus acts only while this is true, so a focus change made before the preview starts
     * has no effect.
     */
    boolean mPreviewing = false;
    boolean mAutoFocus = true;
    boolean mSurfaceCreated = false;
    final Handler mAutoFocusHandler;
    final Runnable doAutoFocus;
    final Camera.AutoFocusCallback autoFocusCB;

    public CameraPreview(Context context) {
        super(context);
        mAutoFocusHandler = new Handler();
        doAutoFocus = new AutoFocusTask(this);
        autoFocusCB = new PreviewAutoFocusCallback(this);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera, Camera.PreviewCallback previewCallback) {
        mCamera = camera;
        mPreviewCallback = previewCallback;
    }

    public void initCameraPreview() {
        // Without a surface yet, the preview starts in surfaceChanged.
        if (mCamera != null && mSurfaceCreated) {
            showCameraPreview();
        }
    }

    public void showCameraPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mPreviewing = true;
            mCamera.setPreviewDisplay(getHolder());
            // One-shot registration: the camera hands a single frame to the callback and then
            // drops it.
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            // With the surface present focusing starts at once; otherwise it waits a second on the
            // handler.
            if (mAutoFocus) {
                if (mSurfaceCreated) {
                    safeAutoFocus();
                } else {
                    scheduleAutoFocus();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "showCameraPreview", e);
        }
    }

    public void stopCameraPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mPreviewing = false;
            // The pending focus retry is removed first so it cannot call autoFocus on a stopped
            // preview.
            mAutoFocusHandler.removeCallbacks(doAutoFocus);
            mCamera.cancelAutoFocus();
            // Clearing the callback keeps a frame from arriving after the preview has stopped.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
        } catch (Exception e) {
            Log.e(TAG, "stopCameraPreview", e);
        }
    }

    public void setAutoFocus(boolean state) {
        if (mCamera != null && mPreviewing) {
            // The same state returns early, so focusing that is already running is not started a
            // second time.
            if (state == mAutoFocus) {
                return;
            }
            mAutoFocus = state;
            if (mAutoFocus) {
                if (mSurfaceCreated) {
                    safeAutoFocus();
                } else {
                    scheduleAutoFocus();
                }
            } else {
                mAutoFocusHandler.removeCallbacks(doAutoFocus);
                mCamera.cancelAutoFocus();
            }
        }
    }

    private void safeAutoFocus() {
        try {
            mCamera.autoFocus(autoFocusCB);
        } catch (RuntimeException re) {
            // The camera refused to focus now: try again a second later.
            scheduleAutoFocus();
        }
    }

    private void scheduleAutoFocus() {
        mAutoFocusHandler.postDelayed(doAutoFocus, 1000);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        // Stopping before starting re-binds the preview display to the surface after a size or
        // format change.
        stopCameraPreview();
        showCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopping so a later initCameraPreview waits for the next surface.
        mSurfaceCreated = false;
        stopCameraPreview();
    }
}
