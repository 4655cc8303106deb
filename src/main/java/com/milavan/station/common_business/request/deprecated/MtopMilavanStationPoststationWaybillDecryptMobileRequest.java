/*
 * Wraps the single input of the waybill decryptMobile API call, encryptedMobileKey, together with
 * the API name, version and two flags. All of them have plain accessors; NEED_SESSION starts true
 * and NEED_ECODE starts false.
 */
package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationWaybillDecryptMobileRequest implements IMTOPDataObject {
    /**
     * Has a setter, as VERSION does, so the getters return whatever value was set last, not
     * necessarily these literals.
     */
    private String API_NAME = "mtop.milavan.station.poststation.waybill.decryptMobile";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /**
     * Starts null, and nothing in this class fills it in, so the caller must set it.
     */
    private String encryptedMobileKey = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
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

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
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
}
