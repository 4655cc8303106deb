/*
 * Enumerates upgrade states, each pairing an int code with a display message. Codes are turned
 * back into constants or messages by a linear scan. isValidStatus decides whether a change from
 * one code to another is accepted.
 */
package com.milavan.wenger_upgrade.upgrader.model;

public enum UpdateStatus {
    INVALID(-4, "\u65e0\u6548"),
    CANCEL(-3, "\u53d6\u6d88"),
    PACKAGE_DOWNLOAD_FAIL(-2, "\u4e0b\u8f7d\u5305\u5931\u8d25"),
    INSTALL_FAILED(-1, "\u5b89\u88c5\u5931\u8d25"),
    WAIT_PUBLISH(0, "\u7b49\u5f85\u6267\u884c"),
    PUBLISHING(1, "\u547d\u4ee4\u63a8\u9001\u4e2d"),
    PACKAGE_DOWNLOADING(2, "\u4e0b\u8f7d\u5305\u4e2d"),
    INSTALL_WAITING(3, "\u7b49\u5f85\u5b89\u88c5"),
    INSTALL_PROCESSING(4, "\u5b89\u88c5\u4e2d"),
    INSTALL_SUCCESS(5, "\u5b89\u88c5\u6210\u529f"),
    CANCEL_PUBLISH(11, "\u53d6\u6d88\u547d\u4ee4\u63a8\u9001"),
    CANCEL_PACKAGE_DOWNLOAD(12, "\u53d6\u6d88\u4e0b\u8f7d\u5305\u4e2d"),
    CANCEL_INSTALL(13, "\u53d6\u6d88\u5b89\u88c5\u4e2d"),
    WAIT_INSTALL_FINISH(14, "\u7b49\u5f85\u5b89\u88c5\u5b8c\u6210");

    public int status;
    public String message;

    private UpdateStatus(int status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * Scans values() in declaration order. A code with no constant, such as 6, yields an empty
     * string rather than null.
     */
    public static String getMsg(int status) {
        for (UpdateStatus statusEnum : UpdateStatus.values()) {
            if (statusEnum.status == status) {
                return statusEnum.message;
            }
        }
        return "";
    }

    /**
     * Returns null for unknown codes, so callers must check before dereferencing.
     */
    public static UpdateStatus getUpdateStatus(int status) {
        for (UpdateStatus statusEnum : UpdateStatus.values()) {
            if (statusEnum.status == status) {
                return statusEnum;
            }
        }
        return null;
    }

    /**
     * Only -2 and -1 count as failures; INVALID and the cancel codes do not.
     */
    public static boolean isFailStatus(int status) {
        return status == UpdateStatus.PACKAGE_DOWNLOAD_FAIL.status ||
                status == UpdateStatus.INSTALL_FAILED.status;
    }

    /**
     * 判断从 oldStatus 到 newStatus 的状态变更是否有效
     *
     * @param oldStatus
     * @param newStatus
     * @return true 有效， false 无效
     */
    public static boolean isValidStatus(int oldStatus, int newStatus) {
        // The checks run in order and the first match decides. A move to INSTALL_FAILED, or a move
        // from -100, is always accepted, so 3 to -1 passes.
        if (newStatus == INSTALL_FAILED.status || oldStatus == -100) {
            return true;
        }
        // INVALID on either side passes, and so does a new value of -100.
        if (oldStatus == INVALID.status || newStatus == INVALID.status || newStatus == -100) {
            return true;
        }
        // A negative status cannot move to a non-negative one, so -2 to 2 is refused. Below
        // CANCEL_PUBLISH a status cannot decrease, so 5 to 2 and 3 to -2 are refused. 12 to 3
        // passes, because codes from 11 up skip the decrease check.
        if ((oldStatus < 0 && newStatus >= 0) ||
                (oldStatus < CANCEL_PUBLISH.status && oldStatus > newStatus)) {
            return false;
        }
        return true;
    }
}
