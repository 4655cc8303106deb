/*
 * Carries a user-tag result as an MTOP data object: a partition string, a tag message, a numeric
 * tag type and an old-user flag, each a reference type that stays null when absent.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationUserTagResponse implements IMTOPDataObject {
    private String partition;
    private String userTagMsg;
    private Integer userTagType;
    private Boolean isOldUser;

    public String getPartition() {
        return this.partition;
    }

    public String getUserTagMsg() {
        return this.userTagMsg;
    }

    public Integer getUserTagType() {
        return this.userTagType;
    }

    /**
     * Returns the boxed flag as is, so it can be null; unboxing it into a boolean without a check
     * throws NullPointerException.
     */
    public Boolean isOldUser() {
        return this.isOldUser;
    }

    public void setOldUser(Boolean isOldUser) {
        this.isOldUser = isOldUser;
    }

    public void setPartition(String partition) {
        this.partition = partition;
    }

    public void setUserTagMsg(String userTagMsg) {
        this.userTagMsg = userTagMsg;
    }

    public void setUserTagType(Integer userTagType) {
        this.userTagType = userTagType;
    }
}
