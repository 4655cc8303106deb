/*
 * Wraps a SurfaceView around a Camera to show its preview and feed frames to a one-shot preview
 * callback. The surface callbacks set surfaceCreated and restart the preview on every size or
 * format change. showCameraPreview does nothing until the surface exists, so a call made too early
 * is made good later by surfaceChanged. The previewing flag records whether startPreview succeeded
 * and gates the focus calls in autoFocus and setAutoFocus. Camera errors are logged and swallowed
 * rather than thrown.
 */
package com.milavan.station.ocr.component;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taobao.tao.log.TLog;

/**
 * The camera preview surface of the OCR scan views: it shows the camera's preview and hands each
 * frame, one at a time, to the preview callback, which asks for the next one when it is done.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private boolean surfaceCreated;
    private boolean previewing;
    /**
     * This flag records whether focusing is wanted. It is true by default and checked by autoFocus
     * alongside camera and previewing.
     */
    private boolean autoFocus = true;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        // Registering for holder callbacks is what makes surfaceCreated, surfaceChanged and
        // surfaceDestroyed run.
        getHolder().addCallback(this);
    }

    /**
     * Only the camera and callback are swapped; the preview is not restarted, so a
     * showCameraPreview call must follow.
     */
    public void setCamera(Camera camera, Camera.PreviewCallback previewCallback) {
        this.camera = camera;
        this.previewCallback = previewCallback;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        if (autoFocus) {
            autoFocus();
        } else if (camera != null && previewing) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                TLog.logi("CameraPreview", "setAutoFocus", "cancelAutoFocus: " + e.getMessage());
            }
        }
    }

    public void autoFocus() {
        if (camera != null && previewing && autoFocus) {
            try {
                // A null callback asks for one focus pass without any notice of its result.
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                TLog.logi("CameraPreview", "autoFocus", e.getMessage());
            }
        }
    }

    public void showCameraPreview() {
        showCameraPreview(0);
    }

    /** Starts the preview once the surface exists; from tells the caller in the log. */
    public void showCameraPreview(int from) {
        if (camera == null || !surfaceCreated) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            // The flag is set only after startPreview returns, so a failed start leaves it false
            // and autoFocus does nothing.
            previewing = true;
            if (previewCallback != null) {
                // A one-shot callback receives a single frame; later frames need another
                // setOneShotPreviewCallback.
                camera.setOneShotPreviewCallback(previewCallback);
            }
            autoFocus();
        } catch (Exception e) {
            previewing = false;
            TLog.logi("CameraPreview", "showCameraPreview", "from: " + from + " " + e.getMessage());
        }
    }

    public void stopCameraPreview() {
        if (camera == null) {
            return;
        }
        try {
            // The flag is cleared first so focus calls stop even if stopping the camera throws.
            previewing = false;
            camera.cancelAutoFocus();
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            TLog.logi("CameraPreview", "stopCameraPreview", e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        // Stopping before showing restarts the preview on the changed surface; from 2 marks this
        // path in the log.
        stopCameraPreview();
        showCameraPreview(2);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared before stopping, so any later showCameraPreview returns at once
        // until the surface is created again.
        surfaceCreated = false;
        stopCameraPreview();
    }
}
