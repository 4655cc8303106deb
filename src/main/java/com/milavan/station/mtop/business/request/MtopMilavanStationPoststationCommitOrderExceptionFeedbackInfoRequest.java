/*
 * Holds the parameters for submitting exception feedback on one station order. Name and version
 * come from field initializers rather than the platform switch, and setters can replace them.
 * NEED_ECODE starts true here, unlike the count and check-in requests in this package.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest  implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.commitOrderExceptionFeedbackInfo";
    private String VERSION="1.0";
    /**
     * Defaults to true, so callers that expect the false default of the other requests must call
     * setNEED_ECODE(false).
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    @Nullable
    private String remark = null;
    /**
     * bizType and stationId are longs starting at 0L; 0 is sent if they are never set.
     */
    private long bizType = 0L;
    private long stationId = 0L;
    @Nullable
    private String reasonCode = null;
    @Nullable
    private String staOrderCode = null;

    /**
     * Does nothing; all defaults come from the field initializers, so building an instance never
     * reads StationHomeActivityV2.
     */
    public MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest() {
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getBizType() {
        return bizType;
    }

    @Nullable
    public String getReasonCode() {
        return reasonCode;
    }

    @Nullable
    public String getRemark() {
        return remark;
    }

    @Nullable
    public String getStaOrderCode() {
        return staOrderCode;
    }

    public long getStationId() {
        return stationId;
    }

    public String getVERSION() {
        return VERSION;
    }
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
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

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
