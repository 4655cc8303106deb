/*
 * Holds the inputs for one call to the getStationOrderCount operation: operation name, version,
 * two boolean flags that default to false, and two optional text parameters, state and stationId.
 * Values are stored exactly as set, with no checks, and read back through the matching getters.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopCnwirelessCNPostStationServiceGetStationOrderCountRequest implements IMTOPDataObject {
    public MtopCnwirelessCNPostStationServiceGetStationOrderCountRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.poststation.getStationOrderCount";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    @Nullable
    private String state = null;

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
    public String getState() {
            return state;
    }

    /**
     * The state text is not checked; any string, including null, is kept as given.
     */
    public void setState(String state) {
            this.state = state;
    }

    @Nullable
    public String getStationId() {
            return stationId;
    }

    public void setStationId(String stationId) {
            this.stationId = stationId;
    }

}
