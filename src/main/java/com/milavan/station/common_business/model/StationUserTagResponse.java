/*
 * Carries a user tag result from an MTOP response: a partition, a tag message, a numeric tag type
 * and whether the user is an old user.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationUserTagResponse implements IMTOPDataObject {
    private String partition;
    private String userTagMsg;
    private Boolean isOldUser;
    private Integer userTagType;

    public String getPartition() {
        return partition;
    }

    public String getUserTagMsg() {
        return userTagMsg;
    }

    public Integer getUserTagType() {
        return userTagType;
    }

    /**
     * Boxed Boolean, so it returns null when the flag was never set. The pair isOldUser and
     * setOldUser names the property oldUser.
     */
    public Boolean isOldUser() {
        return isOldUser;
    }

    public void setOldUser(Boolean oldUser) {
        isOldUser = oldUser;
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
