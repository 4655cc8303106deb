/*
 * Static helpers over the legacy android.hardware.Camera API for choosing, opening and probing a
 * camera. getCameraInstance() chains getDefaultCameraId into getCameraInstance(int), where an id
 * of -1 falls back to Camera.open().
 */
package com.milavan.station.ocr.zbar;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {

    public static Camera getCameraInstance() {
        return getCameraInstance(getDefaultCameraId());
    }

    /**
     * Returns the first back-facing camera id. If no camera faces back, the loop leaves the last
     * id it checked: with ids 0 and 1 both front-facing the result is 1, and with no cameras it
     * stays -1.
     */
    public static int getDefaultCameraId() {
        int defaultId = -1;

        // Find the total number of cameras available
        int mNumberOfCameras = Camera.getNumberOfCameras();

        // Find the ID of the rear-facing ("default") camera
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                defaultId = i;
                break;
            }
            defaultId = i;
        }
        return defaultId;
    }

    /**
     * Reports flash support only when getFlashMode is non-null. A supported-mode list holding just
     * FLASH_MODE_OFF counts as no flash, while a null or empty list still returns true. Any
     * exception while reading the parameters yields false.
     */
    public static boolean isFlashSupported(Camera camera) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null) {
                    if (parameters.getFlashMode() != null) {
                        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                        if (supportedFlashModes != null && !supportedFlashModes.isEmpty()) {
                            if (supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * An id of -1 uses Camera.open(), which picks the first back-facing camera. Any exception,
     * such as the camera already being in use, is printed and the method returns null, so callers
     * must check for null.
     */
    public static Camera getCameraInstance(int cameraId) {
        Camera camera = null;
        try {
            if (cameraId == -1) {
                camera = Camera.open();
            } else {
                camera = Camera.open(cameraId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return camera;
    }
}
