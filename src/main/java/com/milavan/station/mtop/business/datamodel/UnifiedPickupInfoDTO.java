package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UnifiedPickupInfoDTO implements IMTOPDataObject {
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int  pickUpStatus;
    private String resultStr;
    private List<LogisticOrderData> remainingPackageList;

    public int getPickUpStatus() {
        return pickUpStatus;
    }

    public void setPickUpStatus(int pickUpStatus) {
        this.pickUpStatus = pickUpStatus;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    /**
     * Null until set; the stored list is returned directly, not copied.
     */
    public List<LogisticOrderData> getRemainingPackageList() {
        return remainingPackageList;
    }

    public void setRemainingPackageList(List<LogisticOrderData> remainingPackageList) {
        this.remainingPackageList = remainingPackageList;
    }
}
