/*
 * Holds the parameters for a list query on one logistics company. Unlike the switch-driven
 * requests, its endpoint name and version come from fixed field initializers. Public setters can
 * replace both name and version afterwards.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectQueryCommonExpressListRequest implements IMTOPDataObject {
    /**
     * These are not final: setAPI_NAME and setVERSION can overwrite them, and the getters return
     * whatever was stored last.
     */
    private String API_NAME = "mtop.milavan.station.poststation.collect.queryCommonExpressList";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;  //否
    private boolean NEED_SESSION = true;  //是
    /**
     * Null until setLogisticsCompanyId is called; the class never validates it.
     */
    private String logisticsCompanyId = null;
    private String sourceFrom = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getLogisticsCompanyId() {
        return logisticsCompanyId;
    }

    public String getSourceFrom() {
        return sourceFrom;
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

    /**
     * Stores the given name as-is, including null, with no check against the default.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setLogisticsCompanyId(String logisticsCompanyId) {
        this.logisticsCompanyId = logisticsCompanyId;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
