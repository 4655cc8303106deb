package com.milavan.wenger_entities.IoT;

/**
 * Recoveries from faults that a device reports to the IoT platform.
 * type is the module, title the report code (the key events are stored and counted by), desc
 * the text shown in the monitor panel.
 */
public enum IotRecovery {
    CAMERA_CALL_SUCCESS("camera", "camera_call_success", "摄像头调用恢复"),
    CAMERA_FACE_DETECTION_SUCCESS("camera", "camera_face_detection_success", "人脸检测恢复"),
    NVR_HARDWARE_SUCCESS("monitor_camera", "nvr_hardware_success", "录像机硬件恢复"),
    SCANNER_OPEN_SUCCESS("scanner", "scanner_open_success", "扫描头打开恢复"),
    SCANNER_INIT_SUCCESS("scanner", "scanner_init_success", "扫描头初始化恢复"),
    CAMERA_CONNECT_SUCCESS("gpy_camera", "gpy_camera_connect_success", "高拍仪连接恢复");

    public final String type;
    public final String title;
    public final String desc;

    IotRecovery(String type, String title, String desc) {
        this.type = type;
        this.title = title;
        this.desc = desc;
    }

    /** The entry whose title is the given report code, or null. */
    public static IotRecovery covert2Enum(String title) {
        if (title == null) {
            return null;
        }
        for (IotRecovery value : values()) {
            if (value.title.equals(title)) {
                return value;
            }
        }
        return null;
    }
}
