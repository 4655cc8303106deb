/*
 * Holds the inputs for one call to the batchSendMessage operation: the operation name and version
 * string, two boolean request flags and six numeric parameters. Every value is a mutable instance
 * field read and written through a plain getter and setter with no validation. Callers fill the
 * object with setters before passing it on as an IMTOPDataObject.
 */
package com.milavan.station.mtop.business.request;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopCnwirelessCNPostStationServiceBatchSendMessageRequest implements IMTOPDataObject {
    /**
     * The constructor assigns no fields, so every field keeps the value given on its own
     * declaration.
     */
    public MtopCnwirelessCNPostStationServiceBatchSendMessageRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    /**
     * The operation name is an instance field with a setter, so one object can be pointed at
     * another name; by default it names this request's operation.
     */
    private String API_NAME = "mtop.milavan.station.poststation.batchSendMessage";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * All six numeric parameters default to 0L, so a parameter that was never set and one set to
     * zero carry the same value.
     */
    private long orderType = 0L;

    private long status = 0L;

    private long userId = 0L;

    private long pageSize = 0L;

    private long stationId = 0L;

    private long options = 0L;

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

    public long getOrderType() {
            return orderType;
    }

    public void setOrderType(long orderType) {
            this.orderType = orderType;
    }

    public long getStatus() {
            return status;
    }

    public void setStatus(long status) {
            this.status = status;
    }

    public long getUserId() {
            return userId;
    }

    public void setUserId(long userId) {
            this.userId = userId;
    }

    public long getPageSize() {
            return pageSize;
    }

    public void setPageSize(long pageSize) {
            this.pageSize = pageSize;
    }

    public long getStationId() {
            return stationId;
    }

    public void setStationId(long stationId) {
            this.stationId = stationId;
    }

    public long getOptions() {
            return options;
    }

    public void setOptions(long options) {
            this.options = options;
    }

}
