/*
 * Fixed catalogue of fault kinds, each pairing a module type with the report code used as key and
 * a display text. covert2Enum turns an incoming code back into its entry by a linear search over
 * all constants.
 */
package com.milavan.wenger_entities.IoT;

/**
 * Faults a device reports to the IoT platform.
 * type is the module, title the report code (the key events are stored and counted by), desc
 * the text shown in the monitor panel.
 */
public enum IotReport {
    /**
     * Titles must stay unique across the enum, because covert2Enum returns the first match and a
     * later duplicate would never be found.
     */
    BATTERY_STATUS("battery", "battery_status", "电池状态异常"),
    CABINET_ABNORMAL_RESTART("system", "cabinet_abnormal_restart", "柜机异常重启"),
    CABINET_DISK_OVER_THRESHOLD("system", "cabinet_disk_over_threshold", "磁盘占用超过阈值"),
    CABINET_MEMORY_OVER_THRESHOLD("system", "cabinet_memory_over_threshold", "内存占用超过阈值"),
    CABINET_NETWORK_DATA_OVER_THRESHOLD("network", "cabinet_network_data_over_threshold", "网络流量超过阈值"),
    /**
     * The two weak-signal entries share the network type and differ only by the duration stated in
     * their codes.
     */
    NETWORK_SIGNAL_WEAK_RESP_WITHIN_30MIN("network", "network_signal_weak_resp_within_30min", "网络信号弱(30分钟内)"),
    NETWORK_SIGNAL_WEAK_RESP_EXCEED_30MIN("network", "network_signal_weak_resp_exceed_30min", "网络信号弱(超过30分钟)"),
    CAMERA_CALL_FAILURE("camera", "camera_call_failure", "摄像头调用失败"),
    CAMERA_FACE_DETECTION_FAILURE("camera", "camera_face_detection_failure", "人脸检测失败"),
    CAMERA_IR_CALL_FAILURE("camera", "camera_ir_call_failure", "红外摄像头调用失败"),
    NVR_EXCEPTION_HARDWARE("monitor_camera", "nvr_exception_hardware", "录像机硬件异常"),
    SCREEN_ROTATION_EXCEPTION("system", "screen_rotation_exception", "屏幕旋转异常"),
    ASSETS_EXCEPTION_CHECK_FAILED("system", "assets_exception_check_failed", "资产检查失败"),
    SOFTWARE_EXCEPTION_OOM("software", "software_exception_oom", "软件异常:内存溢出"),
    SOFTWARE_EXCEPTION_NO_RESPONSE("software", "software_exception_no_response", "软件异常:无响应"),
    SOFTWARE_EXCEPTION_CRASH("software", "software_exception_crash", "软件异常:崩溃"),
    GRID_EXCEPTION_WHEN_TAKE_QUERY("grid", "grid_exception_when_take_query", "取件时格口查询异常"),
    GRID_EXCEPTION_WHEN_TAKE_OPEN("grid", "grid_exception_when_take_open", "取件时格口打开异常"),
    GRID_EXCEPTION_WHEN_TAKE_STATUS_ERROR("grid", "grid_exception_when_take_status_error", "取件时格口状态异常"),
    GRID_EXCEPTION_WHEN_POST_QUERY("grid", "grid_exception_when_post_query", "投件时格口查询异常"),
    GRID_EXCEPTION_WHEN_POST_OPEN("grid", "grid_exception_when_post_open", "投件时格口打开异常"),
    GRID_EXCEPTION_WHEN_POST_STATUS_ERROR("grid", "grid_exception_when_post_status_error", "投件时格口状态异常"),
    SCANNER_OPEN_FAILURE("scanner", "scanner_open_failure", "扫描头打开失败"),
    SCANNER_INIT_ERROR("scanner", "scanner_init_error", "扫描头初始化失败"),
    SCANNER_READ_WRONG("scanner", "scanner_read_wrong", "扫描头读取错误"),
    /**
     * These constants are named CAMERA_ but carry the gpy_camera type, so grouping by type keeps
     * them apart from the camera entries above.
     */
    CAMERA_CONNECT_FAILURE("gpy_camera", "gpy_camera_connect_failure", "高拍仪连接失败"),
    CAMERA_TAKE_PICTURE_FAILURE("gpy_camera", "gpy_camera_take_picture_failure", "高拍仪拍照失败"),
    PRINTER_LACK_PAPER("printer", "printer_lack_paper", "打印机缺纸"),
    PRINTER_NOT_COVERED("printer", "printer_not_covered", "打印机未合盖");

    /**
     * The titles are the codes sent and counted, so renaming one changes the key stored events
     * fall under.
     */
    public final String type;
    public final String title;
    public final String desc;

    IotReport(String type, String title, String desc) {
        this.type = type;
        this.title = title;
        this.desc = desc;
    }

    /** The entry whose title is the given report code, or null. */
    public static IotReport covert2Enum(String title) {
        // A null code returns null at once; the loop would reach the same result.
        if (title == null) {
            return null;
        }
        // Matching is exact and case-sensitive, so "Camera_call_failure" finds nothing. values()
        // builds a new array on each call.
        for (IotReport value : values()) {
            if (value.title.equals(title)) {
                return value;
            }
        }
        // No match, for example a recovery code such as camera_call_success, returns null, which
        // lets SingleController try IotRecovery next.
        return null;
    }
}
