/*
 * Static helpers around the legacy android.hardware.Camera API: choosing a default camera id,
 * opening a camera without throwing, and checking whether a camera can use its flash. The
 * no-argument getCameraInstance feeds getDefaultCameraId into getCameraInstance(int), where an id
 * of -1 falls back to Camera.open() with no argument. Errors are swallowed and come back as null
 * or false.
 */
package com.milavan.station.utils.zbar;

import android.hardware.Camera;

import java.util.List;

/**
 * 相机相关操作封装
 */

public class CameraUtils {

    public static Camera getCameraInstance() {
        return getCameraInstance(getDefaultCameraId());
    }

    public static int getDefaultCameraId() {
        // Stays -1 only when the device reports no cameras.
        int defaultId = -1;

        //查找第一个后置摄像头，不存在则使用最后一个
        int mNumberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Returns the first back-facing id, or else the last index checked. Example: front(0),
        // back(1), front(2) gives 1; front(0), front(1) gives 1.
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                defaultId = i;
                break;
            }
            // Remembers the last camera seen, so a device with no back camera still gets an id.
            defaultId = i;
        }
        return defaultId;
    }

    /**
     * False for a null camera, a null flash mode, a supported-mode list holding only "off", or any
     * exception from getParameters. A null or empty supported list with a non-null flash mode
     * counts as supported.
     */
    public static boolean isFlashSupported(Camera camera) {
        boolean isFlashSupported = false;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null) {
                    if (parameters.getFlashMode() == null) {
                        return false;
                    }

                    List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                    if (supportedFlashModes != null && !supportedFlashModes.isEmpty()
                            && supportedFlashModes.size() == 1
                            && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        isFlashSupported = false;
                    } else {
                        isFlashSupported = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return isFlashSupported;
    }

    /**
     * A safe way to get an instance of the Camera object.
     */
    public static Camera getCameraInstance(int cameraId) {
        Camera c = null;
        try {
            // -1 comes from getDefaultCameraId on a device with no cameras; Camera.open() without
            // an id tries the first back-facing camera.
            if (cameraId == -1) {
                c = Camera.open(); // attempt to get a Camera instance
            } else {
                c = Camera.open(cameraId); // attempt to get a Camera instance
            }
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }
}
