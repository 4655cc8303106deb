/*
 * Holds the inputs for one call to the custRecv operation: operation name, version, two boolean
 * flags and three text parameters, each reached through a getter and setter with no checks. The
 * text parameters start as null and are marked @Nullable, so code that reads the object must
 * handle a missing user, station or order code.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopCnwirelessCNPostStationServiceCustRecvRequest implements IMTOPDataObject {
    public MtopCnwirelessCNPostStationServiceCustRecvRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.poststation.custRecv";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Identifiers are kept as strings and are not parsed or trimmed, so an empty string is stored
     * and returned unchanged.
     */
    @Nullable
    private String userId = null;

    @Nullable
    private String stationId = null;

    @Nullable
    private String staOrderCode = null;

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
     * Setters accept any value, including null, and overwrite the previous one.
     */
    public void setUserId(String userId) {
            this.userId = userId;
    }

    @Nullable
    public String getStationId() {
            return stationId;
    }

    public void setStationId(String stationId) {
            this.stationId = stationId;
    }

    @Nullable
    public String getStaOrderCode() {
            return staOrderCode;
    }

    public void setStaOrderCode(String staOrderCode) {
            this.staOrderCode = staOrderCode;
    }

}
