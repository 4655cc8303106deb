package com.milavan.station.checkin.component;

/**
 * 包裹服务类型: the service a parcel's fulfilment info (PackageFulFillDTO.serviceType) asks for.
 * 0 means none was set.
 */
public enum CheckInServiceType {

    pickSelf(1, "自提"),
    sendHome(2, "上门"),
    returnBack(3, "退回");

    private final int code;
    private final String desc;

    CheckInServiceType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }
}
