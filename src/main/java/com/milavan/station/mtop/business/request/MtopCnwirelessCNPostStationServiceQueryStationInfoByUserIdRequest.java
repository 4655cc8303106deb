/*
 * Holds the inputs for one call to the queryStationInfoByUserId operation: operation name,
 * version, two boolean flags that default to false, and a single optional text userId. Every field
 * is read and written through a plain getter and setter.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdRequest implements IMTOPDataObject {
    public MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.poststation.queryStationInfoByUserId";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    @Nullable
    private String userId = null;

    public String getAPI_NAME() {
            return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
            API_NAME = aPI_NAME;
    }

    public String getVERSION() {
            return VERSION;
    }

    public void setVERSION(String vERSION) {
            VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
            return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
            NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
            return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
            NEED_SESSION = nEED_SESSION;
    }

    @Nullable
    public String getUserId() {
            return userId;
    }

    /**
     * Null is accepted and stored as given.
     */
    public void setUserId(String userId) {
            this.userId = userId;
    }

}
