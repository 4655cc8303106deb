/*
 * Top-level holder for a recipient-grouped package list, where userOrderList holds one
 * CommonPreOrderListDTO per recipient. Beside it sit a tips string, a batch smart-call flag and
 * mobileBindedToSecretX, and every accessor only reads or writes its field.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonPreWhDTO implements IMTOPDataObject {
    private String mobileBindedToSecretX;
    /**
     * This is a primitive boolean, so it reads false until setSupportBatchSmartCall(true) is
     * called, with no separate unset state.
     */
    private boolean supportBatchSmartCall;
    private String tips;
    private List<CommonPreOrderListDTO> userOrderList;

    public String getMobileBindedToSecretX() {
        return this.mobileBindedToSecretX;
    }

    public String getTips() {
        return this.tips;
    }

    public List<CommonPreOrderListDTO> getUserOrderList() {
        return this.userOrderList;
    }

    public boolean isSupportBatchSmartCall() {
        return this.supportBatchSmartCall;
    }

    public void setMobileBindedToSecretX(String mobileBindedToSecretX) {
        this.mobileBindedToSecretX = mobileBindedToSecretX;
    }

    public void setSupportBatchSmartCall(boolean supportBatchSmartCall) {
        this.supportBatchSmartCall = supportBatchSmartCall;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUserOrderList(List<CommonPreOrderListDTO> userOrderList) {
        this.userOrderList = userOrderList;
    }
}
