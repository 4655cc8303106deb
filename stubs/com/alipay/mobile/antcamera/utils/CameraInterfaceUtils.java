// Stand-in for the AntCamera SDK's guarded camera calls (not served by any registry): the
// android.hardware.Camera calls, where a failing driver call gives null (or is only logged)
// instead of throwing.
package com.alipay.mobile.antcamera.utils;

import android.hardware.Camera;
import android.util.Log;

public class CameraInterfaceUtils {
    private static final String TAG = "CameraInterfaceUtils";

    public static Camera.Parameters getParameters(Camera camera) {
        if (camera == null) {
            return null;
        }
        try {
            return camera.getParameters();
        } catch (RuntimeException e) {
            Log.w(TAG, "getParameters: " + e);
            return null;
        }
    }

    public static void setParameters(Camera camera, Camera.Parameters parameters) {
        if (camera == null || parameters == null) {
            return;
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "setParameters: " + e);
        }
    }

    public static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            Log.w(TAG, "getCameraInfo " + cameraId + ": " + e);
        }
    }
}
