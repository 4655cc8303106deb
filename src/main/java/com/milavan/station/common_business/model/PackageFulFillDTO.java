/*
 * An MTOP data object with an int service type, a broadcast content string and a toast notice
 * string, held by CommonWhUserTagDTO. serviceType reads 0 until set, and the two strings stay null
 * until set.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PackageFulFillDTO implements IMTOPDataObject {
    // 业务类型
    private int serviceType;
    private String broadcastContent;
    private String toastNotice;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getBroadcastContent() {
        return broadcastContent;
    }

    public void setBroadcastContent(String broadcastContent) {
        this.broadcastContent = broadcastContent;
    }

    public String getToastNotice() {
        return toastNotice;
    }

    public void setToastNotice(String toastNotice) {
        this.toastNotice = toastNotice;
    }
}
