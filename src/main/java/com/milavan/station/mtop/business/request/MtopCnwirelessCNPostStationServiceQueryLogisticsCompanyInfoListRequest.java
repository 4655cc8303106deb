/*
 * Holds the inputs for one call to the queryLogisticsCompanyInfoList operation: operation name,
 * version, two boolean flags that default to false, and two optional text parameters, source and
 * userId. All values live in mutable fields and are set and read through plain accessors with no
 * checks.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListRequest implements IMTOPDataObject {
    public MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.poststation.queryLogisticsCompanyInfoList";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    @Nullable
    private String source = null;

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
    public String getSource() {
            return source;
    }

    /**
     * The source text is stored exactly as passed, including null or an empty string.
     */
    public void setSource(String source) {
            this.source = source;
    }

    @Nullable
    public String getUserId() {
            return userId;
    }

    public void setUserId(String userId) {
            this.userId = userId;
    }

}
