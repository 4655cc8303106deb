/*
 * Maps complaint work-order status codes to their text labels; valueOf(int) scans the constants in
 * order and returns null for a code that none of them carries.
 */
package com.milavan.station.constants.bizconstants;

public enum  ComplainWorkOrderBizStatus {
    INIT(0, "投诉创建初始状态"),
    WITHDRAW(-1, "投诉撤销"),
    FAIL(2, "投诉不成立"),
    SUCCESS(3, "投诉成立"),
    CP_UNDERWAY(4, "服务商客服已介入处理"),
    XIAOER_UNDERWAY(5, "菜鸟客服已介入处理"),
    FAIL_WAITING_APPEAL(6, "等待会员申诉"),
    /**
     * Declared out of numeric order; lookups match on code, not on position, so the order has no
     * effect on them.
     */
    CP_SECOND_UNDERWAY(12, "服务商客服二次介入处理"),
    COMPENSATE_UNDERWAY(7, "理赔处理中"),
    COMPENSATE_FINISH(8, "理赔完成"),
    SELLER_IS_RIGHT(9, "判定成立"),
    WAITING_HUMAN_COMPENSATE(10, "等待手工赔付"),
    COMPENSATE_GO_WRONG(11, "理赔未完成"),
    WAITING_PROOF(14, "待举证");

    private final int code;
    private final String status;

    ComplainWorkOrderBizStatus(int code, String status) {
        this.code = code;
        this.status = status;
    }

    /**
     * Throws NullPointerException for an unknown code such as 1 or 13, because valueOf returns
     * null for them.
     */
    public static String description(int code) {
        return valueOf(code).getStatus();
    }

    /**
     * An overload beside the built-in valueOf(String), which looks up by constant name instead of
     * by code.
     */
    public static ComplainWorkOrderBizStatus valueOf(int code) {
        ComplainWorkOrderBizStatus[] bizStatuses = ComplainWorkOrderBizStatus.values();
        for (ComplainWorkOrderBizStatus bizStatus : bizStatuses) {
            if (bizStatus.getCode() == code) {
                return bizStatus;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
