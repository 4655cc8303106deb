package com.milavan.station.ocr.util;

import android.hardware.Camera;

import com.milavan.station.utils.zbar.CameraUtils;

/**
 * Opens the camera of the scan views.
 */
public class CameraHelper {

    /** The back camera (or the last one), or null when none can be opened. */
    public static Camera openCamera() {
        return CameraUtils.getCameraInstance();
    }
}
