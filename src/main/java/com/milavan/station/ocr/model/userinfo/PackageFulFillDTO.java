/*
 * Holds package fulfilment data: an int service type, broadcast text and toast text, through plain
 * accessors.
 */
package com.milavan.station.ocr.model.userinfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 包裹满足度实体类
 */
public class PackageFulFillDTO implements IMTOPDataObject {

    /**
     * 服务类型
     */
    private int serviceType;

    /**
     * 播报内容
     */
    private String broadcastContent;

    /**
     * toast提示文案
     */
    private String toastNotice;

    public String getBroadcastContent() {
        return broadcastContent;
    }

    /**
     * A primitive int that reads 0 when never set, and nothing here limits which values may be
     * stored.
     */
    public int getServiceType() {
        return serviceType;
    }

    public String getToastNotice() {
        return toastNotice;
    }

    public void setBroadcastContent(String broadcastContent) {
        this.broadcastContent = broadcastContent;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setToastNotice(String toastNotice) {
        this.toastNotice = toastNotice;
    }
}
