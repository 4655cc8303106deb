/*
 * Holds the parameters of a call that changes one station configuration entry: a feature key and
 * its new value, plus the API name, version "2.0" and the ecode and session flags. Callers fill it
 * through the setters, and the getters return each value unchanged.
 */
package com.milavan.station.common_business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.updateStationConfigByKey";

    private String VERSION   = "2.0";

    private boolean NEED_ECODE = false;

    /**
     * This is the only one of these requests that starts with no session required. setNEED_SESSION
     * can change that per instance.
     */
    private boolean NEED_SESSION = false;

    /**
     * Stays null until setFeatureKey is called, and nothing here checks that it was set.
     */
    @Nullable
    private String featureKey = null;

    @Nullable
    private String newValue = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    @Nullable
    public String getFeatureKey() {
        return featureKey;
    }

    @Nullable
    public String getNewValue() {
        return newValue;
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

    public void setFeatureKey(String featureKey) {
        this.featureKey = featureKey;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
