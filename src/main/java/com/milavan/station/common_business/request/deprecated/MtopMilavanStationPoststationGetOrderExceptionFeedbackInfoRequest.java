/*
 * Holds the inputs of one getOrderExceptionFeedbackInfo API call: an API name and version that
 * setters can replace, two flags, and a payload of three long values and one nullable order code.
 * Any number left untouched stays 0, and the code stays null.
 */
package com.milavan.station.common_business.request.deprecated;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest implements IMTOPDataObject {
    /**
     * These two have setters, unlike the final constants in some other requests here, so one
     * instance can be retargeted.
     */
    private String API_NAME = "mtop.milavan.station.poststation.getOrderExceptionFeedbackInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;
    /**
     * A long, like bizType and stationId. Its default of 0 cannot be told apart from an explicit 0
     * through getRecordSize.
     */
    private long recordSize = 0L;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public long getBizType() {
        return this.bizType;
    }

    public long getRecordSize() {
        return this.recordSize;
    }

    @Nullable
    public String getStaOrderCode() {
        return this.staOrderCode;
    }

    public long getStationId() {
        return this.stationId;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setBizType(long bizType) {
        this.bizType = bizType;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setRecordSize(long recordSize) {
        this.recordSize = recordSize;
    }

    public void setStaOrderCode(@Nullable String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    private long bizType = 0L;
    private long stationId = 0L;

    @Nullable
    private String staOrderCode = null;
}
