/*
 * Describes one call to the getStationConfigByKey API as a plain data object: an API name, a
 * version and two flags sit next to one payload field, featureKey, and each field has a getter and
 * a setter that a caller uses to fill the object.
 */
package com.milavan.station.common_business.request.deprecated;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceGetStationConfigByKeyRequest implements IMTOPDataObject {
    /**
     * Not final and has a setter, so one instance can be pointed at another API name or version.
     */
    private String API_NAME = "mtop.milavan.station.poststation.getStationConfigByKey";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    @Nullable
    public String getFeatureKey() {
        return this.featureKey;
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

    public void setFeatureKey(@Nullable String featureKey) {
        this.featureKey = featureKey;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * It is declared after the accessors that use it, which Java allows, and it stays null until
     * setFeatureKey is called.
     */
    @Nullable
    private String featureKey = null;
}
