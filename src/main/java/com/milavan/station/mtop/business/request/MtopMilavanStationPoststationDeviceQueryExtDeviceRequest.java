/*
 * Request data object for the device queryExtDevice call, version 2.0, needing a session but no
 * ECODE. On top of the paging and deviceToken parameters, it adds indexCode and type strings.
 * Every parameter has a plain getter and setter and starts at 0L or null until set.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDeviceQueryExtDeviceRequest implements IMTOPDataObject {
    // 业务名称
    private String API_NAME = "mtop.milavan.station.poststation.device.queryExtDevice";
    // 版本号
    private String VERSION = "2.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = false;
    // 需要会话Session
    private boolean NEED_SESSION = true;
    // 参数
    private long pageIndex = 0L;
    /**
     * indexCode starts as null and is stored as given.
     */
    private String indexCode = null;
    private long pageSize = 0L;
    /**
     * type is a free string with no fixed set of values checked here; it defaults to null.
     */
    private String type = null;
    /**
     * deviceToken defaults to null, and nothing here fills it in.
     */
    private String deviceToken = null;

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

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getIndexCode() {
        return this.indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public long getPageSize() {
        return this.pageSize;
    }

    /**
     * Any long is accepted, including zero and negative values.
     */
    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
