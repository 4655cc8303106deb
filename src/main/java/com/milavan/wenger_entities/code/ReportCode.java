/*
 * Lists string codes a device reports about its parts and apps, and maps some of them to part type
 * codes in PartCode. reportCode2partType groups codes by device family; only codes listed in its
 * switch map to a part type, and every other code, including all NVR login, app list and grid
 * codes, yields null.
 */
package com.milavan.wenger_entities.code;

public class ReportCode {
    /**
     * Codes used as case labels below must keep distinct values, or the switch stops compiling.
     */
    public static final String BATTERY_STATUS = "battery_status";
    public static final String APP_RESTART = "app_restart";
    public static final String CAMERA_CALL_SUCCESS = "camera_call_success";
    public static final String CAMERA_CALL_FAILURE = "camera_call_failure";
    public static final String CAMERA_FACE_DETECTION_SUCCESS = "camera_face_detection_success";
    public static final String CAMERA_FACE_DETECTION_FAILURE = "camera_face_detection_failure";
    /**
     * Not listed in the switch, so it maps to null rather than to CAMERA_IR.
     */
    public static final String CAMERA_IR_CALL_FAILURE = "camera_ir_call_failure";

    public static final String NVR_HARDWARE_SUCCUESS = "nvr_hardware_success";
    public static final String NVR_EXCEPTION_HARDWARE = "nvr_exception_hardware";

    public static final String DEVICE_RESTART = "device_restart";
    /**
     * Screen rotation, software and assets codes also fall through to the default null.
     */
    public static final String SCREEN_ROTATION_EXCEPTION = "screen_rotation_exception";
    public static final String SOFTWARE_EXCEPTION = "software_exception";
    public static final String ASSETS_EXCEPTION_CHECK_FAILED = "assets_exception_check_failed";

    /**
     * Switches on the string value, so a null reportCode throws NullPointerException instead of
     * reaching default; case labels may name constants declared further down because they are
     * compile-time constants.
     */
    public static String reportCode2partType(String reportCode) {
        switch (reportCode) {
            // All scanner codes, success and failure alike, plus MOBILE_INPUT_SUCCESS map to
            // SCANNER, e.g. "scanner_read_delay" returns "scanner".
            case SCANNER_OPEN_SUCCESS:
            case SCANNER_OPEN_FAILURE:
            case SCANNER_INIT_SUCCESS:
            case SCANNER_INIT_ERROR:
            case SCANNER_CLOSE_SUCCESS:
            case SCANNER_CLOSE_FAILURE:
            case SCANNER_SCAN_MODE_SUCCESS:
            case SCANNER_SCAN_MODE_ERROR:
            case SCANNER_READ_SUCCESS:
            case SCANNER_READ_WRONG:
            case SCANNER_READ_DELAY:
            case SCANNER_QR_CODE_SWITCH_SUCCESS:
            case SCANNER_QR_CODE_SWITCH_ERROR:
            case SCANNER_BAR_CODE_SWITCH_SUCCESS:
            case SCANNER_BAR_CODE_SWITCH_ERROR:
            case MOBILE_INPUT_SUCCESS:
                return PartCode.SCANNER;
            // These constants carry gpy_camera_ values and map to GPY_CAMERA, not CAMERA.
            case CAMERA_CONNECT_SUCCESS:
            case CAMERA_CONNECT_FAILURE:
            case CAMERA_TAKE_PICTURE_SUCCESS:
            case CAMERA_TAKE_PICTURE_FAILURE:
                return PartCode.GPY_CAMERA;
            // Only call and face detection codes map to CAMERA.
            case CAMERA_CALL_SUCCESS:
            case CAMERA_CALL_FAILURE:
            case CAMERA_FACE_DETECTION_SUCCESS:
            case CAMERA_FACE_DETECTION_FAILURE:
                return PartCode.CAMERA;
            // NVR hardware codes map to MONITOR_CAMERA rather than to PartCode.NVR.
            case NVR_HARDWARE_SUCCUESS:
            case NVR_EXCEPTION_HARDWARE:
                return PartCode.MONITOR_CAMERA;
            // Device and app restarts both map to SYSTEM, e.g. "app_restart" returns "system".
            case DEVICE_RESTART:
            case APP_RESTART:
                return PartCode.SYSTEM;
            case BATTERY_STATUS:
                return PartCode.BATTERY;
            case PRINTER_BATTERY_HEALTH:
            case PRINTER_LABEL_NOT_POSITIONED:
            case PRINTER_NOT_COVERED:
            case PRINTER_LACK_PAPER:
            case PRINTER_TEMPERATURE:
                return PartCode.PRINTER;
            // Unlisted codes return null, so callers get no part type for them.
            default:
                return null;
        }
    }

    //NVR
    public static final String NVR_ACCOUNT_ERROR = "nvr_account_error";
    public static final String NVR_LOGIN_FAILURE = "nvr_exception_login_failed";

    public static final String NVR_LOGIN_FAIL_PASSWORD = "nvr_login_fail_password";
    public static final String NVR_LOGIN_FAIL = "nvr_login_fail";
    public static final String NVR_START_JUNO_FAIL = "nvr_start_juno_fail";
    public static final String NVR_JUNO_OFFLINE = "nvr_juno_offline";
    public static final String NVR_CAPTURE_BY_SDK = "nvr_capture_by_sdk";
    public static final String NVR_PULL_RTSP_SUCCESS = "nvr_pull_rtsp_success";
    public static final String NVR_PULL_RTSP_FAILURE = "nvr_pull_rtsp_failure";
    public static final String NVR_PUSH_RTMP_SUCCESS = "nvr_push_rtmp_success";
    public static final String NVR_PUSH_RTMP_FAILURE = "nvr_push_rtmp_failure";
    //高拍仪故障上报
    public static final String CAMERA_CONNECT_SUCCESS = "gpy_camera_connect_success";
    public static final String CAMERA_CONNECT_FAILURE = "gpy_camera_connect_failure";
    public static final String CAMERA_TAKE_PICTURE_SUCCESS = "gpy_camera_take_picture_success";
    public static final String CAMERA_TAKE_PICTURE_FAILURE = "gpy_camera_take_picture_failure";

    //打印机故障上报

    public static final String PRINTER_BATTERY_HEALTH = "printer_battery_health";
    public static final String PRINTER_LABEL_NOT_POSITIONED = "printer_label_not_positioned";
    public static final String PRINTER_NOT_COVERED = "printer_not_covered";
    public static final String PRINTER_LACK_PAPER = "printer_lack_paper";
    public static final String PRINTER_TEMPERATURE = "printer_temperature";

    //扫码枪故障上报
    public static final String SCANNER_OPEN_SUCCESS = "scanner_open_success";
    public static final String SCANNER_OPEN_FAILURE = "scanner_open_failure";
    public static final String SCANNER_INIT_SUCCESS = "scanner_init_success";
    public static final String SCANNER_INIT_ERROR = "scanner_init_error";
    public static final String SCANNER_CLOSE_SUCCESS = "scanner_close_success";
    public static final String SCANNER_CLOSE_FAILURE = "scanner_close_failure";
    public static final String SCANNER_SCAN_MODE_SUCCESS = "scanner_scan_mode_success";
    public static final String SCANNER_SCAN_MODE_ERROR = "scanner_scan_mode_error";
    public static final String SCANNER_READ_SUCCESS = "scanner_read_success";
    public static final String SCANNER_READ_WRONG = "scanner_read_wrong";
    public static final String SCANNER_READ_DELAY = "scanner_read_delay";
    public static final String SCANNER_QR_CODE_SWITCH_SUCCESS = "scanner_qr_code_switch_success";
    public static final String SCANNER_QR_CODE_SWITCH_ERROR = "scanner_qr_code_switch_error";
    public static final String SCANNER_BAR_CODE_SWITCH_SUCCESS = "scanner_bar_code_switch_success";
    public static final String SCANNER_BAR_CODE_SWITCH_ERROR = "scanner_bar_code_switch_error";
    public static final String MOBILE_INPUT_SUCCESS = "mobile_input_success";

    /**
     * App blacklist, whitelist and disconnect codes are not in the switch and map to null.
     */
    public static final String UNINSTALL_APP_IN_BLACKLIST = "uninstall_app_in_blacklist";
    public static final String DISCOVYER_APP_NOT_IN_WHITELIST = "discovery_app_not_in_whitelist";
    public static final String CN_APP_UNINSTALLED = "cn_app_uninstalled";
    public static final String TIAF_APP_DISCONNECT_AND_KILL_APP = "tiaf_app_disconnect_and_kill_app";
    public static final String TIAF_APP_DISCONNECT_AND_CLEAN_APP_DATA = "tiaf_app_disconnect_and_clean_app_data";
    public static final String TIAF_APP_DISCONNECT_AND_REBOOT = "tiaf_app_disconnect_and_reboot";

    //格口板故障上报
    public static final String GRID_OPEN_SUCCESS = "grid_open_success";
    public static final String GRID_CLOSE_SUCCESS = "grid_close_success";
    public static final String GRID_CLOSE_TIMEOUT = "grid_close_timeout";
    public static final String GRID_EXCEPTION_WHEN_POST = "grid_exception_when_post";
    public static final String GRID_EXCEPTION_WHEN_TAKE = "grid_exception_when_take";

}
