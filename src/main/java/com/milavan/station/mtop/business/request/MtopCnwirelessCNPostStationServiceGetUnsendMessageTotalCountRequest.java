/*
 * Holds the inputs for one call to the getUnsendMessageTotalCount operation: operation name,
 * version, two boolean flags that default to false, and a single numeric station id. Every field
 * is read and written through a plain getter and setter.
 */
package com.milavan.station.mtop.business.request;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountRequest implements IMTOPDataObject {
    public MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.poststation.getUnsendMessageTotalCount";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * The station id defaults to 0L, so it cannot be told apart from a station id that was
     * explicitly set to zero.
     */
    private long stationId = 0L;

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

    public long getStationId() {
            return stationId;
    }

    /**
     * Any long value, including a negative one, is stored unchanged.
     */
    public void setStationId(long stationId) {
            this.stationId = stationId;
    }

}
