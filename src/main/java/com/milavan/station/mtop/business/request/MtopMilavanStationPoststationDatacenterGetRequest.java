/*
 * Request data object for the poststation datacenter get call, version 2.0, with no parameters. It
 * is the only request in this package whose ECODE flag defaults to true; its session flag is also
 * true. The name, the version and both flags can each be changed through their setters.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * station公共数据
 */
public class MtopMilavanStationPoststationDatacenterGetRequest implements IMTOPDataObject {
    // 业务名称
    private String API_NAME = "mtop.milavan.station.poststation.datacenter.get";
    // 版本号
    private String VERSION = "2.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = true;
    // 需要会话Session
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * A new instance always starts with both flags true, whatever was set on earlier instances.
     */
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
