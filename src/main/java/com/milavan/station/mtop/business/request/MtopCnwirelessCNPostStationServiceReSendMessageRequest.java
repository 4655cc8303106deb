/*
 * Builds the request for resending an order's message: the station order code, the station and
 * user ids and the isLimiteSendNum flag, plus the API name, version and two option flags, each
 * with its own getter and setter. Fields hold plain values with Java defaults until set.
 */
package com.milavan.station.mtop.business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceReSendMessageRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.reSendMessage";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * The ids are longs starting at 0 while stationOrderCode starts null, so an untouched request
     * carries zeros and a null code.
     */
    private long userId = 0l;
    @Nullable
    private String stationOrderCode = null;
    private long stationId = 0l;
    private boolean isLimiteSendNum = false;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getStationId() {
        return stationId;
    }

    @Nullable
    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public long getUserId() {
        return userId;
    }

    public String getVERSION() {
        return VERSION;
    }

    /**
     * Accessor names are built from the whole field name, so the getter reads isIsLimiteSendNum
     * and the setter setIsLimiteSendNum.
     */
    public boolean isIsLimiteSendNum() {
        return isLimiteSendNum;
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

    public void setIsLimiteSendNum(boolean isLimiteSendNum) {
        this.isLimiteSendNum = isLimiteSendNum;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
