/*
 * Holds the inputs for one call to the queryLogisticsOrderByMailNo operation: operation name,
 * version, two boolean flags that default to false, and three optional text parameters for mail
 * number, user and station. Each value sits in a mutable field behind a getter and setter, with no
 * checks or conversion.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoRequest implements IMTOPDataObject {
    public MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.poststation.queryLogisticsOrderByMailNo";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    @Nullable
    private String mailNo = null;

    @Nullable
    private String userId = null;

    @Nullable
    private String stationId = null;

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
    public String getMailNo() {
            return mailNo;
    }

    /**
     * The mail number is kept as given, with no trimming or format check.
     */
    public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
    }

    @Nullable
    public String getUserId() {
            return userId;
    }

    public void setUserId(String userId) {
            this.userId = userId;
    }

    @Nullable
    public String getStationId() {
            return stationId;
    }

    /**
     * The station id is held as text; no conversion to a number takes place.
     */
    public void setStationId(String stationId) {
            this.stationId = stationId;
    }

}
