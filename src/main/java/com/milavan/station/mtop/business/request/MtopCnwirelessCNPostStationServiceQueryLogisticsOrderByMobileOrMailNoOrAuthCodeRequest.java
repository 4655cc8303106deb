/*
 * Carries the inputs of a logistics-order lookup as a mutable bean: one search string, plus user,
 * station, service-type and status filters, alongside the API name, version and two option flags.
 * All five query fields are strings that start null and are stored exactly as passed to their
 * setters, with no parsing or validation.
 */
package com.milavan.station.mtop.business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAuthCodeRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.queryLogisticsOrderByMobileOrMailNoOrAuthCode";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    @Nullable
    private String mobileOrMailNoOrAuthCode = null;
    /**
     * userId and stationId are strings here rather than longs, so callers holding numeric ids must
     * convert them, and an unset id stays null instead of 0.
     */
    @Nullable
    private String userId = null;
    @Nullable
    private String stationId = null;
    @Nullable
    private String serviceType = null;
    @Nullable
    private String status = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    @Nullable
    public String getMobileOrMailNoOrAuthCode() {
        return mobileOrMailNoOrAuthCode;
    }

    @Nullable
    public String getServiceType() {
        return serviceType;
    }

    @Nullable
    public String getStationId() {
        return stationId;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public String getVERSION() {
        return VERSION;
    }

    /**
     * Both flags start false; setNEED_ECODE and setNEED_SESSION are the only way to change them.
     */
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    /**
     * This single field takes whatever lookup string is given; nothing here records which kind of
     * value it holds.
     */
    public void setMobileOrMailNoOrAuthCode(String mobileOrMailNoOrAuthCode) {
        this.mobileOrMailNoOrAuthCode = mobileOrMailNoOrAuthCode;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
