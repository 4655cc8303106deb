package com.milavan.station.ocr.model;

/**
 * Description : 相机接口版本：V1 为 android.hardware.Camera，X 为 CameraX
 */
public enum CameraAPI {
    V1,
    X
}
