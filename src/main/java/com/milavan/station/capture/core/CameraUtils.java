package com.milavan.station.capture.core;

/**
 * Camera helpers of the scanner screens; the same as com.milavan.station.utils.zbar.CameraUtils.
 */
public class CameraUtils extends com.milavan.station.utils.zbar.CameraUtils {
}
