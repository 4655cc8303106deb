/*
 * Maps numeric download failure and pause codes to readable labels; getReason looks up a code and
 * formats it for logging.
 */
package com.milavan.android.updatemanager.constant;

/**
 * 整合系统提供的PausedReason&ErrorStatus
 */
public enum ErrorReason {

    /*DownloadManager.STATUS_FAILED*/
    ERROR_UNKNOWN(1000, "ERROR_UNKNOWN"),
    ERROR_FILE_ERROR(1001, "ERROR_FILE_ERROR"),
    ERROR_UNHANDLED_HTTP_CODE(1002, "ERROR_UNHANDLED_HTTP_CODE"),
    ERROR_HTTP_DATA_ERROR(1004, "ERROR_HTTP_DATA_ERROR"),
    ERROR_TOO_MANY_REDIRECTS(1005, "ERROR_TOO_MANY_REDIRECTS"),
    ERROR_INSUFFICIENT_SPACE(1006, "ERROR_INSUFFICIENT_SPACE"),
    ERROR_DEVICE_NOT_FOUND(1007, "ERROR_DEVICE_NOT_FOUND"),
    ERROR_CANNOT_RESUME(1008, "ERROR_CANNOT_RESUME"),
    ERROR_FILE_ALREADY_EXISTS(1009, "ERROR_FILE_ALREADY_EXISTS"),
    ERROR_BLOCKED(1010, "ERROR_BLOCKED"),

    /*DownloadManager.STATUS_PAUSED*/
    PAUSED_WAITING_TO_RETRY(1, "PAUSED_WAITING_TO_RETRY"),
    PAUSED_WAITING_FOR_NETWORK(2, "PAUSED_WAITING_FOR_NETWORK"),
    PAUSED_QUEUED_FOR_WIFI(3, "PAUSED_QUEUED_FOR_WIFI"),
    PAUSED_UNKNOWN(4, "PAUSED_UNKNOWN");


    private int errorCode;
    private String errorMsg;

    /**
     * Constructor Method: construct a ErrorReason
     */
    ErrorReason(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * get reason(errorCode::errorMsg)
     */
    public static String getReason(int reason) {
        for (ErrorReason errorReason : values()) {
            if (errorReason.errorCode == reason) {
                return errorReason.errorCode + "::" + errorReason.errorMsg;
            }
        }
        return "" + reason;
    }

}
