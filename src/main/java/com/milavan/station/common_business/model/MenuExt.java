/*
 * Holds one business-mode string as an MTOP data object. The setter stores any value, including
 * null.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MenuExt implements IMTOPDataObject {

    //业务模式，值可以是："FETCH":揽件业务模式，"WAREHOUSE":仓配业务模式
    private String bizMode;

    public String getBizMode() {
        return bizMode;
    }

    public void setBizMode(String bizMode) {
        this.bizMode = bizMode;
    }
}
