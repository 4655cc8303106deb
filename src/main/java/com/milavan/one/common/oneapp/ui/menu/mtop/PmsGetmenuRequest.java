/*
 * Parameter object for the menu-list request, built on the MTOP SDK's IMTOPDataObject. It carries
 * the API name, version, two flags, a user id, an optional business domain, a response type and a
 * session id, and each field has a getter and setter. The one-argument constructor leaves
 * bizDomain null.
 */
package com.milavan.one.common.oneapp.ui.menu.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取菜单列表 Request
 */
public class PmsGetmenuRequest implements IMTOPDataObject {
    //请求要使用的方法名
    private String API_NAME = "mtop.milavan.cboss.pms.getmenu";

    private String VERSION = "1.0";

    /**
     * NEED_ECODE and NEED_SESSION both default to false, and only their setters change them.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String userId;

    private String bizDomain;

    /**
     * Defaults to "originaljson"; setType can replace it.
     */
    private String type = "originaljson";

    /**
     * Defaults to 0 until setSessionId is called.
     */
    private long sessionId = 0L;

    public PmsGetmenuRequest(String userId) {
        this.userId = userId;
    }

    public PmsGetmenuRequest(String userId, String bizDomain) {
        this.userId = userId;
        this.bizDomain = bizDomain;
    }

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

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBizDomain() {
        return bizDomain;
    }

    public void setBizDomain(String bizDomain) {
        this.bizDomain = bizDomain;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
