/*
 * Holds the parameters for one request to the config-get API as a mutable bean that implements
 * IMTOPDataObject. The API name and version start as the string constants set here, both flags
 * start false, bizType starts empty and payload starts null. Callers set fields through the
 * setters before passing the instance to the request layer.
 */
package com.milavan.station.ads.engine.config;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanAdxConfigGetRequestV2 implements IMTOPDataObject {
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String API_NAME = "mtop.alibaba.mdadx.config.get";
    private String VERSION = "1.0";
    private String bizType = "";
    /**
     * Stays null until setPayload is called; the getter returns it as is, with no default.
     */
    private String payload = null;

    public MtopMilavanAdxConfigGetRequestV2() {
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getBizType() {
        return this.bizType;
    }

    public String getPayload() {
        return this.payload;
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

    public void setAPI_NAME(String apiName) {
        this.API_NAME = apiName;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setNEED_ECODE(boolean needEcode) {
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        this.NEED_SESSION = needSession;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }
}
