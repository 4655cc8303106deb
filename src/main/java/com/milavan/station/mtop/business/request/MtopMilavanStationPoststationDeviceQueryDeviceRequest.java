/*
 * Request data object for the device queryDevice call, version 2.0, needing a session but no
 * ECODE. It carries paging as pageIndex and pageSize, plus channel and deviceToken strings, along
 * with the API name, the version and the two flags. Each parameter has a plain setter and starts
 * at zero or null.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDeviceQueryDeviceRequest implements IMTOPDataObject {
    // 业务名称
    private String API_NAME = "mtop.milavan.station.poststation.device.queryDevice";
    // 版本号
    private String VERSION = "2.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = false;
    // 需要会话Session
    private boolean NEED_SESSION = true;
    // 参数
    private long pageIndex = 0L;
    /**
     * channel starts as null and stays null unless the setter is called.
     */
    private String channel = null;
    /**
     * pageSize defaults to 0L just like pageIndex, so a caller that sets neither sends page 0 with
     * size 0.
     */
    private long pageSize = 0L;
    /**
     * deviceToken is stored as given, and nothing here checks its form.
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

    /**
     * Any long is accepted, including negative values.
     */
    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
