/*
 * MTOP response data holding a success flag, an online-package flag and a StationUserTagResponse,
 * each read and written through plain accessors.
 */
package com.milavan.station.mtop.business.datamodel;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBSaveStorageInfoDTO implements IMTOPDataObject {

    /**
     * Both boolean flags read false and userTagResponse reads null until their setters are called.
     */
    private boolean isSuccess;

    private StationUserTagResponse userTagResponse;

    private boolean isOnlinePackage;

    public MBSaveStorageInfoDTO() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public boolean getSuccess() {
        return this.isSuccess;
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    public StationUserTagResponse getUserTagResponse() {
        return this.userTagResponse;
    }

    /**
     * Keeps the reference as given, without copying.
     */
    public void setUserTagResponse(StationUserTagResponse userTagResponse) {
        this.userTagResponse = userTagResponse;
    }

    public boolean getOnlinePackage() {
        return this.isOnlinePackage;
    }

    public void setOnlinePackage(boolean onlinePackage) {
        isOnlinePackage = onlinePackage;
    }

}
